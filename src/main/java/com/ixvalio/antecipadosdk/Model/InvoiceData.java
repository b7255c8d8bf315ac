/*
 * Stores one submitted invoice as an ActiveAndroid table row, where each @Column field maps to a
 * column of that name. Static helpers query rows by campaign, status, document id, filename or
 * upload flag, mostly newest IncludeDate first. The delete helpers run on a new thread and, for
 * each row, remove the image file named by filename before deleting the row itself.
 */
package com.ixvalio.antecipadosdk.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Utils.BitmapHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class InvoiceData extends Model implements Serializable {

    /**
     * Shared ordering clause that puts rows with the latest IncludeDate first.
     */
    private static final String INCLUDE_DATE_DESC = "IncludeDate DESC";

    @Column(name = "CampaignId")
    public int campaignId;

    @Column(name = "StoreName")
    public String storeName;

    @Column(name = "StoreDocument")
    public String storeDocument;

    @Column(name = "StoreSituation")
    public boolean storeSituation;

    @Column(name = "Date")
    public Date documentDate;

    @Column(name = "Number")
    public String documentNumber;

    @Column(name = "EmitterCode")
    public String documentEmitterCode;

    @Column(name = "Value")
    public double documentValue;

    @Column(name = "TotalValue")
    public double documentTotalValue;

    @Column(name = "IncludeDate")
    public Date includeDate;

    @Column(name = "PaymentType")
    public String paymentType;

    @Column(name = "Seller")
    public String seller;

    @Column(name = "DocumentId")
    public String documentId;

    @Column(name = "DocumentStatus")
    public EnumDocumentStatus documentStatus;

    @Column(name = "Online")
    public boolean online;

    /**
     * The column is named in lowercase "message", unlike the other columns, and any raw SQL must
     * use that spelling.
     */
    @Column(name = "message")
    public String message;

    /**
     * Name of the image file tied to this row; the delete helpers pass it to
     * BitmapHelper.deleteFile and getInvoiceDataFromFilename looks rows up by it.
     */
    @Column(name = "Filename")
    public String filename;

    @Column(name = "MustResend")
    public boolean mustResend;

    @Column(name = "Sending")
    public boolean sending;

    /**
     * Starts false. getAllForUploading selects rows where it is true, and
     * UploadInvoice.setCompleted sets it back to false and saves the row.
     */
    @Column(name = "Uploading")
    public boolean uploading = false;

    @Column(name = "DocumentMessage")
    public String documentMessage;

    public String getDocumentMessage() {
        return documentMessage;
    }

    public void setDocumentMessage(String documentMessage) {
        this.documentMessage = documentMessage;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Column(name = "DocumentType")
    public EnumInputTypes documentType;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreDocument() {
        return storeDocument;
    }

    public void setStoreDocument(String storeDocument) {
        this.storeDocument = storeDocument;
    }

    public boolean isStoreSituation() {
        return storeSituation;
    }

    public void setStoreSituation(boolean storeSituation) {
        this.storeSituation = storeSituation;
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        this.documentDate = documentDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentEmitterCode() {
        return documentEmitterCode;
    }

    public void setDocumentEmitterCode(String documentEmitterCode) {
        this.documentEmitterCode = documentEmitterCode;
    }

    public double getDocumentValue() {
        return documentValue;
    }

    public void setDocumentValue(double documentValue) {
        this.documentValue = documentValue;
    }

    public double getDocumentTotalValue() {
        return documentTotalValue;
    }

    public void setDocumentTotalValue(double documentTotalValue) {
        this.documentTotalValue = documentTotalValue;
    }

    public Date getIncludeDate() {
        return includeDate;
    }

    public void setIncludeDate(Date includeDate) {
        this.includeDate = includeDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public EnumInputTypes getDocumentType() {
        return documentType;
    }

    public void setDocumentType(EnumInputTypes documentType) {
        this.documentType = documentType;
    }

    public EnumDocumentStatus getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(EnumDocumentStatus documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String _message) {
        this.message = _message;
    }

    public String getFilename() { return filename; }

    public void setFilename(String _filename) { this.filename = _filename; }

    public boolean isMustResend() {
        return mustResend;
    }

    public void setMustResend(boolean _resend) {
        mustResend = _resend;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean _sending) {
        sending = _sending;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean _uploading) {
        uploading = _uploading;
    }

    /**
     * Returns every row for the campaign, newest include date first; the list is empty when none
     * match.
     */
    public static List<InvoiceData> getAllForCampaign(int _campaignID)
    {
        return new Select()
                .from(InvoiceData.class)
                .where("CampaignId = ?", _campaignID)
                .orderBy(INCLUDE_DATE_DESC)
                .execute();
    }

    /**
     * VERIFIED and WAITINGPARTNER are treated as one group. Passing either returns rows with both
     * statuses, so WAITINGPARTNER also yields VERIFIED rows, while any other status is matched
     * exactly.
     */
    public static List<InvoiceData> getAllForCampaignFilterType(int _campaignID, EnumDocumentStatus status)
    {
        From query = new Select()
                .from(InvoiceData.class)
                .where("CampaignId = ?", _campaignID);
        if(status == EnumDocumentStatus.VERIFIED || status == EnumDocumentStatus.WAITINGPARTNER)
            query.and("(DocumentStatus = ? or DocumentStatus = ?)", EnumDocumentStatus.VERIFIED, EnumDocumentStatus.WAITINGPARTNER);
        else
            query.and("DocumentStatus = ?", status);
        return query.orderBy(INCLUDE_DATE_DESC)
                .execute();
    }

    /**
     * Looks up the ActiveAndroid row id, not the DocumentId column.
     */
    public static InvoiceData findByID(long invoiceid)
    {
        return InvoiceData.load(InvoiceData.class, invoiceid);
    }

    /**
     * When several rows share a document id, the ordering makes executeSingle return the one with
     * the latest include date.
     */
    public static InvoiceData getInvoiceData(String _document_id)
    {
        return new Select()
                .from(InvoiceData.class)
                .where("DocumentId = ?", _document_id)
                .orderBy(INCLUDE_DATE_DESC)
                .executeSingle();
    }

    public static List<InvoiceData> getAllForUploading()
    {
        return new Select()
                .from(InvoiceData.class)
                .where("Uploading = ?", true)
                .orderBy(INCLUDE_DATE_DESC)
                .execute();
    }

    /**
     * There is no ordering here, so if several rows share a filename the row returned is not
     * fixed.
     */
    public static InvoiceData getInvoiceDataFromFilename(String _filename)
    {
        return new Select().from(InvoiceData.class).where("Filename = ?", _filename).executeSingle();
    }

    public static List<InvoiceData> getAll()
    {
        return new Select()
                .from(InvoiceData.class)
                .execute();
    }

    /**
     * synchronized only covers starting the thread. Deletion happens afterwards in the background,
     * so rows and files may still exist when this method returns.
     */
    public static synchronized void deleteAll()
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final List<InvoiceData> list = getAll();
                for (InvoiceData item: list) {
                    BitmapHelper.deleteFile(item.getFilename());
                    item.delete();
                }
            }
        });
        thread.start();
    }

    /**
     * Same background deletion as deleteAll, limited to one campaign; campaignId is final so the
     * Runnable can capture it.
     */
    public static synchronized void deleteFromCampaign(final int campaignId)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final List<InvoiceData> list = getAllForCampaign(campaignId);
                for (InvoiceData item: list) {
                    BitmapHelper.deleteFile(item.getFilename());
                    item.delete();
                }
            }
        });
        thread.start();
    }

}

/*
 * Builds the body of a campaign document upload: an owner key, a campaign, and two lists filled in
 * step, holding the absolute paths of the files to send and the Document metadata for each. The
 * public constructor takes the key from User.getAccount() and starts both lists empty, and
 * loadFromCameraImage or loadFromInvoiceData then appends one path and one Document per item. The
 * object can also travel in a Parcel, and the Parcel constructor reads the fields in the same
 * order that writeToParcel writes them.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ixvalio.androidcommon.helpers.DateHelper;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Model.API.BaseAPI.IRequestCampaign;
import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.Model.Entity.CameraImage;
import com.ixvalio.antecipadosdk.Model.InvoiceData;
import com.ixvalio.antecipadosdk.Model.User;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.BitmapHelper;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DocumentUploadRequest extends IRequestCampaign implements Parcelable {

    @Expose
    private String campaign, ownerKey;

    @Expose
    private List<String> file;

    @Expose
    private List<Document> documents;

    public DocumentUploadRequest(String campaign) {
        // The key is copied once, at construction; setOwnerKey is the only way to change it
        // afterwards.
        this.ownerKey = User.getAccount().getDocumentOnlyNumbers();
        this.campaign = campaign;
        this.file = new ArrayList<>();
        this.documents = new ArrayList<>();
    }

    /**
     * Reads campaign, ownerKey, file, then documents; changing this order without the same change
     * in writeToParcel puts values into the wrong fields.
     */
    private DocumentUploadRequest(Parcel in) {
        campaign = in.readString();
        ownerKey = in.readString();
        file = in.createStringArrayList();
        documents = in.createTypedArrayList(Document.CREATOR);
    }
    public static final Creator<DocumentUploadRequest> CREATOR = new Creator<DocumentUploadRequest>() {
        @Override
        public DocumentUploadRequest createFromParcel(Parcel in) {
            return new DocumentUploadRequest(in);
        }

        @Override
        public DocumentUploadRequest[] newArray(int size) {
            return new DocumentUploadRequest[size];
        }
    };

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(campaign);
        parcel.writeString(ownerKey);
        parcel.writeStringList(file);
        parcel.writeTypedList(documents);
    }

    /**
     * Adds one full path and one Document per image, so entry i of file pairs with entry i of
     * documents, in the set's iteration order.
     */
    public void loadFromCameraImage(@NonNull Set<CameraImage> cameraImages) {
        for (CameraImage cameraImage : cameraImages) {
            // Converte o caminho do arquivo para o caminho absoluto completo
            file.add(BitmapHelper.getFullPath(cameraImage.getFilePath().getPath()).getAbsolutePath());
            documents.add(cameraImage.getDocument());
        }
    }

    /**
     * Turns each invoice into a Document plus its file path; an invoice that throws is logged and
     * skipped and the loop goes on, and with no arguments nothing is added.
     */
    public void loadFromInvoiceData(InvoiceData... invoices) {
        for (InvoiceData invoiceData : invoices)
        try {
            Document document = new Document();
            document.setDocumentNFE(null);
            document.setType(invoiceData.getDocumentType());

            // Receipts get no campaign data, while every other type copies each non-null field and
            // always the value.
            if (invoiceData.getDocumentType() != EnumInputTypes.RECEIPT) {
                if (invoiceData.getDocumentDate() != null) {
                    // The date is sent as text with two-digit day and month and a four-digit year,
                    // separated by slashes.
                    document.getCampaign().setDate(DateHelper.convertStringFromDate(invoiceData.getDocumentDate(), "dd/MM/yyyy"));
                }
                if (invoiceData.getDocumentNumber() != null)
                    document.getCampaign().setNumber(invoiceData.getDocumentNumber());
                if (invoiceData.getStoreDocument() != null)
                    document.getCampaign().setStoreDocument(invoiceData.getStoreDocument());
                if (invoiceData.getStoreName() != null)
                    document.getCampaign().setStoreName(invoiceData.getStoreName());
                if (invoiceData.getSeller() != null)
                    document.getCampaign().setSeller(invoiceData.getSeller());

                // Unlike the optional fields above, the value is always set for a non-receipt, as
                // the text String.valueOf gives for it.
                document.getCampaign().setValue(String.valueOf(invoiceData.getDocumentValue()));
            } else {
                document.setCampaign(null);
            }

            document.setFile(invoiceData.getFilename());

            // The path is added only after the Document has been built, so an exception in any
            // earlier step leaves both lists without this invoice.
            file.add(BitmapHelper.getFullPath(invoiceData.getFilename()).getAbsolutePath());
            documents.add(document);
        } catch (Exception error) {
            ANLog.createLog(ANLog.LogType.ERROR, "DocumentUploadRequest", "loadFromInvoiceData", error);
        }
    }

}

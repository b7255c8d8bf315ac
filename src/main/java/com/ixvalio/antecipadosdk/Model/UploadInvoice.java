/*
 * Persists a queue of pending uploads, each entry pointing at an InvoiceData row and carrying an
 * upload type, a message and timestamps. getAll lists the queue by type, then creation time.
 * setCompleted clears the invoice's uploading flag and removes the entry. deleteAllOldUpload
 * purges entries created at least ten minutes ago inside one database transaction.
 */
package com.ixvalio.antecipadosdk.Model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ixvalio.antecipadosdk.Enums.EnumUploadType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadInvoice extends Model
{
    public UploadInvoice()
    {
        super();
    }

    /**
     * ActiveAndroid stores this reference as the invoice's row id, which getUploadFromInvoice
     * matches with getId(), so the invoice needs a saved id.
     */
    @Column(name = "Invoice")
    public InvoiceData invoiceData;

    @Column(name = "CampaignID")
    public int campaignID;

    @Column(name = "Type")
    public EnumUploadType typeUpload;

    @Column(name = "Message")
    public String message;

    @Column(name = "AtCreated")
    public Date atCreated;

    @Column(name = "Finished")
    public Date finished;

    /**
     * Ten minutes in milliseconds, 600000, used as the age limit in deleteAllOldUpload.
     */
    private static final long MAX_DURATION = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES);

    public InvoiceData getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(InvoiceData _invoiceData) {
        this.invoiceData = _invoiceData;
    }

    public int getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(int _campaignID) {
        this.campaignID = _campaignID;
    }

    public EnumUploadType getTypeUpload() {
        return typeUpload;
    }

    public void setTypeUpload(EnumUploadType _typeUpload) {
        this.typeUpload = _typeUpload;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String _message) {
        this.message = _message;
    }

    public Date getAtCreated() {
        return atCreated;
    }

    public void setAtCreated(Date _atCreated) {
        this.atCreated = _atCreated;
    }

    public Date getFinished() {
        return finished;
    }

    public void setFinished(Date _finished) {
        this.finished = _finished;
    }

    /**
     * The invoice is saved with uploading false before this entry is deleted; with no invoice,
     * only the entry is removed.
     */
    public void setCompleted()
    {
        if(invoiceData != null)
        {
            invoiceData.setUploading(false);
            invoiceData.save();
        }

        this.delete();
    }

    /**
     * Sorted by the stored Type value descending, then by AtCreated ascending, so within one type
     * the oldest entry comes first.
     */
    public static List<UploadInvoice> getAll()
    {
        return new Select()
                .from(UploadInvoice.class)
                .orderBy("Type DESC, AtCreated")
                .execute();
    }

    /**
     * True when any queue entry references this invoice's row id.
     */
    public static boolean existsInvoiceUpload(InvoiceData _invoiceData)
    {
        return getUploadFromInvoice(_invoiceData) != null;
    }

    /**
     * Without an argument, this checks only whether the queue has any entry at all.
     */
    public static boolean existsInvoiceUpload()
    {
        return new Select().from(UploadInvoice.class).exists();
    }

    public static UploadInvoice getUploadFromInvoice(InvoiceData _invoiceData)
    {
        From query = new Select().from(UploadInvoice.class).where("Invoice = ?", _invoiceData.getId());

        return query.executeSingle();
    }

    public static UploadInvoice getFromID(long invoiceUploadId)
    {
        return UploadInvoice.load(UploadInvoice.class, invoiceUploadId);
    }

    public static void deleteAll()
    {
        new Delete().from(UploadInvoice.class).execute();
    }

    /**
     * Entries with a null AtCreated are never purged. For example, an entry created 600000 ms
     * before now gives diff equal to MAX_DURATION and is deleted. The transaction commits all
     * deletes together, and endTransaction in finally always closes it.
     */
    public static void deleteAllOldUpload()
    {
        List<UploadInvoice> list = getAll();
        ActiveAndroid.beginTransaction();
        try {
            Date now = Calendar.getInstance().getTime();
            for (UploadInvoice item : list) {
                if(item.getAtCreated() != null) {
                    long diff = now.getTime() - item.getAtCreated().getTime();
                    if (diff >= MAX_DURATION)
                        item.delete();
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
    }
}

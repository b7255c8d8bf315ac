/*
 * Tests the stored queries on InvoiceData and UploadInvoice against the ActiveAndroid database
 * that Robolectric provides. The helpers save each row at once so it has an id, and results are
 * compared as lists of ids to check both the membership and the order. The tests cover filtering
 * by campaign and status, the uploading flag, completing an upload, and the age-based cleanup of
 * upload entries.
 */
package com.ixvalio.antecipadosdk.Model;

import com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus.OTHER;
import static com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus.VERIFIED;
import static com.ixvalio.antecipadosdk.Enums.EnumDocumentStatus.WAITINGPARTNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvoiceStorageTest {

    /**
     * includeDate is given in epoch milliseconds and sets the newest-first order that the queries
     * return.
     */
    private static InvoiceData invoice(int campaignId, EnumDocumentStatus status, long includeDate, boolean uploading) {
        InvoiceData invoice = new InvoiceData();
        invoice.setCampaignId(campaignId);
        invoice.setDocumentStatus(status);
        invoice.setIncludeDate(new Date(includeDate));
        invoice.setUploading(uploading);
        invoice.save();
        return invoice;
    }

    /**
     * atCreated may be null, which the cleanup test uses for an undated entry.
     */
    private static UploadInvoice upload(InvoiceData invoice, Date atCreated) {
        UploadInvoice upload = new UploadInvoice();
        upload.setInvoiceData(invoice);
        upload.setAtCreated(atCreated);
        upload.save();
        return upload;
    }

    /**
     * Maps query results to their row ids in the order returned.
     */
    private static List<Long> ids(List<? extends com.activeandroid.Model> list) {
        List<Long> ids = new ArrayList<>();
        for (com.activeandroid.Model item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void campaignQueriesFilterByCampaignAndStatusNewestFirst() {
        long verified = invoice(1, VERIFIED, 1000, false).getId();
        long waiting = invoice(1, WAITINGPARTNER, 3000, true).getId();
        long other = invoice(1, OTHER, 2000, true).getId();
        // This is the newest invoice overall but belongs to campaign 2, so the campaign 1 queries
        // must leave it out.
        long otherCampaign = invoice(2, VERIFIED, 4000, true).getId();

        // Newest first by includeDate: 3000, then 2000, then 1000.
        assertEquals(Arrays.asList(waiting, other, verified), ids(InvoiceData.getAllForCampaign(1)));
        // VERIFIED and WAITINGPARTNER are asked together, whichever is given
        assertEquals(Arrays.asList(waiting, verified), ids(InvoiceData.getAllForCampaignFilterType(1, VERIFIED)));
        // Passing WAITINGPARTNER gives the same pair as VERIFIED.
        assertEquals(Arrays.asList(waiting, verified), ids(InvoiceData.getAllForCampaignFilterType(1, WAITINGPARTNER)));
        assertEquals(Arrays.asList(other), ids(InvoiceData.getAllForCampaignFilterType(1, OTHER)));
        // Uploading rows from every campaign, newest first; the verified invoice is not uploading
        // and is left out.
        assertEquals(Arrays.asList(otherCampaign, waiting, other), ids(InvoiceData.getAllForUploading()));
    }

    @Test
    public void setCompletedClearsUploadingAndRemovesTheEntry() {
        InvoiceData invoice = invoice(1, OTHER, 1000, true);
        UploadInvoice upload = upload(invoice, new Date());
        assertEquals(upload.getId(), UploadInvoice.getUploadFromInvoice(invoice).getId());

        // The entry is reloaded by id, so completion works on a fresh instance and not on the one
        // created above.
        UploadInvoice.getFromID(upload.getId()).setCompleted();

        assertFalse(UploadInvoice.existsInvoiceUpload(invoice));
        assertFalse(UploadInvoice.existsInvoiceUpload());
        // The invoice is read back from the store, so this checks that the cleared flag was saved,
        // not just set in memory.
        assertFalse(InvoiceData.findByID(invoice.getId()).isUploading());
        assertTrue(InvoiceData.getAllForUploading().isEmpty());
    }

    @Test
    public void deleteAllOldUploadRemovesEntriesFromTenMinutesOn() {
        long now = System.currentTimeMillis();
        // Exactly ten minutes old, so it is deleted: the cutoff includes ten minutes.
        upload(null, new Date(now - 10 * 60000));
        // 30 s short of ten minutes, a margin no slow run uses up
        long recent = upload(null, new Date(now - 9 * 60000 - 30000)).getId();
        // An entry without a creation time is kept.
        long undated = upload(null, null).getId();

        UploadInvoice.deleteAllOldUpload();

        // Compared as sets because the order of getAll is not under test.
        assertEquals(new HashSet<>(Arrays.asList(recent, undated)), new HashSet<>(ids(UploadInvoice.getAll())));
    }
}

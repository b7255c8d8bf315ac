/*
 * Robolectric tests of ANUploadActivity against stored UploadInvoice rows and
 * UploadServiceBroadcastReceiver broadcasts. upload saves an invoice marked as uploading, together
 * with an UploadInvoice whose creation time is backdated. broadcast sends a status for one upload
 * id and drains the main looper so the screen has reacted. row builds a fresh row view from the
 * adapter. The tests cover the empty message, which stored uploads are listed, and how inserted,
 * progress, error and completed broadcasts change the list.
 */
package com.ixvalio.antecipadosdk.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvalio.antecipadosdk.Background.UploadServiceBroadcastReceiver;
import com.ixvalio.antecipadosdk.Model.InvoiceData;
import com.ixvalio.antecipadosdk.Model.UploadInvoice;
import com.ixvalio.antecipadosdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANUploadActivityTest {

    private static UploadInvoice upload(String storeName, long age) {
        InvoiceData invoice = new InvoiceData();
        invoice.setStoreName(storeName);
        invoice.setUploading(true);
        invoice.save();
        UploadInvoice upload = new UploadInvoice();
        upload.setInvoiceData(invoice);
        // Backdates creation by age milliseconds, which lets a test place an upload outside the
        // screen's recent window.
        upload.setAtCreated(new Date(System.currentTimeMillis() - age));
        upload.save();
        return upload;
    }

    private static void broadcast(ANUploadActivity activity, String status, long uploadId, Intent intent) {
        // setPackage limits delivery to the app's own package, and the id extra tells the screen
        // which upload the status concerns.
        intent.setAction(UploadServiceBroadcastReceiver.ACTION).setPackage(activity.getPackageName())
                .putExtra(UploadServiceBroadcastReceiver.EXTRA_STATUS, status)
                .putExtra(UploadServiceBroadcastReceiver.EXTRA_UPLOAD_ID, uploadId);
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row through the adapter instead of reading the list's children, so it reflects
     * the adapter's current data.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void emptyQueueShowsTheMessage() {
        ANUploadActivity activity = Robolectric.buildActivity(ANUploadActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_upload_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listview_upload).getVisibility());
    }

    @Test
    public void listsStoredUploadsAndFollowsTheBroadcasts() {
        UploadInvoice stored = upload("Loja A", 60000);
        // At eleven minutes old this upload is expected to be left out, while the one-minute-old
        // upload is listed.
        upload("Loja Antiga", 11 * 60000);
        ANUploadActivity activity = Robolectric.buildActivity(ANUploadActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listview_upload);

        assertEquals(1, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_upload_empty).getVisibility());
        assertEquals("Loja A", ((TextView) row(listView, 0).findViewById(R.id.textview_upload_name)).getText().toString());

        UploadInvoice inserted = upload("Loja B", 0);
        // The new upload is expected in the list only after the INSERTED broadcast names its id,
        // bringing the count to 2.
        broadcast(activity, UploadServiceBroadcastReceiver.STATUS_INSERTED, inserted.getId(), new Intent());
        assertEquals(2, listView.getAdapter().getCount());

        broadcast(activity, UploadServiceBroadcastReceiver.STATUS_PROGRESS, inserted.getId(),
                new Intent().putExtra(UploadServiceBroadcastReceiver.EXTRA_PROGRESS, 40));
        // The inserted upload sits at row 1, after the stored one.
        assertEquals(40, ((ProgressBar) row(listView, 1).findViewById(R.id.progressbar_upload)).getProgress());

        // The message is saved on the record and also sent in the extra, so the row shows it
        // whichever of the two the screen reads.
        inserted.setMessage("Falha no envio");
        inserted.save();
        broadcast(activity, UploadServiceBroadcastReceiver.STATUS_ERROR, inserted.getId(),
                new Intent().putExtra(UploadServiceBroadcastReceiver.EXTRA_MESSAGE, "Falha no envio"));
        assertEquals("Falha no envio", ((TextView) row(listView, 1).findViewById(R.id.textview_upload_message)).getText().toString());

        // Completing both listed uploads empties the list and brings back the empty message.
        broadcast(activity, UploadServiceBroadcastReceiver.STATUS_COMPLETED, stored.getId(), new Intent());
        broadcast(activity, UploadServiceBroadcastReceiver.STATUS_COMPLETED, inserted.getId(), new Intent());
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_upload_empty).getVisibility());
    }
}

/*
 * Turns upload-status broadcasts into calls on four hooks. register attaches this receiver to the
 * ACTION filter, and onReceive reads the upload id and status text and calls onInserted,
 * onProgress, onError or onCompleted with that event's extras; unregister detaches it. The hooks
 * are empty here, so a subclass overrides the ones it needs. Events arrive only between register
 * and unregister on the same context, and calling unregister without a prior register makes the
 * platform throw.
 */
package com.ixvalio.antecipadosdk.Background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Recebe os avisos do envio de documentos. Each broadcast has the action ACTION, the event in
 * EXTRA_STATUS (one of the STATUS_* texts) and the upload's id in EXTRA_UPLOAD_ID; a progress
 * brings EXTRA_PROGRESS (0 to 100), an error EXTRA_MESSAGE, a completion EXTRA_RESPONSE_CODE and
 * EXTRA_MESSAGE.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ixvalio.antecipadosdk.UPLOAD_STATUS";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_UPLOAD_ID = "uploadId";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_RESPONSE_CODE = "responseCode";

    public static final String STATUS_INSERTED = "inserted";
    public static final String STATUS_PROGRESS = "progress";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_COMPLETED = "completed";

    @Override
    public void onReceive(Context context, Intent intent) {
        long uploadId = intent.getLongExtra(EXTRA_UPLOAD_ID, -1);
        // String.valueOf turns a missing status into the text "null", which matches no case, so
        // the switch never meets a null string and such a broadcast is dropped.
        String status = String.valueOf(intent.getStringExtra(EXTRA_STATUS));
        switch (status) {
            case STATUS_INSERTED:
                onInserted(uploadId);
                break;
            case STATUS_PROGRESS:
                // A missing progress reads as 0.
                onProgress(uploadId, intent.getIntExtra(EXTRA_PROGRESS, 0));
                break;
            case STATUS_ERROR:
                onError(uploadId, intent.getStringExtra(EXTRA_MESSAGE));
                break;
            case STATUS_COMPLETED:
                // A missing response code reads as 0, and either message may be null.
                onCompleted(uploadId, intent.getIntExtra(EXTRA_RESPONSE_CODE, 0), intent.getStringExtra(EXTRA_MESSAGE));
                break;
        }
    }

    /**
     * Only the app's own broadcasts are received.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION);
        // From Android 13 the NOT_EXPORTED flag keeps out broadcasts sent by other apps; older
        // versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void onInserted(long uploadId) {
    }

    public void onProgress(long uploadId, int progress) {
    }

    public void onError(long uploadId, String message) {
    }

    public void onCompleted(long uploadId, int responseCode, String message) {
    }
}

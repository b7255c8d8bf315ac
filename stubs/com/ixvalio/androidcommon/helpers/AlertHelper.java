// Stand-in for the maker's common Android helpers library (not served by any registry):
// shows an alert with one or two buttons.
package com.ixvalio.androidcommon.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertHelper {

    public static AlertDialog show(Activity activity, String title, String message,
                                   String button, DialogInterface.OnClickListener listener) {
        return show(activity, title, message, button, listener, null, null);
    }

    /**
     * button1 is the positive button, button0 the negative one (left out when null).
     */
    public static AlertDialog show(Activity activity, String title, String message,
                                   String button1, DialogInterface.OnClickListener listener1,
                                   String button0, DialogInterface.OnClickListener listener0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button1, listener1);
        if (button0 != null) {
            builder.setNegativeButton(button0, listener0);
        }
        return builder.show();
    }
}

/*
 * Writes SDK messages to android.util.Log as error or debug entries. String.valueOf turns a null
 * message into the text "null".
 */
package com.ixvalio.antecipadosdk.Utils;

import android.util.Log;

/**
 * Log do SDK, escrito no android.util.Log.
 */
public class ANLog {

    public enum LogType {
        ERROR,
        DEBUG
    }

    public static void createLog(LogType type, String tag, String message) {
        createLog(type, tag, message, null);
    }

    public static void createLog(LogType type, String tag, String message, Throwable throwable) {
        if (type == LogType.ERROR) {
            Log.e(tag, String.valueOf(message), throwable);
        } else {
            Log.d(tag, String.valueOf(message), throwable);
        }
    }
}

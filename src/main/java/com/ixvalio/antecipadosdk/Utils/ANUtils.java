/*
 * Static helpers for the host app. They detect a particular custom Android build from marker
 * strings, check whether the app's task is in front, check Google Play services, validate URLs,
 * and strip or apply input masks. Only the TextWatcher built by insert keeps state, held per
 * instance in its own fields, and it relies on unmask to recover the raw characters before
 * re-applying the mask.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * Abstract with a private constructor, so the class can be neither instantiated nor subclassed
 * elsewhere.
 */
public abstract class ANUtils {

    /**
     * This request code goes to the Play services error dialog, and the resolution result comes
     * back with it to the activity's onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private ANUtils() { }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isCyanogenMod(PackageManager pm) {

        boolean isCyan = false;
        String version = System.getProperty("os.version");

        BufferedReader reader = null;
        FileReader fileReader = null;

        try {

            // A null os.version throws here; the exception is caught below and the method returns
            // false.
            if (version.contains("cyanogenmod") ||
              pm.hasSystemFeature("com.cyanogenmod.android")) {

                isCyan = true;

            } else {

                // Only the first line of /proc/version is checked, and only when neither marker
                // above matched.
                File file = new File("/proc/version");

                if (file.canRead()) {
                    fileReader = new FileReader(file);
                    reader = new BufferedReader(fileReader, 256);
                    version = reader.readLine();

                    if (version.contains("cyanogenmod")) {
                        isCyan = true;
                    }
                }

            }

            Log.i("ANTECIPADO", "Version: " + version);

        } catch (Exception ex) {
            ANLog.createLog(ANLog.LogType.ERROR, "isCyanogenMod",
              ex.getLocalizedMessage(), ex);
        } finally {

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    ANLog.createLog(ANLog.LogType.ERROR, "isCyanogenMod",
                      "fileReader", e);
                }
            }

            if (fileReader != null) {

                try {
                    fileReader.close();
                } catch (IOException e) {
                    ANLog.createLog(ANLog.LogType.ERROR, "isCyanogenMod",
                      "proc/version", e);
                }
            }
        }

        return isCyan;
    }

    public static boolean isApplicationTaskOnTop(Context context) {

        boolean isAppOnTop = false;
        String packageName = getPackageName(context);

        ActivityManager mngr = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);

        // The first entry is the most recently active task, and its base activity's package
        // decides the result. A null or empty list gives false.
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(Integer.MAX_VALUE);

        if (taskList != null && ! taskList.isEmpty()) {
            ComponentName componentInfo = taskList.get(0).baseActivity;
            String onTopPackageName = componentInfo.getPackageName();
            isAppOnTop = onTopPackageName.equals(packageName);
        }

        return isAppOnTop;
    }

    public static boolean checkPlayServices(Activity activity) {

        int resultCode =
          GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        // Returns true only on SUCCESS. A user-recoverable problem shows the platform's fix-up
        // dialog, any other problem is only logged, and both cases return false.
        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                  PLAY_SERVICES_RESOLUTION_REQUEST)
                  .show();

            } else {
                Log.i("***GCM_SERVICE***", "This device is not supported.");
            }

            return false;
        }

        return true;
    }

    public static boolean isValidUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException exception) {
            ANLog.createLog(ANLog.LogType.ERROR, "isValidURL",
              exception.getLocalizedMessage(), exception);
            return false;
        }
    }

    /**
     * Removes only . - / ( and ), so spaces and other characters stay: "(11) 9 1234-5678" becomes
     * "11 9 12345678".
     */
    public static String unmask(String value) {
        return value.replaceAll("[.]", "").replaceAll("[-]", "")
          .replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");
    }

    public static TextWatcher insert(final String mask,
      final EditText editText) {

        // Re-masks the whole field on every change and places the caret at the end, ignoring where
        // the edit happened.
        return new TextWatcher() {

            boolean isUpdating;
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
              int count) {

                String str = ANUtils.unmask(s.toString());
                String maskCurrent = "";

                // The setText below fires this method again. That nested call records the new raw
                // text in old and returns, which ends the recursion and gives the next change
                // something to compare against.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }

                boolean revert = before > 0 && count == 0;

                // A deletion that leaves the raw text unchanged removed only a separator, so the
                // last digit goes too. Deleting "/" from "12/03" leaves "1203", equal to old,
                // which is trimmed to "120" and shown as "12/0".
                if (revert && !TextUtils.isEmpty(str) && str.equals(old)) {
                    str = str.substring(0, str.length() - 1);
                }

                old = "";

                int i = 0;
                char[] arr = mask.toCharArray();

                // The loop stops when the raw characters run out, so no trailing separator is
                // added: with "##/##/####", "12" stays "12" and "1203" becomes "12/03".
                for (char c : arr) {
                    if (i >= str.length()) {
                        break;
                    }

                    if (c != '#' && str.length() > old.length()) {
                        maskCurrent = maskCurrent + Character.toString(c);
                        continue;
                    }

                    try {
                        maskCurrent = maskCurrent + Character.toString(str.charAt(i));
                        i++;
                    } catch (Exception e) {
                        ANLog.createLog(ANLog.LogType.ERROR, "insert",
                          e.getLocalizedMessage(), e);
                        break;
                    }
                }

                isUpdating = true;
                editText.setText(maskCurrent);
                editText.setSelection(maskCurrent.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        };
    }
}

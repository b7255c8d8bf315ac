/*
 * Asks the user for runtime permissions from a transparent activity and reports the outcome to one
 * callback. The static checkPermission stores the callback and list in static fields and then
 * starts the activity, and onCreate reads them, so a second call before onCreate replaces the
 * first. Permissions already granted are dropped. If none remain, onPermissionGranted runs at
 * once; otherwise the system request runs, possibly after a dialog, and the denied ones go to
 * onPermissionDenied. The activity finishes after either callback.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixvalio.antecipadosdk.Interfaces.ANPermissionCallback;
import com.ixvalio.antecipadosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An invisible activity that the static checkPermission starts to check the permissions it was
 * given; it finishes once the callback has the answer.
 */
@TargetApi(Build.VERSION_CODES.M)
@SuppressLint("NewApi")
public class ANPermissions extends AppCompatActivity implements
  ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int REQUEST_PERMISSION = 1;
    private static ANPermissionCallback callback;
    private static List<String> pendingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches pass through this window to whatever lies beneath while the request is pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        checkPermission(pendingPermissions);
    }

    public static void checkPermission(Context context, List<String> permissions, ANPermissionCallback callback) {
        ANPermissions.callback = callback;
        ANPermissions.pendingPermissions = permissions;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context,
        // start this activity.
        context.startActivity(new Intent(context, ANPermissions.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void checkPermission(List<String> permissions) {

        // Below API 23 nothing runs here, so neither callback method is called and the activity
        // stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ArrayList<String> requestPermissions = new ArrayList<>();

            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(this, permission) !=
                  PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }

            boolean showRationale = false;
            for (String permission : requestPermissions) {
                // The system returns false both for a permission never asked and for one the user
                // barred from further requests, so either kind among the missing ones routes the
                // whole list through the dialog first.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showRationale = true;
                }
            }

            if (requestPermissions.isEmpty()) {
                permissionGranted();
            } else if (showRationale) {
                showRationaleDialog(requestPermissions);
            } else {
                requestPermissions(requestPermissions);
            }

        }
    }

    private void requestPermissions(ArrayList<String> list) {

        String[] permissions = list.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    private void permissionGranted() {
        callback.onPermissionGranted();
        finish();
    }

    private void permissionDenied(List<String> errorPermissions) {
        callback.onPermissionDenied(errorPermissions);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {

        ArrayList<String> errorList = new ArrayList<>();

        // grantResults lines up with permissions by index, and each denied entry is collected.
        for (int index = 0; index < permissions.length; index++) {

            String permission = permissions[index];
            int grantResult = grantResults[index];

            if (grantResult == PackageManager.PERMISSION_DENIED) {
                errorList.add(permission);
            }
        }

        if (errorList.isEmpty()) {
            permissionGranted();
        } else {
            showPermissionDenyDialog(errorList);
        }

    }

    private void showRationaleDialog(final ArrayList<String> needPermissions) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
          .setMessage(R.string.request_permission)
          .setCancelable(false)
          .setNegativeButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                  // The dialog cannot be cancelled, so the request is reached only through this
                  // single button.
                  requestPermissions(needPermissions);
              }
          });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * No dialog is shown; the denied list goes straight to the callback, which then finishes the
     * activity.
     */
    private void showPermissionDenyDialog(List<String> errorPermissions) {
        permissionDenied(errorPermissions);
    }
}

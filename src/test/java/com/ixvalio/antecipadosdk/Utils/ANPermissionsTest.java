/*
 * Tests the ANPermissions flow from the static checkPermission call to the callback. The call
 * starts the ANPermissions activity, which the helper then builds from that intent: it answers at
 * once when all permissions are held, otherwise it may show an explanation dialog, requests the
 * missing permissions, reports the result and finishes.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ixvalio.antecipadosdk.Interfaces.ANPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANPermissionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records callbacks in order: the string "granted" or the list of denied permissions.
     */
    private final List<Object> answers = new ArrayList<>();

    /** Calls the static entry point as a caller does, then starts the activity it asked for. */
    private ANPermissions check(String... permissions) {
        ANPermissions.checkPermission(app, Arrays.asList(permissions), new ANPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                answers.add("granted");
            }

            @Override
            public void onPermissionDenied(List<String> denied) {
                answers.add(denied);
            }
        });
        // Takes the intent that checkPermission started and runs the activity through create,
        // start and resume, so its permission check happens before this returns.
        return Robolectric.buildActivity(ANPermissions.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private String[] requested(ANPermissions activity) {
        // The permissions passed to the last requestPermissions call.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(app).grantPermissions(CAMERA);
        ANPermissions activity = check(CAMERA);

        assertEquals(Collections.singletonList("granted"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // With everything held, no request is made, the callback fires, and the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFirstRequestExplainsThenAsksAndReportsTheDenied() {
        // Nothing is granted and no rationale flag is set, so the dialog comes first and nothing
        // is requested yet.
        ANPermissions activity = check(CAMERA, ACCESS_FINE_LOCATION);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Even the negative button leads on to the request; idling the main looper runs what the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{CAMERA, ACCESS_FINE_LOCATION}, requested(activity));
        assertTrue(answers.isEmpty());

        // Request code 1 with camera granted and fine location denied.
        activity.onRequestPermissionsResult(1, new String[]{CAMERA, ACCESS_FINE_LOCATION},
          new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Only the denied permission is reported, in a list, and the activity finishes.
        assertEquals(Collections.singletonList(Collections.singletonList(ACCESS_FINE_LOCATION)), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRepeatedRequestAsksWithoutTheDialog() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Fine location is already held, and camera is marked as needing a rationale.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        ANPermissions activity = check(CAMERA, ACCESS_FINE_LOCATION);

        assertNull(ShadowDialog.getLatestDialog());
        // With the rationale flag set no dialog is shown, and only the missing camera permission
        // is requested.
        assertArrayEquals(new String[]{CAMERA}, requested(activity));

        activity.onRequestPermissionsResult(1, new String[]{CAMERA},
          new int[]{PackageManager.PERMISSION_GRANTED});
        // Every requested permission was granted, so the success callback fires.
        assertEquals(Collections.singletonList("granted"), answers);
    }
}

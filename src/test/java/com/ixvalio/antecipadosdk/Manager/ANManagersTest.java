/*
 * Robolectric tests for the QR code and location managers and for the location SDK descriptor. The
 * generate helper runs an ANQRCodeManager task to completion, so every callback result lands in
 * the shared bitmaps list in call order. The location tests feed the manager's connection and
 * update callbacks by hand and record what reaches its handler, with and without the coarse
 * location permission.
 */
package com.ixvalio.antecipadosdk.Manager;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nornera.android.location.core.LocationSdkDescriptor;
import com.nornera.android.location.core.LocationSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANManagersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by each manager's callback; generate waits for one task to finish before the next
     * starts, so index i holds the result of the i-th call.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private void generate(String data, boolean cancel) throws InterruptedException {
        ANQRCodeManager manager = new ANQRCodeManager(data, bitmaps::add);
        if (cancel) {
            // The task is cancelled before it runs; the test expects its callback to receive null
            // rather than a bitmap.
            manager.cancel(false);
        }
        manager.execute();
        // Polls at most 500 times at 20 ms, about ten seconds. The status becomes FINISHED only
        // after the result posted to the main looper is handled, so each pass idles that looper.
        for (int i = 0; i < 500 && manager.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qrCodeManagerGivesAQrBitmapOfTheDataOrNull() throws Exception {
        // A 44-digit numeric string, long enough to need a sizeable QR code.
        String data = "35240612345678000190650010000012341000012345";
        generate(data, false);
        // Empty data is expected to give a null bitmap.
        generate("", false);
        generate(data, true);

        Bitmap bitmap = bitmaps.get(0);
        assertEquals(900, bitmap.getWidth());
        // Copies the 900 by 900 ARGB pixels so zxing can read the image back and compare the
        // decoded text with the input.
        int[] pixels = new int[900 * 900];
        bitmap.getPixels(pixels, 0, 900, 0, 0, 900, 900);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(900, 900, pixels)));
        assertEquals(data, new QRCodeReader().decode(image).getText());
        // The expected order is the valid bitmap, then null for the empty data, then null for the
        // cancelled task.
        assertEquals(Arrays.asList(bitmap, null, null), bitmaps);
    }

    @Test
    public void theLastLocationOnConnectAndEachUpdateReachTheHandler() {
        // With coarse location granted, the manager goes past its permission check, so onConnected
        // reads the last location.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        ANLocationManager manager = new ANLocationManager(app);
        List<Location> seen = new ArrayList<>();
        manager.setChangeLocationHandler(seen::add);
        Location location = new Location("fused");

        // Without Play services the last location is null and the client refuses the request.
        manager.onConnected(null);
        manager.onLocationChanged(location);
        // A null update is not passed on: the only null in seen comes from onConnected.
        manager.onLocationChanged(null);
        assertEquals(Arrays.asList(null, location), seen);
        assertThrows(IllegalStateException.class, manager::startRequest);
    }

    @Test
    public void withoutLocationPermissionNothingIsAsked() {
        // No permission is granted here, so neither startRequest nor onConnected reaches the
        // handler, and startRequest does not throw as it does in the test above.
        ANLocationManager manager = new ANLocationManager(app);
        List<Location> seen = new ArrayList<>();
        manager.setChangeLocationHandler(seen::add);

        manager.startRequest();
        manager.onConnected(null);
        assertTrue(seen.isEmpty());
    }

    @Test
    public void locationSdkDescriptorSharesOneInitializer() {
        LocationSdkDescriptor descriptor = new LocationSdkDescriptor();
        assertTrue(descriptor.getInitializer() instanceof LocationSdkInitializer);
        // Two separate descriptors return the very same initializer instance.
        assertSame(descriptor.getInitializer(), new LocationSdkDescriptor().getInitializer());
    }
}

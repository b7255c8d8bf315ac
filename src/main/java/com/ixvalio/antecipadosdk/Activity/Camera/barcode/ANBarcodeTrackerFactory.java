/*
 * Plugs into a MultiProcessor so each barcode the detector follows gets its own tracker and
 * graphic. The graphic is shown and moved while the barcode is seen and removed when it is missing
 * or gone. The callback hears of each tracked barcode only once, in onNewItem; later updates only
 * move the graphic.
 */
package com.ixvalio.antecipadosdk.Activity.Camera.barcode;

import com.ixvalio.antecipadosdk.Activity.Camera.ANGraphicOverlay;
import com.ixvalio.antecipadosdk.Interfaces.ANBarcodeTrackerCallback;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each barcode the detector finds: its graphic follows the barcode on the
 * overlay, and the callback hears of it once, when it is first seen.
 */
public class ANBarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final ANGraphicOverlay<ANBarcodeGraphic> mGraphicOverlay;
    private final ANBarcodeTrackerCallback           mCallback;

    public ANBarcodeTrackerFactory(ANGraphicOverlay<ANBarcodeGraphic> overlay, ANBarcodeTrackerCallback callback) {
        mGraphicOverlay = overlay;
        mCallback = callback;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The barcode passed in is not used here; its first position reaches the graphic in
        // onNewItem.
        return new BarcodeTracker(new ANBarcodeGraphic(mGraphicOverlay));
    }

    private class BarcodeTracker extends Tracker<Barcode> {
        private final ANBarcodeGraphic mGraphic;

        BarcodeTracker(ANBarcodeGraphic graphic) {
            mGraphic = graphic;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            mGraphicOverlay.add(mGraphic);
            mGraphic.updateItem(item);
            // Called after the graphic is on the overlay, once per tracked item. A barcode that
            // leaves and is later found again counts as a new item if the detector gives it a new
            // id.
            mCallback.onBarcodeRead(item);
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
            // Added again because onMissing may have removed it; the overlay's set keeps one copy.
            mGraphicOverlay.add(mGraphic);
            mGraphic.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detections) {
            // The graphic is hidden but kept, so the next onUpdate shows it again.
            mGraphicOverlay.remove(mGraphic);
        }

        @Override
        public void onDone() {
            mGraphicOverlay.remove(mGraphic);
        }
    }
}

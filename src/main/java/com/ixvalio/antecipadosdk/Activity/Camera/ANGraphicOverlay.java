/*
 * Draws the barcode frames over the camera preview. Graphics are added and removed from the
 * detector thread and drawn on the UI thread under one lock. In onDraw the overlay works out the
 * scale from the frame size given by setCameraInfo to the view's size, and each graphic uses that
 * scale through scaleX and scaleY.
 */
package com.ixvalio.antecipadosdk.Activity.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview: one graphic per tracked item, scaled from the preview's
 * coordinates to the view's.
 */
public class ANGraphicOverlay<T extends ANGraphicOverlay.Graphic> extends View {
    /**
     * Guards graphics, the preview size and the scale factors between detector-thread updates and
     * onDraw.
     */
    private final Object lock          = new Object();
    private int          previewWidth;
    private int          previewHeight;
    /**
     * Recomputed in every onDraw. For example, a view 1080 wide over frames 540 wide gives 2.0, so
     * x = 100 is drawn at 200.
     */
    private float        widthScaleFactor  = 1.0f;
    private float        heightScaleFactor = 1.0f;
    /**
     * A set, so adding the same graphic again on every update keeps a single copy.
     */
    private final Set<T> graphics      = new HashSet<>();

    /**
     * Something drawn on the overlay, in the preview's coordinates.
     */
    public static abstract class Graphic {
        private final ANGraphicOverlay overlay;

        public Graphic(ANGraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public ANGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // Redraw is requested outside the lock with postInvalidate, which any thread may call.
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * The size of the images the detector sees, to map them on the view.
     */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // While the size is 0 the previous factors stay in use, at first 1.0.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / (float) previewWidth;
                heightScaleFactor = (float) getHeight() / (float) previewHeight;
            }

            // Drawing holds the lock, so an add or remove from the detector waits until the frame
            // is drawn.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}

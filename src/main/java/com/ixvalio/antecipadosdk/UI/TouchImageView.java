/*
 * Zooms an image with pinch gestures by applying a Matrix to the canvas before the normal drawing.
 * Every touch goes to the ScaleGestureDetector. Its listener updates the running zoom factor
 * within 1 and maxZoom, scales the matrix around the fingers' focus point, and requests a redraw.
 */
package com.ixvalio.antecipadosdk.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView que aumenta a imagem com o gesto de pinça, até o zoom máximo.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom to the range 1 to maxZoom and turns it back into a
                // step factor. For example, zoom 2.5 with a gesture factor of 1.5 wants 3.75; that
                // is clamped to 3, giving a step of 1.2.
                float scale = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor())) / zoom;
                zoom *= scale;
                zoomMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                // Back at zoom 1, the offsets left by scaling around different focus points are
                // dropped, so the image returns exactly to its place.
                if (zoom <= 1f) {
                    zoomMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Claims every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * Holds the latest position of one barcode and draws it as a green 4-pixel outline. The box is
 * scaled by the overlay from frame coordinates to the view's.
 */
package com.ixvalio.antecipadosdk.Activity.Camera.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvalio.antecipadosdk.Activity.Camera.ANGraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a frame around a tracked barcode.
 */
public class ANBarcodeGraphic extends ANGraphicOverlay.Graphic {
    private final    Paint   rectPaint;
    /**
     * Volatile because the detector thread writes it and the UI thread reads it in draw.
     */
    private volatile Barcode barcode;

    ANBarcodeGraphic(ANGraphicOverlay overlay) {
        super(overlay);

        rectPaint = new Paint();
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
    }

    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // A local copy, so an update arriving during the draw cannot change the barcode halfway
        // through it.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }

        // The bounding box is in frame coordinates; each edge is scaled to the view before
        // drawing.
        RectF rect = new RectF(barcode.getBoundingBox());
        rect.left = scaleX(rect.left);
        rect.top = scaleY(rect.top);
        rect.right = scaleX(rect.right);
        rect.bottom = scaleY(rect.bottom);
        canvas.drawRect(rect, rectPaint);
    }
}

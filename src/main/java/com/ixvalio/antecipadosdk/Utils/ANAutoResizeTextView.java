/*
 * Shrinks the text after each layout until it fits the view's inner height when wrapped to the
 * inner width. The size at construction is the ceiling. resizeText measures with a StaticLayout
 * and steps down by 2 px until the text fits or reaches 8 px.
 */
package com.ixvalio.antecipadosdk.Utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView que reduz o tamanho do texto até que ele caiba na sua área.
 */
public class ANAutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE = 8f;

    private float mMaxTextSize;

    public ANAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize is in pixels, so the loop below and the final setTextSize also work in
        // pixels.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
    }

    private void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return;
        }

        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (true) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            if (layout.getHeight() <= height || size <= MIN_TEXT_SIZE) {
                break;
            }
            // Max makes the last try land exactly on the minimum. Starting at 13 px, the loop
            // tries 13, 11, 9 and then 8.
            size = Math.max(MIN_TEXT_SIZE, size - 2f);
        }

        // Skips setting an unchanged size, since setTextSize requests a new layout and would run
        // onLayout again.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

/*
 * Renders a string as a 900x900 QR code bitmap on a background thread and hands the result to a
 * QRCodeHandler on the UI thread. The text comes from the constructor, and the parameters passed
 * to execute are ignored. An encoding failure and a cancellation both reach the handler as a null
 * bitmap, so the caller hears back in either case.
 */
package com.ixvalio.antecipadosdk.Manager;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.ixvalio.antecipadosdk.Interfaces.QRCodeHandler;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import static com.ixvalio.antecipadosdk.Utils.ANLog.LogType.ERROR;

public class ANQRCodeManager extends AsyncTask<String, Void, Bitmap>
{
    private final static String TAG = ANQRCodeManager.class.getSimpleName();
    private final static int WHITE = 0xFFFFFFFF;
    private final static int BLACK = 0xFF000000;

    private final String data;
    private final QRCodeHandler handler;

    public ANQRCodeManager(@NonNull String data, @NonNull QRCodeHandler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bmp = null;
        try
        {
            // Any exception is logged and leaves bmp null, which onPostExecute passes on to the
            // handler.
            bmp = encodeAsBitmap(data, BarcodeFormat.QR_CODE, 900, 900);
        }
        catch (Exception ex)
        {
            ANLog.createLog(ERROR, TAG,"QRCodeGenerator", ex);
        }

        return bmp;
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        handler.onPostGenerator(result);
    }

    @Override
    protected void onCancelled() {
        // Cancelling replaces onPostExecute, so the handler is given null here to still get its
        // callback.
        handler.onPostGenerator(null);
    }

    private Bitmap encodeAsBitmap(String _contents, BarcodeFormat _format, int _img_width, int _img_height) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = null;
        // The character-set hint is added only when guessEncoding finds a character above 255;
        // otherwise hints stay null and the writer uses its default.
        String encoding = guessEncoding(_contents);
        if (encoding != null) {
            hints = new Hashtable<EncodeHintType, Object>(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(_contents, _format, _img_width, _img_height, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        // The pixel array is row-major: pixel (x, y) sits at y*width + x, so with width 900 the
        // point (3, 2) lands at index 1803.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        // RGB_565 has no alpha channel, which is enough here because every pixel is either opaque
        // black or white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Any character beyond 255 selects UTF-8. For example, "ação" returns null because ç and ã are
     * both at most 255, while "€" at U+20AC returns "UTF-8".
     */
    private static String guessEncoding(CharSequence str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

}

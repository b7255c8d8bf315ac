/*
 * Hosts the SurfaceView that shows the camera preview and starts the camera only when two things
 * hold: start has been called and the surface exists. Whichever of start or surfaceCreated comes
 * second does the work, through startIfReady. It then tells the overlay the size of the frames as
 * the screen shows them.
 */
package com.ixvalio.antecipadosdk.Activity.Camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.Exceptions.ANBaseException;

import java.io.IOException;

/**
 * The view showing the camera's preview. A start asked for before its surface exists happens when
 * the surface is created.
 */
public class ANCameraSourcePreview extends ViewGroup {
    private static final String TAG = "ANCameraSourcePreview";

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared once the camera starts, or by stop.
     */
    private boolean           mStartRequested;
    private boolean           mSurfaceAvailable;
    private boolean           mStarted;
    private ANCameraSource    mCameraSource;
    private ANGraphicOverlay  mOverlay;

    public ANCameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(ANCameraSource cameraSource, ANGraphicOverlay overlay) throws IOException, ANBaseException {
        mCameraSource = cameraSource;
        mOverlay = overlay;
        // If the surface already exists the camera starts now; if not, surfaceCreated starts it.
        mStartRequested = true;
        startIfReady();
    }

    public void stop() {
        // Clearing the request keeps a later surfaceCreated from restarting the camera.
        mStartRequested = false;
        mStarted = false;
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    private void startIfReady() throws IOException, ANBaseException {
        if (!mStartRequested || !mSurfaceAvailable) {
            return;
        }

        // If this throws, mStartRequested stays true, so the next surfaceCreated tries again.
        mCameraSource.start(mSurfaceView.getHolder());
        if (mOverlay != null) {
            // The detector sees the frames turned as the screen is, so in portrait they are tall.
            Camera.Size size = mCameraSource.getPreviewSize();
            // For example, a 1920x1080 preview on a portrait screen gives the overlay 1080x1920.
            int min = Math.min(size.width, size.height);
            int max = Math.max(size.width, size.height);
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mOverlay.setCameraInfo(min, max);
            } else {
                mOverlay.setCameraInfo(max, min);
            }
            mOverlay.clear();
        }
        mStartRequested = false;
        mStarted = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface fills the whole view. Its aspect ratio is not matched to the preview's.
        mSurfaceView.layout(0, 0, right - left, bottom - top);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | ANBaseException e) {
                // On this path start errors cannot reach a caller, so they are only logged.
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes: the camera keeps running until stop is called.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}

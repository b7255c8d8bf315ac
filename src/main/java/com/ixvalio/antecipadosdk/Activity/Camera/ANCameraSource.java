/*
 * Drives the device camera for a barcode scanner. The Builder stores the settings, start opens the
 * camera, applies them and starts the preview, and stop undoes it. When the camera is created it
 * picks the camera facing the requested way, the preview size closest to the request, the largest
 * picture size under the maximum and the nearest fps range. The preview rotation is made to follow
 * the screen. Preview frames arrive in two recycled buffers: FrameCallback wraps one as an NV21
 * Frame and passes it to the detector on a single-thread executor. mCameraLock guards the camera,
 * the executor and the busy flag across the UI, camera and detector threads.
 */
package com.ixvalio.antecipadosdk.Activity.Camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixvalio.antecipadosdk.Features.CameraClient.Base.ANCameraClientInterface;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.Exceptions.ANBaseException;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera (android.hardware.Camera) showing its preview on a surface and handing each preview
 * frame to the detector, one at a time on a thread of its own; frames that arrive while one is
 * being detected are skipped.
 */
public class ANCameraSource {
    private static final String TAG = "ANCameraSource";

    private final Activity          mActivity;
    private final Detector<?>       mDetector;
    /**
     * Guards mCamera, mDetectorExecutor and mDetecting, and every call on the camera, since start,
     * stop, the preview callback and the detector thread all touch them.
     */
    private final Object            mCameraLock = new Object();
    private ANCameraClientInterface mDelegate;
    private Camera                  mCamera;
    private ExecutorService         mDetectorExecutor;
    /**
     * True from the moment a frame is handed to the executor until the detector returns; while it
     * is true, new frames are skipped.
     */
    private boolean                 mDetecting;
    /**
     * Set in createCamera; FrameCallback uses it as the frame's size.
     */
    private Camera.Size             mPreviewSize;
    /**
     * Quarter turns, from 0 to 3, computed in setRotation.
     */
    private int                     mRotation;
    private int                     mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * A null scene, focus or flash mode is never applied, so the camera keeps its own default.
     */
    private String                  mSceneMode;
    private String                  mFocusMode;
    private String                  mFlashMode;
    private int                     mRequestedPreviewWidth = 1024;
    private int                     mRequestedPreviewHeight = 768;
    /**
     * By default there is no limit, so the largest supported picture size wins.
     */
    private int                     mMaxPictureWidth = Integer.MAX_VALUE;
    private int                     mMaxPictureHeight = Integer.MAX_VALUE;
    /**
     * Frames per second; createCamera multiplies it by 1000 to match the camera's fps ranges.
     */
    private float                   mRequestedFps = 30.0f;

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        /**
         * The picture as JPEG.
         */
        void onPictureTaken(byte[] data);
    }

    /**
     * The setters write straight into the one instance, and build returns that same instance. The
     * settings take effect only when start creates the camera.
     */
    public static class Builder {
        private final ANCameraSource mCameraSource;

        public Builder(Activity activity, Detector<?> detector) {
            mCameraSource = new ANCameraSource(activity, detector);
        }

        public Builder setSceneMode(String mode) {
            mCameraSource.mSceneMode = mode;
            return this;
        }

        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        /**
         * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
         */
        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        /**
         * The camera's supported size closest to this is used; a size of zero (a view not laid
         * out yet) keeps the default 1024x768.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            if (width > 0 && height > 0) {
                mCameraSource.mRequestedPreviewWidth = width;
                mCameraSource.mRequestedPreviewHeight = height;
            }
            return this;
        }

        public Builder setMaxPictureSize(int width, int height) {
            mCameraSource.mMaxPictureWidth = width;
            mCameraSource.mMaxPictureHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        /**
         * Told of the camera's errors while taking a picture.
         */
        public Builder setDelegate(ANCameraClientInterface delegate) {
            mCameraSource.mDelegate = delegate;
            return this;
        }

        public ANCameraSource build() {
            return mCameraSource;
        }
    }

    private ANCameraSource(Activity activity, Detector<?> detector) {
        mActivity = activity;
        mDetector = detector;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface. Does nothing if already
     * started.
     */
    public void start(SurfaceHolder surfaceHolder) throws IOException, ANBaseException {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return;
            }

            // If createCamera throws, mCamera stays null and a later start tries again.
            mCamera = createCamera();
            try {
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                // Releases the camera so it is not left open, and clears the field so the next
                // start opens a new one.
                mCamera.release();
                mCamera = null;
                throw e;
            }
            // Made only after the preview has started. Until then FrameCallback finds no executor
            // and hands each buffer straight back.
            mDetectorExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Stops the preview and the detection and releases the camera; start may be called again.
     */
    public void stop() {
        synchronized (mCameraLock) {
            if (mDetectorExecutor != null) {
                // A detection already running still finishes; its finally block finds mCamera null
                // and keeps the buffer.
                mDetectorExecutor.shutdown();
                mDetectorExecutor = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // The callback is cleared before release so no frame arrives at a released camera.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * The size of the preview frames, null until the camera is started.
     */
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Without a started camera nothing happens. The preview goes on after the picture.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        synchronized (mCameraLock) {
            if (mCamera == null) {
                return;
            }
            try {
                mCamera.takePicture(new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        if (shutter != null) {
                            shutter.onShutter();
                        }
                    }
                }, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        if (jpeg != null) {
                            jpeg.onPictureTaken(data);
                        }
                        // Taking a picture stops the preview, so it is restarted here, unless stop
                        // released the camera in the meantime.
                        synchronized (mCameraLock) {
                            if (mCamera != null) {
                                mCamera.startPreview();
                            }
                        }
                    }
                });
            } catch (RuntimeException e) {
                // Errors thrown when the picture is started are logged and passed to the delegate,
                // if there is one; the caller sees a normal return.
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "takePicture", e);
                if (mDelegate != null) {
                    mDelegate.onCameraError(e);
                }
            }
        }
    }

    public boolean hasFlash() {
        synchronized (mCameraLock) {
            // "Flash" here means torch mode is supported; false when no camera is started.
            return mCamera != null && isSupported(mCamera.getParameters().getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    /**
     * The last mode set (one of the Camera.Parameters.FLASH_MODE_* values), or null.
     */
    public String getFlashMode() {
        return mFlashMode;
    }

    /**
     * Sets the mode if the camera supports it.
     */
    public void setFlashMode(String mode) {
        synchronized (mCameraLock) {
            // With no camera, nothing is stored either, so a mode set before start is lost. Only
            // the Builder-free flash value kept in mFlashMode is reapplied on start.
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // A null mode or one the camera does not support leaves both the camera and mFlashMode
            // unchanged.
            if (isSupported(parameters.getSupportedFlashModes(), mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
                mFlashMode = mode;
            }
        }
    }

    private Camera createCamera() throws ANBaseException {
        // The first camera whose facing matches is used; -1 marks that none matched.
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new ANBaseException("Câmera não encontrada", null);
        }

        Camera camera;
        try {
            // Opening fails with a RuntimeException, for example when the camera cannot be used;
            // it is wrapped in an ANBaseException.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new ANBaseException("Não foi possível abrir a câmera", e);
        }

        Camera.Parameters parameters = camera.getParameters();

        // Sizes are listed in landscape, so a portrait request is turned first.
        int requestedWidth = Math.max(mRequestedPreviewWidth, mRequestedPreviewHeight);
        int requestedHeight = Math.min(mRequestedPreviewWidth, mRequestedPreviewHeight);
        Camera.Size previewSize = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The distance is the sum of the width and height differences, and a tie keeps the
            // earlier size. For example, a request of 1080x1920 becomes 1920x1080; 1280x720 is at
            // 640+360=1000 and 1920x1088 is at 0+8=8, so 1920x1088 is chosen.
            if (previewSize == null || Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight)
                    < Math.abs(previewSize.width - requestedWidth) + Math.abs(previewSize.height - requestedHeight)) {
                previewSize = size;
            }
        }
        mPreviewSize = previewSize;
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // The largest picture within the maximum; if none fits, the camera's default stays.
        Camera.Size pictureSize = null;
        // For example, with a maximum of 1600x1200 and sizes 2048x1536, 1600x1200 and 1280x960,
        // the first is too big and 1600x1200 has the larger area, so it is chosen.
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (size.width <= mMaxPictureWidth && size.height <= mMaxPictureHeight
                    && (pictureSize == null || size.width * size.height > pictureSize.width * pictureSize.height)) {
                pictureSize = size;
            }
        }
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }

        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        if (fpsRanges != null) {
            int fps = (int) (mRequestedFps * 1000.0f);
            int[] fpsRange = null;
            for (int[] range : fpsRanges) {
                // For example, a request of 30 fps is 30000; the range [15000, 30000] is at
                // 15000+0=15000 and [30000, 30000] is at 0, so the second is chosen.
                if (fpsRange == null || Math.abs(fps - range[0]) + Math.abs(fps - range[1])
                        < Math.abs(fps - fpsRange[0]) + Math.abs(fps - fpsRange[1])) {
                    fpsRange = range;
                }
            }
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
        }

        // NV21 is the format FrameCallback declares to the detector, and the format the buffer
        // size below is computed for.
        parameters.setPreviewFormat(ImageFormat.NV21);
        setRotation(camera, parameters, cameraInfo);

        if (isSupported(parameters.getSupportedSceneModes(), mSceneMode)) {
            parameters.setSceneMode(mSceneMode);
        }
        if (isSupported(parameters.getSupportedFocusModes(), mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        if (isSupported(parameters.getSupportedFlashModes(), mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        // All the settings reach the camera in this one call; the changes made to parameters above
        // do nothing until then.
        camera.setParameters(parameters);

        camera.setPreviewCallbackWithBuffer(new FrameCallback());
        // NV21 takes 12 bits per pixel, so 1920x1080 gives 1920*1080*12/8 + 1 = 3110401 bytes.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        // With two buffers, the camera can fill one while the detector holds the other.
        camera.addCallbackBuffer(new byte[bufferSize]);
        camera.addCallbackBuffer(new byte[bufferSize]);

        return camera;
    }

    /**
     * Turns the preview to the screen's rotation and keeps the rotation the detector must apply.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, Camera.CameraInfo cameraInfo) {
        int degrees = 0;
        // ROTATION_0 matches no case, so degrees stays 0.
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, a front camera with orientation 270 and the screen at ROTATION_0 gives
            // an angle of 270. The display is then set to (360-270)%360 = 90 to undo the
            // mirroring.
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            // For example, a back camera with orientation 90 and the screen at ROTATION_90 gives
            // (90-90+360)%360 = 0. The +360 keeps the result from going negative.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }

        // Frame.ROTATION_0 to ROTATION_270 are 0 to 3.
        mRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        // The angle also goes into the parameters as the rotation for JPEG pictures. It takes
        // effect in the setParameters call in createCamera.
        parameters.setRotation(angle);
    }

    private static boolean isSupported(List<String> modes, String mode) {
        // False for a null mode or when the camera reports no list, so such modes are never
        // applied.
        return mode != null && modes != null && modes.contains(mode);
    }

    private class FrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            synchronized (mCameraLock) {
                // The buffer goes straight back to the camera, dropping the frame, while the
                // detector is busy or the source is stopped.
                if (mDetecting || mDetectorExecutor == null) {
                    camera.addCallbackBuffer(data);
                    return;
                }
                mDetecting = true;

                // ByteBuffer.wrap shares the array without copying it, so the buffer cannot go
                // back to the camera until the detector is done with it.
                final Frame frame = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), mPreviewSize.width, mPreviewSize.height, ImageFormat.NV21)
                        .setRotation(mRotation)
                        .build();
                mDetectorExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mDetector.receiveFrame(frame);
                        } catch (Exception e) {
                            ANLog.createLog(ANLog.LogType.ERROR, TAG, "receiveFrame", e);
                        } finally {
                            synchronized (mCameraLock) {
                                mDetecting = false;
                                // Once stop has released the camera, the buffer is simply dropped.
                                if (mCamera != null) {
                                    mCamera.addCallbackBuffer(data);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}

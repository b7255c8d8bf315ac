/*
 * Wraps an activity's camera preview and barcode-driven camera source. The constructor finds the
 * preview and overlay views in the activity's layout. createCameraSource builds the source once,
 * using the detector that getBarcodeDetector supplies. startCameraSource then attaches that source
 * to the preview. Picture and flash calls forward to the source, and they do nothing or return
 * false until createCameraSource has run. Messages, loader changes and permission requests go to
 * the delegate, and every such call is skipped when the delegate is null. The barcodeReaderEnabled
 * flag is only stored here and is read by subclasses.
 */
package com.ixvalio.antecipadosdk.Features.CameraClient.Base;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixvalio.antecipadosdk.Activity.Camera.ANCameraSource;
import com.ixvalio.antecipadosdk.Activity.Camera.ANCameraSourcePreview;
import com.ixvalio.antecipadosdk.Activity.Camera.ANGraphicOverlay;
import com.ixvalio.antecipadosdk.Activity.Camera.barcode.ANBarcodeGraphic;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.Exceptions.ANBaseException;
import com.ixvalio.antecipadosdk.Utils.PermissionHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ANCameraClientPresenter {
    private static final String  TAG                 = "ANCameraClientPresenter";
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int     RC_HANDLE_GMS       = 9001;
    protected final      ANCameraClientInterface
                                 mDelegate;
    protected final      AppCompatActivity
                                 mActivity;
    protected final      ANGraphicOverlay<ANBarcodeGraphic>
                                 mCameraOverlay;
    private final        ANCameraSourcePreview
                                 mCameraPreview;
    /**
     * Null until createCameraSource runs; the flash, picture and start methods check it and become
     * no-ops while it is null.
     */
    private              ANCameraSource
                                 mCameraSource;
    /**
     * Starts true; only toggled here, for subclasses to check before handling a detection.
     */
    private              boolean barcodeReaderEnabled = true;
    public               boolean isCameraCreated() {
        return mCameraSource != null;
    }



    protected ANCameraClientPresenter(AppCompatActivity activity, ANCameraClientInterface delegate) {
        super();

        this.mActivity = activity;
        this.mDelegate = delegate;

        // findViewById searches the activity's current content view, so the activity must set its
        // layout before constructing this presenter or these fields are null.
        this.mCameraPreview = this.mActivity.findViewById(R.id.framelayout_preview);
        this.mCameraOverlay = this.mActivity.findViewById(R.id.framelayout_overlay);
    }

    /**
     * Starts the camera source, if it exists and the camera permission is granted.
     */
    public void startCameraSource() {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);

        // When Play services is missing or unusable, the platform error dialog is shown and
        // dismissing it finishes the activity; execution still continues to the start attempt
        // below.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(mActivity, code, RC_HANDLE_GMS);
            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mActivity.finish();
                        }
                    });
            dialog.show();
        }
        if(mCameraSource != null) {
            try {
                // Without camera permission the start is skipped with no message;
                // checkCameraPermissions is the path that asks the delegate to request it.
                if(ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    return;
                }

                mCameraPreview.start(mCameraSource, mCameraOverlay);
            } catch (IOException | ANBaseException e) {
                // IO and SDK exceptions from starting the preview are logged and not rethrown, so
                // callers cannot tell that the start failed.
                ANLog.createLog(ANLog.LogType.ERROR, TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Stops the camera.
     */
    public void stop() {
        // The preview comes from findViewById and is null when the layout has no such view.
        if(mCameraPreview != null){
            mCameraPreview.stop();
        }
    }

    public boolean isStarted(){
        return mCameraPreview != null && mCameraPreview.isStarted();
    }

    /**
     * Returns true only when camera and external-storage write are both granted; the helper's
     * array holds the ones still missing. For example, if only storage is denied, the array has
     * one entry, the result is false, and unless silentMode is set the delegate is asked for that
     * single permission.
     */
    public boolean checkCameraPermissions(boolean silentMode) {
        boolean result       = true;
        String[] permissions = PermissionHelper.checkSelfPermissions(mActivity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

        if (permissions.length > 0) {
            result = false;

            if(!silentMode && mDelegate != null) {
                mDelegate.onRequestPermissions( permissions );
            }
        }

        return result;
    }

    protected void showMessage(String message){
       if(mDelegate != null){
           mDelegate.onMessage(message);
       }
    }

    protected void showLoader(String title, String message) {
        if(mDelegate != null){
            mDelegate.onShowLoader(title, message);
        }
    }

    protected void hideLoader() {
        if(mDelegate != null){
            mDelegate.onHideLoader();
        }
    }

    /**
     * Runs once: later calls return early. The preview width and height are read at that first
     * call, and they are 0 if the view has not been laid out yet.
     */
    public void createCameraSource() {
        if (mCameraSource != null) {
            return;
        }

        // The subclass hook decides which detector the camera source feeds; the base returns null.
        BarcodeDetector detector = getBarcodeDetector();

        ANCameraSource.Builder builder = new ANCameraSource.Builder(mActivity, detector)
                .setSceneMode(Camera.Parameters.SCENE_MODE_AUTO)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(mCameraPreview.getWidth(), mCameraPreview.getHeight())
                .setMaxPictureSize(2000,2000)
                .setRequestedFps(30.0f)
                .setDelegate(mDelegate);

        // On API level 14 and up, continuous-picture focus is requested after the auto focus mode
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = builder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        this.mCameraSource = builder.build();
    }


    /**
     * Without a camera source nothing happens and neither callback is invoked.
     */
    public void takePicture(final ANCameraSource.ShutterCallback shutterCallback, final ANCameraSource.PictureCallback pictureCallback) {
        if(mCameraSource == null){
            return;
        }
        mCameraSource.takePicture(shutterCallback, pictureCallback);
    }

    public boolean hasFlash(){
        return mCameraSource != null && mCameraSource.hasFlash();
    }

    public boolean isFlashEnabled(){
        if(mCameraSource == null){
            return false;
        }else{
            // Only torch mode counts as enabled; off or any other mode gives false.
            return mCameraSource.getFlashMode() == Camera.Parameters.FLASH_MODE_TORCH;
        }
    }

    /**
     * Returns the state after toggling, or false when there is no source. For example, with the
     * torch on it sets the mode to off and returns false.
     */
    public boolean toggleFlash(){
        boolean enabledBeforeToggle = false;
        if(mCameraSource == null){
            return false;
        }

        enabledBeforeToggle = isFlashEnabled();
        if(enabledBeforeToggle){
            setFlashEnabled(false);
        }else{
            setFlashEnabled(true);
        }

        return !enabledBeforeToggle;
    }

    public void setFlashEnabled(boolean enabled){
        if(mCameraSource == null){
            return;
        }

        if(enabled){
            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }else{
            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /**
     * Flips the flag and returns its new value.
     */
    public boolean toggleBarcodeReader(){
        setBarcodeReaderEnabled(!isBarcodeReaderEnabled());
        return isBarcodeReaderEnabled();
    }

    public boolean isBarcodeReaderEnabled(){
        return barcodeReaderEnabled;
    }

    public void setBarcodeReaderEnabled(boolean barcodeReaderEnabled) {
        this.barcodeReaderEnabled = barcodeReaderEnabled;
    }


    /**
     * Hook for subclasses to supply the detector; the base returns null, which createCameraSource
     * passes to the builder unchanged.
     */
    protected BarcodeDetector getBarcodeDetector() {
        return null;
    }

}

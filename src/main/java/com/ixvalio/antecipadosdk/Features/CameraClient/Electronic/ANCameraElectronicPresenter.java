/*
 * Handles electronic-invoice barcodes. It supplies a QR and CODE_128 detector to the base camera
 * setup and receives detections through onBarcodeRead. Each detection is checked locally, after
 * which the camera stops, the device vibrates, and the key goes to
 * BaseUnicaCommunication.invoiceValidate for a remote check. An accepted response is passed to the
 * delegate's onDocument. Rejections and failures show a dialog whose buttons restart the camera.
 * Detections are posted to the UI thread and are processed only while the delegate's
 * canReadBarCode and the base barcodeReaderEnabled flag both allow it.
 */
package com.ixvalio.antecipadosdk.Features.CameraClient.Electronic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvalio.androidcommon.helpers.AlertHelper;
import com.ixvalio.androidcommon.helpers.UtilsHelper;
import com.ixvalio.antecipadosdk.Activity.Camera.barcode.ANBarcodeTrackerFactory;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Features.CameraClient.Base.ANCameraClientInterface;
import com.ixvalio.antecipadosdk.Features.CameraClient.Base.ANCameraClientPresenter;
import com.ixvalio.antecipadosdk.Interfaces.ANBarcodeTrackerCallback;
import com.ixvalio.antecipadosdk.Model.API.Document;
import com.ixvalio.antecipadosdk.R;
import com.ixvalio.antecipadosdk.Services.BaseUnicaCommunication;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.ixvalio.antecipadosdk.Utils.Helpers.ANServiceErrorTranslatorHelper;
import com.ixvalio.baseunica.buInterfaceHandler.BUResponseClientHandlerInterface;
import com.ixvalio.baseunica.types.BUTypeDocument;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.json.JSONObject;

public class ANCameraElectronicPresenter extends ANCameraClientPresenter implements ANBarcodeTrackerCallback {
    private static final String  TAG     = "ANCameraElectronicPresenter";
    /**
     * Byte-order-mark character; cleanCode strips one leading occurrence.
     */
    private static final String  UTF8_BOM = "\uFEFF";
    private final Resources resources;

    public ANCameraElectronicPresenter(AppCompatActivity activity, ANCameraClientInterface delegate, Resources resources){
        super(activity, delegate);

        this.resources = resources;

    }

    @Override
    protected BarcodeDetector getBarcodeDetector() {
        // Detector for QR codes and CODE_128 barcodes.
        final BarcodeDetector detector = new BarcodeDetector.Builder(mActivity)
                .setBarcodeFormats(Barcode.QR_CODE | Barcode.CODE_128)
                .build();

        // The tracker factory gets this presenter as its callback, so barcodes tracked by the
        // MultiProcessor, which builds a tracker per barcode, reach onBarcodeRead.
        ANBarcodeTrackerFactory     barcodeFactory = new ANBarcodeTrackerFactory(this.mCameraOverlay, this);

        detector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // The detector is unusable until its dependencies are available
        if (!detector.isOperational()) {
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "Detector dependencies are not yet available.");
            // The detector is still returned after this alert is shown; the alert's OK button
            // finishes the activity.
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.title_activity_anmult_camera)
                    .setMessage(R.string.camera_error)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

        return detector;
    }

    private void processInvoice(Barcode barcode){
        // While the reader is disabled, detections are dropped without any message.
        if(!isBarcodeReaderEnabled()){
            return;
        }
        String contents = cleanCode(barcode.rawValue);
        String format = "";

        switch (barcode.format){
            case Barcode.CODE_128:
                format = "CODE_128";
                // CODE_128 is accepted only when the cleaned contents are exactly 44 characters;
                // 43 or 45 characters produce the "Código inválido" message.
                if(contents.length() != 44){
                    if(mDelegate != null){
                        mDelegate.onMessage("Código inválido");
                    }
                    return;
                }
                break;
            case Barcode.QR_CODE:
                format = "QRCODE";

                String upperContents = contents.toUpperCase();
                // matches must cover the whole string, so QR contents pass when some run of 44
                // consecutive digits appears on a single line, because "." excludes line breaks.
                // The full contents, not just the digits, are stored below.
                if(!upperContents.matches(".*([0-9]{44}).*")){
                    if(mDelegate != null){
                        mDelegate.onMessage("Código inválido");
                    }
                    return;
                }

                break;
            default:
                // Other formats only get a label for the log and are rejected below with the "not
                // implemented" message.
                format = "OUTRO("+barcode.format+")";
                break;
        }

        ANLog.createLog(ANLog.LogType.DEBUG,
                "\nContents = " + contents + "\n" +
                        "Format = " + format, null);

        Document invoice = new Document();

        if(barcode.format == Barcode.CODE_128){
            invoice.setDocumentNFE(contents);
            invoice.setType(EnumInputTypes.NFE);
        }else if(barcode.format == Barcode.QR_CODE){
            invoice.setDocumentNFE(contents);
            invoice.setType(EnumInputTypes.NFCE);
        }else{
            if(mDelegate != null){
                mDelegate.onMessage("Código de barras não implementado");
            }
            return;
        }

        // The preview is stopped before verification; the error paths and the dialog buttons call
        // startCameraSource to resume.
        stop();

        try{
            // A vibration failure is only logged and does not block verification.
            Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if(v != null) {
                v.vibrate(100);
            }
        }catch(Exception e){
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "handleResult", e);
        }

        try{

            // Exceptions thrown synchronously by verifyInvoice go to the delegate and the camera
            // restarts; errors in the asynchronous callbacks are handled inside them.
            verifyInvoice(invoice);
        }catch(Exception e){
            ANLog.createLog(ANLog.LogType.ERROR, TAG, "handleResult", e);

            if(mDelegate != null){
                mDelegate.onCameraError(e);

            }
            startCameraSource();
        }
    }

    private void showErrorMessage(Document document){
        showErrorMessage("", document);
    }

    /**
     * Skipped once the activity is finishing; a non-empty message is appended after the generic
     * text, separated by a blank line.
     */
    private void showErrorMessage(String message, Document document) {
        if(mActivity.isFinishing()){
            return;
        }

        String     title       = "Não foi possível verificar sua nota";
        String     dialogMsg   = "Talvez o código identificado seja inválido ou não seja de uma nota fiscal válida.";
        if(!message.isEmpty()) {
            dialogMsg += "\n\n" + message;
        }
        String     buttonText0 = "Ler novamente";
        String     buttonText1 = "Fotografar";
        AlertDialog dialog      = null;

        // When the delegate accepts photographed receipts, an extra button asks it to disable the
        // barcode reader before restarting the camera; the other button only restarts it.
        if(mDelegate != null && mDelegate.hasInputTypeReceipt()) {
            dialogMsg += "\n\nEscolha a opção fotografar para desativar o leitor de códigos e tirar foto da nota.";

            dialog = AlertHelper.show(mActivity, title, dialogMsg, buttonText1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(mDelegate != null){
                        mDelegate.onRequestDisableBarcodeReader();
                        startCameraSource();
                    }
                }
            }, buttonText0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startCameraSource();
                }
            });
        }else{
            dialog = AlertHelper.show(mActivity, title, dialogMsg, buttonText0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startCameraSource();
                }
            });
        }

        // Not cancelable, so closing it goes through a button that restarts the camera.
        dialog.setCancelable(false);
    }

    /**
     * Only NFE and NFCE map to a validation type; processInvoice builds documents with just these
     * two.
     */
    private BUTypeDocument getBUTypeDocument(EnumInputTypes type) {
        switch (type){
            case NFE:
                return BUTypeDocument.BUTYPE_NFE;
            case NFCE:
                return BUTypeDocument.BUTYPE_NFCE;
            default:
                return null;
        }
    }

    private EnumInputTypes getDocumentType(BUTypeDocument type){
        switch (type){
            case BUTYPE_NFCE:
                return EnumInputTypes.NFCE;
            case BUTYPE_NFE:
                return EnumInputTypes.NFE;
            default:
                return null;
        }
    }

    private void verifyInvoice(final Document document) {
        // When offline, a message is shown and the camera restarts at once, with no loader and no
        // request.
        if(!UtilsHelper.isNetworkAvailable(mActivity)){
            showMessage("Parece que você esta sem conexão de internet.\nLogo não será possível validar os dados da nota.");
            startCameraSource();
            return;
        }

        BUTypeDocument type = getBUTypeDocument(document.getType());
        showLoader(resources.getString(R.string.antecipado_please_wait), "Verificando sua nota");
        // Both callbacks hide the loader shown just above; they close over the document and its
        // mapped type.
        BaseUnicaCommunication.invoiceValidate(document.getDocumentNFE(), type, new BUResponseClientHandlerInterface() {
            @Override
            public void onSuccess(byte[] data, String clientInfo) {
                hideLoader();

                try{
                    JSONObject responseJson = new JSONObject(new String(data));

                    // Any "operation" value containing the digit 0 is rejected; for example "10"
                    // is rejected as well as "0".
                    if(responseJson.has("operation")
                            && responseJson.getString("operation").contains("0")
                            ){
                        showErrorMessage("Nota com tipo de operação inválida.", document);
                    }else if(!responseJson.has("image")){
                        EnumInputTypes documentType = getDocumentType(type);
                        if(mDelegate != null){
                            mDelegate.onDocument(documentType, responseJson, document);
                        }
                    }else {
                        showErrorMessage(document);
                    }
                }catch(Exception e){
                    // A malformed JSON body or any other parse failure also ends in the generic
                    // error dialog.
                    ANLog.createLog(ANLog.LogType.ERROR, TAG, "verifyInvoice", e);
                    showErrorMessage(document);
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] data, String clientInfo, final Throwable error) {
                ANLog.createLog(ANLog.LogType.ERROR, TAG, "verifyInvoice", error);
                hideLoader();

                String message = "";

                // Details are added only when an error object exists, and their text is translated
                // from clientInfo, not from the error itself.
                if(error != null) {
                    message = "Detalhes: "+ ANServiceErrorTranslatorHelper.getTranslatedMessage(clientInfo);
                }

                ANLog.createLog(ANLog.LogType.ERROR, TAG, message);

                showErrorMessage(message, document);
            }
        });
    }

    /**
     * With no delegate, reading is always allowed.
     */
    private boolean canReadBarcode(){
        if(mDelegate != null){
            return mDelegate.canReadBarCode();
        }else{
            return true;
        }
    }

    @Override
    public void onBarcodeRead(final Barcode item) {

        // Both checks run on the detector's calling thread; processing touches dialogs and views,
        // so it is posted to the UI thread.
        if( !mActivity.isFinishing() && canReadBarcode()){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    processInvoice(item);
                }
            };

            mActivity.runOnUiThread(runnable);
        }

    }

    private static String cleanCode(String code) {
        code = code.trim();
        code = removeUTF8BOM(code);
        return code;
    }

    private static String removeUTF8BOM(String s) {
        String result = s;
        if (result.startsWith(UTF8_BOM)) {
            result = result.substring(1);
        }
        return result;
    }
}

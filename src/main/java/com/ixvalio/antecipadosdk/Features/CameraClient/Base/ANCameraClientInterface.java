package com.ixvalio.antecipadosdk.Features.CameraClient.Base;

import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Model.API.Document;

import org.json.JSONObject;

/**
 * The camera screen's delegate, written by the app that shows the camera and handed to the
 * presenter.
 */
public interface ANCameraClientInterface {

    /**
     * The permissions still missing, for the app to request.
     */
    void onRequestPermissions(String[] permissions);

    void onMessage(String message);

    void onShowLoader(String title, String message);

    void onHideLoader();

    void onRetake();

    void onSend(Document document);

    /**
     * The campaign asks who the seller was before the document is sent.
     */
    void showSellerOptions(Document document);

    boolean hasInputTypeReceipt();

    void onRequestDisableBarcodeReader();

    void onCameraError(Exception error);

    /**
     * A validated invoice: the service's JSON (see DocumentMapper) and the document read.
     */
    void onDocument(EnumInputTypes type, JSONObject invoice, Document document);

    boolean canReadBarCode();
}

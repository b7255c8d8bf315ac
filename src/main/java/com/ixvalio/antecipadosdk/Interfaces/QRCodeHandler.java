package com.ixvalio.antecipadosdk.Interfaces;

import android.graphics.Bitmap;

/**
 * Recebe o QR code gerado pelo ANQRCodeManager, ou null em caso de falha ou cancelamento.
 */
public interface QRCodeHandler {

    void onPostGenerator(Bitmap bitmap);
}

package com.ixvalio.antecipadosdk.Interfaces;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Recebe cada código de barras que o detector passa a acompanhar.
 */
public interface ANBarcodeTrackerCallback {
    void onBarcodeRead(Barcode barcode);
}

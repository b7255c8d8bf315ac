package com.ixvalio.antecipadosdk.Interfaces;

/**
 * Avisa quando os dados de um adapter mudam.
 */
public interface ANAdapterChanged {

    void onEmpty(boolean isEmpty);
}

package com.ixvalio.antecipadosdk.Interfaces;

import java.util.List;

/**
 * Retorno do pedido de permissões: todas concedidas, ou a lista das negadas.
 */
public interface ANPermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(List<String> permissions);
}

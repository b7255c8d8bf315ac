package com.ixvalio.antecipadosdk.Enums;

/**
 * Tipo de um envio na fila: um documento novo ou o reenvio de um que falhou.
 */
public enum EnumUploadType {
    NEW,
    RESEND
}

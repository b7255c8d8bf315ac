package com.ixvalio.antecipadosdk.Enums;

/**
 * Situação de um documento enviado: OTHER ainda está só no aparelho, VERIFIED foi aceito e
 * WAITINGPARTNER aguarda o parceiro.
 */
public enum EnumDocumentStatus {
    OTHER,
    VERIFIED,
    WAITINGPARTNER
}

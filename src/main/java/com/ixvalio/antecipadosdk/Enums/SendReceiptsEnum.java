package com.ixvalio.antecipadosdk.Enums;

/**
 * Para quem os cupons fiscais enviados são mandados.
 */
public enum SendReceiptsEnum implements ParcelableEnum {
    ANTECIPADO,
    PARTNER;

    public static final Creator<SendReceiptsEnum> CREATOR = new ParcelableEnumCreator<>(SendReceiptsEnum.class);
}

package com.ixvalio.antecipadosdk.Enums;

/**
 * Para quais documentos a campanha pede a identificação do vendedor.
 */
public enum HasSellerIncentiveEnum implements ParcelableEnum {
    ELECTRONIC_INVOICE_ONLY,
    ALL;

    public static final Creator<HasSellerIncentiveEnum> CREATOR = new ParcelableEnumCreator<>(HasSellerIncentiveEnum.class);
}

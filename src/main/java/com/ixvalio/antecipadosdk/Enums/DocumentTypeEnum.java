package com.ixvalio.antecipadosdk.Enums;

/**
 * Tipo de benefício que a campanha gera.
 */
public enum DocumentTypeEnum implements ParcelableEnum {
    COUPON,
    LOTTERY_NUMBER,
    PRIZE_GIVING;

    public static final Creator<DocumentTypeEnum> CREATOR = new ParcelableEnumCreator<>(DocumentTypeEnum.class);
}

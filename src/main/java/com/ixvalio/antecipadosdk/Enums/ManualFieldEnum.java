package com.ixvalio.antecipadosdk.Enums;

/**
 * Campo do cupom fiscal que a pessoa preenche à mão.
 */
public enum ManualFieldEnum implements ParcelableEnum {
    DATE,
    NUMBER,
    STORE_DOCUMENT,
    STORE_NAME,
    VALUE;

    public static final Creator<ManualFieldEnum> CREATOR = new ParcelableEnumCreator<>(ManualFieldEnum.class);
}

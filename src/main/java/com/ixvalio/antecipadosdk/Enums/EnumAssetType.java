package com.ixvalio.antecipadosdk.Enums;

/**
 * Tipo de um arquivo (asset) da campanha, como o número que vem da API.
 */
public enum EnumAssetType {

    BANNER(1),
    SELLER_IDENTIFY(2);

    private final int value;

    EnumAssetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Three fiscal document kinds, each with a readable label from getValue; they are parcelled by
 * constant name, not by label.
 */
package com.ixvalio.antecipadosdk.Enums;

/**
 * Tipos de documento fiscal aceitos numa campanha.
 */
public enum EnumInputTypes implements ParcelableEnum {

    NFE("NF-e"),
    NFCE("NFC-e"),
    RECEIPT("Cupom Fiscal");

    private final String value;

    EnumInputTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static final Creator<EnumInputTypes> CREATOR = new ParcelableEnumCreator<>(EnumInputTypes.class);
}

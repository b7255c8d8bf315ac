package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tipos de documento fiscal aceitos numa campanha.
 */
public enum EnumInputTypes implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<EnumInputTypes> CREATOR = new ParcelableEnumCreator<>(EnumInputTypes.class);
}

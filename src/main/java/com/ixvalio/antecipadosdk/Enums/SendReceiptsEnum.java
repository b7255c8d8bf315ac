package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Para quem os cupons fiscais enviados são mandados.
 */
public enum SendReceiptsEnum implements Parcelable {
    ANTECIPADO,
    PARTNER;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<SendReceiptsEnum> CREATOR = new ParcelableEnumCreator<>(SendReceiptsEnum.class);
}

package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Câmera usada pela campanha: a foto do cupom ou a leitura da nota eletrônica.
 */
public enum CameraTypeEnum implements Parcelable {
    CLIENT,
    ELECTRONIC;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<CameraTypeEnum> CREATOR = new ParcelableEnumCreator<>(CameraTypeEnum.class);
}

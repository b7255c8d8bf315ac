package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Campo do cupom fiscal que a pessoa preenche à mão.
 */
public enum ManualFieldEnum implements Parcelable {
    DATE,
    NUMBER,
    STORE_DOCUMENT,
    STORE_NAME,
    VALUE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<ManualFieldEnum> CREATOR = new ParcelableEnumCreator<>(ManualFieldEnum.class);
}

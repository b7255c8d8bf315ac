package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Um enum Parcelable, escrito no Parcel pelo nome; ParcelableEnumCreator o lê de volta.
 */
public interface ParcelableEnum extends Parcelable {

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((Enum<?>) this).name());
    }
}

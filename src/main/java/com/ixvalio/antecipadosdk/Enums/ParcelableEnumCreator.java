/*
 * Rebuilds an enum constant from the name ParcelableEnum writes; newArray uses reflection because
 * Java cannot create a generic array directly.
 */
package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * CREATOR dos enums Parcelable, que se escrevem no Parcel pelo nome.
 */
public class ParcelableEnumCreator<E extends Enum<E>> implements Parcelable.Creator<E> {

    private final Class<E> type;

    public ParcelableEnumCreator(Class<E> type) {
        this.type = type;
    }

    @Override
    public E createFromParcel(Parcel in) {
        // An unknown name makes Enum.valueOf throw IllegalArgumentException, and a null name
        // throws NullPointerException.
        return Enum.valueOf(type, in.readString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E[] newArray(int size) {
        return (E[]) Array.newInstance(type, size);
    }
}

/*
 * Parcelable and Serializable type for a partner link that holds no fields, so parcelling it
 * writes nothing.
 */
package com.ixvalio.antecipadosdk.Model.API;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Ligação da campanha com um parceiro.
 */
public class PartnerConnection implements Parcelable, Serializable {

    /**
     * Reads nothing, matching writeToParcel, so the parcel position stays where the next value
     * begins.
     */
    private PartnerConnection(Parcel in) {
    }

    public static final Creator<PartnerConnection> CREATOR = new Creator<PartnerConnection>() {
        @Override
        public PartnerConnection createFromParcel(Parcel in) {
            return new PartnerConnection(in);
        }

        @Override
        public PartnerConnection[] newArray(int size) {
            return new PartnerConnection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

package com.ixvalio.antecipadosdk.Model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Ligação da campanha com um parceiro: se está ativa e o endereço dele.
 */
public class PartnerConnection implements Parcelable, Serializable {

    @Expose
    private boolean enabled;

    @Expose
    private String url;

    /**
     * Reads in the order writeToParcel writes: enabled, url.
     */
    private PartnerConnection(Parcel in) {
        enabled = in.readByte() != 0x00;
        url = in.readString();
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
        dest.writeByte((byte) (enabled ? 0x01 : 0x00));
        dest.writeString(url);
    }
}

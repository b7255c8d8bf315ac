/*
 * Holds a partner's id and name, marked with @Expose for Gson and carried between components
 * either as a Parcel or by Java serialization. CREATOR rebuilds it through the private
 * constructor, which reads the fields in the same order writeToParcel writes them. equals and
 * hashCode compare the two values, so equal partners from different sources match.
 */
package com.ixvalio.antecipadosdk.Model.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Parceiro que realiza a campanha.
 */
public class Partner implements Parcelable, Serializable {

    @Expose
    private int id;

    @Expose
    private String name;

    /**
     * Reads in the order writeToParcel writes: id, name.
     */
    private Partner(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * Campaign.equals compares partners with this, so it compares their values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Partner partner = (Partner) o;
        return id == partner.id && (name != null ? name.equals(partner.name) : partner.name == null);
    }

    @Override
    public int hashCode() {
        // Combines both fields so equal partners hash alike. For example, id 5 with a null name
        // gives 31 * 5 + 0 = 155.
        return 31 * id + (name != null ? name.hashCode() : 0);
    }
}

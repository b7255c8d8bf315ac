package com.ixvalio.antecipadosdk.Model.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Arquivo da campanha (banner, imagem do vendedor): o tipo (EnumAssetType.getValue) e o nome do
 * arquivo no servidor.
 */
public class AssetsCampaign implements Parcelable, Serializable {

    @Expose
    private int type;

    @Expose
    private String filename;

    /**
     * Reads in the order writeToParcel writes: type, filename.
     */
    private AssetsCampaign(Parcel in) {
        type = in.readInt();
        filename = in.readString();
    }

    public static final Creator<AssetsCampaign> CREATOR = new Creator<AssetsCampaign>() {
        @Override
        public AssetsCampaign createFromParcel(Parcel in) {
            return new AssetsCampaign(in);
        }

        @Override
        public AssetsCampaign[] newArray(int size) {
            return new AssetsCampaign[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filename);
    }

    /**
     * Campaign.equals compares the asset lists with this, so it compares their values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AssetsCampaign asset = (AssetsCampaign) o;
        return type == asset.type && (filename != null ? filename.equals(asset.filename) : asset.filename == null);
    }

    @Override
    public int hashCode() {
        return 31 * type + (filename != null ? filename.hashCode() : 0);
    }
}

package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Para quais documentos a campanha pede a identificação do vendedor.
 */
public enum HasSellerIncentiveEnum implements Parcelable {
    ELECTRONIC_INVOICE_ONLY,
    ALL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<HasSellerIncentiveEnum> CREATOR = new ParcelableEnumCreator<>(HasSellerIncentiveEnum.class);
}

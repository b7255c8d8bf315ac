package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tipo de benefício que a campanha gera.
 */
public enum DocumentTypeEnum implements Parcelable {
    COUPON,
    LOTTERY_NUMBER,
    PRIZE_GIVING;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<DocumentTypeEnum> CREATOR = new ParcelableEnumCreator<>(DocumentTypeEnum.class);
}

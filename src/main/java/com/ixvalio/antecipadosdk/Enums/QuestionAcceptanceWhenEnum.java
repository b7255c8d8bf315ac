package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quando a pessoa deve aceitar a pergunta da campanha.
 */
public enum QuestionAcceptanceWhenEnum implements Parcelable {
    FIRST_ACCESS,
    EVERY_DOCUMENT;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<QuestionAcceptanceWhenEnum> CREATOR = new ParcelableEnumCreator<>(QuestionAcceptanceWhenEnum.class);
}

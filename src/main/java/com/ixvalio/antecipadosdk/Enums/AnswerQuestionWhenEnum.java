package com.ixvalio.antecipadosdk.Enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quando a pessoa responde a pergunta da campanha: antes ou depois de enviar o documento.
 */
public enum AnswerQuestionWhenEnum implements Parcelable {
    BEFORE_SEND,
    AFTER_SEND;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<AnswerQuestionWhenEnum> CREATOR = new ParcelableEnumCreator<>(AnswerQuestionWhenEnum.class);
}

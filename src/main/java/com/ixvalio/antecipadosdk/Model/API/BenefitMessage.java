/*
 * Campaign message for one benefit type, read by Gson and carried between Android components as a
 * Parcelable; the type enum and the message text are its only state.
 */
package com.ixvalio.antecipadosdk.Model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvalio.antecipadosdk.Enums.DocumentTypeEnum;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Mensagem que a campanha mostra para um tipo de benefício.
 */
public class BenefitMessage implements Parcelable, Serializable {

    @Expose
    private DocumentTypeEnum type;

    @Expose
    private String message;

    /**
     * Reads in the order writeToParcel writes: type, message.
     */
    private BenefitMessage(Parcel in) {
        type = in.readParcelable(DocumentTypeEnum.class.getClassLoader());
        message = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<BenefitMessage> CREATOR = new Creator<BenefitMessage>() {
        @Override
        public BenefitMessage createFromParcel(Parcel in) {
            return new BenefitMessage(in);
        }

        @Override
        public BenefitMessage[] newArray(int size) {
            return new BenefitMessage[size];
        }
    };

    public DocumentTypeEnum getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the enum's class name before its name string, so the reader must
        // pass a class loader that knows DocumentTypeEnum.
        dest.writeParcelable(type, flags);
        dest.writeString(message);
    }
}

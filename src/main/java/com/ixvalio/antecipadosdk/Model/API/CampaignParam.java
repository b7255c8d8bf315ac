/*
 * Carries one campaign's configuration: accepted input and document types, data provider names,
 * many boolean flags, two strings, an advertising count, several enum choices, benefit messages
 * and a partner connection. Gson fills it from JSON through its exposed fields. Android components
 * pass it to each other as a Parcelable, and writeToParcel and the Parcel constructor mirror each
 * other field for field. Because it also implements Serializable, it can go through Java
 * serialization as well. getBenefitMessageByType is the only method with logic; it looks up a
 * message in the benefitMessages list.
 */
package com.ixvalio.antecipadosdk.Model.API;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvalio.antecipadosdk.Enums.AnswerQuestionWhenEnum;
import com.ixvalio.antecipadosdk.Enums.CameraTypeEnum;
import com.ixvalio.antecipadosdk.Enums.DocumentTypeEnum;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Enums.ManualFieldEnum;
import com.ixvalio.antecipadosdk.Enums.SendReceiptsEnum;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CampaignParam implements Parcelable, Serializable {

    /**
     * No field carries SerializedName, so under Gson's default naming policy each JSON key is the
     * field name exactly as spelled, including recepiptManualFields and ixvalio.
     */
    @Expose
    private int id;

    @Expose
    private List<EnumInputTypes> inputTypes;

    @Expose
    private List<String> dataProviders;

    @Expose
    private List<DocumentTypeEnum> type;

    @Expose
    private boolean sendSmsProtocol;

    @Expose
    private boolean sendSmsVerified;

    @Expose
    private boolean onlyAgeOfMajority;

    @Expose
    private String onlyFromState;

    @Expose
    private List<ManualFieldEnum> recepiptManualFields;

    @Expose
    private boolean syncResponseAppReceipts;

    @Expose
    private boolean showUpdateAccountButton;

    @Expose
    private SendReceiptsEnum sendReceiptsTo;

    @Expose
    private boolean validateBirthdateLogin;

    @Expose
    private AnswerQuestionWhenEnum answerQuestionWhen;

    @Expose
    private String protocolEndMessage;

    @Expose
    private boolean askPartnerPaymentType;

    @Expose
    private boolean allowStartWithQRCode;

    @Expose
    private boolean hasSurvey;

    @Expose
    private boolean showLoyaltyButton;

    /**
     * A plain int that crosses the Parcel through writeInt and readInt. Gson leaves it at 0 when
     * the key is absent.
     */
    @Expose
    private int numberAdvertising;

    @Expose
    private boolean allowSkipAdvertising;

    @Expose
    private CameraTypeEnum cameraType;

    @Expose
    private List<BenefitMessage> benefitMessages;

    /**
     * The Parcel carries this as one nested Parcelable, the very last value written and read.
     */
    @Expose
    private PartnerConnection ixvalio;


    /**
     * Rebuilds an instance from a Parcel by reading values in exactly the order writeToParcel
     * wrote them. A Parcel has no field tags, so adding, removing or reordering a field on only
     * one side shifts every later read and corrupts the result. Booleans come back from single
     * bytes, where any nonzero byte means true. Typed lists are rebuilt with each element type's
     * CREATOR, and single enum-like values come back through readParcelable with that type's class
     * loader.
     */
    private CampaignParam(Parcel in) {
        id = in.readInt();
        // A list that writeTypedList wrote as null comes back here as null, not as an empty list.
        inputTypes = in.createTypedArrayList(EnumInputTypes.CREATOR);
        dataProviders = in.createStringArrayList();
        type = in.createTypedArrayList(DocumentTypeEnum.CREATOR);
        sendSmsProtocol = in.readByte() != 0x00;
        sendSmsVerified = in.readByte() != 0x00;
        onlyAgeOfMajority = in.readByte() != 0x00;
        onlyFromState = in.readString();
        recepiptManualFields = in.createTypedArrayList(ManualFieldEnum.CREATOR);
        syncResponseAppReceipts = in.readByte() != 0x00;
        showUpdateAccountButton = in.readByte() != 0x00;
        // readParcelable first reads the class name that writeParcelable stored, so a null written
        // on the other side is read back as null.
        sendReceiptsTo = in.readParcelable(SendReceiptsEnum.class.getClassLoader());
        validateBirthdateLogin = in.readByte() != 0x00;
        answerQuestionWhen = in.readParcelable(AnswerQuestionWhenEnum.class.getClassLoader());
        protocolEndMessage = in.readString();
        askPartnerPaymentType = in.readByte() != 0x00;
        allowStartWithQRCode = in.readByte() != 0x00;
        hasSurvey = in.readByte() != 0x00;
        showLoyaltyButton = in.readByte() != 0x00;
        numberAdvertising = in.readInt();
        allowSkipAdvertising = in.readByte() != 0x00;
        cameraType = in.readParcelable(CameraTypeEnum.class.getClassLoader());
        benefitMessages = in.createTypedArrayList(BenefitMessage.CREATOR);
        ixvalio = in.readParcelable(PartnerConnection.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields here is the wire format that the Parcel constructor reads back, so
        // both methods must keep the same sequence.
        dest.writeInt(id);
        dest.writeTypedList(inputTypes);
        dest.writeStringList(dataProviders);
        dest.writeTypedList(type);
        // Each boolean takes one byte, 1 for true and 0 for false, to match the reader's test
        // against zero.
        dest.writeByte((byte) (sendSmsProtocol ? 0x01 : 0x00));
        dest.writeByte((byte) (sendSmsVerified ? 0x01 : 0x00));
        dest.writeByte((byte) (onlyAgeOfMajority ? 0x01 : 0x00));
        dest.writeString(onlyFromState);
        dest.writeTypedList(recepiptManualFields);
        dest.writeByte((byte) (syncResponseAppReceipts ? 0x01 : 0x00));
        dest.writeByte((byte) (showUpdateAccountButton ? 0x01 : 0x00));
        // The incoming flags are passed on so that nested Parcelables write under the same context
        // as this object.
        dest.writeParcelable(sendReceiptsTo, flags);
        dest.writeByte((byte) (validateBirthdateLogin ? 0x01 : 0x00));
        dest.writeParcelable(answerQuestionWhen, flags);
        dest.writeString(protocolEndMessage);
        dest.writeByte((byte) (askPartnerPaymentType ? 0x01 : 0x00));
        dest.writeByte((byte) (allowStartWithQRCode ? 0x01 : 0x00));
        dest.writeByte((byte) (hasSurvey ? 0x01 : 0x00));
        dest.writeByte((byte) (showLoyaltyButton ? 0x01 : 0x00));
        dest.writeInt(numberAdvertising);
        dest.writeByte((byte) (allowSkipAdvertising ? 0x01 : 0x00));
        dest.writeParcelable(cameraType, flags);
        dest.writeTypedList(benefitMessages);
        dest.writeParcelable(ixvalio, flags);
    }

    /**
     * Android finds this static field by name when it recreates instances, so it must stay public,
     * static, final and named CREATOR, even though nothing in this class reads it.
     */
    @SuppressWarnings("unused")
    public static final Creator<CampaignParam> CREATOR = new Creator<CampaignParam>() {
        @Override
        public CampaignParam createFromParcel(Parcel in) {
            return new CampaignParam(in);
        }

        @Override
        public CampaignParam[] newArray(int size) {
            return new CampaignParam[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<EnumInputTypes> getInputTypes() {
        return inputTypes;
    }

    public void setInputTypes(List<EnumInputTypes> inputTypes) {
        this.inputTypes = inputTypes;
    }

    public List<String> getDataProviders() {
        return dataProviders;
    }

    public void setDataProviders(List<String> dataProviders) {
        this.dataProviders = dataProviders;
    }

    public List<DocumentTypeEnum> getType() {
        return type;
    }

    public void setType(List<DocumentTypeEnum> type) {
        this.type = type;
    }

    public boolean isSendSmsProtocol() {
        return sendSmsProtocol;
    }

    public void setSendSmsProtocol(boolean sendSmsProtocol) {
        this.sendSmsProtocol = sendSmsProtocol;
    }

    public boolean isSendSmsVerified() {
        return sendSmsVerified;
    }

    public void setSendSmsVerified(boolean sendSmsVerified) {
        this.sendSmsVerified = sendSmsVerified;
    }

    public boolean isOnlyAgeOfMajority() {
        return onlyAgeOfMajority;
    }

    public void setOnlyAgeOfMajority(boolean onlyAgeOfMajority) {
        this.onlyAgeOfMajority = onlyAgeOfMajority;
    }

    public String getOnlyFromState() {
        return onlyFromState;
    }

    public void setOnlyFromState(String onlyFromState) {
        this.onlyFromState = onlyFromState;
    }

    public List<ManualFieldEnum> getRecepiptManualFields() {
        return recepiptManualFields;
    }

    public void setRecepiptManualFields(List<ManualFieldEnum> recepiptManualFields) {
        this.recepiptManualFields = recepiptManualFields;
    }

    public boolean isSyncResponseAppReceipts() {
        return syncResponseAppReceipts;
    }

    public void setSyncResponseAppReceipts(boolean syncResponseAppReceipts) {
        this.syncResponseAppReceipts = syncResponseAppReceipts;
    }

    public boolean isShowUpdateAccountButton() {
        return showUpdateAccountButton;
    }

    public void setShowUpdateAccountButton(boolean showUpdateAccountButton) {
        this.showUpdateAccountButton = showUpdateAccountButton;
    }

    public SendReceiptsEnum getSendReceiptsTo() {
        return sendReceiptsTo;
    }

    public void setSendReceiptsTo(SendReceiptsEnum sendReceiptsTo) {
        this.sendReceiptsTo = sendReceiptsTo;
    }

    public boolean isValidateBirthdateLogin() {
        return validateBirthdateLogin;
    }

    public void setValidateBirthdateLogin(boolean validateBirthdateLogin) {
        this.validateBirthdateLogin = validateBirthdateLogin;
    }

    public AnswerQuestionWhenEnum getAnswerQuestionWhen() {
        return answerQuestionWhen;
    }

    public void setAnswerQuestionWhen(AnswerQuestionWhenEnum answerQuestionWhen) {
        this.answerQuestionWhen = answerQuestionWhen;
    }

    public String getProtocolEndMessage() {
        return protocolEndMessage;
    }

    public void setProtocolEndMessage(String protocolEndMessage) {
        this.protocolEndMessage = protocolEndMessage;
    }

    public boolean isAskPartnerPaymentType() {
        return askPartnerPaymentType;
    }

    public void setAskPartnerPaymentType(boolean askPartnerPaymentType) {
        this.askPartnerPaymentType = askPartnerPaymentType;
    }

    public boolean isAllowStartWithQRCode() {
        return allowStartWithQRCode;
    }

    public void setAllowStartWithQRCode(final boolean allowStartWithQRCode) {
        this.allowStartWithQRCode = allowStartWithQRCode;
    }

    public boolean isHasSurvey() {
        return hasSurvey;
    }

    public void setHasSurvey(boolean hasSurvey) {
        this.hasSurvey = hasSurvey;
    }

    public boolean isShowLoyaltyButton() {
        return showLoyaltyButton;
    }

    public void setShowLoyaltyButton(boolean showLoyaltyButton) {
        this.showLoyaltyButton = showLoyaltyButton;
    }

    public int getNumberAdvertising() {
        return numberAdvertising;
    }

    public void setNumberAdvertising(int numberAdvertising) {
        this.numberAdvertising = numberAdvertising;
    }

    public boolean isAllowSkipAdvertising() {
        return allowSkipAdvertising;
    }

    public void setAllowSkipAdvertising(boolean allowSkipAdvertising) {
        this.allowSkipAdvertising = allowSkipAdvertising;
    }

    public CameraTypeEnum getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraTypeEnum cameraType) {
        this.cameraType = cameraType;
    }

    public List<BenefitMessage> getBenefitMessages() {
        return benefitMessages;
    }

    public void setBenefitMessages(List<BenefitMessage> benefitMessages) {
        this.benefitMessages = benefitMessages;
    }

    /**
     * Scans benefitMessages in order and returns the message of the first entry whose type equals
     * the argument, so later entries with the same type are never reached. If no entry matches,
     * the method returns an empty string rather than null. For example, with entries [A:"x",
     * B:"y", A:"z"], asking for A gives "x", and asking for a type that is not present gives "".
     */
    public String getBenefitMessageByType(DocumentTypeEnum type) {
        for (BenefitMessage benefitMessage : benefitMessages) {
            // Calling equals on the argument compares it with each entry's type, so an entry whose
            // type is null simply does not match.
            if (type.equals(benefitMessage.getType())) {
                return benefitMessage.getMessage();
            }
        }
        return "";
    }

    public PartnerConnection getIxvalio() {
        return ixvalio;
    }

    public void setIxvalio(PartnerConnection ixvalio) {
        this.ixvalio = ixvalio;
    }
}

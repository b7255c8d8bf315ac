/*
 * Campaign data model as the SDK receives it and passes it between Android components. Every field
 * carries @Expose, so a Gson instance set to require that annotation reads and writes all of them,
 * and the same fields travel through a Parcel in one fixed order shared by writeToParcel and the
 * private Parcel constructor. Besides plain accessors, the class derives display values: a
 * localized end-date line, banner and seller-identify image URIs picked from the asset list
 * through AntecipadoConfig, and checks on which input types the campaign accepts. Equality and
 * hashing use one shared subset of the fields.
 */
package com.ixvalio.antecipadosdk.Model.Entity;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvalio.androidcommon.helpers.DateHelper;
import com.ixvalio.antecipadosdk.AntecipadoConfig;
import com.ixvalio.antecipadosdk.Enums.EnumAssetType;
import com.ixvalio.antecipadosdk.Enums.EnumInputTypes;
import com.ixvalio.antecipadosdk.Enums.HasSellerIncentiveEnum;
import com.ixvalio.antecipadosdk.Enums.QuestionAcceptanceWhenEnum;
import com.ixvalio.antecipadosdk.Utils.ANLog;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Campaign implements Parcelable, Serializable {

    /**
     * Fixed stream version for Java serialization; objects written by a class whose
     * serialVersionUID differs fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Android rebuilds parcelled instances through this static CREATOR; createFromParcel hands the
     * Parcel to the private constructor, which must read fields in the exact order writeToParcel
     * wrote them.
     */
    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    @Expose
    private int id;

    @Expose
    private String title;

    @Expose
    private String description;

    @Expose
    private String endDescription;

    @Expose
    private Date startDate;

    @Expose
    private Date endDate;

    @Expose
    private String link;

    @Expose
    private String authorizationNumber;
    @Expose
    private Partner partner;

    @Expose
    private List<AssetsCampaign> assets;

    @Expose
    private List<EnumInputTypes> inputTypes;

    @Expose
    private String question;

    @Expose
    private String questionPositiveAnswer;

    @Expose
    private String questionNegativeAnswer;

    @Expose
    private boolean prizeGivingCampaignShow;

    @Expose
    private String prizeGivingCampaignMessage;

    @Expose
    private String prizeGivingCampaign;

    @Expose
    private boolean onlyAgeOfMajority;

    @Expose
    private boolean ended;

    /**
     * Explicit false is the same as the primitive default; the Parcel constructor overwrites it
     * with the stored byte.
     */
    @Expose
    private boolean participating = false;

    @Expose
    private boolean archived;

    @Expose
    private boolean isPrizeGivingCampaign;

    /**
     * Stored as float while setDistance takes a long, so the argument is widened on assignment;
     * above 2^24 not every long is representable, e.g. 16777217 is stored as 16777216.
     */
    @Expose
    private float distance;

    @Expose
    private List<String> type;

    /**
     * Final and without a setter, like questionAcceptance and hasSellerIncentive; within this
     * class only the Parcel constructor assigns these three.
     */
    @Expose
    private final QuestionAcceptanceWhenEnum questionAcceptanceWhen;

    @Expose
    private final String questionAcceptance;

    @Expose
    private final HasSellerIncentiveEnum hasSellerIncentive;

    /**
     * Parcels are positional: each write here has a matching read in the Parcel constructor at the
     * same index, so adding, removing or reordering a field means editing both methods together or
     * later fields are read as the wrong type. Booleans go out as one byte each, 1 for true and 0
     * for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.endDescription);
        // Dates are written as Serializable objects, so a null date round-trips as null.
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeString(this.link);
        dest.writeString(this.authorizationNumber);
        dest.writeParcelable(this.partner, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.assets);
        dest.writeTypedList(this.inputTypes);
        dest.writeString(this.question);
        dest.writeString(this.questionPositiveAnswer);
        dest.writeString(this.questionNegativeAnswer);
        dest.writeByte((byte) (this.prizeGivingCampaignShow ? 1 : 0));
        dest.writeString(this.prizeGivingCampaignMessage);
        dest.writeString(this.prizeGivingCampaign);
        dest.writeByte((byte) (this.onlyAgeOfMajority ? 1 : 0));
        dest.writeByte((byte) (this.ended ? 1 : 0));
        dest.writeByte((byte) (this.archived ? 1 : 0));
        dest.writeByte((byte) (this.isPrizeGivingCampaign ? 1 : 0));
        dest.writeFloat(this.distance);
        dest.writeStringList(this.type);
        // participating is written after the type list rather than in declaration order; the
        // constructor reads it at the same position, so the two must stay aligned.
        dest.writeByte((byte) (this.participating ? 1 : 0));
        dest.writeParcelable(this.questionAcceptanceWhen, flags);
        dest.writeString(this.questionAcceptance);
        dest.writeParcelable(this.hasSellerIncentive, flags);
    }

    /**
     * Reached only through CREATOR, which keeps Parcel-based construction inside this class.
     */
    private Campaign(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.endDescription = in.readString();
        this.startDate = (Date) in.readSerializable();
        this.endDate = (Date) in.readSerializable();
        this.link = in.readString();
        this.authorizationNumber = in.readString();
        // Nested Parcelables need a class loader that can load their class, so the loader of
        // Partner, or of the enum for the later fields, is passed.
        this.partner = in.readParcelable(Partner.class.getClassLoader());
        this.assets = in.createTypedArrayList(AssetsCampaign.CREATOR);
        this.inputTypes = in.createTypedArrayList(EnumInputTypes.CREATOR);
        this.question = in.readString();
        this.questionPositiveAnswer = in.readString();
        this.questionNegativeAnswer = in.readString();
        // Any nonzero byte means true, matching the 1/0 bytes written by writeToParcel.
        this.prizeGivingCampaignShow = in.readByte() != 0;
        this.prizeGivingCampaignMessage = in.readString();
        this.prizeGivingCampaign = in.readString();
        this.onlyAgeOfMajority = in.readByte() != 0;
        this.ended = in.readByte() != 0;
        this.archived = in.readByte() != 0;
        this.isPrizeGivingCampaign = in.readByte() != 0;
        this.distance = in.readFloat();
        this.type = in.createStringArrayList();
        this.participating = in.readByte() != 0;
        this.questionAcceptanceWhen = in.readParcelable(QuestionAcceptanceWhenEnum.class.getClassLoader());
        this.questionAcceptance = in.readString();
        this.hasSellerIncentive = in.readParcelable(HasSellerIncentiveEnum.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds a user-facing line from the private end date: the text "Promoção válida até" followed
     * by the date as day/month/year and 24-hour time. It returns an empty string when there is no
     * end date, and also when DateHelper throws; the exception is then logged as an ERROR under
     * the tag "Campaign".
     */
    public String getEndDateDescription() {
        if (this.getEndDate() == null)
            return "";

        try {
            String strDate = DateHelper.convertStringFromDate(this.getEndDate(), "dd/MM/yyyy HH:mm");
            return "Promoção válida até " + strDate;
        } catch (Exception ex) {
            ANLog.createLog(ANLog.LogType.ERROR, "Campaign", "endDate", ex);
            return "";
        }
    }

    public String getEndDescription() {
        return endDescription;
    }

    public void setEndDescription(String endDescription) {
        this.endDescription = endDescription;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Private, so callers outside the class see the end date only as formatted text through
     * getEndDateDescription.
     */
    private Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getAuthorizationNumber() {
        return authorizationNumber;
    }

    public void setAuthorizationNumber(String authorizationNumber) {
        this.authorizationNumber = authorizationNumber;
    }

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }

    /**
     * Private accessor used by the two URI helpers; they iterate it directly, so a null asset list
     * makes them throw NullPointerException.
     */
    private List<AssetsCampaign> getAssets() {
        return assets;
    }

    /**
     * Scans assets in list order and stops at the first one whose type code matches the banner
     * value. If that asset has a filename, AntecipadoConfig turns it into a URL string, which is
     * parsed into a Uri. If its filename is null, the break ends the search, so a later banner
     * asset with a filename is never considered and null is returned. Null is also returned when
     * no banner asset exists.
     */
    public Uri getUrlBanner(Context context) {
        for (AssetsCampaign assetsCampaign : this.getAssets()) {
            if (assetsCampaign.getType() == EnumAssetType.BANNER.getValue()) {
                if (assetsCampaign.getFilename() != null) {
                    return Uri.parse(AntecipadoConfig.getUrlForCampaignAsset(context, assetsCampaign.getFilename()));
                } else
                    break;
            }
        }

        return null;
    }

    /**
     * Same first-match rule as getUrlBanner, applied to the seller-identify asset type: a first
     * match with a null filename yields null even if another matching asset follows.
     */
    public Uri getRequestSellerImageUrl(Context context) {
        for (AssetsCampaign assetsCampaign : this.getAssets()) {
            if (assetsCampaign.getType() == EnumAssetType.SELLER_IDENTIFY.getValue()) {
                if (assetsCampaign.getFilename() != null) {
                    return Uri.parse(AntecipadoConfig.getUrlForCampaignAsset(context, assetsCampaign.getFilename()));
                } else
                    break;
            }
        }

        return null;
    }

    public void setAssets(List<AssetsCampaign> assets) {
        this.assets = assets;
    }

    private List<EnumInputTypes> getInputTypes() {
        return inputTypes;
    }

    public void setInputTypes(List<EnumInputTypes> inputTypes) {
        this.inputTypes = inputTypes;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionPositiveAnswer() {
        return questionPositiveAnswer;
    }

    public void setQuestionPositiveAnswer(String questionPositiveAnswer) {
        this.questionPositiveAnswer = questionPositiveAnswer;
    }

    public String getQuestionNegativeAnswer() {
        return questionNegativeAnswer;
    }

    public void setQuestionNegativeAnswer(String questionNegativeAnswer) {
        this.questionNegativeAnswer = questionNegativeAnswer;
    }

    /**
     * True only for a non-null, non-empty question; a string of just spaces still counts as a
     * question.
     */
    public boolean hasQuestion() {
        return this.question != null && !this.question.isEmpty();
    }

    public boolean isPrizeGivingCampaignShow() {
        return prizeGivingCampaignShow;
    }

    public void setPrizeGivingCampaignShow(boolean prizeGivingCampaignShow) {
        this.prizeGivingCampaignShow = prizeGivingCampaignShow;
    }

    public String getPrizeGivingCampaignMessage() {
        return prizeGivingCampaignMessage;
    }

    public void setPrizeGivingCampaignMessage(String prizeGivingCampaignMessage) {
        this.prizeGivingCampaignMessage = prizeGivingCampaignMessage;
    }

    public String getPrizeGivingCampaign() {
        return prizeGivingCampaign;
    }

    public void setPrizeGivingCampaign(String prizeGivingCampaign) {
        this.prizeGivingCampaign = prizeGivingCampaign;
    }

    public boolean isOnlyAgeOfMajority() {
        return onlyAgeOfMajority;
    }

    public void setOnlyAgeOfMajority(boolean onlyAgeOfMajority) {
        this.onlyAgeOfMajority = onlyAgeOfMajority;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean isPrizeGivingCampaign() {
        return isPrizeGivingCampaign;
    }

    public void setIsPrizeGivingCampaign(boolean isPrizeGivingCampaign) {
        this.isPrizeGivingCampaign = isPrizeGivingCampaign;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * Linear scan that returns true at the first RECEIPT entry; an empty list gives false, and a
     * null list throws NullPointerException.
     */
    public boolean hasInputTypeReceipt() {
        for (EnumInputTypes enumInputTypes : this.getInputTypes()) {
            if (enumInputTypes == EnumInputTypes.RECEIPT)
                return true;
        }

        return false;
    }

    /**
     * Either of the two electronic kinds is enough, e.g. a list holding only NFE returns true;
     * empty gives false, and null throws as in hasInputTypeReceipt.
     */
    public boolean hasInputTypeEletronic() {
        for (EnumInputTypes enumInputTypes : this.getInputTypes()) {
            if (enumInputTypes == EnumInputTypes.NFCE || enumInputTypes == EnumInputTypes.NFE)
                return true;
        }

        return false;
    }

    public boolean isParticipating() {
        return participating;
    }

    public void setParticipating(boolean participating) {
        this.participating = participating;
    }

    /**
     * Zero tells the framework the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares id, the text fields, both dates, partner, assets, inputTypes and four flags
     * (prizeGivingCampaignShow, onlyAgeOfMajority, ended, isPrizeGivingCampaign). participating,
     * archived, distance, type and the three final fields are not compared, so two campaigns
     * differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain
        // Campaign.
        if (o == null || getClass() != o.getClass()) return false;

        Campaign campaign = (Campaign) o;

        if (id != campaign.id) return false;
        if (prizeGivingCampaignShow != campaign.prizeGivingCampaignShow) return false;
        if (onlyAgeOfMajority != campaign.onlyAgeOfMajority) return false;
        if (ended != campaign.ended) return false;
        if (isPrizeGivingCampaign != campaign.isPrizeGivingCampaign) return false;
        if (title != null ? !title.equals(campaign.title) : campaign.title != null) return false;
        if (description != null ? !description.equals(campaign.description) : campaign.description != null)
            return false;
        if (endDescription != null ? !endDescription.equals(campaign.endDescription) : campaign.endDescription != null)
            return false;
        if (startDate != null ? !startDate.equals(campaign.startDate) : campaign.startDate != null)
            return false;
        if (endDate != null ? !endDate.equals(campaign.endDate) : campaign.endDate != null)
            return false;
        if (link != null ? !link.equals(campaign.link) : campaign.link != null) return false;
        if (authorizationNumber != null ? !authorizationNumber.equals(campaign.authorizationNumber) : campaign.authorizationNumber != null)
            return false;
        if (partner != null ? !partner.equals(campaign.partner) : campaign.partner != null)
            return false;
        // List equality is element by element in order and relies on the elements' own equals, so
        // the same assets in a different order are unequal.
        if (assets != null ? !assets.equals(campaign.assets) : campaign.assets != null) return false;
        if (inputTypes != null ? !inputTypes.equals(campaign.inputTypes) : campaign.inputTypes != null)
            return false;
        if (question != null ? !question.equals(campaign.question) : campaign.question != null)
            return false;
        if (questionPositiveAnswer != null ? !questionPositiveAnswer.equals(campaign.questionPositiveAnswer) : campaign.questionPositiveAnswer != null)
            return false;
        if (questionNegativeAnswer != null ? !questionNegativeAnswer.equals(campaign.questionNegativeAnswer) : campaign.questionNegativeAnswer != null)
            return false;
        if (prizeGivingCampaignMessage != null ? !prizeGivingCampaignMessage.equals(campaign.prizeGivingCampaignMessage) : campaign.prizeGivingCampaignMessage != null)
            return false;
        return prizeGivingCampaign != null ? prizeGivingCampaign.equals(campaign.prizeGivingCampaign) : campaign.prizeGivingCampaign == null;
    }

    /**
     * Folds in exactly the fields equals compares, so equal campaigns always hash alike. Each step
     * multiplies by 31 and adds a field hash, with 0 for null and 1 or 0 for a flag. For id 1,
     * title hash h and every later field null or false, the result is (31 + h) * 31^18, wrapping
     * silently on int overflow.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (endDescription != null ? endDescription.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (authorizationNumber != null ? authorizationNumber.hashCode() : 0);
        result = 31 * result + (partner != null ? partner.hashCode() : 0);
        result = 31 * result + (assets != null ? assets.hashCode() : 0);
        result = 31 * result + (inputTypes != null ? inputTypes.hashCode() : 0);
        result = 31 * result + (question != null ? question.hashCode() : 0);
        result = 31 * result + (questionPositiveAnswer != null ? questionPositiveAnswer.hashCode() : 0);
        result = 31 * result + (questionNegativeAnswer != null ? questionNegativeAnswer.hashCode() : 0);
        result = 31 * result + (prizeGivingCampaignShow ? 1 : 0);
        result = 31 * result + (prizeGivingCampaignMessage != null ? prizeGivingCampaignMessage.hashCode() : 0);
        result = 31 * result + (prizeGivingCampaign != null ? prizeGivingCampaign.hashCode() : 0);
        result = 31 * result + (onlyAgeOfMajority ? 1 : 0);
        result = 31 * result + (ended ? 1 : 0);
        result = 31 * result + (isPrizeGivingCampaign ? 1 : 0);
        return result;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getQuestionAcceptance() {
        return questionAcceptance;
    }

    public QuestionAcceptanceWhenEnum getQuestionAcceptanceWhen() {
        return questionAcceptanceWhen;
    }

    public HasSellerIncentiveEnum getHasSellerIncentive() {
        return hasSellerIncentive;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * archived travels through the Parcel but is not part of equals or hashCode.
     */
    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

}

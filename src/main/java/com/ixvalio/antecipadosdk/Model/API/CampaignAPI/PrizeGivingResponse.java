/*
 * Holds one prize-giving record parsed from JSON by Gson: benefit, campaign and prize ids and
 * names, an image flag, creation, delivery and cancellation times, and two process ids. Each
 * @SerializedName maps a JSON key onto a field whose name differs, such as campBenefitCreatedID
 * onto benefitId. Because the class is Serializable, all of its fields, the Date values included,
 * are carried along by Java serialization.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PrizeGivingResponse implements Serializable {

    /**
     * The JSON key lives in the annotation, so renaming the field keeps the mapping, but editing
     * the annotation value stops this key from being read.
     */
    @SerializedName("campBenefitCreatedID")
    @Expose
    private long benefitId;

    @SerializedName("campaignID")
    @Expose
    private long campaignId;

    @SerializedName("campaignName")
    @Expose
    private String campaignName;

    @SerializedName("prizeID")
    @Expose
    private long prizeId;

    @SerializedName("prizeName")
    @Expose
    private String prizeName;

    /**
     * A missing hasImage key leaves false, the primitive default, and missing long ids likewise
     * stay 0, so a 0 id cannot be told apart from an absent one.
     */
    @SerializedName("hasImage")
    @Expose
    private boolean hasImage;

    /**
     * The three Date fields stay null when their keys are absent, so callers must check them
     * before use.
     */
    @SerializedName("createdDateTime")
    @Expose
    private Date createdDateTime;

    @SerializedName("deliveryDateTime")
    @Expose
    private Date deliveryDateTime;

    @SerializedName("processBenefitDeliveryID")
    @Expose
    private long processBenefitDeliveryId;

    @SerializedName("processLayoutGeneratedID")
    @Expose
    private long processLayoutGeneratedId;

    @SerializedName("cancellationDateTime")
    @Expose
    private Date cancellationDateTime;

    public long getBenefitId() {
        return benefitId;
    }

    public void setBenefitId(long benefitId) {
        this.benefitId = benefitId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public long getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(long prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    /**
     * Gson fills the fields directly, so these accessors are not needed for parsing; they serve
     * code that reads or edits a record afterwards.
     */
    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public Date getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(Date deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public long getProcessBenefitDeliveryId() {
        return processBenefitDeliveryId;
    }

    public void setProcessBenefitDeliveryId(long processBenefitDeliveryId) {
        this.processBenefitDeliveryId = processBenefitDeliveryId;
    }

    public long getProcessLayoutGeneratedId() {
        return processLayoutGeneratedId;
    }

    public void setProcessLayoutGeneratedId(long processLayoutGeneratedId) {
        this.processLayoutGeneratedId = processLayoutGeneratedId;
    }

    public Date getCancellationDateTime() {
        return cancellationDateTime;
    }

    public void setCancellationDateTime(Date cancellationDateTime) {
        this.cancellationDateTime = cancellationDateTime;
    }
}

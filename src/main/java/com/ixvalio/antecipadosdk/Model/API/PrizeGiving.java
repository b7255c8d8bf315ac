/*
 * Describes one prize granted from a campaign, as Gson parses it: ids, campaign and prize names,
 * an image URL, three timestamps and two nullable process ids. It implements Serializable, so an
 * instance can go through Java serialization. Two derived checks sit on top of the raw fields:
 * hasImage looks at imageUrl, and isCanceled looks at the cancellation timestamp.
 */
package com.ixvalio.antecipadosdk.Model.API;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PrizeGiving implements Serializable {

    /**
     * Several Java names differ from their JSON keys; for example, benefitId is filled from
     * campBenefitCreatedID. Match server data by the annotation value, not the field name.
     */
    @Expose
    @SerializedName("campBenefitCreatedID")
    private long benefitId;

    @Expose
    @SerializedName("campaignID")
    private long campaignId;

    @Expose
    @SerializedName("campaignName")
    private String campaignName;

    @Expose
    @SerializedName("prizeID")
    private long prizeId;

    @Expose
    @SerializedName("prizeName")
    private String prizeName;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Date fields are parsed with whatever date handling the Gson instance is configured with, and
     * an absent key leaves the field null.
     */
    @Expose
    @SerializedName("createdDateTime")
    private Date createdDateTime;

    @Expose
    @SerializedName("deliveryDateTime")
    private Date deliveryDateTime;

    /**
     * A boxed Long rather than long, so an absent or null value stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("processBenefitDeliveryID")
    private Long processBenefitDeliveryId;

    @Expose
    @SerializedName("processLayoutGeneratedID")
    private Long processLayoutGeneratedId;

    @Expose
    @SerializedName("cancellationDateTime")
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
     * imageUrl is checked for null before it is parsed, so Uri.parse never receives null.
     */
    public boolean hasImage() {
        return imageUrl != null && Uri.parse(imageUrl) != null;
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

    public Long getProcessBenefitDeliveryId() {
        return processBenefitDeliveryId;
    }

    public void setProcessBenefitDeliveryId(Long processBenefitDeliveryId) {
        this.processBenefitDeliveryId = processBenefitDeliveryId;
    }

    public Long getProcessLayoutGeneratedId() {
        return processLayoutGeneratedId;
    }

    public void setProcessLayoutGeneratedId(Long processLayoutGeneratedId) {
        this.processLayoutGeneratedId = processLayoutGeneratedId;
    }

    public Date getCancellationDateTime() {
        return cancellationDateTime;
    }

    public void setCancellationDateTime(Date cancellationDateTime) {
        this.cancellationDateTime = cancellationDateTime;
    }

    /**
     * Derived rather than stored: a prize counts as canceled exactly when cancellationDateTime is
     * set. The result is a boxed Boolean made from a comparison, so it is never null.
     */
    public Boolean isCanceled() {
        return getCancellationDateTime() != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}

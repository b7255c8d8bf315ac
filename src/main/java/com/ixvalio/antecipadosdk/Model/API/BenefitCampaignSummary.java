/*
 * Holds one campaign's benefit totals as Gson reads or writes them as JSON: an id, a name, a type
 * code, a float balance and two benefit counts. Each field is exposed and bound to a JSON key with
 * the same spelling. The getters and setters read and write the fields directly, with no checks.
 */
package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BenefitCampaignSummary {

    /**
     * If a key is missing from the JSON, Gson leaves the field at its Java default, so the numbers
     * read as 0 and campaign reads as null.
     */
    @Expose
    @SerializedName("campaignID")
    private long campaignID;

    @Expose
    @SerializedName("campaign")
    private String campaign;

    @Expose
    @SerializedName("campaignType")
    private long campaignType;

    /**
     * This is the only float field; the ids and counts around it are longs, so only the balance
     * keeps a fractional part from the JSON.
     */
    @Expose
    @SerializedName("currentBalance")
    private float currentBalance;

    @Expose
    @SerializedName("generatedBenefits")
    private long generatedBenefits;

    @Expose
    @SerializedName("availableBenefits")
    private long availableBenefits;

    public long getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(long campaignID) {
        this.campaignID = campaignID;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public long getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(long campaignType) {
        this.campaignType = campaignType;
    }

    public float getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(float currentBalance) {
        this.currentBalance = currentBalance;
    }

    public long getGeneratedBenefits() {
        return generatedBenefits;
    }

    public void setGeneratedBenefits(long generatedBenefits) {
        this.generatedBenefits = generatedBenefits;
    }

    public long getAvailableBenefits() {
        return availableBenefits;
    }

    public void setAvailableBenefits(long availableBenefits) {
        this.availableBenefits = availableBenefits;
    }
}

/*
 * Top-level Gson model for a benefits summary: a central campaign id, a transaction amount, and
 * the per-campaign BenefitCampaignSummary entries nested under the JSON key campaigns.
 */
package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitsSummary {

    @Expose
    @SerializedName("campaignCentralID")
    private long campaignCentralID;

    @Expose
    @SerializedName("transactionAmount")
    private long transactionAmount;

    /**
     * The Java name differs from the JSON key, so renaming the field does not change parsing, but
     * changing the annotation value does. The list is null when the key is absent.
     */
    @Expose
    @SerializedName("campaigns")
    private List<BenefitCampaignSummary> campaignsSummary;


    public long getCampaignCentralID() {
        return campaignCentralID;
    }

    public void setCampaignCentralID(long campaignCentralID) {
        this.campaignCentralID = campaignCentralID;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's state.
     */
    public List<BenefitCampaignSummary> getCampaignsSummary() {
        return campaignsSummary;
    }

    public void setCampaignsSummary(List<BenefitCampaignSummary> campaignsSummary) {
        this.campaignsSummary = campaignsSummary;
    }

}

/*
 * Gson model of one quantity-rule benefit's available count; a missing key reads as 0.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonBenefitRuleQuantity {

    @Expose
    @SerializedName("availableQuantity")
    private int availableQuantity;

    public int getAvailableQuantity() {
        return availableQuantity;
    }
}

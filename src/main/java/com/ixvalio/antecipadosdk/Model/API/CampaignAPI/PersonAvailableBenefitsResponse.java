/*
 * Gson model of a person's available benefits for one numeric type, grouped in four lists that the
 * getters return as stored. A list whose key is absent from the JSON stays null, not empty.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Benefícios disponíveis (ainda não gerados) de uma pessoa, por tipo de campanha.
 */
public class PersonAvailableBenefitsResponse {

    /**
     * The type is a bare number; when the key is missing it reads as 0.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("campaignRuleBalance")
    private List<PersonCampaignRuleBalance> campaignRuleBalance;

    @Expose
    @SerializedName("benefitRuleQuantity")
    private List<PersonBenefitRuleQuantity> benefitRuleQuantity;

    @Expose
    @SerializedName("benefitRuleExtra")
    private List<PersonBenefitRuleExtra> benefitRuleExtra;

    /**
     * Loyalty points come as a list like the three rule groups, each element holding one available
     * quantity.
     */
    @Expose
    @SerializedName("benefitLoyaltyPoint")
    private List<PersonBenefitLoyaltyPoint> benefitLoyaltyPoint;

    public int getType() {
        return type;
    }

    public List<PersonCampaignRuleBalance> getCampaignRuleBalance() {
        return campaignRuleBalance;
    }

    public List<PersonBenefitRuleQuantity> getBenefitRuleQuantity() {
        return benefitRuleQuantity;
    }

    public List<PersonBenefitRuleExtra> getBenefitRuleExtra() {
        return benefitRuleExtra;
    }

    public List<PersonBenefitLoyaltyPoint> getBenefitLoyaltyPoint() {
        return benefitLoyaltyPoint;
    }
}

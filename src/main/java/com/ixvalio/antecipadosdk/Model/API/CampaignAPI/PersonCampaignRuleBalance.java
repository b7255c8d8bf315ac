/*
 * Gson model of one rule balance and its default flag; the boxed balance stays null when the API
 * omits it, while a missing flag reads as false.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonCampaignRuleBalance {

    @Expose
    @SerializedName("default")
    private boolean isDefault;

    @Expose
    @SerializedName("balance")
    private Float balance;

    public boolean isDefault() {
        return isDefault;
    }

    public Float getBalance() {
        return balance;
    }
}

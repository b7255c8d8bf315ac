/*
 * Gson model of a campaign's coupon list; when the "coupons" key is absent, the list stays null.
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignCouponResponse {

    @Expose
    @SerializedName("coupons")
    private List<CouponsResponse> coupons;

    public List<CouponsResponse> getCoupons() {
        return coupons;
    }
}

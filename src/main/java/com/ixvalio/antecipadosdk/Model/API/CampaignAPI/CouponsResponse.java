/*
 * Gson wrapper for one element of the "coupons" array, holding its Coupon under the key "coupon".
 */
package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixvalio.antecipadosdk.Model.API.Coupon;

public class CouponsResponse {

    @Expose
    @SerializedName("coupon")
    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }
}

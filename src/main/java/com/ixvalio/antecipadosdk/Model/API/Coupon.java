package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cupom de uma campanha. Um Coupon vazio (id 0) é um cupom disponível ainda não gerado.
 */
public class Coupon {

    @Expose
    @SerializedName("couponID")
    private long couponId;

    /**
     * Text in "yyyy-MM-dd HH:mm:ss", as the API sends it.
     */
    @Expose
    @SerializedName("createdDateTime")
    private String createdDateTime;

    @Expose
    @SerializedName("canceled")
    private boolean canceled;

    public long getCouponId() {
        return couponId;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

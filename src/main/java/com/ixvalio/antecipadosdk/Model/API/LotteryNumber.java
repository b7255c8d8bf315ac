/*
 * Gson model of one lottery number, held as a long read from the "number" key.
 */
package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryNumber {

    @Expose
    @SerializedName("number")
    private long number;

    public long getNumber() {
        return number;
    }
}

package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Campanha com os números da sorte de uma pessoa.
 */
public class Campaign {

    @Expose
    @SerializedName("lotteryNumbers")
    private List<LotteryNumber> lotteryNumbers;

    public List<LotteryNumber> getLotteryNumbers() {
        return lotteryNumbers;
    }
}

package com.ixvalio.antecipadosdk.Model.API;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a benefit's receipt: each page is a PNG image in base64.
 */
public class BenefitPrint implements Serializable {

    @Expose
    @SerializedName("pages")
    private List<String> pages;

    public List<String> getPages() {
        return pages;
    }
}

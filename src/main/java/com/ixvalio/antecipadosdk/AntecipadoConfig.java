package com.ixvalio.antecipadosdk;

import android.content.Context;

/**
 * Configurações do SDK. O endereço da API vem do recurso antecipado_api_url, que o app host
 * substitui por um recurso de mesmo nome.
 */
public class AntecipadoConfig {

    /**
     * The API address, always ending in "/".
     */
    public static String getApiUrl(Context context) {
        String url = context.getString(R.string.antecipado_api_url);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getUrlForCampaignAsset(Context context, String filename) {
        return getApiUrl(context) + "campaigns/assets/" + filename;
    }
}

package com.ixvalio.antecipadosdk.Model.API.CampaignAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Filtro de uma pessoa (owner) em uma campanha, enviado como query nas chamadas da API de
 * campanha.
 */
public class FilterUserToCampaignBalanceUserRequest {

    private int idCampaign;
    private String ownerKey;

    public void setIdCampaign(int idCampaign) {
        this.idCampaign = idCampaign;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    /**
     * The query map; a null owner is left out, as Retrofit takes no null query values.
     */
    public Map<String, String> toMapString() {
        Map<String, String> map = new HashMap<>();
        map.put("campaignId", String.valueOf(idCampaign));
        if (ownerKey != null) {
            map.put("ownerKey", ownerKey);
        }
        return map;
    }
}

/*
 * Gson fills this campaign reply from JSON, taking status, sign and the campaign list; only the
 * getters below expose them.
 */
package com.soldavan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("sign")
    private String sign;

    public List<DudeModel> getCampaigns() {
        return campaigns;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus(){
        return status;
    }

    /**
     * The JSON key is spelled "campaings", and Gson matches it exactly, so the list stays null
     * unless the reply uses that spelling.
     */
    @SerializedName("campaings")
    private List<DudeModel> campaigns;
}

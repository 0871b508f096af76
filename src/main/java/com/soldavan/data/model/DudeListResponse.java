/*
 * Gson fills this reply holding a list of promoted apps; only the list has a getter, so status,
 * error, version and show flags are parsed but unread here.
 */
package com.soldavan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DudeListResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private int errorCode;
    @SerializedName("more_ver")
    private String moreVersion;

    public List<DudeModel> getDudes() {
        return dudes;
    }

    @SerializedName("datas")
    private List<DudeModel> dudes;
    @SerializedName("show_now")
    private int showNow;
}

/*
 * Binds one int from the JSON key "Offline"; an absent key reads as 0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class OfflineInfo extends BaseResponse {
    @SerializedName("Offline")
    int offline;

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }
}

/*
 * A bare holder for the string under the JSON key "appId"; unlike most models here, it does not
 * extend BaseResponse.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class FuseInit {
    @SerializedName("appId")
    String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "FuseInitDao{" +
                "appId='" + appId + '\'' +
                '}';
    }
}

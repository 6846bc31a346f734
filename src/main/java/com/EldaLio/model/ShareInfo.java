/*
 * Holds three strings read from "ShareId", "ShareMsg" and "SharePic", alongside the BaseResponse
 * fields.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfo extends BaseResponse {
    /**
     * Read as a string, so a numeric id in the JSON arrives as its text, for example 7 as "7".
     * Absent keys leave null.
     */
    @SerializedName("ShareId")
    String shareId;

    @SerializedName("ShareMsg")
    String shareMsg;

    @SerializedName("SharePic")
    String sharePic;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }
}

/*
 * Binds an int from "Code" and the strings "url" and "img". Absent strings stay null and an absent
 * code reads as 0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class ImageInfo extends BaseResponse {
    @SerializedName("Code")
    private int code;

    @SerializedName("url")
    private String url;

    @SerializedName("img")
    private String img;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

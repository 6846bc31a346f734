/*
 * Wraps the GiftItem list under the JSON key "Gift" together with an int read from "Code". The
 * list stays null when "Gift" is absent.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftListResult extends BaseResponse {
    @SerializedName("Gift")
    List<GiftItem> gifts;

    @SerializedName("Code")
    private int code;

    public List<GiftItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftItem> gifts) {
        this.gifts = gifts;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

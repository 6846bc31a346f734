/*
 * Wraps the TimedGift list under the JSON key "Gift" and an int from "Code". GiftListResult reads
 * the same "Gift" key, but into GiftItem entries.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimedGiftList extends BaseResponse {
    @SerializedName("Gift")
    List<TimedGift> gifts;

    @SerializedName("Code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TimedGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<TimedGift> gifts) {
        this.gifts = gifts;
    }
}

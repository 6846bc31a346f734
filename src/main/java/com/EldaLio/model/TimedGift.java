/*
 * Maps one entry with gift, time and card strings, read from the lower-case keys "gift", "time"
 * and "card". time is kept as raw text; nothing here parses it or checks its format.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class TimedGift extends BaseResponse {
    @SerializedName("id")
    private int itemId;

    @SerializedName("gift")
    private String gift;

    @SerializedName("time")
    private String time;

    @SerializedName("card")
    private String card;


    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}

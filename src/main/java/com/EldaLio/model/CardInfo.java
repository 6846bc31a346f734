/*
 * Binds the JSON keys "Name" and "Card" to two strings alongside the inherited BaseResponse
 * fields; either string stays null when its key is missing.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class CardInfo extends BaseResponse {
    @SerializedName("Name")
    String name;

    @SerializedName("Card")
    String card;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}

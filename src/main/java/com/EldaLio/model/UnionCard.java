/*
 * Describes one card entry: an int type and five strings for card, mobile, name, ID card and an
 * expiry date. Gson fills them by their capitalised keys, except "expDate", which is camel case.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class UnionCard extends BaseResponse {
    @SerializedName("Type")
    int type;
    @SerializedName("Card")
    String card;

    /**
     * Unlike in LoginInfo, Mobile and IDCard are strings here, so a long run of digits keeps every
     * digit, and a quoted value keeps leading zeros, instead of overflowing an int.
     */
    @SerializedName("Mobile")
    String mobile;

    @SerializedName("Name")
    String name;

    @SerializedName("IDCard")
    String idCard;

    /**
     * Kept as raw text; nothing here parses or checks the date.
     */
    @SerializedName("expDate")
    String expDate;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    @Override
    public String toString() {
        return "UnionCardDao{" +
                "Type='" + type + '\'' +
                ", Card='" + card + '\'' +
                ", Mobile='" + mobile + '\'' +
                ", Name='" + name + '\'' +
                ", IDCard='" + idCard + '\'' +
                '}';
    }
}

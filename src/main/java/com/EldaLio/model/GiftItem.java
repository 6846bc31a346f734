/*
 * Describes one gift entry. Gson maps "id" to giftId, fills the gift and content strings, and
 * reads two int counts, stock and surplus.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class GiftItem extends BaseResponse {
    /**
     * The JSON key "id" and the field name giftId differ, so only the annotation links them. A
     * numeric id in the JSON arrives as its text, for example 42 as "42".
     */
    @SerializedName("id")
    private String giftId;

    @SerializedName("gift")
    private String gift;

    @SerializedName("content")
    private String content;

    @SerializedName("stock")
    private int stock;

    @SerializedName("surplus")
    private int surplus;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}

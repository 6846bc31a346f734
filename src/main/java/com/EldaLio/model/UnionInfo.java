/*
 * Wraps the UnionCard entries under "Card" in an ArrayList, which Gson creates for that declared
 * type. toString prints each card through UnionCard's toString.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnionInfo extends BaseResponse {
    @SerializedName("Card")
    ArrayList<UnionCard> cards;

    public ArrayList<UnionCard> getCards() {
        return cards;
    }

    public void setCards(ArrayList<UnionCard> cards) {
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "UnionInfoDao{" +
                "Card=" + cards +
                '}';
    }
}

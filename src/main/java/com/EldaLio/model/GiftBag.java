/*
 * Gson fills the three strings from the keys named in @SerializedName; there are no setters, so
 * they keep the parsed values, and endTime stays as the reply's text.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

/**
 * A gift bag as GiftBagAdapter lists it: name, description and the time it ends.
 */
public class GiftBag extends BaseResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("endTime")
    private String endTime;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }
}

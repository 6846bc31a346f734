/*
 * Gson model that holds only a reply's Msg, in a package-private field.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reply's message text.
 */
public class BaseMessage {
    @SerializedName("Msg")
    String msg;

    public String getMsg() {
        return msg;
    }
}

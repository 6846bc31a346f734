package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

/**
 * The part every reply shares: the server's message. The result code is not here: the models
 * that read it declare their own {@code Code} field, and Gson refuses a class whose hierarchy
 * declares one JSON key twice.
 */
public class BaseResponse {
    @SerializedName("Msg")
    protected String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

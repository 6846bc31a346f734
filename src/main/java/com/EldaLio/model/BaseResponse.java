/*
 * Gson base for reply models, plus two static helpers that judge a raw reply without Gson.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The reply as JSON; a reply that is not JSON reads as a failure without a message. */
    public static JSONObject parse(String reply) {
        try {
            return new JSONObject(reply);
        } catch (JSONException e) {
            // Malformed text becomes an empty object, so callers never handle JSONException.
            return new JSONObject();
        }
    }

    /** Whether the reply says success: its Code is 0. */
    public static boolean ok(JSONObject reply) {
        // A missing or non-numeric Code falls back to -1, which is not success; only 0 passes.
        return reply.optInt("Code", -1) == 0;
    }
}

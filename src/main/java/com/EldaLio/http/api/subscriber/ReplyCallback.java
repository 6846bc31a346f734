/*
 * Sorts a reply that arrived into server success or server error, using BaseResponse.
 */
package com.EldaLio.http.api.subscriber;

import com.EldaLio.model.BaseResponse;

import org.json.JSONObject;

/**
 * A ResultCallback for the server's replies: a reply whose Code is 0 reaches onReply, read as JSON
 * too; any other reaches onError with its Msg, as a failed request does.
 */
public abstract class ReplyCallback implements ResultCallback<String> {
    @Override
    public void onNext(String data) {
        JSONObject reply = BaseResponse.parse(data);
        if (BaseResponse.ok(reply)) {
            onReply(data, reply);
        } else {
            // Example: {"Code":3,"Msg":"x"} gives onError("x"); a non-JSON reply parses to an
            // empty object, whose missing Code reads as -1 and whose missing Msg reads as an empty
            // message.
            onError(reply.optString("Msg"));
        }
    }

    /** data is the reply's text, reply the same read as JSON. */
    protected abstract void onReply(String data, JSONObject reply);
}

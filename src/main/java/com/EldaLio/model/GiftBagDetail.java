/*
 * Gson fills every field from the key in its @SerializedName and only getters follow, so an
 * instance holds the reply exactly as parsed.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

/**
 * One gift bag: its name, how much of its stock is left (a percentage), until when it can be
 * claimed, and its contents. summary is a JSON object such as {"金币":"1000","钻石":"50"}; Gson
 * reads it into a map whose toString is "{金币=1000, 钻石=50}", the text GiftBagDetailFragment
 * splits into GiftBagDetailItem rows. It is null when the reply has no summary.
 */
public class GiftBagDetail extends BaseResponse {
    /**
     * Read from the capitalized key "Code", unlike the others; it stays 0 when the reply lacks it.
     */
    @SerializedName("Code")
    private int code;

    @SerializedName("name")
    private String name;

    @SerializedName("leaveCount")
    private int leaveCount;

    /**
     * Kept as the reply's text; nothing here parses it as a time.
     */
    @SerializedName("leaveTime")
    private String leaveTime;

    @SerializedName("summary")
    private Object summary;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public Object getSummary() {
        return summary;
    }
}

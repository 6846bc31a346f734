/*
 * Gson fills the fields from the keys named in @SerializedName, so the Java names differ from the
 * JSON ones, as "money" becomes receiveMoney. hadReceive alone has a setter, letting a caller mark
 * a row claimed in place.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the power (combat strength) rebate list, with the same keys as LevelRebateBean. id is
 * what a claim sends as its key.
 */
public class PowerData extends BaseResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("money")
    private float receiveMoney;

    /**
     * Both flags stay the ints the reply sends; nothing here turns them into booleans.
     */
    @SerializedName("is_can_receive")
    private int isGetable;

    @SerializedName("is_already_receive")
    private int hadReceive;

    @SerializedName("descript")
    private String description;

    public int getId() {
        return id;
    }

    public float getReceiveMoney() {
        return receiveMoney;
    }

    public int getIsGetable() {
        return isGetable;
    }

    public int getHadReceive() {
        return hadReceive;
    }

    public void setHadReceive(int hadReceive) {
        this.hadReceive = hadReceive;
    }

    public String getDescription() {
        return description;
    }
}

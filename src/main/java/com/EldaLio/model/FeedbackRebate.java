/*
 * Maps one rebate list entry from JSON: an int threshold read from "condition", a float amount,
 * two int flags and a description, each filled by Gson through its SerializedName key. The getters
 * and setters pass values through unchanged, and toString prints all five for logging.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class FeedbackRebate extends BaseResponse {
    /**
     * Read from "condition" as an int, so a fractional JSON value such as 99.5 makes Gson throw
     * instead of rounding.
     */
    @SerializedName("condition")
    private int fitMoney;

    @SerializedName("money")
    private float receiveMoney;

    /**
     * Both flags must arrive as JSON numbers; a JSON true or false here makes Gson throw.
     */
    @SerializedName("is_can_receive")
    private int isGetable;

    @SerializedName("is_already_receive")
    private int hadReceive;

    @SerializedName("descript")
    private String description;

    public int getFitMoney() {
        return fitMoney;
    }

    public void setFitMoney(int fitMoney) {
        this.fitMoney = fitMoney;
    }

    public float getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(float receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public int getIsGetable() {
        return isGetable;
    }

    public void setIsGetable(int isGetable) {
        this.isGetable = isGetable;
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

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "FeedbackRebateBean{" +
                "fitMoney=" + fitMoney +
                ", receiveMoney=" + receiveMoney +
                ", isGetable=" + isGetable +
                ", hadReceive=" + hadReceive +
                ", description=" + description +
                '}';
    }
}

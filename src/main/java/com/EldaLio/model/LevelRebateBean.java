/*
 * Maps one rebate entry from JSON: an id, an int read from "condition", a float amount, two int
 * flags and a description. Apart from id, which has only a getter, each field has a plain getter
 * and setter, and toString prints the rest for logging.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

//记录等级反馈信息类
public class LevelRebateBean extends BaseResponse {

    /**
     * The row's id, which a claim sends as its key.
     */
    @SerializedName("id")
    private int id;

    /**
     * The JSON key "condition" feeds a field named level here, while the same key feeds fitMoney
     * in FeedbackRebate.
     */
    @SerializedName("condition")
    private int level;

    //收入现金
    @SerializedName("money")
    private float receiveMoney;

    @SerializedName("is_can_receive")
    private int isGetable;

    @SerializedName("is_already_receive")
   private int hadReceive;

    @SerializedName("descript")
    private String description;

    /**
     * The field is private and has no setter, so only Gson's reflection or code inside this class
     * sets it.
     */
    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
        return "LevelRebateBean{" +
                "level=" + level +
                ", receiveMoney=" + receiveMoney +
                ", isGetable=" + isGetable +
                ", hadReceive=" + hadReceive +
                ", description=" + description +
                '}';
    }
}

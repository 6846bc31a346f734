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

    @SerializedName("is_can_receive")
    private int isGetable;

    @SerializedName("is_already_receive")
    private int hadReceive;

    @SerializedName("descript")
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        return "PowerData{" +
                "id=" + id +
                ", receiveMoney=" + receiveMoney +
                ", isGetable=" + isGetable +
                ", hadReceive=" + hadReceive +
                ", description=" + description +
                '}';
    }
}

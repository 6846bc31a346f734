/*
 * Describes a rebate display response: three entry lists (LevelRebateBean, FeedbackRebate and
 * PowerData), three int flags named after showing each list, a level, an accumulated amount, a
 * date range kept as strings and an int total. Gson fills every field by its SerializedName key.
 * There is no constructor, so an absent list is null and an absent int is 0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RebateShow extends BaseResponse {
    @SerializedName("Code")
    private int code;

    @SerializedName("level_conf_list")
    private List<LevelRebateBean> levelRebateList;

    /**
     * Bound to the key exactly as spelled here, which differs from the "accumulate_money" key
     * below; changing either spelling makes the list read as null.
     */
    @SerializedName("accmulate_money_conf_list")
    private List<FeedbackRebate> feedbackRebateList;

    @SerializedName("power_conf_list")
    private List<PowerData> powerRebateList;

    @SerializedName("level")
    private int level;

    /**
     * A float holds only about seven significant digits, so a total such as 16777217 comes back as
     * 16777216. The int fields here have no such loss.
     */
    @SerializedName("accumulate_money")
    private float accumulateMoney;

    /**
     * The dates stay as raw JSON text; nothing here parses them or checks the range.
     */
    @SerializedName("date_start")
    private String dateStart;

    @SerializedName("date_end")
    private String dateEnd;

    @SerializedName("is_show_level_list")
    private int isShowLevelList;

    @SerializedName("is_show_accumulate")
    private int isShowAccumulate;

    @SerializedName("is_show_power_list")
    private int isShowPowerList;

    /**
     * An int, so a fractional total such as 10.5 in the JSON makes Gson throw rather than
     * truncate.
     */
    @SerializedName("userGetMoneyTotal")
    private int userGetMoneyTotal;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the list object itself, so edits made through it change this response.
     */
    public List<LevelRebateBean> getLevelRebateList() {
        return levelRebateList;
    }

    public void setLevelRebateList(List<LevelRebateBean> levelRebateList) {
        this.levelRebateList = levelRebateList;
    }

    public List<FeedbackRebate> getFeedbackRebateList() {
        return feedbackRebateList;
    }

    public void setFeedbackRebateList(List<FeedbackRebate> feedbackRebateList) {
        this.feedbackRebateList = feedbackRebateList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getAccumulateMoney() {
        return accumulateMoney;
    }

    public void setAccumulateMoney(float accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getIsShowLevelList() {
        return isShowLevelList;
    }

    public void setIsShowLevelList(int isShowLevelList) {
        this.isShowLevelList = isShowLevelList;
    }

    public int getIsShowAccumulate() {
        return isShowAccumulate;
    }

    public void setIsShowAccumulate(int isShowAccumulate) {
        this.isShowAccumulate = isShowAccumulate;
    }

    public int getUserGetMoneyTotal() {
        return userGetMoneyTotal;
    }

    public void setUserGetMoneyTotal(int userGetMoneyTotal) {
        this.userGetMoneyTotal = userGetMoneyTotal;
    }

    public List<PowerData> getPowerRebateList() {
        return powerRebateList;
    }

    public void setPowerRebateList(List<PowerData> powerRebateList) {
        this.powerRebateList = powerRebateList;
    }

    public int getIsShowPowerList() {
        return isShowPowerList;
    }

    public void setIsShowPowerList(int isShowPowerList) {
        this.isShowPowerList = isShowPowerList;
    }

    /**
     * Prints every field plus msg, which this class reads without declaring it, so msg is
     * inherited through BaseResponse. The lists print through each element's toString, such as
     * LevelRebateBean's.
     */
    @Override
    public String toString() {
        return "RebateShowDao{" +
                "code=" + code +
                ", levelRebateBeanList=" + levelRebateList +
                ", feedbackRebateBeanList=" + feedbackRebateList +
                ", powerRebateBeanList=" + powerRebateList +
                ", level=" + level +
                ", accumulate_money=" + accumulateMoney +
                ", dataStart='" + dateStart + '\'' +
                ", dataEnd='" + dateEnd + '\'' +
                ", isShowLevelList=" + isShowLevelList +
                ", isShowAccumulate=" + isShowAccumulate +
                ", isShowPowerList=" + isShowPowerList +
                ", userGetMoneyTotal=" + userGetMoneyTotal +
                ", Msg='" + msg + '\'' +
                '}';
    }
}

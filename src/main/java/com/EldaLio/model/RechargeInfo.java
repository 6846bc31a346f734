/*
 * Binds a "Code" int, two amounts and a "url" string. The amounts are doubles, so a value like 0.1
 * is held as the nearest binary double rather than exactly; absent amounts read as 0.0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class RechargeInfo extends BaseResponse {

    @SerializedName("Code")
    private int code;

    /**
     * RebateInit reads the same "total_money" key as a string instead.
     */
    @SerializedName("total_money")
    private double totalMoney;

    @SerializedName("money")
    private double money;

    @SerializedName("url")
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Carries an init response of eleven values: an int from "Code" and ten strings, including three
 * amounts and a level stored as text. Gson fills the fields directly by their SerializedName keys,
 * and toString prints them all for logging.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

//返利初始化信息类
public class RebateInit extends BaseResponse {
    /**
     * An absent "Code" leaves this at 0.
     */
    @SerializedName("Code")
    private int code;

    @SerializedName("userCode")
    private String userCode;

    /**
     * This key is "game_id" in snake case, while the role and server keys use camel case, so each
     * key must be matched exactly as written.
     */
    @SerializedName("game_id")
    private String gameId;

    @SerializedName("roleId")
    private String roleId;

    @SerializedName("roleName")
    private String roleName;

    @SerializedName("serverId")
    private String serverId;

    @SerializedName("serverName")
    private String serverName;

    /**
     * The amounts are strings, so a JSON number such as 12.5 arrives as the text "12.5" with no
     * rounding. Any arithmetic needs a parse first, which fails on null or non-numeric text.
     */
    @SerializedName("money")
    private String money;

    @SerializedName("total_money")
    private String totalMoney;

    @SerializedName("accumulate_money")
    private String accumulateMoney;

    /**
     * level is text here, while RebateShow reads its "level" key into an int.
     */
    @SerializedName("level")
    private String level;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getAccumulateMoney() {
        return accumulateMoney;
    }

    public void setAccumulateMoney(String accumulateMoney) {
        this.accumulateMoney = accumulateMoney;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Labels game_id, total_money and accumulate_money the same way as their JSON keys, so log
     * output lines up with the raw response text.
     */
    @Override
    public String toString() {
        return "RebateInitDao{" +
                "code='" + code + "'" +
                "userCode='" + userCode + '\'' +
                ", game_id='" + gameId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", money='" + money + '\'' +
                ", total_money='" + totalMoney + '\'' +
                ", accumulate_money='" + accumulateMoney + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}

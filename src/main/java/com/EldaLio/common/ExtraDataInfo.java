/*
 * A plain bean whose fields are all strings, the level included. Lgame.setExtraData copies the
 * role and server ids, their names and the level into AppConfig, then passes the whole object to
 * RequestParams.roleReportParams for the report.
 */
package com.EldaLio.common;

/**
 * What the game reports of its role (Lgame.setExtraData); scene_Id is createRole, enterServer, levelUp or selectServer.
 */
public class ExtraDataInfo {
    /**
     * Only "enterServer" is acted on locally: it sets AppConfig.hasEnteredServer, and setExtraData
     * never sets it back to false.
     */
    private String scene_Id;
    private String processId;
    private String roleId;
    private String roleTime;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A string such as "30"; copied to AppConfig.roleLevel as it is.
     */
    private String level;
    private String balance;
    private String vip;
    private String currency;
    private String power;
    /**
     * setExtraData sends the logged-in user's code separately, taken from UserManager rather than
     * from this field.
     */
    private String userCode;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}

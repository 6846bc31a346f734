/*
 * Carries one order from the game as thirteen string fields with paired getters and setters;
 * nothing here validates, converts or derives values, and every field stays null until set. It
 * holds the bill number and product, the server and role that pay, and that role's level, balance,
 * currency, vip and party.
 */
package com.EldaLio.common;

/**
 * The game's order (Lgame.payment): its bill number, the product and the role that pays.
 */
public class PaymentInfo {
    /**
     * No field is required by this class; a missing bill number or product simply reads back as
     * null.
     */
    private String billNo;
    private String productId;
    private String extraInfo;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    /**
     * level, balance and vip are held as text, so a caller with numbers must turn them into
     * strings before setting them.
     */
    private String level;
    private String balance;
    private String currency;
    private String vip;
    private String partyName;
    /**
     * userCode is set like any other field; nothing here fills it from the logged-in account.
     */
    private String userCode;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}

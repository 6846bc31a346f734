/*
 * Carries a large response that Gson fills in one pass: plain strings, several ints, nested
 * UpdateInfo, NoticeInfo and PatchInfo objects, and an AdvertParam list. There is no constructor,
 * so every absent string, nested object or list stays null and every absent int is 0. Reading into
 * update, notice, patch or adverParams therefore needs a null check first.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitInfo extends BaseResponse {
    /**
     * Gson turns a JSON number into text for String fields like this one, for example 12345
     * becomes "12345", so digits sent unquoted cause no parse error.
     */
    @SerializedName("QQ")
    String qq;

    @SerializedName("Phone")
    String phone;

    @SerializedName("Agreement")
    String agreement;

    @SerializedName("Privacy")
    String privacy;

    @SerializedName("Login")
    String login;

    /**
     * Gson builds this nested object through UpdateInfo's no-argument constructor, so keys missing
     * inside it become empty strings. If "Update" itself is absent, this field is null.
     */
    @SerializedName("Update")
    UpdateInfo update;

    @SerializedName("Notice")
    NoticeInfo notice;

    @SerializedName("Channel")
    String channel;

    /**
     * onlineTime and andOnlineTime come from two separate keys. Both are ints, so a fractional
     * JSON value in either makes Gson throw.
     */
    @SerializedName("onlineTime")
    int onlineTime;

    @SerializedName("andOnlineTime")
    int andOnlineTime;

    @SerializedName("Patch")
    PatchInfo patch;

    @SerializedName("QQGroup")
    String qqGroup;

    @SerializedName("NewQQ")
    String newQq;

    /**
     * The field name differs from the JSON key "AdverParam". An empty JSON array yields an empty
     * list; a missing key yields null.
     */
    @SerializedName("AdverParam")
    List<AdvertParam> adverParams;

    @SerializedName("H5LoginLink")
    String h5LoginLink;

    //礼包领取
    @SerializedName("Gift")
    int gift;

    //模拟器检测提示信息
    @SerializedName("SimulatorMsg")
    String simulatorMsg;

    //实名认证限制
    @SerializedName("realRestriction")
    int realRestriction;

    /**
     * Prints thirteen of the values for logging. update and notice print through their own
     * toString methods, and a null one prints as "null".
     */
    @Override
    public String toString() {
        return "InitDao{" +
                "QQ='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", agreement='" + agreement + '\'' +
                ", privacy='" + privacy + '\'' +
                ", Login='" + login + '\'' +
                ", onLineTime='" + onlineTime + '\'' +
                ", andOnlineTime='" + andOnlineTime + '\'' +
                ", Update=" + update +
                ", Notice=" + notice +
                ", Channel='" + channel + '\'' +
                ", realRestriction='" + realRestriction + '\'' +
                ", qqGroup='" + qqGroup + '\'' +
                ", newQQ='" + newQq + '\'' +
                '}';
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public UpdateInfo getUpdate() {
        return update;
    }

    public void setUpdate(UpdateInfo update) {
        this.update = update;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public PatchInfo getPatch() {
        return patch;
    }

    public void setPatch(PatchInfo patch) {
        this.patch = patch;
    }

    public String getNewQq() {
        return newQq;
    }

    public void setNewQq(String newQq) {
        this.newQq = newQq;
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it show up in this
     * object.
     */
    public List<AdvertParam> getAdverParams() {
        return adverParams;
    }

    public void setAdverParams(List<AdvertParam> adverParams) {
        this.adverParams = adverParams;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public void setH5LoginLink(String h5LoginLink) {
        this.h5LoginLink = h5LoginLink;
    }

    public int getAndOnlineTime() {
        return andOnlineTime;
    }

    public void setAndOnlineTime(int andOnlineTime) {
        this.andOnlineTime = andOnlineTime;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getSimulatorMsg() {
        return simulatorMsg;
    }

    public void setSimulatorMsg(String simulatorMsg) {
        this.simulatorMsg = simulatorMsg;
    }

    public int getRealRestriction() {
        return realRestriction;
    }

    public void setRealRestriction(int realRestriction) {
        this.realRestriction = realRestriction;
    }
}

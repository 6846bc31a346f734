/*
 * Holds a login response that Gson fills from keys such as "UserCode", "LoginToken" and "Adult".
 * The constructor seeds defaults first, so a key missing from the JSON keeps that default instead
 * of null or 0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfo extends BaseResponse {
    @SerializedName("UserCode")
    String userCode;

    @SerializedName("UserName")
    String userName;

    @SerializedName("LoginToken")
    String loginToken;

    @SerializedName("SecretToken")
    String secretToken;

    /**
     * mobile is an int and must fit within 2147483647, or Gson throws. mobileNum is a string and
     * accepts any text or number.
     */
    @SerializedName("Mobile")
    int mobile;
    @SerializedName("IDCard")
    int idCard;
    @SerializedName("OneKey")
    int oneKey;
    @SerializedName("MobileNum")
    String mobileNum;
    @SerializedName("AccountName")
    String accountName;
    @SerializedName("LoginStatus")
    int loginStatus;
    @SerializedName("Register")
    int register;
    @SerializedName("Age")
    int age;
    /**
     * This field has no SerializedName, so Gson matches the JSON key "extra" by the field name
     * itself; renaming the field changes the key it reads.
     */
    String extra;

    @SerializedName("IDCardKey")
    int idCardKey;
    /**
     * Also bound by its field name, "flag". The constructor starts it as the text "0", not a
     * number.
     */
    String flag;

    //是否成年
    @SerializedName("Adult")
    int adult;

    /**
     * Gson runs this constructor before setting fields, so defaults hold for every absent key: the
     * four token and name strings and extra become "" rather than null, idCardKey becomes 1 and
     * adult becomes -1. An explicit JSON null still overwrites a String field with null, but for
     * int fields Gson keeps the default. mobileNum and accountName get no default and stay null
     * when absent.
     */
    public LoginInfo() {
        this.userCode = "";
        this.userName = "";
        this.loginToken = "";
        this.secretToken = "";
        this.extra = "";
        this.flag = "0";
        this.idCardKey = 1;
        this.adult = -1;
    }

    @Override
    public String toString() {
        return "LoginDao{" +
                "UserCode='" + userCode + '\'' +
                ", UserName='" + userName + '\'' +
                ", LoginToken='" + loginToken + '\'' +
                ", SecretToken='" + secretToken + '\'' +
                ", Mobile=" + mobile +
                ", IDCard=" + idCard +
                ", OneKey=" + oneKey +
                ", MobileNum=" + mobileNum +
                ", AccountName='" + accountName + '\'' +
                ", loginStatus='" + loginStatus + '\'' +
                ", register='" + register + '\'' +
                ", Adult='" + adult + '\'' +
                '}';
    }

    public int getOneKey() {
        return oneKey;
    }

    public void setOneKey(int oneKey) {
        this.oneKey = oneKey;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns "" rather than null when the response had no "LoginToken", because the constructor
     * seeds it.
     */
    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getSecretToken() {
        return secretToken;
    }

    //传入值被忽略
    public void setSecretToken(String secretToken) {}

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public int getIdCardKey() {
        return idCardKey;
    }

    public void setIdCardKey(int idCardKey) {
        this.idCardKey = idCardKey;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}

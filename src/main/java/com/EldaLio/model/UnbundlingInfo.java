/*
 * Reads an int from "OneKey" and a string from "UserName". It extends BaseMessage rather than
 * BaseResponse.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class UnbundlingInfo extends BaseMessage {
    @SerializedName("OneKey")
    int oneKey;

    @SerializedName("UserName")
    String userName;

    public int getOneKey() {
        return oneKey;
    }

    public void setOneKey(int oneKey) {
        this.oneKey = oneKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Appends msg to the log text after the two fields; msg is not declared here, so it is
     * inherited from BaseMessage.
     */
    @Override
    public String toString() {
        return "UnbundlingDao{" +
                "OneKey=" + oneKey +
                ", name='" + userName + '\'' +
                "，Msg=" + msg +
                '}';
    }
}

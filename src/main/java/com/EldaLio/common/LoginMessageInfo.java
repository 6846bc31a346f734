/*
 * Carries a logged-in account's name, user code and login token as plain strings, each null until
 * its setter runs; the object holds no logic and checks nothing.
 */
package com.EldaLio.common;

/**
 * What loginSuccess gives the game: the account's name, its user code and the login token.
 */
public class LoginMessageInfo {
    private String userName;
    private String userCode;
    private String loginToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}

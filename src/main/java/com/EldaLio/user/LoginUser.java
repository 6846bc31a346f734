/*
 * Holds one saved account. Name, password and login type are fixed at construction. The user code
 * is set separately and stays null until setUid is called.
 */
package com.EldaLio.user;

/**
 * An account as it is saved on the device: name, password, how it logs in and its user code.
 */
public class LoginUser {

    public enum LoginType {
        /**
         * The only login type; UserManager creates every user with it.
         */
        ACCOUNT_PWD
    }

    private final String name;
    private final String pwd;
    private final LoginType type;
    private String uid;

    public LoginUser(String name, String pwd, LoginType type) {
        this.name = name;
        this.pwd = pwd;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public LoginType getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

/*
 * Carries the AccountInfo list that Gson reads from the JSON key "Account". There is no
 * initializer, so the list stays null when that key is absent.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountList extends BaseResponse{

    @SerializedName("Account")
    List<AccountInfo> accounts;

    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }

}

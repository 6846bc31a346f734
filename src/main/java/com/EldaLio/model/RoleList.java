/*
 * Wraps an int from "Code" and the RoleInfo list under "Role". The list is null, not empty, when
 * the key is missing, so check it before iterating.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleList extends BaseResponse {
    @SerializedName("Code")
    private int code;

    @SerializedName("Role")
    private List<RoleInfo> roles;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RoleInfo> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleInfo> roles) {
        this.roles = roles;
    }
}

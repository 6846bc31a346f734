/*
 * Pairs a role name and id, both strings read from "roleName" and "roleId". A numeric id in the
 * JSON arrives as its text, and absent keys leave null.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class RoleInfo extends BaseResponse {
    @SerializedName("roleName")
    private String roleName;

    @SerializedName("roleId")
    private String roleId;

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
}

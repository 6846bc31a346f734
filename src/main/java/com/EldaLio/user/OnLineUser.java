/*
 * A read-only holder with no setters and no constructor arguments, so its fields stay null unless
 * something fills them by reflection.
 */
package com.EldaLio.user;

/**
 * A role that is online, as the online report sends it.
 */
public class OnLineUser {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String userName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserName() {
        return userName;
    }
}

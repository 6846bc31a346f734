/*
 * Pairs a server name and id, read as strings from "serverName" and "serverId". A numeric JSON id
 * arrives as text, so id comparisons here are string comparisons.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class ServerItem extends BaseResponse{
    @SerializedName("serverName")
    private String serverName;

    @SerializedName("serverId")
    private String serverId;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}

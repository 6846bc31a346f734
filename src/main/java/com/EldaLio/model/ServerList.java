/*
 * Wraps an int from "Code" and the ServerItem list under "Server". With no constructor, the list
 * stays null when "Server" is absent and code stays 0.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerList extends BaseResponse{
    @SerializedName("Code")
    private int code;

    @SerializedName("Server")
    private List<ServerItem> servers;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ServerItem> getServers() {
        return servers;
    }

    public void setServers(List<ServerItem> servers) {
        this.servers = servers;
    }
}

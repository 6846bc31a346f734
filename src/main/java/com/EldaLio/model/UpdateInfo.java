/*
 * Holds four strings from "Update", "Path", "Content" and "Ver". InitInfo uses it as its nested
 * "Update" object, and it does not extend BaseResponse.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    /**
     * The key "Update" names both this field and this object inside InitInfo, so JSON shaped like
     * {"Update": {"Update": ...}} fills both.
     */
    @SerializedName("Update")
    private String update;

    @SerializedName("Path")
    private String path;

    @SerializedName("Content")
    private String content;

    @SerializedName("Ver")
    private String version;

    /**
     * Gson uses this constructor, so each missing key reads as "" instead of null. An explicit
     * JSON null still sets the field to null.
     */
    public UpdateInfo() {
        this.update = "";
        this.path = "";
        this.content = "";
        this.version = "";
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdateDao{" +
                "Update='" + update + '\'' +
                ", Path='" + path + '\'' +
                ", Content='" + content + '\'' +
                ", Ver='" + version + '\'' +
                '}';
    }
}

// Stand-in for XUpdate's UpdateEntity: whether there is a newer version, and what and where it is.
package com.xuexiang.xupdate.entity;

/**
 * Keeps only these values; XUpdate's entity also holds md5, size, cache folder and flags such as
 * ignorable and silent.
 */
public class UpdateEntity {
    private boolean hasUpdate, force;
    private int versionCode;
    private String versionName = "", updateContent = "", downloadUrl = "";

    public boolean isHasUpdate() { return hasUpdate; }

    public UpdateEntity setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; return this; }

    public boolean isForce() { return force; }

    public UpdateEntity setForce(boolean force) { this.force = force; return this; }

    public int getVersionCode() { return versionCode; }

    public UpdateEntity setVersionCode(int versionCode) { this.versionCode = versionCode; return this; }

    public String getVersionName() { return versionName; }

    public UpdateEntity setVersionName(String versionName) { this.versionName = versionName; return this; }

    public String getUpdateContent() { return updateContent; }

    public UpdateEntity setUpdateContent(String updateContent) { this.updateContent = updateContent; return this; }

    public String getDownloadUrl() { return downloadUrl; }

    public UpdateEntity setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
}

/*
 * Describes one app release: platform, version code and name, update flags, download path, notes,
 * status and app code.
 */
package com.priberix.sms.model;

public class VersionInfo {
    public String platform;
    public String versionCode;
    public String versionName;
    /**
     * forcedUpdate, isSilence and versionStatus are ints, not booleans; their numeric meanings are
     * not checked here.
     */
    public int forcedUpdate;
    public int isSilence;
    public String downloadPath;
    public String info;
    public int versionStatus;
    public String appCode;

    @Override
    public String toString() {
        return "VersionInfo{" +
                "platform='" + platform + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", forcedUpdate=" + forcedUpdate +
                ", isSilence=" + isSilence +
                ", downloadPath='" + downloadPath + '\'' +
                ", info='" + info + '\'' +
                ", versionStatus=" + versionStatus +
                ", appCode='" + appCode + '\'' +
                '}';
    }
}

/*
 * Tells whether an update exists and carries its version details; toString includes both.
 */
package com.priberix.sms.model;

public class UpdateResponse {
    public boolean hasUpdate;
    public VersionInfo versionInfo;

    @Override
    public String toString() {
        return "UpdateResponse{" +
                "hasUpdate=" + hasUpdate +
                ", versionInfo=" + versionInfo +
                '}';
    }
}

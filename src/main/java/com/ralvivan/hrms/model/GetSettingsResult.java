/*
 * Maps a settings JSON object through Gson: each @SerializedName binds a JSON key to a field, so
 * renaming a Java field leaves the mapping intact, while changing the annotation string changes
 * which key is read.
 */
package com.ralvivan.hrms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSettingsResult {
    @SerializedName("AndroidVersion")
    @Expose
    private String androidVersion;
    @SerializedName("IOSVersion")
    @Expose
    private String iOSVersion;
    @SerializedName("activeStatus")
    @Expose
    private String activeStatus;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getIOSVersion() {
        return iOSVersion;
    }

    public void setIOSVersion(String iOSVersion) {
        this.iOSVersion = iOSVersion;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }


}

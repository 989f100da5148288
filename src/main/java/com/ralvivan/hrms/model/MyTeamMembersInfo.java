/*
 * Describes one team member with twelve text fields and one int count, each reachable through a
 * plain getter and setter. Nothing is validated or derived: contact details, the live status with
 * its date and message, the photo value and the role are stored exactly as passed in.
 */
package com.ralvivan.hrms.model;

public class MyTeamMembersInfo {

    private String Email;
    private String LiveMessage;
    /**
     * LiveStatus, LiveMessage and LiveStatusDate are independent; updating the status does not
     * stamp its date or clear the message.
     */
    private String LiveStatus;
    private String LiveStatusDate;
    private String Mobile;
    /**
     * Stored as a single String, with no encoding or size check applied.
     */
    private String Photo;
    /**
     * A primitive int, so it starts at 0 rather than null, and an unset count cannot be told apart
     * from a real zero.
     */
    private int Reporting_Count;
    private String appVersion;
    /**
     * empCode, empUserCode and empName are three separate values, with no link kept between them.
     */
    private String empCode;
    private String empName;
    private String empUserCode;
    private String oRole;
    private String posName;

    public String getLiveMessage() {
        return LiveMessage;
    }

    public void setLiveMessage(String liveMessage) {
        LiveMessage = liveMessage;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpUserCode() {
        return empUserCode;
    }

    public void setEmpUserCode(String empUserCode) {
        this.empUserCode = empUserCode;
    }

    public String getoRole() {
        return oRole;
    }

    public void setoRole(String oRole) {
        this.oRole = oRole;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getLiveStatusDate() {
        return LiveStatusDate;
    }

    public void setLiveStatusDate(String liveStatusDate) {
        LiveStatusDate = liveStatusDate;
    }

    public String getLiveStatus() {
        return LiveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        LiveStatus = liveStatus;
    }

    public int getReporting_Count() {
        return Reporting_Count;
    }

    public void setReporting_Count(int reporting_Count) {
        Reporting_Count = reporting_Count;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

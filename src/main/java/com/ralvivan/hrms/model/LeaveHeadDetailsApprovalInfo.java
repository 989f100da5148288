/*
 * Holds the header of one leave application as twenty-four text fields: the applicant, the leave
 * period with its half-day values and FN/AN codes, address and phone, reason, remarks, status,
 * comments and cancel reason. Every field has a plain getter and setter that store and return the
 * string as given, so no date, count or flag is parsed or checked here. Related values such as the
 * day count and the from and to dates are not derived from each other, so whoever fills the object
 * must keep them in step.
 */
package com.ralvivan.hrms.model;

public class LeaveHeadDetailsApprovalInfo {
    private String AppComments;
    private String AttendanceType;
    private String CancelReason;
    /**
     * Employee and laEmpCode are separate fields; setting one does not fill in the other.
     */
    private String Employee;
    /**
     * LeaveAN and LeaveFN form a pair, as do laANLevCode and laFNLevCode; each is stored on its
     * own and nothing requires both sides to be set.
     */
    private String LeaveAN;
    private String LeaveFN;
    private String LeaveName;
    private String LeaveStatus;
    private String laANLevCode;
    private String laAddress;
    private String laCode;
    private String laDateOfApp;
    private String laEmpCode;
    private String laFNLevCode;
    /**
     * laFromHalf and laToHalf are kept as text, not booleans, so callers compare the string values
     * directly.
     */
    private String laFromHalf;
    /**
     * Dates are plain text, with no format check and no ordering check against laLeaveTo.
     */
    private String laLeaveFrom;
    private String laLeaveTo;
    private String laLevCode;
    /**
     * Not computed from laLeaveFrom and laLeaveTo; a from date of one day, a to date of the next
     * and a count of "5" are all accepted as given.
     */
    private String laNoOfDays;
    /**
     * Held as a String, so leading zeros and symbols such as a plus sign are kept, which a numeric
     * type would drop.
     */
    private String laPhoneNo;
    private String laReason;
    private String laRemarks;
    private String laToHalf;
    /**
     * Like every field here, an unset value reads back as null rather than as an empty string.
     */
    private String laWrkHandOver;

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public String getAppComments() {
        return AppComments;
    }

    public void setAppComments(String appComments) {
        AppComments = appComments;
    }

    public String getAttendanceType() {
        return AttendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        AttendanceType = attendanceType;
    }

    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public String getLeaveAN() {
        return LeaveAN;
    }

    public void setLeaveAN(String leaveAN) {
        LeaveAN = leaveAN;
    }

    public String getLeaveFN() {
        return LeaveFN;
    }

    public void setLeaveFN(String leaveFN) {
        LeaveFN = leaveFN;
    }

    public String getLeaveName() {
        return LeaveName;
    }

    public void setLeaveName(String leaveName) {
        LeaveName = leaveName;
    }

    public String getLeaveStatus() {
        return LeaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        LeaveStatus = leaveStatus;
    }

    public String getLaANLevCode() {
        return laANLevCode;
    }

    public void setLaANLevCode(String laANLevCode) {
        this.laANLevCode = laANLevCode;
    }

    public String getLaAddress() {
        return laAddress;
    }

    public void setLaAddress(String laAddress) {
        this.laAddress = laAddress;
    }

    public String getLaCode() {
        return laCode;
    }

    public void setLaCode(String laCode) {
        this.laCode = laCode;
    }

    public String getLaDateOfApp() {
        return laDateOfApp;
    }

    public void setLaDateOfApp(String laDateOfApp) {
        this.laDateOfApp = laDateOfApp;
    }

    public String getLaEmpCode() {
        return laEmpCode;
    }

    public void setLaEmpCode(String laEmpCode) {
        this.laEmpCode = laEmpCode;
    }

    public String getLaFNLevCode() {
        return laFNLevCode;
    }

    public void setLaFNLevCode(String laFNLevCode) {
        this.laFNLevCode = laFNLevCode;
    }

    public String getLaFromHalf() {
        return laFromHalf;
    }

    public void setLaFromHalf(String laFromHalf) {
        this.laFromHalf = laFromHalf;
    }

    public String getLaLeaveFrom() {
        return laLeaveFrom;
    }

    public void setLaLeaveFrom(String laLeaveFrom) {
        this.laLeaveFrom = laLeaveFrom;
    }

    public String getLaLeaveTo() {
        return laLeaveTo;
    }

    public void setLaLeaveTo(String laLeaveTo) {
        this.laLeaveTo = laLeaveTo;
    }

    public String getLaLevCode() {
        return laLevCode;
    }

    public void setLaLevCode(String laLevCode) {
        this.laLevCode = laLevCode;
    }

    public String getLaNoOfDays() {
        return laNoOfDays;
    }

    public void setLaNoOfDays(String laNoOfDays) {
        this.laNoOfDays = laNoOfDays;
    }

    public String getLaPhoneNo() {
        return laPhoneNo;
    }

    public void setLaPhoneNo(String laPhoneNo) {
        this.laPhoneNo = laPhoneNo;
    }

    public String getLaReason() {
        return laReason;
    }

    public void setLaReason(String laReason) {
        this.laReason = laReason;
    }

    public String getLaRemarks() {
        return laRemarks;
    }

    public void setLaRemarks(String laRemarks) {
        this.laRemarks = laRemarks;
    }

    public String getLaToHalf() {
        return laToHalf;
    }

    public void setLaToHalf(String laToHalf) {
        this.laToHalf = laToHalf;
    }

    public String getLaWrkHandOver() {
        return laWrkHandOver;
    }

    public void setLaWrkHandOver(String laWrkHandOver) {
        this.laWrkHandOver = laWrkHandOver;
    }
}

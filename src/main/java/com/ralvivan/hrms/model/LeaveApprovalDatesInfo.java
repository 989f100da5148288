/*
 * Holds six text fields for one dated entry, each with a plain getter and setter and no checks or
 * conversion.
 */
package com.ralvivan.hrms.model;

public class LeaveApprovalDatesInfo {
    private String Approve;
    private String DayName;
    /**
     * A flag kept as text rather than a boolean, so callers compare the string itself; null means
     * it was never set.
     */
    private String IsHalfDay;
    private String laCode;
    /**
     * Stored independently of DayName; setting one never updates the other.
     */
    private String laDate;
    private String laDtCode;

    public String getApprove() {
        return Approve;
    }

    public void setApprove(String approve) {
        Approve = approve;
    }

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public String getIsHalfDay() {
        return IsHalfDay;
    }

    public void setIsHalfDay(String isHalfDay) {
        IsHalfDay = isHalfDay;
    }

    public String getLaCode() {
        return laCode;
    }

    public void setLaCode(String laCode) {
        this.laCode = laCode;
    }

    public String getLaDate() {
        return laDate;
    }

    public void setLaDate(String laDate) {
        this.laDate = laDate;
    }

    public String getLaDtCode() {
        return laDtCode;
    }

    public void setLaDtCode(String laDtCode) {
        this.laDtCode = laDtCode;
    }
}

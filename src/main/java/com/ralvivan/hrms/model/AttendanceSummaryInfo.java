/*
 * Holds attendance totals for one summary as doubles, so fractional values such as 0.5 can be
 * stored. It has only fields and get/set pairs.
 */
package com.ralvivan.hrms.model;

public class AttendanceSummaryInfo {

    /**
     * Unset fields read as 0.0, and nothing checks that the other counts add up to total_days.
     */
    private double total_days;
    private double present_days;
    private double lop;
    private double absent;
    private double holidays;


    public double getHolidays() {
        return holidays;
    }

    public void setHolidays(double holidays) {
        this.holidays = holidays;
    }

    public double getTotal_days() {
        return total_days;
    }

    public void setTotal_days(double total_days) {
        this.total_days = total_days;
    }

    public double getPresent_days() {
        return present_days;
    }

    public void setPresent_days(double present_days) {
        this.present_days = present_days;
    }

    public double getLop() {
        return lop;
    }

    public void setLop(double lop) {
        this.lop = lop;
    }

    public double getAbsent() {
        return absent;
    }

    public void setAbsent(double absent) {
        this.absent = absent;
    }
}

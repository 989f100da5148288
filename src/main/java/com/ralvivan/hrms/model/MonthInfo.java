package com.ralvivan.hrms.model;

/**
 * One period from getMonthDetails, stored in mobMstMonthDetails. The dates are yyyy-MM-dd, as
 * MonthAccess compares them as text.
 */
public class MonthInfo {

    private String dateFrom;
    private String dateTo;
    private int monthCode;
    private String monthName;

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public int getMonthCode() {
        return monthCode;
    }

    public void setMonthCode(int monthCode) {
        this.monthCode = monthCode;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}

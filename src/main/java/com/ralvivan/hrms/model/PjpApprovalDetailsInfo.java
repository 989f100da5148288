/*
 * Holds seven text values for one day's entry together with its status, each read and written
 * through a plain getter and setter with no conversion or checks.
 */
package com.ralvivan.hrms.model;

public class PjpApprovalDetailsInfo {

    private String DAY;
    /**
     * Expense is text, so totalling several entries means parsing each value first, and a null or
     * non-numeric string makes that parse fail.
     */
    private String Expense;
    private String Journeydate;
    private String Mode;
    private String areaTobeVisited;
    private String distributorTobeVisited;
    /**
     * Status is free text; this class enforces no set of allowed values.
     */
    private String status;

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public String getExpense() {
        return Expense;
    }

    public void setExpense(String expense) {
        Expense = expense;
    }

    public String getJourneydate() {
        return Journeydate;
    }

    public void setJourneydate(String journeydate) {
        Journeydate = journeydate;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getAreaTobeVisited() {
        return areaTobeVisited;
    }

    public void setAreaTobeVisited(String areaTobeVisited) {
        this.areaTobeVisited = areaTobeVisited;
    }

    public String getDistributorTobeVisited() {
        return distributorTobeVisited;
    }

    public void setDistributorTobeVisited(String distributorTobeVisited) {
        this.distributorTobeVisited = distributorTobeVisited;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

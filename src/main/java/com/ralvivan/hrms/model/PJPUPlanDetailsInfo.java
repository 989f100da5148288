/*
 * Holds text values for one day of a plan, such as the day, journey date, travel mode, expense and
 * places to visit. Values are stored and returned unchanged with no parsing, so the expense and km
 * figures stay strings that callers must convert before any arithmetic.
 */
package com.ralvivan.hrms.model;

public class PJPUPlanDetailsInfo {

    private String DAY;
    private String Expense;
    /**
     * Journeydate and DAY are stored independently, so the day value is not derived from the date.
     */
    private String Journeydate;
    private String Modeoftravel;
    private String areaToVisit;
    private String distributorsToVisit;
    private String km;
    private String lodging;
    private String pjpExpense;

    public String getModeoftravel() {
        return Modeoftravel;
    }

    public void setModeoftravel(String modeoftravel) {
        Modeoftravel = modeoftravel;
    }

    public String getKm() {
        return km;
    }

    public String getLodging() {
        return lodging;
    }

    public String getExpense() {
        return Expense;
    }

    public void setExpense(String expense) {
        Expense = expense;
    }

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public String getJourneydate() {
        return Journeydate;
    }

    public void setJourneydate(String journeydate) {
        Journeydate = journeydate;
    }

    public String getAreaToVisit() {
        return areaToVisit;
    }

    public void setAreaToVisit(String areaToVisit) {
        this.areaToVisit = areaToVisit;
    }

    public String getDistributorsToVisit() {
        return distributorsToVisit;
    }

    public void setDistributorsToVisit(String distributorsToVisit) {
        this.distributorsToVisit = distributorsToVisit;
    }
}

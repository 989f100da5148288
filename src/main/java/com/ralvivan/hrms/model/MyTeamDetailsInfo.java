/*
 * Holds nine text values for one entry, with card id, location, date, time, reader and status kept
 * as separate strings, each behind a plain getter and setter with no parsing or checks.
 */
package com.ralvivan.hrms.model;

public class MyTeamDetailsInfo {
    private String cAddress;
    private String cCardId;
    /**
     * Date and time are held in two fields and never combined here, so ordering entries needs both
     * values.
     */
    private String cDate;
    private String cEmpCode;
    /**
     * Latitude and longitude are Strings, so no numeric range is enforced; a caller needing
     * distances must parse both first.
     */
    private String cLatitude;
    private String cLongitude;
    private String cReader;
    private String cStatus;
    private String cTime;

    /**
     * Accessor names keep the lower-case c prefix, as getcAddress rather than getCAddress.
     */
    public String getcAddress() {
        return cAddress;
    }

    public void setcAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public String getcCardId() {
        return cCardId;
    }

    public void setcCardId(String cCardId) {
        this.cCardId = cCardId;
    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getcEmpCode() {
        return cEmpCode;
    }

    public void setcEmpCode(String cEmpCode) {
        this.cEmpCode = cEmpCode;
    }

    public String getcLatitude() {
        return cLatitude;
    }

    public void setcLatitude(String cLatitude) {
        this.cLatitude = cLatitude;
    }

    public String getcLongitude() {
        return cLongitude;
    }

    public void setcLongitude(String cLongitude) {
        this.cLongitude = cLongitude;
    }

    public String getcReader() {
        return cReader;
    }

    public void setcReader(String cReader) {
        this.cReader = cReader;
    }

    public String getcStatus() {
        return cStatus;
    }

    public void setcStatus(String cStatus) {
        this.cStatus = cStatus;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}

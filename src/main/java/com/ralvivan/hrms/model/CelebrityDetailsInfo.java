/*
 * Holds one event entry for an employee: a numeric employee code, a string user code, name, type,
 * event name and date, and remarks. It has only get/set pairs and no checks.
 */
package com.ralvivan.hrms.model;

public class CelebrityDetailsInfo {
    /**
     * This is an int, so an unset code reads 0, and it cannot be compared with the String empCode
     * in EmployeeDetailsInfo without a conversion.
     */
    private int empCode;
    private String Remarks;
    private String empUserCode;
    private String cType;
    private String empName;
    private String eventDate;
    private String eventName ;

    public int getEmpCode() {
        return empCode;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        // No this. is needed here because the parameter remarks differs in case from the field
        // Remarks.
        Remarks = remarks;
    }

    public String getEmpUserCode() {
        return empUserCode;
    }

    public void setEmpUserCode(String empUserCode) {
        this.empUserCode = empUserCode;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}

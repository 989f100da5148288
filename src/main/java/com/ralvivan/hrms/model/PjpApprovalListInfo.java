/*
 * Holds seven text values for one row of a list: employee identifiers and name, an expense, a
 * month name and a date, each behind a plain getter and setter.
 */
package com.ralvivan.hrms.model;

public class PjpApprovalListInfo {

    /**
     * EMPID, UserCode and mpCode are three separate identifiers; none is filled from another.
     */
    private String EMPID;
    private String Employee;
    private String Expense;
    /**
     * MonthName and PJPDate are stored separately, so the month is not derived from the date.
     */
    private String MonthName;
    private String PJPDate;
    private String UserCode;
    private String mpCode;

    public String getEMPID() {
        return EMPID;
    }

    public void setEMPID(String EMPID) {
        this.EMPID = EMPID;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public String getExpense() {
        return Expense;
    }

    public void setExpense(String expense) {
        Expense = expense;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getPJPDate() {
        return PJPDate;
    }

    public void setPJPDate(String PJPDate) {
        this.PJPDate = PJPDate;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getMpCode() {
        return mpCode;
    }

    public void setMpCode(String mpCode) {
        this.mpCode = mpCode;
    }
}

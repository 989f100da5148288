/*
 * Carries one month's salary figures together with the employee's name and the month's code and
 * name, all as Strings. There is no parsing or validation, so a value comes back exactly as it was
 * stored. Callers must convert an amount such as net pay before doing any arithmetic with it, for
 * example before passing it to Util.getFormattedAmountNormal, which takes a double.
 */
package com.ralvivan.hrms.model;

/**
 * One month's salary slip (getEmployeeSalaryDetails and tbEmpSalaryDetails). Amounts are text.
 */
public class MySalaryDetailsInfo {

    private String empCode;
    /**
     * These are deductions, kept apart from empGrosspay; nothing here derives empNetpay from the
     * two.
     */
    private String empGrossDed;
    private String empGrosspay;
    private String empLopAmount;
    private String empName;
    private String empNetpay;
    /**
     * Nothing ties monthCode to monthName; each is set and read on its own.
     */
    private String monthCode;
    private String monthName;

    public String getEmpCode() {
        return empCode;
    }

    public String getEmpGrossDed() {
        return empGrossDed;
    }

    public void setEmpGrossDed(String empGrossDed) {
        this.empGrossDed = empGrossDed;
    }

    public String getEmpGrosspay() {
        return empGrosspay;
    }

    public void setEmpGrosspay(String empGrosspay) {
        this.empGrosspay = empGrosspay;
    }

    public String getEmpLopAmount() {
        return empLopAmount;
    }

    public void setEmpLopAmount(String empLopAmount) {
        this.empLopAmount = empLopAmount;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNetpay() {
        return empNetpay;
    }

    public void setEmpNetpay(String empNetpay) {
        this.empNetpay = empNetpay;
    }

    public String getMonthCode() {
        return monthCode;
    }

    public void setMonthCode(String monthCode) {
        this.monthCode = monthCode;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }
}

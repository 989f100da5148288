/*
 * Plain data holder for one directory entry: private fields with public accessors and no logic.
 * Most fields have both a getter and a setter. LiveStatus, LiveStatusCode, LiveStatusDate and
 * Location have only getters.
 */
package com.ralvivan.hrms.model;

/**
 * One employee of the directory (getEmployeeListGroupCompanyWise and tb_employeeDirectory).
 */
public class EmployeedirectoryInfo {

    /**
     * Capitalised field names are used as they stand, and each setter assigns its field directly,
     * with no checks or trimming.
     */
    private String Company;
    private String Department;
    private String Designation;
    private String Email;
    private String GroupCompany;
    /**
     * LiveMessage has a setter, unlike the three Live fields that follow it.
     */
    private String LiveMessage;
    /**
     * These three Live fields and Location have no setter, so an object built only through the
     * setters leaves them null.
     */
    private String LiveStatus;
    private String LiveStatusCode;
    private String LiveStatusDate;
    private String Location;
    private String Mobile;
    private String Photo;
    /**
     * empCode and empUserCode are separate fields with separate setters, and setting one does not
     * fill the other.
     */
    private String empCode;
    private String empName;
    private String empUserCode;

    /**
     * Each getter returns its field as it is, with no defaulting, so a field that was never set
     * reads as null.
     */
    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getGroupCompany() {
        return GroupCompany;
    }

    public void setGroupCompany(String groupCompany) {
        GroupCompany = groupCompany;
    }

    public String getLiveMessage() {
        return LiveMessage;
    }

    public void setLiveMessage(String liveMessage) {
        LiveMessage = liveMessage;
    }

    public String getLiveStatus() {
        return LiveStatus;
    }

    public String getLiveStatusCode() {
        return LiveStatusCode;
    }

    public String getLiveStatusDate() {
        return LiveStatusDate;
    }

    public String getLocation() {
        return Location;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpUserCode() {
        return empUserCode;
    }

    public void setEmpUserCode(String empUserCode) {
        this.empUserCode = empUserCode;
    }
}

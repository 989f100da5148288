/*
 * Holds seventeen text fields for one approval entry: authority and status values first, then the
 * employee code, dates and day count. Every field has its own getter and setter that store and
 * return the string unchanged, with no validation or link between fields, so callers must keep
 * related values consistent themselves.
 */
package com.ralvivan.hrms.model;

public class LeaveApprovalInfo {
    private String AuthorityCode;
    private String AuthorityType;
    private String Code;
    private String DOA;
    /**
     * Kept as text, so sorting by it compares strings: "10" sorts before "9" unless the caller
     * parses it.
     */
    private String DisplayOrder;
    private String ID;
    private String LeaveType;
    private String Name;
    /**
     * A count held as a String; callers must parse it before any numeric comparison.
     */
    private String NoOfAuth;
    private String NormalOrCoffLeave;
    /**
     * Status, StatusA and approvalStatus are three separate fields; writing one leaves the other
     * two as they were.
     */
    private String Status;
    private String StatusA;
    private String approvalStatus;

    private String empCode;
    private String frDate;
    private String nDays;
    /**
     * No check keeps toDate on or after frDate, and nDays is not derived from them, so the caller
     * must set all three together.
     */
    private String toDate;

    public String getStatusA() {
        return StatusA;
    }

    public void setStatusA(String statusA) {
        StatusA = statusA;
    }

    public String getDOA() {
        return DOA;
    }

    public void setDOA(String DOA) {
        this.DOA = DOA;
    }

    public String getAuthorityCode() {
        return AuthorityCode;
    }

    public void setAuthorityCode(String authorityCode) {
        AuthorityCode = authorityCode;
    }

    public String getAuthorityType() {
        return AuthorityType;
    }

    public void setAuthorityType(String authorityType) {
        AuthorityType = authorityType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNoOfAuth() {
        return NoOfAuth;
    }

    public void setNoOfAuth(String noOfAuth) {
        NoOfAuth = noOfAuth;
    }

    public String getNormalOrCoffLeave() {
        return NormalOrCoffLeave;
    }

    public void setNormalOrCoffLeave(String normalOrCoffLeave) {
        NormalOrCoffLeave = normalOrCoffLeave;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getFrDate() {
        return frDate;
    }

    public void setFrDate(String frDate) {
        this.frDate = frDate;
    }

    /**
     * The accessor name keeps the lower-case n of the field, giving getnDays rather than getNDays.
     */
    public String getnDays() {
        return nDays;
    }

    public void setnDays(String nDays) {
        this.nDays = nDays;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }


}

/*
 * Carries nine text values for one approval decision, each set and read through a plain getter and
 * setter with no checks, conversion or derived fields.
 */
package com.ralvivan.hrms.model;

public class LeaveApprovalSaveInfo {
    private String AppComments;
    private String AppUser;
    /**
     * Approve and ApproveStatus are independent fields; setting either one does not change the
     * other.
     */
    private String Approve;
    private String ApproveStatus;
    /**
     * Date held as text with no format imposed, so callers must agree on its format among
     * themselves.
     */
    private String DtDate;
    private String DtTrnCode;
    private String EmpCode;
    /**
     * The accessors keep the upper-case letters of these names, as getLTYPE and getLTrnCode, so
     * callers must match that exact spelling.
     */
    private String LTYPE;
    private String LTrnCode;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getLTrnCode() {
        return LTrnCode;
    }

    public void setLTrnCode(String LTrnCode) {
        this.LTrnCode = LTrnCode;
    }

    public String getApproveStatus() {
        return ApproveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        ApproveStatus = approveStatus;
    }

    public String getAppComments() {
        return AppComments;
    }

    public void setAppComments(String appComments) {
        AppComments = appComments;
    }

    public String getAppUser() {
        return AppUser;
    }

    public void setAppUser(String appUser) {
        AppUser = appUser;
    }

    public String getDtTrnCode() {
        return DtTrnCode;
    }

    public void setDtTrnCode(String dtTrnCode) {
        DtTrnCode = dtTrnCode;
    }

    public String getDtDate() {
        return DtDate;
    }

    public void setDtDate(String dtDate) {
        DtDate = dtDate;
    }

    public String getApprove() {
        return Approve;
    }

    public void setApprove(String approve) {
        Approve = approve;
    }

    public String getLTYPE() {
        return LTYPE;
    }

    public void setLTYPE(String LTYPE) {
        this.LTYPE = LTYPE;
    }
}

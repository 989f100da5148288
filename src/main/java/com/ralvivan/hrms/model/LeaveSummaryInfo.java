/*
 * Mutable pair of a leave name and its closing balance. The balance is a float, so fractional
 * balances such as 1.5 can be held.
 */
package com.ralvivan.hrms.model;

/**
 * Closing balance of one leave type, read from tb_leave_balance_details.
 */
public class LeaveSummaryInfo {

    private String leaveName;
    private float leaveClosing;

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public float getLeaveClosing() {
        return leaveClosing;
    }

    public void setLeaveClosing(float leaveClosing) {
        this.leaveClosing = leaveClosing;
    }
}

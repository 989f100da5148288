/*
 * Holds one leave balance line: a code and a name plus seven amounts stored as boxed Double
 * values. The amounts are set independently and none is computed from another, so the closing
 * value is whatever the caller stored, not opening plus increments minus amounts taken. toString
 * returns only the name, so any display built from toString shows the name alone.
 */
package com.ralvivan.hrms.model;

public class LeaveBalanceInfo {
    private String leaveCode;
    /**
     * The boxed type means an unset amount is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double Decrement;
    private Double Increment;
    private Double leaveAlreadyApplied;
    private Double leaveClosing;
    private String leaveName;
    private Double leaveOpening;
    private Double leaveSurrender;
    private Double leaveTaken;

    public String getLeaveCode() {
        return leaveCode;
    }

    public void setLeaveCode(String leaveCode) {
        this.leaveCode = leaveCode;
    }

    public Double getDecrement() {
        return Decrement;
    }

    public void setDecrement(Double decrement) {
        Decrement = decrement;
    }

    public Double getIncrement() {
        return Increment;
    }

    public void setIncrement(Double increment) {
        Increment = increment;
    }

    public Double getLeaveAlreadyApplied() {
        return leaveAlreadyApplied;
    }

    public void setLeaveAlreadyApplied(Double leaveAlreadyApplied) {
        this.leaveAlreadyApplied = leaveAlreadyApplied;
    }

    public Double getLeaveClosing() {
        return leaveClosing;
    }

    public void setLeaveClosing(Double leaveClosing) {
        this.leaveClosing = leaveClosing;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public Double getLeaveOpening() {
        return leaveOpening;
    }

    public void setLeaveOpening(Double leaveOpening) {
        this.leaveOpening = leaveOpening;
    }

    public Double getLeaveSurrender() {
        return leaveSurrender;
    }

    public void setLeaveSurrender(Double leaveSurrender) {
        this.leaveSurrender = leaveSurrender;
    }

    public Double getLeaveTaken() {
        return leaveTaken;
    }

    public void setLeaveTaken(Double leaveTaken) {
        this.leaveTaken = leaveTaken;
    }
    @Override
    public String toString() {
        // Returns null when no name was set; for example, a line named "Casual" renders as just
        // "Casual" whatever its amounts are.
        return leaveName;
    }
}

/*
 * Read-only record of one application. The fields have getters but no setters or constructor, so
 * nothing in this class assigns them and they read as null unless filled from outside it.
 */
package com.ralvivan.hrms.model;

/**
 * One leave or on-duty application of the user, as the status screens list it.
 */
public class LeaveDetailsInfo {

    private String DOA;
    private String LeaveFrom;
    private String LeaveName;
    private String LeaveReason;
    private String LeaveStatus;
    private String LeaveTo;
    /**
     * Kept as text, like the dates, so any arithmetic on it needs parsing by the caller.
     */
    private String TotalLeaveTaken;

    public String getDOA() {
        return DOA;
    }

    public String getLeaveFrom() {
        return LeaveFrom;
    }

    public String getLeaveName() {
        return LeaveName;
    }

    public String getLeaveReason() {
        return LeaveReason;
    }

    public String getLeaveStatus() {
        return LeaveStatus;
    }

    public String getLeaveTo() {
        return LeaveTo;
    }

    public String getTotalLeaveTaken() {
        return TotalLeaveTaken;
    }
}

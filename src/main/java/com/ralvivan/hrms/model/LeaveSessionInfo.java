package com.ralvivan.hrms.model;

/**
 * A day session offered for the first and last day of a leave; the spinners show its name.
 */
public class LeaveSessionInfo {

    private String Code;
    private String Name;

    public String getCode() {
        return Code;
    }

    @Override
    public String toString() {
        return Name;
    }
}

package com.ralvivan.hrms.model;

/**
 * A month offered for PJP plans; the spinner shows its name.
 */
public class PJPMonthInfo {

    private int Code;
    private String Name;

    public int getCode() {
        return Code;
    }

    @Override
    public String toString() {
        return Name;
    }
}

package com.ralvivan.hrms.model;

/**
 * A mode of travel for a PJP plan; the spinner shows its name.
 */
public class PjpModeInfo {

    private int Code;
    private String Name;

    public int getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public void setModeName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return Name;
    }
}

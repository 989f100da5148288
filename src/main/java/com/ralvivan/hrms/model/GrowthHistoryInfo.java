/*
 * Holds one row of history as eight text fields, each read and written through its own getter and
 * setter; nothing is computed, validated or converted, so callers get back exactly the string they
 * stored, or null if none was set.
 */
package com.ralvivan.hrms.model;

public class GrowthHistoryInfo {
    /**
     * Kept as a String, so any arithmetic on this value needs the caller to parse it first.
     */
    private String HisCTC;
    private String HisCode;
    /**
     * No date format is enforced; whatever text the setter receives is returned unchanged.
     */
    private String HisDate;
    private String HisDepartment;
    private String HisDesignation;
    private String HisGrade;
    private String HisLocation;
    private String HisType;

    public String getHisCTC() {
        return HisCTC;
    }

    public void setHisCTC(String hisCTC) {
        HisCTC = hisCTC;
    }

    public String getHisCode() {
        return HisCode;
    }

    public void setHisCode(String hisCode) {
        HisCode = hisCode;
    }

    public String getHisDate() {
        return HisDate;
    }

    public void setHisDate(String hisDate) {
        HisDate = hisDate;
    }

    public String getHisDepartment() {
        return HisDepartment;
    }

    public void setHisDepartment(String hisDepartment) {
        HisDepartment = hisDepartment;
    }

    public String getHisDesignation() {
        return HisDesignation;
    }

    public void setHisDesignation(String hisDesignation) {
        HisDesignation = hisDesignation;
    }

    public String getHisGrade() {
        return HisGrade;
    }

    public void setHisGrade(String hisGrade) {
        HisGrade = hisGrade;
    }

    public String getHisLocation() {
        return HisLocation;
    }

    public void setHisLocation(String hisLocation) {
        HisLocation = hisLocation;
    }

    public String getHisType() {
        return HisType;
    }

    public void setHisType(String hisType) {
        HisType = hisType;
    }
}

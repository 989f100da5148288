/*
 * Holds one salary component as four text fields, each read and written through a plain getter and
 * setter.
 */
package com.ralvivan.hrms.model;

public class SalaryStructureInfo {
    private String Amount;
    /**
     * Stored alongside Amount rather than computed from it, so nothing here keeps the two values
     * consistent.
     */
    private String AnnualAmount;
    private String Fixed_Allownces;
    private String cType;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getAnnualAmount() {
        return AnnualAmount;
    }

    public void setAnnualAmount(String annualAmount) {
        AnnualAmount = annualAmount;
    }

    public String getFixed_Allownces() {
        return Fixed_Allownces;
    }

    public void setFixed_Allownces(String fixed_Allownces) {
        Fixed_Allownces = fixed_Allownces;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }
}

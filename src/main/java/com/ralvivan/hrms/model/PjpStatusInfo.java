/*
 * Holds a status string and a total expense string for one plan, both stored and returned
 * unchanged.
 */
package com.ralvivan.hrms.model;

public class PjpStatusInfo {
    private String PjpStatus;

    /**
     * The total is kept as text, so callers parse it before any arithmetic.
     */
    private String pjpTotalExpense;

    public String getPjpStatus() {
        return PjpStatus;
    }

    public void setPjpStatus(String pjpStatus) {
        PjpStatus = pjpStatus;
    }

    public String getPjpTotalExpense() {
        return pjpTotalExpense;
    }

    public void setPjpTotalExpense(String pjpTotalExpense) {
        this.pjpTotalExpense = pjpTotalExpense;
    }
}

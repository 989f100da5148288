package com.ralvivan.hrms.model;

/**
 * One verified user from getUserVerification.
 */
public class UserInfo {

    private String muhEmpCode;

    public String getMuhEmpCode() {
        return muhEmpCode;
    }
}

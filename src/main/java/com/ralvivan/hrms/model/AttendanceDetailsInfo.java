/*
 * Holds one attendance day as plain strings: date, weekday, day status, in and out times, total
 * time, and leave name and type. It has only fields and get/set pairs with no checks or parsing,
 * so every field is null until its setter runs.
 */
package com.ralvivan.hrms.model;

public class AttendanceDetailsInfo {

    private String mDate;
    private String mDayOfWeek;
    private String mDayStatus;
    /**
     * Times are kept as text, so any duration arithmetic needs the caller to parse them first.
     */
    private String mIntime;
    private String mLeaveName;
    private String mLeaveType;
    private String mOutTime;
    /**
     * Stored on its own rather than computed from mIntime and mOutTime, so the three can disagree
     * unless the caller sets them consistently.
     */
    private String mTotalTime;


    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDayOfWeek() {
        return mDayOfWeek;
    }

    public void setmDayOfWeek(String mDayOfWeek) {
        this.mDayOfWeek = mDayOfWeek;
    }

    public String getmDayStatus() {
        return mDayStatus;
    }

    public void setmDayStatus(String mDayStatus) {
        this.mDayStatus = mDayStatus;
    }

    public String getmIntime() {
        return mIntime;
    }

    public void setmIntime(String mIntime) {
        this.mIntime = mIntime;
    }

    public String getmLeaveName() {
        return mLeaveName;
    }

    public void setmLeaveName(String mLeaveName) {
        this.mLeaveName = mLeaveName;
    }

    public String getmLeaveType() {
        return mLeaveType;
    }

    public void setmLeaveType(String mLeaveType) {
        this.mLeaveType = mLeaveType;
    }

    public String getmOutTime() {
        return mOutTime;
    }

    public void setmOutTime(String mOutTime) {
        this.mOutTime = mOutTime;
    }

    public String getmTotalTime() {
        return mTotalTime;
    }

    public void setmTotalTime(String mTotalTime) {
        this.mTotalTime = mTotalTime;
    }
}

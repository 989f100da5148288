/*
 * Keeps one row per leave type in tb_leave_balance_details and serves it to the app.
 * insertLeaveBalanceDetails replaces the whole table in a single transaction. getLeaveBalance
 * returns every row, getLeaveBalanceInfo works out the remaining balance for one leave name, and
 * getLeaveSummary returns names with closing values, largest first. Each method opens the class's
 * static handle when it is null or closed and closes it before returning.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.LeaveBalanceInfo;
import com.ralvivan.hrms.model.LeaveSummaryInfo;

import java.util.ArrayList;

public class LeaveAccess {

    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    /**
     * Shared by all LeaveAccess instances and closed at the end of every method here.
     */
    public static SQLiteDatabase dbFile;

    public ArrayList<LeaveBalanceInfo> getLeaveBalance() {
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // Returned empty, not null, when the table has no rows.
        ArrayList<LeaveBalanceInfo> leaveBalanceList = new ArrayList<LeaveBalanceInfo>();
        String query = "SELECT * FROM tb_leave_balance_details";
        Cursor cursor = dbFile.rawQuery(query, null);
        if(cursor != null && (cursor.getCount()>0)) {
            if(cursor.moveToFirst()) {
                do {
                    LeaveBalanceInfo leaveBalanceObj = new LeaveBalanceInfo();
                    // Numeric columns are read with getDouble, which turns the text written by
                    // insertLeaveBalanceDetails back into numbers; a NULL reads as 0.
                    leaveBalanceObj.setDecrement(cursor.getDouble(cursor.getColumnIndex("Decrement")));
                    leaveBalanceObj.setIncrement(cursor.getDouble(cursor.getColumnIndex("Increment")));
                    leaveBalanceObj.setLeaveAlreadyApplied(cursor.getDouble(cursor.getColumnIndex("leaveAlreadyApplied")));
                    leaveBalanceObj.setLeaveClosing(cursor.getDouble(cursor.getColumnIndex("leaveClosing")));
                    leaveBalanceObj.setLeaveName(cursor.getString(cursor.getColumnIndex("leaveName")));
                    leaveBalanceObj.setLeaveOpening(cursor.getDouble(cursor.getColumnIndex("leaveOpening")));
                    leaveBalanceObj.setLeaveSurrender(cursor.getDouble(cursor.getColumnIndex("leaveSurrender")));
                    leaveBalanceObj.setLeaveTaken(cursor.getDouble(cursor.getColumnIndex("leaveTaken")));
                    leaveBalanceList.add(leaveBalanceObj);
                }while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dbFile.close();
        return leaveBalanceList;
    }

    public double getLeaveBalanceInfo(String leaveTypeName) {
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // 100 is what comes back when no row carries this leave name.
        double leaveBalance = 100;
        String query = "SELECT * FROM tb_leave_balance_details where leaveName = ?";
        Cursor cursor = dbFile.rawQuery(query, new String[]{String.valueOf(leaveTypeName)});
        if(cursor != null && (cursor.getCount()>0)) {
            if (cursor.moveToFirst()) {
                do {
                    // The balance is closing minus already applied; for example, leaveClosing 12.5
                    // and leaveAlreadyApplied 2 give 10.5, and more applied than closing gives a
                    // negative result. If several rows share the name, the last one read wins.
                    leaveBalance = cursor.getDouble(cursor.getColumnIndex("leaveClosing")) - cursor.getDouble(cursor.getColumnIndex("leaveAlreadyApplied"));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dbFile.close();
        return leaveBalance;
    }

    public void insertLeaveBalanceDetails(ArrayList<LeaveBalanceInfo> leaveBalanceList) {

        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // Every existing row is removed first, so the table afterwards equals the list passed in.
        dbFile.execSQL("DELETE FROM tb_leave_balance_details");

        dbFile.beginTransaction();
        for(int i = 0; i < leaveBalanceList.size();i++) {
            // values are bound as text
            String insertQuery = "insert into tb_leave_balance_details values (?,?,?,?,?,?,?,?)";
            // The insert is positional, so the eight values must follow the table's column order.
            // Doubles are written through String.valueOf, so 1.5 becomes "1.5" and 2 becomes
            // "2.0".
            dbFile.execSQL(insertQuery, new Object[]{
                    String.valueOf(leaveBalanceList.get(i).getDecrement()),
                    String.valueOf(leaveBalanceList.get(i).getIncrement()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveAlreadyApplied()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveClosing()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveName()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveOpening()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveSurrender()),
                    String.valueOf(leaveBalanceList.get(i).getLeaveTaken())});
        }
        // Without this mark, endTransaction would roll back every insert.
        dbFile.setTransactionSuccessful();
        dbFile.endTransaction();
        dbFile.close();
    }

    public ArrayList<LeaveSummaryInfo> getLeaveSummary() {
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        ArrayList<LeaveSummaryInfo> leaveSummaryList = new ArrayList<LeaveSummaryInfo>();
        // Sorting happens in SQL so the list arrives with the largest closing balance first, and
        // only the name and closing value are fetched.
        String query = "SELECT  leaveName,leaveClosing FROM tb_leave_balance_details ORDER BY leaveClosing DESC";
        Cursor cursor = dbFile.rawQuery(query, null);
        if(cursor != null && (cursor.getCount() > 0)) {
            if(cursor.moveToFirst()) {
                do {
                    LeaveSummaryInfo leaveSummaryObj = new LeaveSummaryInfo();
                    leaveSummaryObj.setLeaveName(cursor.getString(cursor.getColumnIndex("leaveName")));
                    // getFloat narrows the value to float, unlike the getDouble used for the same
                    // column in the other readers.
                    leaveSummaryObj.setLeaveClosing(cursor.getFloat(cursor.getColumnIndex("leaveClosing")));
                    leaveSummaryList.add(leaveSummaryObj);
                }while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dbFile.close();
        return leaveSummaryList;
    }
}

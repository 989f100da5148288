/*
 * Keeps the periods in mobMstMonthDetails in step with a supplied list, and answers which period
 * contains today and which periods lead up to a given code. Each method opens the class's own
 * static handle when it is null or closed, and closes it before returning.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.MonthInfo;

import java.util.ArrayList;

public class MonthAccess {
    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    public static SQLiteDatabase dbFile;

    public int getCurrentMonthCode() {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        int currentMonthCode = 0;

        // Today is formatted as 'YYYY-MM-DD' from SQLite's 'now', which is UTC, and compared as
        // text with the stored bounds, inclusive at both ends. If several periods match, the loop
        // leaves the last row's code, and if none match, the method returns 0.
        Cursor cursor = dbFile.rawQuery("SELECT mpCode FROM mobMstMonthDetails where strftime('%Y-%m-%d','now') BETWEEN mpDateFrom AND mpDateTo", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    currentMonthCode = cursor.getInt(cursor.getColumnIndex("mpCode"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbFile.close();
        return currentMonthCode;
    }

    /**
     * Returns up to six periods ending at monthCode, newest first. For example, monthCode 20 gives
     * codes 20 down to 15.
     */
    public ArrayList<MonthInfo> getMonthList(int monthCode) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        ArrayList<MonthInfo> monthList = new ArrayList<>();

        Cursor cursor = dbFile.rawQuery("SELECT * FROM mobMstMonthDetails where mpCode > '" +(monthCode-6)+"' and mpCode <= '"+monthCode+"' ORDER BY mpCode DESC", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    MonthInfo monthInfo = new MonthInfo();
                    monthInfo.setMonthCode(cursor.getInt(cursor.getColumnIndex("mpCode")));
                    monthInfo.setMonthName(cursor.getString(cursor.getColumnIndex("mpName")));
                    monthList.add(monthInfo);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbFile.close();
        return monthList;
    }

    public void insertMonthDetails(ArrayList<MonthInfo> listMonth) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        // The DELETE runs before beginTransaction, so it takes effect on its own and the
        // transaction groups only the inserts.
        dbFile.execSQL("DELETE FROM mobMstMonthDetails");
        dbFile.beginTransaction();

        for (int i = 0; i < listMonth.size(); i++) {
            // No column list is given, so the values follow the table's order: start date, end
            // date, code, name.
            dbFile.execSQL("insert into mobMstMonthDetails values (?,?,?,?)", new Object[]{
                    String.valueOf(listMonth.get(i).getDateFrom()),
                    String.valueOf(listMonth.get(i).getDateTo()),
                    String.valueOf(listMonth.get(i).getMonthCode()),
                    String.valueOf(listMonth.get(i).getMonthName())});
        }
        dbFile.setTransactionSuccessful();
        dbFile.endTransaction();
        dbFile.close();
    }
}

/*
 * Stores the celebration list in tb_celebrity and reads it back. insertCelebrityDetails empties
 * the table and writes every entry in one transaction, keeping the event date twice: once as
 * given, and once as an "MM-dd" key built by modifyDateFormat, modifyDate and getMonthCode.
 * getCurretntDateGreeting counts Birth Day rows whose date string equals its argument, and
 * getAllGreetingsList returns the rows of one cType ordered by eventDate. Each method opens the
 * static handle if needed and closes it before returning.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.CelebrityDetailsInfo;

import java.util.ArrayList;

public class GreetingsAccess {

    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    /**
     * Separate from the dbFile fields of the other access classes, but shared by all
     * GreetingsAccess instances, and every method here closes it on exit.
     */
    public static SQLiteDatabase dbFile;

    public void insertCelebrityDetails(ArrayList<CelebrityDetailsInfo> celebrityList) {
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // Existing rows are removed before the new list is written, so the table ends up holding
        // just the list passed in; an empty list leaves it empty.
        dbFile.execSQL("DELETE FROM tb_celebrity");
        // One transaction around all the inserts commits them together rather than once per row.
        dbFile.beginTransaction();
        for(int i = 0; i < celebrityList.size();i++) {
            // values are bound as text
            String insertQuery = "insert into tb_celebrity values (?,?,?,?,?,?,?,?)";
            // The insert names no columns, so the eight values must follow the table's column
            // order. The sixth value is the reformatted "MM-dd" key and the eighth is the original
            // date string.
            dbFile.execSQL(insertQuery, new Object[]{
                    String.valueOf(celebrityList.get(i).getRemarks()),
                    String.valueOf(celebrityList.get(i).getcType()),
                    String.valueOf(celebrityList.get(i).getEmpCode()),
                    String.valueOf(celebrityList.get(i).getEmpName()),
                    String.valueOf(celebrityList.get(i).getEmpUserCode()),
                    String.valueOf(modifyDateFormat(celebrityList.get(i).getEventDate())),
                    String.valueOf(celebrityList.get(i).getEventName()),
                    String.valueOf(celebrityList.get(i).getEventDate())});
        }
        // Marking success before endTransaction makes endTransaction commit; without it, every
        // insert would be rolled back.
        dbFile.setTransactionSuccessful();
        dbFile.endTransaction();
        dbFile.close();
    }

    public int getCurretntDateGreeting(String currentDate) {
        int count = 0;
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // The event name is the fixed literal 'Birth Day', and currentDate must be in the same
        // text form as the stored date string to match.
        String sql = "SELECT  COUNT(empName) AS count FROM tb_celebrity WHERE event_date_string = ? and eventName = 'Birth Day'";
        Cursor cur = dbFile.rawQuery(sql, new String[]{String.valueOf(currentDate)});
        // Puts the cursor before the first row so the first moveToNext lands on row 0. COUNT
        // yields exactly one row, so count ends as that row's value, which is 0 when nothing
        // matches.
        cur.moveToPosition(-1);
        while(cur.moveToNext()) {
            count = cur.getInt(cur.getColumnIndex("count"));
        }
        cur.close();
        dbFile.close();
        return count;
    }

    public ArrayList<CelebrityDetailsInfo> getAllGreetingsList(String event,String month) {
        if((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        ArrayList<CelebrityDetailsInfo> celebrityDetailsList = new ArrayList<>();
        // Only the listed columns are fetched. cType is filtered on but not copied into the result
        // objects, and event_date_string becomes each object's eventDate.
        String query = "select empCode,empUserCode,cType,empName,event_date_string,eventName from tb_celebrity where cType = ? ORDER BY eventDate";
        Cursor cursor = dbFile.rawQuery(query, new String[]{String.valueOf(event)});
        if(cursor!=null && cursor.getCount()>0) {
            if(cursor.moveToFirst()) {
                do {
                    CelebrityDetailsInfo obj = new CelebrityDetailsInfo();
                    // empCode is read back with getInt even though it was written as text; SQLite
                    // converts the stored value.
                    obj.setEmpCode(cursor.getInt(cursor.getColumnIndex("empCode")));
                    obj.setEmpUserCode(cursor.getString(cursor.getColumnIndex("empUserCode")));
                    obj.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                    obj.setEventName(cursor.getString(cursor.getColumnIndex("eventName")));
                    obj.setEventDate(cursor.getString(cursor.getColumnIndex("event_date_string")));
                    celebrityDetailsList.add(obj);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbFile.close();
        return celebrityDetailsList;
    }
    // Turns "day/Mon" into "MM-dd" so that rows sort by date
    public String modifyDateFormat(String date) {
        String modifiedString = "";
        if(date != null && !date.equals("")) {
            // The second part is the month, and a year after it is ignored: "5/Mar" and
            // "5/Mar/1990" give "03-05". A non-empty input without '/' throws
            // ArrayIndexOutOfBoundsException. Null and empty input come back as given.
            String[] arrDate = date.split("/");
            // Month comes first in the key so that text order follows calendar order: "29/Jan"
            // gives "01-29", which sorts before "02-03" from "3/Feb".
            modifiedString = getMonthCode(arrDate[1]) + "-" + modifyDate(arrDate[0]);
        } else {
            modifiedString = date;
        }
        return modifiedString;
    }
    public String modifyDate(String date) {
        String finalDate = date;
        if(date != null && !date.equals("")) {
            // Pads one-digit days, so "7" and an already padded "07" both become "07". The input
            // must be a plain integer or parseInt throws.
            if (Integer.parseInt(date) < 10) {
                finalDate = "0" + Integer.parseInt(date);
            }
        }
        return finalDate;
    }
    public String getMonthCode(String month) {
        // Default for any text not matched below, including other letter cases such as "MAR" or
        // full names such as "March", all of which map to "01".
        String code = "01";
        switch (month) {
            case "Jan" :
                code = "01";
                break;
            case "Feb" :
                code = "02";
                break;
            case "Mar" :
                code = "03";
                break;
            case "Apr" :
                code = "04";
                break;
            case "May" :
                code = "05";
                break;
            case "Jun" :
                code = "06";
                break;
            case "Jul" :
                code = "07";
                break;
            case "Aug" :
                code = "08";
                break;
            case "Sep" :
                code = "09";
                break;
            case "Oct" :
                code = "10";
                break;
            case "Nov" :
                code = "11";
                break;
            case "Dec" :
                code = "12";
                break;
        }
        return code;
    }
}

/*
 * Stores and reads location records in three tables of one SQLite file. tb_gps_locations is
 * replaced wholesale from a list of MyTeamDetailsInfo entries, while tb_gps_offline_location and
 * tb_locationlog grow one fix per call. Read methods run a query, copy each row into a
 * LocationInfo and return the list, and several of those queries turn cTime into 12-hour text on
 * the SQL side. Writers pass most values through String.valueOf, so a null argument is stored as
 * the text "null" and a coordinate as its decimal string.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.LocationInfo;
import com.ralvivan.hrms.model.MyTeamDetailsInfo;

import java.util.ArrayList;

/**
 * Data access for the GPS and location-log tables in the app's SQLite file. Each method opens the
 * shared static handle if it is null or closed, and closes it before returning (getLocationLog leaves
 * it open for the cursor it returns).
 */
public class LocationAccess {
    /**
     * One handle shared by every LocationAccess instance and call. It is a different field from
     * MonthAccess.dbFile, so the two classes open their own handles to the same file.
     */
    public static SQLiteDatabase dbFile;
    /**
     * Opened with OPEN_READWRITE alone, without the create flag, so openDatabase throws if no file
     * is already at this path.
     */
    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";

    /**
     * Replaces tb_gps_locations with one row per list entry. An empty list still commits the
     * DELETE and leaves the table empty.
     */
    public void insertLocation(ArrayList<MyTeamDetailsInfo> locationList) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


        // The delete runs inside the transaction, so an insert that throws rolls it back too and
        // the stored rows stay. The table is replaced wholesale by the incoming list.
        dbFile.beginTransaction();
        try {
            dbFile.execSQL("DELETE FROM tb_gps_locations");
            for(int i=0; i < locationList.size(); i++){
                // The insert gives no column list, so the nine values must follow the table's
                // column order: address, card id, date, employee code, latitude, longitude,
                // reader, status, time. Apostrophes are stripped from the address, so "St John's
                // Rd" is stored as "St Johns Rd", and a null address throws at this call.
                dbFile.execSQL("insert into tb_gps_locations values (?,?,?,?,?,?,?,?,?)", new Object[]{
                        locationList.get(i).getcAddress().replace("'", ""),
                        String.valueOf(locationList.get(i).getcCardId()),
                        String.valueOf(locationList.get(i).getcDate()),
                        String.valueOf(locationList.get(i).getcEmpCode()),
                        String.valueOf(locationList.get(i).getcLatitude()),
                        String.valueOf(locationList.get(i).getcLongitude()),
                        String.valueOf(locationList.get(i).getcReader()),
                        String.valueOf(locationList.get(i).getcStatus()),
                        String.valueOf(locationList.get(i).getcTime())});
            }
            dbFile.setTransactionSuccessful();
        } finally {
            dbFile.endTransaction();
            // Because the close sits in finally, the handle is closed even when an insert fails,
            // and the next call reopens it.
            dbFile.close();
        }
    }

    /**
     * Returns a cursor over tb_locationlog rows. Type "all" ignores both dates, and any other type
     * filters on cDate.
     */
    public Cursor getLocationLog(String fromdate, String todate, String type) {
        if (dbFile == null || !dbFile.isOpen()) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        Cursor cursor = null;
        // BETWEEN is inclusive at both ends and compares cDate as it is stored, so fromdate and
        // todate need the same text format as the stored values for the range to select the
        // intended rows.
        if(type.equals("all"))
            cursor = dbFile.rawQuery("select * from tb_locationlog ", null);
        else
            cursor = dbFile.rawQuery("select * from tb_locationlog Where cDate BETWEEN ? AND ?",
                    new String[]{String.valueOf(fromdate), String.valueOf(todate)});
        // The cursor reads through dbFile, which is left open here. Every other method in this
        // class closes dbFile when it finishes.
        return cursor;
    }

    /**
     * Lists every offline fix, newest cTime first, with date, coordinates, status and time but no
     * address or device columns.
     */
    public ArrayList<LocationInfo> getLocDetails() {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


        ArrayList<LocationInfo> locDetailsList = new ArrayList<>();
        Cursor cursor = null;

        cursor = dbFile.rawQuery("SELECT * FROM tb_gps_offline_location ORDER BY cTime DESC",
                null);
        // An empty table skips the loop, and the method returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    LocationInfo locInfo = new LocationInfo();
                    locInfo.setDate(cursor.getString(cursor.getColumnIndex("cDate")));
                    // cLatitude was written as text such as "12.5", and getDouble converts it back
                    // to 12.5.
                    locInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("cLatitude")));
                    locInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("cLongitude")));
                    locInfo.setType(cursor.getString(cursor.getColumnIndex("cStatus")));
                    locInfo.setTime(cursor.getString(cursor.getColumnIndex("cTime")));
                    locDetailsList.add(locInfo);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbFile.close();
        return locDetailsList;
    }

    /**
     * Appends one offline fix. cAddress is not among the inserted columns, so it is left unset
     * here even though getLocationList reads it from this table.
     */
    public void insertOffLineLocation(String date, String empCode, double latitude, double longtitude, String reader, String status,String time,String nwstatus,String accuracy,String appversion,String phonemodel,String deviceid) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


        // Each argument goes through String.valueOf, so a null string is stored as the text "null"
        // and a double such as 22.57 as "22.57".
        dbFile.execSQL("INSERT INTO tb_gps_offline_location (cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus,cTime,cInternetStatus,cAccuracy,cAppVersion,cModel,cDeviceId) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(date), String.valueOf(empCode), String.valueOf(latitude), String.valueOf(longtitude), String.valueOf(reader), String.valueOf(status), String.valueOf(time), String.valueOf(nwstatus), String.valueOf(accuracy), String.valueOf(appversion), String.valueOf(phonemodel), String.valueOf(deviceid)});

        dbFile.close();
    }

    /**
     * Appends one row to tb_locationlog, the table getLocationLog reads.
     */
    public void insertlogLocation(String address,String date, String empCode, double latitude, double longtitude, String reader, String status,String time,String nwstatus,String accuracy,String appversion,String phonemodel,String deviceid) {
        if (dbFile == null || !dbFile.isOpen()) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        // Both branches insert the same thirteen columns. A non-null address has its apostrophes
        // removed, while a null one reaches String.valueOf and is stored as the text "null".
        if(address!=null)
        dbFile.execSQL("INSERT INTO tb_locationlog (cAddress,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus,cTime,cInternetStatus,cAccuracy,cAppVersion,cModel,cDeviceId) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{address.replace("'",""), String.valueOf(date), String.valueOf(empCode), String.valueOf(latitude), String.valueOf(longtitude), String.valueOf(reader), String.valueOf(status), String.valueOf(time), String.valueOf(nwstatus), String.valueOf(accuracy), String.valueOf(appversion), String.valueOf(phonemodel), String.valueOf(deviceid)});
            else
            dbFile.execSQL("INSERT INTO tb_locationlog (cAddress,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus,cTime,cInternetStatus,cAccuracy,cAppVersion,cModel,cDeviceId) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(address), String.valueOf(date), String.valueOf(empCode), String.valueOf(latitude), String.valueOf(longtitude), String.valueOf(reader), String.valueOf(status), String.valueOf(time), String.valueOf(nwstatus), String.valueOf(accuracy), String.valueOf(appversion), String.valueOf(phonemodel), String.valueOf(deviceid)});

            dbFile.close();
    }

    /**
     * Status "Offline" reads tb_gps_offline_location together with its accuracy, version, model
     * and device columns. Any other value reads tb_gps_locations without them.
     */
    public ArrayList<LocationInfo> getLocationList(String status) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


        ArrayList<LocationInfo> locationList = new ArrayList<>();
        Cursor cursor = null;
        // modifiedTime is cTime shown in 12-hour format with an AM/PM suffix
        if(status.equals("Offline")){
              // Worked example of modifiedTime: cTime 15:05 has hour 15, which is above 12, so
              // twelve hours are subtracted and it becomes "03:05 PM". 12:30 becomes "12:30 PM",
              // and 00:10 falls to the ELSE branch as "00:10 AM". This branch orders rows by that
              // formatted text, not by cTime.
              cursor = dbFile.rawQuery("SELECT CASE\n" +
                      "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12 \n" +
                      "                            THEN strftime('%H:%M', cTime) || ' PM' \n" +
                      "                                              WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12\n" +
                      "                                              THEN strftime('%H:%M', cTime, '-12 Hours') || ' PM'\n" +
                      "                                           ELSE strftime('%H:%M', cTime) || ' AM'\n" +
                      "                                               END [modifiedTime],cDate,cLatitude,cLongitude,cAddress,cStatus,cAccuracy,cAppVersion,cModel,cDeviceId FROM tb_gps_offline_location ORDER BY modifiedTime DESC", null);
        }
        else{
            // Same formatting as the offline query, but rows are ordered by the raw cTime, newest
            // first.
            cursor = dbFile.rawQuery("SELECT CASE\n" +
                    "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12 \n" +
                    "                              THEN strftime('%H:%M', cTime) || ' PM' \n" +
                    "                                              WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12 \n" +
                    "                                              THEN strftime('%H:%M', cTime, '-12 Hours') || ' PM'\n" +
                    "                                             ELSE strftime('%H:%M', cTime) || ' AM' \n" +
                    "                                              END [modifiedTime],cDate,cLatitude,cLongitude,cAddress,cStatus  FROM tb_gps_locations ORDER BY cTime DESC", null);
        }

        // A query with no rows skips the loop, and the method returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setDate(cursor.getString(cursor.getColumnIndex("cDate")));
                    locationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("cLatitude")));
                    locationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("cLongitude")));
                    locationInfo.setAddress(cursor.getString(cursor.getColumnIndex("cAddress")));
                    locationInfo.setType(cursor.getString(cursor.getColumnIndex("cStatus")));
                    // The time set here is the formatted modifiedTime text, not the stored cTime.
                    locationInfo.setTime(cursor.getString(cursor.getColumnIndex("modifiedTime")));
                    // only the offline query selects these columns
                    if(status.equals("Offline")) {
                        locationInfo.setAccuracy(cursor.getString(cursor.getColumnIndex("cAccuracy")));
                        locationInfo.setAppVersion(cursor.getString(cursor.getColumnIndex("cAppVersion")));
                        locationInfo.setModel(cursor.getString(cursor.getColumnIndex("cModel")));
                        locationInfo.setDeviceId(cursor.getString(cursor.getColumnIndex("cDeviceId")));
                    }
                    locationList.add(locationInfo);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbFile.close();
        return locationList;
    }

    /**
     * Removes every row from tb_gps_offline_location, outside any transaction. Afterwards
     * getLocDetails and the "Offline" branch of getLocationList return empty lists until new fixes
     * are inserted.
     */
    public void deletegpsofflineTable() {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        dbFile.execSQL("DELETE FROM  tb_gps_offline_location");
        dbFile.close();
    }

    /**
     * Selects tb_gps_locations rows by a keyword. Each if compares against a different literal, so
     * at most one query runs, and an unrecognised type leaves cursor null and yields an empty
     * list.
     */
    public ArrayList<LocationInfo> getLocationListByType(String type){
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


        ArrayList<LocationInfo> locationList = new ArrayList<>();
        Cursor cursor = null;
        if(type.equals("reader")){
            // Reader rows are those whose cReader is not 'GeoTagging'. GROUP BY modifiedTime keeps
            // one row per hour and minute across the whole table, with the other columns taken
            // from one of the grouped rows, so rows at 09:15 on two different dates collapse to
            // one.
            cursor = dbFile.rawQuery("SELECT CASE\n" +
                    "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12 \n" +
                    "            THEN strftime('%H:%M', cTime) || ' PM' \n" +
                    "                            WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12\n" +
                    "                            THEN strftime('%H:%M', cTime, '-12 Hours') || ' PM' \n" +
                    "                           ELSE strftime('%H:%M', cTime) || ' AM'\n" +
                    "                             END [modifiedTime], cAddress,cCardId,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus FROM tb_gps_locations WHERE NOT cReader = 'GeoTagging' GROUP BY modifiedTime ORDER BY cTime DESC", null);
        }
        // The two non-noon branches here use ' %H:%M', which adds a leading space, so 15:05 gives
        // " 03:05 PM". Only GeoTagging rows with cStatus 'In' or 'Out' match. There is no GROUP
        // BY, so rows in the same minute are all kept.
        if (type.equals("mobile")){
            cursor = dbFile.rawQuery("SELECT CASE\n" +
                    "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12 \n" +
                    "                              THEN strftime('%H:%M', cTime) || ' PM'\n" +
                    "                          WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12\n" +
                    "                            THEN strftime(' %H:%M', cTime, '-12 Hours') || ' PM' \n" +
                    "                             ELSE strftime(' %H:%M', cTime) || ' AM' \n" +
                    "                              END [modifiedTime], cAddress,cCardId,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus FROM tb_gps_locations WHERE cReader = 'GeoTagging' AND (cStatus = 'In' OR cStatus = 'Out') ORDER BY cTime DESC", null);
        }
        if(type.equals("location")){
            // Keeps only GeoTagging rows whose cStatus is 'Location', again one row per formatted
            // minute.
            cursor = dbFile.rawQuery("SELECT CASE\n" +
                    "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12\n" +
                    "                        THEN strftime('%H:%M', cTime) || ' PM'  \n" +
                    "                              WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12  \n" +
                    "                           THEN strftime('%H:%M', cTime, '-12 Hours') || ' PM'  \n" +
                    "                           ELSE strftime('%H:%M', cTime) || ' AM'  \n" +
                    "                             END [modifiedTime], cAddress,cCardId,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus FROM tb_gps_locations WHERE cReader = 'GeoTagging' AND cStatus = 'Location' GROUP BY modifiedTime ORDER BY cTime DESC", null);
        }
        if(type.equals("online")){
            // Any GeoTagging row qualifies whatever its cStatus, grouped by formatted minute like
            // the reader branch.
            cursor = dbFile.rawQuery("SELECT CASE\n" +
                    "WHEN CAST(strftime('%H',cTime) AS INTEGER) = 12\n" +
                    "                        THEN strftime('%H:%M', cTime) || ' PM'  \n" +
                    "                              WHEN CAST(strftime('%H', cTime) AS INTEGER) > 12  \n" +
                    "                           THEN strftime('%H:%M', cTime, '-12 Hours') || ' PM'  \n" +
                    "                           ELSE strftime('%H:%M', cTime) || ' AM'  \n" +
                    "                             END [modifiedTime], cAddress,cCardId,cDate,cEmpCode,cLatitude,cLongitude,cReader,cStatus FROM tb_gps_locations WHERE cReader = 'GeoTagging' GROUP BY modifiedTime ORDER BY cTime DESC", null);
        }
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setDate(cursor.getString(cursor.getColumnIndex("cDate")));
                    locationInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex("cLatitude")));
                    locationInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex("cLongitude")));
                    locationInfo.setAddress(cursor.getString(cursor.getColumnIndex("cAddress")));
                    locationInfo.setType(cursor.getString(cursor.getColumnIndex("cStatus")));
                    locationInfo.setTime(cursor.getString(cursor.getColumnIndex("modifiedTime")));
                    locationList.add(locationInfo);

                } while (cursor.moveToNext());
            }
        }
        // The null check covers the unrecognised-type case, where no query ran.
        if (cursor != null)
            cursor.close();
        dbFile.close();
        return locationList;
    }
}

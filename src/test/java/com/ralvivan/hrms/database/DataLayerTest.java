/*
 * Exercises the local SQLite access classes against the database that initializeDatabase installs
 * before every test. It covers which tables exist and the schema version, the upgrade of older
 * installs, and each access class's reads after writes. Test rows are model objects that list()
 * parses from compact JSON with Gson. They go in through the access classes' insert methods and
 * come back through their queries, so a test checks the SQL filtering and arithmetic rather than
 * just the stored values.
 */
package com.ralvivan.hrms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.ralvivan.hrms.database.access.AttendanceAccess;
import com.ralvivan.hrms.database.access.DirectoryAccess;
import com.ralvivan.hrms.database.access.EmployeeAccess;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.database.access.LeaveAccess;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.database.access.MonthAccess;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.database.helper.SqliteDbHelper;
import com.ralvivan.hrms.model.AttendanceDetailsInfo;
import com.ralvivan.hrms.model.AttendanceSummaryInfo;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.EmployeedirectoryInfo;
import com.ralvivan.hrms.model.LeaveBalanceInfo;
import com.ralvivan.hrms.model.MonthInfo;
import com.ralvivan.hrms.model.MyTeamDetailsInfo;
import com.ralvivan.hrms.model.UserInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer on the database asset that the build makes. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final Gson GSON = new Gson();

    /**
     * Gson fills a typed array from the JSON, which here uses unquoted keys and single quotes. The
     * array is then copied into a growable ArrayList, the type the insert methods take.
     */
    static <T> ArrayList<T> list(Class<T[]> type, String json) {
        return new ArrayList<>(Arrays.asList(GSON.fromJson(json, type)));
    }

    @Before
    public void prepareDatabase() throws Exception {
        // Runs before every test so each one starts from a freshly initialized database. The
        // version argument of 1 does not decide the schema; the installed file reports version 9,
        // as checked below.
        new SqliteDbHelper(RuntimeEnvironment.getApplication(), null, null, 1).initializeDatabase();
    }

    @Test
    public void initializeDatabaseCopiesTheAssetWithEveryTable() {
        // Counts how many of the nine named tables exist in sqlite_master, so 9 means none is
        // missing.
        Cursor tables = SqliteDbHelper.dbFile.rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name IN ('tbUserDetails',"
                        + "'tb_employee_details','tb_attendance','tb_gps_offline_location','tb_locationlog',"
                        + "'tb_leave_balance_details','mobMstMonthDetails','tb_employeeDirectory','tb_celebrity')", null);
        tables.moveToFirst();
        assertEquals(9, tables.getInt(0));
        assertEquals(9, SqliteDbHelper.dbFile.getVersion());
        tables.close();
    }

    @Test
    public void anInstallFromVersionTwoToSevenIsUpgradedToTheLocationTablesOfVersionNine() {
        Context app = RuntimeEnvironment.getApplication();
        // Covers starting versions 2 through 7. Each pass deletes the file and recreates a bare
        // database holding tb_sync_table and the two location tables without cDeviceId, stamped
        // with that version. Opening it through the helper must then add the column.
        for (int version = 2; version < 8; version++) {
            app.deleteDatabase("eastern_hrms.sqlite");
            SQLiteDatabase old = app.openOrCreateDatabase("eastern_hrms.sqlite", 0, null);
            old.execSQL("CREATE TABLE tb_sync_table (sync_name TEXT)");
            for (String table : new String[]{"tb_gps_offline_location", "tb_locationlog"}) {
                old.execSQL("CREATE TABLE " + table + " (cAddress TEXT, cCardId TEXT, cDate TEXT, cEmpCode TEXT, cLatitude TEXT,"
                        + " cLongitude TEXT, cReader TEXT, cStatus TEXT, cTime TEXT, cInternetStatus TEXT)");
            }
            old.setVersion(version);
            old.close();
            SqliteDbHelper helper = new SqliteDbHelper(app, null, null, 1);
            Cursor columns = helper.getWritableDatabase().rawQuery("SELECT count(*) FROM pragma_table_info('tb_locationlog')"
                    + " WHERE name = 'cDeviceId' UNION ALL SELECT count(*) FROM pragma_table_info('tb_gps_offline_location') WHERE name = 'cDeviceId'", null);
            columns.moveToFirst();
            // The starting version is put in the message so a failure names the version that was
            // not upgraded.
            assertEquals("version " + version, 1, columns.getInt(0));
            columns.moveToNext();
            assertEquals("version " + version, 1, columns.getInt(0));
            columns.close();
            helper.close();
        }
    }

    @Test
    public void mobilePunchesAreGeoTaggingInAndOutAndAFailedInsertKeepsTheStoredPunches() {
        LocationAccess access = new LocationAccess();
        access.insertLocation(list(MyTeamDetailsInfo[].class, "[{cAddress:'Gate',cReader:'R1',cStatus:'Out',cTime:'18:00'},"
                + "{cAddress:'Shop',cReader:'GeoTagging',cStatus:'In',cTime:'09:00'}]"));
        // Of the two rows, only the one whose reader is GeoTagging counts as mobile, so the size
        // is 1.
        assertEquals(1, access.getLocationListByType("mobile").size());
        // The second row of this batch has no cAddress and no cTime, and the insert throws a
        // NullPointerException. The assertions after it check that the rows from the first insert
        // are still readable.
        assertThrows(NullPointerException.class, () -> access.insertLocation(list(MyTeamDetailsInfo[].class,
                "[{cAddress:'Park',cReader:'GeoTagging',cStatus:'In',cTime:'10:00'},{cReader:'GeoTagging',cStatus:'Out'}]")));
        // The reader type returns the R1 row, and the online type returns the GeoTagging row.
        assertEquals("Gate", access.getLocationListByType("reader").get(0).getAddress());
        assertEquals("Shop", access.getLocationListByType("online").get(0).getAddress());
    }

    @Test
    public void leaveBalanceIsClosingLessAppliedAndUnknownLeaveIsUnlimited() {
        new LeaveAccess().insertLeaveBalanceDetails(list(LeaveBalanceInfo[].class,
                "[{leaveName:'Casual Leave',leaveOpening:15,leaveTaken:2.5,leaveClosing:12.5,leaveAlreadyApplied:2,"
                        + "Increment:0,Decrement:0,leaveSurrender:0}]"));
        // Worked example: closing 12.5 less already applied 2 gives 10.5. Taken (2.5) is not
        // subtracted again because closing is already 15 − 2.5.
        assertEquals(10.5, new LeaveAccess().getLeaveBalanceInfo("Casual Leave"), 0.001);
        // A leave name with no stored row yields 100.
        assertEquals(100, new LeaveAccess().getLeaveBalanceInfo("Sick Leave"), 0.001);
    }

    @Test
    public void currentMonthCodeAndTheSixMonthsUpToIt() {
        LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);
        ArrayList<String> months = new ArrayList<>();
        for (int code = 1; code <= 8; code++) {
            // Builds eight consecutive months ending with the current one. Code 1 starts seven
            // months back and code 8 starts on the first of this month, and each dateTo is the
            // last day of its month.
            LocalDate first = today.withDayOfMonth(1).minusMonths(8 - code);
            months.add(String.format("{monthCode:%d,monthName:'M%d',dateFrom:'%s',dateTo:'%s'}",
                    code, code, first, first.plusMonths(1).minusDays(1)));
        }
        new MonthAccess().insertMonthDetails(list(MonthInfo[].class, "[" + String.join(",", months) + "]"));
        int current = new MonthAccess().getCurrentMonthCode();
        // The current month code is the one whose date range contains today, here 8.
        assertEquals(8, current);
        // getMonthList(8) returns six months, newest first: codes 8, 7, 6, 5, 4 and 3.
        ArrayList<MonthInfo> lastSix = new MonthAccess().getMonthList(current);
        assertEquals(6, lastSix.size());
        assertEquals("M8", lastSix.get(0).getMonthName());
        assertEquals(3, lastSix.get(5).getMonthCode());
    }

    @Test
    public void attendanceSummaryWeighsHalfDays() {
        // The four days are a full present day, a full leave day, a half leave day and a half LOP
        // day.
        new AttendanceAccess().insertAttendanceDetails(list(AttendanceDetailsInfo[].class, "["
                + "{mDate:'2026-12-01',mLeaveName:'FP',mLeaveType:'Present',mDayStatus:'FD'},"
                + "{mDate:'2026-12-02',mLeaveName:'CL',mLeaveType:'Leave',mDayStatus:'FD'},"
                + "{mDate:'2026-12-03',mLeaveName:'CL',mLeaveType:'Leave',mDayStatus:'HD'},"
                + "{mDate:'2026-12-04',mLeaveName:'LP',mLeaveType:'LOP',mDayStatus:'HD'}]"));
        AttendanceSummaryInfo summary = new AttendanceAccess().getAttendanceSummary().get(0);
        assertEquals(4, summary.getTotal_days(), 0);
        assertEquals(1, summary.getPresent_days(), 0);
        // A half day counts as 0.5, so absent is 1 full leave + 0.5 half leave = 1.5, and LOP is
        // the single half day, 0.5.
        assertEquals(1.5, summary.getAbsent(), 0);
        assertEquals(0.5, summary.getLop(), 0);
        // The "Leave" query matches the two leave-type rows. The "FP" row's stored yyyy-MM-dd date
        // comes back as dd-MM-yyyy.
        assertEquals(2, new AttendanceAccess().getAttendanceMonthly("Leave").size());
        assertEquals("01-12-2026", new AttendanceAccess().getAttendanceMonthly("FP").get(0).getmDate());
    }

    @Test
    public void directoryFiltersByDesignationAndDepartment() {
        DirectoryAccess directory = new DirectoryAccess();
        directory.insertAllEmployee(list(EmployeedirectoryInfo[].class, "["
                + "{empName:'Bala',Designation:'Manager',Department:'Sales'},"
                + "{empName:'Asha',Designation:'Executive',Department:'Sales'},"
                + "{empName:'Chitra',Designation:'Executive',Department:'Accounts'}]"));
        // The second employee inserted comes back first, so the list is ordered rather than kept
        // in insert order.
        assertEquals("Asha", directory.getAllEmployeeDetails().get(0).getEmpName());
        assertEquals(2, directory.getDesignationFilterby("Executive").size());
        assertEquals("Chitra", directory.getDepartmentFilterby("Accounts").get(0).getEmpName());
        // Designation names come back distinct and sorted, with "All Designations" placed in
        // front.
        assertEquals(Arrays.asList("All Designations", "Executive", "Manager"), directory.getDesignationNames());
    }

    @Test
    public void loginRecordsAreReadBack() {
        // Before any user row exists, isLogin is false. Storing a UserInfo makes it true, and
        // getEmpCode returns its muhEmpCode.
        assertFalse(new UserAccess().isLogin());
        EmployeeAccess access = new EmployeeAccess();
        access.insertUserDetails(list(UserInfo[].class, "[{muhEmpCode:'E101'}]"));
        access.insertEmployeeDetails(list(EmployeeDetailsInfo[].class,
                "[{empCode:'E101',Employee:'Ravi Kumar',Designation:'Regional Sales Manager'}]"));
        assertEquals("E101", new UserAccess().getEmpCode());
        assertTrue(new UserAccess().isLogin());
        EmployeeDetailsInfo stored = new EmployeeDetailsAccess().getEmployeeDetails().get(0);
        assertEquals("Ravi Kumar", stored.getEmployee());
        assertEquals("Regional Sales Manager", stored.getDesignation());
    }
}

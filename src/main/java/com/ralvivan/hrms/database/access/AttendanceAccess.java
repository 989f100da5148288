/*
 * Reads and rewrites the attendance rows in the tb_attendance table of the app's SQLite file. Each
 * method opens the shared static connection when it is null or closed, does its work and closes
 * the connection before returning normally. insertAttendanceDetails wipes the table and reloads it
 * from a list. The two monthly readers map rows to detail objects, and getAttendanceSummary folds
 * the whole table into one row of counts.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.AttendanceDetailsInfo;
import com.ralvivan.hrms.model.AttendanceSummaryInfo;

import java.util.ArrayList;

public class AttendanceAccess {
	
	 /**
	  * Static, so every instance and every method shares one connection, which each method reopens
	  * on demand and closes when done.
	  */
	 public static SQLiteDatabase dbFile;
	 /**
	  * Same file as Constants.DB_PATH joined with Constants.DB_NAME.
	  */
	 private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
	
	
	/**
	 * An aggregate with no GROUP BY always yields exactly one row, even on an empty table, so the
	 * list normally holds one summary. A full day (FD) counts 1 and a half day (HD) counts 0.5.
	 * Example: rows CA/FD, Leave/HD and LOP/FD give totalCount 3, leaveCount 1.5 and lopCount 1.
	 */
	public ArrayList<AttendanceSummaryInfo> getAttendanceSummary() {
		Cursor cur = null;
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<AttendanceSummaryInfo> list = new ArrayList<AttendanceSummaryInfo>();
		try {
			cur = dbFile
					.rawQuery(
							"SELECT count(*) totalCount, "
									+ "SUM(CASE WHEN ((mLeaveName = 'CA' OR mLeaveName = 'CO' OR mLeaveType = 'Leave'   "
									+ " OR  mLeaveType = 'Absent'  OR mLeaveType = 'Esi Leave') AND mDayStatus = 'FD')  "
									+ "THEN 1    WHEN ((mLeaveName = 'CA' OR mLeaveName = 'CO' OR mLeaveType = 'Leave'   "
									+ " OR  mLeaveType = 'Absent'  OR mLeaveType = 'Esi Leave') AND mDayStatus = 'HD')    THEN .5    ELSE 0 END)   "
									+ "as leaveCount, Sum( mLeaveName = 'FP' )fpCount, Sum(CASE WHEN (( mLeaveType = 'LOP' )AND mDayStatus = 'FD')    "
									+ "THEN 1    WHEN ((mLeaveType = 'LOP' ) "
									+ " AND mDayStatus = 'HD')  "
									+ "THEN .5    ELSE 0 END) as lopCount "
									+ "FROM  tb_attendance ", null);
			if (cur != null && cur.getCount() > 0)

				if (cur.moveToFirst()) {
					do {
						AttendanceSummaryInfo attSummary = new AttendanceSummaryInfo();
						attSummary.setTotal_days(cur.getInt(cur
								.getColumnIndex("totalCount")));
						// fpCount, the number of rows whose leave name is FP, becomes present
						// days, and leaveCount becomes absent days.
						attSummary.setPresent_days(cur.getFloat(cur
								.getColumnIndex("fpCount")));
						attSummary.setLop(cur.getFloat(cur
								.getColumnIndex("lopCount")));
						attSummary.setAbsent(cur.getFloat(cur
								.getColumnIndex("leaveCount")));
						list.add(attSummary);

					} while (cur.moveToNext());
				}
		} catch (Exception e) {
			// a failed query yields whatever was collected so far
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		// Reached after the catch as well, so the connection is closed even when the query threw.
		dbFile.close();
		return list;
	}
	
	/**
	 * Returns every attendance row in table order. SQLite's strftime rewrites mDate as dd-mm-yyyy
	 * under the alias Date, and yields NULL for values it cannot parse as a date.
	 */
	public ArrayList<AttendanceDetailsInfo> getAttendanceMonthlyy() {
		
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<AttendanceDetailsInfo> list = new ArrayList<AttendanceDetailsInfo>();

		Cursor cursor = dbFile.rawQuery("SELECT strftime('%d-%m-%Y',mDate)[Date],mDayOfWeek,mIntime,mOutTime,mLeaveName,mLeaveType," +
				"mTotalTime,mDayStatus FROM tb_attendance", null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					AttendanceDetailsInfo attendanceDetailsInfo = new AttendanceDetailsInfo();
			
					attendanceDetailsInfo.setmDate(cursor.getString(cursor.getColumnIndex("Date")));
					attendanceDetailsInfo.setmDayOfWeek(cursor.getString(cursor.getColumnIndex("mDayOfWeek")));
					attendanceDetailsInfo.setmIntime(cursor.getString(cursor.getColumnIndex("mIntime")));
					attendanceDetailsInfo.setmOutTime(cursor.getString(cursor.getColumnIndex("mOutTime")));
					attendanceDetailsInfo.setmLeaveName(cursor.getString(cursor.getColumnIndex("mLeaveName")));
					attendanceDetailsInfo.setmLeaveType(cursor.getString(cursor.getColumnIndex("mLeaveType")));
					attendanceDetailsInfo.setmTotalTime(cursor.getString(cursor.getColumnIndex("mTotalTime")));
					attendanceDetailsInfo.setmDayStatus(cursor.getString(cursor.getColumnIndex("mDayStatus")));
				
					list.add(attendanceDetailsInfo);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbFile.close();
		return list;
	}

	
	/**
	 * Picks the query by Status. "FP" matches leave name FP. "Leave" matches CO, CA or the Leave,
	 * Absent and Esi Leave types, the same set the summary counts as leave. "LOP" matches the LOP
	 * type. Any other value must equal mLeaveType exactly. A null Status throws at the first
	 * equals.
	 */
	public ArrayList<AttendanceDetailsInfo> getAttendanceMonthly(String Status) {
		Cursor cursor = null;
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<AttendanceDetailsInfo> list = new ArrayList<AttendanceDetailsInfo>();

		if (Status.equals("FP")) {
			cursor = dbFile
					.rawQuery(
							"SELECT strftime('%d-%m-%Y',mDate)[Date],mDayStatus,mDayOfWeek,mIntime,mOutTime,mLeaveName,mLeaveType,"
									+ "mTotalTime,mDayStatus FROM tb_attendance WHERE mLeaveName= 'FP' ",
							null);
		} else if (Status.equals("Leave")) {
			// Unlike the summary, this filter ignores mDayStatus, so half days and full days are
			// listed alike.
			cursor = dbFile
					.rawQuery(
							"SELECT strftime('%d-%m-%Y',mDate)[Date],mDayStatus,mDayOfWeek,mIntime,mOutTime,mLeaveName,mLeaveType,"
									+ "mTotalTime,mDayStatus FROM tb_attendance WHERE "
									+ " mLeaveName= 'CO' OR mLeaveName= 'CA' OR mLeaveType= 'Leave' OR mLeaveType= 'Absent' OR mLeaveType= 'Esi Leave' ",
							null);
		} else if (Status.equals("LOP")) {
			cursor = dbFile
					.rawQuery(
							"SELECT strftime('%d-%m-%Y',mDate)[Date],mDayStatus,mDayOfWeek,mIntime,mOutTime,mLeaveName,mLeaveType,"
									+ "mTotalTime,mDayStatus FROM tb_attendance WHERE mLeaveType= 'LOP' ",
							null);
		} else {

			// Status is bound as an argument, so it is compared as a value rather than spliced
			// into the SQL text.
			cursor = dbFile.rawQuery(
							"SELECT strftime('%d-%m-%Y',mDate)[Date],mDayStatus,mDayOfWeek,mIntime,mOutTime,mLeaveName,mLeaveType,"
									+ "mTotalTime,mDayStatus FROM tb_attendance WHERE mLeaveType= ?",
							new String[] { Status });

		}

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					AttendanceDetailsInfo attendanceDetailsInfo = new AttendanceDetailsInfo();
					attendanceDetailsInfo.setmDate(cursor.getString(cursor
							.getColumnIndex("Date")));
					attendanceDetailsInfo.setmDayStatus(cursor.getString(cursor
							.getColumnIndex("mDayStatus")));
					attendanceDetailsInfo.setmDayOfWeek(cursor.getString(cursor
							.getColumnIndex("mDayOfWeek")));
					attendanceDetailsInfo.setmIntime(cursor.getString(cursor
							.getColumnIndex("mIntime")));
					attendanceDetailsInfo.setmLeaveName(cursor.getString(cursor
							.getColumnIndex("mLeaveName")));
					attendanceDetailsInfo.setmLeaveType(cursor.getString(cursor
							.getColumnIndex("mLeaveType")));
					attendanceDetailsInfo.setmOutTime(cursor.getString(cursor
							.getColumnIndex("mOutTime")));
					attendanceDetailsInfo.setmTotalTime(cursor.getString(cursor
							.getColumnIndex("mTotalTime")));
					list.add(attendanceDetailsInfo);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbFile.close();
		return list;
	}
	/**
	 * Replaces the whole table with the list, in list order; an empty list leaves the table empty.
	 * String.valueOf turns a null field into the text "null", not SQL NULL.
	 */
	public void  insertAttendanceDetails(ArrayList<AttendanceDetailsInfo> attendanceList){
		
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		dbFile.execSQL("DELETE FROM tb_attendance");
		dbFile.beginTransaction();
		
		for (int i = 0; i < attendanceList.size(); i++) {
			// The eight placeholders have no column list, so their order (date, weekday, day
			// status, in time, leave name, leave type, out time, total time) must match the
			// table's column order.
			dbFile.execSQL("insert into tb_attendance values (?,?,?,?,?,?,?,?)", new Object[] {
					String.valueOf(attendanceList.get(i).getmDate()),
					String.valueOf(attendanceList.get(i).getmDayOfWeek()),
					String.valueOf(attendanceList.get(i).getmDayStatus()),
					String.valueOf(attendanceList.get(i).getmIntime()),
					String.valueOf(attendanceList.get(i).getmLeaveName()),
					String.valueOf(attendanceList.get(i).getmLeaveType()),
					String.valueOf(attendanceList.get(i).getmOutTime()),
					String.valueOf(attendanceList.get(i).getmTotalTime())
								  });
				}
		// Marks the transaction for commit; without this call endTransaction would roll back every
		// insert.
		dbFile.setTransactionSuccessful();
		dbFile.endTransaction();
		dbFile.close();
	}
	
}

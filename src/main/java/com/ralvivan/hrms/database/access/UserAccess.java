/*
 * Answers login state and the employee code from the same on-device SQLite file, and clears groups
 * of tables. Each method opens the static handle if it is null or closed, runs its statements and
 * closes it again, so the methods can be called in any order. deleteTables clears six tables and
 * keeps user and salary data, while deleteUser also clears tbUserDetails, the salary and incentive
 * tables and the remaining lists.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserAccess {

	private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
	/**
	 * Separate from SalaryAccess.dbFile despite the same name; each class keeps its own static
	 * handle to the same path.
	 */
	public static SQLiteDatabase dbFile=null;

	public boolean isLogin() {

		boolean status = false;


		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		// Login is reported as true when tb_employee_details holds at least one row, whatever that
		// row contains.
		Cursor cur = dbFile.rawQuery("select * from tb_employee_details", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				status = true;
			}
			cur.close();
		}
		dbFile.close();
		return status;
	}

	public String getEmpCode() {

		String empCode = "", sql;

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);


		sql = "SELECT muhEmpCode FROM tbUserDetails";

		Cursor cur = dbFile.rawQuery(sql, null);

		if (cur != null) {
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {

					// Each row overwrites empCode, so with several rows the last one read wins,
					// and with none the empty string is returned.
					do {

						empCode = cur.getString(cur.getColumnIndex("muhEmpCode"));

					} while (cur.moveToNext());
				}
			}
		}
		cur.close();
		dbFile.close();

		return empCode;
	}

	public void deleteTables(){

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		dbFile.execSQL("DELETE FROM  tb_attendance");
		dbFile.execSQL("DELETE FROM  tb_employee_details");
		dbFile.execSQL("DELETE FROM  tb_leave_history");
		dbFile.execSQL("DELETE FROM  tb_monthly_attendance");
		dbFile.execSQL("DELETE FROM  tb_gps_locations");
		dbFile.execSQL("DELETE FROM  tb_gps_offline_location");
		dbFile.close();
	}

	public void deleteUser(){

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		dbFile.execSQL("DELETE FROM  tbUserDetails");
		dbFile.execSQL("DELETE FROM  tbEmpSalaryDetails");
		dbFile.execSQL("DELETE FROM  tbEmpSalaryDetails");
		dbFile.execSQL("DELETE FROM  tbEmployeeIncentive");
		dbFile.execSQL("DELETE FROM  tbSalaryStructure");
		dbFile.execSQL("DELETE FROM  tb_attendance");
		dbFile.execSQL("DELETE FROM  tb_employeeDirectory");
		dbFile.execSQL("DELETE FROM  tb_employee_details");
		dbFile.execSQL("DELETE FROM  tb_growth_history");
		dbFile.execSQL("DELETE FROM  tb_incentive_month_details");
		dbFile.execSQL("DELETE FROM  tb_leave_Apply");
		dbFile.execSQL("DELETE FROM  tb_leave_balance_details");
		dbFile.execSQL("DELETE FROM  tb_leave_details");
		dbFile.execSQL("DELETE FROM  tb_leave_history");
		dbFile.execSQL("DELETE FROM  tb_monthly_attendance");
		dbFile.execSQL("DELETE FROM  tb_celebrity");
		dbFile.execSQL("DELETE FROM  tb_UserPermission");
		dbFile.close();
	}
}

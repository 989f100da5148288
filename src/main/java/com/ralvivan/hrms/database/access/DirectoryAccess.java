/*
 * Stores and queries the employee directory in the tb_employeeDirectory table of the app's SQLite
 * file. As in the attendance access, each method opens the shared static connection when it is
 * null or closed and closes it before returning normally. insertAllEmployee replaces the whole
 * table from a list. The readers return all employees sorted by name, employees with one given
 * designation or department, or the distinct designation and department names.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.EmployeedirectoryInfo;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAccess {
	private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
	/**
	 * Static, so all instances and methods share one connection; every method reopens it if needed
	 * and closes it at the end.
	 */
	public static SQLiteDatabase dbFile;
	
	/**
	 * Columns are looked up by name, so SELECT * works whatever the column order. LiveStatus,
	 * LiveStatusCode, LiveStatusDate and Location are written by insertAllEmployee but never read
	 * back here. An empty table yields an empty list.
	 */
	public List<EmployeedirectoryInfo> getAllEmployeeDetails() {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<EmployeedirectoryInfo> list = new ArrayList<EmployeedirectoryInfo>();
		Cursor cursor = dbFile.rawQuery("SELECT * FROM tb_employeeDirectory ORDER BY empName",null);
				
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					EmployeedirectoryInfo employeedirectoryInfo = new EmployeedirectoryInfo();
					employeedirectoryInfo.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
					employeedirectoryInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
					employeedirectoryInfo.setEmpCode(cursor.getString(cursor.getColumnIndex("empCode")));
					employeedirectoryInfo.setEmpUserCode(cursor.getString(cursor.getColumnIndex("empUserCode")));
					employeedirectoryInfo.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
					employeedirectoryInfo.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
					employeedirectoryInfo.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
					employeedirectoryInfo.setLiveMessage(cursor.getString(cursor.getColumnIndex("LiveMessage")));
					employeedirectoryInfo.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
					employeedirectoryInfo.setGroupCompany(cursor.getString(cursor.getColumnIndex("GroupCompany")));
					employeedirectoryInfo.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
					
					list.add(employeedirectoryInfo);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbFile.close();
		return list;
	
		
	}
	
	/**
	 * Returns only rows whose Designation equals the argument. String.valueOf turns a null
	 * argument into the text "null", which matches only rows that insertAllEmployee stored from a
	 * null designation.
	 */
	public List<EmployeedirectoryInfo> getDesignationFilterby(String Designation) {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<EmployeedirectoryInfo> list = new ArrayList<EmployeedirectoryInfo>();

		Cursor cursor = dbFile.rawQuery("SELECT * FROM tb_employeeDirectory  where Designation = ? ORDER BY Designation",
										new String[] { String.valueOf(Designation) });

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					EmployeedirectoryInfo employeedirectoryInfo = new EmployeedirectoryInfo();
					employeedirectoryInfo.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
					employeedirectoryInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
					employeedirectoryInfo.setEmpCode(cursor.getString(cursor.getColumnIndex("empCode")));
					employeedirectoryInfo.setEmpUserCode(cursor.getString(cursor.getColumnIndex("empUserCode")));
					employeedirectoryInfo.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
					employeedirectoryInfo.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
					employeedirectoryInfo.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
					employeedirectoryInfo.setLiveMessage(cursor.getString(cursor.getColumnIndex("LiveMessage")));
					employeedirectoryInfo.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
					employeedirectoryInfo.setGroupCompany(cursor.getString(cursor.getColumnIndex("GroupCompany")));
					employeedirectoryInfo.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
					
					list.add(employeedirectoryInfo);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbFile.close();
		return list;

	}

	/**
	 * Same exact-match rule as the designation filter, applied to Department, with the results
	 * sorted by employee name.
	 */
	public List<EmployeedirectoryInfo> getDepartmentFilterby(String Department) {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		ArrayList<EmployeedirectoryInfo> list = new ArrayList<EmployeedirectoryInfo>();
		Cursor cursor = dbFile.rawQuery("SELECT * FROM tb_employeeDirectory  where Department = ? ORDER BY empName",
								new String[] { String.valueOf(Department) });
		

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					EmployeedirectoryInfo employeedirectoryInfo = new EmployeedirectoryInfo();
					employeedirectoryInfo.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
					employeedirectoryInfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
					employeedirectoryInfo.setEmpCode(cursor.getString(cursor.getColumnIndex("empCode")));
					employeedirectoryInfo.setEmpUserCode(cursor.getString(cursor.getColumnIndex("empUserCode")));
					employeedirectoryInfo.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
					employeedirectoryInfo.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
					employeedirectoryInfo.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
					employeedirectoryInfo.setLiveMessage(cursor.getString(cursor.getColumnIndex("LiveMessage")));
					employeedirectoryInfo.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
					employeedirectoryInfo.setGroupCompany(cursor.getString(cursor.getColumnIndex("GroupCompany")));
					employeedirectoryInfo.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
				
					
					list.add(employeedirectoryInfo);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		dbFile.close();
		return list;

	}
	
	/**
	 * Replaces the whole table with the list; an empty list leaves it empty. Each field passes
	 * through String.valueOf, so a null value is stored as the text "null".
	 */
	public void insertAllEmployee(List<EmployeedirectoryInfo> teamList) {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
	
		dbFile.execSQL("DELETE FROM tb_employeeDirectory");
		dbFile.beginTransaction();
		
		for (int i = 0; i < teamList.size(); i++) {
			// Fifteen positional values with no column list, so their order, starting with
			// company, department and designation and ending with code, name and user code, must
			// match the table's column order.
			dbFile.execSQL("insert into tb_employeeDirectory values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
					String.valueOf(teamList.get(i).getCompany()),
					String.valueOf(teamList.get(i).getDepartment()), String.valueOf(teamList.get(i).getDesignation()),
					String.valueOf(teamList.get(i).getEmail()), String.valueOf(teamList.get(i).getGroupCompany()),
					String.valueOf(teamList.get(i).getLiveMessage()),
					String.valueOf(teamList.get(i).getLiveStatus()), String.valueOf(teamList.get(i).getLiveStatusCode()),
					String.valueOf(teamList.get(i).getLiveStatusDate()), String.valueOf(teamList.get(i).getLocation()),
					String.valueOf(teamList.get(i).getMobile()), String.valueOf(teamList.get(i).getPhoto()), String.valueOf(teamList.get(i).getEmpCode()),
					String.valueOf(teamList.get(i).getEmpName()), String.valueOf(teamList.get(i).getEmpUserCode()) });
				}
		// Without this mark, endTransaction would roll back all the inserts instead of committing
		// them.
		dbFile.setTransactionSuccessful();
		dbFile.endTransaction();
		dbFile.close();
	}


	/**
	 * "All Designations" is added first only when the query returns a row, so an empty table gives
	 * an empty list. DISTINCT and ORDER BY list each designation once, sorted. Example: Manager,
	 * Clerk, Manager gives [All Designations, Clerk, Manager].
	 */
	public List<String> getDesignationNames() {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		List<String> values = new ArrayList<String>();
		
		Cursor cur = dbFile.rawQuery("SELECT distinct Designation from tb_employeeDirectory  order by Designation", null);
		if (cur != null && cur.getCount() > 0) {
			values.add("All Designations");
			if (cur.moveToFirst()) {
				do {
					values.add(cur.getString(cur.getColumnIndex("Designation")));

				} while (cur.moveToNext());
			}
		}
		cur.close();
		dbFile.close();
		return values;
	}
	
	/**
	 * Same shape as getDesignationNames: "All Departments" comes first only when at least one
	 * department exists, followed by each distinct department in sorted order.
	 */
	public List<String> getDepartmentNames() {
		if (dbFile == null || !dbFile.isOpen()) {
			dbFile = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		List<String> values = new ArrayList<String>();
		
		Cursor cur = dbFile.rawQuery("SELECT distinct Department from tb_employeeDirectory  order by Department ", null);
		if (cur != null && cur.getCount() > 0) {
			values.add("All Departments");
			if (cur.moveToFirst()) {
				do {
					values.add(cur.getString(cur.getColumnIndex("Department")));

				} while (cur.moveToNext());
			}
		}
		cur.close();
		dbFile.close();
		return values;
	}
		
}

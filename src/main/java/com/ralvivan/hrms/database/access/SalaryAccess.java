/*
 * Reads and replaces three sets of payroll data in one on-device SQLite file: monthly salary rows,
 * growth history rows and salary-structure rows. Each getter opens the shared handle if needed,
 * copies every cursor row into a new model object holding string values, then closes both the
 * cursor and the database, so every call pays a full open and close. Each insert method wipes its
 * table and then writes the given list inside one transaction, so a later getter sees only the
 * last list passed in. The handle is a static field shared by all instances of this class, and
 * each method leaves it closed.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.GrowthHistoryInfo;
import com.ralvivan.hrms.model.MySalaryDetailsInfo;
import com.ralvivan.hrms.model.SalaryStructureInfo;

import java.util.ArrayList;

public class SalaryAccess {

	private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
	/**
	 * Static, so every SalaryAccess instance shares one handle; each method reopens it when it is
	 * null or closed, which is the state every method leaves it in.
	 */
	public static SQLiteDatabase dbFile=null;

	public ArrayList<MySalaryDetailsInfo> getSalaryDetails() {

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		ArrayList<MySalaryDetailsInfo> mySalarydetailsList = new ArrayList<MySalaryDetailsInfo>();
		// Rows come back with the largest monthCode first, as SQLite compares the stored value; an
		// empty table gives an empty list.
		Cursor cur = dbFile.rawQuery("SELECT * FROM tbEmpSalaryDetails order by monthCode DESC", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {

					MySalaryDetailsInfo info = null;
					do {

						info = new MySalaryDetailsInfo();

						// Every column is read as a string whatever its stored type, and is looked
						// up by name, so the table's column order does not matter when reading.
						info.setEmpGrosspay(cur.getString(cur.getColumnIndex("empGrosspay")));
						info.setEmpGrossDed(cur.getString(cur.getColumnIndex("empGrossDed")));
						info.setEmpNetpay(cur.getString(cur.getColumnIndex("empNetpay")));
						info.setMonthName(cur.getString(cur.getColumnIndex("monthName")));
						info.setEmpLopAmount(cur.getString(cur.getColumnIndex("empLopAmount")));
						info.setMonthCode(cur.getString(cur.getColumnIndex("monthCode")));
						info.setEmpName(cur.getString(cur.getColumnIndex("empName")));
						mySalarydetailsList.add(info);
						info = null;
					} while (cur.moveToNext());
				}
			}
		}

		cur.close();
		dbFile.close();

		return mySalarydetailsList;
	}

	public ArrayList<GrowthHistoryInfo> getGrowthHistoryDetails() {

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		ArrayList<GrowthHistoryInfo> GrowthHistorydetailsList = new ArrayList<GrowthHistoryInfo>();
		// strftime rewrites a stored year-month-day value as day-month-year under the alias Date,
		// which is the name read back below; sorting still uses the raw HisDate, so order follows
		// the stored value rather than the day-first text.
		Cursor cur = dbFile.rawQuery(
				"SELECT HisCTC,HisCode,strftime('%d-%m-%Y',HisDate)[Date]," +
						"HisDepartment,HisDesignation,HisGrade,HisLocation," +
						"HisType FROM tb_growth_history ORDER BY HisDate DESC", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {

					GrowthHistoryInfo info = null;
					do {

						info = new GrowthHistoryInfo();

						info.setHisCTC(cur.getString(cur.getColumnIndex("HisCTC")));
						info.setHisCode(cur.getString(cur.getColumnIndex("HisCode")));
						info.setHisDate(cur.getString(cur.getColumnIndex("Date")));
						info.setHisDepartment(cur.getString(cur.getColumnIndex("HisDepartment")));
						info.setHisDesignation(cur.getString(cur.getColumnIndex("HisDesignation")));
						info.setHisGrade(cur.getString(cur.getColumnIndex("HisGrade")));
						info.setHisLocation(cur.getString(cur.getColumnIndex("HisLocation")));
						info.setHisType(cur.getString(cur.getColumnIndex("HisType")));
						GrowthHistorydetailsList.add(info);
						info = null;
					} while (cur.moveToNext());
				}
			}
		}

		cur.close();
		dbFile.close();

		return GrowthHistorydetailsList;
	}

	public ArrayList<SalaryStructureInfo> getSalaryStracture() {

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

		ArrayList<SalaryStructureInfo> SalarystracturedetailsList = new ArrayList<SalaryStructureInfo>();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cur = dbFile.rawQuery("SELECT * FROM tbSalaryStructure", null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {

					SalaryStructureInfo info = null;
					do {

						info = new SalaryStructureInfo();

						// Only three columns are mapped here; cType, the fourth value written by
						// insertStructure, is not read back.
						info.setFixed_Allownces(cur.getString(cur.getColumnIndex("fixedAllowances")));
						info.setAmount(cur.getString(cur.getColumnIndex("amount")));
						info.setAnnualAmount(cur.getString(cur.getColumnIndex("annualAmount")));

						SalarystracturedetailsList.add(info);
						info = null;
					} while (cur.moveToNext());
				}
			}
		}

		cur.close();
		dbFile.close();

		return SalarystracturedetailsList;
	}


	public void insertsalary(ArrayList<MySalaryDetailsInfo> salary) {

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		// All existing rows are removed before the transaction starts, so passing an empty list
		// leaves the table empty.
		dbFile.execSQL("DELETE FROM tbEmpSalaryDetails");
		dbFile.beginTransaction();
		for (int i = 0; i < salary.size(); i++) {
			// The insert has no column list, so these eight values must follow the table's own
			// column order; reordering the getters would store fields in the wrong columns.
			dbFile.execSQL("insert into tbEmpSalaryDetails values (?,?,?,?,?,?,?,?)",
					new Object[] {
					salary.get(i).getEmpCode(),
					salary.get(i).getEmpGrossDed(),
					salary.get(i).getEmpGrosspay(),
					salary.get(i).getEmpLopAmount(),
					salary.get(i).getEmpName(),
					salary.get(i).getEmpNetpay(),
					salary.get(i).getMonthCode(),
					salary.get(i).getMonthName() });
		}
		// Marking success before endTransaction is what makes the batched inserts commit instead
		// of rolling back.
		dbFile.setTransactionSuccessful();
		dbFile.endTransaction();

		dbFile.close();
	}

	public void insertGrowth(ArrayList<GrowthHistoryInfo> growth) {

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		dbFile.execSQL("DELETE FROM tb_growth_history");
		dbFile.beginTransaction();
		for (int i = 0; i < growth.size(); i++) {
			// Same positional rule as insertsalary: the eight growth fields must match the column
			// order of tb_growth_history.
			dbFile.execSQL("insert into tb_growth_history values (?,?,?,?,?,?,?,?)",
					new Object[] {
					growth.get(i).getHisCTC(),
					growth.get(i).getHisCode(),
					growth.get(i).getHisDate(),
					growth.get(i).getHisDepartment(),
					growth.get(i).getHisDesignation(),
					growth.get(i).getHisGrade(),
					growth.get(i).getHisLocation(),
					growth.get(i).getHisType() });
		}
		dbFile.setTransactionSuccessful();
		dbFile.endTransaction();

		dbFile.close();
	}

	public void insertStructure(ArrayList<SalaryStructureInfo> salaryStructure){

		if(dbFile == null || !(dbFile.isOpen()))
			dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		dbFile.execSQL("DELETE FROM tbSalaryStructure");
		dbFile.beginTransaction();
		for (int i = 0; i < salaryStructure.size(); i++) {
			// The four values, ending with cType, must match the column order of
			// tbSalaryStructure.
			dbFile.execSQL("insert into tbSalaryStructure values (?,?,?,?)",
					new Object[] {
					salaryStructure.get(i).getFixed_Allownces(),
					salaryStructure.get(i).getAmount(),
					salaryStructure.get(i).getAnnualAmount(),
					salaryStructure.get(i).getcType() });
		}
		dbFile.setTransactionSuccessful();
		dbFile.endTransaction();

		dbFile.close();
	}

}

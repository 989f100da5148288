/*
 * Loads every row of tb_employee_details from the app's SQLite file into a list of
 * EmployeeDetailsInfo objects, one object per row, with each column copied over as text. The
 * class-wide static handle dbFile is opened read-write only when it is null or closed. The table
 * is then read through a cursor, and both the cursor and the handle are closed before the list is
 * returned, so the next call finds the handle closed and reopens it. No row is changed.
 */
package com.ralvivan.hrms.database.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.EmployeeDetailsInfo;

import java.util.ArrayList;

/**
 * Has no per-instance state apart from the fixed path, so every instance reads the same file
 * through the same static handle.
 */
public class EmployeeDetailsAccess {

    /**
     * Absolute path inside the app's private data folder. The file must already exist, because
     * openDatabase is called with OPEN_READWRITE only, without a create flag, and throws an
     * SQLiteException when it cannot open the file.
     */
    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    /**
     * Static and public, so all instances of this class and any other code that reaches it share
     * one handle. getEmployeeDetails closes it on the way out, which closes it for every holder.
     */
    public static SQLiteDatabase dbFile;

    /**
     * Returns one EmployeeDetailsInfo per table row, in whatever order SQLite returns the rows,
     * since no ORDER BY is given. An empty table yields an empty list, not null.
     */
    public ArrayList<EmployeeDetailsInfo> getEmployeeDetails() {
        // The handle is reused only while it is still open; after the close at the end of this
        // method, the next call always takes the open branch.
        if ((dbFile == null) || (!dbFile.isOpen())) {
            dbFile = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        // Created before the query so that the no-rows path still returns a list.
        ArrayList<EmployeeDetailsInfo> employeeDetailsList = new ArrayList<>();

        // Every value below is fetched by column name rather than by position, so the table's
        // column order does not matter. Each name used must still exist as a column, otherwise
        // getColumnIndex yields -1 and the read fails.
        String query = "SELECT * FROM  tb_employee_details";
        Cursor cursor = dbFile.rawQuery(query, null);
        // Skips the loop when the query matched no rows. moveToFirst is still checked because it
        // is what places the cursor on row 0.
        if (cursor != null && (cursor.getCount() > 0)) {
            if (cursor.moveToFirst()) {
                // A do/while fits because moveToFirst has already put the cursor on a row;
                // moveToNext returns false after the last row and ends the loop.
                do {
                    // A fresh object per row, so list entries never share state.
                    EmployeeDetailsInfo employeeDetailsObj = new EmployeeDetailsInfo();
                    // Every column, including numeric-looking ones such as Age, Height or
                    // monthlyCTC, is read with getString. SQLite hands numbers back in their text
                    // form and a NULL column comes back as null, so callers receive strings and
                    // must parse them themselves. The column index is looked up by name again on
                    // every row.
                    employeeDetailsObj.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
                    employeeDetailsObj.setAdhaarIssuedDate(cursor.getString(cursor.getColumnIndex("AdhaarIssuedDate")));
                    employeeDetailsObj.setAdhaarIssuePlace(cursor.getString(cursor.getColumnIndex("AdhaarIssuePlace")));
                    employeeDetailsObj.setAdhaarNo(cursor.getString(cursor.getColumnIndex("AdhaarNo")));
                    employeeDetailsObj.setAge(cursor.getString(cursor.getColumnIndex("Age")));
                    employeeDetailsObj.setBankBranch(cursor.getString(cursor.getColumnIndex("BankBranch")));
                    employeeDetailsObj.setBankCode(cursor.getString(cursor.getColumnIndex("BankCode")));
                    employeeDetailsObj.setBloodGroup(cursor.getString(cursor.getColumnIndex("BloodGroup")));
                    employeeDetailsObj.setCaste(cursor.getString(cursor.getColumnIndex("Caste")));
                    employeeDetailsObj.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                    employeeDetailsObj.setConfirmationDate(cursor.getString(cursor.getColumnIndex("ConfirmationDate")));
                    employeeDetailsObj.setContactPersonCountry(cursor.getString(cursor.getColumnIndex("ContactPersonCountry")));
                    employeeDetailsObj.setContactPersonEmail(cursor.getString(cursor.getColumnIndex("ContactPersonEmail")));
                    employeeDetailsObj.setContactPersonHouse(cursor.getString(cursor.getColumnIndex("ContactPersonHouse")));
                    employeeDetailsObj.setContactPersonMobile(cursor.getString(cursor.getColumnIndex("ContactPersonMobile")));
                    employeeDetailsObj.setContactPersonRelation(cursor.getString(cursor.getColumnIndex("ContactPersonRelation")));
                    employeeDetailsObj.setContactPersonState(cursor.getString(cursor.getColumnIndex("ContactPersonState")));
                    employeeDetailsObj.setContactPersonStreet(cursor.getString(cursor.getColumnIndex("ContactPersonStreet")));
                    // Date columns are copied as stored, with no parsing or reformatting, so their
                    // format is whatever the table holds.
                    employeeDetailsObj.setDOB(cursor.getString(cursor.getColumnIndex("DOB")));
                    employeeDetailsObj.setDOJ(cursor.getString(cursor.getColumnIndex("DOJ")));
                    employeeDetailsObj.setDOR(cursor.getString(cursor.getColumnIndex("DOR")));
                    employeeDetailsObj.setDOW(cursor.getString(cursor.getColumnIndex("DOW")));
                    employeeDetailsObj.setDepartment(cursor.getString(cursor.getColumnIndex("Department")));
                    employeeDetailsObj.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                    employeeDetailsObj.setDisabled(cursor.getString(cursor.getColumnIndex("Disabled")));
                    employeeDetailsObj.setDivision(cursor.getString(cursor.getColumnIndex("Division")));
                    employeeDetailsObj.setDrivingLicenceIssuedDate(cursor.getString(cursor.getColumnIndex("DrivingLicenceIssuedDate")));
                    employeeDetailsObj.setDrivingLicenceIssuePlace(cursor.getString(cursor.getColumnIndex("DrivingLicenceIssuePlace")));
                    employeeDetailsObj.setDrivingLicenceNo(cursor.getString(cursor.getColumnIndex("DrivingLicenceNo")));
                    employeeDetailsObj.setEPFno(cursor.getString(cursor.getColumnIndex("EPFno")));
                    employeeDetailsObj.setEmployee(cursor.getString(cursor.getColumnIndex("Employee")));
                    employeeDetailsObj.setExperience(cursor.getString(cursor.getColumnIndex("Experience")));
                    // Column names mix capitalised and lower-case first letters (empApproved,
                    // empCode, monthlyCTC, annualCTC), and each string here must name the table's
                    // column as it is spelled there.
                    employeeDetailsObj.setEmpApproved(cursor.getString(cursor.getColumnIndex("empApproved")));
                    employeeDetailsObj.setEmpExclude(cursor.getString(cursor.getColumnIndex("empExclude")));
                    employeeDetailsObj.setEmpPhoto(cursor.getString(cursor.getColumnIndex("empPhoto")));
                    employeeDetailsObj.setEmpStatus(cursor.getString(cursor.getColumnIndex("empStatus")));
                    employeeDetailsObj.setEmpCode(cursor.getString(cursor.getColumnIndex("empCode")));
                    employeeDetailsObj.setFileNo(cursor.getString(cursor.getColumnIndex("FileNo")));
                    employeeDetailsObj.setGender(cursor.getString(cursor.getColumnIndex("Gender")));
                    employeeDetailsObj.setGrade(cursor.getString(cursor.getColumnIndex("Grade")));
                    employeeDetailsObj.setGratuityNo(cursor.getString(cursor.getColumnIndex("GratuityNo")));
                    employeeDetailsObj.setGroupCompany(cursor.getString(cursor.getColumnIndex("GroupCompany")));
                    employeeDetailsObj.setHeight(cursor.getString(cursor.getColumnIndex("Height")));
                    // ID stays a string like every other field, even when the column holds an
                    // integer.
                    employeeDetailsObj.setID(cursor.getString(cursor.getColumnIndex("ID")));
                    employeeDetailsObj.setIFSCCode(cursor.getString(cursor.getColumnIndex("IFSCCode")));
                    employeeDetailsObj.setLevelOfGrade(cursor.getString(cursor.getColumnIndex("LevelOfGrade")));
                    employeeDetailsObj.setLocation(cursor.getString(cursor.getColumnIndex("Location")));
                    employeeDetailsObj.setLocationDOJ(cursor.getString(cursor.getColumnIndex("LocationDOJ")));
                    employeeDetailsObj.setMaritalStatus(cursor.getString(cursor.getColumnIndex("MaritalStatus")));
                    employeeDetailsObj.setMonthlyCTC(cursor.getString(cursor.getColumnIndex("monthlyCTC")));
                    employeeDetailsObj.setMonthlyGrossAmount(cursor.getString(cursor.getColumnIndex("monthlyGrossAmount")));
                    employeeDetailsObj.setPanCardIssuedDate(cursor.getString(cursor.getColumnIndex("PanCardIssuedDate")));
                    employeeDetailsObj.setPanCardIssuePlace(cursor.getString(cursor.getColumnIndex("PanCardIssuePlace")));
                    employeeDetailsObj.setPanCardNo(cursor.getString(cursor.getColumnIndex("PanCardNo")));
                    employeeDetailsObj.setPassportIssuedDate(cursor.getString(cursor.getColumnIndex("PassportIssuedDate")));
                    employeeDetailsObj.setPassportIssuePlace(cursor.getString(cursor.getColumnIndex("PassportIssuePlace")));
                    employeeDetailsObj.setPassportNo(cursor.getString(cursor.getColumnIndex("PassportNo")));
                    employeeDetailsObj.setPassportRenewalDate(cursor.getString(cursor.getColumnIndex("PassportRenewalDate")));
                    employeeDetailsObj.setPaymentMode(cursor.getString(cursor.getColumnIndex("PaymentMode")));
                    // PayRivisionDate and the Permanant fields use the same spelling in setter and
                    // column name, and the mapping depends on the column string matching the
                    // table.
                    employeeDetailsObj.setPayRivisionDate(cursor.getString(cursor.getColumnIndex("PayRivisionDate")));
                    employeeDetailsObj.setPayrollGroup(cursor.getString(cursor.getColumnIndex("PayrollGroup")));
                    employeeDetailsObj.setPermanantAddress(cursor.getString(cursor.getColumnIndex("PermanantAddress")));
                    employeeDetailsObj.setPermanantEmail(cursor.getString(cursor.getColumnIndex("PermanantEmail")));
                    employeeDetailsObj.setPermanantMobile(cursor.getString(cursor.getColumnIndex("PermanantMobile")));
                    employeeDetailsObj.setPermanantPhone(cursor.getString(cursor.getColumnIndex("PermanantPhone")));
                    employeeDetailsObj.setPlaceOfBirth(cursor.getString(cursor.getColumnIndex("PlaceOfBirth")));
                    employeeDetailsObj.setPosition(cursor.getString(cursor.getColumnIndex("Position")));
                    employeeDetailsObj.setPreEnrollCode(cursor.getString(cursor.getColumnIndex("preEnrollCode")));
                    employeeDetailsObj.setPresentAddress(cursor.getString(cursor.getColumnIndex("PresentAddress")));
                    employeeDetailsObj.setPresentEmail(cursor.getString(cursor.getColumnIndex("PresentEmail")));
                    employeeDetailsObj.setPresentMobile(cursor.getString(cursor.getColumnIndex("PresentMobile")));
                    employeeDetailsObj.setPresentPhone(cursor.getString(cursor.getColumnIndex("PresentPhone")));
                    employeeDetailsObj.setPromotionDate(cursor.getString(cursor.getColumnIndex("PromotionDate")));
                    employeeDetailsObj.setAnnualCTC(cursor.getString(cursor.getColumnIndex("annualCTC")));
                    employeeDetailsObj.setAnnualGrossAmount(cursor.getString(cursor.getColumnIndex("annualGrossAmount")));
                    employeeDetailsObj.setReligion(cursor.getString(cursor.getColumnIndex("Religion")));
                    employeeDetailsObj.setSalaryStructure(cursor.getString(cursor.getColumnIndex("SalaryStructure")));
                    employeeDetailsObj.setSalutation(cursor.getString(cursor.getColumnIndex("Salutation")));
                    employeeDetailsObj.setSection(cursor.getString(cursor.getColumnIndex("Section")));
                    employeeDetailsObj.setSmoker(cursor.getString(cursor.getColumnIndex("Smoker")));
                    employeeDetailsObj.setUAN(cursor.getString(cursor.getColumnIndex("UAN")));
                    employeeDetailsObj.setVotersIdIssuedDate(cursor.getString(cursor.getColumnIndex("VotersIdIssuedDate")));
                    employeeDetailsObj.setVotersIdIssuePlace(cursor.getString(cursor.getColumnIndex("VotersIdIssuePlace")));
                    employeeDetailsObj.setVotersIdNo(cursor.getString(cursor.getColumnIndex("VotersIdNo")));
                    employeeDetailsObj.setWeight(cursor.getString(cursor.getColumnIndex("Weight")));
                    // The object is added only after all its setters have run.
                    employeeDetailsList.add(employeeDetailsObj);
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the shared handle it was opened from.
        cursor.close();
        // Closing the shared static handle here means any other code still using dbFile at this
        // moment finds it closed.
        dbFile.close();
        // The list holds plain objects detached from the cursor, so it stays usable after both
        // closes.
        return employeeDetailsList;
    }

}

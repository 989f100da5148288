/*
 * Writes server login data into the app's SQLite file, each method replacing a whole table. Both
 * methods share the static dbFile handle. It is opened read-write on demand, used for a delete and
 * a batch of inserts inside a transaction, and then closed, so the next call from either method
 * reopens it.
 */
package com.ralvivan.hrms.database.access;

import android.database.sqlite.SQLiteDatabase;

import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.UserInfo;

import java.util.ArrayList;

/**
 * Stores the login records: the verified users in tbUserDetails, read back by UserAccess, and the
 * employee profile in tb_employee_details, read back by EmployeeDetailsAccess.
 */
public class EmployeeAccess {

    /**
     * Fixed absolute path inside the app's data directory. The file must already exist, because
     * opening with OPEN_READWRITE and no create flag does not create it.
     */
    private final String dbPath = "/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite";
    /**
     * Public and static, so all instances of this class, and any other code, share one handle.
     * Each method here closes it after committing.
     */
    public static SQLiteDatabase dbFile;

    /**
     * Replaces every row of tbUserDetails with the given users.
     */
    public void insertUserDetails(ArrayList<UserInfo> userList) {
        // Reopens the handle when it was never opened or was closed by an earlier call, which is
        // the case after each completed run of these methods.
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        // Runs before beginTransaction, so the delete takes effect on its own, apart from the
        // insert batch that follows.
        dbFile.execSQL("DELETE FROM tbUserDetails");
        // Wrapping the inserts in one transaction lets SQLite write the batch in a single commit
        // instead of one commit per row.
        dbFile.beginTransaction();
        for (int i = 0; i < userList.size(); i++) {
            // Only the employee code is written, as the row's single value. An empty list leaves
            // the table empty.
            dbFile.execSQL("insert into tbUserDetails values (?)", new Object[]{userList.get(i).getMuhEmpCode()});
        }
        // Marks the batch for commit. endTransaction then commits it; if this line were never
        // reached, endTransaction would roll the batch back instead.
        dbFile.setTransactionSuccessful();
        dbFile.endTransaction();
        dbFile.close();
    }

    /**
     * Replaces every row of tb_employee_details with the given records. The values follow the
     * table's column order, which is the field order of EmployeeDetailsInfo.
     */
    public void insertEmployeeDetails(ArrayList<EmployeeDetailsInfo> employeeList) {
        if (dbFile == null || !dbFile.isOpen())
            dbFile = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

        // Same replace pattern as insertUserDetails: the delete runs first, then the inserts
        // inside one transaction.
        dbFile.execSQL("DELETE FROM tb_employee_details");
        dbFile.beginTransaction();
        for (int i = 0; i < employeeList.size(); i++) {
            EmployeeDetailsInfo e = employeeList.get(i);
            // 88 values, one per column
            dbFile.execSQL("insert into tb_employee_details values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                    e.getAccountNo(), e.getAdhaarIssuePlace(), e.getAdhaarIssuedDate(),
                    e.getAdhaarNo(), e.getAge(), e.getBankBranch(), e.getBankCode(),
                    e.getBloodGroup(), e.getCaste(), e.getCategory(), e.getConfirmationDate(),
                    e.getContactPersonCountry(), e.getContactPersonEmail(),
                    e.getContactPersonHouse(), e.getContactPersonMobile(),
                    e.getContactPersonName(), e.getContactPersonPhone(), e.getContactPersonPin(),
                    e.getContactPersonRelation(), e.getContactPersonState(),
                    e.getContactPersonStreet(), e.getDOB(), e.getDOJ(), e.getDOR(), e.getDOW(),
                    e.getDepartment(), e.getDesignation(), e.getDisabled(), e.getDivision(),
                    e.getDrivingLicenceIssuePlace(), e.getDrivingLicenceIssuedDate(),
                    e.getDrivingLicenceNo(), e.getEPFno(), e.getEmployee(), e.getExperience(),
                    e.getFileNo(), e.getGender(), e.getGrade(), e.getGratuityNo(),
                    e.getGroupCompany(), e.getHeight(), e.getID(), e.getIFSCCode(),
                    e.getLevelOfGrade(), e.getLocation(), e.getLocationDOJ(), e.getMaritalStatus(),
                    e.getPanCardIssuePlace(), e.getPanCardIssuedDate(), e.getPanCardNo(),
                    e.getPassportIssuePlace(), e.getPassportIssuedDate(), e.getPassportNo(),
                    e.getPassportRenewalDate(), e.getPayRivisionDate(), e.getPaymentMode(),
                    e.getPayrollGroup(), e.getPermanantAddress(), e.getPermanantEmail(),
                    e.getPermanantMobile(), e.getPermanantPhone(), e.getPlaceOfBirth(),
                    e.getPosition(), e.getPresentAddress(), e.getPresentEmail(),
                    e.getPresentMobile(), e.getPresentPhone(), e.getPromotionDate(),
                    e.getReligion(), e.getSalaryStructure(), e.getSalutation(), e.getSection(),
                    e.getSmoker(), e.getUAN(), e.getVotersIdIssuePlace(),
                    e.getVotersIdIssuedDate(), e.getVotersIdNo(), e.getWeight(), e.getAnnualCTC(),
                    e.getAnnualGrossAmount(), e.getMonthlyCTC(), e.getMonthlyGrossAmount(),
                    e.getEmpApproved(), e.getEmpCode(), e.getEmpExclude(), e.getEmpStatus(),
                    e.getPreEnrollCode(), e.getEmpPhoto()});
        }
        dbFile.setTransactionSuccessful();
        dbFile.endTransaction();
        dbFile.close();
    }
}

-- Schema of the bundled database asset eastern_hrms.sqlite, built with:
--   sqlite3 target/assets/eastern_hrms.sqlite < src/main/schema/eastern_hrms.sql
-- Tables and column order follow the access classes (positional inserts, column names they read),
-- the models and SqliteDbHelper.onUpgrade, whose changes up to DB_VERSION 9 are already in place.

CREATE TABLE tbUserDetails (muhEmpCode TEXT);

CREATE TABLE tb_employee_details (
    AccountNo TEXT, AdhaarIssuePlace TEXT, AdhaarIssuedDate TEXT, AdhaarNo TEXT, Age TEXT,
    BankBranch TEXT, BankCode TEXT, BloodGroup TEXT, Caste TEXT, Category TEXT,
    ConfirmationDate TEXT, ContactPersonCountry TEXT, ContactPersonEmail TEXT,
    ContactPersonHouse TEXT, ContactPersonMobile TEXT, ContactPersonName TEXT,
    ContactPersonPhone TEXT, ContactPersonPin TEXT, ContactPersonRelation TEXT,
    ContactPersonState TEXT, ContactPersonStreet TEXT, DOB TEXT, DOJ TEXT, DOR TEXT, DOW TEXT,
    Department TEXT, Designation TEXT, Disabled TEXT, Division TEXT, DrivingLicenceIssuePlace TEXT,
    DrivingLicenceIssuedDate TEXT, DrivingLicenceNo TEXT, EPFno TEXT, Employee TEXT,
    Experience TEXT, FileNo TEXT, Gender TEXT, Grade TEXT, GratuityNo TEXT, GroupCompany TEXT,
    Height TEXT, ID TEXT, IFSCCode TEXT, LevelOfGrade TEXT, Location TEXT, LocationDOJ TEXT,
    MaritalStatus TEXT, PanCardIssuePlace TEXT, PanCardIssuedDate TEXT, PanCardNo TEXT,
    PassportIssuePlace TEXT, PassportIssuedDate TEXT, PassportNo TEXT, PassportRenewalDate TEXT,
    PayRivisionDate TEXT, PaymentMode TEXT, PayrollGroup TEXT, PermanantAddress TEXT,
    PermanantEmail TEXT, PermanantMobile TEXT, PermanantPhone TEXT, PlaceOfBirth TEXT,
    Position TEXT, PresentAddress TEXT, PresentEmail TEXT, PresentMobile TEXT, PresentPhone TEXT,
    PromotionDate TEXT, Religion TEXT, SalaryStructure TEXT, Salutation TEXT, Section TEXT,
    Smoker TEXT, UAN TEXT, VotersIdIssuePlace TEXT, VotersIdIssuedDate TEXT, VotersIdNo TEXT,
    Weight TEXT, annualCTC TEXT, annualGrossAmount TEXT, monthlyCTC TEXT, monthlyGrossAmount TEXT,
    empApproved TEXT, empCode TEXT, empExclude TEXT, empStatus TEXT, preEnrollCode TEXT,
    empPhoto TEXT
);

CREATE TABLE tb_attendance (mDate TEXT, mDayOfWeek TEXT, mDayStatus TEXT, mIntime TEXT,
    mLeaveName TEXT, mLeaveType TEXT, mOutTime TEXT, mTotalTime TEXT);

CREATE TABLE tb_gps_locations (cAddress TEXT, cCardId TEXT, cDate TEXT, cEmpCode TEXT,
    cLatitude TEXT, cLongitude TEXT, cReader TEXT, cStatus TEXT, cTime TEXT);

CREATE TABLE tb_gps_offline_location (cAddress TEXT, cCardId TEXT, cDate TEXT, cEmpCode TEXT,
    cLatitude TEXT, cLongitude TEXT, cReader TEXT, cStatus TEXT, cTime TEXT, cInternetStatus TEXT,
    cAccuracy TEXT DEFAULT '', cAppVersion TEXT DEFAULT '', cModel TEXT DEFAULT '',
    cDeviceId TEXT DEFAULT '');

CREATE TABLE tb_locationlog (cAddress TEXT, cCardId TEXT, cDate TEXT, cEmpCode TEXT,
    cLatitude TEXT, cLongitude TEXT, cReader TEXT, cStatus TEXT, cTime TEXT, cInternetStatus TEXT,
    cAccuracy TEXT, cAppVersion TEXT, cModel TEXT, cDeviceId TEXT);

CREATE TABLE tbEmpSalaryDetails (empCode TEXT, empGrossDed TEXT, empGrosspay TEXT,
    empLopAmount TEXT, empName TEXT, empNetpay TEXT, monthCode INTEGER, monthName TEXT);

CREATE TABLE tbSalaryStructure (fixedAllowances TEXT, amount TEXT, annualAmount TEXT, cType TEXT);

CREATE TABLE tb_employeeDirectory (Company TEXT, Department TEXT, Designation TEXT, Email TEXT,
    GroupCompany TEXT, LiveMessage TEXT, LiveStatus TEXT, LiveStatusCode TEXT, LiveStatusDate TEXT,
    Location TEXT, Mobile TEXT, Photo TEXT, empCode TEXT, empName TEXT, empUserCode TEXT);

CREATE TABLE tb_growth_history (HisCTC TEXT, HisCode TEXT, HisDate TEXT, HisDepartment TEXT,
    HisDesignation TEXT, HisGrade TEXT, HisLocation TEXT, HisType TEXT);

CREATE TABLE tb_leave_balance_details (Decrement REAL, Increment REAL, leaveAlreadyApplied REAL,
    leaveClosing REAL, leaveName TEXT, leaveOpening REAL, leaveSurrender REAL, leaveTaken REAL);

CREATE TABLE tb_celebrity (Remarks TEXT, cType TEXT, empCode INTEGER, empName TEXT,
    empUserCode TEXT, eventDate TEXT, eventName TEXT, event_date_string TEXT);

CREATE TABLE tb_UserPermission (apLApprove INTEGER, apLeave INTEGER, apMGDIn INTEGER,
    apPLI INTEGER, apPunch INTEGER, apSCMIn INTEGER, apNT INTEGER, apOT INTEGER);

CREATE TABLE mobMstMonthDetails (mpDateFrom TEXT, mpDateTo TEXT, mpCode INTEGER, mpName TEXT);

CREATE TABLE tb_sync_table (sync_name TEXT);
INSERT INTO tb_sync_table (sync_name) VALUES ('groupcompany_sync');
INSERT INTO tb_sync_table (sync_name) VALUES ('pendingfp_approvals_sync');

CREATE TABLE tb_Notifications (Accountno TEXT, Date TEXT, Message TEXT, FileName TEXT);

CREATE TABLE tb_GroupCompanies (Company TEXT, Department TEXT, Designation TEXT, Email TEXT,
    GroupCompany TEXT, LiveMessage TEXT, LiveStatus TEXT, LiveStatusCode INTEGER,
    LiveStatusDate TEXT, Location TEXT, Mobile INTEGER, empCode TEXT, empName TEXT,
    empUserCode INTEGER);

-- The app only ever clears these tables, so nothing tells their columns.
CREATE TABLE tb_leave_history (empCode TEXT);
CREATE TABLE tb_monthly_attendance (empCode TEXT);
CREATE TABLE tbEmployeeIncentive (empCode TEXT);
CREATE TABLE tb_incentive_month_details (empCode TEXT);
CREATE TABLE tb_leave_Apply (empCode TEXT);
CREATE TABLE tb_leave_details (empCode TEXT);

PRAGMA user_version = 9;

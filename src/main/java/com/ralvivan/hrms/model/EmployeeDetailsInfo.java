/*
 * Holds one employee's profile as flat, mutable strings covering identifiers, personal details,
 * identity documents, bank and payroll data, three contact blocks, pay amounts, status flags and a
 * photo value. The class has only private fields, each with a get/set pair, and no constructor, so
 * an instance starts with every field null and is filled one setter at a time. Nothing is
 * validated, parsed or derived: numbers and dates stay text, related fields are not kept in step,
 * and a getter returns exactly what the last setter stored.
 */
package com.ralvivan.hrms.model;

/**
 * There is no equals or hashCode override, so two instances with identical fields are unequal
 * under equals() and act as different keys in a HashMap. toString() prints the class name and a
 * hash, not the field values.
 */
public class EmployeeDetailsInfo {

    /**
     * AccountNo, BankBranch, BankCode and IFSCCode are strings, which keeps leading zeros: a value
     * "0042" reads back as "0042", where an int would give 42.
     */
    private String AccountNo;
    /**
     * Each identity document has its own trio of number, issue place and issued date: Adhaar,
     * DrivingLicence, PanCard, Passport and VotersId. The trios are independent, and a setter
     * never touches another field.
     */
    private String AdhaarIssuePlace;
    private String AdhaarIssuedDate;
    private String AdhaarNo;
    /**
     * Age is stored rather than computed from DOB, so the two agree only if the caller keeps them
     * in step.
     */
    private String Age;
    private String BankBranch;
    private String BankCode;
    private String BloodGroup;
    private String Caste;
    private String Category;
    /**
     * Date fields such as ConfirmationDate, DOB or PromotionDate are free text with no enforced
     * format, so readers must parse them with whatever format the producer used.
     */
    private String ConfirmationDate;
    /**
     * The ten ContactPerson fields form one contact block with its own address parts, kept apart
     * from the Present and Permanant blocks.
     */
    private String ContactPersonCountry;
    private String ContactPersonEmail;
    private String ContactPersonHouse;
    private String ContactPersonMobile;
    private String ContactPersonName;
    private String ContactPersonPhone;
    /**
     * ContactPersonPin is text, so a value with leading zeros is kept intact.
     */
    private String ContactPersonPin;
    private String ContactPersonRelation;
    private String ContactPersonState;
    private String ContactPersonStreet;
    /**
     * These four names match their setter parameters exactly, so their setters need this. to reach
     * the field.
     */
    private String DOB;
    private String DOJ;
    private String DOR;
    private String DOW;
    private String Department;
    private String Designation;
    /**
     * Disabled and Smoker are strings rather than booleans, so any text is accepted and checks
     * must compare against the exact stored value.
     */
    private String Disabled;
    /**
     * Organisational fields such as Department, Division, Grade, LevelOfGrade and Position are
     * independent strings, and the class enforces no relation between them.
     */
    private String Division;
    private String DrivingLicenceIssuePlace;
    private String DrivingLicenceIssuedDate;
    private String DrivingLicenceNo;
    /**
     * EPFno, GratuityNo and UAN are identifiers kept as text, and nothing checks their length or
     * characters.
     */
    private String EPFno;
    private String Employee;
    /**
     * Experience, like Age, is held as text and is not computed from DOJ or any other date.
     */
    private String Experience;
    private String FileNo;
    /**
     * Personal attributes such as Gender, BloodGroup, Caste, Category and Religion take any
     * string, with no enum or list of allowed values.
     */
    private String Gender;
    private String Grade;
    private String GratuityNo;
    private String GroupCompany;
    /**
     * Height and Weight carry no unit, so a value like "170" means whatever unit the producer
     * used.
     */
    private String Height;
    /**
     * ID, empCode, Employee and preEnrollCode are four separate strings, and the class does not
     * link or derive one from another.
     */
    private String ID;
    private String IFSCCode;
    private String LevelOfGrade;
    private String Location;
    /**
     * LocationDOJ is stored independently of DOJ, so setting one leaves the other unchanged.
     */
    private String LocationDOJ;
    private String MaritalStatus;
    private String PanCardIssuePlace;
    private String PanCardIssuedDate;
    private String PanCardNo;
    private String PassportIssuePlace;
    private String PassportIssuedDate;
    private String PassportNo;
    /**
     * Passport is the only document with a fourth field, this renewal date, which is also free
     * text.
     */
    private String PassportRenewalDate;
    private String PayRivisionDate;
    private String PaymentMode;
    private String PayrollGroup;
    /**
     * The Permanant block (address, email, mobile, phone) mirrors the Present block, but the two
     * are set separately and nothing copies one into the other.
     */
    private String PermanantAddress;
    private String PermanantEmail;
    private String PermanantMobile;
    private String PermanantPhone;
    private String PlaceOfBirth;
    private String Position;
    private String PresentAddress;
    private String PresentEmail;
    private String PresentMobile;
    private String PresentPhone;
    private String PromotionDate;
    private String Religion;
    private String SalaryStructure;
    private String Salutation;
    private String Section;
    private String Smoker;
    private String UAN;
    private String VotersIdIssuePlace;
    private String VotersIdIssuedDate;
    private String VotersIdNo;
    private String Weight;
    /**
     * The four pay amounts are stored separately: setting annualCTC to "120000" leaves monthlyCTC
     * unchanged (still null if never set) rather than making it "10000".
     */
    private String annualCTC;
    private String annualGrossAmount;
    private String monthlyCTC;
    private String monthlyGrossAmount;
    /**
     * The emp-prefixed status fields hold whatever strings the caller supplies, and no allowed
     * values are defined here.
     */
    private String empApproved;
    private String empCode;
    private String empExclude;
    private String empStatus;
    private String preEnrollCode;
    /**
     * empPhoto is a single string like the rest, and the class does not decode or load it.
     */
    private String empPhoto;


    /**
     * Any getter on an unset field returns null, so calling isEmpty() or equals() on the result
     * before the matching setter has run throws NullPointerException.
     */
    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        // Capitalised fields differ in case from their lower-case parameters, so a bare assignment
        // reaches the field. Most setters follow this pattern.
        AccountNo = accountNo;
    }

    public String getAdhaarIssuePlace() {
        return AdhaarIssuePlace;
    }

    public void setAdhaarIssuePlace(String adhaarIssuePlace) {
        AdhaarIssuePlace = adhaarIssuePlace;
    }

    public String getAdhaarIssuedDate() {
        return AdhaarIssuedDate;
    }

    public void setAdhaarIssuedDate(String adhaarIssuedDate) {
        AdhaarIssuedDate = adhaarIssuedDate;
    }

    /**
     * The empPhoto accessors sit among the Adhaar ones, and method order has no effect.
     */
    public String getEmpPhoto() {
        return empPhoto;
    }

    public void setEmpPhoto(String empPhoto) {
        this.empPhoto = empPhoto;
    }

    public String getAdhaarNo() {
        return AdhaarNo;
    }

    public void setAdhaarNo(String adhaarNo) {
        AdhaarNo = adhaarNo;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        // Any string is accepted here, including null or non-numeric text, and no range is
        // checked.
        Age = age;
    }

    public String getBankBranch() {
        return BankBranch;
    }

    public void setBankBranch(String bankBranch) {
        BankBranch = bankBranch;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        BloodGroup = bloodGroup;
    }

    public String getCaste() {
        return Caste;
    }

    public void setCaste(String caste) {
        Caste = caste;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getConfirmationDate() {
        return ConfirmationDate;
    }

    public void setConfirmationDate(String confirmationDate) {
        ConfirmationDate = confirmationDate;
    }

    public String getContactPersonCountry() {
        return ContactPersonCountry;
    }

    public void setContactPersonCountry(String contactPersonCountry) {
        ContactPersonCountry = contactPersonCountry;
    }

    public String getContactPersonEmail() {
        return ContactPersonEmail;
    }

    public void setContactPersonEmail(String contactPersonEmail) {
        ContactPersonEmail = contactPersonEmail;
    }

    public String getContactPersonHouse() {
        return ContactPersonHouse;
    }

    public void setContactPersonHouse(String contactPersonHouse) {
        ContactPersonHouse = contactPersonHouse;
    }

    public String getContactPersonMobile() {
        return ContactPersonMobile;
    }

    public void setContactPersonMobile(String contactPersonMobile) {
        ContactPersonMobile = contactPersonMobile;
    }

    public String getContactPersonRelation() {
        return ContactPersonRelation;
    }

    public void setContactPersonRelation(String contactPersonRelation) {
        ContactPersonRelation = contactPersonRelation;
    }

    public String getContactPersonState() {
        return ContactPersonState;
    }

    public void setContactPersonState(String contactPersonState) {
        ContactPersonState = contactPersonState;
    }

    public String getContactPersonStreet() {
        return ContactPersonStreet;
    }

    public void setContactPersonStreet(String contactPersonStreet) {
        ContactPersonStreet = contactPersonStreet;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        // The parameter shadows the field here, so dropping this. would assign the parameter to
        // itself and leave DOB null.
        this.DOB = DOB;
    }

    public String getDOJ() {
        return DOJ;
    }

    public void setDOJ(String DOJ) {
        this.DOJ = DOJ;
    }

    public String getDOR() {
        return DOR;
    }

    public void setDOR(String DOR) {
        this.DOR = DOR;
    }

    public String getDOW() {
        return DOW;
    }

    public void setDOW(String DOW) {
        this.DOW = DOW;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getDisabled() {
        return Disabled;
    }

    public void setDisabled(String disabled) {
        Disabled = disabled;
    }

    public String getDivision() {
        return Division;
    }

    public void setDivision(String division) {
        Division = division;
    }

    public String getDrivingLicenceIssuePlace() {
        return DrivingLicenceIssuePlace;
    }

    public void setDrivingLicenceIssuePlace(String drivingLicenceIssuePlace) {
        DrivingLicenceIssuePlace = drivingLicenceIssuePlace;
    }

    public String getDrivingLicenceIssuedDate() {
        return DrivingLicenceIssuedDate;
    }

    public void setDrivingLicenceIssuedDate(String drivingLicenceIssuedDate) {
        DrivingLicenceIssuedDate = drivingLicenceIssuedDate;
    }

    public String getDrivingLicenceNo() {
        return DrivingLicenceNo;
    }

    public void setDrivingLicenceNo(String drivingLicenceNo) {
        DrivingLicenceNo = drivingLicenceNo;
    }

    public String getEPFno() {
        return EPFno;
    }

    public void setEPFno(String EPFno) {
        this.EPFno = EPFno;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getFileNo() {
        return FileNo;
    }

    public void setFileNo(String fileNo) {
        FileNo = fileNo;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGratuityNo() {
        return GratuityNo;
    }

    public void setGratuityNo(String gratuityNo) {
        GratuityNo = gratuityNo;
    }

    public String getGroupCompany() {
        return GroupCompany;
    }

    public void setGroupCompany(String groupCompany) {
        GroupCompany = groupCompany;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getLevelOfGrade() {
        return LevelOfGrade;
    }

    public void setLevelOfGrade(String levelOfGrade) {
        LevelOfGrade = levelOfGrade;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLocationDOJ() {
        return LocationDOJ;
    }

    public void setLocationDOJ(String locationDOJ) {
        LocationDOJ = locationDOJ;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public String getPanCardIssuePlace() {
        return PanCardIssuePlace;
    }

    public void setPanCardIssuePlace(String panCardIssuePlace) {
        PanCardIssuePlace = panCardIssuePlace;
    }

    public String getPanCardIssuedDate() {
        return PanCardIssuedDate;
    }

    public void setPanCardIssuedDate(String panCardIssuedDate) {
        PanCardIssuedDate = panCardIssuedDate;
    }

    public String getPanCardNo() {
        return PanCardNo;
    }

    public void setPanCardNo(String panCardNo) {
        PanCardNo = panCardNo;
    }

    public String getPassportIssuePlace() {
        return PassportIssuePlace;
    }

    public void setPassportIssuePlace(String passportIssuePlace) {
        PassportIssuePlace = passportIssuePlace;
    }

    public String getPassportIssuedDate() {
        return PassportIssuedDate;
    }

    public void setPassportIssuedDate(String passportIssuedDate) {
        PassportIssuedDate = passportIssuedDate;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public void setPassportNo(String passportNo) {
        PassportNo = passportNo;
    }

    public String getPassportRenewalDate() {
        return PassportRenewalDate;
    }

    public void setPassportRenewalDate(String passportRenewalDate) {
        PassportRenewalDate = passportRenewalDate;
    }

    public String getPayRivisionDate() {
        return PayRivisionDate;
    }

    public void setPayRivisionDate(String payRivisionDate) {
        PayRivisionDate = payRivisionDate;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPayrollGroup() {
        return PayrollGroup;
    }

    public void setPayrollGroup(String payrollGroup) {
        PayrollGroup = payrollGroup;
    }

    public String getPermanantAddress() {
        // Getters hand back the stored reference, and since String is immutable, callers cannot
        // change this object through it.
        return PermanantAddress;
    }

    public void setPermanantAddress(String permanantAddress) {
        PermanantAddress = permanantAddress;
    }

    public String getPermanantEmail() {
        return PermanantEmail;
    }

    public void setPermanantEmail(String permanantEmail) {
        PermanantEmail = permanantEmail;
    }

    public String getPermanantMobile() {
        return PermanantMobile;
    }

    public void setPermanantMobile(String permanantMobile) {
        PermanantMobile = permanantMobile;
    }

    public String getPermanantPhone() {
        return PermanantPhone;
    }

    public void setPermanantPhone(String permanantPhone) {
        PermanantPhone = permanantPhone;
    }

    public String getPlaceOfBirth() {
        return PlaceOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getPresentAddress() {
        return PresentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        PresentAddress = presentAddress;
    }

    public String getPresentEmail() {
        return PresentEmail;
    }

    public void setPresentEmail(String presentEmail) {
        PresentEmail = presentEmail;
    }

    public String getPresentMobile() {
        return PresentMobile;
    }

    public void setPresentMobile(String presentMobile) {
        PresentMobile = presentMobile;
    }

    public String getPresentPhone() {
        return PresentPhone;
    }

    public void setPresentPhone(String presentPhone) {
        PresentPhone = presentPhone;
    }

    public String getPromotionDate() {
        return PromotionDate;
    }

    public void setPromotionDate(String promotionDate) {
        PromotionDate = promotionDate;
    }

    public String getReligion() {
        return Religion;
    }

    public void setReligion(String religion) {
        Religion = religion;
    }

    /**
     * The Weight and pay accessors separate getSalaryStructure from its setter, which appears
     * further down.
     */
    public String getSalaryStructure() {
        return SalaryStructure;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getAnnualCTC() {
        return annualCTC;
    }

    public void setAnnualCTC(String annualCTC) {
        // The value is stored as given, with no currency formatting or numeric check.
        this.annualCTC = annualCTC;
    }

    public String getAnnualGrossAmount() {
        return annualGrossAmount;
    }

    public void setAnnualGrossAmount(String annualGrossAmount) {
        this.annualGrossAmount = annualGrossAmount;
    }

    public String getMonthlyCTC() {
        return monthlyCTC;
    }

    public void setMonthlyCTC(String monthlyCTC) {
        this.monthlyCTC = monthlyCTC;
    }

    public String getMonthlyGrossAmount() {
        return monthlyGrossAmount;
    }

    public void setMonthlyGrossAmount(String monthlyGrossAmount) {
        this.monthlyGrossAmount = monthlyGrossAmount;
    }

    public void setSalaryStructure(String salaryStructure) {
        SalaryStructure = salaryStructure;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public String getSection() {
        return Section;
    }

    public void setSection(String section) {
        Section = section;
    }

    public String getSmoker() {
        return Smoker;
    }

    public void setSmoker(String smoker) {
        Smoker = smoker;
    }

    public String getUAN() {
        return UAN;
    }

    public void setUAN(String UAN) {
        // UAN is another shadowed name, so this. is required here as in setDOB.
        this.UAN = UAN;
    }

    public String getVotersIdIssuePlace() {
        return VotersIdIssuePlace;
    }

    public void setVotersIdIssuePlace(String votersIdIssuePlace) {
        VotersIdIssuePlace = votersIdIssuePlace;
    }

    public String getVotersIdIssuedDate() {
        return VotersIdIssuedDate;
    }

    public void setVotersIdIssuedDate(String votersIdIssuedDate) {
        VotersIdIssuedDate = votersIdIssuedDate;
    }

    public String getVotersIdNo() {
        return VotersIdNo;
    }

    public void setVotersIdNo(String votersIdNo) {
        VotersIdNo = votersIdNo;
    }

    public String getEmpApproved() {
        return empApproved;
    }

    public void setEmpApproved(String empApproved) {
        this.empApproved = empApproved;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        // empCode is text here, while CelebrityDetailsInfo keeps it as an int. Comparing them
        // needs Integer.parseInt, which throws NumberFormatException on non-numeric text, or
        // String.valueOf on the int side.
        this.empCode = empCode;
    }

    public String getEmpExclude() {
        return empExclude;
    }

    public void setEmpExclude(String empExclude) {
        this.empExclude = empExclude;
    }

    public String getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(String empStatus) {
        this.empStatus = empStatus;
    }

    public String getPreEnrollCode() {
        return preEnrollCode;
    }

    public void setPreEnrollCode(String preEnrollCode) {
        this.preEnrollCode = preEnrollCode;
    }

    /**
     * The ContactPersonName, Pin and Phone accessors sit here, apart from the other ContactPerson
     * accessors near the top.
     */
    public String getContactPersonName() {
        return ContactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        ContactPersonName = contactPersonName;
    }

    public String getContactPersonPin() {
        return ContactPersonPin;
    }

    public void setContactPersonPin(String contactPersonPin) {
        ContactPersonPin = contactPersonPin;
    }

    public String getContactPersonPhone() {
        return ContactPersonPhone;
    }

    public void setContactPersonPhone(String contactPersonPhone) {
        // Setters change the object in place, so any code holding this same instance sees the new
        // value at once. To keep a snapshot, copy the fields into a new instance.
        ContactPersonPhone = contactPersonPhone;
    }
}

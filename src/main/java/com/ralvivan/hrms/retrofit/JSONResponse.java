/*
 * Serves as the one Gson target for every RequestInterface call that returns Call<JSONResponse>.
 * Gson fills only the fields whose names appear as keys in the reply, and every other field keeps
 * its null default. RetrofitClient builds a plain Gson with no naming policy and no Expose
 * filtering, so each field name is itself the JSON key. Renaming a field, or changing its
 * capitalisation, stops it from being filled without any error. Callers read the getter for the
 * endpoint they called and must check it for null, because a missing key or a JSON null leaves the
 * field unset.
 */
package com.ralvivan.hrms.retrofit;

import com.ralvivan.hrms.model.AttendanceDetailsInfo;
import com.ralvivan.hrms.model.CelebrityDetailsInfo;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.EmployeedirectoryInfo;
import com.ralvivan.hrms.model.GetSettingsResult;
import com.ralvivan.hrms.model.GrowthHistoryInfo;
import com.ralvivan.hrms.model.LeaveApprovalDatesInfo;
import com.ralvivan.hrms.model.LeaveApprovalInfo;
import com.ralvivan.hrms.model.LeaveBalanceInfo;
import com.ralvivan.hrms.model.LeaveDetailsInfo;
import com.ralvivan.hrms.model.LeaveHeadDetailsApprovalInfo;
import com.ralvivan.hrms.model.LeaveSessionInfo;
import com.ralvivan.hrms.model.MonthInfo;
import com.ralvivan.hrms.model.MySalaryDetailsInfo;
import com.ralvivan.hrms.model.MyTeamDetailsInfo;
import com.ralvivan.hrms.model.MyTeamMembersInfo;
import com.ralvivan.hrms.model.PJPMonthInfo;
import com.ralvivan.hrms.model.PJPUPlanDetailsInfo;
import com.ralvivan.hrms.model.PjpApprovalDetailsInfo;
import com.ralvivan.hrms.model.PjpApprovalListInfo;
import com.ralvivan.hrms.model.PjpModeInfo;
import com.ralvivan.hrms.model.PjpStatusInfo;
import com.ralvivan.hrms.model.SalaryStructureInfo;
import com.ralvivan.hrms.model.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JSONResponse {

    /**
     * This is the only field whose key differs from its name: the annotation maps the capitalised
     * key GetSettingsResult onto the lower-case field, and without it Gson would look for a key
     * spelled getSettingsResult. Expose has no effect here, because the plain Gson in
     * RetrofitClient does not exclude unannotated fields.
     */
    @SerializedName("GetSettingsResult")
    @Expose
    private List<GetSettingsResult> getSettingsResult = null;
    /**
     * String fields such as this one take the reply value as text when the key holds a JSON
     * primitive, and nothing in this class interprets it further.
     */
    private String ApprovePJPResult;
    /**
     * Fields with capital initials, such as this one and PJPModeResult, must keep that spelling
     * because Gson matches the key by exact name.
     */
    private PjpApprovalDetailsInfo[] ViewPJPResult;
    private String SubmitPJPResult;
    private PjpModeInfo[] PJPModeResult;
    private PjpStatusInfo[] getPJPStatusResult;
    private PJPUPlanDetailsInfo[] getUPlanDetailsResult;
    private String UpdatePJPResult;
    private PJPMonthInfo[] PJPMonthResult;
    private String SavePJPResult;
    private String LoginHistorySaveResult;
    /**
     * For array fields, an empty JSON array becomes a zero-length array, not null, so callers can
     * meet either an empty result or a missing one.
     */
    private LeaveHeadDetailsApprovalInfo[] getPopupLeaveHeadDetailsInLeaveApprovalResult;
    private EmployeedirectoryInfo[] getEmployeeListGroupCompanyWiseResult;
    private MyTeamDetailsInfo[] getEmployeeGeoTagDetailsResult;
    private String UpdatePasswordResult;
    private MonthInfo[] getMonthDetailsResult;
    private String InsertLeaveApplicationResult;
    private UserInfo[] getUserVerificationResult;
    private SalaryStructureInfo[] getEmployeeSalaryStructureResult;
    private LeaveApprovalInfo[] getLeaveApprovalListResult;
    private PjpApprovalListInfo[] PJPApprovalListResult;
    private GrowthHistoryInfo[] getGrowthHistoryDetailsResult;
    private MySalaryDetailsInfo[] getEmployeeSalaryDetailsResult;
    private AttendanceDetailsInfo[] getEmployeeMonthlyAttendanceDetailsResult;
    private CelebrityDetailsInfo[] getCelebrityDetailsResult;
    private EmployeeDetailsInfo[] getEmployeeDetailsResult;
    private MyTeamMembersInfo[] getMyTeamDetailsResult;
    private LeaveDetailsInfo[] getEmployeeLeaveDetailsResult;
    /**
     * This field and the next one share the element type LeaveBalanceInfo but hold replies from
     * different endpoints, so each caller must read the getter for the call it made.
     */
    private LeaveBalanceInfo[] getLeaveBalanceDetailsResult;
    private LeaveBalanceInfo[] getLeaveApplicationLeaveComboResult;
    private LeaveApprovalDatesInfo[] getPopupLeaveDtDetailsInLeaveApprovalResult;
    private LeaveSessionInfo[] getLeaveSessionResult;
    /**
     * LeaveApprovalInfo is reused here for on-duty approvals, as LeaveDetailsInfo is for on-duty
     * details below; the field name alone tells the two replies apart.
     */
    private LeaveApprovalInfo[] getOndutyApprovalListResult;
    private String InsertOnDutyApplicationResult;
    private LeaveDetailsInfo[] getEmployeeOndutyDetailsResult;

    /**
     * Returns the list reference Gson stored, not a copy, so any change a caller makes is visible
     * to every other holder of this response.
     */
    public List<GetSettingsResult> getGetSettingsResult() {
        return getSettingsResult;
    }

    /**
     * This is the class's only setter; every other field is written solely by Gson through
     * reflection when the reply is parsed.
     */
    public void setGetSettingsResult(List<GetSettingsResult> getSettingsResult) {
        this.getSettingsResult = getSettingsResult;
    }

    public String getApprovePJPResult() {
        return ApprovePJPResult;
    }

    /**
     * This accessor has no get prefix, unlike the others, so callers invoke ViewPJPResult()
     * directly.
     */
    public PjpApprovalDetailsInfo[] ViewPJPResult() {
        return ViewPJPResult;
    }

    public String getSubmitPJPResult() {
        return SubmitPJPResult;
    }

    public PjpModeInfo[] getPJPModeResult() {
        return PJPModeResult;
    }

    public PjpStatusInfo[] getGetPJPStatusResult() {
        return getPJPStatusResult;
    }

    public PJPUPlanDetailsInfo[] getGetUPlanDetailsResult() {
        return getUPlanDetailsResult;
    }

    public String getUpdatePJPResult() {
        return UpdatePJPResult;
    }

    public PJPMonthInfo[] getPJPMonthResult() {
        return PJPMonthResult;
    }

    public String getSavePJPResult() {
        return SavePJPResult;
    }

    public String getLoginHistorySaveResult() {
        return LoginHistorySaveResult;
    }

    public LeaveHeadDetailsApprovalInfo[] getGetPopupLeaveHeadDetailsInLeaveApprovalResult() {
        return getPopupLeaveHeadDetailsInLeaveApprovalResult;
    }

    public EmployeedirectoryInfo[] getGetEmployeeListGroupCompanyWiseResult() {
        return getEmployeeListGroupCompanyWiseResult;
    }

    public MyTeamDetailsInfo[] getGetEmployeeGeoTagDetailsResult() {
        return getEmployeeGeoTagDetailsResult;
    }

    public String getUpdatePasswordResult() {
        return UpdatePasswordResult;
    }

    public MonthInfo[] getGetMonthDetailsResult() {
        return getMonthDetailsResult;
    }

    public String getInsertLeaveApplicationResult() {
        return InsertLeaveApplicationResult;
    }

    /**
     * The login check should treat a null field (key absent) and a zero-length array (no matching
     * user rows) as two separate outcomes.
     */
    public UserInfo[] getGetUserVerificationResult() {
        return getUserVerificationResult;
    }

    public SalaryStructureInfo[] getGetEmployeeSalaryStructureResult() {
        return getEmployeeSalaryStructureResult;
    }

    public LeaveApprovalInfo[] getGetLeaveApprovalListResult() {
        return getLeaveApprovalListResult;
    }

    public PjpApprovalListInfo[] getPJPApprovalListResult() {
        return PJPApprovalListResult;
    }

    public GrowthHistoryInfo[] getGetGrowthHistoryDetailsResult() {
        return getGrowthHistoryDetailsResult;
    }

    public MySalaryDetailsInfo[] getGetEmployeeSalaryDetailsResult() {
        return getEmployeeSalaryDetailsResult;
    }

    public AttendanceDetailsInfo[] getGetEmployeeMonthlyAttendanceDetailsResult() {
        return getEmployeeMonthlyAttendanceDetailsResult;
    }

    public CelebrityDetailsInfo[] getGetCelebrityDetailsResult() {
        return getCelebrityDetailsResult;
    }

    public EmployeeDetailsInfo[] getGetEmployeeDetailsResult() {
        return getEmployeeDetailsResult;
    }

    public MyTeamMembersInfo[] getGetMyTeamDetailsResult() {
        return getMyTeamDetailsResult;
    }

    public LeaveDetailsInfo[] getGetEmployeeLeaveDetailsResult() {
        return getEmployeeLeaveDetailsResult;
    }

    public LeaveBalanceInfo[] getGetLeaveBalanceDetailsResult() {
        return getLeaveBalanceDetailsResult;
    }

    public LeaveBalanceInfo[] getGetLeaveApplicationLeaveComboResult() {
        return getLeaveApplicationLeaveComboResult;
    }

    public LeaveApprovalDatesInfo[] getGetPopupLeaveDtDetailsInLeaveApprovalResult() {
        return getPopupLeaveDtDetailsInLeaveApprovalResult;
    }

    public LeaveSessionInfo[] getGetLeaveSessionResult() {
        return getLeaveSessionResult;
    }

    public LeaveApprovalInfo[] getGetOndutyApprovalListResult() {
        return getOndutyApprovalListResult;
    }

    public String getInsertOnDutyApplicationResult() {
        return InsertOnDutyApplicationResult;
    }

    public LeaveDetailsInfo[] getGetEmployeeOndutyDetailsResult() {
        return getEmployeeOndutyDetailsResult;
    }
}

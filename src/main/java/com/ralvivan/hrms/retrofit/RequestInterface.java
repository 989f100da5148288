/*
 * Declares the HR service's HTTP endpoints as a Retrofit interface, which the Retrofit instance
 * from RetrofitClient turns into an implementation. Nearly every operation, including those that
 * save, approve, update or change passwords, is a GET that puts all its arguments in the query
 * string and decodes the reply into JSONResponse, where the caller picks the field for that
 * endpoint. The three POST methods instead send a caller-built okhttp3 RequestBody unchanged and
 * decode the reply as a String with the same Gson converter. A returned Call does nothing until
 * execute() or enqueue() runs, and each Call can run only once unless cloned.
 */
package com.ralvivan.hrms.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so each one resolves relative to the base URL set in
 * RetrofitClient. Retrofit URL-encodes query values and leaves out any parameter whose argument is
 * null, instead of sending it empty.
 */
public interface RequestInterface {


    //get Methods
    @GET("getUserVerification")
    Call<JSONResponse> userVerification(@Query("userName") String userName, @Query("passWord") String passWord);

    /**
     * Takes no parameters, so the request URL is just the path appended to the base URL.
     */
    @GET("getLeaveSession")
    Call<JSONResponse> getLeaveSessions();

    @GET("getEmployeeListGroupCompanyWise")
    Call<JSONResponse> getEmployeeListGroupCompanyWise(@Query("empCode") String empCode);

    @GET("getCelebrityDetails")
    Call<JSONResponse> getCelebrityDetails(@Query("empCode") String empCode);

    @GET("getEmployeeMonthlyAttendanceDetails")
    Call<JSONResponse> getEmployeeMonthlyAttendanceDetails(@Query("empCode") String empCode, @Query("monthCode") String monthCode);

    /**
     * The Java parameter month is sent under the query name cDate; only the annotation value
     * reaches the server.
     */
    @GET("getEmployeeGeoTagDetails")
    Call<JSONResponse> getEmployeeGeoTagDetails(@Query("empCode") String empCode, @Query("cDate") String month);

    @GET("getMonthDetails")
    Call<JSONResponse> getMonthDetails();

    /**
     * Its reply is read through getGetSettingsResult, the one result JSONResponse holds as a List
     * rather than an array.
     */
    @GET("GetSettings")
    Call<JSONResponse> getSettings(@Query("empCode") String empCode);

    @GET("PJPMonth")
    Call<JSONResponse> getPJPMonthDetails();

    @GET("PJPMode")
    Call<JSONResponse> getPJPModelist();

    @GET("PJPApprovalList")
    Call<JSONResponse> getPJPApprovalList(@Query("empCode") String empCode);

    @GET("getEmployeeSalaryDetails")
    Call<JSONResponse> getSalaryDetails(@Query("empCode") String empCode);

    @GET("getEmployeeSalaryStructure")
    Call<JSONResponse> getEmployeeSalaryStructure(@Query("empCode") String empCode);

    @GET("getLeaveApprovalList")
    Call<JSONResponse> getLeaveApprovals(@Query("empCode") String empCode);

    @GET("getLeaveBalanceDetails")
    Call<JSONResponse> getLeaveBalanceDetails(@Query("empCode") String empCode, @Query("fromDate") String fromDate);

    @GET("getEmployeeLeaveDetails")
    Call<JSONResponse> getEmployeeLeaveDetails(@Query("empCode") String empCode);

    @GET("getMyTeamDetails")
    Call<JSONResponse> getMyTeamDetails(@Query("empCode") String empCode);

    @GET("getGrowthHistoryDetails")
    Call<JSONResponse> getGrowthHistoryDetails(@Query("empCode") String empCode);

    /**
     * Query names are sent exactly as written, so Month stays capitalised while empCode does not.
     * This method takes month first, but getViewPJP and getSubmitPJP take empCode first; since
     * both are Strings, swapped arguments still compile.
     */
    @GET("PJPStatus")
    Call<JSONResponse> getPJPStatus(@Query("Month") String month, @Query("empCode") String empCode);

    @GET("getUPlanDetails")
    Call<JSONResponse> getUPlanDetails(@Query("Month") String month, @Query("empCode") String empCode);

    /**
     * Takes leaveCode before empCode; its reply fills the popup leave-dates field of JSONResponse,
     * despite the table wording in the method name.
     */
    @GET("getPopupLeaveDtDetailsInLeaveApproval")
    Call<JSONResponse> getLeaveDatesTable(@Query("leaveCode") String leaveCode, @Query("empCode") String empCode);

    /**
     * Uses capitalised From and To, while InsertLeaveDetails sends lower-case from and to.
     */
    @GET("getLeaveApplicationLeaveCombo")
    Call<JSONResponse> getLeaveApplicationLeaveCombo(@Query("empCode") String empCode, @Query("From") String fdate, @Query("To") String ldate);

    @GET("getPopupLeaveHeadDetailsInLeaveApproval")
    Call<JSONResponse> getPopupLeaveHeadDetailsInLeaveApproval(@Query("leaveCode") String leaveCode, @Query("empCode") String empCode);

    @GET("getOndutyApprovalList")
    Call<JSONResponse> getOndutyApprovals(@Query("empCode") String empCode);

    @GET("ViewPJP")
    Call<JSONResponse> getViewPJP(@Query("empCode") String empCode, @Query("Month") String month);

    /**
     * Changes server state through a GET, so the month, employee code and Approver all appear in
     * the request URL.
     */
    @GET("ApprovePJP")
    Call<JSONResponse> getApprovePJP(@Query("Month") String month, @Query("empCode") String empCode,
                                     @Query("Approver") String Approver);

    @GET("SubmitPJP")
    Call<JSONResponse> getSubmitPJP(@Query("empCode") String empCode,
                                    @Query("Month") String month);

    @GET("getEmployeeOndutyDetails")
    Call<JSONResponse> getEmployeeOndutyDetails(@Query("empCode") String empCode);

    @GET("getEmployeeDetails")
    Call<JSONResponse> getEmployee(@Query("empCode") String empCode);

    /**
     * The reply comes back as a single string in the LoginHistorySaveResult field.
     */
    @GET("LoginHistorySave")
    Call<JSONResponse> LoginHistorySave(@Query("empCode") String empCode,
                                        @Query("deviceId") String deviceId, @Query("appVersion") String appVersion);

    //Update methods

    @GET("UpdatePJP")
    Call<JSONResponse> UpdatePJP(@Query("Date") String date, @Query("empCode") String empCode,
                                 @Query("area") String area, @Query("distributor") String distributor,
                                 @Query("mode") String mode, @Query("km") String km, @Query("lodging") String lodging,
                                 @Query("Expense") String expense);

    /**
     * All twelve values, including noDays, are passed as text. A null argument removes that
     * parameter from the URL altogether.
     */
    @GET("InsertLeaveApplication")
    Call<JSONResponse> InsertLeaveDetails(@Query("empCode") String empCode, @Query("from") String from,
                                          @Query("to") String to, @Query("leaveCode") String leaveCode,
                                          @Query("noDays") String noDays, @Query("reason") String reason,
                                          @Query("address") String address, @Query("phone") String phone,
                                          @Query("handover") String handover, @Query("remarks") String remarks,
                                          @Query("fdhs") String fdhs, @Query("ldhs") String ldhs);


    /**
     * Takes the same parameter list, names and order as InsertLeaveDetails and differs only in the
     * path.
     */
    @GET("InsertOnDutyApplication")
    Call<JSONResponse> InsertOnDutyApplication(@Query("empCode") String empCode, @Query("from") String from,
                                               @Query("to") String to, @Query("leaveCode") String leaveCode,
                                               @Query("noDays") String noDays, @Query("reason") String reason,
                                               @Query("address") String address, @Query("phone") String phone,
                                               @Query("handover") String handover, @Query("remarks") String remarks,
                                               @Query("fdhs") String fdhs, @Query("ldhs") String ldhs);


    /**
     * Takes the same eight query parameters in the same order as UpdatePJP but targets SavePJP, so
     * the method name, not the arguments, decides between inserting and updating.
     */
    @GET("SavePJP")
    Call<JSONResponse> InsertPJP(@Query("Date") String date, @Query("empCode") String empCode,
                                 @Query("area") String area, @Query("distributor") String distributor,
                                 @Query("mode") String mode, @Query("km") String km, @Query("lodging") String lodging,
                                 @Query("Expense") String expense);

    /**
     * Both the old and the new password travel as URL-encoded query parameters in the request URL.
     */
    @GET("UpdatePassword")
    Call<JSONResponse> UpdatePassword(@Query("empCode") String empCode, @Query("oldPassword") String oldPassword,
                                      @Query("newPassword") String newPassword);

    /**
     * Builds exactly the same request as InsertOnDutyApplication: the same path, query names and
     * order.
     */
    @GET("InsertOnDutyApplication")
    Call<JSONResponse> InsertOndutyDetails(@Query("empCode") String empCode, @Query("from") String from,
                                           @Query("to") String to, @Query("leaveCode") String leaveCode,
                                           @Query("noDays") String noDays, @Query("reason") String reason,
                                           @Query("address") String address, @Query("phone") String phone,
                                           @Query("handover") String handover, @Query("remarks") String remarks,
                                           @Query("fdhs") String fdhs, @Query("ldhs") String ldhs);


    //Post Methods
    @POST("ApproveLeave")
    Call<String> submitLeaveApproval(@Body RequestBody body);

    /**
     * The Content-Type given here overrides whatever media type the RequestBody carries. The other
     * two POSTs send the body's own media type.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("AttendanceLocationSave")
    Call<String> postJsonLocations(@Body RequestBody body);

    /**
     * Carries no header annotation, so the request's content type is whatever the caller gave the
     * RequestBody.
     */
    @POST("ApproveOnDuty")
    Call<String> submitOndutyApproval(@Body RequestBody body);
}

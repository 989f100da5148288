/*
 * Lets an employee apply for on-duty leave by picking a from and to date, a first- and last-day
 * session and the text fields, then posting them to the HR service through Retrofit. Date picks
 * fill fromDate and toDate, findDateDifference turns them into an inclusive day count in
 * leaveDays, and setLeaveCount subtracts half days for the chosen sessions and writes the result
 * into txtNoofLeaves. Submit reads that label back, runs validation and leaveBalanceValidation,
 * reformats the dates and calls InsertOnduty. The session lists behind both spinners come from
 * getLeaveSession, which onCreate starts at once; until it answers, the spinners have no adapter.
 */
package com.ralvivan.hrms.activities.leave.applications.onduty_application;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.LeaveHome;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.LeaveSessionInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the form state in fields shared by the click listener, the spinner listeners and the
 * Retrofit callbacks, all of which run on the main thread.
 */
public class OndutyApplication extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for toasts, the date dialog, intents and the
     * connectivity check.
     */
    private final Context context = this;

    private String empCode;
    private String leaveCode;
    private String lvdays;
    private String reason;
    private String workHandover;
    private String address;
    private String remarks;
    private String phnNo;
    private String dateFrom;
    private String dateTo;
    private String totalDays;
    private String pickedDate;
    private Date date1;
    private Date date2;
    private String formatedDate1;
    private String formatedDate2;
    private TextView txtNoofLeaves;
    private TextView txtErrorInfo;
    private TextView edtFromDate;
    private TextView edtToDate;
    private Button btnSubmit;
    private Button btnCancel;
    private EditText edtReason;
    private EditText edtWorkHandover;
    private EditText edtLeaveAddress;
    private EditText edtLeavePhone;
    private EditText edtRemarks;
    /**
     * Result of the last leaveBalanceValidation call, which returns this stored value again if it
     * throws before setting it.
     */
    private Boolean isValidatedLeeave = false;
    /**
     * Result of the last validation call.
     */
    private boolean isValidated = false;
    /**
     * Inclusive day count of the chosen span before half-day deductions; it stays 0 until both
     * dates exist and goes negative when the to date is earlier.
     */
    private double leaveDays;
    private double leaveClosing;
    /**
     * Dates as picked, in dd-MM-yyyy; picking a from date sets both.
     */
    private String fromDate;
    private String toDate;
    /**
     * Session codes of the last and first day as the service returns them; only "2" and "3" deduct
     * in setLeaveCount, so the default "1" counts as a full day.
     */
    private String lastDayHalfStatus = "1";
    private String firstDayHalfStatus = "1";
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private EmployeeDetailsAccess access;
    private RelativeLayout rlProgressBar;
    private SharedPreferences pref;
    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;
    private final String TAG = OndutyApplication.class.getSimpleName();
    /**
     * Sessions for the from spinner, and a copy without the element at index 2 for the to spinner;
     * both stay null until getLeaveSession succeeds.
     */
    private ArrayList<LeaveSessionInfo> leaveSessions;
    private ArrayList<LeaveSessionInfo> toDateLeaveSession;
    private ArrayAdapter<LeaveSessionInfo> leaveSessionsAdapter;
    private ArrayAdapter<LeaveSessionInfo> toLeaveSessionsAdapter;
    private Spinner spinnerFromStatus;
    private Spinner spinnerToStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_request);

        txtErrorInfo = (TextView) findViewById(R.id.txtErrorInfo);
        txtNoofLeaves = (TextView) findViewById(R.id.txtNoofLeaves);
        edtReason = (EditText) findViewById(R.id.edtReason);
        edtWorkHandover = (EditText) findViewById(R.id.edtWorkHandover);
        edtLeaveAddress = (EditText) findViewById(R.id.edtLeaveAddress);
        edtLeavePhone = (EditText) findViewById(R.id.edtLeavePhone);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        spinnerFromStatus = (Spinner) findViewById(R.id.spinnerFromStatus);
        spinnerToStatus = (Spinner) findViewById(R.id.spinnerToStatus);
        edtFromDate = (TextView) findViewById(R.id.edtFromDate);
        edtToDate = (TextView) findViewById(R.id.edtToDate);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);

        // The date labels open a picker on click rather than taking focus.
        edtToDate.setFocusable(false);
        edtFromDate.setFocusable(false);

        // The employee code saved under MyPref identifies the applicant in the request; an absent
        // key gives an empty code.
        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode","");

        // Fixed leave-type code sent with every request from this screen.
        leaveCode = "13";
        // Asynchronous; it shows rlProgressBar at once, so it has to run after the view lookups,
        // and its callback fills the spinners later.
        getLeaveSession();

        access=new EmployeeDetailsAccess();
        if(access != null) {
            employeeDetailslist = access.getEmployeeDetails();
        }

        // The phone field is prefilled from the first stored employee record when there is one;
        // the user can still edit it.
        if(employeeDetailslist.size() > 0) {
            edtLeavePhone.setText(""+employeeDetailslist.get(0).getPermanantMobile());
        }

        // One listener serves both date labels and both buttons, telling them apart by comparing
        // the clicked view's identity.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v==edtFromDate){
                    setDateFromPicker(edtFromDate);
                }

                if(v==edtToDate){
                    setDateFromPicker(edtToDate);
                }

                if(v==btnSubmit){

                    // The count comes back from the label setLeaveCount wrote, such as "2.5"; text
                    // that does not parse leaves noofLeaves at 0.
                    lvdays = txtNoofLeaves.getText().toString();
                    double noofLeaves = 0;
                    if(lvdays != null) {
                        try {
                            noofLeaves = Double.parseDouble(lvdays);
                        }catch(Exception e){

                        }
                    }
                    reason = edtReason.getText().toString();
                    workHandover = edtWorkHandover.getText().toString();
                    address = edtLeaveAddress.getText().toString();
                    remarks = edtRemarks.getText().toString().trim();
                    phnNo = edtLeavePhone.getText().toString();
                    dateFrom = edtFromDate.getText().toString();
                    dateTo = edtToDate.getText().toString();

                    // The && short-circuits, so the balance check and its label updates run only
                    // when the field checks pass; a negative count such as "-1.0" gets past
                    // validation and is stopped here.
                    if(validation() && leaveBalanceValidation(noofLeaves)) {

                        // The picker writes dates as dd-MM-yyyy, and the service gets them as
                        // dd/MMM/yyyy, with English month names. A date that fails to parse is sent
                        // as an empty string.
                        SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date1=sdf.parse(dateFrom);
                            date2=sdf.parse(dateTo);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                        if(date1 != null){
                            formatedDate1 = sdf1.format(date1);
                        }
                        if(date2 != null){
                            formatedDate2 = sdf1.format(date2);
                        }

                        if(formatedDate1 == null){
                            formatedDate1 = "";
                        }
                        if(formatedDate2 == null){
                            formatedDate2 = "";
                        }

                        // The same label text as lvdays, sent as the day total.
                        totalDays = txtNoofLeaves.getText().toString();
                        InsertOnduty();
                    }
                }

                if(v==btnCancel){
                    clearAllFields();
                }
            }
        };

        edtFromDate.setOnClickListener(clickListener);
        edtToDate.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);

        spinnerFromStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen session code and recomputes the count; the position indexes
                // leaveSessions, the list behind this spinner's adapter.
                firstDayHalfStatus = leaveSessions.get(position).getCode();
                setLeaveCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerToStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes toDateLeaveSession, the list behind this spinner.
                lastDayHalfStatus = toDateLeaveSession.get(position).getCode();
                setLeaveCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initToolbar();
    }

    /**
     * Makes the layout's toolbar the action bar with an up arrow, whose press arrives in
     * onOptionsItemSelected.
     */
    private void initToolbar(){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Posted so it runs after layout, when getHeight returns the toolbar's measured height
        // instead of 0.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();

                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });

        getSupportActionBar().setTitle(getString(R.string.title_onduty_request));
    }

    /**
     * Empties only the text fields, the prefilled phone included; dates, sessions and the day
     * count stay as they are.
     */
    private void clearAllFields(){
        edtReason.setText("");
        edtLeaveAddress.setText("");
        edtLeavePhone.setText("");
        edtRemarks.setText("");
        edtWorkHandover.setText("");
    }

    /**
     * Checks in order and stops at the first failure, showing a toast or marking that one field
     * with setError, so each tap reports a single problem. The "0.0" test matches what
     * setLeaveCount writes for a zero span. The empty checks compare against an exactly empty
     * string.
     */
    private boolean validation(){

        if(txtNoofLeaves.getText().toString().equals("0.0")){
            Toast.makeText(context, "Select Dates",Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        else if(leaveCode == null){
            Toast.makeText(context, "Select Leave Type",Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        else if(txtErrorInfo.getText().toString().equals("Not enough Leave")){
            Toast.makeText(context, "Select valid leave type",Toast.LENGTH_LONG).show();
            isValidated = false;
        }
        else if(edtReason.getText().toString().equals("")){
            edtReason.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        }
        else if(edtWorkHandover.getText().toString().equals("")){
            edtWorkHandover.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        }
        else if(edtLeavePhone.getText().toString().equals("")){
            edtLeavePhone.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        }
        else {
            isValidated = true;
        }

        return isValidated;
    }

    /**
     * Sends the String fields the submit handler has already filled, so it must run after them and
     * after formatedDate1 and formatedDate2 are set.
     */
    private void InsertOnduty(){

        rlProgressBar.setVisibility(View.VISIBLE);

        // Empty remarks and address are replaced by placeholders before sending; remarks were
        // trimmed when read and address was not, so an address of spaces goes out as typed.
        if(remarks.equals("")){
            remarks = "No Remarks";
        }
        if(address.equals("")){
            address = "No Address";
        }

        Call<JSONResponse> call = RetrofitClient.getInstance().create(RequestInterface.class).InsertOndutyDetails(empCode, formatedDate1, formatedDate2, leaveCode, totalDays,reason,address,phnNo,workHandover,remarks,firstDayHalfStatus,lastDayHalfStatus);
        Log.e("OnDuty", "Onduty"+empCode+formatedDate1+formatedDate2+leaveCode+totalDays+reason+address+phnNo+workHandover+remarks+firstDayHalfStatus+lastDayHalfStatus);

        // Retrofit delivers the callback on the main thread, so the views are updated directly.
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {

                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    // Retrofit leaves body null for a non-2xx status, so such a reply only hides
                    // the progress bar and leaves the form as it was.
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {

                        String message = jsonResponse.getInsertOnDutyApplicationResult();
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                        // Any reply with a body shows its message, opens the status screen and
                        // closes this form, whatever the message says.
                        Intent intent = new Intent(context, OndutyApplicationStatus.class);
                        startActivity(intent);
                        finish();

                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // The connectivity check picks the message: with a network the error's own text is
                // shown, without one the internet_problem string.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if(isInternetPresent){

                    if(t != null){
                        if(t.getMessage() != null) {
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a date dialog opened at today and handles the choice in onDateSet. Since show does not
     * wait, the value returned is whatever pickedDate held from the previous choice, null at
     * first.
     */
    protected String setDateFromPicker(final TextView txtDate) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

                        // Display Selected date in textbox
                        String day;
                        // DatePicker months start at 0, and day and month are zero-padded, so day
                        // 5 with monthOfYear 2 gives "05-03-" followed by the year, the dd-MM-yyyy
                        // form parsed later.
                        int monthofYear = monthOfYear +1;
                        String month;
                        if (dayOfMonth<10){
                            day = "0"+dayOfMonth;
                        }else {
                            day = ""+dayOfMonth;
                        }

                        if (monthofYear<10){
                            month = "0"+monthofYear;
                        }else {
                            month = ""+monthofYear;
                        }

                        pickedDate = day+"-"+month+"-"+year;

                        // A new from date resets the span to that single day and both sessions to
                        // "1", and rebuilds the adapters so the spinners' shown selection starts
                        // over too.
                        if(txtDate ==edtFromDate){
                            fromDate = pickedDate;
                            toDate = pickedDate;
                            firstDayHalfStatus ="1";
                            lastDayHalfStatus = "1";
                            edtFromDate.setText(pickedDate);
                            edtToDate.setText(pickedDate);
                            setSpinner();
                        }

                        if(txtDate == edtToDate){
                            toDate = pickedDate;
                            edtToDate.setText(pickedDate);
                        }

                        // The to spinner is hidden for a single-day span, where only the first-day
                        // session applies; fromDate is still null when a to date is picked first.
                        if(fromDate!=null){
                            if(fromDate.equals(toDate)){
                                spinnerToStatus.setVisibility(View.INVISIBLE);
                            }
                            else {
                                spinnerToStatus.setVisibility(View.VISIBLE);
                            }
                        }

                        findDateDifference();
                    }
                }, year, month, day);
        dpd.show();
        return pickedDate;
    }

    /**
     * Counts days inclusively: from 05-03 to 07-03 differs by two days of milliseconds, giving
     * leaveDays 3. A to date one day before the from date gives 0, shown as "0.0"; two days before
     * gives -1. An unparsable date gives a difference of 0, so leaveDays is 1.
     */
    protected void findDateDifference(){

        long difference;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        if (fromDate != null && toDate != null) {
            try {
                Date date1 = format.parse(fromDate);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date1);

                Date date2 = format.parse(toDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date2);

                difference = c2.getTimeInMillis() - c1.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
                difference = 0;
            }

            // Integer division drops any remainder of a day before the 1 is added.
            leaveDays = (int) (difference / (1000 * 60 * 60 * 24)) + 1;

            // As the spinners do; leaveBalanceValidation writes a negative span itself.
            if (leaveBalanceValidation(leaveDays)) {
                setLeaveCount();
            }
        }

    }

    /**
     * Only the sign matters: a negative count shows the error label with "Invalid Dates", hides
     * the count and returns false, while zero or more shows the count in black and returns true.
     * Its call into setLeaveCount cannot come back here with a negative value, because
     * setLeaveCount calls this only when leaveDays is above 0, and then the argument is at least 1
     * minus two halves, that is 0.
     */
    protected boolean leaveBalanceValidation(double getnoOfLeaves){
        try{
            if(getnoOfLeaves < 0){
                txtErrorInfo.setVisibility(View.VISIBLE);
                txtNoofLeaves.setVisibility(View.GONE);
                setLeaveCount();
                txtErrorInfo.setText("Invalid Dates");
                txtNoofLeaves.setTextColor(Color.parseColor("#b20000"));
                Toast.makeText(context, "FromDate should be smaller than ToDate", Toast.LENGTH_SHORT).show();
                isValidatedLeeave = false;
            }
            else {
                txtErrorInfo.setVisibility(View.GONE);
                txtNoofLeaves.setVisibility(View.VISIBLE);
                txtNoofLeaves.setTextColor(Color.parseColor("#000000"));
                isValidatedLeeave = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return isValidatedLeeave;
    }

    /**
     * Fetches the session list; on success it fills both lists and calls setSpinner. A null body
     * is checked before isSuccessful, and Retrofit gives a non-2xx reply a null body, so that case
     * shows no_data.
     */
    private void getLeaveSession(){

        rlProgressBar.setVisibility(View.VISIBLE);

        Call<JSONResponse> call = RetrofitClient.getInstance().create(RequestInterface.class).getLeaveSessions();
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            leaveSessions = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveSessionResult()));
                            toDateLeaveSession = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveSessionResult()));

                            if (leaveSessions.size() > 0) {
                                // Needs at least three sessions, since remove(2) throws on fewer;
                                // the from spinner keeps the full list.
                                toDateLeaveSession.remove(2);
                                setSpinner();
                            }

                        } else {
                            Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();

                // Same choice of message as in InsertOnduty's failure path.
                if (isInternetPresent) {
                    if(t != null){
                        if(t.getMessage() != null) {
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing until both lists exist, so a from date picked before the sessions arrive leaves
     * the spinners empty. Setting a new adapter moves each spinner back to its first item.
     */
    private void setSpinner(){

        if(leaveSessions!=null && toDateLeaveSession != null) {

            spinnerFromStatus = (Spinner) findViewById(R.id.spinnerFromStatus);
            spinnerToStatus = (Spinner) findViewById(R.id.spinnerToStatus);

            leaveSessionsAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_spinner_dropdown, leaveSessions);
            leaveSessionsAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);

            toLeaveSessionsAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_spinner_dropdown, toDateLeaveSession);
            toLeaveSessionsAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);

            spinnerFromStatus.setAdapter(leaveSessionsAdapter);
            spinnerToStatus.setAdapter(toLeaveSessionsAdapter);

        }


    }

    /**
     * Writes leaveDays minus the half-day deductions to txtNoofLeaves as a double string: 3 days
     * with first session "2" and last "3" shows "2.0", and a single day with first "2" and last
     * "1" shows "0.5".
     */
    private void setLeaveCount(){

        double Deduction =0 ;
        double firstDayDeduction = 0;
        double lastDayDeduction = 0;

        // Session codes "2" and "3" are half days and deduct half a day each
        if(firstDayHalfStatus.equals("2") || firstDayHalfStatus.equals("3")){
            firstDayDeduction = 0.5;
        }

        if(lastDayHalfStatus.equals("2") || lastDayHalfStatus.equals("3")){
            lastDayDeduction = 0.5;
        }

        // A zero span shows "0.0", the text validation() reads as no dates.
        if(leaveDays == 0){
            txtNoofLeaves.setText("0.0");
        }
        else {
            Deduction = firstDayDeduction + lastDayDeduction;
            txtNoofLeaves.setText("" + (leaveDays - Deduction));
        }

        // A positive span refreshes the label colours through leaveBalanceValidation; a negative
        // span only sets the error text and colour, relying on the caller to make the error label
        // visible; a zero span changes nothing more.
        if(leaveCode != null && leaveDays > 0){
            leaveBalanceValidation(leaveDays - firstDayDeduction - lastDayDeduction);
        }
        else if (leaveDays < 0){
            isValidatedLeeave = false;
            txtErrorInfo.setText("Invalid Dates");
            txtNoofLeaves.setTextColor(Color.parseColor("#b20000"));
            Toast.makeText(context, "FromDate should be smaller than ToDate", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens LeaveHome explicitly and closes this screen, for both the up arrow and the back key.
     */
    private void goBack() {
        startActivity(new Intent(context, LeaveHome.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
        }
        // Returns false for every item, home included.
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

}

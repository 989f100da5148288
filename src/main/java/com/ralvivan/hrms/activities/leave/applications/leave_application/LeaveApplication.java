/*
 * Files a leave request: the user picks a date range and first- and last-day sessions, chooses a
 * leave type whose balance is checked, fills in text fields and submits everything to the server
 * through Retrofit. On creation the screen fetches the session list and prefills the phone number
 * from stored employee details. Picking dates that give a positive range then fetches the leave
 * types for that range, which fill the type spinner behind a disabled placeholder row.
 * findDateDifference, setLeaveCount and leaveBalanceValidation share the leaveDays, session-code,
 * leaveClosing and typeofLeave fields and call one another to keep the day count and error line
 * current. Submit sends only after a type fetch has succeeded and both validation and the balance
 * check pass, and a success message from the server opens the status screen.
 */
package com.ralvivan.hrms.activities.leave.applications.leave_application;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.LeaveHome;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.database.access.LeaveAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.model.LeaveBalanceInfo;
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

public class LeaveApplication extends AppCompatActivity {
    private Spinner leaveTypeSpinner, spinnerFromStatus, spinnerToStatus;
    private ArrayAdapter<LeaveBalanceInfo> adapter;
    private ArrayList<LeaveBalanceInfo> leaveBalanceList;
    private ArrayList<LeaveSessionInfo> leaveSessions, toDateLeaveSession;
    private ArrayAdapter<LeaveSessionInfo> leaveSessionsAdapter, toLeaveSessionsAdapter;
    /**
     * Session codes for the first and last day; setLeaveCount takes half a day off for each one
     * that is "2" or "3", so the default "1" counts whole days. fromDate and toDate hold the
     * picked dates as dd-MM-yyyy text.
     */
    private String selectedLeaveCode, leaveCode, fromDate, toDate, lvdays, totalDays, typeofLeave, pickedDate, empCode,
            lastDayHalfStatus = "1", firstDayHalfStatus = "1";
    private EditText edtReason, edtWorkHandover, edtLeaveAddress, edtLeavePhone, edtRemarks;
    private RelativeLayout rlProgressBar;
    private TextView txtErrorInfo, txtNoofLeaves, edtToDate, edtFromDate;
    private SharedPreferences pref;
    private String dateFrom, dateTo, reason, address, phnNo, remarks, workHandover, formatedDate1, formatedDate2;
    private Date date1, date2;
    private Button btnSubmit, btnCancel;
    /**
     * Balance of the selected leave type, read from local storage by the type's label; a request
     * above it is flagged as insufficient.
     */
    private double leaveClosing;
    /**
     * isSyncSuccess turns true once a leave-type fetch succeeds and is never set back, and Submit
     * sends nothing until then. isValidatedLeeave keeps the result of the last balance check, so a
     * call that assigns nothing returns the earlier value.
     */
    private Boolean isValidatedLeeave = false, isSyncSuccess = false;
    private boolean isInternetPresent = false, isValidated = false;
    private ConnectionDetector cd;
    private LeaveAccess leaveAccess;
    private EmployeeDetailsAccess access;
    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;
    private final String TAG = LeaveApplication.class.getSimpleName();
    private final Context context = this;
    /**
     * Inclusive day count of the picked range before session halves are taken off; it is zero or
     * negative when To comes before From.
     */
    private double leaveDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        txtErrorInfo = findViewById(R.id.txtErrorInfo);
        txtNoofLeaves = findViewById(R.id.txtNoofLeaves);
        edtReason = findViewById(R.id.edtReason);
        edtWorkHandover = findViewById(R.id.edtWorkHandover);
        edtLeaveAddress = findViewById(R.id.edtLeaveAddress);
        edtLeavePhone = findViewById(R.id.edtLeavePhone);
        edtRemarks = findViewById(R.id.edtRemarks);
        leaveTypeSpinner = findViewById(R.id.spinner_type_of_leave);
        spinnerFromStatus = findViewById(R.id.spinnerFromStatus);
        spinnerToStatus = findViewById(R.id.spinnerToStatus);
        edtFromDate = findViewById(R.id.edtFromDate);
        edtToDate = findViewById(R.id.edtToDate);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        rlProgressBar = findViewById(R.id.rlProgressBar);
        // The date fields are not focusable, so a tap reaches the click listener and opens the
        // picker instead of the keyboard.
        edtToDate.setFocusable(false);
        edtFromDate.setFocusable(false);
        leaveTypeSpinner.setFocusable(true);
        leaveAccess = new LeaveAccess();
        // A missing employee code is sent as an empty string.
        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);//Initializing Preference
        empCode = pref.getString("empCode", "");
        // The sessions arrive asynchronously, so the session spinners stay empty until the
        // response comes back and setSpinner runs.
        getLeaveSession();
        access = new EmployeeDetailsAccess();
        if (access != null) {
            employeeDetailslist = access.getEmployeeDetails();
        }
        // The phone field is prefilled with the first stored employee record's permanent mobile
        // number when a record exists; the user can still overwrite it.
        if (employeeDetailslist.size() > 0) {
            edtLeavePhone.setText("" + employeeDetailslist.get(0).getPermanantMobile()); // to get employee permanant mobile,nd set it in the edittext
        }
        // One listener serves both date fields and both buttons, telling them apart by view
        // identity.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == edtFromDate) {
                    setDateFromPicker(edtFromDate);
                }
                if (v == edtToDate) {
                    setDateFromPicker(edtToDate);
                }
                if (v == btnSubmit) {
                    // The count is read back from the screen text, so session halves are already
                    // taken off; text that does not parse leaves 0.
                    lvdays = txtNoofLeaves.getText().toString();
                    double lvdbl = 0;
                    if (lvdays != null) {
                        try {
                            lvdbl = Double.parseDouble(lvdays); // to convert text into double
                        } catch (Exception e) {

                        }
                    }
                    reason = edtReason.getText().toString();
                    workHandover = edtWorkHandover.getText().toString();
                    address = edtLeaveAddress.getText().toString();
                    remarks = edtRemarks.getText().toString().trim();
                    phnNo = edtLeavePhone.getText().toString();
                    dateFrom = edtFromDate.getText().toString();
                    dateTo = edtToDate.getText().toString();
                    // The && means the balance check runs only when validation passes; validation
                    // reports only its first failure, and the balance check then re-evaluates the
                    // count against leaveClosing and updates the error line.
                    if (validation() && leaveBalanceValidation(lvdbl)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            date1 = simpleDateFormat.parse(dateFrom); // parses the dateFrom text into a Date
                            date2 = simpleDateFormat.parse(dateTo); //  parses the dateTo text into a Date
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Submit sends dates such as 05/Mar/yyyy, with the English month
                        // abbreviation whatever the device's language.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                        if (date1 != null) {
                            formatedDate1 = dateFormat.format(date1); // to convert the date into the format expected by the server
                        }
                        if (date2 != null) {
                            formatedDate2 = dateFormat.format(date2); // to convert the date into the format expected by the server
                        }
                        if (formatedDate1 == null)
                            formatedDate1 = "";
                        if (formatedDate2 == null)
                            formatedDate2 = "";
                        // A leave-type fetch must have succeeded earlier; otherwise an
                        // internet-problem message is shown and no request is sent.
                        if (isSyncSuccess) {
                            totalDays = txtNoofLeaves.getText().toString();
                            // The submitted total is the displayed count, and the type label is
                            // refreshed from the spinner just before sending.
                            typeofLeave = leaveTypeSpinner.getSelectedItem().toString();
                            InsertLeave();
                        } else {
                            Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                if (v == btnCancel) {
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
                // Stores the first-day session code from the full session list, which backs this
                // spinner, and recounts the days.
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
                // Stores the last-day session code, from the list behind this spinner, and recounts
                // the days.
                lastDayHalfStatus = toDateLeaveSession.get(position).getCode();
                setLeaveCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { // spinner whose value changes according to the selection
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row that getLeaveBalanceFromServer builds with
                // only a name set, and it is the selection right after that adapter is attached.
                selectedLeaveCode = leaveBalanceList.get(position).getLeaveCode();
                // typeofLeave is the item's display text, and leaveBalanceValidation compares it
                // against the literal labels "loss of pay" and "Select Leave Type".
                typeofLeave = leaveTypeSpinner.getSelectedItem().toString();
                lvdays = txtNoofLeaves.getText().toString().trim();
                double lvdbl = 0;
                if (lvdays != null) {
                    try {
                        lvdbl = Double.parseDouble(lvdays); // to convert text into double
                    } catch (Exception e) {

                    }
                }
                leaveCode = selectedLeaveCode;
                if (leaveAccess != null && typeofLeave != null) {
                    // leaveClosing is refreshed for the new type before the balance check below
                    // compares against it.
                    leaveClosing = leaveAccess.getLeaveBalanceInfo(typeofLeave);
                }
                if (leaveCode != null) {
                    leaveBalanceValidation(lvdbl);
                } else {
                    Toast.makeText(context, "Select Leave Type", Toast.LENGTH_SHORT).show();
                }

                leaveBalanceValidation(lvdbl);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initToolbar();
    }

    /**
     * Makes the toolbar the action bar, with an up arrow and the leave-request title. The
     * ScrollManager setup is posted so that it runs after layout, when toolbar.getHeight() returns
     * the real height.
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_leave_request));
    }

    /**
     * Clears only the free-text fields, including the prefilled phone number; dates, sessions,
     * leave type and the count stay as they are.
     */
    private void clearAllFields() {
        edtReason.setText("");
        edtLeaveAddress.setText("");
        edtLeavePhone.setText("");
        edtRemarks.setText("");
        edtWorkHandover.setText("");
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing a toast or a field
     * error for it. The order is: a count of exactly "0.0" (what setLeaveCount writes for a
     * zero-day range), no leave code, the insufficient-balance message on screen, then an empty
     * reason, handover or phone. Remarks and address may be empty because InsertLeave fills them
     * in. The result is also kept in isValidated.
     */
    private boolean validation() {
        if (txtNoofLeaves.getText().toString().equals("0.0")) {
            Toast.makeText(context, "Select Dates", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if (leaveCode == null) {
            Toast.makeText(context, "Select Leave Type", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if (txtErrorInfo.getVisibility() == View.VISIBLE && txtErrorInfo.getText().toString().equals("Insufficient Leave")) {
            Toast.makeText(context, "Select valid leave type", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if (edtReason.getText().toString().equals("")) {
            edtReason.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else if (edtWorkHandover.getText().toString().equals("")) {
            edtWorkHandover.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else if (edtLeavePhone.getText().toString().equals("")) {
            edtLeavePhone.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else
            isValidated = true;
        return isValidated;
    }

    /**
     * Sends the application built from the fields gathered by the submit handler; the argument
     * order must match RequestInterface.InsertLeaveDetails. The progress overlay stays up until a
     * callback hides it.
     */
    private void InsertLeave() {
        rlProgressBar.setVisibility(View.VISIBLE);
        // Empty remarks and address are sent as placeholder text; this changes only the string
        // fields, not what the user sees.
        if (remarks.equals(""))
            remarks = "No Remarks";
        if (address.equals(""))
            address = "No Address";
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.InsertLeaveDetails(empCode, formatedDate1, formatedDate2, selectedLeaveCode,
                totalDays, reason, address, phnNo, workHandover, remarks, firstDayHalfStatus, lastDayHalfStatus);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        String jsonStr = jsonResponse.getInsertLeaveApplicationResult();
                        Toast.makeText(context, "" + jsonStr, Toast.LENGTH_SHORT).show();
                        // Success depends only on this exact reply text; any other reply is just
                        // shown as a toast, and the user stays on the form.
                        if (jsonStr.equals("Leave Application saved successfully")) {
                            Intent intent = new Intent(context, LeaveApplicationStatus.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t) {
                // On failure a connectivity check chooses the message: the error's own message
                // when the network is up, the internet-problem text otherwise.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null)
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the leave types the employee can use for the picked range and rebuilds the type
     * spinner from them. Dates go out as dd-MMM-yyyy with English month names and hyphens, unlike
     * the slash form used on submit.
     */
    private void getLeaveBalanceFromServer() {
        rlProgressBar.setVisibility(View.VISIBLE);
        dateFrom = edtFromDate.getText().toString();
        dateTo = edtToDate.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date1 = simpleDateFormat.parse(dateFrom); // to parse i.e to convert the string representation into a Date
            date2 = simpleDateFormat.parse(dateTo); // to parse i.e to convert the string representation into a Date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        formatedDate1 = dateFormat.format(date1); // to convert the date into the format expected by the server
        formatedDate2 = dateFormat.format(date2); // to convert the date into the format expected by the server
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getLeaveApplicationLeaveCombo(empCode, formatedDate1, formatedDate2);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // A successful reply also sets isSyncSuccess, which Submit requires.
                            leaveBalanceList = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveApplicationLeaveComboResult()));
                            isSyncSuccess = true;
                            // A name-only placeholder goes at the front so that the spinner shows
                            // a prompt rather than a real type.
                            LeaveBalanceInfo leaveBalanceInfo = new LeaveBalanceInfo();
                            leaveBalanceInfo.setLeaveName("Select Leave Type");
                            leaveBalanceList.add(0, leaveBalanceInfo);
                            if (leaveBalanceList.size() > 0) {
                                // The adapter greys the placeholder and disables it in the
                                // dropdown, so only real types can be chosen there; the other rows
                                // use colorPrimaryDark.
                                adapter = new ArrayAdapter<LeaveBalanceInfo>(context, R.layout.row_spinner_dropdown, leaveBalanceList) {
                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0)
                                            tv.setTextColor(Color.GRAY);
                                        else
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                        return view;
                                    }

                                    @Override
                                    public boolean isEnabled(int position) {
                                        if (position == 0)
                                            return false;
                                        else
                                            return true;
                                    }
                                };
                                adapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
                                // Attaching the adapter leaves the placeholder selected, so the
                                // type listener runs with it and the request stays unvalidated
                                // until a real type is picked.
                                leaveTypeSpinner.setAdapter(adapter);
                            } else {
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t) {
                // Same connectivity-based choice of message as the other failure paths; the
                // overlay is hidden in both cases.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null)
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a date picker that starts on today and handles the choice in its callback. The method
     * returns right after show(), so its result is whatever pickedDate held before this pick; the
     * click handler ignores it.
     */
    protected String setDateFromPicker(final TextView txtDate) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based. With zero padding, day 5 of month
                        // index 2 becomes "05-03-" followed by the year, the dd-MM-yyyy form that
                        // every parser here expects.
                        monthOfYear = monthOfYear + 1;
                        String dayOfMonthStr = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        String monthOfYearStr = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
                        pickedDate = dayOfMonthStr + "-" + monthOfYearStr + "-" + year;
                        // Choosing a From date resets To to the same day and both session codes to
                        // "1", then rebuilds the session spinners, so a new range starts as a
                        // single whole day.
                        if (txtDate == edtFromDate) {
                            fromDate = pickedDate;
                            toDate = pickedDate;
                            firstDayHalfStatus = "1";
                            lastDayHalfStatus = "1";
                            edtFromDate.setText(pickedDate);
                            edtToDate.setText(pickedDate);
                            setSpinner();
                        }
                        // Choosing To changes only the end date; before any From pick, fromDate is
                        // null and findDateDifference does nothing.
                        if (txtDate == edtToDate) {
                            toDate = pickedDate;
                            edtToDate.setText(pickedDate);
                        }
                        if (fromDate != null) {
                            // The last-day session spinner is hidden when the range is a single
                            // day, since the first and last day are the same.
                            if (fromDate.equals(toDate)) {
                                spinnerToStatus.setVisibility(View.INVISIBLE);
                            } else {
                                spinnerToStatus.setVisibility(View.VISIBLE);
                            }
                        }
                        // Types are fetched only for a positive range, so the type spinner stays
                        // empty until such a range is picked.
                        findDateDifference();
                        if (leaveDays > 0) {
                            getLeaveBalanceFromServer();
                        }
                    }
                }, mYear, mMonth, mDay).show();
        return pickedDate;
    }

    /**
     * Recomputes leaveDays from fromDate and toDate, then reruns the balance check and redraws the
     * count; nothing happens while either date is unset.
     */
    protected void findDateDifference() {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
        long diff = 0;
        long fromMillis = 0;
        long toMillis = 0;
        if (fromDate != null && toDate != null) {
            try {
                Date date1 = myFormat.parse(fromDate); // to parse the string into date
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date1); //  to set calendar data with the specified Date
                Date date2 = myFormat.parse(toDate); // to parse the string into date
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date2); // to set calendar data with the specified Date
                fromMillis = cal1.getTimeInMillis(); // Returns this Calendar's time value in milliseconds.
                toMillis = cal2.getTimeInMillis(); // Returns this Calendar's time value in milliseconds.
                diff = toMillis - fromMillis;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: 05-03 to 07-03 is two days of milliseconds, so 2 + 1 = 3. A To date one day
            // before From gives -1 + 1 = 0, two days before gives -1, and a parse failure leaves
            // diff at 0 and counts one day.
            long diffDays = diff / (24 * 60 * 60 * 1000) + 1; // whole days between the dates, both days included
            leaveDays = (int) diffDays;
            leaveBalanceValidation(leaveDays);
            // The count is written from the new range and sessions, as the session spinners do.
            setLeaveCount();
        }
    }

    /**
     * Checks requestedDays against the selected type and leaveClosing, shows either the count or
     * an error line, and returns the result, which is also kept in isValidatedLeeave. Any
     * exception is printed, and the earlier result is returned.
     */
    protected boolean leaveBalanceValidation(double requestedDays) {
        try {
            if (typeofLeave != null) {
                // Loss of pay is matched by its exact label and skips the balance comparison; a
                // reversed range still takes the invalid-dates branch below.
                if (typeofLeave.equals("loss of pay") && requestedDays >= 0) {
                    txtErrorInfo.setVisibility(View.GONE);
                    txtNoofLeaves.setVisibility(View.VISIBLE);
                    setLeaveCount();
                    txtNoofLeaves.setTextColor(Color.parseColor("#000000"));
                    Toast.makeText(context, " " + typeofLeave, Toast.LENGTH_SHORT).show();
                    isValidatedLeeave = true;
                } else if (typeofLeave.equals("Select Leave Type")) {
                    // With the placeholder selected, the count is shown but the request stays
                    // invalid.
                    if (requestedDays > 0) {
                        txtErrorInfo.setVisibility(View.GONE);
                        txtNoofLeaves.setVisibility(View.VISIBLE);
                        setLeaveCount();
                        txtNoofLeaves.setTextColor(Color.parseColor("#000000"));
                        isValidatedLeeave = false;
                    }
                } else if (requestedDays < 0) {
                    txtErrorInfo.setVisibility(View.VISIBLE);
                    txtNoofLeaves.setVisibility(View.GONE);
                    setLeaveCount();
                    txtErrorInfo.setText("Invalid Dates");
                    txtNoofLeaves.setTextColor(Color.parseColor("#b20000"));
                    Toast.makeText(context, "FromDate should be smaller than ToDate", Toast.LENGTH_SHORT).show();
                    isValidatedLeeave = false;
                } else if (requestedDays > leaveClosing) {
                    txtErrorInfo.setVisibility(View.VISIBLE);
                    txtNoofLeaves.setVisibility(View.GONE);
                    txtErrorInfo.setText("Insufficient Leave");
                    txtNoofLeaves.setTextColor(Color.parseColor("#b20000"));
                    isValidatedLeeave = false;
                } else {
                    txtErrorInfo.setVisibility(View.GONE);
                    txtNoofLeaves.setVisibility(View.VISIBLE);
                    txtNoofLeaves.setTextColor(Color.parseColor("#000000"));
                    isValidatedLeeave = true;
                }
            } else {
                // Before any leave type has been chosen, only the day count is displayed.
                if (requestedDays > 0) {
                    txtErrorInfo.setVisibility(View.GONE);
                    txtNoofLeaves.setVisibility(View.VISIBLE);
                    // The raw count written here is replaced by setLeaveCount when
                    // findDateDifference is the caller.
                    txtNoofLeaves.setText("" + requestedDays);
                    txtNoofLeaves.setTextColor(Color.parseColor("#000000"));
                    isValidatedLeeave = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidatedLeeave;
    }

    /**
     * Fetches the session options once, on creation. Each session spinner gets its own copy of the
     * list, and the last-day copy drops the entry at index 2, which requires at least three
     * sessions in the reply.
     */
    private void getLeaveSession() {
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getLeaveSessions();
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            leaveSessions = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveSessionResult()));
                            toDateLeaveSession = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveSessionResult()));
                            if (leaveSessions.size() > 0) {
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
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t) {
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null)
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches fresh adapters to both session spinners, which requires both lists to be loaded. A
     * From pick made before the sessions arrive changes nothing here, and getLeaveSession attaches
     * the adapters later. A new adapter makes each spinner select its first entry, and its
     * listener then records that entry's code.
     */
    private void setSpinner() {
        if (leaveSessions != null && toDateLeaveSession != null) {
            spinnerFromStatus = findViewById(R.id.spinnerFromStatus);
            spinnerToStatus = findViewById(R.id.spinnerToStatus);
            leaveSessionsAdapter = new ArrayAdapter<LeaveSessionInfo>(getApplicationContext(), R.layout.row_spinner_dropdown, leaveSessions);
            leaveSessionsAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
            toLeaveSessionsAdapter = new ArrayAdapter<LeaveSessionInfo>(getApplicationContext(), R.layout.row_spinner_dropdown, toDateLeaveSession);
            toLeaveSessionsAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
            spinnerFromStatus.setAdapter(leaveSessionsAdapter);
            spinnerToStatus.setAdapter(toLeaveSessionsAdapter);
        }
    }

    /**
     * Shows leaveDays minus half a day for each of the first and last day whose session code is
     * "2" or "3". Example: a 3-day range shows 3.0 with both codes "1", and 2.0 with first "2" and
     * last "3".
     */
    private void setLeaveCount() {
        double firstDayHalf = 0, lastDayHalf = 0;
        if (firstDayHalfStatus.equals("2") || firstDayHalfStatus.equals("3")) {
            firstDayHalf = 0.5;
        }
        if (lastDayHalfStatus.equals("2") || lastDayHalfStatus.equals("3")) {
            lastDayHalf = 0.5;
        }
        // A zero-day range shows "0.0", the text validation() reads as no dates, without
        // subtracting half days, so it never displays a negative count.
        if (leaveDays == 0) {
            txtNoofLeaves.setText("0.0");
        } else {
            // Concatenation turns the double into text, so whole numbers show with ".0", such as
            // "3.0".
            txtNoofLeaves.setText(leaveDays - firstDayHalf - lastDayHalf + "");
        }
        // Balance is only rechecked once a leave type other than loss of pay (which has no balance
        // and whose check calls back here) is chosen and the range is positive; a negative range
        // shows the invalid-dates message instead.
        if (leaveCode != null && leaveDays > 0 && !"loss of pay".equals(typeofLeave)) {
            leaveBalanceValidation(leaveDays - (firstDayHalf + lastDayHalf));
        } else if (leaveDays < 0) {
            isValidatedLeeave = false;
            txtErrorInfo.setText("Invalid Dates");
            txtNoofLeaves.setTextColor(Color.parseColor("#b20000"));
            Toast.makeText(context, "FromDate should be smaller than ToDate", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both the up arrow and Back start LeaveHome as a new activity and close this one, instead of
     * returning to the screen below.
     */
    private void goBack() {
        Intent intent = new Intent(context, LeaveHome.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
        }
        // Returns false even after handling the up arrow, and other items are not passed to the
        // base class.
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

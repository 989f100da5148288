/*
 * Shows a form for creating or editing one journey-plan entry and sends it to the server through
 * Retrofit as either an insert or an update. onCreate fills the fields from Intent extras, decides
 * whether the submit button reads Submit or Update, and starts loadPJPModelist, which fills the
 * travel-mode spinner asynchronously and sets modeCode when an item is selected. The submit
 * listener copies every field into shared instance fields, validates them, and then calls
 * UpdatePjpDetails or InsertPjpDetails. Each call shows the server's result string in a dialog
 * whose OK button returns to PJPHomeScreen, which is also where back and the toolbar's up arrow
 * lead.
 */
package com.ralvivan.hrms.activities.pjp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.PjpModeInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PJPEntryScreen extends AppCompatActivity {

    private Button btnClear, btnSubmit;
    private EditText edtDate, edtDistributor, edtArea, edtProposedkm, edtRemarks, edtExpectedexpense;
    private ProgressBar progress_bar;
    private ConnectionDetector cd;
    private ArrayList<PjpModeInfo> pjpModeList;
    private Spinner spinner_type_of_Travel;
    private ArrayAdapter<PjpModeInfo> modeListAdapter;
    private CheckBox chkStayApplicability;
    /**
     * modeCode is assigned only in the spinner's selection listener, so it depends on the mode
     * list having loaded. lodging always holds the server form "0" or "1", never the raw Intent
     * text.
     */
    private String pickedDate, toDate = "", modeofTravel = "", distributor, area, proposedkm, remarks = "", modeCode, IsFrom, pjpDate, pjpNodata, selectedmodeCodeString;
    /**
     * isValidated is overwritten on every validation() call and has no meaning between calls.
     */
    private boolean isValidated = false, isInternetPresent = false;
    private int selectedmodeCode;
    /**
     * expAmount is parsed from the Intent in onCreate and parsed again from the field on each
     * submit. It is sent as its string form, so 0 becomes "0.0" and 250 becomes "250.0".
     */
    private double expAmount;
    private String lodging = "0", expAmountString = "";
    private String empCode, result;
    private SharedPreferences pref;
    private AlertDialog alert;
    private final String TAG = PJPEntryScreen.class.getSimpleName();
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjp_request);
        edtDate = (EditText) findViewById(R.id.edtDate);
        spinner_type_of_Travel = (Spinner) findViewById(R.id.spinner_type_of_Travel);
        chkStayApplicability = (CheckBox) findViewById(R.id.chkStayApplicability);
        edtDistributor = (EditText) findViewById(R.id.edtDistributor);
        edtArea = (EditText) findViewById(R.id.edtArea);
        edtProposedkm = (EditText) findViewById(R.id.edtProposedkm);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        edtExpectedexpense = (EditText) findViewById(R.id.edtExpectedexpense);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        btnSubmit.setOnClickListener(listener);
        btnClear.setOnClickListener(listener);

        // If no employee code has been stored, empCode is "".
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");

        Intent intent = getIntent();
        pjpDate = intent.getStringExtra("pjpDate");
        modeofTravel = intent.getStringExtra("modeofTravel");
        distributor = intent.getStringExtra("distributor");
        area = intent.getStringExtra("area");
        proposedkm = intent.getStringExtra("proposedkm");
        selectedmodeCodeString = intent.getStringExtra("modeCode");
        // The code is parsed to an int so it can be compared with PjpModeInfo.getCode() once the
        // spinner loads. A non-null selectedmodeCodeString is what triggers that preselection.
        if (selectedmodeCodeString != null) {
            selectedmodeCode = Integer.parseInt(selectedmodeCodeString);
        }
        expAmountString = intent.getStringExtra("expectedAmount");
        // A missing or empty "expectedAmount" both give 0, and the check further down then leaves
        // the expense field blank. A value such as "250" is shown as "250.0" because the double is
        // concatenated into a string.
        if (expAmountString != null) {
            if (!expAmountString.equals("")) {
                expAmount = Double.parseDouble(intent.getStringExtra("expectedAmount"));
            } else {
                expAmount = 0;
            }
        } else {
            expAmount = 0;
        }
        // The extra is compared case-sensitively with "True", so any other text, "true" included,
        // unchecks the box and stores "0".
        lodging = intent.getStringExtra("loadging");
        if (lodging != null) {
            if (lodging.equals("True")) {
                chkStayApplicability.setChecked(true);
                lodging = "1";
            } else {
                chkStayApplicability.setChecked(false);
                lodging = "0";
            }
        } else {
            lodging = "0";
        }
        IsFrom = intent.getStringExtra("IsFrom");
        pjpNodata = intent.getStringExtra("NoData");
        edtDate.setText(pjpDate);
        edtArea.setText(area);
        edtDistributor.setText(distributor);
        edtProposedkm.setText(proposedkm);
        if (expAmount != 0) {
            edtExpectedexpense.setText(expAmount + "");
        }
        // This label is provisional. The distributor check below always runs afterwards and sets
        // the final text.
        if (IsFrom != null && IsFrom.equals("PJPHomeAdapter")) {
            btnSubmit.setText("Update");
        } else {
            btnSubmit.setText("Submit");
        }
        // With a non-null distributor, the label is Submit only when both distributor and area are
        // empty, and Update otherwise, regardless of IsFrom. For example, distributor "X" with
        // area "" gives Update. The label matters later because submit sends an update only when
        // IsFrom is "PJPHomeAdapter" and the label reads Update.
        if (distributor != null) {
            if (distributor != null && distributor.equals("") && area.equals("")) {
                btnSubmit.setText("Submit");
            } else {
                btnSubmit.setText("Update");
            }
        } else {
            btnSubmit.setText("Submit");
        }


        // The list loads asynchronously. Until its callback sets an adapter, getSelectedItem()
        // returns null, so submit keeps the modeofTravel value from the Intent and validation
        // skips the mode check.
        loadPJPModelist();

        // Keeps lodging in step with later taps on the checkbox. The setChecked calls above ran
        // before this listener was attached, so they did not fire it.
        chkStayApplicability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lodging = "1";
                    Log.e("lodging", "" + lodging);
                } else {
                    lodging = "0";
                    Log.e("lodging", "" + lodging);
                }
            }
        });
        // The picker writes the chosen date into edtDate and toDate from inside its own callback.
        // Submit rereads edtDate anyway.
        edtDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toDate = setDateFromPicker(edtDate);
            }
        });
        initToolbar();
    }

    private void initToolbar() {
        // Installs the layout's toolbar as the action bar with an up arrow. Its clicks arrive in
        // onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.title_project_journey_plan));
    }

    //SET DATE FROM DATE PICKER TO EDITTEXTVIEW
    protected String setDateFromPicker(final TextView txtDate) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        //GET CURRENT YEAR, MONTH AND DATE
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on today's date, taken from the Calendar fetched above.
        DatePickerDialog picker = new DatePickerDialog(PJPEntryScreen.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added before formatting. Day
                        // and month are zero-padded to two digits: month index 2 and day 5 give
                        // "03" and "05", joined in year-month-day order with hyphens.
                        int monthOfYear1 = monthOfYear + 1;
                        String day = "" + dayOfMonth;
                        String month = "" + monthOfYear1;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }
                        if (monthOfYear1 < 10) {
                            month = "0" + monthOfYear1;
                        }
                        pickedDate = year + "-" + month + "-" + day;
                        if (txtDate == edtDate) {
                            toDate = pickedDate;
                        }
                        txtDate.setText(pickedDate);
                    }
                }, year, month, day);
        picker.show();
        return pickedDate;
    }

    //CLEAR ALL FIELDS
    private void clearAllFields() {


        // Only the text fields are cleared. The date, the stay checkbox, the spinner selection,
        // and the lodging and modeCode fields all keep their values.
        edtArea.setText("");
        edtDistributor.setText("");
        edtProposedkm.setText("");

        edtExpectedexpense.setText("");
        edtRemarks.setText("");
    }

    private final View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (v == btnSubmit) {

                // The selection is null while the mode list has not yet loaded, so the earlier
                // modeofTravel is kept.
                if (spinner_type_of_Travel.getSelectedItem() != null) {
                    modeofTravel = spinner_type_of_Travel.getSelectedItem().toString();
                }
                distributor = edtDistributor.getText().toString();
                area = edtArea.getText().toString();
                proposedkm = edtProposedkm.getText().toString();
                remarks = edtRemarks.getText().toString();
                String expectedExpense = edtExpectedexpense.getText().toString();
                // An empty field sends 0. Any other text goes to Double.parseDouble; non-numeric
                // text is marked on the field and nothing is sent.
                if (expectedExpense != null && !expectedExpense.equals("")) {
                    try {
                        expAmount = Double.parseDouble(edtExpectedexpense.getText().toString());
                    } catch (NumberFormatException e) {
                        edtExpectedexpense.setError("Enter a valid amount");
                        return;
                    }
                } else {
                    expAmount = 0;
                }

                // toDate is reread from the field so that a date supplied by the Intent, not only
                // one picked here, passes validation.
                toDate = edtDate.getText().toString();

                // When validation fails it has already toasted or flagged the first failing field,
                // and no request is sent.
                if (validation()) {

                    // An update needs both the caller marker and the Update label. A screen opened
                    // from PJPHomeAdapter whose label fell back to Submit therefore sends an
                    // insert.
                    if (IsFrom != null && IsFrom.equals("PJPHomeAdapter") && btnSubmit.getText().equals("Update")) {

                        UpdatePjpDetails(toDate, empCode, area, distributor, modeCode, proposedkm, lodging + "", expAmount + "");
                    } else {
                        InsertPjpDetails(toDate, empCode, area, distributor, modeCode, proposedkm, lodging + "", expAmount + "");
                    }
                }
            }
            if (v == btnClear) {
                clearAllFields();
            }
        }
    };

    //VALIDATE INPUT FIELDS
    private boolean validation() {

        // Checks run in order and stop at the first failure, which alone gets a message. The mode
        // check passes when nothing is selected and rejects only an item whose text is the
        // placeholder added by loadPJPModelist.
        if (toDate.equals(null) || toDate.equals("")) {
            Toast.makeText(context, "Select Date", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if (edtArea.getText().toString().equals("")) {
            edtArea.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else if (edtDistributor.getText().toString().equals("")) {
            edtDistributor.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else if (spinner_type_of_Travel.getSelectedItem() != null && spinner_type_of_Travel.getSelectedItem().toString().equals("Select Mode of Travel")) {
            Toast.makeText(context, "Select mode of travel", Toast.LENGTH_LONG).show();
            isValidated = false;
        } else if (edtProposedkm.getText().toString().equals("")) {
            edtProposedkm.setError("FIELD CANNOT BE EMPTY");
            isValidated = false;
        } else {

            isValidated = true;


        }


        return isValidated;
    }

    /**
     * Shows the progress bar and enqueues InsertPJP with every value as a string. onResponse hides
     * the bar and shows getSavePJPResult in the dialog. A response without a body, as Retrofit
     * gives for non-2xx codes, only hides the bar.
     */
    private void InsertPjpDetails(String toDate, String empCode, String area, String distributor, String modeCode, String proposedkm, String lodging, String expAmount) {
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.InsertPJP(toDate, empCode, area, distributor, modeCode, proposedkm, lodging, expAmount);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        result = jsonResponse.getSavePJPResult();
                        showAlertDialog(context, result + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // The network check decides the message. An offline device gets internet_problem
                // instead of the exception text, and a throwable with no message shows nothing.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null) {
                            Toast.makeText(context, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same flow as InsertPjpDetails, but calls UpdatePJP and reads getUpdatePJPResult.
     */
    private void UpdatePjpDetails(String toDate, String empCode, String area, String distributor, String modeCode, String proposedkm, String lodging, String expAmount) {
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.UpdatePJP(toDate, empCode, area, distributor, modeCode, proposedkm, lodging, expAmount);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        result = jsonResponse.getUpdatePJPResult();
                        showAlertDialog(context, result + "");

                    }
                }

            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null) {
                            Toast.makeText(context, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The server's message becomes the dialog title, and OK opens PJPHomeScreen and finishes this
     * screen. The dialog is kept in alert so dismissAlerts can close it.
     */
    public void showAlertDialog(final Context context, String message) {
        try {

            alert = new AlertDialog.Builder(context).create();
            alert.setTitle(message + "");
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, PJPHomeScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    });


            // A response can arrive after the user has left, so the dialog is shown only while the
            // activity is not finishing.
            if (!((Activity) context).isFinishing()) {
                alert.show();
            }
        } catch (Exception e) {
        }

    }

    private void loadPJPModelist() {
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getPJPModelist();
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The result is copied into an ArrayList so a placeholder can be
                            // inserted at index 0, which the fixed-size list from Arrays.asList
                            // does not allow.
                            pjpModeList = new ArrayList<>(Arrays.asList(jsonResponse.getPJPModeResult()));

                            if (pjpModeList.size() > 0) {
                                // The listener looks items up in pjpModeList by position. This
                                // works because the adapter below is backed by this same list, so
                                // positions match.
                                spinner_type_of_Travel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view,
                                                               int position, long id) {

                                        modeofTravel = pjpModeList.get(position).getName();
                                        modeCode = String.valueOf(pjpModeList.get(position).getCode());
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                                PjpModeInfo pjpModeInfo = new PjpModeInfo();
                                // In the editing case no placeholder is added, so spinner
                                // positions equal list indices. This search runs before the
                                // adapter is set and is repeated after setAdapter below.
                                if (IsFrom != null && IsFrom.equals("PJPHomeAdapter") && btnSubmit.getText().equals("Update")) {

                                    if (selectedmodeCodeString != null) {
                                        for (int i = 0; i < pjpModeList.size(); i++) {
                                            if (selectedmodeCode == pjpModeList.get(i).getCode()) {
                                                spinner_type_of_Travel.setSelection(i);
                                            }
                                        }
                                    }
                                } else {
                                    // Otherwise a placeholder goes first, shifting the real modes
                                    // to index 1 onward. Validation rejects it by its text.
                                    pjpModeInfo.setModeName("Select Mode of Travel");
                                    pjpModeList.add(0, pjpModeInfo);
                                }

                                modeListAdapter = new ArrayAdapter<PjpModeInfo>(PJPEntryScreen.this, R.layout.row_spinner_dropdown, pjpModeList) {
                                    @Override
                                    public boolean isEnabled(int position) {
                                        return true;
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        return view;
                                    }
                                };

                                modeListAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
                                spinner_type_of_Travel.setAdapter(modeListAdapter);


                                // The search runs over the list after any placeholder insertion,
                                // so indices match the adapter. For example, code 3 stored at
                                // index 2 gives setSelection(2). With no break, the last matching
                                // mode wins if codes repeat.
                                if (selectedmodeCodeString != null) {
                                    for (int i = 0; i < pjpModeList.size(); i++) {
                                        if (selectedmodeCode == pjpModeList.get(i).getCode()) {
                                            spinner_type_of_Travel.setSelection(i);
                                        }
                                    }
                                }

                            } else {
                                // The request succeeded but returned no modes, so the spinner
                                // keeps no adapter and the mode check in validation is skipped.
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A null body means no usable reply. A non-null body with an unsuccessful
                        // status shows nothing.
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // Uses the same network-dependent message as the save calls. No progress bar was
                // shown for this load, so none is hidden.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null) {
                            Toast.makeText(context, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every way out of this screen comes here or does the same thing: it starts a fresh
     * PJPHomeScreen and finishes this activity.
     */
    public void moveToPJPHome() {
        startActivity(new Intent(context, PJPHomeScreen.class));
        finish();
    }

    public void dismissAlerts() {
        // Runs from onDestroy so that a dialog still showing is closed before the activity's
        // window goes away.
        if (alert != null) {
            if (alert.isShowing()) {
                alert.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false even when the up arrow has been handled.
        if (item.getItemId() == android.R.id.home) {
            moveToPJPHome();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back starts PJPHomeScreen anew instead of simply popping to the previous activity.
        moveToPJPHome();
    }

    @Override
    protected void onDestroy() {
        // The alert is dismissed before super.onDestroy() so the dialog does not outlive its
        // window.
        dismissAlerts();
        super.onDestroy();
    }
}

/*
 * Shows one on-duty request in full and lets the approver move on to the save screen. The
 * transaction code, employee code and three dates arrive as intent extras. The dates are
 * reformatted from yyyy-MM-dd to dd-MM-yyyy for display. A Retrofit request then fetches the
 * request's details by code and employee code, and loadData fills the text views from the first
 * record returned. The Next button forwards the original extras unchanged to OndutySaveDetails and
 * closes this screen. Back and up return to OndutyApproval.
 */
package com.ralvivan.hrms.activities.approvals.onduty_approvals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.LeaveHeadDetailsApprovalInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OndutyApprovalDetails extends AppCompatActivity {
    /**
     * Filled from the server response; only the element at index 0 is ever shown.
     */
    private ArrayList<LeaveHeadDetailsApprovalInfo> approvalList;
    private ProgressBar mProgressBar;
    private RelativeLayout rlEmptyView;
    private TextView txtLeaveTo,txtLeaveFrom,txtName,txtleaveType,txtDOA,txtTotalLeaves,txtReason,txtHandOver,txtaddrs,txtNum,txtRemarks;

    private String toDate, frDate, code, doa, empCode;
    private Button btnNext;
    /**
     * Display strings for the three dates; each ends up as an empty string when parsing fails.
     */
    private String formatted_applieddate, formatted_fromdate, formatted_todate;
    private Date applieddate, fromdate, todate;
    /**
     * formatter reads the yyyy-MM-dd strings from the intent, and formatter1 writes the dd-MM-yyyy
     * form shown on screen.
     */
    private SimpleDateFormat formatter,formatter1;

    private ConnectionDetector cd;
    /**
     * Set only in onFailure, where it decides which error message to show.
     */
    private boolean isInternetPresent = false;

    private final String TAG = OndutyApprovalDetails.class.getSimpleName();
    private final Context context = this;

    //navigate to Next screen Onduty Details
    private final View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnNext){
                Intent intent = new Intent(context, OndutySaveDetails.class);
                // The raw extras are passed on, not the reformatted dates, so the next screen gets
                // the same yyyy-MM-dd values this one received.
                intent.putExtra("ToDate", toDate);
                intent.putExtra("FrDate", frDate);
                intent.putExtra("DOA", doa);
                intent.putExtra("EmpCode", empCode);
                intent.putExtra("TRN_CODE", code);
                startActivity(intent);
                // Finishing keeps this screen from staying in the back stack under
                // OndutySaveDetails.
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_approval_details);
        // Must run before loadJSON, which makes mProgressBar visible.
        initViews();
        Intent intent = getIntent();
        btnNext=findViewById(R.id.btnNext);

        toDate = intent.getStringExtra("ToDate");
        frDate = intent.getStringExtra("FrDate");
        doa = intent.getStringExtra("DOA");
        empCode = intent.getStringExtra("EmpCode");
        code = intent.getStringExtra("TRN_CODE");

        formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        // All three strings are parsed before any is formatted, so one failure skips every format
        // step. For example, if doa parses but frDate does not, control jumps to the catch and all
        // three display strings stay null.
        try {
            applieddate = formatter.parse(doa);
            fromdate = formatter.parse(frDate);
            todate = formatter.parse(toDate);

            formatted_applieddate = formatter1.format(applieddate);
            formatted_fromdate = formatter1.format(fromdate);
            formatted_todate = formatter1.format(todate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null display strings become empty text, so the screen shows "Date : " with nothing after
        // it instead of the word null.
        if (formatted_applieddate == null){
            formatted_applieddate = "";
        }
        if (formatted_fromdate == null){
            formatted_fromdate = "";
        }
        if (formatted_todate == null){
            formatted_todate = "";
        }
        loadJSON();
        // The listener is attached while the request may still be running; Next forwards only
        // intent values, so it does not wait for the data.
        btnNext.setOnClickListener(listener);
        initToolbar();
    }
    private void initToolbar(){
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.post(new Runnable(){
            @Override
            public void run() {
                ScrollManager m = new ScrollManager();
                m.addView(toolbar,ScrollManager.Direction.UP);
                m.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_onduty_approval_detail));
    }
    private void initViews(){
        mProgressBar = findViewById(R.id.progress_bar);
        rlEmptyView = findViewById(R.id.rl_empty_view);
    }
    private void loadData() {
        // Only called after approvalList has been assigned from a successful response, so it is
        // not null here.
        if (approvalList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            // The text views are looked up on each call, and only when there is a record to show.
            txtDOA = findViewById(R.id.txtDOA);
            txtleaveType = findViewById(R.id.txtLeave);
            txtName = findViewById(R.id.txtName);
            txtLeaveFrom = findViewById(R.id.txtLeaveFrom);
            txtLeaveTo = findViewById(R.id.txtLeaveTo);
            txtTotalLeaves = findViewById(R.id.txtTotalLeaves);
            txtReason = findViewById(R.id.txtReason);
            txtHandOver = findViewById(R.id.txtHandOver);
            txtaddrs = findViewById(R.id.txtaddrs);
            txtNum = findViewById(R.id.txtNum);
            txtRemarks = findViewById(R.id.txtRemarks);

            // The dates come from the intent extras, while the other fields come from the server's
            // first record.
            txtDOA.setText("Date : " + formatted_applieddate);
            // Concatenating with an empty string turns numeric fields into text, and a null field
            // into the text "null".
            txtleaveType.setText("" + approvalList.get(0).getLeaveName());
            txtName.setText("" + approvalList.get(0).getEmployee());
            txtLeaveFrom.setText("" + formatted_fromdate);
            txtLeaveTo.setText("" + formatted_todate);
            txtTotalLeaves.setText("" + approvalList.get(0).getLaNoOfDays());
            txtReason.setText("" + approvalList.get(0).getLaReason());
            txtHandOver.setText("" + approvalList.get(0).getLaWrkHandOver());
            txtaddrs.setText("" + approvalList.get(0).getLaAddress());
            txtNum.setText("" + approvalList.get(0).getLaPhoneNo());
            txtRemarks.setText("" + approvalList.get(0).getLaRemarks());

        }else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }
    private void loadJSON(){
        mProgressBar.setVisibility(View.VISIBLE);
        final RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // The request is keyed by the transaction code and employee code, both taken from the
        // intent.
        Call<JSONResponse> call = requestInterface.getPopupLeaveHeadDetailsInLeaveApproval(code,empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, retrofit2.Response<JSONResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null){
                        if (response.isSuccessful()) {
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.getGetPopupLeaveHeadDetailsInLeaveApprovalResult()));
                            loadData();
                        } else {
                            Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // Connectivity is checked only after a failure, to choose the message. With a
                // network present, the throwable's own message is shown, and nothing at all if
                // that message is null. Without a network, internet_problem is shown.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent){
                    if (t != null && t.getMessage() != null){
                        Toast.makeText(context, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
    private void goBack(){
        // Returns to the list screen; CLEAR_TOP removes anything stacked above an existing
        // OndutyApproval, and finish closes this screen.
        Intent intent = new Intent(context, OndutyApproval.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow is handled here; any other item falls through to return false.
        if (id == android.R.id.home) {
            goBack();
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        goBack();
    }

}

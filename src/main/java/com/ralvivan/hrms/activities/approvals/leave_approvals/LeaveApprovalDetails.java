/*
 * Shows the header details of one leave request and passes it on to a save screen. The caller
 * supplies five intent extras: three dates, the employee code and the transaction code. The three
 * dates are reformatted from year-month-day to day-month-year for display. A Retrofit request
 * keyed by the transaction and employee codes returns a detail array, and loadData fills the text
 * views from its first entry or shows the empty view. The Next button forwards the same five
 * extras, unchanged, to LeaveSaveDetails and closes this screen, while up and back return to
 * LeaveApproval.
 */
package com.ralvivan.hrms.activities.approvals.leave_approvals;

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

public class LeaveApprovalDetails extends AppCompatActivity {

    /**
     * These are looked up only inside loadData, once a non-empty result has arrived.
     */
    private TextView txtleaveType, txtName, txtLeaveFrom, txtLeaveTo, txtTotalLeaves, txtReason;
    private TextView txtHandOver, txtaddrs, txtNum, txtRemarks;
    private ProgressBar mProgressBar;
    private RelativeLayout rlEmptyView;

    /**
     * Set only inside onFailure, where it decides which toast to show.
     */
    private boolean isInternetPresent = false;

    /**
     * The raw extras are kept in their received format so they can be forwarded unchanged to
     * LeaveSaveDetails.
     */
    private String toDate;
    private String frDate;
    private String doa;
    private String empCode;
    private String code;
    private Button btnNext;

    private final String TAG = LeaveApprovalDetails.class.getSimpleName();
    private final Context context = this;
    private ArrayList<LeaveHeadDetailsApprovalInfo> approvalList;
    private ConnectionDetector cd;

    private TextView txtDOA;
    /**
     * formatter parses the incoming yyyy-MM-dd text, and formatter1 prints the result as
     * dd-MM-yyyy for the labels.
     */
    private SimpleDateFormat formatter, formatter1;
    private String formatted_applieddate, formatted_fromdate, formatted_todate;
    private Date applieddate, fromdate, todate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval_details);
        // initViews must run before loadJSON, which shows mProgressBar immediately.
        initViews();

        Intent intent = getIntent();
        btnNext = (Button)findViewById(R.id.btnNext);
        toDate = intent.getStringExtra("ToDate");
        frDate = intent.getStringExtra("FrDate");
        doa = intent.getStringExtra("DOA");
        empCode = intent.getStringExtra("EmpCode");
        code = intent.getStringExtra("TRN_CODE");

        formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        // The three parses share one try block, so a ParseException skips every step after it. A
        // bad DOA leaves all three display strings null, and a bad FrDate leaves the from and to
        // strings null.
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

        // Null display strings become empty text so the date labels read blank.
        if(formatted_applieddate == null) {
            formatted_applieddate = "";
        }
        if(formatted_fromdate == null) {
            formatted_fromdate = "";
        }
        if(formatted_todate == null) {
            formatted_todate = "";
        }

        // The request runs asynchronously, so the Next listener and the toolbar are active before
        // any data arrives. Next uses only the intent extras, so it still works if the load fails.
        loadJSON();
        btnNext.setOnClickListener(listener);

        initToolbar();

    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /*--------------------VISIBILITY OF MENU BUTTON--------------*/
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        /*----------------------HIDE AND SHOW OF TOOLBAR ON SCROLLING-------------*/
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                manager.addView(toolbar, ScrollManager.Direction.UP);
                manager.setInitialOffset(toolbar.getHeight());

            }
        });

        getSupportActionBar().setTitle(getString(R.string.title_leave_approval_detail));
    }

    private void initViews() {
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        rlEmptyView = (RelativeLayout)findViewById(R.id.rl_empty_view);
    }

    private void loadData() {

        // Only the first entry of the result is shown, and any further entries are ignored. On an
        // empty result the text views are never looked up, so they keep whatever text the layout
        // gives them.
        if(approvalList.size() > 0) {

            rlEmptyView.setVisibility(View.GONE);
            txtDOA = (TextView) findViewById(R.id.txtDOA);
            txtleaveType = (TextView) findViewById(R.id.txtLeave);
            txtName = (TextView) findViewById(R.id.txtName);
            txtLeaveFrom = (TextView) findViewById(R.id.txtLeaveFrom);
            txtLeaveTo = (TextView) findViewById(R.id.txtLeaveTo);
            txtTotalLeaves = (TextView) findViewById(R.id.txtTotalLeaves);
            txtReason = (TextView) findViewById(R.id.txtReason);
            txtHandOver = (TextView) findViewById(R.id.txtHandOver);
            txtaddrs = (TextView) findViewById(R.id.txtaddrs);
            txtNum = (TextView) findViewById(R.id.txtNum);
            txtRemarks = (TextView) findViewById(R.id.txtRemarks);

            // The dates come from the formatted intent extras, not from the response. All other
            // fields come from the response's first entry.
            txtDOA.setText("Date : " + formatted_applieddate);
            // Concatenating with "" turns each value into text, so a null value appears as the
            // word null.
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

        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once, from onCreate. The callbacks run on the main thread, so they update views
     * directly.
     */
    private void loadJSON() {

        mProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getPopupLeaveHeadDetailsInLeaveApproval(code, empCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {

                mProgressBar.setVisibility(View.GONE);

                if(response != null) {

                    JSONResponse jsonResponse = response.body();
                    // A null body shows the no_data toast and leaves the empty view and the text
                    // fields as they were.
                    if(jsonResponse != null) {

                        if(response.isSuccessful()) {
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.getGetPopupLeaveHeadDetailsInLeaveApprovalResult()));
                            loadData();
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
                // The detector is created only on failure, to choose the message. With a network
                // available, the throwable's own message is shown if it has one. Without a
                // network, the generic internet_problem text is shown.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if(t != null && t.getMessage() != null) {
                        Toast.makeText(context, t.getMessage() + "", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                // The progress bar is hidden on every failure path, after any toast.
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    //Button Click Listener object
    private final View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The view is compared by identity, so clicks from any other view sharing this
            // listener do nothing.
            if(v == btnNext) {

                // The extras go out under the same keys they arrived with, still in their original
                // unformatted form.
                Intent intent = new Intent(context, LeaveSaveDetails.class);
                intent.putExtra("ToDate", toDate);
                intent.putExtra("FrDate", frDate);
                intent.putExtra("DOA", doa);
                intent.putExtra("EmpCode", empCode);
                intent.putExtra("TRN_CODE", code);
                startActivity(intent);
                // finish() means this screen is not kept beneath LeaveSaveDetails.
                finish();
            }

        }
    };

    /**
     * CLEAR_TOP brings back LeaveApproval by clearing the activities above it in the task. In the
     * default launch mode that instance is recreated, so its onCreate requests the list again.
     */
    private void goBack() {
        Intent intent = new Intent(context, LeaveApproval.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == android.R.id.home) {
            goBack();
        }

        // Returns false for every item; only the home arrow triggers an action here.
        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

/*
 * Shows the signed-in employee's on-duty request history in a list. onCreate sets up the views and
 * reads the employee code saved under "empCode" in the "MyPref" preferences. It then starts one
 * asynchronous fetch through the Retrofit client. The callback hides the progress overlay, then
 * either fills the list through a LeaveRequestAdapter or shows the empty view or a toast. Both
 * Back and the toolbar Up button leave by starting LeaveHome and finishing this screen.
 */
package com.ralvivan.hrms.activities.leave.applications.onduty_application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.LeaveHome;
import com.ralvivan.hrms.adapters.LeaveRequestAdapter;
import com.ralvivan.hrms.model.LeaveDetailsInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OndutyApplicationStatus extends AppCompatActivity {
    private SharedPreferences pref;
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;
    /**
     * Set only from a successful response body and null until then, so setupRecyclerView may run
     * only after that assignment.
     */
    private ArrayList<LeaveDetailsInfo> leaveDetailsList;
    private RecyclerView recyclerView;
    private RelativeLayout rlEmptyView;
    private String empCode;
    private LeaveRequestAdapter adapter;
    private RelativeLayout rlProgressBar;


    private final String TAG = OndutyApplicationStatus.class.getSimpleName();
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_history);

        // The list must exist before initToolbar, whose posted task attaches a scroll listener to
        // it. initViews must run before loadHistoryJSON, which shows the progress overlay.
        initRecyclerView();

        initViews();

        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key yields an empty code, which is still sent to the server as is.
        empCode = pref.getString("empCode", "");

        initToolbar();

        loadHistoryJSON();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Posted so it runs after layout, when getHeight returns the measured toolbar height used
        // as the ScrollManager's initial offset.
        toolbar.post(new Runnable() {

            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
                recyclerView.addOnScrollListener(scrollManager);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_onduty_request_history));
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initViews() {
        rlProgressBar = findViewById(R.id.rlProgressBar);
        rlEmptyView = findViewById(R.id.rl_empty_view);
    }

    /**
     * A non-empty list hides the empty view and replaces any earlier adapter with a new one. An
     * empty list, zero items, only shows the empty view and leaves whatever adapter was set
     * before.
     */
    private void setupRecyclerView() {
        if (leaveDetailsList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            adapter = new LeaveRequestAdapter(leaveDetailsList);
            recyclerView.setAdapter(adapter);
            Toast.makeText(context, "On duty History Updated", Toast.LENGTH_SHORT).show();
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadHistoryJSON() {
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getEmployeeOndutyDetails(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                // Hidden first so every branch below, including the error toasts, leaves the
                // overlay off.
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        // A body with a non-success status shows the generic failure toast. A null
                        // body shows the no-data toast instead.
                        if (response.isSuccessful()) {
                            leaveDetailsList = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeOndutyDetailsResult()));
                            setupRecyclerView();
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
                // Connectivity is checked only on failure, to tell a device without network
                // (internet-problem toast) from a call that failed while online, where the
                // throwable's message is shown if it has one.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts a fresh LeaveHome and finishes this screen, so Up and Back lead to the same place
     * however this screen was opened.
     */
    private void goBack() {
        startActivity(new Intent(context, LeaveHome.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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

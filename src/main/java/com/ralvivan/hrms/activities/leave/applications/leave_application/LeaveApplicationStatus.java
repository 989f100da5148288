/*
 * Shows the signed-in employee's leave request history in a list. onCreate binds the list and
 * placeholder views, reads the employee code from the "MyPref" preferences, sets up the toolbar
 * and then starts one asynchronous Retrofit request for that employee's leave details. The
 * callback hides the progress view and then fills the list through LeaveRequestAdapter, shows the
 * empty view, or reports the problem in a toast. Both the toolbar's up button and the back key
 * return to LeaveHome and close this screen.
 */
package com.ralvivan.hrms.activities.leave.applications.leave_application;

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

public class LeaveApplicationStatus extends AppCompatActivity {

    private boolean isInternetPresent = false;
    private ConnectionDetector cd;
    private final String TAG = LeaveApplicationStatus.class.getSimpleName();
    private final Context context = LeaveApplicationStatus.this;
    private ArrayList<LeaveDetailsInfo> leaveDetailsList;
    private String empCode;
    private SharedPreferences pref;
    private RecyclerView recyclerView;
    private LeaveRequestAdapter adapter;

    private RelativeLayout rlProgressBar, rlEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_history);

        // The list and placeholder views must be bound before initToolbar and loadHistoryJSON run,
        // because those use recyclerView, rlProgressBar and rlEmptyView.
        initRecyclerView();
        initViews();

        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // Falls back to an empty string when no code has been stored, and that value is passed to
        // the request unchanged.
        empCode = pref.getString("empCode", "");

        initToolbar();
        loadHistoryJSON();

    }

    private void initToolbar(){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Posting defers the work until the toolbar has been laid out, so getHeight returns its
        // real height rather than zero as the initial offset.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
                // The toolbar is tied to list scrolling only through this listener, registered for
                // the upward direction.
                recyclerView.addOnScrollListener(scrollManager);
            }
        });

        getSupportActionBar().setTitle(getString(R.string.title_leave_request_history));
    }

    private void initRecyclerView() {

        recyclerView = findViewById(R.id.recyclerView);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the view's
        // own size, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initViews(){
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        rlEmptyView = findViewById(R.id.rl_empty_view);
    }

    private void setupRecyclerView() {
        // Runs only after leaveDetailsList has been set from a successful response. An empty
        // result shows the empty view and leaves any earlier adapter in place, while a non-empty
        // one installs a new adapter over the list.
        if(leaveDetailsList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            adapter = new LeaveRequestAdapter(leaveDetailsList);
            recyclerView.setAdapter(adapter);

            Toast.makeText(context, "Leave History Updated", Toast.LENGTH_SHORT).show();
        }
        else
            rlEmptyView.setVisibility(View.VISIBLE);
    }

    private void loadHistoryJSON() {

        // The progress view stays visible until one of the two callbacks below hides it.
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> userCall = requestInterface.getEmployeeLeaveDetails(empCode);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can update views directly.
        userCall.enqueue(new Callback<JSONResponse>() {

            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if(response.isSuccessful()) {
                            // The result array is copied into a mutable ArrayList before it is
                            // handed to the adapter.
                            leaveDetailsList = new ArrayList<>(
                                    Arrays.asList(jsonResponse.getGetEmployeeLeaveDetailsResult())
                            );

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
                cd = new ConnectionDetector(context);
                // Connectivity is checked only after a failure, to choose between the
                // network-problem message and the exception's own text.
                isInternetPresent = cd.isNetworkAvailable();
                if(isInternetPresent) {
                    // When a network is present but the exception carries no message, no toast is
                    // shown at all.
                    if(t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void goBack() {
        // A fresh LeaveHome is started instead of relying on the back stack, and finish then
        // removes this screen.
        startActivity(new Intent(context, LeaveHome.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            goBack();
        }
        // Returns false for every item, including home after navigation has already started.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as the toolbar's up button.
        goBack();
    }
}

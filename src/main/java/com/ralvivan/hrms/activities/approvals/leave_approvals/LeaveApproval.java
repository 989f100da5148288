/*
 * Lists the leave approval entries that the server returns for the employee code stored in the
 * "MyPref" preferences. onCreate binds the views, reads that code and starts an asynchronous
 * Retrofit request. The request's callback copies the returned array into approvalList and
 * rebuilds the adapter, or shows the empty view or a toast. The toolbar hides and shows as the
 * list scrolls, and the sync menu item repeats the request. The up arrow and the back key both
 * return to ApprovalsHome.
 */
package com.ralvivan.hrms.activities.approvals.leave_approvals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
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
import com.ralvivan.hrms.activities.approvals.ApprovalsHome;
import com.ralvivan.hrms.adapters.LeaveApprovalsAdapter;
import com.ralvivan.hrms.model.LeaveApprovalInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApproval extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ArrayList<LeaveApprovalInfo> approvalList;

    private RelativeLayout rlEmptyView;
    private RelativeLayout rlProgressBar;

    private final String TAG = LeaveApproval.class.getSimpleName();
    private final Context context = this;
    private String empCode;
    private SharedPreferences pref;
    private LeaveApprovalsAdapter approvalsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must supply the recyclerView, rl_empty_view, rlProgressBar and toolbar ids
        // looked up below.
        setContentView(R.layout.activity_onduty_approval);

        // Views must be bound before loadJSON, which shows rlProgressBar at once and whose
        // callback later touches rlEmptyView and mRecyclerView.
        initViews();
        initRecyclerView();

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key yields an empty code, and the request is still sent with it.
        empCode = pref.getString("empCode", "");
        loadJSON();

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
                mRecyclerView.addOnScrollListener(manager);

            }
        });

        getSupportActionBar().setTitle(getString(R.string.title_leave_approvals));
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(LeaveApproval.this));

    }

    private void initViews() {

        rlEmptyView = (RelativeLayout)findViewById(R.id.rl_empty_view);
        rlProgressBar = (RelativeLayout)findViewById(R.id.rlProgressBar);
    }

    /**
     * Called only on the successful response path, after approvalList has been replaced. A fresh
     * adapter is built on each call instead of updating the old one.
     */
    private void setupRecyclerView() {

        // An empty result shows the empty view and takes the earlier rows off the list.
        if(approvalList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            approvalsAdapter = new LeaveApprovalsAdapter(approvalList, LeaveApproval.this);
            mRecyclerView.setAdapter(approvalsAdapter);

        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(null);
        }
    }

    /**
     * Each call, including every sync press, sends a new request and shows the progress overlay.
     * Both callbacks hide the overlay again and run on the main thread, so they can touch views
     * directly.
     */
    private void loadJSON() {

        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getLeaveApprovals(empCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {

                rlProgressBar.setVisibility(View.GONE);

                if(response != null) {

                    JSONResponse jsonResponse = response.body();
                    // A null body shows the no_data toast and leaves the previous list on screen.
                    if(jsonResponse != null) {

                        if(response.isSuccessful()) {
                            // The response array is copied into a resizable list that replaces the
                            // previous contents in full.
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveApprovalListResult()));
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
                // Every transport failure gets the same internet_problem toast, and the list on
                // screen is left unchanged.
                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * CLEAR_TOP removes the activities above an existing ApprovalsHome in the task, and finish()
     * drops this screen, so up and back both lead to the same place.
     */
    private void goBack() {
        Intent intent = new Intent(context, ApprovalsHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.syncmenubar, menu);

        // The syncmenubar menu also has a map item, which this screen hides, so only sync and home
        // remain as actions here.
        menu.findItem(R.id.action_map).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == android.R.id.home) {
            goBack();
        }

        if(id == R.id.action_Sync) {
            loadJSON();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

/*
 * Shows the list of on-duty requests waiting for the signed-in employee's approval. onCreate finds
 * the views, reads the employee code from the "MyPref" preferences and starts an asynchronous
 * Retrofit request. Its callback replaces approvalList and passes it to setupRecyclerView, which
 * installs a new adapter or shows the empty view. The toolbar's scroll hiding is attached once
 * layout has run, and the sync menu item repeats the same request. Back and up both return to
 * ApprovalsHome.
 */
package com.ralvivan.hrms.activities.approvals.onduty_approvals;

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
import com.ralvivan.hrms.adapters.OndutyApprovalsAdapter;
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

public class OndutyApproval extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RelativeLayout rlEmptyView,rlProgressBar;
    private OndutyApprovalsAdapter approvalsAdapter;
    /**
     * Null until the first successful response; each later success replaces it with a new list
     * instead of changing the old one.
     */
    private ArrayList<LeaveApprovalInfo> approvalList;

    private SharedPreferences pref;
    /**
     * Set to an empty string when no code has been saved, and the request is sent with whatever
     * value is held here.
     */
    private String empCode;

    private final String TAG = OndutyApproval.class.getSimpleName();
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval);
        // Views must be found first: loadJSON shows rlProgressBar straight away, and the runnable
        // posted in initToolbar adds a scroll listener to mRecyclerView.
        initViews();
        initRecyclerView();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");
        // The request is asynchronous, so it can start before the toolbar is set up; its callback
        // runs later on the main thread.
        loadJSON();
        initToolbar();
    }
    private void initToolbar(){
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Posting defers the work until the toolbar has been laid out, so getHeight returns its
        // measured height and not 0.
        toolbar.post(new Runnable(){
            @Override
            public void run() {
                ScrollManager m = new ScrollManager();
                m.addView(toolbar,ScrollManager.Direction.UP);
                m.setInitialOffset(toolbar.getHeight());
                mRecyclerView.addOnScrollListener(m);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_onduty_approvals));
    }
    private void initRecyclerView(){
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    private void initViews(){
        rlEmptyView = findViewById(R.id.rl_empty_view);
        rlProgressBar=findViewById(R.id.rlProgressBar);
    }
    /**
     * Builds a fresh adapter for each non-empty result. An empty result reveals the empty view and
     * takes the earlier rows off the list.
     */
    private void setupRecyclerView() {
        if (approvalList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            approvalsAdapter = new OndutyApprovalsAdapter(approvalList, OndutyApproval.this);
            mRecyclerView.setAdapter(approvalsAdapter);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(null);
        }
    }
    private void loadJSON(){
        // Each of the two callbacks hides the bar again, whichever way the request ends.
        rlProgressBar.setVisibility(View.VISIBLE);
        final RequestInterface requestInterface =
                RetrofitClient.getInstance().create(RequestInterface.class);

        // A new call is made on every load, so each sync press sends a fresh request.
        Call<JSONResponse> call = requestInterface.getOndutyApprovals(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, retrofit2.Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                // The body is checked before the status, so a failing status with no body shows
                // no_data rather than response_failed.
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null){
                        if (response.isSuccessful()) {
                            // The returned array is copied into a new ArrayList, which
                            // setupRecyclerView then checks for size.
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.getGetOndutyApprovalListResult()));
                            setupRecyclerView();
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
                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }
    private void goBack(){
        Intent intent = new Intent(context, ApprovalsHome.class);
        // If ApprovalsHome is already in the back stack, CLEAR_TOP removes the activities above
        // it, and finish closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.syncmenubar, menu);
        // The shared sync menu resource also contains a map item, which is hidden on this screen.
        menu.findItem(R.id.action_map).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            goBack();
        }
        // Sync reloads from the server and rebuilds the list through the same callback path.
        if (id==R.id.action_Sync){
            loadJSON();
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        goBack();
    }
}

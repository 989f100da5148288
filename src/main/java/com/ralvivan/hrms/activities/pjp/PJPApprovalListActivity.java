/*
 * Lists the PJP approvals waiting for the employee whose code is stored in the "MyPref"
 * preferences. onCreate finds the views, sets the layout manager, reads that code and fetches the
 * list in loadJSON, whose callback rebuilds the adapter through setupRecyclerView. The sync menu
 * item repeats the fetch. On a failed request, a connectivity check decides whether the error's
 * own message or a generic internet toast is shown. Back and the home arrow open ApprovalsHome and
 * finish this screen.
 */
package com.ralvivan.hrms.activities.pjp;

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
import com.ralvivan.hrms.adapters.PJPApprovalListAdapter;
import com.ralvivan.hrms.model.PjpApprovalListInfo;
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

/**
 * < PJPApprovalList Activity >
 * <p>
 * Shows the list of PJP approvals pending for the logged in employee.
 */
public class PJPApprovalListActivity extends AppCompatActivity {


    private RecyclerView mRecyclerView;
    private Toolbar toolbar;

    private PJPApprovalListAdapter approvalsAdapter;
    private ArrayList<PjpApprovalListInfo> approvalList;
    /**
     * Created again on each failed request rather than in onCreate.
     */
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private final String TAG = PJPApprovalListActivity.class.getSimpleName();
    private final Context context = this;
    private SharedPreferences pref;
    private String empCode;
    /**
     * Here the progress indicator is a RelativeLayout container, rlProgressBar, toggled as a
     * whole.
     */
    private RelativeLayout progress_bar, empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pjp_approval_list);

        initViews();

        initRecyclerView();

        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // An absent preference gives an empty string, and the request is still sent with it.
        empCode = pref.getString("empCode", "");

        // The fetch starts before initToolbar; views must already be found because loadJSON shows
        // progress_bar at once.
        loadJSON();

        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                // Register a view (note that it can be any view in your hierarchy)
                manager.addView(toolbar, ScrollManager.Direction.UP);
                //Do this for allowing the toolbar to be seen at the start
                manager.setInitialOffset(toolbar.getHeight());
            }
        });

        // Set title
        getSupportActionBar().setTitle(getString(R.string.title_pjp_approvals));
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        empty_view = (RelativeLayout) findViewById(R.id.rl_empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progress_bar = (RelativeLayout) findViewById(R.id.rlProgressBar);

    }

    private void initRecyclerView() {
        // The layout manager must be set before an adapter is attached, or the RecyclerView has
        // nothing to lay out rows with.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setupRecyclerView() {
        // The empty view follows the size of the list just received, for example shown for a
        // zero-length result array.
        if (approvalList.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
        // The list is set on every load, so an empty list leaves no earlier rows. The adapter
        // receives the activity context, unlike the details screen, which passes the application.
        approvalsAdapter = new PJPApprovalListAdapter(approvalList, context);
        mRecyclerView.setAdapter(approvalsAdapter);
    }

    /***
     * @implNote Method to make Server Call and get List of PJP approvals for given emp code
     */
    private void loadJSON() {
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // The list call takes only the approver's employee code.
        Call<JSONResponse> call = requestInterface.getPJPApprovalList(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The server's array is copied into a new ArrayList on every
                            // successful load, so a sync replaces the earlier rows completely.
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.getPJPApprovalListResult()));
                            setupRecyclerView();
                        } else {
                            Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // Connectivity is checked only after a failure: with a network present, the
                // failure came from the server or the response, so the throwable's text is shown.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {

                    // A throwable without a message produces no toast, but the progress bar is
                    // still hidden below.
                    if ((t != null) && (t.getMessage() != null)) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a new ApprovalsHome and finishes this screen, so it is not kept on the back stack.
     */
    private void goBack() {

        Intent i = new Intent(context, ApprovalsHome.class);
        startActivity(i);
        finish();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.syncmenubar, menu);
        menu.findItem(R.id.action_map).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // There is no break, so the home case continues to the sync check, which does not
            // match the home id.
            case android.R.id.home:
                goBack();
        }
        if (item.getItemId() == R.id.action_Sync) {
            loadJSON();
        }
        // Returning false reports every item as not consumed, even after it has been handled here.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through goBack, so it always opens ApprovalsHome rather than the previous
        // back-stack entry.
        goBack();
    }
}

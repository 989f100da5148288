/*
 * Shows one employee's PJP entries for a month and lets the signed-in approver approve them.
 * onCreate reads the employee, month, name and expense from intent extras and the approver code
 * from the "MyPref" preferences, falling back to UserAccess. It then fetches the entries in
 * loadJSON, which fills approvalList and hands it to setupRecyclerView. The approve button sends
 * the month, employee and approver codes, and a successful reply leads to moveToNext. Back, the
 * home arrow and a successful approval all open a new PJPApprovalListActivity and finish this
 * screen.
 */
package com.ralvivan.hrms.activities.pjp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.adapters.PJPApprovalAdapter;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.model.PjpApprovalDetailsInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * < PJP Approval Details Activity >
 * <p>
 * Shows the PJP approval details of an employee for a month and lets the approver approve them.
 */
public class PJPApprovalDetailsActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for toasts, the layout manager and intents,
     * including inside the Retrofit callbacks.
     */
    private final Context context = this;

    private static final String TAG = PJPApprovalDetailsActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private TextView txtExpense;

    private TextView txtEmployeeName;
    private Button btnApprove;

    /**
     * These four values come from intent extras in onCreate; getStringExtra gives null for any
     * extra the caller did not put.
     */
    private String expenseAmt;
    private String empCode;
    private String empName;
    private String monthCode;
    /**
     * The code sent as the approver in approvePJP, resolved once in onCreate.
     */
    private String approverCode;
    private SharedPreferences pref;
    private UserAccess userAccess;

    private RelativeLayout rlEmptyView;
    private ProgressBar progress_bar;

    private PJPApprovalAdapter approvalsAdapter;
    private ArrayList<PjpApprovalDetailsInfo> approvalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pjp_approval_details_home);

        // initViews and initRecyclerView run before loadJSON because the request callbacks touch
        // progress_bar and mRecyclerView.
        initViews();
        initRecyclerView();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        userAccess = new UserAccess();
        // The default is an empty string, so an absent preference takes the UserAccess fallback
        // below.
        approverCode = pref.getString("empCode", "");
        if (approverCode == null || approverCode.isEmpty()) {
            if (userAccess != null) {
                approverCode = userAccess.getEmpCode();
            }
        }

        Intent intent = getIntent();

        empCode = intent.getStringExtra("empCode");
        monthCode = intent.getStringExtra("monthCode");
        empName = intent.getStringExtra("empName");
        expenseAmt = intent.getStringExtra("expenseAmt");

        // Set to TextView
        txtEmployeeName.setText(empName);
        // String concatenation turns an expense of "1500" into "Exp : 1500", and a missing extra
        // into "Exp : null".
        txtExpense.setText("Exp : " + expenseAmt);


        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approvePJP();
            }
        });
        // The request is only enqueued here; its callback runs later on the main thread, after
        // initToolbar has finished.
        loadJSON();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The post delays the work until the toolbar has been laid out, so getHeight returns its
        // measured height instead of 0.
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


        txtEmployeeName = (TextView) findViewById(R.id.txtEmployeeName);
        txtExpense = (TextView) findViewById(R.id.txtExpense);
        btnApprove = (Button) findViewById(R.id.btnApprove);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        rlEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);

    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, which
        // skips a relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * A new adapter is set only for a non-empty list; an empty result shows the empty view and
     * leaves any adapter from an earlier load in place.
     */
    private void setupRecyclerView() {
        if (approvalList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            approvalsAdapter = new PJPApprovalAdapter(approvalList, getApplication());
            mRecyclerView.setAdapter(approvalsAdapter);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /***
     * @implNote Method to make Server Call and get the PJP details for given emp code and month code
     */
    private void loadJSON() {
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // The view call takes the employee code first, then the month code.
        Call<JSONResponse> call = requestInterface.getViewPJP(empCode,monthCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                // A null response or body ends the callback with no message; the progress bar is
                // already hidden above.
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The result array is copied into a new ArrayList, replacing the
                            // previous list on each load, including refreshes from the sync item.
                            approvalList = new ArrayList<>(Arrays.asList(jsonResponse.ViewPJPResult()));
                            setupRecyclerView();
                        } else {
                            Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.GONE);
            }
        });
    }


    /***
     * @implNote Method to Approve PJP for given Employee
     */
    private void approvePJP() {
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // The approve call takes the month code first, then the employee code and the approver
        // code.
        Call<JSONResponse> call = requestInterface.getApprovePJP(monthCode,empCode,approverCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            String message = jsonResponse.getApprovePJPResult();
                            // The empty-string prefix makes a missing server message show as
                            // "null" rather than failing.
                            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                            // Navigation happens only on a successful response with a body;
                            // failures keep the user on this screen to retry.
                            moveToNext();
                        } else {
                            Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starting a new list activity runs its onCreate, which reloads the pending list from the
     * server, so an approved entry is refetched rather than removed locally.
     */
    private void moveToNext() {
        Intent i = new Intent(context, PJPApprovalListActivity.class);
        startActivity(i);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.syncmenubar, menu);
        // The shared menu also holds a map item, which this screen hides; its sync item is handled
        // in onOptionsItemSelected.
        menu.findItem(R.id.action_map).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // There is no break, so the home case continues to the sync check below, which does
            // not match the home id.
            case android.R.id.home:
                moveToNext();
        }
        if (item.getItemId() == R.id.action_Sync) {
            loadJSON();
        }
        // Returning false reports every item as not consumed, even after it has been handled here.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by moveToNext, so it opens a fresh list screen instead of returning to
        // the previous back-stack entry.
        moveToNext();
    }


}

/*
 * Leave dashboard for the signed-in employee. It lists closing balances per leave type as a
 * summary, shows a card per type with taken, opening, closing and applied figures, and offers a
 * floating menu that opens the leave and on-duty application and status screens. When a network is
 * present at start, loadJSON fetches balances for the stored employee code and today's date,
 * stores them through LeaveAccess, then calls loadSummary and loadBalanceData, which both render
 * from local storage; offline, those two are called directly. The isInternetPresent flag is shared
 * between start-up, the failure callback and the click handler.
 */
package com.ralvivan.hrms.activities.leave;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.applications.leave_application.LeaveApplication;
import com.ralvivan.hrms.activities.leave.applications.leave_application.LeaveApplicationStatus;
import com.ralvivan.hrms.activities.leave.applications.onduty_application.OndutyApplication;
import com.ralvivan.hrms.activities.leave.applications.onduty_application.OndutyApplicationStatus;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.database.access.LeaveAccess;
import com.ralvivan.hrms.model.LeaveBalanceInfo;
import com.ralvivan.hrms.model.LeaveSummaryInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveHome extends AppCompatActivity {

    /**
     * Holds the per-type balance cards built by loadBalanceData.
     */
    private LinearLayout lnContainer;
    private LayoutInflater inflater1;
    /**
     * These text fields are rebound for each row during loadBalanceData, so after rendering they
     * point at the last row's views.
     */
    private TextView txtleaveType;
    private TextView txtLeaveTaken;
    private TextView txtleaveOpening;
    private TextView txtleaveClosing;
    private TextView txtleaveApplied;

    /**
     * Holds the summary rows built by loadSummary.
     */
    private LinearLayout lnContainer1;

    private LayoutInflater inflater;
    private TextView leaveCount1;
    private TextView leaveName1;

    private Toolbar toolbar;
    private LeaveAccess leaveAccess;
    private RelativeLayout progress_bar;

    private FloatingActionButton fabLeaveApplication,
            fabLeaveStatus,
            fabOndutyApplication,
            fabOndutyStatus;

    private FloatingActionMenu fam;

    /**
     * Rows read back from storage for the cards; leaveBalanceList holds the server rows before
     * storing, and leaveList holds the summary rows read from storage.
     */
    private ArrayList<LeaveBalanceInfo> leaveBalanceData;
    private ArrayList<LeaveBalanceInfo> leaveBalanceList;
    private ArrayList<LeaveSummaryInfo> leaveList;

    private SharedPreferences pref;

    private String empCode;
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;

    private String dateToday;

    private final String TAG = LeaveHome.class.getSimpleName();
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_home);

        cd = new ConnectionDetector(context);
        // This flag also gates the leave application button. Only onFailure refreshes it
        // later.
        isInternetPresent = cd.isNetworkAvailable();

        Calendar calendar = Calendar.getInstance();
        // Pattern "dd/MMM/yyyy" gives a two-digit day, a short English month name whatever the
        // device's language, and a four-digit year. The result is sent as the date for the balance
        // request.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        dateToday = sdf.format(calendar.getTime());

        fabLeaveApplication = findViewById(R.id.fabLeaveApplication);
        fabLeaveStatus = findViewById(R.id.fabLeaveStatus);
        fabOndutyApplication = findViewById(R.id.fabOndutyApplication);
        fabOndutyStatus = findViewById(R.id.fabOndutyStatus);
        fam = findViewById(R.id.fab_menu);
        progress_bar = findViewById(R.id.rlProgressBar);
        fam.setClosedOnTouchOutside(true);
        toolbar = findViewById(R.id.toolbar);

        lnContainer = findViewById(R.id.lncontainer);
        lnContainer1 = findViewById(R.id.lncontainer1);

        // Both fields get the same system inflater; loadBalanceData uses inflater1 and loadSummary
        // uses inflater.
        inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        leaveAccess = new LeaveAccess();

        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");

        // Each call builds a separate listener, but all of them run onButtonClick's logic, which
        // tells the buttons apart by reference.
        fabLeaveApplication.setOnClickListener(onButtonClick());
        fabLeaveStatus.setOnClickListener(onButtonClick());
        fabOndutyApplication.setOnClickListener(onButtonClick());
        fabOndutyStatus.setOnClickListener(onButtonClick());

        // Offline, the summary is drawn before the balance cards, and both read only local
        // storage.
        if (isInternetPresent) {
            loadJSON();
        } else {
            loadSummary();
            loadBalanceData();
        }
        initToolbar();
    }


    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Posted so it runs after the toolbar has been laid out; before that getHeight returns 0
        // and the initial offset would be zero.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });


        getSupportActionBar().setTitle(getString(R.string.title_leave));

        // The window flags are changed only from Lollipop on: drawing system bar backgrounds with
        // translucent status cleared lets the window paint the status bar itself.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void loadBalanceData() {
        progress_bar.setVisibility(View.VISIBLE);

        if (leaveAccess != null)
            leaveBalanceData = leaveAccess.getLeaveBalance();

        // Clearing first lets the method rebuild from scratch when loadJSON calls it again after
        // storing new data, instead of stacking duplicate cards.
        lnContainer.removeAllViews();

        // With no stored rows, a single no_data placeholder takes the place of the cards; the
        // progress bar is hidden in both branches.
        if (leaveBalanceData.size() > 0) {

            progress_bar.setVisibility(View.GONE);

            for (int i = 0; i < leaveBalanceData.size(); i++) {
                // Inflated with a null parent, so the layout parameters on the row's XML root are
                // dropped and the container's defaults apply when it is added.
                LinearLayout linearLayout = (LinearLayout) inflater1.inflate(R.layout.leavehome, null);

                txtleaveType = linearLayout.findViewById(R.id.txtleaveType);
                txtLeaveTaken = linearLayout.findViewById(R.id.txtLeaveTaken);
                txtleaveOpening = linearLayout.findViewById(R.id.txtleaveOpening);
                txtleaveClosing = linearLayout.findViewById(R.id.txtleaveClosing);
                txtleaveApplied = linearLayout.findViewById(R.id.txtleaveApplied);

                // Concatenating with "" hands setText a CharSequence whatever the getter returns,
                // and a null value shows as "null".
                txtleaveType.setText("" + leaveBalanceData.get(i).getLeaveName());
                txtLeaveTaken.setText("Taken : " + leaveBalanceData.get(i).getLeaveTaken());
                txtleaveOpening.setText("LeaveOpening : " + leaveBalanceData.get(i).getLeaveOpening());
                txtleaveClosing.setText("LeaveClosing : " + leaveBalanceData.get(i).getLeaveClosing());
                txtleaveApplied.setText("LeaveApplied : " + leaveBalanceData.get(i).getLeaveAlreadyApplied());
                lnContainer.addView(linearLayout);
            }
        } else {
            RelativeLayout linearLayout = (RelativeLayout) inflater1.inflate(R.layout.no_data, null);
            lnContainer.addView(linearLayout);
            progress_bar.setVisibility(View.GONE);
        }

    }

    private void loadSummary() {
        progress_bar.setVisibility(View.VISIBLE);

        if (leaveAccess != null)
            leaveList = leaveAccess.getLeaveSummary();

        lnContainer1.removeAllViews();

        // Unlike loadBalanceData, no placeholder is added when there are no summary rows; the
        // container just stays cleared.
        if (leaveList.size() > 0) {
            progress_bar.setVisibility(View.GONE);
            for (int i = 0; i < leaveList.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.leavesummary, null);
                leaveCount1 = linearLayout.findViewById(R.id.leaveCount1);
                leaveName1 = linearLayout.findViewById(R.id.leaveName1);
                leaveName1.setText("" + leaveList.get(i).getLeaveName());
                // Each summary row shows the type's closing balance as its count.
                leaveCount1.setText("" + leaveList.get(i).getLeaveClosing());

                lnContainer1.addView(linearLayout);
            }
        } else {
            progress_bar.setVisibility(View.GONE);
        }
    }

    private void loadJSON() {
        progress_bar.setVisibility(View.VISIBLE);

        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        // Sends the stored employee code and the date formatted in onCreate.
        Call<JSONResponse> call = request.getLeaveBalanceDetails(empCode, dateToday);

        // Retrofit delivers both callbacks on the Android main thread, so they can touch the
        // progress bar and containers directly.
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {

                        if (response.isSuccessful()) {
                            leaveBalanceList = new ArrayList<>(Arrays.asList(jsonResponse.getGetLeaveBalanceDetailsResult()));

                            // An empty result is neither stored nor rendered, and no message is
                            // shown.
                            if (leaveBalanceList.size() > 0) {
                                if (leaveAccess != null)
                                    leaveAccess.insertLeaveBalanceDetails(leaveBalanceList);
                                // Both render methods read back from storage, so they show the
                                // rows just inserted.
                                loadSummary();
                                loadBalanceData();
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
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);
                // Refreshing the flag here is what later lets the leave application button react
                // to a lost connection.
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null)
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                progress_bar.setVisibility(View.GONE);
            }
        });

    }

    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Only the leave application requires a connection at tap time, judged by the flag
                // last set in onCreate or onFailure; the other three screens open regardless.
                if (v == fabLeaveApplication) {
                    if (isInternetPresent) {
                        intent = new Intent(context, LeaveApplication.class);
                        startActivity(intent);
                        // Each launch finishes this dashboard, so going back from the opened
                        // screen doesn't return to this instance.
                        finish();
                    } else {
                        Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                    }
                } else if (v == fabLeaveStatus) {
                    intent = new Intent(context, LeaveApplicationStatus.class);
                    startActivity(intent);
                    finish();
                } else if (v == fabOndutyApplication) {
                    intent = new Intent(context, OndutyApplication.class);
                    startActivity(intent);
                    finish();
                } else if (v == fabOndutyStatus) {
                    intent = new Intent(context, OndutyApplicationStatus.class);
                    startActivity(intent);
                    finish();
                }

                // The menu closes with animation after every tap, including when the offline toast
                // is shown instead of navigating.
                fam.close(true);
            }
        };
    }

    public void moveToMain() {
        Intent intent = new Intent(context, NavigationMain.class);
        // With CLEAR_TOP, if NavigationMain is already in the task, the activities above it are
        // removed and no second copy is stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                moveToMain();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through moveToMain, so NavigationMain is shown instead of whatever activity
        // sat below.
        moveToMain();
    }
}

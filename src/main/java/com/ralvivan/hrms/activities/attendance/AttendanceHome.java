/*
 * Drives the monthly attendance screen. On start it refreshes the month list from the server when
 * a network is available; otherwise it goes straight to the months already stored. showMonths
 * fills the spinner from MonthAccess, and each selection either fetches that month's attendance
 * into AttendanceAccess or, offline, redraws from what is already stored. Every network callback,
 * on success or failure, ends by showing what the local store holds, so the screen always reflects
 * the store rather than the raw reply. The four summary labels double as filters over the stored
 * days.
 */
package com.ralvivan.hrms.activities.attendance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.AttendanceDetailAdapter;
import com.ralvivan.hrms.database.access.AttendanceAccess;
import com.ralvivan.hrms.database.access.MonthAccess;
import com.ralvivan.hrms.model.AttendanceDetailsInfo;
import com.ralvivan.hrms.model.AttendanceSummaryInfo;
import com.ralvivan.hrms.model.MonthInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AttendanceHome Activity which displays the monthly attendance: the months of the current period
 * in a spinner, the chosen month's summary (total, present, absent, LOP) and its days. Picking a
 * summary figure filters the days (FP, Leave, LOP); the total shows them all again.
 */
public class AttendanceHome extends AppCompatActivity {

    private Spinner spinnerMonth;
    private TextView txtTotalDays;
    private TextView txtPresent;
    private TextView txtAbsent;
    private TextView txtLop;
    private RecyclerView recyclerView;
    private RelativeLayout rlProgressBar;
    private RelativeLayout rlEmptyView;
    /**
     * Parallel to the spinner entries: spinner position i is monthList.get(i), so the two must be
     * rebuilt together as showMonths does.
     */
    private ArrayList<MonthInfo> monthList;
    private String empCode;
    private ConnectionDetector cd;
    private final MonthAccess monthAccess = new MonthAccess();
    private final AttendanceAccess attendanceAccess = new AttendanceAccess();
    /**
     * The activity itself, kept so the toasts, adapters and anonymous callbacks can reach a
     * Context.
     */
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_home);
        spinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
        txtTotalDays = (TextView) findViewById(R.id.txtTotalDays);
        txtPresent = (TextView) findViewById(R.id.txtPresent);
        txtAbsent = (TextView) findViewById(R.id.txtAbsent);
        txtLop = (TextView) findViewById(R.id.txtLop);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        rlEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_attendance));

        // Falls back to an empty string when no code was saved, and that value is still sent with
        // each attendance request.
        empCode = getSharedPreferences("MyPref", MODE_PRIVATE).getString("empCode", "");
        cd = new ConnectionDetector(context);

        txtTotalDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means no filter, so showAttendance lists every stored day.
                showAttendance(null);
            }
        });
        txtPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label-to-filter mapping is fixed here: Present sends FP, Absent sends Leave
                // and LOP sends LOP, passed to AttendanceAccess as they are.
                showAttendance("FP");
            }
        });
        txtAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttendance("Leave");
            }
        });
        txtLop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttendance("LOP");
            }
        });

        // Offline, the screen works from months stored by an earlier run. If none were stored,
        // showMonths falls through to showing whatever attendance is stored.
        if (cd.isNetworkAvailable()) {
            loadMonths();
        } else {
            Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
            showMonths();
        }
    }

    /*
     * Method to load the months from the server into the store
     */
    private void loadMonths() {
        // Each callback hides it again before doing anything else.
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        request.getMonthDetails().enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                JSONResponse jsonResponse = response.body();
                // Only a successful status with a non-null body and a non-null month array is
                // written to the store. Any other reply writes nothing, and the months already
                // stored are shown.
                if (response.isSuccessful() && jsonResponse != null && jsonResponse.getGetMonthDetailsResult() != null) {
                    monthAccess.insertMonthDetails(new ArrayList<MonthInfo>(Arrays.asList(jsonResponse.getGetMonthDetailsResult())));
                } else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
                // Runs after a bad reply as well as a good one, so the spinner is always rebuilt
                // from the store.
                showMonths();
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                rlProgressBar.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                showMonths();
            }
        });
    }

    /*
     * Offers the last months of the current period; picking one loads its attendance
     */
    private void showMonths() {
        // The months come from the store, keyed by the current month code, so the spinner shows
        // whatever the last successful load saved.
        monthList = monthAccess.getMonthList(monthAccess.getCurrentMonthCode());
        ArrayList<String> monthNames = new ArrayList<>();
        for (MonthInfo monthInfo : monthList) {
            monthNames.add(monthInfo.getMonthName());
        }
        spinnerMonth.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, monthNames));
        // A Spinner with a non-empty adapter reports its initial selection to this listener, so
        // the first month's attendance loads without a tap.
        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked on each selection, not once, so a spinner built offline
                // still fetches once the network returns.
                if (cd.isNetworkAvailable()) {
                    loadAttendance(String.valueOf(monthList.get(position).getMonthCode()));
                } else {
                    // Offline, the chosen month is not passed on. The stored attendance is shown
                    // whichever month it belongs to.
                    showAttendance(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no months there is no selection event, so the stored attendance, or the empty view,
        // is shown directly.
        if (monthList.isEmpty()) {
            showAttendance(null);
        }
    }

    /*
     * Method to load one month's attendance from the server into the store
     */
    private void loadAttendance(String monthCode) {
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        request.getEmployeeMonthlyAttendanceDetails(empCode, monthCode).enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                JSONResponse jsonResponse = response.body();
                // Same acceptance rule as for months: anything but a successful reply carrying the
                // attendance array leaves the store untouched, and the previously stored days are
                // shown again.
                if (response.isSuccessful() && jsonResponse != null && jsonResponse.getGetEmployeeMonthlyAttendanceDetailsResult() != null) {
                    attendanceAccess.insertAttendanceDetails(new ArrayList<AttendanceDetailsInfo>(
                            Arrays.asList(jsonResponse.getGetEmployeeMonthlyAttendanceDetailsResult())));
                } else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
                showAttendance(null);
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                rlProgressBar.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                showAttendance(null);
            }
        });
    }

    /*
     * Shows the stored month's summary and its days, all of them or those of one summary figure
     */
    private void showAttendance(String filter) {
        // Only the first summary row is used. With none, the four labels keep whatever text they
        // already had.
        ArrayList<AttendanceSummaryInfo> summary = attendanceAccess.getAttendanceSummary();
        if (!summary.isEmpty()) {
            txtTotalDays.setText("Total\n" + summary.get(0).getTotal_days());
            txtPresent.setText("Present\n" + summary.get(0).getPresent_days());
            txtAbsent.setText("Absent\n" + summary.get(0).getAbsent());
            txtLop.setText("LOP\n" + summary.get(0).getLop());
        }
        // null selects every stored day; any other value selects only the days matching that
        // filter.
        ArrayList<AttendanceDetailsInfo> days = filter == null
                ? attendanceAccess.getAttendanceMonthlyy() : attendanceAccess.getAttendanceMonthly(filter);
        // A new adapter is built on each call, so every filter change replaces the whole list
        // instead of updating it.
        recyclerView.setAdapter(new AttendanceDetailAdapter(days, context));
        // Toggled for every result, filtered or not, so a filter with no matches also shows the
        // empty view.
        rlEmptyView.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's Up both start NavigationMain and finish this screen instead of
        // returning to the previous entry on the back stack.
        startActivity(new Intent(context, NavigationMain.class));
        finish();
    }
}

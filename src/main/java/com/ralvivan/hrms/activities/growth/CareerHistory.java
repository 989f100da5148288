/*
 * Shows the signed-in employee's growth history as a list. It fetches the history from the server
 * when a network is present at start, and otherwise reads rows already stored through
 * SalaryAccess. The employee code comes from the "MyPref" shared preferences and is sent with the
 * request. On a successful response the rows are stored first and then read back, so every list
 * passed to setupRecyclerView comes from the stored copy, online or offline. The toolbar's up
 * arrow and the back button both leave by starting NavigationMain and finishing this screen.
 */
package com.ralvivan.hrms.activities.growth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.GrowthHistoryDetailsAdapter;
import com.ralvivan.hrms.database.access.SalaryAccess;
import com.ralvivan.hrms.model.GrowthHistoryInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class CareerHistory extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SharedPreferences pref;
    private String empCode;
    private RelativeLayout rlProgressBar;
    private LinearLayout llEmptyView;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private ArrayList<GrowthHistoryInfo> growthHistoryList;
    private SalaryAccess salaryAccess;

    private final String TAG = CareerHistory.class.getSimpleName();
    /**
     * Holds this activity so that code inside the anonymous Retrofit callback can reach it, where
     * plain this would mean the callback.
     */
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_history);

        // Views are looked up before any load starts, because both the offline branch below and
        // the network callbacks use recyclerView, llEmptyView and rlProgressBar.
        initRecyclerView();
        initViews();

        salaryAccess = new SalaryAccess();
        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key gives an empty code, which is still sent with the request.
        empCode = pref.getString("empCode", "");

        cd = new ConnectionDetector(context);
        // The connectivity check is done once here and only picks the data source for this start
        // of the screen.
        isInternetPresent = cd.isNetworkAvailable();

        growthHistoryList = new ArrayList<>();

        if (isInternetPresent) {
            loadJSONHistory();
        } else {
            growthHistoryList = salaryAccess.getGrowthHistoryDetails();
            setupRecyclerView(growthHistoryList);
        }

        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The title is set after setSupportActionBar, so getSupportActionBar returns the bar
        // backed by this toolbar.
        getSupportActionBar().setTitle(getString(R.string.title_growth_history));
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that changes to adapter content don't change its own size,
        // so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initViews() {
        rlProgressBar = findViewById(R.id.rlProgressBar);
        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    private void setupRecyclerView(ArrayList<GrowthHistoryInfo> mList) {
        // With zero rows only the empty view is shown and any earlier adapter stays attached;
        // otherwise each call builds a new adapter over the given list.
        if (mList.size() > 0) {
            llEmptyView.setVisibility(View.GONE);
            GrowthHistoryDetailsAdapter adapter = new GrowthHistoryDetailsAdapter(mList);
            recyclerView.setAdapter(adapter);
        } else {
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadJSONHistory() {
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getGrowthHistoryDetails(empCode);

        // Retrofit runs the request off the main thread and delivers both callbacks on the Android
        // main thread, which is why they can change views directly.
        call.enqueue(new retrofit2.Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // Arrays.asList returns a fixed-size list, so it is wrapped in an
                            // ArrayList to match the type of growthHistoryList.
                            growthHistoryList = new ArrayList<>(Arrays.asList(jsonResponse.getGetGrowthHistoryDetailsResult()));
                            salaryAccess.insertGrowth(growthHistoryList);

                            // Reading back after the insert makes the online list match what the
                            // offline path would later show.
                            growthHistoryList = salaryAccess.getGrowthHistoryDetails();
                            setupRecyclerView(growthHistoryList);

                            Toast.makeText(context, "Growth history updated", Toast.LENGTH_SHORT).show();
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
                // A fresh check tells a lost connection apart from other failures, such as a
                // server or conversion error; the exception's message is shown only for those
                // other failures.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null)
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                // As offline, the stored rows (or the empty view) are shown.
                growthHistoryList = salaryAccess.getGrowthHistoryDetails();
                setupRecyclerView(growthHistoryList);

                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts NavigationMain and finishes this activity, so it is removed from the back stack.
     */
    private void moveToMain() {
        Intent intent = new Intent(context, NavigationMain.class);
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
        // Back uses the same path as the up arrow instead of the default finish.
        moveToMain();
    }
}

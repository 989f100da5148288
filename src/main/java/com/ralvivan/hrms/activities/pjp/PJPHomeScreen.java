/*
 * Shows one employee's plan entries, status and total expense for a month picked from a
 * server-supplied list, and lets the user open a new entry screen or submit the month. onCreate
 * reads the employee code and starts loadMonthDetails. When the months arrive they fill the
 * spinner, and each month selection starts loadUPlanDetails and loadPJPStatus together. Those two
 * calls fill the list and the two text views. The fields empCode and monthCode are shared by every
 * request. A dialog shows the submit result, and its Ok button restarts this screen, which reloads
 * everything from the month list.
 */
package com.ralvivan.hrms.activities.pjp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.PJPHomeAdapter;
import com.ralvivan.hrms.model.PJPMonthInfo;
import com.ralvivan.hrms.model.PJPUPlanDetailsInfo;
import com.ralvivan.hrms.model.PjpStatusInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network method here follows the same pattern: show the progress overlay, enqueue a
 * Retrofit call, and in the callback hide the overlay and then either update views or show a
 * toast.
 */
public class PJPHomeScreen extends AppCompatActivity {
    /**
     * Overwritten in each onFailure callback with the current connectivity check, so it only
     * reflects the most recent failed request.
     */
    private boolean isInternetPresent = false;
    private final String TAG = PJPHomeScreen.class.getSimpleName();
    private final Context context = this;

    private RecyclerView recyclerView;
    private RelativeLayout rlProgressBar;
    private SharedPreferences pref;

    /**
     * monthCode stays null until the spinner reports a selection; totalExpense, status and result
     * hold the latest server values as strings.
     */
    private String empCode, totalExpense, status, monthCode, result;

    private ArrayAdapter<PJPMonthInfo> monthListAdapter;
    private PJPHomeAdapter adapter;

    private ConnectionDetector cd;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still showing.
     */
    private AlertDialog alert;

    /**
     * Each list is rebuilt from a fresh array on every successful response for its request.
     */
    private ArrayList<PJPMonthInfo> pjpmonthList;
    private ArrayList<PjpStatusInfo> pjpStatuslist;
    private ArrayList<PJPUPlanDetailsInfo> pjpUPlanDetailsList;

    private Spinner spinner_type_of_Month;

    private TextView txtStatus, txtTotalExpense;

    private FloatingActionMenu fam;
    private FloatingActionButton fabPjpRequset, fabPjpSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjp_home);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        spinner_type_of_Month = (Spinner) findViewById(R.id.spinner_type_of_Month);

        txtStatus       = (TextView) findViewById(R.id.txtStatus);
        txtTotalExpense = (TextView) findViewById(R.id.txtTotalExpense);

        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fabPjpRequset   = (FloatingActionButton) findViewById(R.id.fabPjpRequset);
        fabPjpSubmit    = (FloatingActionButton) findViewById(R.id.fabPjpSubmit);
        rlProgressBar   = (RelativeLayout) findViewById(R.id.rlProgressBar);

        // The factory is called twice, so each button gets its own listener instance; onClick
        // tells them apart by comparing the clicked view.
        fabPjpRequset.setOnClickListener(onButtonClick());
        fabPjpSubmit.setOnClickListener(onButtonClick());
        fam.setClosedOnTouchOutside(true);

        // empCode is read once here and reused unchanged by every request this screen makes.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");

        // This is the only request started directly; the plan and status requests are chained from
        // the spinner's selection listener.
        loadMonthDetails();

        initToolbar();
    }

    /**
     * Sets up the toolbar with back navigation and the screen title.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.title_pjp_history));
    }

    /**
     * Month code goes first here, matching the parameter order of getPJPStatus.
     */
    private void loadPJPStatus(String pmthCode, String pempCode) {
        // The overlay is shared with loadUPlanDetails, which runs at the same time, so whichever
        // response arrives first hides it.
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> call = requestInterface.getPJPStatus(pmthCode, pempCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        // Retrofit leaves body() null for non-2xx responses, so those responses
                        // reach the no-response toast below instead of this branch.
                        if (response.isSuccessful()) {
                            pjpStatuslist = new ArrayList<>(Arrays.asList(jsonResponse.getGetPJPStatusResult()));

                            // Only the first element is read; any further status rows are ignored.
                            if (pjpStatuslist.size() > 0) {
                                // Concatenating with an empty string turns the value into text, so
                                // a null field shows as the word null.
                                totalExpense = pjpStatuslist.get(0).getPjpTotalExpense() + "";
                                status = pjpStatuslist.get(0).getPjpStatus() + "";

                                txtStatus.setText("" + status);
                                txtTotalExpense.setText("" + totalExpense);
                            } else {
                                Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // A new detector is created on each failure to tell a missing connection apart
                // from other call errors.
                cd = new ConnectionDetector(context);

                // get Internet status
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {

                    // Internet Connection is Present but Error Occurred in Retrofit
                    if (t != null && t.getMessage() != null) {
                        // With a connection present, the exception message is shown as is; a
                        // failure without a message shows nothing.
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Internet Connection is not Present
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                // The overlay is hidden only after the message, so the user still sees the toast
                // if the spinner layout changes.
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the selectable months and wires up the spinner; nothing else on the screen loads
     * until this succeeds and a month is selected.
     */
    private void loadMonthDetails() {
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> call = requestInterface.getPJPMonthDetails();

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            pjpmonthList = new ArrayList<>(Arrays.asList(jsonResponse.getPJPMonthResult()));

                            // With an empty month list the spinner gets neither a listener nor an
                            // adapter, and no message is shown, so the screen stays empty.
                            if (pjpmonthList.size() > 0) {
                                // The listener is attached before the adapter. When the spinner
                                // lays out with its new data it reports the initial selection,
                                // which loads the first month without a user tap.
                                spinner_type_of_Month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position indexes the same list given to the adapter, so
                                        // spinner row 0 maps to pjpmonthList.get(0).
                                        monthCode = String.valueOf(pjpmonthList.get(position).getCode());
                                        // Both requests are started without waiting for each
                                        // other. Their responses can arrive in either order, but
                                        // they update separate views.
                                        loadUPlanDetails(empCode, monthCode);
                                        loadPJPStatus(monthCode, empCode);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });

                                // ArrayAdapter shows each PJPMonthInfo through its toString in the
                                // row_spinner_dropdown layout, which is used for both the closed
                                // spinner and the dropdown.
                                monthListAdapter = new ArrayAdapter<PJPMonthInfo>(PJPHomeScreen.this, R.layout.row_spinner_dropdown, pjpmonthList) {
                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;

                                        // Both branches apply colorPrimaryDark, so every dropdown
                                        // row, the first included, gets the same text color.
                                        if (position == 0) {
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                        } else {
                                            tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                        }

                                        return view;
                                    }

                                    @Override
                                    public boolean isEnabled(int position) {
                                        // Every month row can be selected, including position 0.
                                        return true;
                                    }
                                };

                                monthListAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
                                spinner_type_of_Month.setAdapter(monthListAdapter);
                            }
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);

                // get Internet status
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {

                    // Internet Connection is Present but Error Occurred in Retrofit
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Internet Connection is not Present
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes the employee code first but sends the month code first, matching getUPlanDetails.
     */
    private void loadUPlanDetails(String empCode, String monthCode) {
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> call = requestInterface.getUPlanDetails(monthCode, empCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            pjpUPlanDetailsList = new ArrayList<>(Arrays.asList(jsonResponse.getGetUPlanDetailsResult()));

                            // The list is set on every load, so an empty plan list leaves no rows
                            // of the previously selected month.
                            adapter = new PJPHomeAdapter(pjpUPlanDetailsList, getApplication());
                            recyclerView.setAdapter(adapter);
                            // The layout manager and fixed-size flag are set again on each load
                            // along with the new adapter.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            if (pjpUPlanDetailsList.size() > 0) {
                                // The confirmation toast appears only when at least one row came
                                // back; an empty month clears the list silently.
                                Toast.makeText(context, "PJP details updated", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);

                // get Internet status
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {

                    // Internet Connection is Present but Error Occurred in Retrofit
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Internet Connection is not Present
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the click handler shared by the two floating buttons.
     */
    private View.OnClickListener onButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are compared by identity against the fields assigned in onCreate.
                if (v == fabPjpRequset) {
                    Intent intent = new Intent(context, PJPEntryScreen.class);
                    startActivity(intent);
                    // Finishing makes the entry screen replace this one instead of stacking on top
                    // of it.
                    finish();
                }

                if (v == fabPjpSubmit) {
                    // Submits whichever month the spinner last reported, using the current
                    // monthCode field.
                    loadPJPSubmit(empCode, monthCode);
                }

                // Runs for either button and closes the floating menu with animation.
                fam.close(true);
            }
        };
    }

    /**
     * Returns true as soon as the call is enqueued, before any response. The caller ignores the
     * value, and the outcome is only seen in the dialog.
     */
    private Boolean loadPJPSubmit(String empCode, String monthCode) {
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> call = requestInterface.getSubmitPJP(empCode, monthCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {
                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The server's reply text is shown as the dialog title; a null reply
                            // shows as the word null.
                            result = jsonResponse.getSubmitPJPResult();

                            showAlertDialog(context, "" + result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);

                // get Internet status
                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent) {

                    // Internet Connection is Present but Error Occurred in Retrofit
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Internet Connection is not Present
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                rlProgressBar.setVisibility(View.GONE);
            }
        });
        return true;
    }

    /**
     * Shows a two-button dialog with the given text as its title. Ok starts a fresh instance of
     * this screen and finishes the current one, which reloads months, plan and status. NO only
     * closes the dialog. The context is cast to Activity, and the dialog is skipped if that
     * activity is already finishing. Any exception thrown while building or showing it is caught,
     * and then no dialog appears.
     */
    public void showAlertDialog(final Context context, final String result) {
        try {
            alert = new AlertDialog.Builder(context).create();
            alert.setTitle("" + result);

            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, PJPHomeScreen.class);
                    startActivity(intent);
                    finish();
                }
            });

            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            if (!((Activity) context).isFinishing()) {
                //show dialog
                alert.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from onDestroy so a dialog still on screen is closed together with its activity
     * window.
     */
    private void dismissAlerts() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }

    /**
     * Opens the main navigation screen and finishes this one, so back navigation never returns
     * here.
     */
    private void moveToMain(){
        startActivity(new Intent(context, NavigationMain.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            moveToMain();

        // Returns false even after handling the home button, so the event is still reported as
        // unhandled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior entirely; super is not called, and back always goes
        // to the main screen.
        moveToMain();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass tears down the activity.
        dismissAlerts();
        super.onDestroy();
    }
}

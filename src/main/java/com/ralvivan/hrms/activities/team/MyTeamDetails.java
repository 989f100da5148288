/*
 * Shows one employee's punch locations for a single day, split into a reader section and a mobile
 * GPS section. onCreate reads the employee from intent extras, formats today's date as dd/MMM/yyyy
 * and loads it. Tapping the date opens a picker whose choice is reformatted to the same pattern
 * and loaded again. Each load stores the server rows through LocationAccess, then reads them back
 * by type to build the sections. Up and back both open MyTeamActivity.
 */
package com.ralvivan.hrms.activities.team;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.SectionalRecyclerView.SectionedRecyclerViewAdapter;
import com.ralvivan.hrms.adapters.MyTeamDetailsAdapter;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.model.LocationInfo;
import com.ralvivan.hrms.model.MyTeamDetailsInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ScrollManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class MyTeamDetails extends AppCompatActivity {


    private final String TAG = MyTeamDetails.class.getSimpleName();
    private final Context context = this;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by a new instance on every non-empty load, so sections from a previous date are not
     * carried into the next one.
     */
    private SectionedRecyclerViewAdapter mAdapter;
    private LocationAccess locAccess;
    private RelativeLayout rlProgressBar;
    private LinearLayout llEmptyView;
    /**
     * Raw rows from the last successful response. Only its size decides between the list and the
     * empty view.
     */
    private ArrayList<MyTeamDetailsInfo> locationListFromServer;
    private ArrayList<LocationInfo> readerPunchList;
    /**
     * Read back from LocationAccess after each insert, so the sections show the stored rows, not
     * the server list directly.
     */
    private ArrayList<LocationInfo> mobilePunchList;
    private String pickedDate;
    /**
     * Used only to format today's date for the first load.
     */
    private Calendar c;
    private SimpleDateFormat sdf;
    private TextView txtDate;
    private String dateToday;
    private String empName, code;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_details);

        // Views must be bound here because the date text is set and the first request starts a few
        // lines below.
        initViews();
        initRecyclerView();

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Both extras come from the launching screen. code keys every location request and empName
        // becomes the toolbar title.
        empName = getIntent().getExtras().getString("EmpName");
        code = getIntent().getExtras().getString("EmpCode");

        // Created before the first load, since the response callback writes to and reads from it.
        locAccess = new LocationAccess();
        mAdapter = new SectionedRecyclerViewAdapter();

        // getting the current date
        c = Calendar.getInstance();
        // SimpleDateFormat without a locale uses the default one, so the month abbreviation
        // follows the device language. The picker path below formats with the same pattern, so
        // both paths send the server the same shape.
        sdf = new SimpleDateFormat("dd/MMM/yyyy");
        dateToday = sdf.format(c.getTime());

        txtDate.setText("" + dateToday);

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateFromPicker(txtDate);
            }
        });

        // The first load always uses today's date.
        loadLocations(dateToday);

        initToolbar();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                manager.addView(toolbar, ScrollManager.Direction.UP);
                manager.setInitialOffset(toolbar.getHeight());
            }
        });

        //Set title for toolbar
        getSupportActionBar().setTitle("" + empName);
    }

    private void initViews() {

        txtDate = findViewById(R.id.txtDate);
        rlProgressBar = findViewById(R.id.rlProgressBar);
        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    private void initRecyclerView() {

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    // Shows a date picker and loads the locations for the picked date
    protected String setDateFromPicker(final TextView txtDate) {

        // The picker always opens on the current date, not on the last one picked.
        final Calendar calNow = Calendar.getInstance();

        int currentYear = calNow.get(Calendar.YEAR);
        int currentMonth = calNow.get(Calendar.MONTH);
        int currentDay = calNow.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {

                        // DatePicker months are 0-based, so index 2 becomes month 3.
                        month = month + 1;

                        // Pads to two digits, so day 7 becomes "07" and month 3 becomes "03".
                        String formattedDay = date < 10 ? "0" + date : "" + date;
                        String formattedMonth = month < 10 ? "0" + month : "" + month;

                        // Built as dd/MM/yyyy only to be parsed and re-emitted as dd/MMM/yyyy. Day
                        // 7 with month index 2 becomes "07/03/" plus the year, then "07/Mar/" plus
                        // the year in an English locale, matching today's format.
                        pickedDate = formattedDay + "/" + formattedMonth + "/" + year;

                        // Date Format
                        String formattedDate = "";

                        DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        try {

                            final Date date1 = inputFormatter.parse(pickedDate);
                            final SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MMM/yyyy");

                            formattedDate = outputFormat.format(date1);

                        } catch (ParseException e1) {

                            e1.printStackTrace();
                        }

                        txtDate.setText(" " + formattedDate);

                        // Each pick starts a new request, and its callback replaces the adapter or
                        // clears the list.
                        loadLocations(formattedDate);

                    }
                }, currentYear, currentMonth, currentDay);


        dialog.show();
        return pickedDate;
    }

    private void loadLocations(String date) {

        rlProgressBar.setVisibility(View.VISIBLE);

        final RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);

        // Sends the employee code with the already formatted date string.
        final Call<JSONResponse> call = request.getEmployeeGeoTagDetails(code, date);

        call.enqueue(new Callback<JSONResponse>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {

                // Hidden first so every outcome below, including the toasts, clears the overlay.
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    final JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {

                        if (response.isSuccessful()) {

                            // The returned array is copied into a list for the local store.
                            locationListFromServer = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeGeoTagDetailsResult()));

                            // The rows must be stored before the two reads below, because the
                            // sections are built from what LocationAccess returns by type.
                            locAccess.insertLocation(locationListFromServer);

                            // The type strings "reader" and "online" pick the rows for the two
                            // sections.
                            readerPunchList = locAccess.getLocationListByType("reader");
                            mobilePunchList = locAccess.getLocationListByType("online");

                            // The empty check uses the server list. If it is non-empty but neither
                            // type matches, an adapter with no sections is set and the empty view
                            // stays hidden. If it is empty, the empty view shows and the
                            // previous date's rows are taken off the list.
                            if (locationListFromServer.size() > 0) {

                                mAdapter = new SectionedRecyclerViewAdapter();

                                if (readerPunchList.size() > 0) {

                                    // Each section gets its title, its rows and their count, and
                                    // an empty type adds no section.
                                    mAdapter.addSection(new MyTeamDetailsAdapter("Punching (Reader)", readerPunchList, readerPunchList.size()));
                                }

                                if (mobilePunchList.size() > 0) {

                                    mAdapter.addSection(new MyTeamDetailsAdapter("Punching (Mobile GPS)", mobilePunchList, mobilePunchList.size()));
                                }

                                mRecyclerView.setAdapter(mAdapter);

                                llEmptyView.setVisibility(View.GONE);

                            } else {
                                llEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setAdapter(null);
                            }


                        } else {

                            // Shown when a body arrived but the status was not successful, and the
                            // current list is left as it was.
                            Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t) {

                // Every transport error gives the same message and leaves the previous rows on
                // screen.
                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);
            }
        });


    }

    private void goBack() {

        // Opens a new MyTeamActivity and finishes this screen instead of popping the back stack.
        startActivity(new Intent(context, MyTeamActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //Handle navigationIcon click
        if (id == android.R.id.home) {

            goBack();
        }
        // Returns false even when the up arrow was handled.
        return false;
    }

    @Override
    public void onBackPressed() {

        goBack();

    }
}

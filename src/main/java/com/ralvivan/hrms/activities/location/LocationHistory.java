/*
 * Shows one employee's location punches for a day in a sectioned RecyclerView. The punches come
 * from the server for a chosen date when the device is online, or from the local store when it is
 * not. When the activity starts online with stored offline punches, and "Later" has not been
 * chosen today, it offers to sync them. Syncing runs a background task that reverse-geocodes each
 * offline punch, serialises the results to JSON and posts them; the offline table is cleared when
 * the reply contains "Successfully". A separate export path asks for storage permission, takes a
 * date range from a dialog, writes the matching log rows to a spreadsheet, then opens or shares
 * that file through a FileProvider.
 */
package com.ralvivan.hrms.activities.location;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.SectionalRecyclerView.SectionedRecyclerViewAdapter;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.LocationListAdapter;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.model.LocationInfo;
import com.ralvivan.hrms.model.MyTeamDetailsInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The UI callbacks, the Retrofit callbacks and the sync task all share the fields below. Only
 * doInBackground and the TimerTask run off the main thread. The TimerTask touches the UI only by
 * posting to the handler.
 */
public class LocationHistory extends AppCompatActivity {
    public static final String TAG = "LocationHistory";
    /**
     * Passed to FileProvider.getUriForFile in openExcel and shareExcel, so it must equal the
     * authority of the FileProvider declared for this app.
     */
    private static final String AUTHORITY = "com.ralvivan.hrms";
    private final Context context = this;
    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it and opens the
     * export dialog once the permission is granted.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1010;
    private RecyclerView mRecyclerView;
    private SharedPreferences pref;
    private SectionedRecyclerViewAdapter mAdapter;
    /**
     * Punches of type "Offline" awaiting sync. onCreate fills this list only when online, and
     * syncAlert and ReverseGeocodingList read it to size the prompt and the progress bar.
     */
    private ArrayList<LocationInfo> locationListoffline;
    /**
     * Rows from getLocDetails, shown under the "Offline Punch Details" section by both
     * loadofflinedata and loadJSON.
     */
    private ArrayList<LocationInfo> offlinePunchList;
    /**
     * Read back from the local store by type "reader" after each successful server load; shown as
     * the "Punching (Reader)" section.
     */
    private ArrayList<LocationInfo> readerPunchList;
    /**
     * Read back by type "online"; shown as the "Punching (Mobile GPS)" section. Its first item's
     * date is copied into selectedDate.
     */
    private ArrayList<LocationInfo> mobilePunchList;
    /**
     * Recreated empty on each "Sync Now", filled by doInBackground with geocoded items, then
     * serialised by getItemsConverted.
     */
    private ArrayList<LocationInfo> convertedListToServer;
    private SharedPreferences.Editor editor;
    private ConnectionDetector cd;
    /**
     * Sampled in onCreate and sampled again in both failure callbacks. syncAlert shows its dialog
     * only while this is true.
     */
    private boolean isInternetPresent = false;
    private ArrayList<MyTeamDetailsInfo> locationListFromServer;
    /**
     * date and dateToday both hold today as yyyy-MM-dd. syncDate mirrors the "syncDate"
     * preference. fromExportDate and toExportDate are written by Datepicker and read by the export
     * dialog's button.
     */
    private String date, dateToday, selectedDate, syncDate, fromDate, pickedDate, fromExportDate, toExportDate, empCode, action;
    private String displayDate;
    private FloatingActionButton fablocation;
    private FloatingActionMenu fam;
    private TextView txtDate, txtFromDate, txtToDate;
    private RelativeLayout rlProgressBar;
    private RelativeLayout rlEmptyView;
    private LocationAccess locAccess;
    /**
     * timer, handler and update together drive the dot animation in setLocationStatus. They are
     * replaced on each start and cancelled by an empty message or by onDestroy.
     */
    private Timer timer;
    private Handler handler;
    private Runnable update;
    //refresh every 1000 msec = 1 sec
    final long DELAY_MS = 100;    //delay in milliseconds before task is to be executed
    final long PERIOD_MS = 1000; // time in milliseconds between successive task executions.
    /**
     * Cycles 0, 1, 2, 3 and sets how many dots follow the status message. It is not reset when a
     * new animation starts, so the next one begins at the count the last one left.
     */
    private int mRunCount = 0;

    /**
     * The order matters here: the views and the RecyclerView must exist before loadJSON or
     * loadofflinedata touch them, and mAdapter and locAccess must be created before either loader
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_history);
        initRecyclerView();
        initViews();
        initToolbar();
        cd = new ConnectionDetector(context);
        // Connectivity is read once here. It decides both the initial data source and whether the
        // sync prompt can appear.
        isInternetPresent = cd.isNetworkAvailable();

        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        syncDate = pref.getString("syncDate", "0");

        // syncDate holds the day the user pressed "Later". If Later was chosen on an earlier day,
        // today's date differs, so the value is reset to "0" and the prompt can show again today.
        if (!date.equals(syncDate)) {
            editor.putString("syncDate", "0");
            editor.apply();
            // Reading back right after apply gives "0", because apply updates the in-memory
            // preferences at once.
            syncDate = pref.getString("syncDate", "0");
        }

        // Defaults to an empty string; the value is sent both as the server query key and as
        // geoEmpCode in every synced item.
        empCode = pref.getString("empCode", "");
        locAccess = new LocationAccess();
        mAdapter = new SectionedRecyclerViewAdapter();
        dateToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The label uses the dd/MMM/yyyy form, while the server is queried with the yyyy-MM-dd
        // form in dateToday.
        displayDate = new SimpleDateFormat("dd/MMM/yyyy").format(new Date());
        txtDate.setText("" + displayDate);

        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker's own callback reloads the list for the chosen day; the value
                // returned here is read when this call returns, before the user picks.
                fromDate = setDateFromPicker(txtDate);
            }
        });
        // Online, loadJSON fetches today's punches and also merges the local offline rows;
        // offline, only the local offline rows are shown.
        if (isInternetPresent) {
            loadJSON(dateToday);
        }else{
            loadofflinedata();
        }
        // Either wires the location button or requests location permission under code 10.
        configure_button();

        if (!isInternetPresent) {
            Toast.makeText(this, "Offline Mode", Toast.LENGTH_LONG).show();
        }else {
            locationListoffline = new ArrayList<>();
            locationListoffline = locAccess.getLocationList("Offline");
            // The prompt appears only when offline punches exist and the user has not deferred the
            // sync today.
            if (locationListoffline.size() > 0 && syncDate.equals("0")) {
                syncAlert();
            }
        }
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Posting defers the work until the toolbar has been laid out, so getHeight returns its
        // measured height rather than 0 as the initial offset.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                manager.addView(toolbar, ScrollManager.Direction.UP);
                manager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_location_history));
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initViews() {
        txtDate = (TextView) findViewById(R.id.txtDate);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);
        rlEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
    }

    /**
     * Starts a fresh instance of this screen and finishes the current one, so onCreate reloads
     * every list. The OK button after a sync uses it.
     */
    public void moveToLocationHistory() {
        startActivity(new Intent(context, LocationHistory.class));
        finish();
    }

    /**
     * There are three outcomes. If permission is already granted, the export dialog opens. If a
     * rationale applies, only a toast is shown and nothing is requested. Otherwise permission is
     * requested and the result arrives in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        int storagePermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getApplication(), "App Doesn't have Storage Permission!", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            exportDialogue();
        }
    }

    /**
     * Builds {"SaveDetails":[...]} with one object per converted item. Every value is turned into
     * a string with "" +, so a null field becomes the text "null".
     */
    private String getItemsConverted() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < convertedListToServer.size(); i++) {
                JSONObject jsonObjectItem = new JSONObject();
                jsonObjectItem.putOpt("geoEmpCode", "" + empCode);
                jsonObjectItem.putOpt("geoLatitude", "" + convertedListToServer.get(i).getLatitude());
                jsonObjectItem.putOpt("geoLongitude", "" + convertedListToServer.get(i).getLongitude());
                jsonObjectItem.putOpt("geoAddress", "" + convertedListToServer.get(i).getAddress());
                // Every dot is removed from the stored date text; for example, a value ending in
                // "p.m." would be sent ending in "pm".
                jsonObjectItem.putOpt("geoDateTime", "" + convertedListToServer.get(i).getDate().replace(".", ""));
                jsonObjectItem.putOpt("geoType", "" + convertedListToServer.get(i).getType());
                // This field is the constant "0" for every item built here.
                jsonObjectItem.putOpt("geoOnlineStatus", "" + "0");
                jsonObjectItem.putOpt("geoAccuracy", "" + convertedListToServer.get(i).getAccuracy());
                jsonObjectItem.putOpt("geoAppVersion", "" + convertedListToServer.get(i).getAppVersion());
                jsonObjectItem.putOpt("geoModel", "" + convertedListToServer.get(i).getModel());
                jsonObjectItem.putOpt("geoDeviceId", "" + convertedListToServer.get(i).getDeviceId());
                ja.put(jsonObjectItem);
            }
            jsonObject.put("SaveDetails", ja);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // If a JSONException occurs, whatever was built so far is returned, which may be "{}"
        // without a SaveDetails key.
        return jsonObject.toString();
    }

    /**
     * Adds a section to the adapter created in onCreate. When the store is empty, the empty view
     * is shown and no adapter is attached.
     */
    public void loadofflinedata() {
            if (locAccess != null) {
                offlinePunchList = locAccess.getLocDetails();
                if (offlinePunchList.size() > 0) {
                    rlEmptyView.setVisibility(View.GONE);
                    mAdapter.addSection(new LocationListAdapter("Offline Punch Details", offlinePunchList, offlinePunchList.size()));
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * The picker opens on today's date. Suppose the user picks day 5 with month index 2:
     * monthOfYear becomes 3, the parts pad to "05" and "03", the label shows " 05/Mar/<year>", and
     * "<year>-03-05" is queried.
     */
    protected String setDateFromPicker(final TextView txtDate) {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = "";
                        String month = "";
                        // DatePicker months are zero-based, hence the +1 before padding.
                        monthOfYear = monthOfYear + 1;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = "" + monthOfYear;
                        }
                        pickedDate = day + "/" + month + "/" + year;

                        // This local variable hides the field of the same name; only the
                        // yyyy-MM-dd form goes to the server.
                        String selectedDate = year + "-" + month + "-" + day;

                        // Parsing and reformatting is how the month number becomes its
                        // abbreviation. The formatters use the default locale, so the abbreviation
                        // follows the device language.
                        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            // Parsing succeeds because pickedDate is assembled in exactly the
                            // dd/MM/yyyy pattern from valid picker values.
                            date = originalFormat.parse(pickedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        DateFormat targetFormat = new SimpleDateFormat("dd/MMM/yyyy");
                        String formattedDate = targetFormat.format(date);

                        Log.e("finalString", "" + formattedDate);
                        txtDate.setText(" " + formattedDate);
                        // loadJSON builds a new adapter, so the sections of the previously shown
                        // day are replaced, not appended to.
                        loadJSON(selectedDate);
                    }
                }
                , yy, mm, dd);
        datePicker.show();
        return pickedDate;
    }

    /**
     * Formats the picked date the same way as setDateFromPicker, but stores it as yyyy-MM-dd for
     * the log query instead of loading data.
     */
    protected String Datepicker(final TextView txtDate) {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = "";
                        String month = "";
                        monthOfYear = monthOfYear + 1;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                        } else {
                            month = "" + monthOfYear;
                        }
                        pickedDate = day + "/" + month + "/" + year;

                        DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            date = originalFormat.parse(pickedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        DateFormat targetFormat = new SimpleDateFormat("dd/MMM/yyyy");
                        String formattedDate = targetFormat.format(date);
                        txtDate.setText(" " + formattedDate);
                        String currentSQLFormat = new SimpleDateFormat("yyyy-MM-dd").format(date);

                        // Compares references: only the From field of the current export dialog
                        // sets fromExportDate, and any other TextView sets toExportDate.
                        if (txtDate == txtFromDate) {
                            fromExportDate = currentSQLFormat;
                        } else {
                            toExportDate = currentSQLFormat;
                        }
                    }
                }
                , yy, mm, dd);
        datePicker.show();
        return pickedDate;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 10 is the location request from configure_button. It is rerun only when the
            // permission was granted, so the button gets wired then; a denial is not asked again.
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    configure_button();
                }
                break;
            // A grant opens the export dialog straight away; a denial only shows a toast, and the
            // request is not repeated.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportDialogue();
                } else {
                    Toast.makeText(getApplication(), "App Doesn't have Storage Permission!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Either fine or coarse location permission is enough. Without both, permissions are requested
     * under code 10, and the result handler calls this method again once they are granted.
     */
    void configure_button() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Runtime requests exist only from API 23; below that, the method returns without
            // wiring the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.INTERNET}, 10);
            }
            return;
        }
        // The floating menu closes when the user touches outside it.
        fam = (FloatingActionMenu) findViewById(R.id.fab_menu);
        fam.setClosedOnTouchOutside(true);
        fablocation = (FloatingActionButton) findViewById(R.id.fablocation);
        fablocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked again at click time, because it can be revoked while this
                // screen is open.
                if (ActivityCompat.checkSelfPermission(LocationHistory.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationHistory.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.INTERNET}, 10);
                    }
                } else {
                    // Opens the map screen and finishes this one, so returning needs a fresh
                    // launch.
                    Intent intent = new Intent(LocationHistory.this, MapsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Queries the server for empCode on the given yyyy-MM-dd date, with the progress overlay shown
     * until a callback hides it. Retrofit on Android delivers both callbacks on the main thread,
     * so the views can be updated directly.
     */
    private void loadJSON(String date) {
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getEmployeeGeoTagDetails(empCode, date);
        call.enqueue(new retrofit2.Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The response array is wrapped in an ArrayList so that its size can
                            // be tested and it can be handed to insertLocation.
                            locationListFromServer = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeGeoTagDetailsResult()));
                            if (locAccess != null) {
                                if (locationListFromServer.size() > 0) {
                                    // Server rows are written to the local store first. The reader
                                    // and mobile lists are then read back from the store by type,
                                    // not taken straight from the response.
                                    locAccess.insertLocation(locationListFromServer);
                                }
                                readerPunchList = locAccess.getLocationListByType("reader");
                                mobilePunchList = locAccess.getLocationListByType("online");
                                if (locationListFromServer.size() > 0) {
                                    if (mobilePunchList != null && mobilePunchList.size() > 0) {
                                        selectedDate = mobilePunchList.get(0).getDate();
                                    }
                                }
                                offlinePunchList = locAccess.getLocDetails();
                            }
                            // A fresh adapter each time keeps sections from an earlier load from
                            // stacking up.
                            mAdapter = new SectionedRecyclerViewAdapter();
                            if (offlinePunchList.size() > 0) {
                                mAdapter.addSection(new LocationListAdapter("Offline Punch Details", offlinePunchList, offlinePunchList.size()));
                            }
                            // The reader and mobile sections are added only when the server
                            // returned rows for this date, even if the store still holds rows of
                            // those types.
                            if (locationListFromServer.size() > 0) {
                                if (readerPunchList.size() > 0) {
                                    mAdapter.addSection(new LocationListAdapter("Punching (Reader)", readerPunchList, readerPunchList.size()));
                                }
                                if (mobilePunchList.size() > 0) {
                                    mAdapter.addSection(new LocationListAdapter("Punching (Mobile GPS)", mobilePunchList, mobilePunchList.size()));
                                }
                            }
                            // The empty view is hidden first, then shown again only when both the
                            // server result and the offline list are empty.
                            rlEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setAdapter(mAdapter);
                            if (locationListFromServer.size() == 0 && offlinePunchList.size() == 0) {
                                rlEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                // Connectivity is checked again to choose the message: if connected, the exception
                // text is shown; if not, the generic internet string. Either way the progress
                // overlay is hidden.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null) {
                        String error = "" + t.getMessage();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the JSON as an application/json body and reads the reply as a plain String. Each
     * handled outcome stops the dot animation, then shows a green or red result and reveals the OK
     * button.
     */
    public void postJsonLocations(String json, final TextView txtSaveData, final Button btnOk) {
        Call<String> call = RetrofitClient.getInstance().create(RequestInterface.class).postJsonLocations(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null) {
                    String str = response.body();
                    if (str != null) {
                        if (response.isSuccessful()) {
                            if (str.contains("Successfully")) {
                                // The offline table is deleted only when the reply contains
                                // "Successfully", so a failed post leaves the rows in place for a
                                // later sync.
                                locAccess.deletegpsofflineTable();
                                if (txtSaveData != null) {
                                    // An empty message stops the animation and also hides the text
                                    // view, which is why the view is made visible again right
                                    // after.
                                    setLocationStatus("", txtSaveData);
                                    txtSaveData.setVisibility(View.VISIBLE);
                                    txtSaveData.setTextColor(Color.GREEN);
                                    txtSaveData.setText("" + str);
                                }
                                if (btnOk != null) {
                                    // Revealing OK lets the user close the progress dialog; its
                                    // handler restarts this screen.
                                    btnOk.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (txtSaveData != null) {
                                    setLocationStatus("", txtSaveData);
                                    txtSaveData.setVisibility(View.VISIBLE);
                                    txtSaveData.setTextColor(Color.RED);
                                    txtSaveData.setText("Save Failed " + str);
                                }
                                if (btnOk != null) {
                                    btnOk.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        if (txtSaveData != null) {
                            setLocationStatus("", txtSaveData);
                            txtSaveData.setVisibility(View.VISIBLE);
                            txtSaveData.setTextColor(Color.RED);
                            txtSaveData.setText("Save Failed ");
                        }
                        if (btnOk != null) {
                            btnOk.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (txtSaveData != null) {
                        setLocationStatus("", txtSaveData);
                        txtSaveData.setVisibility(View.VISIBLE);
                        txtSaveData.setTextColor(Color.RED);
                        txtSaveData.setText("Save Failed ");
                    }
                    if (btnOk != null) {
                        btnOk.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows the same red "Save Failed " state as a null body, plus a
                // toast chosen by the current connectivity.
                if (txtSaveData != null) {
                    setLocationStatus("", txtSaveData);
                    txtSaveData.setVisibility(View.VISIBLE);
                    txtSaveData.setTextColor(Color.RED);
                    txtSaveData.setText("Save Failed ");
                }
                if (btnOk != null) {
                    btnOk.setVisibility(View.VISIBLE);
                }
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null) {
                        String error = "" + t.getMessage();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs only while online. With offline punches present it offers "Sync Now", which starts the
     * geocoding task, or "Later"; with none, it offers only "Ok". The Sync menu item calls it
     * whatever syncDate holds. Any exception is swallowed.
     */
    public void syncAlert() {
        try {
            if (isInternetPresent) {
                final AlertDialog alertDialog = new AlertDialog.Builder(LocationHistory.this).create();
                if (locationListoffline.size() > 0) {
                    alertDialog.setTitle("Found Offline Punches");
                    alertDialog.setMessage("sync " + locationListoffline.size() + " offline punches to server?");
                } else {
                    alertDialog.setMessage("No Offline Data Present");
                }
                if (locationListoffline.size() > 0) {
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Sync Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            convertedListToServer = new ArrayList<>();
                            new ReverseGeocodingList().execute();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Later",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Stores today's date, taken in onCreate, so onCreate will not
                                    // prompt again until the date changes.
                                    editor.putString("syncDate", "" + date);
                                    editor.apply();
                                    alertDialog.cancel();
                                }
                            });
                } else {
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    alertDialog.cancel();
                                }
                            });
                }
                // Showing a dialog for an activity that is finishing can fail, so the dialog is
                // shown only while the activity is not finishing.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            } else {
                Toast.makeText(this, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty message stops the animation and hides the view. Any other message starts a Timer
     * that posts update after DELAY_MS, then every PERIOD_MS. With "Saving Location", the hint
     * steps through "Saving Location ", then " . ", " . . ", " . . .", then starts over.
     */
    public void setLocationStatus(final String message, final TextView sText) {
        if (message.equals("")) {
            // The timer is cancelled, then the callbacks already posted to the handler are dropped.
            if (timer != null) {
                timer.cancel();
            }
            if (handler != null && update != null) {
                handler.removeCallbacks(update);
            }
            sText.setVisibility(View.GONE);
        } else {
            sText.setVisibility(View.VISIBLE);
            //Create handler instance and runnable
            handler = new Handler();
            update = new Runnable() {
                public void run() {
                    try {
                        if (mRunCount == 0) {
                            // The dots are written into the hint, which shows only while the view
                            // has no text; the result text set later in postJsonLocations replaces
                            // it on screen.
                            sText.setHint(message + " ");
                        }
                        if (mRunCount == 1) {
                            sText.setHint(message + " . ");
                        }
                        if (mRunCount == 2) {
                            sText.setHint(message + " . . ");
                        }
                        if (mRunCount == 3) {
                            sText.setHint(message + " . . .");
                        }
                        mRunCount++;
                        // Wrapping at 4 keeps the counter within the four cases above.
                        if (mRunCount == 4) {
                            mRunCount = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            //add runnable to timer
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view change is handed to
                    // the handler rather than made here.
                    handler.post(update);
                }
            }, DELAY_MS, PERIOD_MS);
        }
    }

    /**
     * A single-button information dialog; it is skipped while the activity is finishing, and any
     * exception is swallowed.
     */
    public void exportDataAlert(String title, String message) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("" + title);
            alertDialog.setMessage("" + message);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            if (!isFinishing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a full-width dialog with From and To fields and an export button. The chosen dates
     * live in fields, so a range picked earlier carries over into a later dialog on the same
     * screen.
     */
    public void exportDialogue() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.export_dialogue_layout);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            txtFromDate = (TextView) dialog.findViewById(R.id.txtFromDate);
            txtToDate = (TextView) dialog.findViewById(R.id.txtToDate);
            Button dlg_btn_add = (Button) dialog.findViewById(R.id.dlg_btn_add);
            txtFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datepicker(txtFromDate);
                }
            });
            txtToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datepicker(txtToDate);
                }
            });

            dlg_btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The From date is checked before the To date, and each missing one puts an
                    // error on its own field; once both are set, the third branch is always taken.
                    if (fromExportDate == null) {
                        txtFromDate.setError("From Date cannot be Empty");
                    } else if (toExportDate == null) {
                        txtToDate.setError("To Date cannot be Empty");
                    } else if (fromExportDate != null && toExportDate != null) {
                        // The export is written before the dialog is dismissed; the function opens
                        // the viewer or share chooser itself.
                        exportoXLS(fromExportDate, toExportDate);
                        dialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Queries the log for the inclusive-looking range via getLocationLog with "selection", then
     * writes a header row and one row per record. The file goes to the external storage root under
     * a fixed name, so each export replaces the last.
     */
    public void exportoXLS(String fromDate, String toDate) {
        locAccess = new LocationAccess();
        Cursor locationLog = locAccess.getLocationLog(fromDate, toDate, "selection");
        if (locationLog != null && locationLog.getCount() > 0) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String filename = "AcmeLocationReport.xls";
            String sdCardPath = sdCardDir.getAbsolutePath();
            File directory = new File(sdCardPath);
            // The target is the storage root itself, so mkdirs is needed only if that root does
            // not report as a directory.
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
            try {
                File file = new File(directory, filename);
                WorkbookSettings wbSettings = new WorkbookSettings();
                wbSettings.setLocale(new Locale("en", "EN"));
                WritableWorkbook workbook;
                workbook = Workbook.createWorkbook(file, wbSettings);
                // Row 0 holds the 13 column names; the column indexes here must stay aligned with
                // those used for data rows below.
                WritableSheet sheet = workbook.createSheet("userList", 0);
                Label cAddress = new Label(0, 0, "cAddress");
                sheet.addCell(cAddress);
                Label cDate = new Label(1, 0, "cDate");
                sheet.addCell(cDate);
                Label cEmpCode = new Label(2, 0, "cEmpCode");
                sheet.addCell(cEmpCode);
                Label cLatitude = new Label(3, 0, "cLatitude");
                sheet.addCell(cLatitude);
                Label cLongitude = new Label(4, 0, "cLongitude");
                sheet.addCell(cLongitude);
                Label cReader = new Label(5, 0, "cReader");
                sheet.addCell(cReader);
                Label cStatus = new Label(6, 0, "cStatus");
                sheet.addCell(cStatus);
                Label cTime = new Label(7, 0, "cTime");
                sheet.addCell(cTime);
                Label cInternetStatus = new Label(8, 0, "cInternetStatus");
                sheet.addCell(cInternetStatus);
                Label cAccuracy = new Label(9, 0, "cAccuracy");
                sheet.addCell(cAccuracy);
                Label cAppVersion = new Label(10, 0, "cAppVersion");
                sheet.addCell(cAppVersion);
                Label cModel = new Label(11, 0, "cModel");
                sheet.addCell(cModel);
                Label cDeviceId = new Label(12, 0, "cDeviceId");
                sheet.addCell(cDeviceId);

                // moveToFirst succeeds here, because the count was already checked to be above
                // zero.
                if (locationLog.moveToFirst()) {
                    do {
                        // Cursor positions start at 0, so ID + 1 places the first record in sheet
                        // row 1, just under the header.
                        int ID =  locationLog.getPosition();
                        // getColumnIndex looks columns up by name, so these names must match the
                        // column names returned by getLocationLog.
                        String _cAddress = locationLog.getString(locationLog.getColumnIndex("cAddress"));
                        String _cDate = locationLog.getString(locationLog.getColumnIndex("cDate"));
                        String _cEmpCode = locationLog.getString(locationLog.getColumnIndex("cEmpCode"));
                        String _cLatitude = locationLog.getString(locationLog.getColumnIndex("cLatitude"));
                        String _cLongitude = locationLog.getString(locationLog.getColumnIndex("cLongitude"));
                        String _cReader = locationLog.getString(locationLog.getColumnIndex("cReader"));
                        String _cStatus = locationLog.getString(locationLog.getColumnIndex("cStatus"));
                        String _cTime = locationLog.getString(locationLog.getColumnIndex("cTime"));
                        String _cInternetStatus = locationLog.getString(locationLog.getColumnIndex("cInternetStatus"));
                        String _cAccuracy = locationLog.getString(locationLog.getColumnIndex("cAccuracy"));
                        String _cAppVersion = locationLog.getString(locationLog.getColumnIndex("cAppVersion"));
                        String _cModel = locationLog.getString(locationLog.getColumnIndex("cModel"));
                        String _cDeviceId = locationLog.getString(locationLog.getColumnIndex("cDeviceId"));

                        Log.e("LocationLog", "cAddress:" + _cAddress + "cDate:" + _cDate + "cEmpCode:" + _cEmpCode + "cLatitude:" + _cLatitude + "cLongitude:" + _cLongitude + "cReader:" + _cReader + "cStatus:" + _cStatus +
                                "cTime:" + _cTime + "cInternetStatus:" + _cInternetStatus + "cAccuracy:" + _cAccuracy + "cAppVersion:" + _cAppVersion + "cModel:" + _cModel + "cDeviceId:" + _cDeviceId);

                        Label _cAddress1 = new Label(0, ID + 1, _cAddress);
                        sheet.addCell(_cAddress1);
                        Label cDate1 = new Label(1, ID + 1, _cDate);
                        sheet.addCell(cDate1);
                        Label cEmpCode1 = new Label(2, ID + 1, _cEmpCode);
                        sheet.addCell(cEmpCode1);
                        Label cLatitude1 = new Label(3, ID + 1, _cLatitude);
                        sheet.addCell(cLatitude1);
                        Label cLongitude1 = new Label(4, ID + 1, _cLongitude);
                        sheet.addCell(cLongitude1);
                        Label cReader1 = new Label(5, ID + 1, _cReader);
                        sheet.addCell(cReader1);
                        Label cStatus1 = new Label(6, ID + 1, _cStatus);
                        sheet.addCell(cStatus1);
                        Label cTime1 = new Label(7, ID + 1, _cTime);
                        sheet.addCell(cTime1);
                        Label cInternetStatus1 = new Label(8, ID + 1, _cInternetStatus);
                        sheet.addCell(cInternetStatus1);
                        Label cAccuracy1 = new Label(9, ID + 1, _cAccuracy);
                        sheet.addCell(cAccuracy1);
                        Label cAppVersion1 = new Label(10, ID + 1, _cAppVersion);
                        sheet.addCell(cAppVersion1);
                        Label cModel1 = new Label(11, ID + 1, _cModel);
                        sheet.addCell(cModel1);
                        Label cDeviceId1 = new Label(12, ID + 1, _cDeviceId);
                        sheet.addCell(cDeviceId1);
                    } while (locationLog.moveToNext());
                }
                // The cursor is closed once all cells are added. write must come before close for
                // the cells to reach the file.
                locationLog.close();
                workbook.write();
                workbook.close();
                Toast.makeText(this, "Data Exported in a Excel Sheet", Toast.LENGTH_SHORT).show();
                // The file opens in a viewer only when action equals "download"; in every other
                // case it goes to the share chooser.
                if (action != null && action.equals("download")) {
                    openExcel(file);
                } else {
                    shareExcel(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                locationLog.close();
            }
        } else {
            // A null cursor or an empty result both end in the "No Data" alert.
            if (locationLog != null) {
                locationLog.close();
            }
            exportDataAlert("No Data", "No Data found on selected Dates");
        }
    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // This lookup blocks; it runs from doInBackground, off the main thread.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw IndexOutOfBoundsException, which the catch
                // below absorbs, so an empty string is returned.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            } else {
                Toast.makeText(this, "Service Not Available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Wraps the file in a content URI through the FileProvider and grants read access to the
     * viewer. A device with no matching app gets a toast instead of a crash.
     */
    public void openExcel(File f) {
        Uri path = FileProvider.getUriForFile(this, AUTHORITY, f);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Excel Viewer Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the same content URI as a stream attachment, with a read grant, through a system
     * chooser.
     */
    public void shareExcel(File f) {
        Uri path = FileProvider.getUriForFile(this, AUTHORITY, f);
        Intent intent_Share = new Intent(Intent.ACTION_SEND);
        intent_Share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent_Share.setType("application/excel");
        intent_Share.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(intent_Share, "Share via"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_locationhistory, menu);
        // The map item is inflated with the menu but always hidden on this screen.
        MenuItem item = menu.findItem(R.id.action_map);
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes back to the main navigation, Sync reopens the sync prompt, and Export begins the
     * permission check that leads to the date-range dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                moveToMain();
                break;
            case R.id.action_Sync:
                syncAlert();
                break;
            case R.id.action_export:
                checkStoragePermission();
                break;
        }
        return false;
    }

    /**
     * Starts the main navigation screen and finishes this one; the back button goes the same way.
     */
    private void moveToMain() {
        startActivity(new Intent(this, NavigationMain.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        moveToMain();
    }

    @Override
    protected void onDestroy() {
        // Stops the dot-animation timer and drops its queued updates before the activity goes away.
        removeCallBacks();
        super.onDestroy();
    }

    /**
     * Stops the animation the same way an empty message does in setLocationStatus, but leaves the
     * status view untouched.
     */
    private void removeCallBacks() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null && update != null) {
            handler.removeCallbacks(update);
        }
    }

    /**
     * Runs the offline sync. onPreExecute builds the progress dialog on the main thread, and
     * doInBackground geocodes each offline punch. onProgressUpdate moves the bar and counter, and
     * onPostExecute serialises the results and posts them. It takes no real parameters and returns
     * null.
     */
    private class ReverseGeocodingList extends AsyncTask<Integer, Integer, String> {
        ProgressBar progressBar;
        AlertDialog alertDialog;
        Button btnOk;
        TextView txtCount, txt_save_data;

        @Override
        protected void onPreExecute() {
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LocationHistory.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_report, null);
                dialogBuilder.setView(dialogView);
                progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
                TextView textView = (TextView) dialogView.findViewById(R.id.txtAddressCount);
                txtCount = (TextView) dialogView.findViewById(R.id.txtCount);
                txt_save_data = (TextView) dialogView.findViewById(R.id.txt_save_data);
                btnOk = (Button) dialogView.findViewById(R.id.btnOk);
                // The maximum equals the offline count, so the last published value, i + 1, fills
                // the bar.
                progressBar.setMax(locationListoffline.size());
                textView.setText("Total Offline Address : " + locationListoffline.size());
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing and restarting the screen reloads every list, so a successful
                        // sync no longer shows the deleted offline rows.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            moveToLocationHistory();
                        }
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Reads locationListoffline from the worker thread; the list must not be replaced
            // while the task runs.
            for (int i = 0; i < locationListoffline.size(); i++) {
                Double tLatitude = locationListoffline.get(i).getLatitude();
                Double tLongitude = locationListoffline.get(i).getLongitude();
                String tAddress = locationListoffline.get(i).getAddress();
                String address = getCompleteAddressString(tLatitude, tLongitude);
                // An empty result (no address found) is replaced with a text that carries the raw
                // coordinates.
                if (address.equals("")) {
                    address = "Offline Punch @ Lat:" + tLatitude + ", Long:" + tLongitude;
                }
                // Progress is published 1-based; with three items, the counter reads 1, 2 and then
                // "3 Addresses Converted".
                publishProgress(i + 1);
                LocationInfo convertedItem = new LocationInfo();
                // The new object is discarded and the list's own element is used, so setAddress
                // also changes the entry in locationListoffline.
                convertedItem = locationListoffline.get(i);
                convertedItem.setAddress(address);
                convertedListToServer.add(convertedItem);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The dot animation starts before the post; every outcome that postJsonLocations
            // displays stops it again.
            setLocationStatus("Saving Location", txt_save_data);
            String lOfflineItems = getItemsConverted();
            postJsonLocations(lOfflineItems, txt_save_data, btnOk);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the 1-based index published from doInBackground.
            progressBar.setProgress(values[0]);
            txtCount.setText(values[0] + " " + "Addresses Converted");
        }
    }
}

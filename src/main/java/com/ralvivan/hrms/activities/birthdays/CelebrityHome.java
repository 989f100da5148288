/*
 * Shows today's birthday list for the employee code stored in the "MyPref" shared preferences.
 * When onCreate finds a network connection, serverCallGreetings fetches the celebrity details,
 * stores them through GreetingsAccess, then reads back only today's rows for the "BirthDay" event.
 * Offline, it reads the same local query directly. Both paths end in setupRecyclerView, which
 * either attaches a GreetingsAdapter or shows the empty view. The toolbar's home button and the
 * back key both go to NavigationMain and finish this screen.
 */
package com.ralvivan.hrms.activities.birthdays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.GreetingsAdapter;
import com.ralvivan.hrms.database.access.GreetingsAccess;
import com.ralvivan.hrms.model.CelebrityDetailsInfo;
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

public class CelebrityHome extends AppCompatActivity {

    private boolean isInternetPresent = false;
    private SharedPreferences pref;
    private String empCode;
    private Toolbar toolbar;
    private RelativeLayout rlProgressBar;
    private RecyclerView mRecyclerView;
    private LinearLayout llEmptyView;
    private ConnectionDetector cd;
    private GreetingsAdapter mAdapter;
    private final String TAG = CelebrityHome.class.getSimpleName();
    private final Context context = this;
    private ArrayList<CelebrityDetailsInfo> greetingsData;
    private GreetingsAccess access;
    private String event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity);

        // Views are bound first because setupRecyclerView, reached synchronously in the offline
        // branch below, writes to llEmptyView and mRecyclerView.
        initViews();
        initRecyclerView();

        // fetching employee code from shared preferences
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // An empty string is used when no code was stored, and it is sent to the server as is.
        empCode = pref.getString("empCode", "");
        access = new GreetingsAccess();
        // The same event key is used for the local query and for the adapter, so the rows selected
        // and the adapter's event stay consistent.
        event = "BirthDay";
        greetingsData = new ArrayList<CelebrityDetailsInfo>();

        cd = new ConnectionDetector(context);

        // Connectivity is checked once here and decides the data source: online goes to the
        // server, which also refreshes the local store; offline shows only rows stored on an
        // earlier run.
        isInternetPresent = cd.isNetworkAvailable();

        if (isInternetPresent) {
            serverCallGreetings();
        } else {
            // now check if there is some data in the local
            // database for today
            greetingsData = access.getAllGreetingsList(event, "today");
            setupRecyclerView(greetingsData);
        }
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The runnable runs later on the UI thread, after layout, so getHeight() returns the
        // measured toolbar height rather than 0 as the scroll offset.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_birthday));

    }

    private void initViews() {
        rlProgressBar = findViewById(R.id.rlProgressBar);
        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * A non-empty list gets a fresh adapter on every call; an empty list only shows the empty view
     * and leaves any adapter already set on mRecyclerView in place.
     */
    private void setupRecyclerView(ArrayList<CelebrityDetailsInfo> mList) {
        int size = mList.size();
        if (size > 0) {
            llEmptyView.setVisibility(View.GONE);
            mAdapter = new GreetingsAdapter(mList, event, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The call is asynchronous; Retrofit on Android delivers these callbacks on the main thread,
     * which is why they change views and show toasts directly.
     */
    private void serverCallGreetings() {
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface apiService = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> rcall = apiService.getCelebrityDetails(empCode);
        rcall.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {

                        if (response.isSuccessful()) {
                            // The server returns an array; it is wrapped in a mutable ArrayList
                            // before it is handed to the database layer.
                            greetingsData = new ArrayList<CelebrityDetailsInfo>(Arrays.asList(jsonResponse.getGetCelebrityDetailsResult()));

                            // The full server result is stored, then replaced by the local "today"
                            // query, so the list shown is the stored subset for today rather than
                            // everything the server returned.
                            access.insertCelebrityDetails(greetingsData);
                            greetingsData = access.getAllGreetingsList(event, "today");
                            setupRecyclerView(greetingsData);

                            Toast.makeText(context, "Birthday list updated",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.response_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_data),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_response),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t)
            {
                // Connectivity is checked again so the message fits the cause: with a network, the
                // throwable's message is shown; without one, the generic internet-problem text.
                cd = new ConnectionDetector(context);

                isInternetPresent = cd.isNetworkAvailable();

                if (isInternetPresent)
                {
                    if (t != null) {
                        if (t.getMessage() != null) {
                            Toast.makeText(context, "" + t.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem),
                            Toast.LENGTH_SHORT).show();
                }
                // The progress overlay is hidden on every failure path, in the same way onResponse
                // hides it first.
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Finishing after starting NavigationMain removes this screen from the back stack.
     */
    private void moveToMain() {
        startActivity(new Intent(context, NavigationMain.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            moveToMain();
        }
        // False is returned even after the home item has been handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        moveToMain();
    }
}

/*
 * Shows the team of the employee whose code is stored in the "MyPref" preferences. The code is
 * sent to the server, and the reply fills a RecyclerView through MyTeamAdapter or reveals the
 * empty view. Search text narrows the rows by employee name. Views are bound before the request
 * starts because the callback uses them. A failed call checks connectivity to pick its message,
 * and up and back both open NavigationMain.
 */
package com.ralvivan.hrms.activities.team;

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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.MyTeamAdapter;
import com.ralvivan.hrms.model.MyTeamMembersInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class MyTeamActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private final String TAG = MyTeamActivity.class.getSimpleName();
    private final Context context = this;
    private RecyclerView mRecyclerView;
    private MyTeamAdapter mAdapter;
    /**
     * Set only from a successful response, and it stays the full unfiltered list that every search
     * runs against.
     */
    private ArrayList<MyTeamMembersInfo> teamMembersList;
    private RelativeLayout rlProgressBar;
    private String playstoreVersion;
    /**
     * Set only in onFailure, from a fresh connectivity check, and it decides which failure message
     * appears.
     */
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;
    private LinearLayout ll_empty_view;
    private SharedPreferences pref;
    private String empCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);

        // Views and the RecyclerView are bound before loadJSON, since its callback shows and hides
        // them.
        initViews();
        initRecyclerView();

        // If nothing is stored, empCode falls back to an empty string and the version to "0".
        // Both values are read before loadJSON, which uses empCode.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");
        // The stored version name is passed to every adapter that setupRecyclerView creates.
        playstoreVersion = pref.getString("currentVersionName", "0");
        loadJSON();

        initToolbar();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Deferred until after layout, because the toolbar height is 0 before it is measured.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                manager.addView(toolbar, ScrollManager.Direction.UP);
                manager.setInitialOffset(toolbar.getHeight());
            }
        });

        //Set title for toolbar
        getSupportActionBar().setTitle(getString(R.string.title_my_team_members));
    }

    private void initRecyclerView() {

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initViews() {

        ll_empty_view = findViewById(R.id.ll_empty_view);
        rlProgressBar = findViewById(R.id.rlProgressBar);

    }

    private void setupRecyclerView() {

        // A non-empty list replaces the adapter with a new one over all members. An empty list
        // only reveals the empty view and keeps whatever adapter was set before.
        if (teamMembersList.size() > 0) {

            ll_empty_view.setVisibility(View.GONE);
            mAdapter = new MyTeamAdapter(teamMembersList, context, playstoreVersion);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            ll_empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Always filters the complete loaded list, so shortening the query restores rows.
        // Scrolling to position 0 keeps the first match in view.
        final List<MyTeamMembersInfo> filteredModelList = filter(teamMembersList, query);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so the SearchView handles submit itself, since filtering already runs on
        // every keystroke.
        return false;
    }

    /**
     * Lowercases both the query and each name with the default locale and keeps members whose name
     * contains the query, in their original order. An empty query keeps every member.
     */
    private List<MyTeamMembersInfo> filter(List<MyTeamMembersInfo> models, String query) {

        query = query.toLowerCase();

        final List<MyTeamMembersInfo> filteredModelList = new ArrayList<>();

        for (MyTeamMembersInfo teamMembersInfo : models) {

            final String text = teamMembersInfo.getEmpName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(teamMembersInfo);
            }
        }

        return filteredModelList;
    }

    private void loadJSON() {

        rlProgressBar.setVisibility(View.VISIBLE);

        final RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);

        final Call<JSONResponse> call = request.getMyTeamDetails(empCode);
        // Retrofit on Android runs these callbacks on the main thread, so the views can be updated
        // directly.
        call.enqueue(new Callback<JSONResponse>() {

            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {

                // Hidden before any branch so the overlay never stays up after a response arrives.
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    final JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {

                        if (response.isSuccessful()) {

                            // The response array is copied into an ArrayList so the filter and the
                            // adapter work on a list.
                            teamMembersList = new ArrayList<>(Arrays.asList(jsonResponse.getGetMyTeamDetailsResult()));
                            setupRecyclerView();

                        } else {
                            Toast.makeText(context, "User not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JSONResponse> call, @NonNull Throwable t) {

                // Connectivity is checked at failure time. With a network, the throwable's own
                // message is shown, and without one the generic internet message is shown.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {

                    // A throwable without a message shows no toast, but the overlay is still
                    // hidden below.
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void moveToMain() {

        // Starts NavigationMain fresh and finishes this screen, so it does not stay on the back
        // stack.
        startActivity(new Intent(context, NavigationMain.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //    Handle navigationIcon click
        if (id == android.R.id.home) {
            moveToMain();
        }
        // Returns false even after handling the up arrow.
        return false;
    }

    // Back navigates to the main screen instead of the previous one
    @Override
    public void onBackPressed() {

        moveToMain();
    }

}

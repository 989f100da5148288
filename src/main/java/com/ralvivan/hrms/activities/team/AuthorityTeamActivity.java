/*
 * Shows the team of an employee handed over by the launching screen. The code, name and store
 * version come from intent extras, and the code is sent to the server with Retrofit. The returned
 * members fill a RecyclerView through MyTeamAdapter, or the empty view appears when there are
 * none. As a SearchView text listener, the activity narrows the rows by name. Up and back both
 * open MyTeamActivity and close this screen.
 */
package com.ralvivan.hrms.activities.team;

import android.content.Context;
import android.content.Intent;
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
import com.ralvivan.hrms.adapters.MyTeamAdapter;
import com.ralvivan.hrms.model.MyTeamMembersInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class AuthorityTeamActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    /**
     * Holds the activity itself so the anonymous callbacks below can use it for toasts, intents,
     * the layout manager and the adapter.
     */
    private final Context context = this;
    private static final String TAG = "AuthorityTeamActivity";
    private RecyclerView mRecyclerView;
    private MyTeamAdapter mAdapter;
    private ArrayList<MyTeamMembersInfo> teamMembersList;
    private RelativeLayout rlProgressBar;
    private LinearLayout empty_view;
    /**
     * Filled from intent extras in onCreate, and a missing extra leaves the field null. empCode
     * keys the request, empName builds the title, and playStoreVersion is handed to each new
     * adapter.
     */
    private String empCode, empName, playStoreVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Views are bound before loadJSON starts, because its callback uses the progress overlay,
        // the empty view and the RecyclerView.
        initViews();
        initRecyclerView();

        final Intent intent = getIntent();
        empCode = intent.getStringExtra("EmpCode");
        empName = intent.getStringExtra("EmpName");
        playStoreVersion = intent.getStringExtra("STORE_VERSION");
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
        // Posted so it runs after the toolbar is laid out. Before layout, getHeight returns 0 and
        // the initial scroll offset would be wrong.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager manager = new ScrollManager();
                manager.addView(toolbar, ScrollManager.Direction.UP);
                manager.setInitialOffset(toolbar.getHeight());
            }
        });

        //Set title for toolbar
        getSupportActionBar().setTitle(empName + "'s Team");

    }

    private void initViews() {

        rlProgressBar = findViewById(R.id.rlProgressBar);
        empty_view = findViewById(R.id.ll_empty_view);

    }

    private void initRecyclerView() {

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    private void setupRecyclerView() {

        // Runs only after a successful response. A non-empty list gets a fresh adapter over the
        // whole list, while an empty list only shows the empty view and leaves any earlier adapter
        // in place.
        if (teamMembersList.size() > 0) {

            empty_view.setVisibility(View.GONE);
            mAdapter = new MyTeamAdapter(teamMembersList, context, playStoreVersion);
            mRecyclerView.setAdapter(mAdapter);

        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Filters the full loaded list, not the rows on screen, so deleting characters brings rows
        // back. The list then jumps to the top so the first match is visible.
        final List<MyTeamMembersInfo> filteredModelList = filter(teamMembersList, query);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on each text change.
        return false;
    }

    /**
     * Does a case-insensitive substring match on employee name and keeps the original order. Query
     * "AN" keeps any name containing "an" or "An", and an empty query keeps every member.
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
        // The call runs in the background, and on Android Retrofit delivers both callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<JSONResponse>() {

            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse> response) {

                // The overlay is hidden first so it goes away on every response path, including
                // the toast branches.
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    final JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {

                        if (response.isSuccessful()) {

                            // Copies the returned array into a mutable list, which the adapter is
                            // built from and the filter reads.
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

                Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                rlProgressBar.setVisibility(View.GONE);

            }
        });
    }

    private void goBack() {

        // Starts a new MyTeamActivity and finishes this one instead of returning through the back
        // stack.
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
        return false;
    }

    @Override
    public void onBackPressed() {

        goBack();

    }
}

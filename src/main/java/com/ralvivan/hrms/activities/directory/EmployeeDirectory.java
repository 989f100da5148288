/*
 * Shows the company employee directory, kept in a local database through DirectoryAccess. onCreate
 * shows the stored list and calls the server only when that list is empty. The Sync menu item
 * always refetches, stores the result and reloads everything. contactList is the shared state: the
 * department and designation dialogs and "no filter" replace it with a database query, and the
 * search box narrows whatever it currently holds by name or mobile, ignoring case. A new adapter
 * is built each time the list is set, while search results are animated into the existing adapter.
 * Home and back both go to NavigationMain.
 */
package com.ralvivan.hrms.activities.directory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.adapters.EmployeeDirectoryAdapter;
import com.ralvivan.hrms.database.access.DirectoryAccess;
import com.ralvivan.hrms.model.EmployeedirectoryInfo;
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

public class EmployeeDirectory
        extends AppCompatActivity
        implements SearchView.OnQueryTextListener {

    private boolean isInternetPresent = false;
    private SharedPreferences pref;
    private String empCode;
    private RelativeLayout rlProgressBar;
    private LinearLayout llEmptyView;
    private RecyclerView mRecyclerView;
    private MenuItem searchMenuItem;
    private EmployeeDirectoryAdapter mAdapter;//RecyclerView Adapter
    private ConnectionDetector cd;
    private final String TAG = EmployeeDirectory.class.getSimpleName();
    private final Context context = this;
    /**
     * Holds the list currently behind the screen. Filter dialogs overwrite it, and search filters
     * from it, so a search runs within any active department or designation filter.
     */
    private List<EmployeedirectoryInfo> contactList;
    private DirectoryAccess access;
    /**
     * These defaults match the "All ..." labels that the dialog callbacks compare against. They
     * are overwritten with the last selected label.
     */
    private String designationname = "All Designations";
    private String departmentname = "All Departments";
    private List<String> designations;
    private List<String> department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        initRecyclerView();
        initViews();
        // fetching employee code from Shared Preferences
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");
        // This placeholder is replaced by the database result two lines below.
        contactList = new ArrayList();

        access = new DirectoryAccess();
        contactList = access.getAllEmployeeDetails();
        // A network call is made only when the local store returns an empty list. Otherwise the
        // cached rows are shown at once, and Sync is the way to refresh them.
        if (contactList != null && contactList.size() == 0) {
            loadJSON();
        } else {
            setupRecyclerView(contactList);
        }

        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });


        getSupportActionBar().setTitle(getString(R.string.title_directory));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // as we want to display the background as composite color,
            // we must first set this flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear this flag for more clarity of the colored status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initViews() {
        rlProgressBar = findViewById(R.id.rlProgressBar);
        llEmptyView = findViewById(R.id.ll_empty_view);
    }

    private void setupRecyclerView(List<EmployeedirectoryInfo> contactList) {
        int size = contactList.size();
        if (size > 0) {
            llEmptyView.setVisibility(View.GONE);
            mAdapter = new EmployeeDirectoryAdapter(context, contactList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Tapping the search icon resets the adapter to the full contactList, so each search
        // starts from the current list and not from an earlier filtered result.
        searchMenuItem = menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupRecyclerView(contactList);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            moveToMain();
        }

        // The same listeners are attached again when the search item is chosen. Returning true
        // here skips the remaining id checks.
        if (id == R.id.action_search) {
            if (searchMenuItem != null) {
                final SearchView searchView = (SearchView) searchMenuItem.getActionView();
                searchView.setOnQueryTextListener(this);
                searchView.setOnSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setupRecyclerView(contactList);
                    }
                });
            }
            return true;
        }

        // Sync ignores the cache. On success, loadJSON reloads every employee, which drops any
        // department or designation filter.
        if (id == R.id.action_Sync) {
            loadJSON();
        }

        if (id == R.id.nofilter) {
            contactList = access.getAllEmployeeDetails();
            setupRecyclerView(contactList);
        }

        if (id == R.id.department) {

            // Dialog items are the department names read from the database. The -1 passed below
            // opens the dialog with nothing preselected.
            department = access.getDepartmentNames();

            // Any exception while building or showing the dialog is caught and ignored, which
            // leaves the list as it was.
            try {
                new MaterialDialog.Builder(context)
                        .title(R.string.titleDepartment)
                        .items(department)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                if(text != null) {

                                    // The chosen label is kept. The "All Departments" entry
                                    // reloads everyone, while any other label is used as the
                                    // department filter value.
                                    departmentname = text.toString();

                                    if (text.equals("All Departments")) {
                                        if (access != null) {
                                            contactList = access.getAllEmployeeDetails();
                                        }
                                        setupRecyclerView(contactList);
                                    } else {
                                        if (access != null) {
                                            contactList = access.getDepartmentFilterby(departmentname);
                                            setupRecyclerView(contactList);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context,"Select Department",
                                            Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                        })
                        .positiveText(R.string.Apply)
                        .show();
            } catch (Exception e) {
            }
        }

        if (id == R.id.designations) {

            // Designation names come from the database in the same way as departments, and the
            // selection callback follows the same pattern.
            designations = access.getDesignationNames();
            int num = contactList.size();

            try {
                new MaterialDialog.Builder(context)
                        .title(R.string.titledesignation)
                        .items(designations)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                if(text != null) {

                                    designationname = text.toString();
                                    // Choosing "All Designations" restores the full list instead
                                    // of filtering by that label.
                                    if (text.equals("All Designations")) {
                                        if (access != null) {
                                            contactList = access.getAllEmployeeDetails();
                                        }
                                        setupRecyclerView(contactList);
                                    } else {
                                        if (access != null) {
                                            contactList = access.getDesignationFilterby(designationname);
                                        }
                                        setupRecyclerView(contactList);
                                    }
                                } else {
                                    Toast.makeText(context,"Select Designation",
                                            Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                        })
                        .positiveText(R.string.Apply)
                        .show();
            } catch (Exception e) {
            }
        }

        // False is returned for ids that are not the search item, including the ones handled
        // above.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // no adapter exists while the list is empty
        if (mAdapter == null) {
            return true;
        }
        // Every keystroke filters the current contactList again from scratch. The adapter animates
        // to the new subset, and the view scrolls to the top so the first match is visible.
        List<EmployeedirectoryInfo> filteredModelList = filter(contactList, query);
        mAdapter.animateTo(filteredModelList);
        mRecyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Nothing extra happens on submit, because filtering has already run on each change.
        return false;
    }

    /**
     * Returns a new list and leaves models unchanged. The name and mobile are joined with a comma,
     * so with name "ab" and mobile "12" the text is "ab,12". A query "B,1" lowercases to "b,1" and
     * matches across both fields, while "98" matches any mobile containing those digits.
     */
    private List<EmployeedirectoryInfo> filter(List<EmployeedirectoryInfo> models, String query) {
        query = query.toLowerCase();

        final List<EmployeedirectoryInfo> filteredModelList = new ArrayList<>();
        for (EmployeedirectoryInfo model : models) {
            final String text = model.getEmpName().toLowerCase()+","+model.getMobile().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    // method to load the JSON from remote server
    // using Retrofit HTTP client
    private void loadJSON() {
        // The progress overlay covers the list until one of the callbacks below hides it.
        rlProgressBar.setVisibility(View.VISIBLE);

        RequestInterface apiService = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> rcall =
                apiService.getEmployeeListGroupCompanyWise(empCode);

        rcall.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(@NonNull Call<JSONResponse> call, @NonNull Response<JSONResponse>
                    response) {
                rlProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // The server array is stored, then the list is re-read from the
                            // database, so the screen shows the stored rows in the database's
                            // order rather than the raw response.
                            contactList = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeListGroupCompanyWiseResult()));
                            access.insertAllEmployee(contactList);
                            contactList = access.getAllEmployeeDetails();
                            setupRecyclerView(contactList);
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
                // As in the birthday screen, connectivity is checked again so the message fits the
                // cause: with a network, the throwable's message is shown; without one, the
                // internet-problem text.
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
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finishing here removes the directory from the back stack after NavigationMain is started.
     */
    private void moveToMain() {
        startActivity(new Intent(context, NavigationMain.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        moveToMain();
    }
}

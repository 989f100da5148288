/*
 * Hosts a two-tab pager, with salary rows and salary structure, and refreshes both from the
 * server. onCreate reads the employee code from the "MyPref" preferences, starts two asynchronous
 * Retrofit requests, and sets a pager adapter at once so the tabs show what SalaryAccess already
 * holds. Each successful, non-empty response is written to SalaryAccess and the pager gets a new
 * adapter, so its pages are built again and read the store afresh. Both requests share one
 * progress overlay. The sync menu item repeats both requests, and Up or Back returns to
 * NavigationMain.
 */
package com.ralvivan.hrms.activities.salary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.database.access.SalaryAccess;
import com.ralvivan.hrms.model.MySalaryDetailsInfo;
import com.ralvivan.hrms.model.SalaryStructureInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SalaryHome Activity which displays the list of salary details 
 */
public class SalaryHome extends AppCompatActivity {
    /**
     * Each screen's own, so a request answered after a rotation touches only the views of the
     * screen that made it.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Returned by MyAdapter.getCount; it must stay within the positions that getItem and
     * getPageTitle handle (0 and 1), because any other position gets null from both.
     */
    public static int int_items = 2;
    private Toolbar toolbar;
    private String empCode;
    private SalaryAccess salaryAccess;
    private ArrayList<MySalaryDetailsInfo> salaryDetails;
    private ArrayList<SalaryStructureInfo> structureDetails;
    private RelativeLayout rlProgressBar;
    private SharedPreferences pref;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private final String TAG = SalaryHome.class.getSimpleName();
    /**
     * Captured when the activity is constructed; the callbacks, toasts and ConnectionDetector all
     * use it as their Context.
     */
    private final Context context = this;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salaryhome);
        tabLayout = (TabLayout) findViewById(R.id.SlidingTabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rlProgressBar = (RelativeLayout) findViewById(R.id.rlProgressBar);

        cd = new ConnectionDetector(context);
        salaryAccess = new SalaryAccess();
        // When no code is stored, the empty string is sent to both requests as is.
        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        empCode = pref.getString("empCode", "");

        // The two calls are enqueued back to back and may answer in either order; each success
        // sets its own new adapter, so the pages can be rebuilt twice.
        loadJSON();
        loadJSONStructure();    //load salary structure

        /*
         * Set an Apater for the View Pager
         */
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // Posted so that linking the tabs to the pager runs on a later main-thread pass, after the
        // current one ends.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        initToolbar();
    }

    //Setting up toolbar , setting top bar visibility and title
    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar's height is known only after layout, so this is posted; ScrollManager then
        // moves the toolbar upward, starting from an offset equal to that measured height.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_salary_details));
    }

    /*
     * Method to load salary details from server
     */
    private void loadJSON() {
        // Shown before the call is enqueued and hidden in both callbacks. Because
        // loadJSONStructure uses the same overlay, whichever request ends first hides it while the
        // other may still be pending.
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getSalaryDetails(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> callDetail, Response<JSONResponse> response) {

                // Hidden on any reply, including an error status, before the body is examined.
                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        // Retrofit supplies a body only for a 2xx status, so an error status
                        // usually ends in the outer else below, which shows the same no_response
                        // toast.
                        if (response.isSuccessful()) { //response is successful if only the response code between [200..300)
                            // Wrapping the result array in an ArrayList gives the size check and
                            // the insertsalary call a list to work with.
                            salaryDetails = new ArrayList<MySalaryDetailsInfo>(Arrays.asList(jsonResponse.getGetEmployeeSalaryDetailsResult()));
                            // check if data is received from server
                            if (salaryDetails.size() > 0) {
                                // show successful message
                                Toast.makeText(context, "Salary Details Updated", Toast.LENGTH_SHORT).show();
                                // insert data to database
                                salaryAccess.insertsalary(salaryDetails);

                                // A new adapter makes the pager rebuild its pages, so
                                // SalaryFragment's onCreateView runs again and reads the rows just
                                // inserted.
                                viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                                tabLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabLayout.setupWithViewPager(viewPager);
                                    }
                                });

                            } else {
                                // An empty list writes nothing, so the rows already stored stay on
                                // screen.
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> callDetail, Throwable t) {
                String message;
                // internet checking
                cd = new ConnectionDetector(context);
                // Connectivity is checked only after the failure, to choose the message: when a
                // network is available, the throwable's own text is shown; when none is available,
                // internet_problem is shown.
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    // A failure whose throwable has no message shows no toast at all.
                    if (t != null && t.getMessage() != null) {
                        message = t.getMessage();
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }

                // Hidden after any toast, so the overlay also clears when the request fails.
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /*
     * Method to load employee salary structure from the server
     */
    private void loadJSONStructure() {
        // Same overlay as loadJSON; the first request to finish hides it for both.
        rlProgressBar.setVisibility(View.VISIBLE);
        RequestInterface request = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = request.getEmployeeSalaryStructure(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> callDetail, Response<JSONResponse> response) {

                rlProgressBar.setVisibility(View.GONE);

                if (response != null) {

                    JSONResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (response.isSuccessful()) { //response is successful if only the response code between  [200..300)
                            // Same shape as the salary response, but read from the structure
                            // result field.
                            structureDetails = new ArrayList<SalaryStructureInfo>(Arrays.asList(jsonResponse.getGetEmployeeSalaryStructureResult()));
                            // check if data is received from server
                            if (structureDetails.size() > 0) {
                                // insert data to database
                                salaryAccess.insertStructure(structureDetails);
                                // Rebuilding the pages lets SalaryStructureFragment read the newly
                                // stored structure, or show its no-data layout if the store is
                                // still empty.
                                viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                                tabLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabLayout.setupWithViewPager(viewPager);
                                    }
                                });
                            } else {
                                // An empty structure list leaves the stored structure unchanged.
                                Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> callDetail, Throwable t) {
                String message;
                // internet checking
                cd = new ConnectionDetector(context);
                // The same failure handling as loadJSON: either the throwable's message or the
                // internet_problem text.
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null) {
                        message = t.getMessage();
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.syncmenubar, menu);
        // The inflated menu also contains a map action, hidden here, so only the remaining items
        // such as sync are shown.
        menu.findItem(R.id.action_map).setVisible(false);
        return true;
    }

    /**
     * Positions 0 and 1 map to the salary and structure pages; every other position returns null
     * from both getItem and getPageTitle.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // This method returns the fragment for the every position in the
        // View Pager
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // getItem creates a new fragment each time the pager asks for one, and each
                    // fragment reads SalaryAccess itself.
                    return new SalaryFragment();
                case 1:
                    return new SalaryStructureFragment();
            }
            return null;
        }


        // This method returns the no. of fragments to be displayed
        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Only a NullPointerException from the base class is logged and swallowed, so the
            // pager carries on; any other exception still propagates.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Log.e(TAG, "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        // This method returns the title of the tab according to the
        // position.
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Salary";
                case 1:
                    return "Salary Structure";
            }
            return null;
        }
    }

    /*
     * Method to change menu item selected
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        String message;
        if (id == android.R.id.home) {
            moveToMain();
        }
        // The home check and the sync check are separate ifs, so each selected id is tested
        // against both.
        if (id == R.id.action_Sync) {
            // Unlike onCreate, sync checks connectivity before enqueuing, so when offline neither
            // request is sent and only the toast appears.
            isInternetPresent = cd.isNetworkAvailable();
            if (!isInternetPresent) {
                message = getString(R.string.internet_problem);
                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
            } else {
                loadJSON();
                loadJSONStructure();
            }
        }
        // Returns false, which reports the item as not consumed, even for items handled above.
        return false;
    }

    /*
     * Method to go back to the main navigation activity
     */
    private void moveToMain() {
        // Starts NavigationMain and finishes this activity, so this screen does not stay on the
        // back stack.
        Intent i = new Intent(context, NavigationMain.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it always takes the same path as the Up button.
        moveToMain();
    }

}

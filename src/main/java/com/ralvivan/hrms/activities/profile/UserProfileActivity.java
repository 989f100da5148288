/*
 * Shows an employee profile screen: a collapsing header with name, designation, department and a
 * rounded photo, above three swipeable tabs with personal, address and other details. onCreate
 * fills the header from the first locally stored employee-details record, builds the tabs, then
 * asks the backend for the employee whose code is kept in shared preferences and stores any
 * returned records through EmployeeAccess. The network call runs asynchronously behind a progress
 * overlay that both callbacks hide. The up button and the back key both open NavigationMain and
 * finish this activity.
 */
package com.ralvivan.hrms.activities.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.database.access.EmployeeAccess;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.RoundedTransformation;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {

    /**
     * Intent extra key under which startUserProfileFromLocation stores the int array it is given.
     */
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";

    private SharedPreferences pref;
    /**
     * Holds the records from the latest successful backend response; it is replaced on each
     * response rather than appended to.
     */
    private ArrayList<EmployeeDetailsInfo> empDetails;

    private TextView employeeName, empDesignation, empDepartment;
    private String empCode;
    private EmployeeAccess empAccess;
    private int avatarSize;
    private ImageView ivUserProfilePhoto;
    private EmployeeDetailsAccess access;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;


    private RelativeLayout progress_bar;

    private final String TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Lets the anonymous Retrofit callback build toasts and the connection check without referring
     * to UserProfileActivity.this.
     */
    private final Context context = this;

    /**
     * Starts this activity from another one, passing the given location array as an extra under
     * ARG_REVEAL_START_LOCATION.
     */
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity) {
        Intent intent = new Intent(startingActivity, UserProfileActivity.class);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        employeeName = (TextView) findViewById(R.id.empName);
        empDesignation = (TextView) findViewById(R.id.empDesignation);
        empDepartment = (TextView) findViewById(R.id.empDepartment);
        progress_bar = (RelativeLayout) findViewById(R.id.rl_progressBar);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Falls back to an empty string when no code has been saved, and that value is still sent
        // to the backend in loadEmployee.
        empCode = pref.getString("empCode", "");

        /*
          Check from Local database first.
         */
        access = new EmployeeDetailsAccess();
        empAccess = new EmployeeAccess();
        employeeDetailslist = new ArrayList<>();
        employeeDetailslist = access.getEmployeeDetails();
        // The header, title and photo are set only when a local record exists; otherwise they keep
        // their layout defaults.
        if (employeeDetailslist.size() > 0) {
            // Concatenating with an empty string turns the value into text, so a null getter
            // result is displayed as the word null.
            employeeName.setText("" +employeeDetailslist.get(0).getEmployee());
            empDesignation.setText("" + employeeDetailslist.get(0).getDesignation());
            empDepartment.setText("" + employeeDetailslist.get(0).getDepartment());

            // We need the size of the image in px, this is the avatar height and width
            avatarSize = getResources().getDimensionPixelSize(R.dimen.user_profile_avatar_size);
            // Obtain the image view
            ivUserProfilePhoto = (ImageView) findViewById(R.id.ivUserProfilePhoto);
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
            collapsingToolbarLayout.setTitle("Profile - "+employeeDetailslist.get(0).getEmployee());
            // A transparent expanded title keeps the name from showing twice over the expanded
            // header; the title appears only once the toolbar collapses.
            collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.transparent));
            // The photo URL is the build's image base plus the record's employee code plus ".jpg";
            // the placeholder shows while loading, the no_user drawable on failure, and the image
            // is cropped to an avatarSize square and then rounded.
            Picasso.get().load(BuildConfig.Image_URL + employeeDetailslist.get(0).getEmpCode() + ".jpg")
                    .placeholder(R.drawable.img_circle_placeholder)
                    .resize(avatarSize, avatarSize)
                    .centerCrop()
                    .error(R.drawable.no_user)
                    .transform(new RoundedTransformation())
                    .into(ivUserProfilePhoto);

        }
        //Setup Fragments
        setupViewPager();
        
        // The request is only queued here, so setupActionBar runs before any response arrives.
        loadEmployee(empCode);
        setupActionBar();
    }

    protected void setupActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // From API 21 on, the window draws the status bar background itself and drops the
        // translucent flag so the bar can take a colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Function to get Employee information from backend.
     *
     * @param empCode code of the employee to fetch
     * @return always true
     */
    private boolean loadEmployee(String empCode) {
        // Shown before the request is queued; each callback path hides it again.
        progress_bar.setVisibility(View.VISIBLE);
        RequestInterface api = RetrofitClient.getInstance().create(RequestInterface.class);

        Call<JSONResponse> call = api.getEmployee(empCode);

        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {

                progress_bar.setVisibility(View.GONE);
                if (response != null) {
                    // A null body or an unsuccessful status falls through with no message; only
                    // the progress bar is hidden.
                    JSONResponse jsonResponse = response.body();
                    /*
                     * Get JSON Response and add it to local database.
                     */
                    if (jsonResponse != null && response.isSuccessful()) {

                        empDetails = new ArrayList<>(Arrays.asList(jsonResponse.getGetEmployeeDetailsResult()));

                        if (empDetails.size() > 0) {
                            // Records are stored only when the array is non-empty; the views
                            // filled in onCreate are not refreshed from them here.
                            empAccess.insertEmployeeDetails(empDetails);

                        } else {
                            Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {

                // The network check picks the message: no connectivity gives the internet_problem
                // text, otherwise the throwable's message is shown, and nothing is shown when that
                // message is null.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();

                if (!isInternetPresent) {
                    /*
                     * No Internet Connection.
                     */
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                } else {
                    /*
                     * Server connection failed.
                     */
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                progress_bar.setVisibility(View.GONE);
            }
        });
        // The result is constant and onCreate does not use it.
        return true;
    }

    /**
     * Keeps fragments in the order they are added, so page position n returns the n-th added
     * fragment and the page count equals the list size.
     */
    class PagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


    }

    /**
     * Function to load fragments
     */
    private void setupViewPager() {

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Tabs carry icons only; their order must match the fragment order below, since tab n and
        // page n are tied by index.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.profile_icon1));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_place_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.profile_icon3));

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new ProfilePersonal());
        adapter.addFragment(new AddressDetails_tab());
        adapter.addFragment(new OtherDetails_tab());


        mViewPager.setAdapter(adapter);
        // These two listeners sync both ways: swiping moves the selected tab, and tapping a tab
        // moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

    }

    /**
     * Function to move to NavigationMain
     */
    private void moveToMain() {
        // Finishing after the start removes this screen from the back stack, so going back from
        // NavigationMain does not return here.
        Intent i = new Intent(context, NavigationMain.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupActionBar arrives as android.R.id.home.
            case android.R.id.home:
                moveToMain();
        }
        // False is returned for every item, including home after it has been handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the up arrow instead of just closing the activity.
        moveToMain();
    }

}

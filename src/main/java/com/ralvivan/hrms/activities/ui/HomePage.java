/*
 * Builds the HR app's home screen: a header with the employee's photo, name and designation, and a
 * grid of module tiles. The header uses the first employee record, and the photo is loaded from
 * BuildConfig.Image_URL plus that record's code. Each tile label is matched by its text when
 * clicked, and the matching activity is started in place of the host activity. The birthday tile
 * shows today's greeting count. The location tile may first need a runtime permission request, and
 * its result comes back through onRequestPermissionsResult with code 10.
 */
package com.ralvivan.hrms.activities.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.approvals.ApprovalsHome;
import com.ralvivan.hrms.activities.attendance.AttendanceHome;
import com.ralvivan.hrms.activities.birthdays.CelebrityHome;
import com.ralvivan.hrms.activities.directory.EmployeeDirectory;
import com.ralvivan.hrms.activities.growth.CareerHistory;
import com.ralvivan.hrms.activities.leave.LeaveHome;
import com.ralvivan.hrms.activities.location.LocationHistory;
import com.ralvivan.hrms.activities.pjp.PJPHomeScreen;
import com.ralvivan.hrms.activities.salary.SalaryHome;
import com.ralvivan.hrms.activities.team.MyTeamActivity;
import com.ralvivan.hrms.adapters.HomePageGridViewAdapter;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.database.access.GreetingsAccess;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.model.EmployeeDetailsInfo;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HomePage extends Fragment {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public static final String TAG = "HomePage";
    private UserAccess userAccess;
    /**
     * Greeting count for today, shown as the badge on the birthday tile; it stays 0 until
     * onCreateView looks it up.
     */
    private int greetingsData;
    private EmployeeDetailsAccess empAccess;
    /**
     * Field starts null, so the first onCreateView always asks UserAccess for the code before
     * reading it back from preferences.
     */
    private String empCode;
    private ArrayList<EmployeeDetailsInfo> employeeDetailslist;
    private GridView androidGridView;
    /**
     * Tile labels, icons and badge counts are three parallel lists: index i in each one describes
     * grid tile i.
     */
    private ArrayList<String> gridViewString;
    private ArrayList<Integer> gridViewImageId;
    private ArrayList<Integer> gridViewCounts;
    private HomePageGridViewAdapter adapter;
    /**
     * Refreshed on each PJP click, so connectivity is checked at click time and never reused from
     * an earlier check.
     */
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;
    private ImageButton imgUser;
    private int avatarSize;
    private TextView employeeName, empDesignation;
    private GreetingsAccess greetingsAccess;
    private String dateToday;
    private TextView txtVersion;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_home_screen, container, false);
        // Inflate the layout for this fragment
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        txtVersion = (TextView)v.findViewById(R.id.txtVersion);
        // Must come after pref and txtVersion are assigned, since setVersionView reads both.
        setVersionView();

        greetingsData = 0;
        // Pixel size from a dimension resource, used below to resize the avatar to a square of
        // this size.
        avatarSize = getResources().getDimensionPixelSize(R.dimen.user_home_avatar_size);

        imgUser = v.findViewById(R.id.user_profile_photo);
        employeeName = v.findViewById(R.id.empName);
        empDesignation = v.findViewById(R.id.empDesignation);

        androidGridView = (GridView) v.findViewById(R.id.grid_view_image_text);

        greetingsAccess = new GreetingsAccess();
        Calendar calendar = Calendar.getInstance();
        // Day and abbreviated month with no year, in the default locale, so the greeting lookup
        // matches the same calendar day in any year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM");
        dateToday = sdf.format(calendar.getTime());
        greetingsData = greetingsAccess.getCurretntDateGreeting(dateToday);

        empAccess=new EmployeeDetailsAccess();
        cd = new ConnectionDetector(getActivity());
        userAccess = new UserAccess();

        if(empCode == null || empCode.isEmpty()){
            // The code from UserAccess is written to preferences only when it is non-empty, so an
            // empty result leaves any earlier stored code in place.
            empCode = userAccess.getEmpCode();

            if(empCode != null && !empCode.isEmpty()){
                editor.putString("empCode", empCode);
                editor.commit();
            }
        }

        // Preferences are the final source. If UserAccess gave nothing and nothing was stored
        // before, empCode ends up as the empty string.
        empCode = pref.getString("empCode","");

        if(empAccess != null && userAccess != null){
            employeeDetailslist = empAccess.getEmployeeDetails();

            // Only the first record is used. With an empty list the avatar, name and designation
            // keep their layout defaults.
            if(employeeDetailslist.size()>0) {
                // The URL is Image_URL followed by the employee code and ".jpg"; for a code E102
                // it ends in "E102.jpg". A placeholder shows while loading, no_user shows on
                // failure, and the image is square-cropped and rounded.
                Picasso.get().load(BuildConfig.Image_URL+employeeDetailslist.get(0).getEmpCode()+".jpg")
                        .placeholder(R.drawable.img_circle_placeholder)
                        .resize(avatarSize, avatarSize)
                        .centerCrop()
                        .error(R.drawable.no_user)
                        .transform(new RoundedTransformation())
                        .into(imgUser);
            }

            if(employeeDetailslist.size()>0){
                // Concatenating with "" turns any value into text; a null value would display as
                // the word null.
                employeeName.setText("" + employeeDetailslist.get(0).getEmployee());
                empDesignation.setText("" + employeeDetailslist.get(0).getDesignation());
            }
        }
        loadhomepagebuttons();
        return v;
    }

    /**
     * List order sets tile order: birthday, team, attendance, salary, location, PJP, directory,
     * leave, approvals, growth. Only birthday carries a real count, and the PJP tile reuses the
     * location icon.
     */
    public void loadhomepagebuttons(){
        gridViewString = new ArrayList<>();
        gridViewImageId = new ArrayList<>();
        gridViewCounts = new ArrayList<>();

        gridViewString.add(getString(R.string.title_birthday));
        gridViewImageId.add(R.drawable.home_icon_birthday_white);
        gridViewCounts.add(greetingsData);

        gridViewString.add(getString(R.string.title_my_team));
        gridViewImageId.add(R.drawable.home_directory_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_attendance));
        gridViewImageId.add(R.drawable.home_attendance_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_salary));
        gridViewImageId.add(R.drawable.home_salary_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_location));
        gridViewImageId.add(R.drawable.home_icon_location_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_pjp));
        gridViewImageId.add(R.drawable.home_icon_location_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_directory));
        gridViewImageId.add(R.drawable.home_icon_directory_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_leave));
        gridViewImageId.add(R.drawable.home_icon_leave_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_approvals));
        gridViewImageId.add(R.drawable.home_approvals_white);
        gridViewCounts.add(0);

        gridViewString.add(getString(R.string.title_growth));
        gridViewImageId.add(R.drawable.home_growth_white);
        gridViewCounts.add(0);

        adapter = new HomePageGridViewAdapter(getActivity(), gridViewString, gridViewImageId, gridViewCounts);
        androidGridView.setAdapter(adapter);
        // The listener is a field initialised when the fragment is built, so it already exists
        // when attached here.
        androidGridView.setOnItemClickListener(listner);
    }

    /**
     * Compares the adapter's item at the clicked position with each label in turn. These are
     * separate ifs, not else-if, so every check runs even after one branch has already started an
     * activity.
     */
    private final AdapterView.OnItemClickListener listner = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent nextpage = null;
            if (parent.getItemAtPosition(position).equals(getString(R.string.title_directory))) {
                nextpage = new Intent(getActivity(), EmployeeDirectory.class);
                startActivity(nextpage);
                // Finishing the host activity takes it off the back stack, so Back from the opened
                // module does not return here.
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_growth))) {
                nextpage = new Intent(getActivity(), CareerHistory.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_birthday))) {
                nextpage = new Intent(getActivity(), CelebrityHome.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_salary))) {
                nextpage = new Intent(getActivity(), SalaryHome.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_my_team))) {
                nextpage = new Intent(getActivity(), MyTeamActivity.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_approvals))) {
                nextpage = new Intent(getActivity(), ApprovalsHome.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_leave))) {
                nextpage = new Intent(getActivity(), LeaveHome.class);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_attendance))) {
                nextpage = new Intent(getActivity(), AttendanceHome.class);
                // Attendance is the only destination given an extra: "page" set to 0.
                nextpage.putExtra("page", 0);
                startActivity(nextpage);
                getActivity().finish();
            }

            if (parent.getItemAtPosition(position).equals(getString(R.string.title_pjp))) {

                isInternetPresent = cd.isNetworkAvailable();

                // Without a network the PJP screen is not opened; a short toast shows instead and
                // the home page stays.
                if(isInternetPresent) {
                    nextpage = new Intent(getActivity(), PJPHomeScreen.class);
                    startActivity(nextpage);
                    getActivity().finish();
                }else{
                    Toast.makeText(getContext(), getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }

            // This branch matches the literal text "Location" rather than a string resource,
            // unlike every other tile check.
            if (parent.getItemAtPosition(position).equals("Location")) {
                // Either fine or coarse location being granted is enough to open the history
                // directly.
                if (ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    nextpage = new Intent(getActivity(), LocationHistory.class);
                    startActivity(nextpage);
                    getActivity().finish();
                } else {
                    // Runtime permission requests exist only from API 23. On older versions this
                    // branch does nothing, since permissions are granted at install.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Coarse location is first in this array, which is why the result handler
                        // reads results[0]. Request code 10 ties the answer back to this
                        // fragment's handler.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET}, 10);
                    }
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
        super.onRequestPermissionsResult(code, perms, results);
        // Opens the location history when code 10 comes back with the coarse location (asked
        // first) granted; a denial stays on the home page.
        if (code == 10 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            // Opens the same screen and finishes the host activity in the same way as the direct
            // path in the click listener.
            Intent in = new Intent(getActivity(), LocationHistory.class);
            startActivity(in);
            getActivity().finish();
        }
    }

    /**
     * Shows "Version" followed by the stored version name, but only when the stored currentVersion
     * is something other than missing, empty or "0"; otherwise the label is hidden entirely.
     */
    public void setVersionView(){
        String currentVersion = pref.getString("currentVersion", "0");
        String versionName = pref.getString("currentVersionName", "0");
        if(currentVersion == null) currentVersion = "0";

        // Treats an empty stored value like a missing one, so the label hides in both cases.
        if(currentVersion.equals("")) currentVersion = "0";

        // The null check lets this be called before the view is inflated without failing, though
        // the label then stays unchanged.
        if(txtVersion != null){
            if (!currentVersion.equals("0")) {
                txtVersion.setText("Version " + versionName);
            }else{
                txtVersion.setVisibility(View.GONE);
            }
        }
    }
}

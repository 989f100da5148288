/*
 * Hosts the app's main screen: a navigation drawer whose items swap fragments in the content
 * container, open the profile, or ask to log out. On each resume it stores the installed version
 * code and name in the "MyPref" preferences, then asks the server for settings. The reply's
 * Android version and active status are stored there too and checked in turn. An inactive user is
 * forced out through a non-cancelable dialog, and a newer server version prompts a store visit.
 * Logging out deletes the local user data and every preference, then restarts at LoginScreen in a
 * cleared task. The page field tracks what the container shows, for Back handling.
 */
package com.ralvivan.hrms.activities.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.profile.UserProfileActivity;
import com.ralvivan.hrms.activities.ui.HomePage;
import com.ralvivan.hrms.activities.ui.LoginScreen;
import com.ralvivan.hrms.activities.ui.ResetpasswordFragment;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.model.GetSettingsResult;
import com.ralvivan.hrms.model.LocationInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ScrollManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationMain extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Values set here: 0 home, 1 profile opened, 2 reset password, 3 logout asked; onBackPressed
     * reads it.
     */
    private int page;
    private AlertDialog closeAlert;
    private AlertDialog logoutAlert;
    private AlertDialog forceLogoutAlert;
    private Handler handler;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private final String TAG = NavigationMain.class.getSimpleName();
    private final Context context = this;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private LocationAccess locAccess;
    private UserAccess userAccess;
    /**
     * Filled from the local location store each time the logout dialog is built; listsize holds
     * the count of those entries.
     */
    private ArrayList<LocationInfo> locationList;
    private String empCode;
    private int listsize;
    private AlertDialog updateAlert;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_main);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        pref = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        userAccess = new UserAccess();
        locAccess = new LocationAccess();

        // The field is still unset while onCreate runs, so the code comes from the local user
        // store. When non-empty it is cached under "empCode", where onResume reads it back.
        if (empCode == null || empCode.isEmpty()) {
            if (userAccess != null) {
                empCode = userAccess.getEmpCode();

                if (empCode != null && !empCode.isEmpty()) {
                    editor.putString("empCode", empCode);
                    // commit writes synchronously, so the value is in place before onResume reads
                    // it.
                    editor.commit();
                }
            }

        }

        initToolbar();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);

        // The posted task sets mFragmentManager, which the home and settings item tasks below use.
        // Main-looper tasks run in posting order, so it is assigned before any of them.
        loadHomePage();

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                mDrawerLayout.closeDrawers();
                menuItem.setChecked(true);

                if (menuItem.getItemId() == R.id.profile) {
                    page = 1;
                    // A zeroed two-element array is passed as the start location, and the
                    // zero-duration transition removes the default activity animation.
                    UserProfileActivity.startUserProfileFromLocation(new int[2], NavigationMain.this);
                    overridePendingTransition(0, 0);
                }

                if (menuItem.getItemId() == R.id.home) {
                    // Fragment swaps are posted and skipped while finishing.
                    // commitAllowingStateLoss lets the replace run even after state was saved, at
                    // the cost of the change possibly being lost on restore.
                    if (!NavigationMain.this.isFinishing()) {
                        handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                page = 0;
                                mFragmentManager.beginTransaction().replace(R.id.containerView, new HomePage()).commitAllowingStateLoss();
                                getSupportActionBar().setTitle("My Eastern");
                            }
                        });

                    }
                }

                if (menuItem.getItemId() == R.id.txtSettings) {
                    if (!NavigationMain.this.isFinishing()) {
                        handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                page = 2;
                                mFragmentManager.beginTransaction().replace(R.id.containerView, new ResetpasswordFragment()).commitAllowingStateLoss();
                                getSupportActionBar().setTitle("Reset Password");
                            }
                        });
                    }
                }

                if (menuItem.getItemId() == R.id.txtLogOut) {
                    // The dialog only asks; the actual logout runs from its YES button.
                    showAlertDialogLogOut("Do you want to Log Out?");
                    page = 3;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the settings request below sends the currently saved code.
        empCode = pref.getString("empCode", "");
        checkVersion();
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Posted so getHeight reports the toolbar height after layout.
        toolbar.post(new Runnable() {

            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle("My Eastern");
    }

    /**
     * Stores the installed version code and name as strings for checkForUpdates, then starts the
     * settings request. The long version code is cast to int. If the package lookup fails, "0" and
     * "" are stored, and a "0" code later turns off the update prompt.
     */
    public void checkVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        String currentVersionName = "";
        int currrentVersionCode = 0;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            currrentVersionCode = (int) PackageInfoCompat.getLongVersionCode(info);
            currentVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        editor.putString("currentVersion", "" + currrentVersionCode);
        editor.putString("currentVersionName", "" + currentVersionName);
        editor.commit();

        getSettings();
    }

    /**
     * Only a successful response with at least one result updates the stored values and runs the
     * checks. A network failure runs the checks with the values stored last time, while an
     * unsuccessful response or an empty list runs none.
     */
    private void getSettings() {
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getSettings(empCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                if (response != null) {
                    Log.d(TAG, getString(R.string.response_url) + response.raw().request().url());
                    JSONResponse jsonResponse = response.body();
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            // Only the first entry of the copied list is read.
                            ArrayList<GetSettingsResult> result = new ArrayList<>(jsonResponse.getGetSettingsResult());
                            if (result.size() > 0) {
                                String latestVersion = result.get(0).getAndroidVersion();
                                String latestActiveStatus = result.get(0).getActiveStatus();

                                // Missing or blank values become neutral defaults: version "0"
                                // turns off the update comparison, and status "1" counts as
                                // active.
                                if (latestVersion == null)
                                    latestVersion = "0";

                                if (latestVersion.equals("")) {
                                    latestVersion = "0";
                                }

                                if (latestActiveStatus == null)
                                    latestActiveStatus = "1";

                                if (latestActiveStatus.equals("")) {
                                    latestActiveStatus = "1";
                                }

                                editor.putString("latestVersion", latestVersion);
                                editor.putString("activeStatus", latestActiveStatus);
                                editor.commit();

                                checkActiveStatus();
                            }
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                checkActiveStatus();
            }
        });
    }

    private void checkActiveStatus() {
        // The default "1" treats a never-stored status as active; any other value, such as "0",
        // leads to the forced logout.
        String activeStatus = pref.getString("activeStatus", "1");
        Log.e(TAG, "activeStatus : " + activeStatus);
        if (activeStatus.equals("1")) {
            checkForUpdates();
        } else {
            Log.e(TAG, "You are no longer an active user");
            logoutUser("Access Denied", "You are no longer an active user");
        }
    }

    private void checkForUpdates() {
        String currentVersion = pref.getString("currentVersion", "0");
        String latestVersion = pref.getString("latestVersion", "0");

        Log.e(TAG, "currentVersion : " + currentVersion);
        Log.e(TAG, "latestVersion : " + latestVersion);

        int currentVersionInt = 0;
        int latestVersionInt = 0;

        // If either parse throws, latestVersionInt stays 0. For example, latest "abc" leaves it at
        // 0, and so does a bad current value, since the second parse is then never reached.
        try {
            currentVersionInt = Integer.parseInt(currentVersion);
            latestVersionInt = Integer.parseInt(latestVersion);
        } catch (Exception e) {
            if (e != null) {
                Log.e("NavigationMain", "checkForUpdates Error : " + e.getMessage());
            }
        }

        // Worked example: stored current "12" and latest "13" give 12 and 13, so the update dialog
        // appears, while latest "12" or lower only logs. A zero on either side skips the
        // comparison.
        if (currentVersionInt != 0 && latestVersionInt != 0) {
            if (latestVersionInt > currentVersionInt) {
                showUpdateDialog("New Version Available", "There is a new version available to download. Please visit playstore");
            } else {
                Log.e(TAG, "No updates available");
            }
        }
    }

    /**
     * Built on the first call only, so later calls reuse the first title and message. It cannot be
     * cancelled, and Update opens the store page without finishing this screen.
     */
    public void showUpdateDialog(String title, String message) {
        try {
            if (updateAlert == null) {
                updateAlert = new AlertDialog.Builder(context).create();
                updateAlert.setTitle(title);
                updateAlert.setCancelable(false);
                updateAlert.setMessage(message);
                updateAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ralvivan.hrms"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }

            // Showing a dialog for a finishing activity can fail with a window error. The catch
            // below swallows that and any other exception.
            if (!((Activity) context).isFinishing()) {
                updateAlert.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Forced sign-out used when the stored active status is not "1". Like the update dialog, it is
     * built once and cannot be cancelled, so OK is the only way past it.
     */
    public void logoutUser(String title, String message) {
        try {
            if (forceLogoutAlert == null) {
                forceLogoutAlert = new AlertDialog.Builder(context).create();
                forceLogoutAlert.setTitle("" + title);
                forceLogoutAlert.setCancelable(false);
                forceLogoutAlert.setMessage("" + message);
                forceLogoutAlert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // onLogout clears every preference first; activeStatus is then
                                // written back as "1", the value checkActiveStatus reads as
                                // active.
                                onLogout();
                                editor.putString("activeStatus", "1");
                                editor.commit();
                                Intent intent = new Intent(context, LoginScreen.class);
                                // NEW_TASK together with CLEAR_TASK removes this and every other
                                // activity in the task, so Back from the login screen cannot
                                // return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                                finish();
                            }
                        });
            }

            if (!((Activity) context).isFinishing()) {
                forceLogoutAlert.show();
            }
        } catch (Exception e) {
        }

    }

    //Perform on Logout
    private void onLogout() {

        // Removes the local user tables and user record, then clears every MyPref key, so empCode
        // and the stored version values are gone as well.
        if (userAccess != null) {
            userAccess.deleteTables();
            userAccess.deleteUser();
        }

        editor.clear();
        editor.commit();

        Toast.makeText(context, "Logout", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button shows the menu icon and opens the drawer instead of
            // navigating up.
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    /**
     * Posted so the transaction runs after onCreate returns. It also assigns mFragmentManager,
     * which later drawer actions depend on.
     */
    public void loadHomePage() {
        if (!NavigationMain.this.isFinishing()) {
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mFragmentManager = getSupportFragmentManager();
                    page = 0;
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new HomePage()).commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * The dialog is built again on every show that finds it closed, so the "Offline" location
     * count is always current. If there are none, no message is set.
     */
    public void showAlertDialogLogOut(final String title) {
        try {
            if (logoutAlert == null || !logoutAlert.isShowing()) {
                logoutAlert = new AlertDialog.Builder(context).create();
                logoutAlert.setTitle(title);

                if (locAccess != null) {
                    locationList = locAccess.getLocationList("Offline");
                    listsize = locationList.size();
                }

                if (listsize > 0) {
                    logoutAlert.setMessage("You have " + listsize + " unsynced data in location History,data will be lost on LOG OUT");
                }

                logoutAlert.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out like the forced path but does not write activeStatus back,
                        // which leaves it absent; checkActiveStatus reads an absent status as the
                        // default "1".
                        onLogout();
                        Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                        finish();
                    }
                });
                logoutAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            if (!((Activity) context).isFinishing()) {
                logoutAlert.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Built on the first call only, so the first title stays. YES sends the user to the device
     * home screen through a home-category main intent and finishes this activity; NO only
     * dismisses.
     */
    public void showAlertDialog(final Context context, String title, String message, Boolean status) {
        try {
            if (closeAlert == null) {
                closeAlert = new AlertDialog.Builder(context).create();
                closeAlert.setTitle(title);
                closeAlert.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        });
                closeAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

            if (!((Activity) context).isFinishing()) {
                closeAlert.show();
            }
        } catch (Exception e) {
        }
    }

    private void dismissAlerts() {
        if (logoutAlert != null && logoutAlert.isShowing()) {
            logoutAlert.dismiss();
        }

        if (closeAlert != null && closeAlert.isShowing()) {
            closeAlert.dismiss();
        }

        if (forceLogoutAlert != null && forceLogoutAlert.isShowing()) {
            forceLogoutAlert.dismiss();
        }

        if (updateAlert != null && updateAlert.isShowing()) {
            updateAlert.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // On the home page Back asks before closing the app, also when page says profile or logout
        // asked, which leave the home page shown. Anywhere else it replaces the content with
        // HomePage and resets page to 0.
        switch (getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomePage ? 0 : page) {
            case 0:
                showAlertDialog(this, "Do you want to close app?", "Click Yes to exit", false);
                break;
            default:
                page = 0;
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView, new HomePage()).commit();
                getSupportActionBar().setTitle("Home");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Every dialog still showing is dismissed before destruction so none outlives the
        // activity's window.
        dismissAlerts();
        super.onDestroy();
    }
}

/*
 * Shows the splash layout, then one second later runs a task on this activity's Handler that
 * prepares the local SQLite database and opens either the main navigation screen or the login
 * screen, depending on whether UserAccess reports a logged-in user. On the main-screen path the
 * employee code is read from the "MyPref" preferences and, when it is missing, filled in from the
 * local user table and saved back. onDestroy removes the pending task, so a splash closed early
 * never navigates.
 */
package com.ralvivan.hrms.activities.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.database.access.UserAccess;
import com.ralvivan.hrms.database.helper.SqliteDbHelper;

import java.io.IOException;

public class SplashScreen extends Activity {

    private final String TAG = SplashScreen.class.getSimpleName();
    private final Context context = this;
    final long PERIOD_MS = 1000;
    private String empCode;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private UserAccess userAccess;

    /**
     * The task is kept in a field so onDestroy can remove exactly this Runnable from the handler.
     */
    private Runnable update;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        userAccess = new UserAccess();

        update = new Runnable() {
            @Override
            public void run() {
                // Any exception thrown here is only printed, so the splash stays open and nothing
                // is started.
                try {
                    loadDatabase();
                    if (userAccess.isLogin()) {
                        moveToMainActivity();
                    } else {
                        moveToLoginScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The no-argument Handler uses the looper of the calling thread, which is the main thread
        // here because onCreate runs there.
        handler = new Handler();
        handler.postDelayed(update, PERIOD_MS);
    }

    private void loadDatabase() {
        // An IOException from initialisation is printed and swallowed, so routing still goes on to
        // isLogin afterwards.
        SqliteDbHelper myDbHelper = new SqliteDbHelper(context, "", null, 1);
        try {
            myDbHelper.initializeDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void moveToLoginScreen() {
        Intent i = new Intent(context, LoginScreen.class);
        startActivity(i);
        finish();
    }

    private void moveToMainActivity() {

        // The "" default makes a missing key behave the same as a stored empty string.
        empCode = pref.getString("empCode", "");
        // Fall back to the code stored in the local user table
        if (empCode == null || empCode.equals("")) {
            if (userAccess != null) {
                empCode = userAccess.getEmpCode();
                if (empCode != null && !empCode.equals("")) {
                    editor.putString("empCode", empCode);
                    // commit writes synchronously, so the saved code is already in the preferences
                    // before the next screen starts.
                    editor.commit();
                }

            }
        }

        if (empCode != null && !empCode.equals("")) {
            logUser();
        }

        // The main screen opens whether or not an employee code was found; only the logUser call
        // depends on it.
        Intent i = new Intent(context, NavigationMain.class);
        startActivity(i);
        finish();
    }

    private void logUser() {
    }

    private void removeCallbacks() {
        if (handler != null && update != null) {
            handler.removeCallbacks(update);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here stops the delayed task from starting an activity after this
        // one is destroyed.
        removeCallbacks();
        super.onDestroy();
    }

}

/*
 * Checks the login screen. Right credentials open NavigationMain, store the user and employee rows
 * locally, and add a login-history record on the server carrying the device id and app version. A
 * wrong password keeps LoginScreen and shows a toast. A blank user name or a blank password each
 * raise their own alert dialog, and neither lets the app leave LoginScreen.
 */
package com.ralvivan.hrms.activities.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;
import com.ralvivan.hrms.database.access.UserAccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void rightCredentialsStoreTheEmployeeAndOpenHome() throws Exception {
        // a device has an ANDROID_ID; Robolectric's has none until set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity home = login("E101", "pass123");
        assertEquals("NavigationMain", home.getClass().getSimpleName());
        // The user name E101 logs in, but the stored employee code is 101; the two are separate
        // values.
        assertEquals("Ravi Kumar", new EmployeeDetailsAccess().getEmployeeDetails().get(0).getEmployee());
        assertEquals("101", new UserAccess().getEmpCode());
        // server.data() exposes the server's live state, so the record written during login can be
        // read straight back.
        JsonObject history = server.data().getAsJsonArray("loginHistory").get(0).getAsJsonObject();
        assertEquals("101", history.get("empCode").getAsString());
        assertEquals("a1b2c3", history.get("deviceId").getAsString());
        assertEquals("1.3.4", history.get("appVersion").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity screen = login("E101", "wrong");
        assertEquals("LoginScreen", screen.getClass().getSimpleName());
        assertEquals("Invalid username/password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyUserNameOrPasswordShowsItsDialog() throws Exception {
        // A user name of a single space is refused like an empty one.
        Activity screen = login(" ", "pass123");
        assertEquals("Enter Username.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) screen.findViewById(R.id.edtEmpCode)).setText("E101");
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("");
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After both refusals, the activity in front is still the login screen.
        assertEquals("LoginScreen", host.rest().getClass().getSimpleName());
    }
}

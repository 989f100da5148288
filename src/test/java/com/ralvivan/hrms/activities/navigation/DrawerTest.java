/*
 * Drives the logged-in home screen's navigation drawer and checks four flows against the test
 * server's JSON data: the profile, password reset, log out and the back button. Each test logs in
 * as a different employee. drawer fires a menu item on the nav_view menu and returns the activity
 * that host.rest gives back. change fills the three password fields and presses the change button.
 * password reads a stored password straight from the server's employees array, so the checks see
 * what the server holds and not what the screen shows.
 */
package com.ralvivan.hrms.activities.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.ui.HomePage;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.database.access.UserAccess;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    @Test
    public void profileTabsShowTheStoredEmployee() throws Exception {
        // The profile item starts a separate activity, so drawer's result here is that new screen
        // and not home.
        Activity profile = drawer(login("E101", "pass123"), R.id.profile);
        assertEquals("UserProfileActivity", profile.getClass().getSimpleName());
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.rest();
        List<String> texts = Host.texts(profile.getWindow().getDecorView());
        for (String shown : new String[]{"Ravi Kumar", "Regional Sales Manager", "M2", "ravi.kumar@eastern.example",
                "22 Gandhi Road, Madurai", "4 Anna Salai, Chennai", "P1234567", "ABCPK1011B"}) {
            // The expected string doubles as the failure message, so a failed run names the value
            // that is missing.
            assertTrue(shown, texts.contains(shown));
        }
    }

    @Test
    public void resetPasswordChecksTheOldOneAndTheConfirmation() throws Exception {
        // The settings item keeps the same activity and changes its content, which is why the
        // returned activity's action bar now reads Reset Password.
        Activity home = drawer(login("E103", "pass123"), R.id.txtSettings);
        assertEquals("Reset Password", ((AppCompatActivity) home).getSupportActionBar().getTitle());
        EditText confirm = home.findViewById(R.id.edtConfirmNewPassword);
        // Three attempts run in this order. A mismatched confirmation is flagged on the confirm
        // field and leaves the server password as it was. A wrong old password only raises a
        // toast. Only the third, correct attempt changes the password on the server.
        change(home, "pass123", "secret9", "secret8");
        assertEquals("Passwords Doesn't Match", String.valueOf(confirm.getError()));
        // Server records key employees by the code without the leading E, so login E103 matches
        // empCode 103.
        assertEquals("pass123", password("103"));

        change(home, "wrong", "secret9", "secret9");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("pass123", password("103"));

        change(home, "pass123", "secret9", "secret9");
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("secret9", password("103"));
        // After a successful change, the dialog's positive button leads to the login screen, and
        // logging in again with the new password reaches NavigationMain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginScreen", host.rest().getClass().getSimpleName());
        assertEquals("NavigationMain", login("E103", "secret9").getClass().getSimpleName());
    }

    @Test
    public void logOutWarnsOfUnsyncedPunchesAndClearsTheUser() throws Exception {
        Activity home = login("E100", "pass123");
        // The first log out is cancelled with the negative button while no offline rows exist yet.
        drawer(home, R.id.txtLogOut);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.rest();
        // One offline location row is written straight into the local database, so the second log
        // out has exactly one unsynced item to warn about.
        new LocationAccess().insertOffLineLocation("2024-05-02", "100", 13.05, 80.21, "GeoTagging", "Location",
                "10:15:00", "Offline", "12", "1.3.4", "Pixel", "dev1");
        drawer(home, R.id.txtLogOut);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have 1 unsynced data in location History,data will be lost on LOG OUT",
                shadowOf(warning).getMessage());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginScreen", host.rest().getClass().getSimpleName());
        // Confirming empties the MyPref preferences, the stored employee code, the login flag and
        // the offline location rows.
        assertTrue(home.getSharedPreferences("MyPref", 0).getAll().isEmpty());
        assertEquals("", new UserAccess().getEmpCode());
        assertFalse(new UserAccess().isLogin());
        assertEquals(0, new LocationAccess().getLocationList("Offline").size());
    }

    @Test
    public void backOnHomeAsksBeforeClosingAndElsewhereReturnsHome() throws Exception {
        Activity home = login("E102", "pass123");
        // On the home content, back opens a close-app question, and declining keeps the same
        // activity in front.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close app?", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(home, host.rest());

        drawer(home, R.id.txtSettings);
        // Clearing the recorded dialogs first means the null check proves that back from Settings
        // raised no dialog, instead of finding the earlier close-app one.
        ShadowAlertDialog.reset();
        home.onBackPressed();
        host.rest();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Back from Settings puts the HomePage fragment into containerView and restores the Home
        // title.
        assertEquals("Home", ((AppCompatActivity) home).getSupportActionBar().getTitle());
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.containerView)
                instanceof HomePage);
    }

    /**
     * Performs the menu item as if it were tapped in the drawer, then settles the app. The result
     * is a new activity when the item starts one.
     */
    private Activity drawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return host.rest();
    }

    /**
     * All three fields are set before the click, so validation sees the old, new and confirm
     * values together.
     */
    private void change(Activity screen, String old, String fresh, String confirm) throws Exception {
        ((EditText) screen.findViewById(R.id.edtCurrentpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtConfirmNewPassword)).setText(confirm);
        screen.findViewById(R.id.btnChange).performClick();
        host.rest();
    }

    /**
     * Scans the employees array linearly and returns null when no record has that code, which
     * makes the caller's assertEquals fail.
     */
    private static String password(String empCode) {
        for (JsonElement e : server.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("empCode").getAsString().equals(empCode)) {
                return e.getAsJsonObject().get("password").getAsString();
            }
        }
        return null;
    }
}

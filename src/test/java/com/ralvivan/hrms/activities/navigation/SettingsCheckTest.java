/*
 * Checks the settings check that the home screen runs at login and again whenever it comes to the
 * front. An inactive employee is sent back to login, and only a newer AndroidVersion on the server
 * prompts an update. The tests edit the server's settings and employee records between starts.
 * resume clears the recorded dialogs first, so each case sees only the dialog raised by that
 * start.
 */
package com.ralvivan.hrms.activities.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.database.access.UserAccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsCheckTest extends AppTest {

    @Test
    public void inactiveEmployeeIsLoggedOutToLogin() throws Exception {
        // Employee E104 is inactive in the server data, so the login itself already ends on the
        // Access Denied dialog.
        Activity home = login("E104", "pass123");
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Access Denied", shadowOf(denied).getTitle());
        assertEquals("You are no longer an active user", shadowOf(denied).getMessage());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginScreen", host.rest().getClass().getSimpleName());
        assertFalse(new UserAccess().isLogin());
        // After this log out, MyPref still holds activeStatus as 1.
        assertEquals("1", home.getSharedPreferences("MyPref", 0).getString("activeStatus", null));
    }

    @Test
    public void onlyANewerVersionCodePromptsAnUpdateAndABlankStatusCountsAsActive() throws Exception {
        login("E101", "pass123");
        JsonObject settings = server.data().getAsJsonObject("settings");
        // Each pair is a server AndroidVersion and the dialog title it should produce. Only 35
        // prompts; 34, a blank value and a dotted value show no dialog.
        String[][] cases = {{"34", null}, {"35", "New Version Available"}, {"", null}, {"3.5", null}};
        for (String[] c : cases) {
            settings.addProperty("AndroidVersion", c[0]);
            AlertDialog dialog = resume();
            // The version string is the failure message, so a failure names its case.
            assertEquals(c[0], c[1], dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle()));
        }
        // The version goes back to 34, so any dialog after the next resume could only come from
        // the active check.
        settings.addProperty("AndroidVersion", "34");
        for (JsonElement e : server.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("empCode").getAsString().equals("101")) {
                // A blank active flag must count as active, so resuming shows no Access Denied
                // dialog.
                e.getAsJsonObject().addProperty("active", "");
            }
        }
        assertNull(resume());
    }

    /** Brings a Home screen to the front again, which runs the settings check; returns the dialog it shows. */
    private AlertDialog resume() throws Exception {
        // Without this reset, a dialog from an earlier start would be returned as if this start
        // had shown it.
        ShadowAlertDialog.reset();
        host.start(new Intent(RuntimeEnvironment.getApplication(), NavigationMain.class));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

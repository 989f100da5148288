package com.ralvivan.hrms.activities.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.database.access.EmployeeDetailsAccess;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void rightCredentialsStoreTheEmployeeAndOpenHome() throws Exception {
        Activity home = login("E101", "pass123");
        assertEquals("NavigationMain", home.getClass().getSimpleName());
        assertEquals("Ravi Kumar", new EmployeeDetailsAccess().getEmployeeDetails().get(0).getEmployee());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity screen = login("E101", "wrong");
        assertEquals("LoginScreen", screen.getClass().getSimpleName());
        assertEquals("Invalid username/password", ShadowToast.getTextOfLatestToast());
    }
}

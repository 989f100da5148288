package com.ralvivan.hrms.activities.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.database.access.UserAccess;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void launchReachesLoginOnANewInstallAndHomeOnceAUserIsStored() throws Exception {
        // login() launches the app and asserts it rests on Login; the database is then in place
        login("E102", "pass123");
        assertEquals("102", new UserAccess().getEmpCode());
        assertEquals("NavigationMain", host.launch().getClass().getSimpleName());
    }
}

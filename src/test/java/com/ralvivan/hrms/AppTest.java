package com.ralvivan.hrms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.ralvivan.stubserver.HrmsServer;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server for each test
 * class, and a host that starts the activities the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static HrmsServer server;
    protected final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HrmsServer.start(9094, BuildConfig.Url_User, BuildConfig.Url_Pass, Paths.get("stubs/seed.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches the app and logs in through the Login screen; returns the activity it rests on. */
    protected Activity login(String user, String password) throws Exception {
        Activity login = host.launch();
        assertEquals("LoginScreen", login.getClass().getSimpleName());
        ((EditText) login.findViewById(R.id.edtEmpCode)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return host.rest();
    }
}

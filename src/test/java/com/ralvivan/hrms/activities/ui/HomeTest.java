/*
 * Checks the home screen: the header texts, the profile photo finishing its load, and the birthday
 * count on the first tile after that tile's screen has been visited. It also checks that each of
 * the ten grid tiles opens its own screen. The shared tap step builds a tile from the grid's
 * adapter, performs the item click and asserts that home is finishing or destroyed. That is why a
 * new home screen must be started before each further tap.
 */
package com.ralvivan.hrms.activities.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.navigation.NavigationMain;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheEmployeeAndTodaysBirthdays() throws Exception {
        Activity home = login("E102", "pass123");
        List<String> texts = Host.texts(home.findViewById(R.id.containerView));
        assertEquals(List.of("Anita Sharma", "Sales Officer", "Version 1.3.4", "Birthdays"), texts.subList(0, 4));
        ImageButton photo = home.findViewById(R.id.user_profile_photo);
        // The photo loads off the main thread. The loop polls up to 100 times, each pass idling
        // the main looper for 50 ms and sleeping 20 ms, so it gives up after roughly 7 s.
        for (int i = 0; i < 100 && !photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("PicassoDrawable", photo.getDrawable().getClass().getSimpleName());

        // the count comes from the birthdays the Birthdays screen fetched
        Activity birthdays = tap(home, 0);
        birthdays.onBackPressed();
        home = host.rest();
        assertEquals("NavigationMain", home.getClass().getSimpleName());
        GridView grid = home.findViewById(R.id.grid_view_image_text);
        // Passing a null convertView makes the adapter build a fresh tile, so txtCount reflects
        // the count as it stands now.
        assertEquals("1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        // Fine location is granted through Robolectric's shadow of the application before any tile
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] screens = {"CelebrityHome", "MyTeamActivity", "AttendanceHome", "SalaryHome", "LocationHistory",
                "PJPHomeScreen", "EmployeeDirectory", "LeaveHome", "ApprovalsHome", "CareerHistory"};
        Activity home = login("E101", "pass123");
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], tap(home, i).getClass().getSimpleName());
            // tap leaves home finishing, so a new NavigationMain is started for the next position.
            home = host.start(new Intent(RuntimeEnvironment.getApplication(), NavigationMain.class));
        }
    }

    /**
     * The position doubles as the item id passed to performItemClick; screens[i] lists the
     * expected activity for each position.
     */
    private Activity tap(Activity home, int position) throws Exception {
        GridView grid = home.findViewById(R.id.grid_view_image_text);
        View tile = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(tile, position, 0);
        Activity screen = host.rest();
        assertTrue(home.isFinishing() || home.isDestroyed());
        return screen;
    }
}

/*
 * Checks the salary screen's two tabs, its toolbar menu, the grouped two-decimal formatting of
 * slips and structure, a slip stored only locally, and answers that arrive after a rotation. Data
 * comes from the server's JSON, and the tests change its employees and salaryMonths entries before
 * starting or syncing. The last test holds the server's lock so that pending requests stay
 * unanswered while one screen is destroyed and the next is created.
 */
package com.ralvivan.hrms.activities.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.SalaryAccess;
import com.ralvivan.hrms.model.MySalaryDetailsInfo;
import com.ralvivan.hrms.retrofit.RetrofitClient;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SalaryHomeTest extends AppTest {

    @Test
    public void slipsAndStructureWithFormattedAmountsAndSyncReloads() throws Exception {
        // The activity returned by login serves as the Intent's context.
        Activity screen = host.start(new Intent(login("E101", "pass123"), SalaryHome.class));
        TabLayout tabs = screen.findViewById(R.id.SlidingTabs);
        assertEquals("Salary", tabs.getTabAt(0).getText());
        assertEquals("Salary Structure", tabs.getTabAt(1).getText());
        // Its menu offers only what it handles: Sync, no Map, no Export.
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertEquals(2, menu.size());
        assertTrue(menu.findItem(R.id.action_Sync).isVisible());
        assertFalse(menu.findItem(R.id.action_map).isVisible());

        List<String> texts = Host.texts(screen.findViewById(R.id.viewPager));
        assertEquals(YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)), texts.get(0));
        // Amounts use comma grouping and two decimals, and 5,600.00 must appear exactly four times
        // across the pages.
        assertEquals(4, Collections.frequency(texts, "5,600.00"));
        assertTrue(texts.containsAll(Arrays.asList("Basic", "45,000.00", "540,000.00", "Professional Tax", "200.00", "2,400.00")));

        // Raising gross to 1200000 for the employee at index 1 and then syncing must rebuild the
        // structure. Basic becomes 600,000.00 monthly and 7,200,000.00 yearly, twelve times as
        // much, just as 45,000.00 and 540,000.00 before.
        server.data().getAsJsonArray("employees").get(1).getAsJsonObject().addProperty("gross", 1200000);
        shadowOf(screen).clickMenuItem(R.id.action_Sync);
        host.rest();
        texts = Host.texts(screen.findViewById(R.id.viewPager));
        assertTrue(texts.containsAll(Arrays.asList("Basic", "600,000.00", "7,200,000.00", "72,200.00")));
    }

    @Test
    public void storedSlipWithPaiseOrNoLopIsShown() throws Exception {
        Intent intent = new Intent(login("E101", "pass123"), SalaryHome.class);
        // The slip sets no LOP, so that column shows 0.00, while the paise values keep both
        // decimals, as in 41,800.50.
        MySalaryDetailsInfo slip = new MySalaryDetailsInfo();
        slip.setMonthName("March 2024");
        slip.setEmpGrosspay("42000.50");
        slip.setEmpGrossDed("200");
        slip.setEmpNetpay("41800.50");
        new SalaryAccess().insertsalary(new ArrayList<>(Arrays.asList(slip)));
        // The old count is saved, set to 0 for this start only and restored afterwards.
        int months = server.data().get("salaryMonths").getAsInt();
        server.data().addProperty("salaryMonths", 0); // the server sends no slips, so the stored one shows
        Activity screen = host.start(intent);
        server.data().addProperty("salaryMonths", months);
        assertTrue(Host.texts(screen.findViewById(R.id.viewPager)).containsAll(Arrays.asList("March 2024", "41,800.50", "200.00", "0.00", "42,000.50")));
    }

    @Test
    public void answersForAScreenRotatedAwayLeaveTheNewScreensPages() throws Exception {
        Intent intent = new Intent(login("E101", "pass123"), SalaryHome.class);
        synchronized (server) { // the screen is rotated away before its requests are answered
            Robolectric.buildActivity(SalaryHome.class, intent).setup().pause().stop().destroy();
        }
        // The old screen's calls are polled until the OkHttp dispatcher reports none running, so
        // their answers are already waiting before the new screen starts.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getInstance().callFactory();
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the answers wait on the main looper
        }
        synchronized (server) { // the new screen's own requests wait while the old answers are delivered
            ActivityController<SalaryHome> screen = Robolectric.buildActivity(SalaryHome.class, intent).setup();
            // The new screen must still fill its pages even though answers for the destroyed one
            // were delivered first.
            assertFalse(Host.texts(screen.get().findViewById(R.id.viewPager)).isEmpty());
        }
        // Settling after the lock is released lets the new screen's held requests finish.
        host.rest();
    }
}

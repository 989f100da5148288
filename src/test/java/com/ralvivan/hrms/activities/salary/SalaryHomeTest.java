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

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class SalaryHomeTest extends AppTest {

    @Test
    public void slipsAndStructureWithFormattedAmountsAndSyncReloads() throws Exception {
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
        assertEquals(4, Collections.frequency(texts, "5,600.00"));
        assertTrue(texts.containsAll(Arrays.asList("Basic", "45,000.00", "540,000.00", "Professional Tax", "200.00", "2,400.00")));

        server.data().getAsJsonArray("employees").get(1).getAsJsonObject().addProperty("gross", 1200000);
        shadowOf(screen).clickMenuItem(R.id.action_Sync);
        host.rest();
        texts = Host.texts(screen.findViewById(R.id.viewPager));
        assertTrue(texts.containsAll(Arrays.asList("Basic", "600,000.00", "7,200,000.00", "72,200.00")));
    }
}

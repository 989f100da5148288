/*
 * Checks the Attendance screen for E101 over the previous month. Each test opens the screen
 * through openLastMonth, which asserts that the month spinner lists six months with the current
 * one first, then picks index 1, a month with every day already passed. The tests then read the
 * summary figures by id and the day rows through column, which lays the RecyclerView out and
 * collects one TextView per row. Figures can be steered by editing the server's attendance object
 * before the screen opens, and offline behaviour is tested by removing the active network and
 * reopening the screen.
 */
package com.ralvivan.hrms.activities.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AttendanceHomeTest extends AppTest {

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    /** Logs in as E101, opens Attendance and picks the previous month, a whole month of days. */
    private Activity openLastMonth() throws Exception {
        // The intent's context is the activity that login rests on, and page 0 is passed as an
        // extra.
        Activity screen = host.start(new Intent(login("E101", "pass123"), AttendanceHome.class).putExtra("page", 0));
        Spinner months = screen.findViewById(R.id.spinnerMonth);
        assertEquals(6, months.getCount());
        assertEquals(YearMonth.now().format(MONTH), months.getItemAtPosition(0));
        months.setSelection(1);
        host.rest();
        return screen;
    }

    @Test
    public void showsAMonthsSummaryAndDays() throws Exception {
        Activity screen = openLastMonth();
        int days = YearMonth.now().minusMonths(1).lengthOfMonth();
        // The total is the day count with one decimal: a 30-day month gives "Total\n30.0".
        assertEquals("Total\n" + days + ".0", Host.text(screen, R.id.txtTotalDays));
        List<String> dates = column(screen, R.id.txtDate);
        assertEquals(days, dates.size());
        // The first row reads "01" and the short month name on a second line, for example
        // "01\nJan".
        assertEquals("01\n" + YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)), dates.get(0));
    }

    @Test
    public void eachSummaryFigureShowsItsDays() throws Exception {
        JsonObject attendance = server.data().getAsJsonObject("attendance");
        // These days are put in the server's data before the screen opens, so the LOP and Absent
        // figures are not zero.
        attendance.add("lopDays", numbers(7, 8, 9));
        attendance.add("absentDays", numbers(13, 14, 15));
        Activity screen = openLastMonth();
        // Each row holds a figure's label followed by the statuses its filtered rows may show.
        String[][] figures = {{"Present", "FP"}, {"Absent", "AB", "CL"}, {"LOP", "LP"}};
        int[] ids = {R.id.txtPresent, R.id.txtAbsent, R.id.txtLop};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            List<String> statuses = column(screen, R.id.txtStatus);
            assertTrue(figures[i][0], statuses.size() > 0);
            // The figure's count must equal the number of rows its filter shows; three rows give
            // "LOP\n3.0".
            assertEquals(figures[i][0] + "\n" + statuses.size() + ".0", Host.text(screen, ids[i]));
            for (String status : statuses) {
                // subList(1, ...) drops the label and keeps the allowed statuses, so Absent
                // accepts AB or CL.
                assertTrue(status, List.of(figures[i]).subList(1, figures[i].length).contains(status));
            }
        }
        screen.findViewById(R.id.txtTotalDays).performClick();
        // Tapping the total lifts the filter and shows every day of the month again.
        assertEquals(YearMonth.now().minusMonths(1).lengthOfMonth(), column(screen, R.id.txtStatus).size());
    }

    @Test
    public void offlineShowsTheStoredMonth() throws Exception {
        Activity online = openLastMonth();
        List<String> stored = column(online, R.id.txtDate);
        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a check like ConnectionDetector's reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = host.start(new Intent(online, AttendanceHome.class));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(6, ((Spinner) offline.findViewById(R.id.spinnerMonth)).getCount());
        // The offline screen shows the same dates the online visit stored.
        assertEquals(stored, column(offline, R.id.txtDate));
    }

    private static JsonArray numbers(int... days) {
        JsonArray array = new JsonArray();
        for (int day : days) {
            array.add(day);
        }
        return array;
    }

    private static List<String> column(Activity screen, int id) {
        // Every row must hold a TextView with the given id, or the cast and read fail.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Host.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}

/*
 * Opens the birthday screen as a logged-in employee and compares each visible row's name and date
 * label with the expected ones. Today's birthday reads "Today", and later ones read "DOB : " plus
 * the day and short month that inDays computes. It then checks that the same visit stored wedding
 * and joining greetings in GreetingsAccess. A second test calls GreetingsAdapter.modifyDateFormat
 * directly to check the "MM-dd" key it builds from a day/month string.
 */
package com.ralvivan.hrms.activities.birthdays;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.adapters.GreetingsAdapter;
import com.ralvivan.hrms.database.access.GreetingsAccess;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class CelebrityHomeTest extends AppTest {

    @Test
    public void celebrationsAreStoredAndTheBirthdaysShown() throws Exception {
        Activity screen = host.start(new Intent(login("E101", "pass123"), CelebrityHome.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows are keyed by the employee name in a HashMap, so the comparison ignores display
        // order, and a repeated name would overwrite the earlier row.
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.empName)).getText().toString(),
                    ((TextView) row.findViewById(R.id.empDob)).getText().toString());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Anita Sharma", "Today");
        expected.put("Ravi Kumar", "DOB : " + inDays(5));
        expected.put("Vikram Singh", "DOB : " + inDays(8));
        expected.put("Meera Nair", "DOB : " + inDays(12));
        assertEquals(expected, rows);
        // Only the first stored wedding greeting is checked by name; for joining, only the count
        // of stored greetings is checked.
        assertEquals("Ravi Kumar", new GreetingsAccess().getAllGreetingsList("Wedding", "today").get(0).getEmpName());
        assertEquals(2, new GreetingsAccess().getAllGreetingsList("Joining", "today").size());
    }

    /** The server sends zero-padded days ("05/Mar"), as the home page's own "dd/MMM" key expects. */
    @Test
    public void paddedAndUnpaddedDaysMatchToday() {
        GreetingsAdapter adapter = new GreetingsAdapter(new ArrayList<>(), "BirthDay", null);
        // Both padded and unpadded days give the same key: the month becomes its two-digit number
        // and the day is padded, so "5/Mar" becomes "03-05". A trailing year, as in "05/Mar/1990",
        // is dropped.
        assertEquals("03-05", adapter.modifyDateFormat("05/Mar"));
        assertEquals("03-05", adapter.modifyDateFormat("5/Mar"));
        assertEquals("12-22", adapter.modifyDateFormat("22/Dec"));
        assertEquals("03-05", adapter.modifyDateFormat("05/Mar/1990"));
    }

    /**
     * Formats today plus the given days as "dd/MMM" in English, so five days after 3 March gives
     * "08/Mar", the text that follows "DOB : " in a row.
     */
    private static String inDays(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MMM", Locale.ENGLISH));
    }
}

/*
 * Opens the career history screen as an employee and reads every text in its list through
 * Host.texts. It checks that growth events come newest first, each with its date as dd-MM-yyyy, a
 * "Type : " label, the designation, and labelled grade, location and CTC values. Expected dates
 * are computed from today, so they match the offsets the test server uses for its events.
 */
package com.ralvivan.hrms.activities.growth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets all three growth rows lay out, since Host.texts sees only attached views.
 */
@Config(qualifiers = "h2000dp")
public class CareerHistoryTest extends AppTest {

    @Test
    public void growthRowsNewestFirst() throws Exception {
        Activity screen = host.start(new Intent(login("E101", "pass123"), CareerHistory.class));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // The labels keep their two trailing spaces ("Grade  "), so they must match the screen
        // text exactly.
        assertEquals(Arrays.asList(
                LocalDate.now().minusYears(3).minusDays(10).format(day), "Type : Promotion", "Regional Sales Manager",
                "Grade  ", "M2", "Location  ", "Chennai", "CTC  ", "1080000",
                LocalDate.now().minusYears(6).format(day), "Type : Increment", "Sales Officer",
                "Grade  ", "S3", "Location  ", "Madurai", "CTC  ", "540000",
                LocalDate.now().plusDays(2).minusYears(9).format(day), "Type : Joining", "Sales Officer",
                "Grade  ", "S2", "Location  ", "Madurai", "CTC  ", "420000"),
                Host.texts(screen.findViewById(R.id.recyclerView)));
    }
}

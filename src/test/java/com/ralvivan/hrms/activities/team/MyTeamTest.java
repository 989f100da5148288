/*
 * Drives the team screens through Robolectric. It logs in, opens the member list, follows a
 * member's row into a punch details screen, and moves that screen's date back one and then two
 * days through its date picker. It also follows a "View ... Team" link into another manager's
 * team. After each click, host.rest() supplies the activity the test inspects next. The tall
 * h2000dp screen matters because RecyclerView only creates child views for rows that fit on
 * screen, and getChildAt and getChildCount see nothing else.
 */
package com.ralvivan.hrms.activities.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h2000dp")
public class MyTeamTest extends AppTest {

    @Test
    public void aMembersPunchesForAPickedDate() throws Exception {
        Activity team = host.start(new Intent(login("E101", "pass123"), MyTeamActivity.class));
        RecyclerView members = team.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Anita Sharma", "Vikram Singh"), names(members));
        // Clicking the first row's location layout opens the details screen for that member.
        members.getChildAt(0).findViewById(R.id.locationDetailsLayout).performClick();
        Activity details = host.rest();
        assertEquals("Anita Sharma", ((MyTeamDetails) details).getSupportActionBar().getTitle());
        // Host.texts flattens the list in display order. Each punch group has a header, then each
        // punch shows a number, status, time and address. The mobile group lists its later punch
        // first, numbered 2 and then 1.
        assertEquals(Arrays.asList("Punching (Reader)", "1", "Checked In", "09:02 AM", "Eastern Office, T Nagar, Chennai",
                "Punching (Mobile GPS)", "2", "Location Marked", "01:15 PM", "Lakshmi Stores, Nungambakkam, Chennai",
                "1", "Location Marked", "11:30 AM", "Sri Traders, Vadapalani, Chennai"), Host.texts(details.findViewById(R.id.recycler_view)));

        // Yesterday's punches replace today's: a single mobile group with the check-out row above
        // the check-in row.
        pickDate(details, LocalDate.now().minusDays(1));
        View list = details.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Punching (Mobile GPS)", "2", "Checked Out", "06:05 PM", "Eastern Office, T Nagar, Chennai",
                "1", "Checked In", "09:10 AM", "Eastern Office, T Nagar, Chennai"), Host.texts(list));

        // A day without punches: an opaque empty view covers the list and its old rows.
        pickDate(details, LocalDate.now().minusDays(2));
        View empty = details.findViewById(R.id.ll_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Equal edges on all four sides show that the empty view occupies exactly the list's
        // bounds.
        assertEquals(Arrays.asList(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()),
                Arrays.asList(empty.getLeft(), empty.getTop(), empty.getRight(), empty.getBottom()));
        assertEquals(PixelFormat.OPAQUE, empty.getBackground().getOpacity());
    }

    /**
     * Opens the picker through txtDate, sets the date on the newest dialog and confirms it. The
     * rest() call lets the screen finish reloading before the caller reads it.
     */
    private void pickDate(Activity details, LocalDate date) throws Exception {
        details.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (LocalDate month 3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.rest();
    }

    @Test
    public void aTeamLinkOpensThatMembersTeam() throws Exception {
        Activity team = host.start(new Intent(login("E100", "pass123"), MyTeamActivity.class));
        RecyclerView members = team.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList("Ravi Kumar", "Deepa Menon"), names(members));
        View deepasLink = members.getChildAt(1).findViewById(R.id.authorityLayout);
        // The second member's team link is not shown at all, while the first member's link names a
        // count of 2.
        assertFalse(deepasLink.isShown());
        TextView ravisLink = members.getChildAt(0).findViewById(R.id.txtMemberCount);
        assertEquals("View Ravi Kumar's Team (2)", ravisLink.getText().toString());
        ((View) ravisLink.getParent()).performClick();
        Activity authority = host.rest();
        assertEquals("Ravi Kumar's Team", ((AuthorityTeamActivity) authority).getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Anita Sharma", "Vikram Singh"), names(authority.findViewById(R.id.my_recycler_view)));
    }

    /**
     * Collects the empName text of each laid-out child, in child order, so rows not laid out are
     * missing from the result.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.empName)).getText().toString());
        }
        return names;
    }
}

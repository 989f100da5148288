/*
 * Exercises the leave screens against the test server. It covers the leave home's summary and
 * per-type balance cards, its four action buttons, showing stored balances when offline, the leave
 * and on-duty status lists, and both application forms. For the forms it checks the day count, the
 * validation toasts and error texts, and the JSON body each accepted submission appends to the
 * server's "applications" array. Tests log in as different employees whose fixtures differ. Small
 * helpers click a view, set a date or spinner position and let the host run pending work before
 * text is read back. Every expected date is an offset from TODAY.
 */
package com.ralvivan.hrms.activities.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.applications.leave_application.LeaveApplication;
import com.ralvivan.hrms.activities.leave.applications.leave_application.LeaveApplicationStatus;
import com.ralvivan.hrms.activities.leave.applications.onduty_application.OndutyApplication;
import com.ralvivan.hrms.activities.leave.applications.onduty_application.OndutyApplicationStatus;
import com.ralvivan.hrms.database.access.LeaveAccess;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppTest {

    /**
     * All picked and expected dates are offsets from this one value, so the pickDate and row
     * helpers agree on the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** A fresh install: the splash screen copies the database asset again, with an empty leave store. */
    @Before
    public void freshInstall() {
        // File.delete returns false and throws nothing when the file is absent, so this also works
        // before the first install.
        new File("/data/data/com.ralvivan.hrms/databases/eastern_hrms.sqlite").delete();
    }

    @Test
    public void leaveHomeStoresAndShowsTheBalancesAndItsMenuOpensTheFourScreens() throws Exception {
        Activity leave = leaveHome("E102");
        // lncontainer1 holds type and closing-balance pairs, while lncontainer holds one card per
        // type, in a different order, with opening, taken, applied and closing values.
        assertEquals(Arrays.asList("Earned Leave", "15.0", "Casual Leave", "10.0", "Sick Leave", "8.0"),
                Host.texts(leave.findViewById(R.id.lncontainer1)));
        // Closing is opening less taken (Casual 12.0 - 2.0 = 10.0); the 1.5 Sick Leave days
        // applied do not lower its closing 8.0.
        assertEquals(Arrays.asList(
                "Casual Leave", "LeaveOpening : 12.0", "Taken : 2.0", "LeaveApplied : 0.0", "LeaveClosing : 10.0",
                "Sick Leave", "LeaveOpening : 8.0", "Taken : 0.0", "LeaveApplied : 1.5", "LeaveClosing : 8.0",
                "Earned Leave", "LeaveOpening : 15.0", "Taken : 0.0", "LeaveApplied : 0.0", "LeaveClosing : 15.0"),
                Host.texts(leave.findViewById(R.id.lncontainer)));
        // One stored balance row for each of the three leave types.
        assertEquals(3, new LeaveAccess().getLeaveBalance().size());

        // The two arrays pair by index: each button must open the screen at the same position.
        int[] fabs = {R.id.fabLeaveApplication, R.id.fabLeaveStatus, R.id.fabOndutyApplication, R.id.fabOndutyStatus};
        Class<?>[] screens = {LeaveApplication.class, LeaveApplicationStatus.class, OndutyApplication.class, OndutyApplicationStatus.class};
        for (int i = 0; i < fabs.length; i++) {
            leave.findViewById(fabs[i]).performClick();
            Activity screen = host.rest();
            assertEquals(screens[i], screen.getClass());
            // Going back must return to LeaveHome, and that new activity is the one clicked on the
            // next pass.
            screen.onBackPressed();
            leave = host.rest();
            assertEquals(LeaveHome.class, leave.getClass());
        }
    }

    @Test
    public void offlineLeaveHomeShowsTheStoreOrTheNoDataView() throws Exception {
        Activity home = login("E103", "pass123");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the online visit below can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity leave = host.start(new Intent(home, LeaveHome.class));
        // With no network and nothing stored yet, the card container holds only "No data" and the
        // summary container is empty.
        assertEquals(Arrays.asList("No data"), Host.texts(leave.findViewById(R.id.lncontainer)));
        assertEquals(0, ((ViewGroup) leave.findViewById(R.id.lncontainer1)).getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // An online visit fetches and stores the balances; its whole window text is the reference
        // for the offline visit.
        List<String> fetched = Host.texts(host.start(new Intent(home, LeaveHome.class)).getWindow().getDecorView());
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline again, the screen must rebuild exactly the same texts from the store alone.
        leave = host.start(new Intent(home, LeaveHome.class));
        assertEquals(fetched, Host.texts(leave.getWindow().getDecorView()));
        assertEquals(Arrays.asList("Casual Leave", "12.0"), Host.texts(((ViewGroup) leave.findViewById(R.id.lncontainer1)).getChildAt(1)));
    }

    @Test
    public void statusScreensListTheApplicationsWithDatesTypeDaysAndStatus() throws Exception {
        Activity home = login("E102", "pass123");
        Activity status = host.start(new Intent(home, LeaveApplicationStatus.class));
        // row takes day offsets from TODAY: this Sick Leave runs from today+3 to today+4 for 1.5
        // days and was applied two days ago.
        assertEquals(Arrays.asList(
                row("Sick Leave", "Pending", 3, 4, "1.5", -2, "Medical check-up"),
                row("Casual Leave", "Approved", -20, -19, "2", -22, "Family function")), rows(status));
        status = host.start(new Intent(home, OndutyApplicationStatus.class));
        assertEquals(Arrays.asList(row("On Duty", "Approved", -10, -10, "1", -12, "Distributor meet at Tambaram")), rows(status));
        RecyclerView list = status.findViewById(R.id.recyclerView);
        // Measuring and laying out the list at 100 pixels tall gives it a size, so scrollBy can
        // move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        list.scrollBy(0, 30);
        // Scrolling the list down 30 pixels moves the toolbar up by the same 30 pixels.
        assertEquals(-30f, status.findViewById(R.id.toolbar).getTranslationY(), 0);

        // Code "13" is the one the on-duty form sends, so this entry belongs in the on-duty list.
        JsonObject undated = new JsonObject(); // a request the server sends without its dates
        undated.addProperty("empCode", "102");
        undated.addProperty("leaveCode", "13");
        undated.add("dates", new JsonArray());
        server.data().getAsJsonArray("applications").add(undated);
        status = host.start(new Intent(home, OndutyApplicationStatus.class));
        // With an empty dates array, the row shows blank dates around "   to   ", zero days, an
        // empty DOA and "Rejected", and it is listed first.
        assertEquals(Arrays.asList("On Duty", "Rejected", "   to   ", "Days : 0", "DOA : "), rows(status).get(0));
    }

    @Test
    @Config(qualifiers = "fr")
    public void applyingLeaveSendsTheApplicationAndLowersTheBalanceTheAppShows() throws Exception {
        Activity leave = leaveHome("E101");
        // E101 starts with 11.0 Casual Leave in the store.
        assertEquals(11.0, new LeaveAccess().getLeaveBalanceInfo("Casual Leave"), 0);
        leave.findViewById(R.id.fabLeaveApplication).performClick();
        Activity form = host.rest();
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinnerFromStatus)).getCount());
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinnerToStatus)).getCount());
        // The phone field is already filled with the employee's number when the form opens.
        assertEquals("9840000101", Host.text(form, R.id.edtLeavePhone));

        pickDate(form, R.id.edtFromDate, 20);
        pickDate(form, R.id.edtToDate, 22);
        // Both ends count: today+20 to today+22 is three days.
        assertEquals("3.0", Host.text(form, R.id.txtNoofLeaves));
        Spinner types = form.findViewById(R.id.spinner_type_of_leave);
        assertEquals("[Select Leave Type, Casual Leave, Sick Leave, Earned Leave, loss of pay]", items(types));
        // The session choices at positions 2 and 1 take half a day off each end, lowering 3.0 to
        // 2.0.
        select(form, R.id.spinnerFromStatus, 2);
        select(form, R.id.spinnerToStatus, 1);
        select(form, R.id.spinner_type_of_leave, 1);
        assertEquals("2.0", Host.text(form, R.id.txtNoofLeaves));
        fill(form, "Wedding", "Suresh", "Chennai", "Back on Monday");
        form.findViewById(R.id.btnSubmit).performClick();

        Activity status = host.rest();
        assertTrue(ShadowToast.showedToast("Leave Application saved successfully"));
        assertEquals(LeaveApplicationStatus.class, status.getClass());
        assertEquals(row("Casual Leave", "Pending", 20, 22, "2", 0, "Wedding"), rows(status).get(0));
        // Each session field sent is one more than its spinner position (2 gives "3", 1 gives
        // "2"), and Casual Leave at position 1 goes as leaveCode "1".
        JsonObject sent = last("applications");
        assertEquals(Arrays.asList("1", "3", "2", "Chennai", "9840000101", "Suresh", "Back on Monday"), Arrays.asList(sent.get("leaveCode").getAsString(),
                sent.get("fdhs").getAsString(), sent.get("ldhs").getAsString(), sent.get("address").getAsString(),
                sent.get("phone").getAsString(), sent.get("handover").getAsString(), sent.get("remarks").getAsString()));

        status.onBackPressed();
        leave = host.rest();
        assertEquals(LeaveHome.class, leave.getClass());
        // The card shows 2.0 applied, and its closing 11.0 is still opening 12.0 less taken 1.0.
        assertEquals(Arrays.asList("Casual Leave", "LeaveOpening : 12.0", "Taken : 1.0", "LeaveApplied : 2.0", "LeaveClosing : 11.0"),
                Host.texts(((ViewGroup) leave.findViewById(R.id.lncontainer)).getChildAt(0)));
        // The stored balance, by contrast, drops by the 2.0 days applied, from 11.0 to 9.0.
        assertEquals(9.0, new LeaveAccess().getLeaveBalanceInfo("Casual Leave"), 0);
    }

    @Test
    public void ondutyApplicationIsSentAndOpensTheOndutyStatus() throws Exception {
        Activity home = login("E103", "pass123");
        Activity form = host.start(new Intent(home, OndutyApplication.class));
        // Address and remarks are left empty, and the server later receives "No Address" and "No
        // Remarks".
        fill(form, "Dealer meet", "Ravi", "", "");
        assertEquals("Select Dates", submit(form));
        pickDate(form, R.id.edtFromDate, 30);
        pickDate(form, R.id.edtToDate, 31);
        // today+30 to today+31 counts two days.
        assertEquals("2.0", Host.text(form, R.id.txtNoofLeaves));
        // A reversed range is refused; once corrected, a cancelled From dialog aside, it submits as it is.
        pickDate(form, R.id.edtToDate, 28);
        // A To date of today+28, before the From date of today+30, is refused only when the form
        // is submitted.
        assertEquals("FromDate should be smaller than ToDate", submit(form));
        form.findViewById(R.id.edtFromDate).performClick();
        // Cancelling the From picker keeps today+30 as the From date.
        ShadowDialog.getLatestDialog().cancel();
        pickDate(form, R.id.edtToDate, 31);
        assertEquals("2.0", Host.text(form, R.id.txtNoofLeaves));
        form.findViewById(R.id.btnSubmit).performClick();

        Activity status = host.rest();
        assertTrue(ShadowToast.showedToast("On Duty Application saved successfully"));
        assertEquals(OndutyApplicationStatus.class, status.getClass());
        assertEquals(row("On Duty", "Pending", 30, 31, "2", 0, "Dealer meet"), rows(status).get(0));
        // The on-duty body carries code "13", the day count "2.0" and session "1" for its first
        // day.
        assertEquals(Arrays.asList("13", "2.0", "1", "No Address", "No Remarks"), Arrays.asList(last("applications").get("leaveCode").getAsString(),
                last("applications").get("noDays").getAsString(), last("applications").get("fdhs").getAsString(),
                last("applications").get("address").getAsString(), last("applications").get("remarks").getAsString()));
    }

    @Test
    public void daysCountBothEndsLessHalfDaySessionsAndRefuseAReversedRange() throws Exception {
        Activity home = login("E100", "pass123");
        Activity form = host.start(new Intent(home, LeaveApplication.class));
        pickDate(form, R.id.edtFromDate, 5);
        // A From date alone counts one day, and the To session spinner stays hidden.
        assertEquals("1.0", Host.text(form, R.id.txtNoofLeaves));
        assertEquals(View.INVISIBLE, form.findViewById(R.id.spinnerToStatus).getVisibility());
        select(form, R.id.spinnerFromStatus, 1);
        // The From session at position 1 halves that single day to 0.5.
        assertEquals("0.5", Host.text(form, R.id.txtNoofLeaves));

        select(form, R.id.spinner_type_of_leave, 1);
        // A To date before the From date (today+3 against today+5) marks "Invalid Dates" and shows
        // the toast at once, without a submit.
        pickDate(form, R.id.edtToDate, 3);
        assertEquals("Invalid Dates", Host.text(form, R.id.txtErrorInfo));
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtErrorInfo).getVisibility());
        assertEquals("FromDate should be smaller than ToDate", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.edtToDate, 4);
        // After that rejected pick, submit again asks for dates.
        assertEquals("Select Dates", submit(form));
    }

    @Test
    public void balanceCheckAndValidationRefuseEachCaseWithItsMessage() throws Exception {
        // Opening leave home first stores E103's balances, which the form then checks against; the
        // form is started from the application context.
        leaveHome("E103");
        Activity form = host.start(new Intent(RuntimeEnvironment.getApplication(), LeaveApplication.class));
        // The count of applications already on the server lets the end of the test check that no
        // refused submit was sent.
        int sent = server.data().getAsJsonArray("applications").size();
        assertEquals("Select Dates", submit(form));

        // today+40 to today+49 is ten days.
        pickDate(form, R.id.edtFromDate, 40);
        pickDate(form, R.id.edtToDate, 49);
        assertEquals("Select Leave Type", submit(form));

        // Position 2 has too little balance for ten days: the error text shows, the day count
        // hides, and submit answers "Select valid leave type".
        select(form, R.id.spinner_type_of_leave, 2);
        assertEquals("Insufficient Leave", Host.text(form, R.id.txtErrorInfo));
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtErrorInfo).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.txtNoofLeaves).getVisibility());
        fill(form, "Trip", "Ravi", "", "");
        assertEquals("Select valid leave type", submit(form));
        // Position 4 clears the error and shows the ten days again.
        select(form, R.id.spinner_type_of_leave, 4);
        assertEquals(View.GONE, form.findViewById(R.id.txtErrorInfo).getVisibility());
        assertEquals("10.0", Host.text(form, R.id.txtNoofLeaves));
        // today+38 is before the From date of today+40, so submit refuses the range.
        pickDate(form, R.id.edtToDate, 38);
        assertEquals("FromDate should be smaller than ToDate", submit(form));
        pickDate(form, R.id.edtToDate, 49);

        // Position 1 also covers ten days, so no error shows.
        select(form, R.id.spinner_type_of_leave, 1);
        assertEquals(View.GONE, form.findViewById(R.id.txtErrorInfo).getVisibility());
        assertEquals("10.0", Host.text(form, R.id.txtNoofLeaves));
        // Each required field is emptied in turn: submit shows no toast, the field shows its
        // error, and the field is refilled so that the next case tests one field only.
        int[] required = {R.id.edtReason, R.id.edtWorkHandover, R.id.edtLeavePhone};
        for (int id : required) {
            ((EditText) form.findViewById(id)).setText("");
            assertNull(submit(form));
            assertEquals("FIELD CANNOT BE EMPTY", ((EditText) form.findViewById(id)).getError().toString());
            ((EditText) form.findViewById(id)).setText("x");
        }
        // No refused submit added anything to the server's applications.
        assertEquals(sent, server.data().getAsJsonArray("applications").size());
    }

    private Activity leaveHome(String user) throws Exception {
        Activity home = login(user, "pass123");
        return host.start(new Intent(home, LeaveHome.class));
    }


    /**
     * Returns the spinner's items in List.toString form, such as "[a, b]".
     */
    private static String items(Spinner s) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) items.add(String.valueOf(s.getItemAtPosition(i)));
        return items.toString();
    }

    /**
     * Returns the last object in the named server array; an empty array makes get throw.
     */
    private static JsonObject last(String list) {
        return server.data().getAsJsonArray(list).get(server.data().getAsJsonArray(list).size() - 1).getAsJsonObject();
    }

    /**
     * Sets the four free-text fields; the phone field is left as it is.
     */
    private static void fill(Activity form, String reason, String handover, String address, String remarks) {
        ((EditText) form.findViewById(R.id.edtReason)).setText(reason);
        ((EditText) form.findViewById(R.id.edtWorkHandover)).setText(handover);
        ((EditText) form.findViewById(R.id.edtLeaveAddress)).setText(address);
        ((EditText) form.findViewById(R.id.edtRemarks)).setText(remarks);
    }

    /** Clicks submit and returns the toast it shows, or null. */
    private String submit(Activity form) throws Exception {
        // Clearing earlier toasts first means a null result shows that this click showed no toast.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        host.rest();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a date field and sets today plus the given days in the date dialog. */
    private void pickDate(Activity form, int field, int days) throws Exception {
        LocalDate d = TODAY.plusDays(days);
        form.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so LocalDate's month value is lowered by one.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.rest();
    }

    private void select(Activity form, int spinner, int position) throws Exception {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        host.rest();
    }

    /**
     * Builds one expected status row; for example, offsets 3, 4 and -2 give "today+3   to
     * today+4" and a DOA of two days ago, each formatted as dd-MM-yyyy.
     */
    private static List<String> row(String type, String status, int from, int to, String days, int doa, String reason) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        return Arrays.asList(type, status, TODAY.plusDays(from).format(f) + "   to   " + TODAY.plusDays(to).format(f),
                "Days : " + days, "DOA : " + TODAY.plusDays(doa).format(f), reason);
    }

    private static List<List<String>> rows(Activity status) {
        RecyclerView list = status.findViewById(R.id.recyclerView);
        // Laying the list out first makes its rows exist as child views, so they can be read.
        Host.layout(list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(Host.texts(list.getChildAt(i)));
        return rows;
    }
}

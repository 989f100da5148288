/*
 * Drives the approval screens end to end, logged in as an approver. Each test goes from
 * ApprovalsHome's grid through a pending list, its details screen and the save screen, submits,
 * confirms the dialog, and then checks the toast, the screen the app rests on, or the records in
 * server.data() directly. The helpers chain in that order: approvals logs in and opens the home
 * grid, tap picks a grid cell, row picks a list entry, and confirm presses the dialog's positive
 * button. Each helper returns host.rest(), which is whatever activity the app settles on. Tests
 * also edit server.data() before syncing, to create or remove pending work.
 */
package com.ralvivan.hrms.activities.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.leave.applications.leave_application.LeaveApplicationStatus;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ApprovalsTest extends AppTest {

    @Test
    public void leaveApprovalSavesEachDateAndTheApplicantSeesTheDecision() throws Exception {
        // Relies on the seed data giving E101 a pending leave from Anita Sharma.
        Activity list = tap(approvals("E101"), "Leave Approval");
        Activity details = row(list, "Anita Sharma");
        assertEquals("LeaveApprovalDetails", details.getClass().getSimpleName());
        List<String> head = Host.texts(details.getWindow().getDecorView());
        // containsAll ignores order and position, so each value only has to appear somewhere among
        // the visible texts. The full list goes into the failure message.
        assertTrue(head.toString(), head.containsAll(List.of("Sick Leave", "Anita Sharma", "1.5", "Medical check-up")));

        details.findViewById(R.id.btnNext).performClick();
        Activity save = host.rest();
        assertEquals("LeaveSaveDetails", save.getClass().getSimpleName());
        ListView dates = save.findViewById(R.id.list_view);
        // Each date of the application is one row, so this application spans two dates.
        assertEquals(2, dates.getCount());
        // The header checkbox selects every date at once, and its label flips to the opposite
        // action.
        save.findViewById(R.id.checkbox).performClick();
        assertEquals("Deselect All", ((TextView) save.findViewById(R.id.selectText)).getText().toString());
        ((EditText) save.findViewById(R.id.edtComments)).setText("Get well soon");
        save.findViewById(R.id.btnSubmit).performClick();
        // With every date chosen, the dialog mentions no rejected dates.
        list = confirm("You have selected all the dates for Approval");

        assertEquals("Leave approval saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("LeaveApproval", list.getClass().getSimpleName());
        View rows = list.findViewById(R.id.recyclerView);
        Host.layout(rows);
        // Host.layout creates the rows before their texts are read. The decided application is no
        // longer pending, so its applicant drops out of the list.
        assertFalse(Host.texts(rows).contains("Anita Sharma"));

        RuntimeEnvironment.getApplication().deleteDatabase("eastern_hrms.sqlite"); // a fresh start shows Login again
        login("E102", "pass123");
        // Opens the status screen directly by intent rather than through the app's menus.
        Activity status = host.start(new Intent(RuntimeEnvironment.getApplication(), LeaveApplicationStatus.class));
        List<String> sick = Host.texts(Host.row(status, "Medical check-up"));
        assertTrue(sick.toString(), sick.contains("Approved"));
    }

    @Test
    public void ondutyApprovalSavesAndTheEmptiedListShowsItsEmptyView() throws Exception {
        Activity list = tap(approvals("E101"), "On Duty Approval");
        Activity details = row(list, "Vikram Singh");
        assertEquals("OndutyApprovalDetails", details.getClass().getSimpleName());
        assertTrue(Host.texts(details.getWindow().getDecorView()).containsAll(List.of("On Duty", "Market visit at Arcot")));

        details.findViewById(R.id.btnNext).performClick();
        Activity save = host.rest();
        assertEquals("OndutySaveDetails", save.getClass().getSimpleName());
        assertEquals(1, ((ListView) save.findViewById(R.id.list_view)).getCount());
        save.findViewById(R.id.checkbox).performClick();
        save.findViewById(R.id.btnSubmit).performClick();
        list = confirm("You have selected all the dates for Approval");

        assertEquals("On Duty approval saved successfully", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the save screen, which leaves the list on top.
        assertTrue(save.isFinishing());
        assertEquals("OndutyApproval", list.getClass().getSimpleName());
        // The empty view shows because the one pending on-duty entry was just decided.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty_view).getVisibility());
        // Leave code 13 is what pendingFromDeepa uses for on-duty entries, and its single date is
        // now A.
        assertEquals("A", status(application("103", "13"), 0));
    }

    @Test
    public void approveSendsTheCheckedDatesApprovedAndTheOthersRejected() throws Exception {
        Activity save = saveScreen("E101", "Vikram Singh");
        ListView dates = save.findViewById(R.id.list_view);
        assertEquals(3, dates.getCount());
        save.findViewById(R.id.btnSubmit).performClick();
        // Submitting with nothing checked stops at a toast; no dialog opens.
        assertEquals("Select Atleast One item", ShadowToast.getTextOfLatestToast());

        TextView label = save.findViewById(R.id.selectText);
        save.findViewById(R.id.checkbox).performClick();
        // Two header clicks select all and then clear all, so nothing is checked again.
        save.findViewById(R.id.checkbox).performClick();
        assertEquals("Select All", label.getText().toString());
        save.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Atleast One item", ShadowToast.getTextOfLatestToast());

        Host.layout(dates);
        // The ListView has no row views until it is laid out. Checking row 0 selects the first of
        // the three dates only.
        dates.getChildAt(0).findViewById(R.id.checkbox).performClick();
        ((EditText) save.findViewById(R.id.edtComments)).setText("First day only");
        save.findViewById(R.id.btnSubmit).performClick();
        confirm("You have selected 1 out of 3 dates for Approval. Unseleted dates will be marked as Rejected");

        JsonObject leave = application("103", "3");
        // The checked first date becomes A and the unchecked two become R, which reads "ARR".
        assertEquals("ARR", status(leave, 0) + status(leave, 1) + status(leave, 2));
        assertEquals("First day only", leave.get("comments").getAsString());
        // The approver is stored as "101", the logged-in user E101 without its letter.
        assertEquals("101", leave.get("approver").getAsString());
    }

    @Test
    public void rejectSendsEveryDateRejectedOnceOneIsChecked() throws Exception {
        Activity save = saveScreen("E100", "Ravi Kumar");
        ListView dates = save.findViewById(R.id.list_view);
        assertEquals(2, dates.getCount());
        save.findViewById(R.id.btnCancel).performClick();
        // Reject also needs at least one checked date before it asks anything.
        assertEquals("Select Atleast One item", ShadowToast.getTextOfLatestToast());

        Host.layout(dates);
        // Only the second date is checked, yet the dialog and the stored record reject both dates.
        dates.getChildAt(1).findViewById(R.id.checkbox).performClick();
        save.findViewById(R.id.btnCancel).performClick();
        confirm("All 2 dates will be Rejected");

        JsonObject leave = application("101", "3");
        assertEquals("RR", status(leave, 0) + status(leave, 1));
        // An empty comment box is sent as "No Comments".
        assertEquals("No Comments", leave.get("comments").getAsString());
    }

    @Test
    public void approvalsHomeOpensEachListWhoseEmptyViewAndSyncWork() throws Exception {
        Activity approvals = approvals("E102");
        // After login, employee 104 is made to report to E102, so work that pendingFromDeepa adds
        // later becomes E102's to approve.
        for (JsonElement e : server.data().getAsJsonArray("employees")) {
            if (e.getAsJsonObject().get("empCode").getAsString().equals("104")) {
                e.getAsJsonObject().addProperty("reportingTo", "102");
            }
        }
        // Each pair is a grid label and the simple class name of the list it should open.
        String[][] cells = {{"Leave Approval", "LeaveApproval"}, {"On Duty Approval", "OndutyApproval"},
                {"PJP Approval", "PJPApprovalListActivity"}};
        for (String[] cell : cells) {
            Activity list = tap(approvals, cell[0]);
            assertEquals(cell[1], list.getClass().getSimpleName());
            // The list starts empty because nothing is pending for E102 until the next line adds
            // it.
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_empty_view).getVisibility());
            pendingFromDeepa(cell[0]);
            // Sync fetches again from the server, which now holds the added item.
            shadowOf(list).clickMenuItem(R.id.action_Sync);
            host.rest();
            assertEquals(View.GONE, list.findViewById(R.id.rl_empty_view).getVisibility());
            Host.row(list, "Deepa Menon");
            if (cell[0].startsWith("On Duty")) {
                JsonArray apps = server.data().getAsJsonArray("applications");
                // add appends at the end, so this removes the on-duty item just added. The next
                // sync must then leave no rows.
                apps.remove(apps.size() - 1);
                shadowOf(list).clickMenuItem(R.id.action_Sync);
                host.rest();
                assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount());
            }
            // host.rest sees the list finishing, destroys it and resumes ApprovalsHome beneath it.
            list.onBackPressed();
            approvals = host.rest();
            assertEquals("ApprovalsHome", approvals.getClass().getSimpleName());
        }
    }

    /** Server state: something of E104's (now reporting to E102) waits for approval. */
    private static void pendingFromDeepa(String cell) {
        LocalDate today = LocalDate.now();
        JsonObject item = new JsonObject();
        item.addProperty("empCode", "104");
        if (cell.startsWith("PJP")) {
            // The month code is the years since 2000 times 12 plus the month: March 2025 gives 25
            // * 12 + 3 = 303.
            item.addProperty("code", (today.getYear() - 2000) * 12 + today.getMonthValue());
            item.addProperty("status", "Submitted");
            server.data().getAsJsonArray("pjpMonths").add(item);
            return;
        }
        JsonObject day = new JsonObject();
        day.addProperty("date", today.toString());
        day.addProperty("session", "1");
        // The single date for today starts as P, unlike the A or R that a decision writes.
        day.addProperty("status", "P");
        // Leave Approval gets leave code 1; every other non-PJP cell, here On Duty, gets 13.
        item.addProperty("leaveCode", cell.startsWith("Leave") ? "1" : "13");
        item.addProperty("from", today.toString());
        item.addProperty("to", today.toString());
        item.add("dates", new JsonArray());
        item.getAsJsonArray("dates").add(day);
        server.data().getAsJsonArray("applications").add(item);
    }

    /** The server's record of emp's application of that leave type. */
    private static JsonObject application(String emp, String leaveCode) {
        // Returns the first record that matches both fields.
        for (JsonElement e : server.data().getAsJsonArray("applications")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("empCode").getAsString().equals(emp) && a.get("leaveCode").getAsString().equals(leaveCode)) {
                return a;
            }
        }
        throw new AssertionError("no application");
    }

    private static String status(JsonObject application, int day) {
        // day indexes the record's dates array in stored order.
        return application.getAsJsonArray("dates").get(day).getAsJsonObject().get("status").getAsString();
    }

    /** Opens LeaveSaveDetails for the employee's pending leave, as user. */
    private Activity saveScreen(String user, String employee) throws Exception {
        Activity details = row(tap(approvals(user), "Leave Approval"), employee);
        details.findViewById(R.id.btnNext).performClick();
        return host.rest();
    }

    private Activity approvals(String user) throws Exception {
        // Every user in these tests logs in with the same password.
        login(user, "pass123");
        return host.start(new Intent(RuntimeEnvironment.getApplication(), ApprovalsHome.class));
    }

    /** Taps the grid cell with the label. */
    private Activity tap(Activity screen, String label) throws Exception {
        GridView grid = screen.findViewById(R.id.grid_view);
        // The loop does not stop at the first match, so a repeated label would be clicked once per
        // cell.
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(grid.getItemAtPosition(i))) {
                // Passes a null view, with the position also used as the item id.
                grid.performItemClick(null, i, i);
            }
        }
        return host.rest();
    }

    /** Taps the first row of the screen's list that shows the text. */
    private Activity row(Activity screen, String text) throws Exception {
        Host.row(screen, text).performClick();
        return host.rest();
    }

    /** Checks the latest dialog's message and presses Confirm. */
    private Activity confirm(String message) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must match exactly, counts and spelling included.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return host.rest();
    }
}

/*
 * Exercises the monthly PJP screens: the home list of months and days, the entry screen that adds
 * or edits one day's plan, submitting a month, and an approver's list and details. Each test logs
 * in and starts a screen by Intent. It then reads rows and fields through the Host helpers and
 * checks results both on screen and in the server's pjpPlans and pjpMonths arrays. month formats a
 * month relative to now the way spinners and rows show it. row clicks the row holding a text and
 * returns the next screen. ok checks an outcome dialog's title and confirms it.
 */
package com.ralvivan.hrms.activities.pjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PjpTest extends AppTest {

    @Test
    public void homeLoadsTheMonthsAndShowsThePickedMonthsStatusAndDays() throws Exception {
        Activity home = pjpHome("E102");
        Spinner months = home.findViewById(R.id.spinner_type_of_Month);
        // Four months are offered and the current one is selected first. With no plan it reads Not
        // Submitted and has one row per day of the month.
        assertEquals(4, months.getCount());
        assertEquals(month(0), months.getSelectedItem().toString());
        assertEquals("Not Submitted", Host.text(home, R.id.txtStatus));
        assertEquals(YearMonth.now().lengthOfMonth(), ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Position 2 holds last month, whose seeded plan is Approved with a 200 total and an Adyar
        // row. The No Data lookup shows that days without a plan are still listed.
        months.setSelection(2);
        host.rest();
        assertEquals(month(-1), months.getSelectedItem().toString());
        assertEquals("Approved", Host.text(home, R.id.txtStatus));
        assertEquals("200", Host.text(home, R.id.txtTotalExpense));
        assertTrue(rowTexts(home, "Adyar").containsAll(List.of("Sai Agencies", "Exp : 200 ₹, 18 Km")));
        Host.row(home, "No Data");

        // A month before the employee joined has no plan days: the month shown before leaves no rows.
        server.data().getAsJsonArray("employees").get(2).getAsJsonObject().getAsJsonObject("details")
                .addProperty("DOJ", YearMonth.now().minusMonths(1).atDay(1).toString());
        // Position 3 now lies before the new joining date, so the adapter must report no items at
        // all, not even No Data rows.
        months.setSelection(3);
        host.rest();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void newDayFromTheMenuIsSavedWithSavePjp() throws Exception {
        pjpHome("E102").findViewById(R.id.fabPjpRequset).performClick();
        Activity entry = host.rest();
        assertEquals("PJPEntryScreen", entry.getClass().getSimpleName());
        Spinner modes = entry.findViewById(R.id.spinner_type_of_Travel);
        // A new entry offers five travel modes, with a Select Mode of Travel prompt shown first.
        // Submitting the untouched form stops at the date with a toast.
        assertEquals(5, modes.getCount());
        assertEquals("Select Mode of Travel", modes.getSelectedItem().toString());
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast());

        LocalDate day = YearMonth.now().atDay(15);
        entry.findViewById(R.id.edtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so one is subtracted from getMonthValue. The chosen
        // day then shows in edtDate in ISO form.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.rest();
        assertEquals(day.toString(), Host.text(entry, R.id.edtDate));
        ((EditText) entry.findViewById(R.id.edtArea)).setText("Porur");
        ((EditText) entry.findViewById(R.id.edtDistributor)).setText("Ganesh Stores");
        // Spinner position 2 is stored on the server as mode 2, and ticking the stay check box is
        // stored as lodging 1, as the final assertion confirms.
        modes.setSelection(2);
        host.rest();
        ((EditText) entry.findViewById(R.id.edtProposedkm)).setText("22");
        ((EditText) entry.findViewById(R.id.edtExpectedexpense)).setText("180");
        entry.findViewById(R.id.chkStayApplicability).performClick();
        entry.findViewById(R.id.btnSubmit).performClick();
        Activity home = ok("PJP Saved Successfully");

        assertEquals("PJPHomeScreen", home.getClass().getSimpleName());
        assertTrue(rowTexts(home, "Porur").containsAll(List.of("Ganesh Stores", "Exp : 180 ₹, 22 Km")));
        JsonObject plan = plan("102", day);
        // The four stored values are joined with bars, so a single assertion reports all of them
        // at once.
        assertEquals("2|22|1|180", plan.get("mode").getAsString() + "|" + plan.get("km").getAsString() + "|"
                + plan.get("lodging").getAsString() + "|" + plan.get("expense").getAsString());
    }

    @Test
    public void plannedDayOpensFilledInAndIsUpdatedWithUpdatePjp() throws Exception {
        // The T Nagar row is an existing plan on the sixth of this month. It opens in update mode
        // with its fields filled, and the expense comes back as 300.0.
        Activity entry = row(pjpHome("E102"), "T Nagar");
        assertEquals("Update", Host.text(entry, R.id.btnSubmit));
        assertEquals(YearMonth.now().atDay(6).toString(), Host.text(entry, R.id.edtDate));
        assertEquals("Sri Traders", Host.text(entry, R.id.edtDistributor));
        assertEquals("300.0", Host.text(entry, R.id.edtExpectedexpense));
        Spinner modes = entry.findViewById(R.id.spinner_type_of_Travel);
        // An existing plan's spinner has four entries, one fewer than a new entry's five, and
        // preselects the stored mode.
        assertEquals(4, modes.getCount());
        assertEquals("Bike", modes.getSelectedItem().toString());

        ((EditText) entry.findViewById(R.id.edtProposedkm)).setText("26");
        entry.findViewById(R.id.btnSubmit).performClick();
        ok("PJP Updated Successfully");
        JsonObject plan = plan("102", YearMonth.now().atDay(6));
        // Only km changed to 26, and the server keeps mode 1 and expense 300 for the fields left
        // untouched.
        assertEquals("26|1|300", plan.get("km").getAsString() + "|" + plan.get("mode").getAsString() + "|" + plan.get("expense").getAsString());
    }

    @Test
    public void emptyDayOpensForANewPlanAndRefusesEmptyFieldsAndANonNumericExpense() throws Exception {
        Activity entry = row(pjpHome("E102"), "No Data");
        assertEquals("Submit", Host.text(entry, R.id.btnSubmit));
        assertEquals("Select Mode of Travel", ((Spinner) entry.findViewById(R.id.spinner_type_of_Travel)).getSelectedItem().toString());
        int plans = server.data().getAsJsonArray("pjpPlans").size();
        // The fields are listed in the order the form validates them, and 0 marks the travel
        // spinner, which complains by toast instead of a field error. Each pass submits, checks
        // the complaint about the current field and then fills it, so the next submit moves on to
        // the next field.
        int[] fields = {R.id.edtArea, R.id.edtDistributor, 0, R.id.edtProposedkm};
        for (int field : fields) {
            entry.findViewById(R.id.btnSubmit).performClick();
            host.rest();
            if (field == 0) {
                assertEquals("Select mode of travel", ShadowToast.getTextOfLatestToast());
                ((Spinner) entry.findViewById(R.id.spinner_type_of_Travel)).setSelection(1);
                host.rest();
            } else {
                EditText edit = entry.findViewById(field);
                assertEquals("FIELD CANNOT BE EMPTY", String.valueOf(edit.getError()));
                edit.setText("1");
            }
        }
        EditText expense = entry.findViewById(R.id.edtExpectedexpense);
        // A lone dot passes the empty check but is no number. The unchanged pjpPlans size and the
        // absence of any dialog show that nothing was saved.
        expense.setText(".");
        entry.findViewById(R.id.btnSubmit).performClick();
        host.rest();
        assertEquals("Enter a valid amount", String.valueOf(expense.getError()));
        assertEquals(plans, server.data().getAsJsonArray("pjpPlans").size());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void submittedMonthShowsSubmittedAndCannotBeSubmittedAgain() throws Exception {
        Activity home = pjpHome("E103");
        assertEquals("Not Submitted", Host.text(home, R.id.txtStatus));
        // Submitting E103's current month ends on a confirmation dialog, and ok returns the
        // reloaded home screen.
        home.findViewById(R.id.fabPjpSubmit).performClick();
        host.rest();
        home = ok("PJP Submitted Successfully");
        assertEquals("PJPHomeScreen", home.getClass().getSimpleName());
        assertEquals("Submitted", Host.text(home, R.id.txtStatus));

        // A second submit is refused by a dialog naming the month. Its negative button leaves the
        // same activity in front with the status unchanged.
        home.findViewById(R.id.fabPjpSubmit).performClick();
        host.rest();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PJP already submitted for " + month(0), shadowOf(again).getTitle().toString());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(home, host.rest());
        assertEquals("Submitted", Host.text(home, R.id.txtStatus));
    }

    @Test
    public void approverApprovesATeamMembersSubmittedPlan() throws Exception {
        login("E101", "pass123");
        // As E101, the approval list shows E103's submitted plan for last month with a 370 total.
        Activity list = host.start(new Intent(RuntimeEnvironment.getApplication(), PJPApprovalListActivity.class));
        assertTrue(rowTexts(list, month(-1)).containsAll(List.of("Vikram Singh", "EMPID : 103", "370")));
        Activity details = row(list, month(-1));
        assertEquals("PJPApprovalDetailsActivity", details.getClass().getSimpleName());
        assertEquals("Exp : 370", Host.text(details, R.id.txtExpense));
        assertTrue(rowTexts(details, "Arcot").contains("Murugan Agencies"));
        Host.row(details, "Katpadi");

        // Approving returns to the list with a toast. The rows are laid out again before their
        // texts are read, so the check for the removed month sees the current rows.
        details.findViewById(R.id.btnApprove).performClick();
        list = host.rest();
        assertEquals("PJP Approved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("PJPApprovalListActivity", list.getClass().getSimpleName());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Host.layout(rows);
        assertFalse(Host.texts(rows).contains(month(-1)));
        // The server must now hold an Approved pjpMonths entry for 103. The loop returns on the
        // first match, and the test fails if there is none.
        for (JsonElement m : server.data().getAsJsonArray("pjpMonths")) {
            if (m.getAsJsonObject().get("empCode").getAsString().equals("103") && m.getAsJsonObject().get("status").getAsString().equals("Approved")) {
                return;
            }
        }
        throw new AssertionError("the plan is not approved");
    }

    /** Checks the latest dialog's title and presses its positive button. */
    private Activity ok(String title) throws Exception {
        // Settling first makes sure the dialog raised by the preceding click exists before it is
        // fetched.
        host.rest();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return host.rest();
    }

    /** The server's plan of emp for the day. */
    private static JsonObject plan(String emp, LocalDate day) {
        // Matches on the code without the E and on the ISO date string. A missing plan fails the
        // test instead of returning null.
        for (JsonElement e : server.data().getAsJsonArray("pjpPlans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("empCode").getAsString().equals(emp) && p.get("date").getAsString().equals(day.toString())) {
                return p;
            }
        }
        throw new AssertionError("no plan on " + day);
    }

    private Activity pjpHome(String user) throws Exception {
        login(user, "pass123");
        return host.start(new Intent(RuntimeEnvironment.getApplication(), PJPHomeScreen.class));
    }

    /**
     * Uses the English MMMM yyyy form of the spinner and the approval rows. Offset 0 is this month
     * and -1 the one before, and YearMonth carries the change across year ends.
     */
    private static String month(int offset) {
        return YearMonth.now().plusMonths(offset).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
    }

    /**
     * Clicks the row holding the text and returns whatever activity is in front after it settles.
     */
    private Activity row(Activity screen, String text) throws Exception {
        Host.row(screen, text).performClick();
        return host.rest();
    }

    private static List<String> rowTexts(Activity screen, String text) {
        return Host.texts(Host.row(screen, text));
    }

}

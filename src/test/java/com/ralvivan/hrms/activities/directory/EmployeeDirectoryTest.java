/*
 * Drives the employee directory screen against the test server's "employees" array. The first test
 * toggles the fifth entry's "active" flag to show that inactive employees are left out both on
 * screen and in the DirectoryAccess store, and that the Sync menu item fetches again. The second
 * test narrows the list with the toolbar SearchView and with the designation and department
 * single-choice dialogs, and checks how a search combines with a chosen filter. It also checks
 * that the no-filter menu item restores everyone. Helpers open the screen, apply a query or dialog
 * choice, let the host run pending work, and read back the names of the laid-out rows.
 */
package com.ralvivan.hrms.activities.directory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.DirectoryAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen qualifier gives the RecyclerView room to lay out every employee, since names
 * reads only attached child views.
 */
@Config(qualifiers = "h2000dp")
public class EmployeeDirectoryTest extends AppTest {

    /**
     * All five employees, in the alphabetical order the list shows them when no filter applies.
     */
    private static final List<String> EVERYONE = Arrays.asList("Anita Sharma", "Deepa Menon", "Meera Nair", "Ravi Kumar", "Vikram Singh");

    @Test
    public void fetchesStoresListsAndSyncReloads() throws Exception {
        // The fifth server employee (index 4) is made inactive before the screen loads, so the
        // first fetch shows four names and stores four rows.
        JsonObject deepa = server.data().getAsJsonArray("employees").get(4).getAsJsonObject();
        deepa.addProperty("active", "0");
        Activity screen = open();
        assertEquals(Arrays.asList("Anita Sharma", "Meera Nair", "Ravi Kumar", "Vikram Singh"), names(screen));
        assertEquals(4, new DirectoryAccess().getAllEmployeeDetails().size());
        // The same JsonObject inside the server data is edited, so the fetch that Sync triggers
        // sees the employee as active again.
        deepa.addProperty("active", "1");
        shadowOf(screen).clickMenuItem(R.id.action_Sync);
        host.rest();
        assertEquals(EVERYONE, names(screen));
    }

    @Test
    public void searchAndMenuFiltersNarrowTheList() throws Exception {
        // The flag is set here rather than relying on the fixture's own value for this employee.
        server.data().getAsJsonArray("employees").get(4).getAsJsonObject().addProperty("active", "1");
        Activity screen = open();
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        assertEquals(Arrays.asList("Ravi Kumar"), search(screen, search, "KUMAR"));
        // A digits-only query still finds one row, so the search matches more than the displayed
        // names.
        assertEquals(Arrays.asList("Vikram Singh"), search(screen, search, "0103"));
        assertEquals(EVERYONE, search(screen, search, ""));

        // After a designation is chosen, a search narrows only within it, and clearing the query
        // returns to that designation's two rows rather than to everyone.
        assertEquals(Arrays.asList("Anita Sharma", "Vikram Singh"), choose(screen, R.id.designations, "Sales Officer"));
        assertEquals(Arrays.asList("Vikram Singh"), search(screen, search, "singh"));
        assertEquals(Arrays.asList("Anita Sharma", "Vikram Singh"), search(screen, search, ""));
        // A department choice replaces the designation filter rather than adding to it: its one
        // row is not among the Sales Officer rows.
        assertEquals(Arrays.asList("Deepa Menon"), choose(screen, R.id.department, "Human Resources"));
        assertEquals(EVERYONE, choose(screen, R.id.department, "All Departments"));
        // This choice is left unchecked on purpose; the nofilter menu item below must undo it.
        choose(screen, R.id.designations, "General Manager");
        shadowOf(screen).clickMenuItem(R.id.nofilter);
        host.rest();
        assertEquals(EVERYONE, names(screen));
    }

    private Activity open() throws Exception {
        return host.start(new Intent(login("E101", "pass123"), EmployeeDirectory.class));
    }

    private List<String> search(Activity screen, SearchView search, String query) throws Exception {
        search.setQuery(query, false);
        host.rest();
        return names(screen);
    }

    /** Picks a menu filter, then an item of its single-choice dialog, and applies it. */
    private List<String> choose(Activity screen, int menuItem, String item) throws Exception {
        shadowOf(screen).clickMenuItem(menuItem);
        // The newest dialog is taken to be the one the menu item just opened, and the cast fails
        // if it is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The item is found by its text, and indexOf gives -1 if the dialog does not list it.
        dialog.setSelectedIndex(dialog.getItems().indexOf(item));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.rest();
        return names(screen);
    }

    /**
     * Reads the name of each attached row, so rows the RecyclerView has not laid out are not
     * included.
     */
    private List<String> names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.empName)).getText().toString());
        }
        return names;
    }
}

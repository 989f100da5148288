/*
 * Covers the location history screen and the parts around it. It checks the sectioned adapter's
 * headers and rows, and a day view that lists stored offline punches ahead of the server's reader
 * and mobile-GPS punches. It also covers the date picker that reloads a day, the maps screen that
 * stores a new punch offline, and the sync prompt and menu upload with its report dialog. The rest
 * check the spreadsheet export of the location log, shared through a FileProvider, plus permission
 * handling and offline mode. Tests seed the local store through LocationAccess, drive dialogs and
 * menu items, run the host or main looper, and compare row texts or the JSON the server received.
 */
package com.ralvivan.hrms.activities.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvivan.hrms.AppTest;
import com.ralvivan.hrms.Host;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.SectionalRecyclerView.SectionedRecyclerViewAdapter;
import com.ralvivan.hrms.adapters.LocationListAdapter;
import com.ralvivan.hrms.database.access.LocationAccess;
import com.ralvivan.hrms.model.LocationInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocationHistoryTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * ISO yyyy-MM-dd, the form that prefixes stored punch dates and that syncDate is saved in.
     */
    private final String today = LocalDate.now().toString();

    /** Opens LocationHistory (after a login when user is given) with location and storage permission. */
    private Activity open(String user) throws Exception {
        // Permissions are granted before the screen starts, so it does not request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null user skips the login, for tests that log in and seed the store before opening the
        // screen.
        if (user != null) {
            login(user, "pass123");
        }
        return host.start(new Intent(app, LocationHistory.class));
    }

    /** The texts of a list's rows, after a layout pass. */
    private static List<String> rows(RecyclerView list) {
        Host.layout(list);
        return Host.texts(list);
    }

    private static List<String> rows(Activity screen) {
        return rows((RecyclerView) screen.findViewById(R.id.recyclerView));
    }

    /** Picks a day in the date picker that a click on the view opens (its button answers through the looper). */
    private static void pick(View view, LocalDate day) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's answer is posted to the main looper, so it must be idled before the new day
        // takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offlinePunch(String emp, String type, String time) {
        // Stores one offline punch dated today at the given time, at 13.05, 80.21, with fixed
        // accuracy, version, model and device values that the upload body later repeats.
        new LocationAccess().insertOffLineLocation(LocalDate.now() + " " + time, emp, 13.05, 80.21, "GeoTagging", type, time,
                "0", "12.5", "1.3.4", "Pixel", "dev1");
    }

    private static LocationInfo info(String type, String time, String address) {
        LocationInfo info = new LocationInfo();
        info.setType(type);
        info.setTime(time);
        info.setAddress(address);
        // Every row built here shows "Lat : 1.5 , Lon : 2.5" wherever its address is not used.
        info.setLatitude(1.5);
        info.setLongitude(2.5);
        return info;
    }

    /** FileProvider caches its roots in a static field, but each test here has its own storage folder. */
    private static void forgetFileProviderRoots() throws Exception {
        // The static map is cleared so that FileProvider reads its roots again from this test's
        // storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void sectionedRecyclerViewAdapterShowsHeadersAndItemsInOrderThroughLocationListAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // Each section takes a title, its rows and the count its header shows.
        adapter.addSection(new LocationListAdapter("First", new ArrayList<>(Arrays.asList(
                info("In", "09:00 AM", "Gate"), info("Out", "06:00 PM", "null"))), 2));
        adapter.addSection(new LocationListAdapter("Second", new ArrayList<>(Arrays.asList(
                info("Location", "11:00 AM", "Coordinates not found"))), 1));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // Five items: two headers and three rows.
        assertEquals(5, adapter.getItemCount());
        // Types show as "Checked In", "Checked Out" and "Location Marked"; an address of "null" or
        // "Coordinates not found" is replaced by the coordinates, while "Gate" shows as it is.
        assertEquals(Arrays.asList("First", "2", "Checked In", "09:00 AM", "Gate", "1", "Checked Out", "06:00 PM", "Lat : 1.5 , Lon : 2.5",
                "Second", "1", "Location Marked", "11:00 AM", "Lat : 1.5 , Lon : 2.5"), rows(list));
    }

    @Test
    public void todaysPunchesShowInSectionsWithTheOfflineOnesAndThePickerLoadsAnotherDay() throws Exception {
        login("E102", "pass123");
        offlinePunch("102", "Out", "17:45:00");
        Activity screen = open(null);
        View empty = screen.findViewById(R.id.rl_empty_view);
        // The offline section comes first and shows the stored time "17:45:00" as it is, while
        // server punches show 12-hour times.
        assertEquals(Arrays.asList("Offline Punch Details", "1", "Checked Out", "17:45:00", "Lat : 13.05 , Lon : 80.21",
                "Punching (Reader)", "1", "Checked In", "09:02 AM", "Eastern Office, T Nagar, Chennai",
                "Punching (Mobile GPS)", "2", "Location Marked", "01:15 PM", "Lakshmi Stores, Nungambakkam, Chennai",
                "1", "Location Marked", "11:30 AM", "Sri Traders, Vadapalani, Chennai"), rows(screen));

        // Picking yesterday still lists today's offline punch, so offline punches do not depend on
        // the chosen day.
        pick(screen.findViewById(R.id.txtDate), LocalDate.now().minusDays(1));
        host.rest();
        assertEquals(Arrays.asList("Offline Punch Details", "1", "Checked Out", "17:45:00", "Lat : 13.05 , Lon : 80.21",
                "Punching (Mobile GPS)", "2", "Checked Out", "06:05 PM", "Eastern Office, T Nagar, Chennai",
                "1", "Checked In", "09:10 AM", "Eastern Office, T Nagar, Chennai"), rows(screen));

        // a day the server has nothing for: the offline punches alone, then nothing and the empty view
        pick(screen.findViewById(R.id.txtDate), LocalDate.of(2001, 1, 1));
        host.rest();
        assertEquals(Arrays.asList("Offline Punch Details", "1", "Checked Out", "17:45:00", "Lat : 13.05 , Lon : 80.21"), rows(screen));
        // The empty view stays hidden while any row is listed.
        assertEquals(View.GONE, empty.getVisibility());
        // With the offline table cleared, a day without server punches lists nothing at all.
        new LocationAccess().deletegpsofflineTable();
        pick(screen.findViewById(R.id.txtDate), LocalDate.of(2001, 1, 2));
        host.rest();
        assertEquals(Arrays.asList(), rows(screen));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void mapsActivityStoresAPunchThatLocationHistoryThenListsAsOffline() throws Exception {
        Activity screen = open("E100");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0827);
        here.setLongitude(80.2707);
        here.setAccuracy(8f);
        // The maps screen reads this last known GPS location, and the accuracy of 8 is stored as
        // "8.0".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        screen.findViewById(R.id.fablocation).performClick();
        Activity maps = host.rest();
        assertEquals("MapsActivity", maps.getClass().getSimpleName());
        maps.findViewById(R.id.btnIn).performClick();
        screen = host.rest();

        assertEquals("LocationHistory", screen.getClass().getSimpleName());
        List<String> rows = rows(screen);
        // Only the first three texts and the coordinates are checked, since the time shown is the
        // moment of the punch.
        assertEquals(Arrays.asList("Offline Punch Details", "1", "Checked In"), rows.subList(0, 3));
        assertEquals("Lat : 13.0827 , Lon : 80.2707", rows.get(4));
        // Back on the screen, a prompt offers to sync the one stored punch.
        assertEquals("sync 1 offline punches to server?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        LocationInfo stored = new LocationAccess().getLocationList("Offline").get(0);
        assertTrue(stored.getDate(), stored.getDate().matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Arrays.asList("8.0", "1.3.4", Build.MODEL), Arrays.asList(stored.getAccuracy(), stored.getAppVersion(), stored.getModel()));
        // The punch is also written to the location log, whose time column equals the stored date
        // after its 11-character "yyyy-MM-dd " prefix.
        Cursor log = new LocationAccess().getLocationLog(today, today, "selection");
        assertTrue(log.moveToFirst());
        assertEquals(Arrays.asList("In", "GeoTagging", stored.getDate().substring(11)), Arrays.asList(
                log.getString(log.getColumnIndex("cStatus")), log.getString(log.getColumnIndex("cReader")), log.getString(log.getColumnIndex("cTime"))));
        log.close();
    }

    @Test
    public void laterThenTheSyncMenuUploadsTheOfflinePunchesWhichTheDayThenListsFromTheServer() throws Exception {
        login("E101", "pass123");
        offlinePunch("101", "In", "08:15:00");
        Activity screen = open(null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("sync 1 offline punches to server?", shadowOf(prompt).getMessage());
        // Declining the start-up prompt saves today as syncDate in "MyPref".
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today, screen.getSharedPreferences("MyPref", 0).getString("syncDate", ""));

        shadowOf(screen).clickMenuItem(R.id.action_Sync);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog report = null;
        View ok = null;
        // The upload finishes off the main thread, so the report dialog is polled up to 50 times
        // with 50 ms sleeps until its OK button is visible.
        for (int i = 0; i < 50 && (ok == null || ok.getVisibility() != View.VISIBLE); i++) {
            host.rest();
            report = ShadowAlertDialog.getLatestAlertDialog();
            ok = report.findViewById(R.id.btnOk);
            Thread.sleep(50);
        }
        TextView saved = report.findViewById(R.id.txt_save_data);
        assertEquals("1 Location(s) Saved Successfully", saved.getText().toString());
        // the "Saving Location" dots stop with the upload
        CharSequence dots = saved.getHint();
        // After more than a second and a looper idle the hint has not changed, so no timer updates
        // it any more.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dots, saved.getHint());
        // Uploaded punches are removed from the local store.
        assertEquals(0, new LocationAccess().getLocDetails().size());

        // the SaveDetails body: geoDateTime is the stored date and time, the address the coordinates (none found)
        JsonArray punches = server.data().getAsJsonArray("punches");
        JsonObject sent = punches.get(punches.size() - 1).getAsJsonObject();
        // With no address found, the body's address is built from the stored coordinates, and
        // "online" is "0" for a punch saved offline.
        assertEquals("{\"empCode\":\"101\",\"date\":\"" + today + "\",\"time\":\"08:15:00\",\"reader\":\"GeoTagging\",\"status\":\"In\","
                + "\"lat\":\"13.05\",\"lon\":\"80.21\",\"address\":\"Offline Punch @ Lat:13.05, Long:80.21\",\"accuracy\":\"12.5\",\"appVersion\":\"1.3.4\",\"model\":\"Pixel\","
                + "\"deviceId\":\"dev1\",\"online\":\"0\"}", sent.toString());

        ok.performClick();
        screen = host.rest();
        // After OK, the uploaded punch comes back from the server in the mobile-GPS section as
        // "08:15 AM", and no offline section remains.
        assertEquals(Arrays.asList("Punching (Reader)", "1", "Checked In", "09:00 AM", "Eastern Regional Office, Anna Salai, Chennai",
                "Punching (Mobile GPS)", "2", "Location Marked", "10:45 AM", "Park Town, Chennai",
                "1", "Checked In", "08:15 AM", "Offline Punch @ Lat:13.05, Long:80.21"), rows(screen));
    }

    @Test
    public void exportWritesTheLogOfTheChosenDaysToASpreadsheetAndSharesIt() throws Exception {
        // Done before the screen opens, so the export's share URI is built from this test's
        // external storage.
        forgetFileProviderRoots();
        Activity screen = open("E102");
        LocalDate d = LocalDate.now();
        for (int i = 0; i < 4; i++) {
            // Four log rows are stored, from today back to three days ago, with addresses Addr0 to
            // Addr3.
            new LocationAccess().insertlogLocation("Addr" + i, d.minusDays(i).toString(), "102", 13, 80, "GeoTagging", "In",
                    "09:00:00", "1", "5", "1.3.4", "Pixel", "dev");
        }
        shadowOf(screen).clickMenuItem(R.id.action_export);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The range from two days ago to yesterday, both ends included, selects Addr2 and Addr1,
        // so the sheet has a header row and two data rows.
        pick(dialog.findViewById(R.id.txtFromDate), d.minusDays(2));
        pick(dialog.findViewById(R.id.txtToDate), d.minusDays(1));
        dialog.findViewById(R.id.dlg_btn_add).performClick();

        // The started activity is a chooser, and the share intent is carried in its EXTRA_INTENT
        // extra.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/excel", share.getType());
        assertEquals(Uri.parse("content://com.ralvivan.hrms/external_files/AcmeLocationReport.xls"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        Sheet sheet = Workbook.getWorkbook(new File(Environment.getExternalStorageDirectory(), "AcmeLocationReport.xls")).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals(Arrays.asList("cAddress", "Addr1", "Addr2"), Arrays.asList(sheet.getCell(0, 0).getContents(),
                sheet.getCell(0, 1).getContents(), sheet.getCell(0, 2).getContents()));
        // Column 1 holds the date, and row 2 is Addr2, dated two days ago.
        assertEquals(d.minusDays(2).toString(), sheet.getCell(1, 2).getContents());

        // a range with no log rows
        shadowOf(screen).clickMenuItem(R.id.action_export);
        dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.txtFromDate), d.plusDays(1));
        pick(dialog.findViewById(R.id.txtToDate), d.plusDays(2));
        dialog.findViewById(R.id.dlg_btn_add).performClick();
        // A range in the future has no log rows, so an alert says so and nothing is shared.
        assertEquals("No Data found on selected Dates", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aDeniedLocationPermissionIsNotAskedAgainAtOnceAndAGrantedOneWiresTheMapButton() throws Exception {
        login("E100", "pass123");
        // No permission is granted here, so the screen requests them as it starts.
        Activity screen = host.start(new Intent(app, LocationHistory.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(10, asked.requestedPermissions, new int[]{denied, denied, PackageManager.PERMISSION_GRANTED});
        // With two of the three permissions denied, the screen does not make a new request.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Once coarse location is also granted and the first and third results are 0 (granted),
        // the map button gets its click listener.
        screen.onRequestPermissionsResult(10, asked.requestedPermissions, new int[]{0, denied, 0});
        assertTrue(screen.findViewById(R.id.fablocation).hasOnClickListeners());
    }

    @Test
    public void offlineTheScreenSaysSoAndShowsOnlyTheOfflinePunches() throws Exception {
        login("E102", "pass123");
        offlinePunch("102", "Out", "17:45:00");
        // Clearing the active network puts the screen in offline mode before it opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = open(null);
        // Offline, the screen shows a toast and lists only the stored offline punch.
        assertEquals("Offline Mode", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Offline Punch Details", "1", "Checked Out", "17:45:00", "Lat : 13.05 , Lon : 80.21"), rows(screen));
    }
}

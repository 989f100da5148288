/*
 * Shows a grid of three approval shortcuts (leave, on-duty and PJP) and opens the matching
 * approval screen when one is tapped, but only while a network connection is available; otherwise
 * it shows a toast and stays put. onCreate inflates the layout, fills the grid through
 * loadLeaveApprovalButtons, then sets up the toolbar. Every navigation, including the up button
 * and back, starts the target activity and then finishes this one, so this screen never stays
 * underneath it.
 */
package com.ralvivan.hrms.activities.approvals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.approvals.leave_approvals.LeaveApproval;
import com.ralvivan.hrms.activities.approvals.onduty_approvals.OndutyApproval;
import com.ralvivan.hrms.activities.navigation.NavigationMain;
import com.ralvivan.hrms.activities.pjp.PJPApprovalListActivity;
import com.ralvivan.hrms.adapters.HomePageGridViewAdapter;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;

public class ApprovalsHome extends AppCompatActivity {

    private GridView androidGridView;
    /**
     * These three lists are index-aligned: entry i of each describes the same grid cell, so they
     * must always grow together and in the same order.
     */
    private ArrayList<Integer> gridViewCounts;
    private ArrayList<String> gridViewString;
    private ArrayList<Integer> gridViewImageId;
    private HomePageGridViewAdapter adapter;
    private ConnectionDetector cd;
    /**
     * Refreshed on every tap, so it reflects connectivity at click time rather than at start-up.
     */
    private boolean isInternetPresent = false;
    private final String TAG = ApprovalsHome.class.getSimpleName();
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        androidGridView = (GridView) findViewById(R.id.grid_view);
        loadLeaveApprovalButtons();
        initToolbar();
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Posted so it runs after the first layout pass; before that the toolbar's height would
        // read as 0 and the scroll offset would be wrong.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                final ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                // Set initial offset when your view is visible depending on the Toolbar's height
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_approvals));
    }

    /**
     * Each button is added as a triple of label, icon and count, with every count starting at 0.
     */
    public void loadLeaveApprovalButtons() {

        gridViewString = new ArrayList<>();
        gridViewImageId = new ArrayList<>();
        gridViewCounts = new ArrayList<>();

        gridViewString.add("Leave Approval");
        gridViewImageId.add(R.drawable.home_approvals_white);
        gridViewCounts.add(0);
        gridViewString.add("On Duty Approval");
        gridViewImageId.add(R.drawable.home_approvals_white);
        gridViewCounts.add(0);
        gridViewString.add("PJP Approval");
        gridViewImageId.add(R.drawable.home_approvals_white);
        gridViewCounts.add(0);

        adapter = new HomePageGridViewAdapter(context, gridViewString, gridViewImageId, gridViewCounts);
        androidGridView.setAdapter(adapter);
        // The listener is a field initialised at construction, so it is already set by the time
        // onCreate reaches this line.
        androidGridView.setOnItemClickListener(listner);
    }


    private final AdapterView.OnItemClickListener listner = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            cd = new ConnectionDetector(context);
            isInternetPresent = cd.isNetworkAvailable();
            // Routing matches on the label text, so these strings must stay identical to the ones
            // added in loadLeaveApprovalButtons; a label with no matching branch does nothing on
            // tap.
            if ((parent.getItemAtPosition(position)).equals("PJP Approval")) {
                if (isInternetPresent) {
                    moveToPJPApproval();
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }
            if ((parent.getItemAtPosition(position)).equals("Leave Approval")) {
                if (isInternetPresent) {
                    moveToLeaveApproval();
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }

            if ((parent.getItemAtPosition(position)).equals("On Duty Approval")) {
                if (isInternetPresent) {
                    moveToOndutyApproval();
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
            }


        }
    };


    /**
     * Finishing here means returning to the main screen starts a fresh NavigationMain rather than
     * popping back to an earlier one.
     */
    private void moveToMain() {
        Intent i = new Intent(context, NavigationMain.class);
        startActivity(i);
        finish();
    }

    private void moveToLeaveApproval() {
        Intent i = new Intent(context, LeaveApproval.class);
        startActivity(i);
        finish();
    }

    private void moveToOndutyApproval() {
        Intent i = new Intent(context, OndutyApproval.class);
        startActivity(i);
        finish();
    }

    private void moveToPJPApproval() {
        Intent i = new Intent(context, PJPApprovalListActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; it goes to the main screen just like the back
        // button.
        if(item.getItemId() == android.R.id.home) {
            moveToMain();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        moveToMain();
    }

}

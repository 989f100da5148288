/*
 * Shows the individual dates of one employee's leave request, lets the approver tick dates, and
 * posts a per-date approve or reject record for every date. onCreate reads the request identifiers
 * from the launching Intent and the approver code from shared preferences. loadDateTable then
 * fetches the dates asynchronously and binds them to the ListView through ListAdapter. All button
 * clicks go through one shared listener, which fills leaveApprovalSaveInfo and the approvedList
 * and rejecteddList index lists and opens a confirmation dialog; Confirm calls submitJson, which
 * builds JSON from those lists and posts it. After any HTTP response the screen opens
 * LeaveApproval, while Back or Up returns to LeaveApprovalDetails with the same extras.
 */
package com.ralvivan.hrms.activities.approvals.leave_approvals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.adapters.ListAdapter;
import com.ralvivan.hrms.model.LeaveApprovalDatesInfo;
import com.ralvivan.hrms.model.LeaveApprovalSaveInfo;
import com.ralvivan.hrms.retrofit.JSONResponse;
import com.ralvivan.hrms.retrofit.RequestInterface;
import com.ralvivan.hrms.retrofit.RetrofitClient;
import com.ralvivan.hrms.util.ConnectionDetector;
import com.ralvivan.hrms.util.ScrollManager;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveSaveDetails extends AppCompatActivity {
    private CheckBox selectCheckBox;
    private Button btnSubmit, btnCancel;
    private SharedPreferences pref;
    /**
     * toDate, frDate and doa are only carried back out in goBack; code and selectedEmpCode drive
     * the date fetch and the save records; approverCode is sent as AppUser.
     */
    private String toDate, frDate, doa, approverCode, code, selectedEmpCode;
    /**
     * Selection state from the adapter, keyed by row position; filled only in the submit branch of
     * the listener.
     */
    private SparseBooleanArray list;
    private EditText edtComments;
    private TextView selectText;
    /**
     * Positions into datesInfos, rebuilt on every click and read later by getItems when the dialog
     * is confirmed.
     */
    private ArrayList<Integer> approvedList, rejecteddList;
    private ListAdapter adapter;
    private LeaveApprovalSaveInfo leaveApprovalSaveInfo;
    /**
     * Starts empty and is replaced when the fetch returns, so before that the listener's loops run
     * zero times.
     */
    private ArrayList<LeaveApprovalDatesInfo> datesInfos;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private final String TAG = LeaveSaveDetails.class.getSimpleName();
    private final Context context = this;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still open.
     */
    private AlertDialog alert;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_save_details);
        // Views must be found before the listeners are attached and before loadDateTable shows
        // mProgressBar.
        initViews();
        selectCheckBox.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        Intent intent = getIntent();
        toDate = intent.getStringExtra("ToDate");
        frDate = intent.getStringExtra("FrDate");
        doa = intent.getStringExtra("DOA");
        selectedEmpCode = intent.getStringExtra("EmpCode");
        code = intent.getStringExtra("TRN_CODE");
        datesInfos = new ArrayList<>();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Falls back to an empty string when no code was stored under this key.
        approverCode = pref.getString("empCode", "");
        // Runs after code and selectedEmpCode are read because it passes them to the request; it
        // returns before the dates arrive.
        loadDateTable();
        initToolbar();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Deferred with post so the toolbar has been laid out and getHeight returns its measured
        // height rather than zero.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_leave_approval_detail));
    }

    private void initViews() {
        selectCheckBox = findViewById(R.id.checkbox);
        selectText = findViewById(R.id.selectText);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        edtComments = findViewById(R.id.edtComments);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Called only from the dialog's Confirm button, so the JSON reflects the lists built by the
     * click that opened that dialog.
     */
    public void submitJson() {
        String json = getItems();
        submitLeave(json);
        Log.e("Json", json + "");
    }

    /**
     * Builds the confirmation text; for example, with 5 dates and 3 ticked a partial approval
     * reads "You have selected 3 out of 5 dates", and any type other than "Approval" gets the
     * reject wording with only the total.
     */
    public void alert(final String typeOfRequest, final String caseOfRequest, final int totalArraySize, final int selectedArraySize) {
        try {
            alert = new AlertDialog.Builder(context).create();
            if (typeOfRequest.equals("Approval")) {
                alert.setTitle("Confirm Approval");
                if (caseOfRequest.equals("full"))
                    alert.setMessage("You have selected all the dates for Approval");
                else
                    alert.setMessage("You have selected " + selectedArraySize + " out of " + totalArraySize + " dates for Approval. Unseleted dates will be marked as Rejected");
            } else {
                alert.setTitle("Confirm Reject");
                alert.setMessage("All " + totalArraySize + " dates will be Rejected");
            }

            // Confirm starts the upload; Cancel only closes the dialog, so nothing is sent and the
            // lists are rebuilt on the next click.
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    submitJson();
                }
            });
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Skips showing when the activity is already finishing; any exception while building
            // or showing the dialog is swallowed and no dialog appears.
            if (!((Activity) context).isFinishing()) {
                alert.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new adapter bound to the current datesInfos; until this runs adapter is null,
     * which the listener's null checks depend on.
     */
    private void loadListView() {
        final ListView listView = findViewById(R.id.list_view);
        adapter = new ListAdapter(this, datesInfos);
        listView.setAdapter(adapter);
    }

    /**
     * Shared by the submit button, the cancel button and the select-all checkbox; every click,
     * including the checkbox, starts a fresh save info and empty index lists.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            leaveApprovalSaveInfo = new LeaveApprovalSaveInfo();
            approvedList = new ArrayList<>();
            rejecteddList = new ArrayList<>();
            String comments = edtComments.getText().toString();
            // getText().toString() does not return null, so only the empty case is replaced with
            // "No Comments".
            if (comments == null || comments.isEmpty())
                comments = "No Comments";
            leaveApprovalSaveInfo.setAppComments(comments);
            leaveApprovalSaveInfo.setAppUser(approverCode);
            leaveApprovalSaveInfo.setLTrnCode(code);
            leaveApprovalSaveInfo.setEmpCode(selectedEmpCode);
            // Every position goes into exactly one list; with 4 dates and rows 0 and 2 ticked,
            // approved is [0, 2], rejected is [1, 3], the case is partial and the dialog says 2
            // out of 4.
            if (v == btnSubmit) {
                if (adapter != null) {
                    list = adapter.getSelectedIds();//Selected array position index spots
                }
                for (int x = 0; x < datesInfos.size(); x++) {
                    // SparseBooleanArray.get returns false for positions never stored, so rows the
                    // user never touched count as rejected.
                    if (list.get(x)) {
                        approvedList.add(x);
                    }
                    if (!list.get(x)) {
                        rejecteddList.add(x);
                    }
                }

                if (approvedList.size() > 0) {
                    String caseOfRequest;
                    // Only when every date is ticked is the request treated as full approval.
                    if (approvedList.size() == datesInfos.size()) {
                        caseOfRequest = "full";
                    } else {
                        caseOfRequest = "partial";
                    }
                    alert("Approval", caseOfRequest, datesInfos.size(), approvedList.size());
                } else {
                    Toast.makeText(context, "Select Atleast One item", Toast.LENGTH_SHORT).show();
                }
            }
            // The ticked rows only decide whether the dialog opens; at least one tick is required,
            // after which every date is rejected, e.g. 4 dates with row 1 ticked gives rejected
            // [0, 1, 2, 3] and an empty approved list.
            if (v == btnCancel) {
                if (adapter != null) {
                    SparseBooleanArray list2 = adapter.getSelectedIds();//Selected array position index spots
                    for (int x = 0; x < datesInfos.size(); x++) {
                        if (list2.get(x)) {
                            rejecteddList.add(x);
                        }
                    }
                    if (rejecteddList.size() > 0) {
                        // A new list replaces the ticked positions so none of them appears twice
                        // in the reject records.
                        rejecteddList = new ArrayList<>(); //clear and add all the items to reject
                        for (int x = 0; x < datesInfos.size(); x++) {
                            rejecteddList.add(x);
                        }
                        alert("Reject", "full", datesInfos.size(), rejecteddList.size());
                    } else {
                        Toast.makeText(context, "Select Atleast One item", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Toggles on the label text rather than the checkbox state: when it reads select-all
            // every row is ticked through the adapter, otherwise the adapter's selection is
            // cleared.
            if (v == selectCheckBox) {
                if (selectText.getText().toString().equals(getResources().getString(R.string.select_all))) {
                    for (int x = 0; x < datesInfos.size(); x++) {
                        if (adapter != null) {
                            adapter.checkCheckBox(x, true);
                        }
                    }
                    selectText.setText(getResources().getString(R.string.deselect_all));
                } else {
                    if (adapter != null) {
                        adapter.removeSelection();
                    }
                    selectText.setText(getResources().getString(R.string.select_all));
                }
            }
        }
    };

    /**
     * Writes one object per date into SaveDetails, approved dates first and then rejected ones, so
     * approved [0, 2] and rejected [1, 3] give the order 0, 2, 1, 3. Each object repeats the
     * shared employee, transaction, comment and approver values and adds that date's code, date
     * and half-day value. The status is "A" with Approve "1", or "R" with "0". putOpt leaves out
     * any key whose value is null. On a JSONException the root is returned as far as it was built.
     */
    private String getItems() {
        JSONObject root = new JSONObject();
        try {
            JSONArray leaveDetails = new JSONArray();
            for (int i = 0; i < approvedList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("EmpCode", leaveApprovalSaveInfo.getEmpCode());
                jsonObject.putOpt("LTrnCode", leaveApprovalSaveInfo.getLTrnCode());
                jsonObject.putOpt("ApproveStatus", "A");
                jsonObject.putOpt("AppComments", leaveApprovalSaveInfo.getAppComments());
                jsonObject.putOpt("AppUser", leaveApprovalSaveInfo.getAppUser());
                jsonObject.putOpt("DtTrnCode", datesInfos.get(approvedList.get(i)).getLaDtCode());
                jsonObject.putOpt("DtDate", datesInfos.get(approvedList.get(i)).getLaDate());
                jsonObject.putOpt("Approve", "1");
                jsonObject.putOpt("LTYPE", datesInfos.get(approvedList.get(i)).getIsHalfDay());
                leaveDetails.put(jsonObject);
            }
            for (int i = 0; i < rejecteddList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("EmpCode", leaveApprovalSaveInfo.getEmpCode());
                jsonObject.putOpt("LTrnCode", leaveApprovalSaveInfo.getLTrnCode());
                jsonObject.putOpt("ApproveStatus", "R");
                jsonObject.putOpt("AppComments", leaveApprovalSaveInfo.getAppComments());
                jsonObject.putOpt("AppUser", leaveApprovalSaveInfo.getAppUser());
                jsonObject.putOpt("DtTrnCode", datesInfos.get(rejecteddList.get(i)).getLaDtCode());
                jsonObject.putOpt("DtDate", datesInfos.get(rejecteddList.get(i)).getLaDate());
                jsonObject.putOpt("Approve", "0");
                jsonObject.putOpt("LTYPE", datesInfos.get(rejecteddList.get(i)).getIsHalfDay());
                leaveDetails.put(jsonObject);
            }
            root.put("SaveDetails", leaveDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Shows the progress bar until a callback runs and posts the string as an application/json
     * UTF-8 body; Retrofit delivers these callbacks on the Android main thread, so the views can
     * be touched directly.
     */
    public void submitLeave(String json) {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Call<String> call = requestInterface.submitLeaveApproval(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    if (response.isSuccessful()) {
                        // All double-quote characters are removed, so a body that is a quoted JSON
                        // string shows without its quotes; an empty result shows no toast.
                        String resource = response.body().replaceAll("\"", "");
                        if (resource.length() > 0)
                            Toast.makeText(context, resource + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both successful and error HTTP statuses, so any response leaves
                    // this screen; only onFailure keeps the user here.
                    moveToNext();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Checks connectivity only after a failure: with a network the throwable's message
                // is shown if it has one, otherwise the internet-problem text is shown.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces datesInfos with a resizable copy of the returned array; with zero dates the list is
     * not bound and adapter stays null.
     */
    private void loadDateTable() {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        Call<JSONResponse> call = requestInterface.getLeaveDatesTable(code, selectedEmpCode);
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jsonResponse = response.body();
                    // The body is checked before the status, and Retrofit gives a null body for
                    // error statuses, so those responses show the no-data message rather than
                    // response_failed.
                    if (jsonResponse != null) {
                        if (response.isSuccessful()) {
                            datesInfos = new ArrayList<>(Arrays.asList(jsonResponse.getGetPopupLeaveDtDetailsInLeaveApprovalResult()));
                            if (datesInfos.size() > 0) {
                                loadListView();
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JSONResponse> call, Throwable t) {
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null) {
                        if (t.getMessage() != null)
                            Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Dismisses only a dialog that is still showing, so an open confirmation is not left attached
     * to the destroyed activity.
     */
    private void dismissAlerts() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }

    /**
     * Opens the approvals list and finishes this screen so Back does not return to it.
     */
    private void moveToNext() {
        startActivity(new Intent(context, LeaveApproval.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goBack();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through goBack instead of the default finish so the details screen is
        // rebuilt with its extras.
        goBack();
    }


    /**
     * Resends the same five extras this activity received so LeaveApprovalDetails can show the
     * same request again. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of
     * that screen in the task. This screen is then finished.
     */
    private void goBack() {
        final Intent intent = new Intent(context, LeaveApprovalDetails.class);
        intent.putExtra("ToDate", toDate);
        intent.putExtra("FrDate", frDate);
        intent.putExtra("DOA", doa);
        intent.putExtra("EmpCode", selectedEmpCode);
        intent.putExtra("TRN_CODE", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissAlerts();
        super.onDestroy();
    }
}

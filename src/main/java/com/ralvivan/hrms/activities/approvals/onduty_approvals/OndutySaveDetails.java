/*
 * Shows the dates of one on-duty request in a checkable list and lets the approver approve some of
 * them or reject all of them. The dates are fetched by transaction code and employee code taken
 * from the launching intent. A button click fills approvedList, rejecteddList and
 * leaveApprovalSaveInfo, then opens a confirmation dialog. Confirming calls submitJson, which
 * turns that state into a SaveDetails array with one entry per date and posts it. Any HTTP
 * response moves on to OndutyApproval, while a network failure leaves the screen open.
 */
package com.ralvivan.hrms.activities.approvals.onduty_approvals;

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
import retrofit2.Response;

public class OndutySaveDetails extends AppCompatActivity {

    private CheckBox selectCheckBox;
    private TextView selectText;
    private Button btnSubmit,btnCancel;
    private ListAdapter adapter;
    /**
     * Selection state copied from the adapter on Submit, keyed by list position.
     */
    private SparseBooleanArray list;
    private AlertDialog alert;
    /**
     * toDate, frDate and doa are read from the intent only so goBack can hand them back to the
     * details screen.
     */
    private String toDate, frDate,doa,code;
    private final Context context=this;
    private ProgressBar mProgressBar;
    private boolean isInternetPresent = false;
    private ConnectionDetector cd;
    private final String TAG=OndutySaveDetails.class.getSimpleName();
    /**
     * Starts empty so the click loops run zero times before loadDateTable replaces it with the
     * server result; positions in the two index lists point into it.
     */
    private ArrayList<LeaveApprovalDatesInfo> datesInfos;
    /**
     * Positions into datesInfos, recreated on every click, so they only reflect the latest button
     * press.
     */
    private ArrayList<Integer>approvedList,rejecteddList;
    /**
     * Holds the fields shared by every entry in the request: employee, transaction code, comments
     * and approver.
     */
    private LeaveApprovalSaveInfo leaveApprovalSaveInfo;
    /**
     * approverCode comes from the "empCode" entry in MyPref, or is empty when that entry is
     * absent.
     */
    private String selectedEmpCode,approverCode;
    private SharedPreferences pref;
    private EditText edtComments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_save_details);
        // Views must be found before the listener is attached to them and before loadDateTable
        // touches the progress bar.
        initViews();
        selectCheckBox.setOnClickListener(listener);
        btnSubmit.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        Intent intent = getIntent();
        toDate = intent.getStringExtra("ToDate");
        frDate = intent.getStringExtra("FrDate");
        doa=intent.getStringExtra("DOA");
        selectedEmpCode=intent.getStringExtra("EmpCode");
        // code and selectedEmpCode must be read before loadDateTable, which sends both as request
        // parameters.
        code =intent.getStringExtra("TRN_CODE");
        datesInfos=new ArrayList<>();
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        approverCode=pref.getString("empCode","");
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
        // Posted so it runs after layout, when getHeight returns the measured toolbar height
        // rather than zero.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                final ScrollManager scrollManager = new ScrollManager();
                scrollManager.addView(toolbar, ScrollManager.Direction.UP);
                scrollManager.setInitialOffset(toolbar.getHeight());
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_onduty_approval_detail));
    }

    private void initViews() {
        selectCheckBox = findViewById(R.id.checkbox);
        selectText = findViewById(R.id.selectText);
        btnSubmit =findViewById(R.id.btnSubmit);
        btnCancel=findViewById(R.id.btnCancel);
        edtComments=findViewById(R.id.edtComments);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    /*Builds the request JSON and submits it*/
    public void submitJson() {
        // Reads the lists filled by the most recent click, so it is only reached through the
        // confirm button of the dialog that click opened.
        String json =getItems();
        submitLeave(json);
        Log.e("Json",""+json);
    }

    /**
     * A type of "Approval" builds the approve wording and any other type builds the reject
     * wording; for approval, content "full" means every date is checked. For example, 3 of 5
     * checked gives "You have selected 3 out of 5 dates for Approval".
     */
    public void alert(String type, String content, int allDatesTotal,
                      int selectedDatesTotal){
        try {
            alert = new AlertDialog.Builder(context).create();
            if (type.equals("Approval")) {
                alert.setTitle("Confirm Approval");
                if(content.equals("full")) {
                    alert.setMessage("You have selected all the dates for Approval");
                }else{
                    alert.setMessage("You have selected " + selectedDatesTotal+
                            " out of " + allDatesTotal+
                            " dates for Approval. Unseleted dates will be marked as Rejected");
                }
            } else {
                alert.setTitle("Confirm Reject");
                alert.setMessage("All " + allDatesTotal + " dates will be Rejected");
            }
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    submitJson();
                }
            });
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // context is this activity; the dialog is skipped once the activity is finishing,
            // because showing a window for a finishing activity can fail.
            if(!((Activity)context).isFinishing()) {
                alert.show();
            }
        }catch (Exception e){
        }
    }


    /*Shows the loaded dates in the list*/
    private void loadListView() {
        // The adapter keeps the checkbox state that the listener later reads through
        // getSelectedIds.
        adapter=new ListAdapter(this,datesInfos);
        ListView listView=findViewById(R.id.list_view);
        listView.setAdapter(adapter);
    }

    /*Function on click*/
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs on every click, including the select-all checkbox, so the shared request fields
            // and both index lists are reset each time.
            leaveApprovalSaveInfo=new LeaveApprovalSaveInfo();
            approvedList=new ArrayList<>();
            rejecteddList=new ArrayList<>();
            String comments=edtComments.getText().toString();
            // An empty comment is sent as "No Comments".
            if(comments==null||comments.isEmpty()){
                comments="No Comments";
            }
            leaveApprovalSaveInfo.setAppComments(comments);
            leaveApprovalSaveInfo.setAppUser(approverCode);
            leaveApprovalSaveInfo.setLTrnCode(code);
            leaveApprovalSaveInfo.setEmpCode(selectedEmpCode);
            if (v == btnSubmit) {
                if (adapter != null) {
                    // When the adapter is null, list keeps whatever it held from an earlier click.
                    list = adapter.getSelectedIds();
                }
                // The two tests are complementary, so each position lands in exactly one list.
                // With 4 dates and positions 0 and 2 checked, approved is [0, 2] and rejected is
                // [1, 3].
                for (int i = 0; i < datesInfos.size(); i++) {
                    if (list.get(i)) {
                        approvedList.add(i);
                    }if(!list.get(i)){
                        rejecteddList.add(i);
                    }
                }
                  if (approvedList.size() > 0) {
                        String content;
                        // All positions checked gives "full", so the dialog omits the note that
                        // unchecked dates become rejected.
                        if(approvedList.size()==datesInfos.size()){
                            content="full";
                        }else{
                            content="partial";
                        }
                        alert("Approval", content,
                                datesInfos.size(),
                                approvedList.size());

                    } else {
                        Toast.makeText(context, "Select Atleast One item", Toast.LENGTH_SHORT).show();
                    }
            }
            if (v == btnCancel) {
                if (adapter != null) {
                    SparseBooleanArray selectedIds =adapter.getSelectedIds();
                    // This only counts checked positions; at least one checkbox must be ticked
                    // before a reject is offered.
                    for (int k = 0; k < datesInfos.size(); k++) {
                        if (selectedIds.get(k)) {
                            rejecteddList.add(k);
                        }}
                    if (rejecteddList.size() > 0) {
                        // The checked positions are then replaced by every position. With 5 dates
                        // and one checked, rejecteddList becomes [0, 1, 2, 3, 4], and approvedList
                        // stays empty, so the request holds only rejected entries.
                        rejecteddList = new ArrayList<>();
                        for (int n = 0; n < datesInfos.size(); n++) {
                            rejecteddList.add(n);
                        }
                        alert("Reject","full",
                                datesInfos.size(),
                                rejecteddList.size());
                    } else {
                        Toast.makeText(context, "Select Atleast One item", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (v == selectCheckBox) {
                // The label text stores the toggle state: when it reads select_all, every row is
                // checked; otherwise the adapter selection is cleared.
                if (selectText.getText().toString().equals(getResources().getString(R.string.select_all))) {
                    for (int j = 0; j < datesInfos.size(); j++) {
                        if (adapter != null) {
                            adapter.checkCheckBox(j, true);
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

    /*Builds the save request JSON from the approved and rejected dates*/
    private String getItems() {
        JSONObject jsonObject=new JSONObject();
        try{
            JSONArray jsonArray=new JSONArray();
            // Approved entries come first, then rejected ones. Each pairs ApproveStatus "A" with
            // Approve "1", or "R" with "0", and takes DtTrnCode, DtDate and LTYPE from the date at
            // that position. putOpt leaves out a key whose value is null.
            for(int i=0;i<approvedList.size();i++){
                JSONObject reader=new JSONObject();
                reader.putOpt("EmpCode",leaveApprovalSaveInfo.getEmpCode());
                reader.putOpt("LTrnCode",leaveApprovalSaveInfo.getLTrnCode());
                reader.putOpt("ApproveStatus","A");
                reader.putOpt("AppComments",leaveApprovalSaveInfo.getAppComments());
                reader.putOpt("AppUser",leaveApprovalSaveInfo.getAppUser());
                reader.putOpt("DtTrnCode",datesInfos.get(approvedList.get(i)).getLaDtCode());
                reader.putOpt("DtDate",datesInfos.get(approvedList.get(i)).getLaDate());
                reader.putOpt("Approve","1");
                reader.putOpt("LTYPE", datesInfos.get(approvedList.get(i)).getIsHalfDay());
                jsonArray.put(reader);
            }for(int j=0;j<rejecteddList.size();j++){
                JSONObject reader=new JSONObject();
                reader.putOpt("EmpCode",leaveApprovalSaveInfo.getEmpCode());
                reader.putOpt("LTrnCode",leaveApprovalSaveInfo.getLTrnCode());
                reader.putOpt("ApproveStatus","R");
                reader.putOpt("AppComments",leaveApprovalSaveInfo.getAppComments());
                reader.putOpt("AppUser",leaveApprovalSaveInfo.getAppUser());
                reader.putOpt("DtTrnCode",datesInfos.get(rejecteddList.get(j)).getLaDtCode());
                reader.putOpt("DtDate",datesInfos.get(rejecteddList.get(j)).getLaDate());
                reader.putOpt("Approve","0");
                reader.putOpt("LTYPE", datesInfos.get(rejecteddList.get(j)).getIsHalfDay());
                jsonArray.put(reader);
            } jsonObject.put("SaveDetails",jsonArray);
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /*Function to post on-duty approval details*/
    public void submitLeave(String json) {

        mProgressBar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // The body is the JSON string sent as is with a UTF-8 JSON media type, instead of going
        // through a converter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<String> call = requestInterface.submitOndutyApproval(body);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    if (response.isSuccessful()) {
                        // Removes every double quote from the reply, so a body of "Saved" in
                        // quotes is shown as Saved; an empty result shows no toast.
                        String result = response.body().replaceAll("\"", "");
                       if (result.length() > 0) {
                           Toast.makeText(context, ""+result, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.response_failed), Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both successful and unsuccessful HTTP responses, so the screen
                    // closes and the approval list opens either way.
                    moveToNext();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Connectivity is checked only after a failure, to choose between the exception
                // message and the internet_problem text; the screen stays open so the user can
                // retry.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isNetworkAvailable();
                if (isInternetPresent) {
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, ""+ t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /*For Loading List items*/
    private void loadDateTable() {

        mProgressBar.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = RetrofitClient.getInstance().create(RequestInterface.class);
        // Uses the same endpoint as leave approvals, keyed by the on-duty transaction code and
        // employee code.
        Call<JSONResponse> call = requestInterface.getLeaveDatesTable(code , selectedEmpCode);
        call.enqueue(new retrofit2.Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null) {
                    JSONResponse jresponse = response.body();
                    if (jresponse != null) {
                        if (response.isSuccessful()) {
                            // Replaces the empty list from onCreate; the list view and adapter are
                            // created only when at least one date arrives, so with no dates the
                            // adapter stays null.
                            datesInfos = new ArrayList<>(Arrays.asList(jresponse.getGetPopupLeaveDtDetailsInLeaveApprovalResult()));
                            if(datesInfos.size()>0) {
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
                    if (t != null && t.getMessage() != null) {
                        Toast.makeText(context, ""+ t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.internet_problem), Toast.LENGTH_SHORT).show();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /*Function to dismiss open alerts*/
    private void dismissAlerts() {
        // Closes a dialog still on screen so it does not outlive the destroyed activity.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }

    private void moveToNext() {
        // finish removes this screen so back navigation does not return to an already submitted
        // request.
        startActivity(new Intent(context, OndutyApproval.class));
        finish();
    }

    private void goBack() {
        // Passes back the same extras this screen received, so the details screen can reload the
        // same request; CLEAR_TOP reuses an existing instance in the stack and removes what lies
        // above it.
        Intent intent = new Intent(context, OndutyApprovalDetails.class);
        intent.putExtra("ToDate", toDate);
        intent.putExtra("FrDate", frDate);
        intent.putExtra("DOA",doa);
        intent.putExtra("EmpCode",selectedEmpCode);
        intent.putExtra("TRN_CODE",code);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*Toolbar home goes back*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
        }
        // Returns false even after handling the home button, so the item also stays available to
        // other handlers.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the details screen is reopened with its extras
        // rather than just popped.
        goBack();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the superclass tears the activity down.
        dismissAlerts();
        super.onDestroy();
    }
}

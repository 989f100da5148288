/*
 * Shows leave requests awaiting approval in a RecyclerView, one row per LeaveApprovalInfo, with
 * name, leave type, day count and dates. onCreateViewHolder inflates the row, and its holder looks
 * up the text views and sets a click listener once. onBindViewHolder fills the views and stores
 * the bound item in the holder's laInfo, which the listener reads to open LeaveApprovalDetails
 * with the request's raw fields. Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. A row
 * slides up the first time its position is reached while scrolling down.
 */
package com.ralvivan.hrms.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.approvals.leave_approvals.LeaveApprovalDetails;
import com.ralvivan.hrms.model.LeaveApprovalInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LeaveApprovalsAdapter extends RecyclerView.Adapter<LeaveApprovalsAdapter.ContactViewHolder> {

    /**
     * Holds the item of the most recent bind only; it is reassigned at the start of every bind.
     */
    private LeaveApprovalInfo leaveApprovalInfo;
    private final ArrayList<LeaveApprovalInfo> leaveApprovalsList;
    private final Context ctx;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;

    public LeaveApprovalsAdapter(ArrayList<LeaveApprovalInfo> leaveApprovalInfos,Context ct) {
        leaveApprovalsList=leaveApprovalInfos;
        ctx=ct;
    }

    @Override
    public int getItemCount() {
        return leaveApprovalsList.size();
    }
    /**
     * Scratch values that are overwritten on every bind and read only inside onBindViewHolder, so
     * they carry nothing from one row to the next.
     */
    private String appliedDate, fromDate, toDate;
    private Date applieddate, fromdate, todate;
    private SimpleDateFormat formatter, formatter1;
    private String formatted_fromdate, formatted_todate, formatted_applieddate;


    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        leaveApprovalInfo = leaveApprovalsList.get(i);
        appliedDate = leaveApprovalInfo.getDOA();
        contactViewHolder.txtTotalDays.setText("Days :"+leaveApprovalInfo.getnDays());
        contactViewHolder.txtName.setText(leaveApprovalInfo.getName());
        fromDate = leaveApprovalInfo.getFrDate();
        toDate = leaveApprovalInfo.getToDate();
        contactViewHolder.txtLeaveType.setText(""+leaveApprovalInfo.getLeaveType());
        // The item is kept on the holder so the click listener acts on the request this row shows
        // now, not the one it showed when the holder was created.
        contactViewHolder.laInfo=leaveApprovalInfo;
        // Only positions beyond lastPosition animate, so scrolling back to rows already seen does
        // not replay the slide.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
            contactViewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }
        // Parsing uses the model's yyyy-MM-dd form, and display uses dd-MM-yyyy.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter1 = new SimpleDateFormat("dd-MM-yyyy");

        // The step is all-or-nothing. If any of the three dates fails to parse, the DOA and range
        // texts are blanked on this bind, so a reused row does not keep the previous request's.
        try {
            applieddate = formatter.parse(appliedDate);
            fromdate = formatter.parse(fromDate);
            todate = formatter.parse(toDate);
            formatted_applieddate = formatter1.format(applieddate);
            formatted_fromdate = formatter1.format(fromdate);
            formatted_todate = formatter1.format(todate);
            contactViewHolder.txtApplied.setText("DOA : "+formatted_applieddate);
            contactViewHolder.txtLeaveDays.setText(" "+formatted_fromdate+" - "+formatted_todate);
        } catch (ParseException e) {
            e.printStackTrace();
            contactViewHolder.txtApplied.setText("DOA : ");
            contactViewHolder.txtLeaveDays.setText("");
        }

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_leave_approval, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtApplied, txtTotalDays, txtName, txtLeaveDays, txtLeaveType;
        private Button btnSubmit, btnCancel;
        protected String empcode, name, date, purpose;
        private TextView txtAuthority, txtDate, txtRemarks, btnView, txtDOA, txtStatus, txtFPDate;
        private LeaveApprovalInfo laInfo;

        public ContactViewHolder(final View v) {
            super(v);
            txtApplied = (TextView) itemView.findViewById(R.id.txtLeaveApplied);
            txtTotalDays = (TextView) itemView.findViewById(R.id.txtTotalLeaves);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtLeaveDays = (TextView) itemView.findViewById(R.id.txtLeaveDays);
            txtLeaveType = (TextView) itemView.findViewById(R.id.txtLeaveType);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dates are passed exactly as the model holds them, not in the dd-MM-yyyy
                    // display form.
                    Intent in = new Intent(view.getContext(), LeaveApprovalDetails.class);
                    in.putExtra("ToDate", laInfo.getToDate());
                    in.putExtra("FrDate", laInfo.getFrDate());
                    in.putExtra("DOA", laInfo.getDOA());
                    in.putExtra("EmpCode", laInfo.getEmpCode());
                    in.putExtra("TRN_CODE", laInfo.getCode());
                    // The context given to the constructor is finished after the details screen
                    // starts, so it must be an Activity or the cast throws ClassCastException.
                    view.getContext().startActivity(in);
                    ((Activity)ctx).finish();
                }
            });
        }
    }
}

/*
 * Lists on-duty requests awaiting approval, one LeaveApprovalInfo per row in the leave approval
 * layout. Binding fills in the name, day count and type, and converts the application and period
 * dates from year-first to day-first order. It also slides each row up the first time a position
 * beyond any earlier one is bound. Each view holder keeps the item it last showed. Tapping the row
 * opens the approval details screen with that item's dates, employee code and transaction code,
 * then finishes the hosting activity, so the context passed in must be an Activity.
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
import com.ralvivan.hrms.activities.approvals.onduty_approvals.OndutyApprovalDetails;
import com.ralvivan.hrms.model.LeaveApprovalInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OndutyApprovalsAdapter extends RecyclerView.Adapter<OndutyApprovalsAdapter.ContactViewHolder> {

    private String appliedDate;
    private Date applieddate;
    private Date fromdate;
    private Date todate;
    private SimpleDateFormat formatter;
    private String formatted_applieddate;
    private String fromDate;
    private String toDate;
    private String formatted_fromdate;
    private String formatted_todate;
    private SimpleDateFormat displayFormatter;
    private LeaveApprovalInfo leaveApprovalInfo;
    private final Context ctx;
    private final ArrayList<LeaveApprovalInfo> leaveApprovalsList;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public OndutyApprovalsAdapter(ArrayList<LeaveApprovalInfo> leaveApprovalInfos, Context ct) {
        leaveApprovalsList = leaveApprovalInfos;
        this.ctx = ct;
    }

    @Override
    public int getItemCount() {
        return leaveApprovalsList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        leaveApprovalInfo = leaveApprovalsList.get(i);
        appliedDate = leaveApprovalInfo.getDOA();

        contactViewHolder.txtTotalDays.setText("Days :" +leaveApprovalInfo.getnDays());
        contactViewHolder.txtName.setText(leaveApprovalInfo.getName());

        fromDate = leaveApprovalInfo.getFrDate();
        toDate = leaveApprovalInfo.getToDate();

        contactViewHolder.txtLeaveType.setText(""+leaveApprovalInfo.getLeaveType());

        // Stored so the click listener, which is created once per holder, reads the item currently
        // shown rather than the one the holder was first built for.
        contactViewHolder.laInfo = leaveApprovalInfo;

        // Animation
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
            contactViewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }

        // Convert Date Format
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        displayFormatter =  new SimpleDateFormat("dd-MM-yyyy");

        try {
            // All three parses must succeed before any text is set. If one throws, neither the
            // applied-date view nor the period view is updated on this bind.
            applieddate = formatter.parse(appliedDate);
            fromdate = formatter.parse(fromDate);
            todate = formatter.parse(toDate);

            formatted_applieddate = displayFormatter.format(applieddate);
            formatted_fromdate = displayFormatter.format(fromdate);
            formatted_todate = displayFormatter.format(todate);

            contactViewHolder.txtApplied.setText("DOA : "+formatted_applieddate);
            contactViewHolder.txtLeaveDays.setText(" "+formatted_fromdate  + " - "+formatted_todate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // End Convert Date Format
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_leave_approval, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    /**
     * Non-static so the click handler can reach the adapter's context and finish that activity.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        protected String purpose;
        protected String empcode;
        protected String name;
        protected String date;
        private final TextView txtApplied;
        private final TextView txtTotalDays;
        private final TextView txtName;
        private final TextView txtLeaveDays;
        private final TextView txtLeaveType;
        private TextView txtDOA;
        private TextView txtFPDate;
        private TextView txtDate;
        private TextView txtAuthority;
        private TextView txtStatus;
        private TextView txtRemarks;
        private TextView btnView;
        private Button btnSubmit;
        private Button btnCancel;
        private LeaveApprovalInfo laInfo;

        public ContactViewHolder(final View v) {
            super(v);

            txtApplied = (TextView)itemView.findViewById(R.id.txtLeaveApplied);
            txtTotalDays = (TextView)itemView.findViewById(R.id.txtTotalLeaves);
            txtName = (TextView)itemView.findViewById(R.id.txtName);
            txtLeaveDays = (TextView)itemView.findViewById(R.id.txtLeaveDays);
            txtLeaveType = (TextView)itemView.findViewById(R.id.txtLeaveType);


            // Attached once when the holder is built. It reads laInfo at tap time, and binding
            // sets that value before the row is shown.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts the details screen from the row's context, then finishes the list
                    // activity, which removes the list from the back stack.
                    Intent intent = new Intent(v.getContext(), OndutyApprovalDetails.class);

                    intent.putExtra("ToDate",  laInfo.getToDate());
                    intent.putExtra("FrDate",  laInfo.getFrDate());
                    intent.putExtra("DOA",  laInfo.getDOA());
                    intent.putExtra("EmpCode", laInfo.getEmpCode());
                    intent.putExtra("TRN_CODE", laInfo.getCode());

                    v.getContext().startActivity(intent);
                    ((Activity)ctx).finish();

                }
            });

        }
    }

}

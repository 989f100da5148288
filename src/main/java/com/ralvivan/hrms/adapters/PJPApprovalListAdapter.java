/*
 * Lists journey plans awaiting approval, one PjpApprovalListInfo per row in the approval list
 * layout, showing the month, employee id and name, expense and plan date. Rows slide up the first
 * time a position beyond any earlier one is bound. Tapping a row opens the plan approval details
 * screen for that employee and month, passing along the month code and expense. The list screen
 * stays open beneath it.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.pjp.PJPApprovalDetailsActivity;
import com.ralvivan.hrms.model.PjpApprovalListInfo;

import java.util.ArrayList;

public class PJPApprovalListAdapter extends RecyclerView.Adapter<PJPApprovalListAdapter.ContactViewHolder> {

    /**
     * Plan date of the row being bound, shown with a leading space.
     */
    private String appliedDate;
    private PjpApprovalListInfo pjpApprovalInfo;
    private final Context ctx;
    private final ArrayList<PjpApprovalListInfo> pjpApprovalsList;
    /**
     * Highest position animated so far, starting at -1 so position 0 animates. It only grows, so
     * scrolling back up plays no animation.
     */
    private int lastPosition = -1;

    public PJPApprovalListAdapter(ArrayList<PjpApprovalListInfo> ApprovalInfos, Context ct) {
        pjpApprovalsList = ApprovalInfos;
        this.ctx = ct;
    }

    @Override
    public int getItemCount() {
        return pjpApprovalsList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        pjpApprovalInfo = pjpApprovalsList.get(i);
        appliedDate = pjpApprovalInfo.getPJPDate();

        contactViewHolder.txtMonth.setText(pjpApprovalInfo.getMonthName());
        contactViewHolder.txtempCode.setText("EMPID : "+ pjpApprovalInfo.getEMPID());
        contactViewHolder.txtEmployee.setText(pjpApprovalInfo.getEmployee());
        contactViewHolder.txtExpense.setText(pjpApprovalInfo.getExpense());

        // Animation
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
            contactViewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }
        contactViewHolder.txtPJPDate.setText(" "+appliedDate);

        // The holder keeps the bound item so its click listener sends the data of the row
        // currently shown.
        contactViewHolder.lInfo = pjpApprovalInfo;

    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_pjp_approval_list, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    /**
     * Static, so the tap handler starts the details screen from the row view's own context rather
     * than the adapter's.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private PjpApprovalListInfo lInfo;
        private final TextView txtMonth;
        private final TextView txtempCode;
        private final TextView txtEmployee;
        private final TextView txtPJPDate;
        private final TextView txtExpense;
        private TextView txtMpCode;
        private TextView txtUserCode;

        public ContactViewHolder(final View v) {
            super(v);

            txtExpense = (TextView)itemView.findViewById(R.id.txtExpense);
            txtMonth = (TextView)itemView.findViewById(R.id.txtMonth);
            txtempCode = (TextView)itemView.findViewById(R.id.txtempCode);
            txtEmployee = (TextView)itemView.findViewById(R.id.txtEmployee);
            txtPJPDate = (TextView)itemView.findViewById(R.id.txtPJPDate);

            // Reads lInfo when tapped, so a bind must already have run. The monthCode extra
            // carries the item's MpCode, not the displayed month name.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PJPApprovalDetailsActivity.class);
                    intent.putExtra("empCode",  lInfo.getEMPID());
                    intent.putExtra("monthCode",  lInfo.getMpCode());
                    intent.putExtra("empName",  lInfo.getEmployee());
                    intent.putExtra("expenseAmt", lInfo.getExpense());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

}

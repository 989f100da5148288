/*
 * Shows the days of a journey plan under approval, one PjpApprovalDetailsInfo per row in the plan
 * details layout. Each row's date cell shows the day part of the journey date over the first three
 * letters of the day name. Below it come the area, distributor and expense, or a No Data label
 * when all three are blank.
 */
package com.ralvivan.hrms.adapters;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.PjpApprovalDetailsInfo;

import java.util.ArrayList;

public class PJPApprovalAdapter extends RecyclerView.Adapter<PJPApprovalAdapter.AdminViewHolder> {

    /**
     * Scratch array that modifyDate overwrites on each call.
     */
    private String parts[];
    private PjpApprovalDetailsInfo pjpInfo;
    private final ArrayList<PjpApprovalDetailsInfo> pjpUPlanDetailsList;

    public PJPApprovalAdapter(ArrayList<PjpApprovalDetailsInfo> pjpUPlanDetailsList, Application context) {
        this.pjpUPlanDetailsList = pjpUPlanDetailsList;
    }

    @Override
    public void onBindViewHolder(AdminViewHolder adminViewHolder, int i) {
        pjpInfo = pjpUPlanDetailsList.get(i);
        String token = modifyDate(pjpInfo.getJourneydate());
        // The day name must be at least three characters long, since it is cut to its first three.
        String day = pjpInfo.getDAY().substring( 0, 3) + "";
        adminViewHolder.txtDate.setText(token+"\n"+day);
        String distributorsToVisit = pjpInfo.getDistributorTobeVisited() == null ? "" : pjpInfo.getDistributorTobeVisited();
        String areasToVisit = pjpInfo.getAreaTobeVisited() == null ? "" : pjpInfo.getAreaTobeVisited();
        String expense = pjpInfo.getExpense() == null ? "" : pjpInfo.getExpense();
        // A null field counts as empty. "No Data" is shown only when all three fields are empty.
        if(distributorsToVisit.equals("") && areasToVisit.equals("") && expense.equals("")){
            adminViewHolder.txtArea.setText("No Data");
            adminViewHolder.txtDistributor.setVisibility(View.INVISIBLE);
            adminViewHolder.txtExpense.setVisibility(View.INVISIBLE);
        } else {
            // This branch runs when at least one field has text.
            adminViewHolder.txtArea.setText(pjpInfo.getAreaTobeVisited() + "" );
            adminViewHolder.txtDistributor.setText(pjpInfo.getDistributorTobeVisited() + "");
            adminViewHolder.txtExpense.setText("Exp : "+pjpInfo.getExpense() + "" );
        }
        adminViewHolder.pjpInfos = pjpInfo;
    }

    /**
     * Returns the third dash-separated part, so a year-month-day string yields just its day. Null
     * or empty input is returned unchanged.
     */
    private String modifyDate(String date) {
        if(date!= null && !date.isEmpty()){
            parts = date.split("-");
            date = parts[2];
        }
        return date;
    }

    @Override
    public int getItemCount() {
        return pjpUPlanDetailsList.size();
    }

    @Override
    public AdminViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_pjp_details, viewGroup, false);
        return new AdminViewHolder(itemView);
    }

    /**
     * Returning the position gives every row its own view type, so a holder built for one position
     * is not handed to another. Views hidden for one row therefore never show up on a different
     * row.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public static class AdminViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtDate;
        private final TextView txtDistributor;
        private final TextView txtArea;
        private final TextView txtExpense;
        private PjpApprovalDetailsInfo pjpInfos;

        public AdminViewHolder(View v) {
            super(v);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtDistributor = (TextView) v.findViewById(R.id.txtDistributor);
            txtArea = (TextView) v.findViewById(R.id.txtArea);
            txtExpense = (TextView) v.findViewById(R.id.txtExpense);
        }

    }
}

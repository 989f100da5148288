/*
 * Shows the user's own journey plan days, one PJPUPlanDetailsInfo per row in the plan history
 * layout. Each row has a date cell built from the journey date's day part and a three-letter day
 * name, then the area, the distributor, and a combined expense and distance line. Tapping a row
 * opens the plan entry screen filled with that day's date, travel mode, distributor, area,
 * kilometres, expense and lodging, and names this adapter as the source. The holder keeps the last
 * bound item for the tap handler to read.
 */
package com.ralvivan.hrms.adapters;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.pjp.PJPEntryScreen;
import com.ralvivan.hrms.model.PJPUPlanDetailsInfo;

import java.util.ArrayList;

public class PJPHomeAdapter extends RecyclerView.Adapter<PJPHomeAdapter.AdminViewHolder> {

    private String parts[];
    private PJPUPlanDetailsInfo pjpInfo;
    private final ArrayList<PJPUPlanDetailsInfo> pjpUPlanDetailsList;

    public PJPHomeAdapter(ArrayList<PJPUPlanDetailsInfo> pjpUPlanDetailsList, Application context) {
        this.pjpUPlanDetailsList = pjpUPlanDetailsList;
    }

    @Override
    public void onBindViewHolder(AdminViewHolder adminViewHolder, int i) {
        pjpInfo = pjpUPlanDetailsList.get(i);
        String token = modifyDate(pjpInfo.getJourneydate());
        // The day name must be at least three characters long.
        String day = pjpInfo.getDAY().substring( 0, 3) + "";
        adminViewHolder.txtDate.setText(token+"\n"+day);
        // Appending an empty string turns null into the text null. So only fields that are already
        // empty strings take the No Data branch, unlike a null field.
        String distributorsToVisit = pjpInfo.getDistributorsToVisit()+"";
        String areasToVisit = pjpInfo.getAreaToVisit()+"";
        if(distributorsToVisit.equals("") && areasToVisit.equals("") ){
            adminViewHolder.txtArea.setText("No Data");
            adminViewHolder.txtDistributor.setVisibility(View.INVISIBLE);
            adminViewHolder.txtTravelby.setVisibility(View.INVISIBLE);
        } else {
            // Kilometres arrive as text and are cut to a whole number: 12.9 shows as 12, and a
            // null value shows as 0. A value that is present must be numeric, or parsing throws.
            int kmValue = 0;
            if (pjpInfo.getKm() != null) {
                kmValue = (int) Double.parseDouble(pjpInfo.getKm());
            }
            adminViewHolder.txtArea.setText(pjpInfo.getAreaToVisit() + "" );
            adminViewHolder.txtDistributor.setText(pjpInfo.getDistributorsToVisit() + "");
            // Reads as Exp, then the expense with the rupee sign, then the whole kilometres.
            adminViewHolder.txtTravelby.setText("Exp : "+pjpInfo.getExpense() + " ₹, "+kmValue+" Km");
        }
        adminViewHolder.pjpInfos = pjpInfo;
    }

    /**
     * Returns the third dash-separated part, so a year-month-day string yields its day. Null or
     * empty input is returned as is.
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
                .inflate(R.layout.row_pjp_history_home, viewGroup, false);
        return new AdminViewHolder(itemView);
    }

    /**
     * Each position is its own view type, so holders are never shared between positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public static class AdminViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtDate;
        private final TextView txtTravelby;
        private final TextView txtDistributor;
        private final TextView txtArea;
        PJPUPlanDetailsInfo pjpInfos;

        public AdminViewHolder(View v) {
            super(v);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            txtTravelby = (TextView) v.findViewById(R.id.txtTravelby);
            txtDistributor = (TextView) v.findViewById(R.id.txtDistributor);
            txtArea = (TextView) v.findViewById(R.id.txtArea);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the bound item at tap time. The expected amount is sent as text
                    // through the empty-string prefix, and IsFrom names this adapter as the
                    // launcher.
                    String journeydate = pjpInfos.getJourneydate();
                    Intent intent = new Intent(view.getContext(), PJPEntryScreen.class);
                    intent.putExtra("pjpDate", journeydate);
                    intent.putExtra("modeCode", pjpInfos.getModeoftravel());
                    intent.putExtra("distributor", pjpInfos.getDistributorsToVisit());
                    intent.putExtra("area", pjpInfos.getAreaToVisit());
                    intent.putExtra("proposedkm", pjpInfos.getKm());
                    intent.putExtra("expectedAmount", ""+pjpInfos.getExpense());
                    intent.putExtra("loadging", pjpInfos.getLodging());
                    intent.putExtra("IsFrom", "PJPHomeAdapter");
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}

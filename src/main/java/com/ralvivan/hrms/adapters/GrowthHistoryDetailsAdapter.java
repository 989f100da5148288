/*
 * Shows an employee's growth-history entries, one per row_growth_details row, with CTC, date,
 * designation, grade, location and a type label. A type of "Admission" is shown as "Joining", and
 * every other type is shown as it is. Each holder keeps the record it last showed in pInfo.
 */
package com.ralvivan.hrms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.GrowthHistoryInfo;

import java.util.ArrayList;

public class GrowthHistoryDetailsAdapter extends RecyclerView.Adapter<GrowthHistoryDetailsAdapter.ContactViewHolder> {
    private final ArrayList<GrowthHistoryInfo> growthHistoryInfos;
    private GrowthHistoryInfo growthHistoryInfo;
    /**
     * Shared across all binds and overwritten each time, so it only reflects the most recently
     * bound entry.
     */
    private String type;

    public GrowthHistoryDetailsAdapter(ArrayList<GrowthHistoryInfo> newlist) {
        growthHistoryInfos = newlist;
    }

    @Override
    public int getItemCount() {
        return growthHistoryInfos.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        growthHistoryInfo = growthHistoryInfos.get(i);


        // The "" + prefix turns null values into the text "null".
        contactViewHolder.txtHisCTC.setText("" + growthHistoryInfo.getHisCTC());
        contactViewHolder.txtHisDate.setText("" + growthHistoryInfo.getHisDate());
        contactViewHolder.txtHisDesignation.setText("" + growthHistoryInfo.getHisDesignation());
        contactViewHolder.txtHisGrade.setText("" + growthHistoryInfo.getHisGrade());
        contactViewHolder.txtHisLocation.setText("" + growthHistoryInfo.getHisLocation());

         this.type = growthHistoryInfo.getHisType();
         contactViewHolder.txtHisType.setText("Type : " + this.type);


        // This overrides the label set just above, only for "Admission"; a null type keeps "Type :
        // null".
        if (type != null && type.equals("Admission")) {
            contactViewHolder.txtHisType.setText("Type : Joining");
        }

        // pInfo is public so code holding the view holder can reach its record; it is refreshed on
        // every bind because holders are reused.
        contactViewHolder.pInfo = growthHistoryInfo;


    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_growth_details, viewGroup, false);

        return new ContactViewHolder(itemView);

    }


    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public GrowthHistoryInfo pInfo;

        TextView txtHisDate;
        TextView txtHisCTC;
        TextView txtHisDesignation;
        TextView txtHisLocation;
        TextView txtHisGrade;
        TextView txtHisType;
        LinearLayout lll1;

        public ContactViewHolder(final View v) {
            super(v);

            lll1 = (LinearLayout) v.findViewById(R.id.lll1);

            txtHisDate = (TextView) v.findViewById(R.id.txtHisDate);
            txtHisCTC = (TextView) v.findViewById(R.id.txtHisCTC);
            txtHisDesignation = (TextView) v.findViewById(R.id.txtHisDesignation);
            txtHisLocation = (TextView) v.findViewById(R.id.txtHisLocation);
            txtHisGrade = (TextView) v.findViewById(R.id.txtHisGrade);
            txtHisType = (TextView) v.findViewById(R.id.txtHisType);


        }
    }
}

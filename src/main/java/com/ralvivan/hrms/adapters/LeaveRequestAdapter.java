/*
 * Lists the user's own leave requests, one LeaveDetailsInfo per row, showing leave type, day
 * count, date range, application date, status and reason. Each bind parses the three yyyy-MM-dd
 * dates and reformats those that parsed as dd-MM-yyyy. It then colours the status by its first
 * word and fills the row's text views, which the static holder looks up once when it is created.
 */
package com.ralvivan.hrms.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.LeaveDetailsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.ContactViewHolder> {

    private LeaveDetailsInfo leaveDetailsInfo;
    /**
     * Scratch values held on the adapter; each bind sets them before it reads them.
     */
    private Date date1, date2, date3;
    private String doa, dateFrom, dateTo;
    private final ArrayList<LeaveDetailsInfo> leaveDetailsInfoArrayList;


    public LeaveRequestAdapter(ArrayList<LeaveDetailsInfo> ondutyDetails) {
        leaveDetailsInfoArrayList=ondutyDetails;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        leaveDetailsInfo = leaveDetailsInfoArrayList.get(position);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Cleared for each row, so a date that fails to parse shows blank, not the previous row's.
        date1 = date2 = date3 = null;
        // The three parses share one try, so a failure stops the later ones as well. If the
        // application date fails, both range dates stay null and show blank even when they are
        // valid.
        try {
            date1 = dateFormat.parse(leaveDetailsInfo.getDOA()+"");
            date2 = dateFormat.parse(leaveDetailsInfo.getLeaveFrom()+"");
            date3 = dateFormat.parse(leaveDetailsInfo.getLeaveTo()+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
         // A null date becomes an empty string, so the row still builds its labels without
         // throwing.
         doa = date1 != null ? formatter.format(date1) : "";
         dateFrom = date2 != null ? formatter.format(date2) : "";
         dateTo = date3 != null ? formatter.format(date3) : "";

       // Appending "" turns a null status into the text "null", which falls through to the red
       // branch below.
       String getStatus = leaveDetailsInfo.getLeaveStatus()+"";
        if (getStatus != null) {
            // colour depends on the first word of the status
            String[] statusWords = getStatus.split(" ");
            if (statusWords[0].equals("Approved")) {
                holder.txtStatus.setTextColor(Color.parseColor("#006400"));
            } else if (statusWords[0].equals("Pending")) {
                holder.txtStatus.setTextColor(Color.parseColor("#FF4500"));
            } else {
                holder.txtStatus.setTextColor(Color.RED);

            }
        }

        // Concatenating with "" shows a null field as the word null instead of throwing inside
        // setText.
        holder.txtleaveType.setText(""+leaveDetailsInfo.getLeaveName());
        holder.txttotaldays.setText("Days : "+leaveDetailsInfo.getTotalLeaveTaken());
        holder.txtleaveDates.setText(dateFrom+"   to   "+dateTo);
        holder.txtDOA.setText("DOA : "+doa);
        holder.txtStatus.setText(""+leaveDetailsInfo.getLeaveStatus());
        holder.txtReason.setText(""+leaveDetailsInfo.getLeaveReason());

    }

    @Override
    public int getItemCount() {
        return leaveDetailsInfoArrayList.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_leave_details, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView txttotaldays,txtleaveDates,txtleaveType,txtStatus,txtReason,txtDOA;


        public ContactViewHolder(final View itemView) {
            super(itemView);
            txttotaldays = (TextView) itemView.findViewById(R.id.txttotaldays);
            txtDOA = (TextView) itemView.findViewById(R.id.txtDOA);
            txtleaveDates = (TextView) itemView.findViewById(R.id.txtleaveDates);
            txtleaveType = (TextView) itemView.findViewById(R.id.txtleaveType);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);

        }

    }
}

/*
 * Shows a list of on-duty requests, one LeaveDetailsInfo per row in the leave details layout. Each
 * bind reformats the application, start and end dates from year-first to day-first order. It then
 * colours the status by its first word and fills in the leave name, day count, date range, status
 * and reason. The date and text fields on the adapter are scratch values overwritten on every
 * bind.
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

public class OnDutyRequestAdapter extends RecyclerView.Adapter<OnDutyRequestAdapter.ContactViewHolder> {

    private String doa;
    private String dateFrom;
    private String dateTo;
    private Date doaDate;
    private Date leaveFromDate;
    private Date leaveToDate;
    private LeaveDetailsInfo leaveDetailsInfo;
    /**
     * Stored as the caller's own list, not a copy, so item count and binding both read whatever
     * that list holds at the time.
     */
    private final ArrayList<LeaveDetailsInfo> leaveDetailsInfoArrayList;

    public OnDutyRequestAdapter(ArrayList<LeaveDetailsInfo> ondutyDetails) {
        leaveDetailsInfoArrayList = ondutyDetails;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int position) {

        leaveDetailsInfo = leaveDetailsInfoArrayList.get(position);
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
        // Cleared for each row, so a date that fails to parse shows blank, not the previous row's.
        doaDate = leaveFromDate = leaveToDate = null;

        try {
            // All three parses share one try block. If the DOA fails, the from and to dates are
            // never attempted and stay null. The empty-string prefix turns a null field into the
            // text null, which fails to parse.
            doaDate = simpl.parse(""+leaveDetailsInfo.getDOA());
            leaveFromDate = simpl.parse(""+leaveDetailsInfo.getLeaveFrom());
            leaveToDate = simpl.parse(""+leaveDetailsInfo.getLeaveTo());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each parsed date is printed again with the day first. A null date yields an empty
        // string, so one side of the range can read blank.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        doa = doaDate != null ? formatter.format(doaDate) : "";
        dateFrom = leaveFromDate != null ? formatter.format(leaveFromDate) : "";
        dateTo = leaveToDate != null ? formatter.format(leaveToDate) : "";


        // Leave status color

        String status = ""+leaveDetailsInfo.getLeaveStatus();

        if(status != null) {
            // Only the first word decides the colour, so a status of Pending followed by more
            // words still shows orange-red. Anything other than Approved or Pending shows red.
            String[] words = status.split(" ");//splits the status on spaces

            if (words[0].equals("Approved")) {
                contactViewHolder.txtStatus.setTextColor(Color.parseColor("#006400"));
            } else if (words[0].equals("Pending")) {
                contactViewHolder.txtStatus.setTextColor(Color.parseColor("#FF4500"));
            } else {
                contactViewHolder.txtStatus.setTextColor(Color.RED);
            }
        }

        contactViewHolder.txtleaveType.setText(""+leaveDetailsInfo.getLeaveName());
        contactViewHolder.txttotaldays.setText("Days : "+leaveDetailsInfo.getTotalLeaveTaken());
        contactViewHolder.txtleaveDates.setText(dateFrom+"   to   "+dateTo);
        contactViewHolder.txtDOA.setText("DOA : "+doa);
        contactViewHolder.txtStatus.setText(""+leaveDetailsInfo.getLeaveStatus());
        contactViewHolder.txtReason.setText(""+leaveDetailsInfo.getLeaveReason());
    }

    @Override
    public int getItemCount() {
        return leaveDetailsInfoArrayList.size();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_leave_details, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        private final TextView txttotaldays;
        private final TextView txtDOA;
        private final TextView txtleaveDates;
        private final TextView txtleaveType;
        private final TextView txtStatus;
        private final TextView txtReason;

        public ContactViewHolder(final View layout) {

            super(layout);

            txttotaldays = (TextView) layout.findViewById(R.id.txttotaldays);
            txtDOA = (TextView) layout.findViewById(R.id.txtDOA);
            txtleaveDates = (TextView) layout.findViewById(R.id.txtleaveDates);
            txtleaveType = (TextView) layout.findViewById(R.id.txtleaveType);
            txtStatus = (TextView) layout.findViewById(R.id.txtStatus);
            txtReason = (TextView) layout.findViewById(R.id.txtReason);
        }
    }
}

/*
 * Binds a list of attendance records to row_attendance_total rows, one row per record. Each bind
 * chooses the status text colour from the leave type, falling back to the leave name, and writes
 * the date, weekday, status, total, in and out times and day status. The raw date is reshaped by
 * modifyDate, which uses getMonthName, into a day number over a three-letter month. The caller's
 * list is kept without copying, so the row count always follows its current size.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.AttendanceDetailsInfo;

import java.util.ArrayList;

public class AttendanceDetailAdapter extends RecyclerView.Adapter<AttendanceDetailAdapter.ContactViewHolder> {
    private final ArrayList<AttendanceDetailsInfo> attendanceList;
    private final Context ctx;
    /**
     * Overwritten on every bind and used only inside onBindViewHolder, so it holds just the most
     * recently bound record.
     */
    private AttendanceDetailsInfo attendanceInfo;

    /**
     * Scratch array that each modifyDate call overwrites; nothing reads it between calls.
     */
    private String[] dateParts;


    public AttendanceDetailAdapter(ArrayList<AttendanceDetailsInfo> attendanceList, Context context) {
        this.attendanceList = attendanceList;
        ctx = context;
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        attendanceInfo = attendanceList.get(i);

        // Status colour depends on the kind of day
        if (attendanceInfo.getmLeaveType() != null && attendanceInfo.getmLeaveName() != "") {
            // The checks run in order, so a "Present", "Leave" or "Holi Day" type wins even when
            // the name is "FP"; purple applies only to other types whose name is "FP", and every
            // remaining type gets blue.
            if (attendanceInfo.getmLeaveType().equals("Present")) {
                contactViewHolder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.green));
            } else if (attendanceInfo.getmLeaveType().equals("Leave")) {
                contactViewHolder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.red_putter));

            } else if (attendanceInfo.getmLeaveType().equals("Holi Day")) {
                contactViewHolder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.orange));

            } else if ("FP".equals(attendanceInfo.getmLeaveName())) {
                contactViewHolder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.purple));

            } else {
                contactViewHolder.txtStatus.setTextColor(ContextCompat.getColor(ctx, R.color.blue));
            }
        }

        // The "" + concatenation turns a null field into the text "null" rather than throwing.
        contactViewHolder.txtDate.setText("" + modifyDate(attendanceInfo.getmDate()));
        contactViewHolder.txtDayType.setText("" + attendanceInfo.getmDayOfWeek());
        contactViewHolder.txtStatus.setText("" + attendanceInfo.getmLeaveName());
        contactViewHolder.txtTotaltime.setText("Total Time : " + attendanceInfo.getmTotalTime());
        contactViewHolder.txtInTime.setText("In Time    : " + attendanceInfo.getmIntime());
        contactViewHolder.txtOutTime.setText("Out Time : " + attendanceInfo.getmOutTime());
        contactViewHolder.txtLOP.setText(" " + attendanceInfo.getmDayStatus());


    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row's layout params resolve against the RecyclerView, and
        // false leaves attaching the view to the RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_attendance_total, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    // Turns "dd-MM-..." into "dd\nMon"
    public String modifyDate(String date) {
        if (date != null && !date.equals("")) {
            // Example: "07-11-2023" splits into ["07","11","2023"] and becomes "07\nNov"; a
            // non-empty date with no "-" has no element 1 and throws
            // ArrayIndexOutOfBoundsException.
            dateParts = date.split("-");
            date = dateParts[0] + "\n" + getMonthName(dateParts[1]);
        }
        return date;
    }

    public String getMonthName(String month) {
        // Any text not matched below, such as "1" without its leading zero or "13", comes back as
        // "Jan"; a null month throws NullPointerException in the switch.
        String monthName = "Jan";
        switch (month) {
            case "01":
                monthName = "Jan";
                break;
            case "02":
                monthName = "Feb";
                break;
            case "03":
                monthName = "Mar";
                break;
            case "04":
                monthName = "Apr";
                break;
            case "05":
                monthName = "May";
                break;
            case "06":
                monthName = "Jun";
                break;
            case "07":
                monthName = "Jul";
                break;
            case "08":
                monthName = "Aug";
                break;
            case "09":
                monthName = "Sep";
                break;
            case "10":
                monthName = "Oct";
                break;
            case "11":
                monthName = "Nov";
                break;
            case "12":
                monthName = "Dec";
                break;
        }
        return monthName;
    }

    /**
     * Looks up the seven row TextViews once per inflated row so that rebinding a recycled row does
     * no findViewById calls.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtDate;
        private final TextView txtTotaltime;
        private final TextView txtInTime;
        private final TextView txtOutTime;
        private final TextView txtLOP;
        private final TextView txtStatus;
        private final TextView txtDayType;


        public ContactViewHolder(final View itemView) {
            super(itemView);

            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtTotaltime = (TextView) itemView.findViewById(R.id.txtTotal);
            txtInTime = (TextView) itemView.findViewById(R.id.txtInTime);
            txtOutTime = (TextView) itemView.findViewById(R.id.txtOutTime);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtDayType = (TextView) itemView.findViewById(R.id.txtDayType);
            txtLOP = (TextView) itemView.findViewById(R.id.txtLOP);


        }


    }
}

/*
 * Lists people for one greeting category ("BirthDay", "Wedding" or "Joining") in row_greetings
 * rows. Each bind labels the event date with a DOB, DOW or DOJ prefix. It then converts the date
 * to "MM-dd" with modifyDateFormat and compares it with today's "MM-dd"; on a match it tints the
 * row and replaces the date text with "Today". Photos load through Picasso from Image_URL plus the
 * user code. A row slides up the first time a position beyond any earlier one is bound, tracked by
 * lastPosition.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.CelebrityDetailsInfo;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GreetingsAdapter extends RecyclerView.Adapter<GreetingsAdapter.ContactViewHolder> {
    private final ArrayList<CelebrityDetailsInfo> greetingsList;
    private final String category;
    private final Context ctx;
    private CelebrityDetailsInfo cInfo;
    private ArrayList<CelebrityDetailsInfo> greetingsDateList;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate, and scrolling back
     * up never animates again.
     */
    int lastPosition = -1;


    public GreetingsAdapter(ArrayList<CelebrityDetailsInfo> greetingsList, String category, Context context) {
        this.greetingsList = greetingsList;
        this.category = category;
        ctx = context;
    }

    @Override
    public int getItemCount() {
        return greetingsList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        cInfo = greetingsList.get(i);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();

        // This format uses the device's default locale and time zone, so "today" is the local
        // date; it is rebuilt on every bind.
        SimpleDateFormat sdf =
                new SimpleDateFormat("MM-dd");

        calendar.setTime(date);
        String today = sdf.format(date);

        contactViewHolder.empName.setText("" + cInfo.getEmpName());

        // The category must match exactly; for any other value none of these branches sets the
        // date label.
        if (category.equals("BirthDay")) {
            contactViewHolder.empDob.setText("DOB : " + cInfo.getEventDate());
        }
        if (category.equals("Wedding")) {
            contactViewHolder.empDob.setText("DOW : " + cInfo.getEventDate());
        }
        if (category.equals("Joining")) {
            contactViewHolder.empDob.setText("DOJ : " + cInfo.getEventDate());
        }
        // Highlight events that fall on today
        if (today.equals(modifyDateFormat(cInfo.getEventDate()))) {
            contactViewHolder.linearLayout.setBackgroundColor(Color.parseColor("#fff7f8"));

            contactViewHolder.empDob.setText("Today");
        } else {
            // The else resets a recycled row to white so it does not keep the highlight from a row
            // it showed before.
            contactViewHolder.linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        }

        String path = BuildConfig.Image_URL;
        Picasso.get().load(path + cInfo.getEmpUserCode() + ".jpg").placeholder(R.drawable.no_user).error(R.drawable.no_user).into(contactViewHolder.empImage);

        // Only a position greater than every one bound before is animated, for example 0, 1, 2
        // while scrolling down.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
            contactViewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }


    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_greetings, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    // Turns "d/Mon..." into "MM-dd"
    public String modifyDateFormat(String oldDate) {
        if (oldDate != null && !oldDate.equals("")) {
            // Example: "5/Mar/1990" splits into ["5","Mar","1990"], giving "03" and "05" and so
            // "03-05"; a null or empty date is returned as is and so never equals today.
            String[] saggregate = oldDate.split("/");

            String monthName = getMonthCode(saggregate[1]);
            String days = modifyDate(saggregate[0]);
            String formatingDate = monthName + "-" + days;
            return formatingDate;
        }
        return oldDate;
    }


    public String modifyDate(String dayOfTheMonth) {
        String number = dayOfTheMonth;
        if (!dayOfTheMonth.equals("") && !dayOfTheMonth.equals(null)) {
            // A non-numeric day throws NumberFormatException, and a null argument throws at the
            // first equals call; "5" and "05" both become "05", while "12" is returned unchanged.
            int intdata = Integer.parseInt(dayOfTheMonth);
            if (intdata < 10) {
                number = "0" + intdata;
            }
        }
        return number;
    }


    public String getMonthCode(String month) {
        // Matching is case-sensitive, and any unmatched text such as "MAR" or "March" yields "01";
        // a null month throws NullPointerException.
        String monthNumber = "01";
        switch (month) {
            case "Jan":
                monthNumber = "01";
                break;

            case "Feb":
                monthNumber = "02";
                break;
            case "Mar":
                monthNumber = "03";
                break;
            case "Apr":
                monthNumber = "04";
                break;
            case "May":
                monthNumber = "05";
                break;
            case "Jun":
                monthNumber = "06";
                break;
            case "Jul":
                monthNumber = "07";
                break;
            case "Aug":
                monthNumber = "08";
                break;
            case "Sep":
                monthNumber = "09";
                break;
            case "Oct":
                monthNumber = "10";
                break;
            case "Nov":
                monthNumber = "11";
                break;
            case "Dec":
                monthNumber = "12";
                break;
        }
        return monthNumber;
    }


    /**
     * Caches the name, date, photo and background views of a row; its fields are protected so the
     * outer adapter can set them.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView empName;
        protected TextView empDob;
        protected LinearLayout linearLayout;
        protected ImageView empImage;


        public ContactViewHolder(final View itemView) {
            super(itemView);

            empName = (TextView) itemView.findViewById(R.id.empName);
            empDob = (TextView) itemView.findViewById(R.id.empDob);
            empImage = (ImageView) itemView.findViewById(R.id.empImg);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);


        }


    }
}

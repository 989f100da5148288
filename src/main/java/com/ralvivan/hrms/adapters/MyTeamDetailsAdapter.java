/*
 * Binds one section of a sectioned list of location entries: a header row showing the section
 * title, and one row per LocationInfo, using the header and location layouts passed to the
 * superclass. Each row shows the entry's time and address, a position number that counts down,
 * connector lines to its neighbours, and a coloured label chosen by the entry type. When the
 * address is blank or a placeholder, the row shows the raw latitude and longitude instead.
 */
package com.ralvivan.hrms.adapters;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.SectionalRecyclerView.StatelessSection;
import com.ralvivan.hrms.model.LocationInfo;

import java.util.ArrayList;

public class MyTeamDetailsAdapter extends StatelessSection {

    private final String title;
    private final ArrayList<LocationInfo> list;
    /**
     * Total used for the displayed numbering and for deciding which row is first or last. It is
     * kept apart from list.size(), which sets how many rows are bound.
     */
    private final int count;
    /**
     * Holds the entry bound most recently. It is reassigned on every bind, so it refers to the
     * current row only while onBindItemViewHolder runs.
     */
    private LocationInfo tInfo;

    public MyTeamDetailsAdapter(String title, ArrayList<LocationInfo> list, int count){

        super(R.layout.row_section_header, R.layout.row_location);

        this.title = title;
        this.list = list;
        this.count = count;

    }

    @Override
    public int getContentItemsTotal() {
        return list.size(); // number of items of this section
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemHolder = (ItemViewHolder)holder;

        itemHolder.locationInfo = tInfo = list.get(position);
        itemHolder.txtDate.setText(tInfo.getTime() + "");
        itemHolder.txtAddress.setText(tInfo.getAddress() + "");

        // Numbers count down from count. With count 4, positions 0 to 3 show 4, 3, 2, 1.
        itemHolder.txtPosition.setText( count - (position) + "");

        // Connector lines are drawn only when there is more than one entry. The first row gets
        // only its end line, the last row only its start line, and middle rows get both. Both are
        // cleared first, since a recycled row keeps the lines of the position it showed before.
        itemHolder.imgStartLine.setBackgroundResource(0);
        itemHolder.imgEndLine.setBackgroundResource(0);
        if(count > 1) {

            if (position == 0)
                itemHolder.imgEndLine.setBackgroundResource(R.drawable.line_orange1);
            else if( position == count - 1)
                itemHolder.imgStartLine.setBackgroundResource(R.drawable.line_orange1);
            else {
                itemHolder.imgStartLine.setBackgroundResource(R.drawable.line_orange1);
                itemHolder.imgEndLine.setBackgroundResource(R.drawable.line_orange1);
            }


        }

        // Only the exact, case-sensitive strings In, Out and Location set the label text and
        // colour.
        if(tInfo.getType().equals("In")) {

            itemHolder.txtType.setTextColor(Color.parseColor("#008000"));
            itemHolder.txtType.setText("Checked In");

        }

        if(tInfo.getType().equals("Out")) {
            itemHolder.txtType.setTextColor(Color.parseColor("#DC143C"));
            itemHolder.txtType.setText("Checked Out");
        }

        if(tInfo.getType().equals("Location")) {
            itemHolder.txtType.setTextColor(Color.parseColor("#4B0082"));
            itemHolder.txtType.setText("Location Marked");
        }

        // The address was set with an appended empty string, so a null address already reads as
        // the text null. This check catches that, along with empty text and the not-found
        // placeholder, and swaps in the coordinates.
        if(tInfo.getAddress() != null && !tInfo.getAddress().equals("") && !tInfo.getAddress().equals("Coordinates not found") && !tInfo.getAddress().equals("null")) {
            itemHolder.txtAddress.setVisibility(View.VISIBLE);
        } else {
            itemHolder.txtAddress.setText("Offline : Lat : "+tInfo.getLatitude()+" , Lon : "+tInfo.getLongitude());
        }
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {

        return new HeaderViewHolder(view);

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
        headerHolder.tvTitle.setText(title);
    }
}

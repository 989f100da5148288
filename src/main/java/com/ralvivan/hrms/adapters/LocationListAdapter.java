/*
 * Renders one titled section of check-in and location events as a vertical timeline inside a
 * sectioned RecyclerView. The StatelessSection base is given the header and item layouts. It asks
 * this class for the item count, creates holders through getItemViewHolder and
 * getHeaderViewHolder, and binds them through the two bind methods. Each item shows the time, the
 * address or coordinates, a coloured event label, and a number that counts down from count.
 */
package com.ralvivan.hrms.adapters;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.SectionalRecyclerView.StatelessSection;
import com.ralvivan.hrms.model.LocationInfo;

import java.util.ArrayList;

public class LocationListAdapter extends StatelessSection {

    private final String title;
    private final ArrayList<LocationInfo> list;
    /**
     * Drives both the countdown labels and which rows are the timeline ends. It is passed in
     * separately from list.
     */
    private final int count;
    private LocationInfo tInfo;


    public LocationListAdapter(String title, ArrayList<LocationInfo> list, int count) {

        super(R.layout.row_section_header, R.layout.row_location);

        this.title = title;
        this.list = list;
        this.count=count;

    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        tInfo = list.get(position);
        // The bound item is kept on the holder so the holder carries the event it currently shows.
        itemHolder.locationInfo=tInfo;

        itemHolder.txtDate.setText(""+tInfo.getTime());
        itemHolder.txtAddress.setText(""+tInfo.getAddress());
        // With count 3, the rows at positions 0, 1 and 2 read 3, 2 and 1.
        itemHolder.txtPosition.setText(""+(count-position));

        // timeline connectors: first item has only the end line, last only the start line
        itemHolder.imgStartLine.setBackgroundResource(0);
        itemHolder.imgEndLine.setBackgroundResource(0);
        // Both lines were cleared just above because holders are reused. When count is 1 or less,
        // the row keeps neither connector.
        if(count>1) {
            if (position == 0) {
                itemHolder.imgEndLine.setBackgroundResource(R.drawable.line_orange1);

            }
            else if (position == count - 1) {
                itemHolder.imgStartLine.setBackgroundResource(R.drawable.line_orange1);
            } else {
                itemHolder.imgStartLine.setBackgroundResource(R.drawable.line_orange1);
                itemHolder.imgEndLine.setBackgroundResource(R.drawable.line_orange1);
            }

        }

        // Each type string maps to a label and a colour. "In" and "Out" get their own colours,
        // while "Location", "QrCode" and the empty string share one colour.
        if(tInfo.getType().equals("In")){
            itemHolder.txtType.setTextColor(Color.parseColor("#008000"));
            itemHolder.txtType.setText("Checked In");

        }
        if(tInfo.getType().equals("Out")){
            itemHolder.txtType.setTextColor(Color.parseColor("#DC143C"));
            itemHolder.txtType.setText("Checked Out");

        }
        if(tInfo.getType().equals("Location")){
            itemHolder.txtType.setTextColor(Color.parseColor("#4B0082"));
            itemHolder.txtType.setText("Location Marked");

        }
        if(tInfo.getType().equals("QrCode")){
            itemHolder.txtType.setTextColor(Color.parseColor("#4B0082"));
            itemHolder.txtType.setText("QR Code Marked");

        }
        if(tInfo.getType().equals("")){
            itemHolder.txtType.setTextColor(Color.parseColor("#4B0082"));
            itemHolder.txtType.setText("QR Code Marked");
        }

        // A null address, an empty one, the literal text "null" or "Coordinates not found" is
        // replaced by the raw latitude and longitude.
        if ((tInfo.getAddress() == null) || (tInfo.getAddress().equals(""))
                || (tInfo.getAddress().equals("null"))
                || (tInfo.getAddress().equals("Coordinates not found"))) {
            itemHolder.txtAddress.setText("Lat : "+tInfo.getLatitude()+" , Lon : "+tInfo.getLongitude());
        } else {
            itemHolder.txtAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The header shows the section title given to the constructor.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        headerHolder.tvTitle.setText(title);
    }

}

/*
 * Backs a grid of home tiles from three parallel lists: label, icon drawable id and badge count.
 * getView inflates row_home or reuses convertView, then sets the label and icon and shows the
 * count badge only when the count is non-zero. The row count comes from the label list alone, so
 * the icon and count lists must be at least as long, or getView throws IndexOutOfBoundsException.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivan.hrms.R;

import java.util.ArrayList;

public class HomePageGridViewAdapter extends BaseAdapter {

    private final ArrayList<String> gridViewString;
    private final ArrayList<Integer> gridViewImageId;
    private final ArrayList<Integer> gridViewCounts;


    private final Context mContext;

    public HomePageGridViewAdapter(Context context, ArrayList<String> gridViewString, ArrayList<Integer> gridViewImageId, ArrayList<Integer> gridViewCounts) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
        this.gridViewCounts = gridViewCounts;
    }
    @Override
    public int getCount() {
        return gridViewString.size();
    }
    @Override
    public Object getItem(int i) {
        return gridViewString.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every tile reports id 0, so ids cannot tell tiles apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        TextView label;
        ImageView imageView;
        TextView textCount;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the row's root layout_ attributes are not
            // resolved against the grid.
            gridView = inflater.inflate(R.layout.row_home, null);

            label = (TextView) gridView.findViewById(R.id.grid_item_label);
            imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
            textCount = (TextView) gridView.findViewById(R.id.txtCount);


        } else {
            // A reused view is looked up again on every call because no holder is stored in a tag.
            gridView = convertView;
            label = (TextView) gridView.findViewById(R.id.grid_item_label);
            imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
            textCount = (TextView) gridView.findViewById(R.id.txtCount);
        }
        label.setText(""
                + gridViewString.get(position));

        // set symbol image to imageview
        imageView.setImageResource((gridViewImageId.get(position)));

        // Hide the badge when there is nothing to count
        if (gridViewCounts.get(position) == 0) {
            textCount.setVisibility(View.GONE);
        } else {
            // The view is made visible again because a reused view may have been hidden for an
            // earlier zero count.
            textCount.setVisibility(View.VISIBLE);
            textCount.setText("" + String.valueOf(gridViewCounts.get(position)));
        }


        return gridView;
    }
}

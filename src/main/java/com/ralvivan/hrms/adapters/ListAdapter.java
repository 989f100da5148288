/*
 * Backs a ListView of leave dates with a check box on each row and tracks which rows are ticked.
 * Selection is kept by position in a SparseBooleanArray that holds only the ticked positions.
 * Tapping a row's check box or its date flips that position through checkCheckBox, which redraws
 * the list so that getView sets each box from the array. Callers read the ticks with
 * getSelectedIds and clear them with removeSelection.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.LeaveApprovalDatesInfo;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {


    private final Context context;
    private final ArrayList<LeaveApprovalDatesInfo> arrayList;

    /**
     * Holds only the checked positions, each mapped to true. Unchecked positions are deleted
     * rather than stored as false, so size() equals the number of ticked rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public ListAdapter(Context context, ArrayList<LeaveApprovalDatesInfo> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
        mSelectedItemsIds = new SparseBooleanArray();


    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, matching the position keys used for selection.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final View row;
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled row brings its
        // holder back through the view tag.
        if (view == null) {
            holder = new ViewHolder();
            row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_custom_row_layout, viewGroup, false);
            holder.txtDate = (TextView) row.findViewById(R.id.txtDate);
            holder.txtDayName = (TextView) row.findViewById(R.id.txtDayName);
            holder.txtDayStatus = (TextView) row.findViewById(R.id.txtDayStatus);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkbox);
            row.setTag(holder);

        } else {
            row = view;
            holder = (ViewHolder) row.getTag();
        }

        String msg = null;
        // Only the text before the first space is shown. If the date is null, txtDate is blanked,
        // so a reused row does not keep the previous date.
        if (arrayList.get(i).getLaDate() != null)
            msg = arrayList.get(i).getLaDate().split(" ")[0];
        if (msg != null)
            holder.txtDate.setText(""+ msg);
        else
            holder.txtDate.setText("");

        holder.txtDayName.setText(""+arrayList.get(i).getDayName());
        holder.txtDayStatus.setText(""+arrayList.get(i).getIsHalfDay());

        // get returns false for a missing key, so an unticked row shows an empty box. Setting the
        // box on every call also clears a tick left over on a recycled row.
        holder.checkBox.setChecked(mSelectedItemsIds.get(i));
        // The listeners are replaced on every call so they capture this row's current position i,
        // not the position the recycled view showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(i, !mSelectedItemsIds.get(i));
            }
        });
        // tapping the date toggles the selection as well
        holder.txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(i, !mSelectedItemsIds.get(i));
            }
        });
        return row;

    }

    public void checkCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        // The list is redrawn because the tick lives in the array, and getView resets the check
        // box widget from it.
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array replaces the old one, so an array returned earlier by getSelectedIds keeps
        // the previous ticks.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy. Later ticks appear in it until removeSelection swaps
        // it out.
        return mSelectedItemsIds;
    }

    private static class ViewHolder {
        private TextView txtDate;
        private TextView txtDayName;
        private TextView txtDayStatus;
        private CheckBox checkBox;
    }
}

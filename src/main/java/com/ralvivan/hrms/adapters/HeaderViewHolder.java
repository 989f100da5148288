/*
 * Finds tvTitle once per inflated header row, so later binds can reuse the field without another
 * view lookup.
 */
package com.ralvivan.hrms.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;

/**
 * Holds the title of a section's header row.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
    }
}

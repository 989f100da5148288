/*
 * Holds the views of one location row: date, address, type and position text plus start and end
 * line images, with rootView keeping the whole row. It is package-private, and the constructor
 * only looks up views; locationInfo is never assigned in this class.
 */
package com.ralvivan.hrms.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.LocationInfo;

class ItemViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Same view as itemView, kept final so binding code can reach the whole row directly.
     */
    public final View rootView;
    public ImageView imgStartLine;
    public ImageView imgEndLine;

    public TextView txtDate;
    public TextView txtAddress;
    public TextView txtType;
    public TextView txtPosition;
    LocationInfo locationInfo;


    public ItemViewHolder(final View itemView)
    {
        super(itemView);
        rootView = itemView;

        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
        txtType = (TextView) itemView.findViewById(R.id.txtType);
        txtPosition = (TextView) itemView.findViewById(R.id.txtPosition);
        imgStartLine = (ImageView) itemView.findViewById(R.id.imgStartLine);
        imgEndLine = (ImageView) itemView.findViewById(R.id.imgEndLine);
    }
}

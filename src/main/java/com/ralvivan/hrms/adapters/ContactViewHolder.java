/*
 * Holds one employee-directory row and fills it on bind: the name and designation are set as text,
 * and the photo is loaded with Picasso. The photo URL is BuildConfig.Image_URL followed by the
 * employee user code and ".jpg", with the no_user drawable shown while the image loads and if the
 * load fails. EmployeeDirectoryAdapter creates and binds these holders.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.EmployeedirectoryInfo;
import com.squareup.picasso.Picasso;

public class ContactViewHolder extends RecyclerView.ViewHolder
{
    private final TextView itemTitle, txtDesignation;
    private final ImageView empImage;
    private EmployeedirectoryInfo mInfo;
    private final Context ctx;

    public ContactViewHolder(final View itemView, final Context context)
    {
        super(itemView);
        ctx = context;


        itemTitle = (TextView) itemView.findViewById(R.id.empName);
        txtDesignation = (TextView) itemView.findViewById(R.id.empDesignation);
        empImage = (ImageView) itemView.findViewById(R.id.empImg);
    }

    public void bind(EmployeedirectoryInfo contact)
    {
        // Keeps the most recently bound contact; bind reads the user code back from it to build
        // the image URL.
        mInfo = contact;

        itemTitle.setText(contact.getEmpName());

        txtDesignation.setText(contact.getDesignation());

        String path = BuildConfig.Image_URL;

        // Example: a user code of "E102" requests Image_URL + "E102.jpg".
        Picasso.get().load(path+mInfo.getEmpUserCode()+".jpg").placeholder(R.drawable.no_user).error(R.drawable.no_user).into(empImage);
    }
}

/*
 * Shows employee-directory entries through ContactViewHolder and supports animated filtering.
 * animateTo brings the adapter's own copy of the list into the same content and order as a new
 * list in three passes: removals, then additions, then moves. Each single change is reported to
 * RecyclerView so it can animate it. Items are matched with contains and indexOf, so matching
 * depends on EmployeedirectoryInfo's equals.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.EmployeedirectoryInfo;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDirectoryAdapter extends RecyclerView.Adapter<ContactViewHolder>

{
    private final Context context;
    private final LayoutInflater mInflater;
    private final List<EmployeedirectoryInfo> contactList;

    public EmployeeDirectoryAdapter(Context context, List<EmployeedirectoryInfo> contacts)
    {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Copying keeps the in-place edits made by removeItem, addItem and moveItem out of the
        // list the caller passed in.
        contactList = new ArrayList<>(contacts);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        View view = mInflater.inflate(R.layout.row_list_item_directory, parent, false);
        return new ContactViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position)
    {
        final EmployeedirectoryInfo contact = contactList.get(position);

        holder.bind(contact);
    }

    @Override
    public int getItemCount()
    {
        return contactList.size();
    }

    public void animateTo(List<EmployeedirectoryInfo> contacts)
    {
        // Removals run first so that the later passes index into a list that holds only surviving
        // items, and moves run last to fix the order that additions leave behind.
        applyAndAnimateRemovals(contacts);
        applyAndAnimateAdditions(contacts);
        applyAndAnimateMovedItems(contacts);
    }

    private void applyAndAnimateRemovals(List<EmployeedirectoryInfo> newModels)
    {
        // Iterating from the end means removing index i never shifts an index that is still to be
        // visited.
        for (int i = contactList.size() - 1; i >= 0; i--)
        {
            final EmployeedirectoryInfo model = contactList.get(i);
            if (!newModels.contains(model))
            {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<EmployeedirectoryInfo> newModels)
    {
        for (int i = 0, count = newModels.size(); i < count; i++)
        {
            final EmployeedirectoryInfo model = newModels.get(i);
            if (!contactList.contains(model))
            {
                // Example: current [A,C] and new [A,B,C]; B is missing, so it is inserted at 1,
                // giving [A,B,C].
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<EmployeedirectoryInfo> newModels)
    {
        // Example: current [B,A] and new [A,B]; at toPosition 1 B is found at 0 and moved to 1,
        // giving [A,B]; at toPosition 0 A already sits at 0.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--)
        {
            final EmployeedirectoryInfo model = newModels.get(toPosition);
            final int fromPosition = contactList.indexOf(model);
            // indexOf returns -1 for a model that is not in the list, and such a model is skipped.
            if (fromPosition >= 0 && fromPosition != toPosition)
            {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public EmployeedirectoryInfo removeItem(int position)
    {
        final EmployeedirectoryInfo model = contactList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, EmployeedirectoryInfo model)
    {
        contactList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition)
    {
        final EmployeedirectoryInfo model = contactList.remove(fromPosition);
        contactList.add(toPosition, model);
        // The list is updated before the notify call, so the RecyclerView sees the new order when
        // it rebinds.
        notifyItemMoved(fromPosition, toPosition);
    }
}

/*
 * Flattens an ordered list of sections into one RecyclerView list, where each section takes one
 * header row followed by its content rows. Row counting, view-type lookup and binding all walk the
 * sections in the same order. Each subtracts a section's row count from the position until the
 * position falls inside one section. The view type then tells onCreateViewHolder which section's
 * layouts and holder factories to use.
 */
package com.ralvivan.hrms.SectionalRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over sections: each section shows its header row, then its item rows, in
 * the order the sections were added. View types are 2 * section index for a header and one more
 * for that section's items.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List order is display order, and view types come from the index. Appending a section leaves
     * the earlier sections' indexes, and so their view types, unchanged.
     */
    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int rows = 1 + sections.get(i).getContentItemsTotal();
            if (position < rows) {
                // Example: sections with 2 and 3 items and position 4. Section 0 has 3 rows, so 4
                // - 3 = 1 falls inside section 1, and as a non-header row its type is 2 * 1 + 1 =
                // 3.
                return 2 * i + (position == 0 ? 0 : 1);
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the encoding: type 3 gives section 3 / 2 = 1, and being odd it is an item row.
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.getHeaderResourceId() : section.getItemResourceId(), parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections) {
            int rows = 1 + section.getContentItemsTotal();
            if (position < rows) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    // Subtracts the header row so the section sees item indexes starting from 0.
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= rows;
        }
    }
}

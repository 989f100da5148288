package com.ralvivan.hrms.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides the registered views out of sight while a RecyclerView it is added to scrolls down, and
 * back as it scrolls up, by at most the initial offset (the toolbar's height).
 */
public class ScrollManager extends RecyclerView.OnScrollListener {

    public enum Direction {UP}

    private final List<View> views = new ArrayList<>();
    private int initialOffset;
    private int scrolled;

    public void addView(View view, Direction direction) {
        views.add(view);
    }

    public void setInitialOffset(int initialOffset) {
        this.initialOffset = initialOffset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolled = Math.max(0, Math.min(initialOffset, scrolled + dy));
        for (View view : views) {
            view.setTranslationY(-scrolled);
        }
    }
}

// Stand-in for the sectioned RecyclerView adapter library's SectionedRecyclerViewAdapter: lists its sections
// one after another, each as its header then its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    private static final int ITEM = 1;
    private final List<Section> sections = new ArrayList<>();

    public void removeAllSections() {
        sections.clear();
    }

    /** Adds a section after the others. */
    public void addSection(Section section) {
        sections.add(section);
    }

    /** The view type within its section of the row at position: VIEW_TYPE_HEADER or ITEM. */
    public int getSectionItemViewType(int position) {
        // Items give 1 here, but in the library 1 is the footer type and loaded items give 2.
        return locate(position)[1] == 0 ? VIEW_TYPE_HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) count += 1 + section.getContentItemsTotal();
        return count;
    }

    // Each section has its own pair of view types, so its holders are made from its layouts.
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * 2 + (at[1] == 0 ? VIEW_TYPE_HEADER : ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.params.headerLayout : section.params.itemLayout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == 0) sections.get(at[0]).onBindHeaderViewHolder(holder);
        else sections.get(at[0]).onBindItemViewHolder(holder, at[1] - 1);
    }

    // {section index, offset in the section (0 = header)} of an adapter position
    private int[] locate(int position) {
        int offset = position;
        for (int i = 0; i < sections.size(); i++) {
            // Every section counts a header row here, even without a header layout; the library
            // adds one only when a header layout is given.
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (offset < size) return new int[]{i, offset};
            offset -= size;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }
}

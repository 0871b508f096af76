// Stand-in for the sectioned RecyclerView adapter library's Section: one header followed by
// getContentItemsTotal() items, inflated from the layouts of its SectionParameters and bound by the subclass.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters params;

    public Section(SectionParameters params) {
        this.params = params;
    }

    /** Number of items (the header not counted). */
    public abstract int getContentItemsTotal();

    /** Binds the item at position (0-based within the section). */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    /** Binds the header; the default header has nothing to bind. */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}

/*
 * Feeds one section of a sectioned RecyclerView: the header slot shows an AdSequenceView ad, and
 * the content rows show category cards with a title and a Picasso-loaded icon. The section library
 * builds holders through getHeaderViewHolder and getItemViewHolder from the layouts chosen in
 * createOptions, then the bind methods fill them. A tap on a row goes back to the caller through
 * OnItemClickListener with the row's position in the section.
 */
package com.soldavan.ui.widget.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.res.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.soldavan.ui.widget.category.model.CategoryModel;
import com.soldavan.ui.widget.medium.AdSequenceView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Date;
import java.util.List;

public class CategoryAdapter extends Section {
    private CategoryAdapter.OnItemClickListener listener;
    private List<CategoryModel> items;
    private int placeholderRes;

    /**
     * Time in milliseconds of the last header ad load. Because it starts at 0, the first header
     * bind always loads.
     */
    private long lastAdLoadTime = 0;
    private int fallbackImageRes=-1;

    public CategoryAdapter(List<CategoryModel> items, int adsRes, int cardRes, int placeholderRes, int fallbackImageRes, OnItemClickListener listener) {
        super(createOptions(cardRes, adsRes));
        this.items = items;
        this.listener = listener;
        this.fallbackImageRes = fallbackImageRes;
        this.placeholderRes=placeholderRes;
    }

    /**
     * A value of -1 for either layout id selects the built-in default, so callers pass -1 to keep
     * the stock card or header layout.
     */
    private static SectionParameters createOptions(int cardRes, int adsRes) {
        SectionParameters.Builder opt = SectionParameters.builder();
        opt.itemResourceId(cardRes == -1 ? R.layout.item_game_category_white : cardRes);
        opt.headerResourceId(adsRes == -1 ? R.layout.item_more_header_small : adsRes);
        return opt.build();
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because getItemViewHolder builds a CategoryViewHolder for every item row.
        CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder) holder;
        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryAdapter.this.listener.onItemClick(position);
            }
        });
        // Rows are filled only when the list has entries. The same placeholder resource is shown
        // while loading and on a failed load.
        if (this.items != null && this.items.size() > 0) {
            CategoryModel item = this.items.get(position);
            viewHolder.titleView.setText(item.getTitle());
            Picasso.get().load(this.items.get(position).getIcon()).placeholder(placeholderRes).error(placeholderRes).into(viewHolder.iconView);
        }
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        // This cast matches getHeaderViewHolder, which builds a NativeAdViewHolder for the header.
        NativeAdViewHolder myHolder=(NativeAdViewHolder)holder;
        long now=(new Date()).getTime();
        // reload the ad at most once every five seconds
        if (now-lastAdLoadTime<5000)return;
        // The time is stored before loading. A bind 3000 ms after a load returns early, while one
        // 5000 ms or more later loads again with the same fallback image.
        lastAdLoadTime=now;
        myHolder.adView.loadWithFallbackImage(fallbackImageRes);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View layout) {
        return new CategoryAdapter.CategoryViewHolder(layout);
    }

    @Override
    public int getContentItemsTotal() {
        // Gives the section library its row count, so the list must not be null here.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View layout) {
        return new CategoryAdapter.NativeAdViewHolder(layout);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iconView;
        public ConstraintLayout itemLayout;
        public TextView titleView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.myTextViewCategory);
            this.iconView = itemView.findViewById(R.id.myImageViewIcon);
            this.itemLayout = itemView.findViewById(R.id.item);
        }
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public AdSequenceView adView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            this.adView = itemView.findViewById(R.id.myNativeAdsLayout);
        }
    }
}

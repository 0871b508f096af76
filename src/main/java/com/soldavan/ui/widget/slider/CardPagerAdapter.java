/*
 * Supplies ViewPager pages, one card per DudeModel, and exposes the live CardViews to
 * CardShadowTransformer through CardPageSource. instantiateItem inflates and binds a page and
 * records its card in cardViews at the page's index. destroyItem sets that slot back to null, so
 * the transformer only sees cards that are on screen. Taps on the card or its button open the
 * item's URL with its placeholders filled in.
 */
package com.soldavan.ui.widget.slider;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.core.data.network.config.AdConstants;
import app.core.res.R;
import app.storage.IntentUtils;
import app.storage.AdSelector;

import com.squareup.picasso.Picasso;
import com.soldavan.data.model.DudeModel;
import com.soldavan.ui.screen.owner.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardPageSource {
    /**
     * Holds one slot per item, which stays null while that page is not instantiated.
     */
    private List<CardView> cardViews;
    private List<DudeModel> items;
    private float baseElevation;
    private Context context;

    public CardPagerAdapter(Context context, List<DudeModel> items) {
        this.items = items;
        this.cardViews = new ArrayList();
        // Filled with nulls up front so that set(position) in instantiateItem has a slot to write
        // to. A null or empty list leaves it empty.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                this.cardViews.add(null);
            }
        }

        this.context = context;
    }

    public int getCount() {
        return this.items.size();
    }

    public float getBaseElevation() {
        return this.baseElevation;
    }

    public CardView getCardViewAt(int position) {
        return this.cardViews.get(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_adapter_slider, container, false);
        container.addView(view);
        bindItem(this.items.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        // The first card inflated fixes the base elevation, and later pages reuse it.
        if (this.baseElevation == 0.0F) {
            this.baseElevation = cardView.getCardElevation();
        }

        // Eight times the base leaves room for the transformer, which raises elevation up to base
        // + 7 × base. With base 2, the max is 16 and a fully raised card reaches 16.
        cardView.setMaxCardElevation(this.baseElevation * 8.0F);
        this.cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot stops the transformer from touching a removed card.
        this.cardViews.set(position, null);
    }

    private void bindItem(final DudeModel model, View view) {
        TextView titleView = view.findViewById(R.id.myTextViewTitle);
        TextView descriptionView = view.findViewById(R.id.myTextViewDes);

        Button button = view.findViewById(R.id.myButtonAction);
        button.setText(model.getActionButton());

        ImageView iconView = view.findViewById(R.id.myImageViewIcon);
        Picasso.get().load(model.getFeatureBanner()).placeholder(R.drawable.ic_placeholding).error(R.drawable.ic_placeholding).into(iconView);


        // set to random title, short_description
        titleView.setText(model.getRandomTitle());
        descriptionView.setText(model.getRandomShortDescription());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(model.getUrl());
            }
        });

        // Tints the button with a color from AdConstants.buttonColors, at an index that
        // AdSelector.randomInRange picks between 0 and the last index, so the color can differ on
        // each bind.
        button.getBackground().setColorFilter(context.getResources().getColor(AdConstants.buttonColors[AdSelector.randomInRange(0, AdConstants.buttonColors.length - 1)]), PorterDuff.Mode.SRC_IN);

        view.findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(model.getUrl());
            }
        });

        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setRating(model.getRate());
    }

    private void openUrl(String url) {
        // Only a BaseActivity context is flagged with setPendingBack before the URL is opened.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).setPendingBack(true);

        // Replaces every {SOURCE} with 1 and every {ADS_TYPE} with AdConstants.adsType before the
        // intent is started.
        url = url.replace("{SOURCE}", "1");
        url = url.replace("{ADS_TYPE}", AdConstants.adsType);

        IntentUtils.startUrlIntent(context, url);
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches them.
        return view == object;
    }
}

/*
 * Shows one in-house promoted app as a native ad inside the MediumNativeAdView container. loadAds
 * checks PrefsStore for finished initialisation, fetches campaigns off the main thread with
 * AdDataLoader, and then either reports failure through resultCallback or renders one campaign and
 * reports success. renderDudes picks the layout from the config size and layoutResId, picks one
 * campaign at random, fills its icon, title, description, rating and call-to-action views, and
 * wires clicks to sendTrackingUrl. setLayoutAndLoad stores the layout before loading because
 * renderDudes reads layoutResId for both inflation and sizing.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.data.network.config.AdConstants;
import app.core.data.remote.loader.AdDataLoader;
import c.f.b.network.model.ads.InhouseAdConfig;
import c.f.callback.ResultCallback;
import app.core.res.R;
import app.storage.AdSelector;
import app.storage.IntentUtils;
import app.storage.PrefsStore;

import com.squareup.picasso.Picasso;
import com.soldavan.data.model.CampaignResponse;
import com.soldavan.data.model.DudeModel;
import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdSize;
import com.soldavan.ui.widget.medium.ads.MediumNativeAdView;

import java.util.List;

/**
 * This class is used to fetch suggested app from API
 */
class DudeAdView extends MediumNativeAdView {
    /**
     * Holds the most recently started fetch; each loadAds call that passes the init check replaces
     * it with a new task.
     */
    private AsyncTask<Void, Void, List<DudeModel>> loadTask;

    public DudeAdView(Context context, AdConfig config) {
        super(context, config);
    }


    /**
     * The callback is read only when a load finishes or is refused; with none set, the outcome is
     * silently dropped.
     */
    public void setOnLoadedResponse(ResultCallback callback) {
        this.resultCallback = callback;
    }


    public void loadAds() {
        // Until initialisation is done, no request is made and failure is reported at once.
        if (PrefsStore.getInstance(context).isInitDone()) {
            loadTask = new AsyncTask<Void, Void, List<DudeModel>>() {
                @Override
                protected List<DudeModel> doInBackground(Void... params) {
                    List<DudeModel> dudes = null;
                    try {
                        // Any exception is printed and leaves dudes null, which onPostExecute
                        // treats as a failed load.
                        CampaignResponse response = AdDataLoader.loadCampaigns(context);
                        if (response != null) dudes = response.getCampaigns();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return dudes;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(List<DudeModel> dudeModels) {
                    super.onPostExecute(dudeModels);

                    // Rendering needs a non-empty campaign list and an in-house config whose
                    // getNativeAd() is non-zero; a zero value reports failure even when campaigns
                    // arrived.
                    InhouseAdConfig myAdConfig = adStore.getMyAssConfig();
                    if (dudeModels == null
                            || dudeModels.isEmpty()
                            || myAdConfig == null
                            || myAdConfig.getNativeAd() == 0) {
                        if (resultCallback != null)
                            resultCallback.onFailed();
                    } else {
                        // renderDudes runs only on this branch, so it always gets at least one
                        // model and the random index below stays valid.
                        renderDudes(dudeModels);
                        if (resultCallback != null)
                            resultCallback.onSuccess();
                    }
                }
            };

            // Running on the thread pool lets this fetch proceed alongside other AsyncTasks
            // instead of waiting in the default serial queue.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (resultCallback != null)
                resultCallback.onFailed();
        }
    }

    /**
     * Render the ads
     *
     * @param models
     */
    private void renderDudes(final List<DudeModel> models) {
        removeAllViews();
        View adLayout;
        // Banner size uses the config's own layout, or the small default when the config holds -1;
        // every other size uses layoutResId.
        if (config.getSize() == AdSize.Banner) {
            int layoutId = config.getLayoutId() != -1 ? config.getLayoutId() : R.layout.native_layout_small;
            adLayout = inflater.inflate(layoutId, null);
        } else {
            adLayout = inflater.inflate(layoutResId, null);
        }
        removeAllViews();
        // The adaptive medium layout fills the parent in both directions; any other layout keeps
        // only its content height.
        if (layoutResId == R.layout.native_layout_medium_adaptive) {
            addView(adLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(adLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Passes the first and last valid indexes, so with three models the bounds are 0 and 2.
        int randIndex = AdSelector.randomInRange(0, models.size() - 1);

        ImageView iconView = adLayout.findViewById(R.id.native_ad_icon_image);
        TextView titleView = adLayout.findViewById(R.id.primary);
        TextView ctaView = adLayout.findViewById(R.id.cta);
        RelativeLayout iconLayout = adLayout.findViewById(R.id.myLayoutIconContainer);

        // setClipToOutline exists only from Lollipop on, so older devices show the icon unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconLayout.setClipToOutline(true);
        }

        final DudeModel dude = models.get(randIndex);
        // With no icon URL, the icon view keeps whatever the layout gives it.
        if (dude.getSmallIcon() != null && !dude.getSmallIcon().isEmpty())
            Picasso.get().load(dude.getSmallIcon())
                    .placeholder(R.drawable.ic_placeholding)
                    .error(R.drawable.ic_placeholding)
                    .into(iconView);

        RatingBar rate = adLayout.findViewById(R.id.ratingBar);
        // Only Medium size shows the feature banner, the body text and the rating; other sizes
        // hide the rating and put the description in the secondary line.
        if (config.getSize() == AdSize.Medium) {
            ImageView bannerView = adLayout.findViewById(R.id.native_ad_main_image);
            if (dude.getFeatureBanner() != null && !dude.getFeatureBanner().isEmpty()) {
                Picasso.get().load(dude.getFeatureBanner())
                        .placeholder(R.drawable.ic_placeholding)
                        .error(R.drawable.ic_placeholding)
                        .into(bannerView);
            }
            bannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTrackingUrl(dude.getUrl());
                }
            });
            TextView shortDescriptionView = adLayout.findViewById(R.id.body);
            shortDescriptionView.setText(dude.getRandomShortDescription());

            rate.setVisibility(View.VISIBLE);
        } else {
            rate.setVisibility(View.GONE);
            TextView sub = adLayout.findViewById(R.id.secondary);
            sub.setText(dude.getRandomShortDescription());

        }

        // The rating value is set even when the bar is hidden.
        rate.setRating(dude.getRate());
        titleView.setText(dude.getRandomTitle());

        ctaView.setText(dude.getActionButton());
        ctaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTrackingUrl(dude.getUrl());
            }
        });
        TextView sponsored = adLayout.findViewById(R.id.native_ad_sponsored_label);
        sponsored.setVisibility(GONE);
        // Default text colors are applied only when the config supplies no custom layout.
        if (config.getLayoutId() == -1 ) {
            applyTextColors(adLayout);
        }

    }

    /**
     * Every occurrence of each placeholder is replaced, so "s={SOURCE}&t={ADS_TYPE}" becomes
     * "s=1&t=" followed by AdConstants.adsType, and the result is opened by IntentUtils.
     */
    public void sendTrackingUrl(String clickUrl) {
        String tracking = clickUrl.replace("{SOURCE}", "1");
        tracking = tracking.replace("{ADS_TYPE}", AdConstants.adsType);
        IntentUtils.openUrl(context, tracking);
    }

    /**
     * Sets the layout first because renderDudes inflates and sizes from layoutResId.
     */
    protected void setLayoutAndLoad(int layoutId) {
        this.layoutResId = layoutId;
        loadAds();
    }
}

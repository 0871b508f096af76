/*
 * Feeds a RecyclerView with the entries of one conversation, with ad rows mixed in among the
 * message rows. All entries live in one list whose order is the display order, and both add
 * methods append to its end, so getLatestMessage returns the most recently added entry. Each
 * entry's isAds flag picks view type 0 for an ad or 1 for text. onCreateViewHolder uses that type
 * to choose a holder, and onBindViewHolder uses it to cast and fill the holder. The add methods
 * send no change notification, so callers must notify the adapter themselves after adding.
 */
package com.message.unseen.unseen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.message.unseen.unseen.R;
import com.message.unseen.unseen.model.Message;
import com.message.unseen.unseen.util.CommonUtils;
import com.soldavan.ui.widget.medium.NativeAdsLayout;
import c.f.callback.ResultCallback;

import java.util.ArrayList;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list: RecyclerView position n is index n here, and ad placeholders take positions
     * like any other entry.
     */
    private ArrayList<Message> messages;

    public interface DetailListener {
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public TextView timeText;

        public DetailViewHolder(View view) {
            super(view);

            // Get the views
            messageText = view.findViewById(R.id.message);
            timeText    = view.findViewById(R.id.time);
        }
    }

    /**
     * Holder for ad rows: the parent view turns visible when the ad loads and GONE when loading
     * fails, so a failed ad row takes no space.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public NativeAdsLayout adsLayout;

        public AdsViewHolder(View view) {
            super(view);

            // Get the ads
            adsLayout = view.findViewById(R.id.myNativeAdsLayout);

            // Set the auto hide ads
            adsLayout.setOnLoadedResponse(new ResultCallback() {
                @Override
                public void onSuccess() {
                    // Show the view
                    ((View) adsLayout.getParent()).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed() {
                    // Hide the view
                    ((View) adsLayout.getParent()).setVisibility(View.GONE);
                }
            });
        }
    }

    public MessageDetailAdapter(Context context, DetailListener listener) {
        messages = new ArrayList<>();
    }

    /**
     * Returns the last appended entry, or null when the list is empty; this can be an ad
     * placeholder if one sits at the end.
     */
    public Message getLatestMessage() {
        // If there is no messages
        if(messages.isEmpty())
            return null;

        return messages.get(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Only the values 0 and 1 are produced, and onBindViewHolder and onCreateViewHolder both test
     * for 0 alone, so all three must agree.
     */
    @Override
    public int getItemViewType(int position) {
        // Get if should show advertising
        boolean shouldShowAds = messages.get(position).isAds();

        return shouldShowAds ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type was fixed at creation from getItemViewType, so this test
        // keeps the cast below matched to the holder class.
        if(holder.getItemViewType() == 0) {
            ((AdsViewHolder) holder).adsLayout.loadAds();
        } else {
            // Cast the holder
            DetailViewHolder myHolder = (DetailViewHolder) holder;

            // Set the message
            myHolder.messageText.setText(messages.get(position).getMessage());
            // Set the time
            myHolder.timeText.setText(CommonUtils.formatTime(messages.get(position).getTimestamp()));
        }
    }

    /**
     * Both layouts are inflated and both holders are built on every call, and only one is
     * returned: viewType 0 gets the ad holder, and any other value gets the detail holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail, parent, false);

        // Create the view holder
        DetailViewHolder holder = new DetailViewHolder(v);

        // Inflate the ads
        View adsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_ads, parent, false);

        // Create the ads view holder
        AdsViewHolder adsHolder = new AdsViewHolder(adsView);

        return viewType == 0 ? adsHolder : holder;

    }

    /**
     * Appends at the end, so the newest message shows last, unlike MessageAdapter.addMessage,
     * which inserts at index 0.
     */
    public void addMessage(Message message) {
        messages.add(message);
    }

    /**
     * Appends the given entries in their order; the parameter shadows the field, hence
     * this.messages.
     */
    public void addMessages(ArrayList<Message> messages) {
        this.messages.addAll(messages);
    }
}

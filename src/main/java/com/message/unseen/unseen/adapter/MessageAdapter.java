package com.message.unseen.unseen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.message.unseen.unseen.R;
import com.message.unseen.unseen.model.Message;
import com.message.unseen.unseen.util.AppUtil;
import com.message.unseen.unseen.util.CommonUtils;
import com.soldavan.ui.widget.medium.NativeAdsLayout;
import com.amulyakhare.textdrawable.TextDrawable;
import c.f.callback.ResultCallback;

import java.util.ArrayList;

/**
 * The list mixes message entries and ad entries; view type 0 is an ad and 1 is a message.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnItemClickListener listener;
    private ArrayList<Message> messages;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView typeTag;
        public TextView messageText;
        public TextView nameText;
        public TextView timeText;

        public MessageViewHolder(View view) {
            super(view);

            // Get the views
            avatar      = view.findViewById(R.id.avatar);
            nameText    = view.findViewById(R.id.name);
            typeTag     = view.findViewById(R.id.typeTag);
            messageText = view.findViewById(R.id.message);
            timeText    = view.findViewById(R.id.time);
        }
    }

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

    public MessageAdapter(Context context, OnItemClickListener listener) {
        // Save the listener
        this.listener = listener;

        // Create the messages
        messages = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Always inserts at the front regardless of position; no notify call is made, so callers must
     * refresh the view.
     */
    public void addMessage(Message message, int position) {
        messages.add(0, message);
    }

    /**
     * Returns the timestamp of the last entry, or 0 when the list is empty.
     */
    public long getLastTimestamp(){
        // If there is no item
        if(messages.isEmpty())
            return 0;

        return messages.get(messages.size() - 1).getTimestamp();
    }

    public int getMessageType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Get if should show advertising
        boolean shouldShowAds = messages.get(position).isAds();

        // Keep these values matching onCreateViewHolder and onBindViewHolder, which treat 0 as an
        // ad.
        return shouldShowAds ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType() == 0) {
            ((AdsViewHolder) holder).adsLayout.loadAds();
        } else {
            // Get the ViewHolder
            final MessageViewHolder myHolder = (MessageViewHolder) holder;

            // Get the Drawable TextDrawable
            TextDrawable myDrawable = TextDrawable.builder().buildRoundRect(
                    messages.get(position).getAvatarText(),
                    messages.get(position).getAvatarColor(),
                    1000
            );

            // Set the avatar
            myHolder.avatar.setImageDrawable(myDrawable);

            // Set the name
            myHolder.nameText.setText(messages.get(position).getSender());

            // Set the message
            myHolder.messageText.setText(messages.get(position).getMessage());

            // Set the message type
            myHolder.typeTag.setText(AppUtil.getTypeName(messages.get(position).getType()));
            // The listener keeps the position from bind time, so it can be out of date if items
            // are inserted or removed without rebinding.
            myHolder.typeTag.setBackgroundColor(AppUtil.getTypeColor(messages.get(position).getType()));

            // Set the time
            myHolder.timeText.setText(CommonUtils.formatTime(messages.get(position).getTimestamp()));

            // Set the on click message
            ((View) myHolder.avatar.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Send the click position the implementer
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every non-zero view type inflates a message row.
        if(viewType != 0) {
            // Inflate the view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);

            // Create the view holder
            return new MessageViewHolder(v);
        }

        // Inflate the ads
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_ads, parent, false);

        // Create the ads view holder
        return new AdsViewHolder(v);
    }

    public void addMessages(ArrayList<Message> messages) {
        this.messages.addAll(messages);
    }

    public void clear() {
        messages.clear();
    }

    /**
     * Only the first entry with this type and sender is removed.
     */
    public void removeMessage(int type, String sender) {
        // For each message
        for (int i = 0; i < messages.size(); i++) {
            // If is the same type and sender
            if(messages.get(i).getType() == type &&
                    messages.get(i).getSender().equals(sender)) {
                // Remove the message
                messages.remove(i);

                break;
            }
        }
    }

    /**
     * Decrementing i after a removal makes the next loop pass check the element that shifted into
     * the freed slot.
     */
    public void removeByType(int type) {
        for (int i = 0; i < messages.size(); i++) {
            // If is the same type
            if(messages.get(i).getType() == type) {
                // Remove the message
                messages.remove(i);

                // Decrement the i
                i--;
            }
        }
    }

    public String getSender(int position) {
        return messages.get(position).getSender();
    }

    public void removeBySenderAndType(int type, String name) {
        for (int i = 0; i < messages.size(); i++) {
            // If is the same type and sender
            if(messages.get(i).getType() == type &&
                    messages.get(i).getSender().equals(name)) {
                // Remove the message
                messages.remove(i);

                // Decrement the i
                i--;
            }
        }
    }
}

package com.message.unseen.unseen.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;

import com.message.unseen.unseen.model.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {

    /**
     * getRunningServices is limited on newer Android versions to the caller's own services, which
     * is enough for checking this app's services.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        // Get the activity manager
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives 24-hour "HH:mm" in the device time zone, for example 1:05 PM shows as "13:05"; the
     * date is not included.
     */
    public static String formatTime(long timestamp) {
        // Create a calendar
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        // Set the timestamp
        calendar.setTimeInMillis(timestamp);

        // Format the time
        return DateFormat.format("HH:mm", calendar).toString();
    }

    /**
     * Opens the store page through the market scheme; when no app handles it the exception is
     * swallowed and nothing happens.
     */
    public static void openPlayStore(Activity activity, String id){
        // Get the URI
        Uri uri = Uri.parse("market://details?id=" + id);

        // Create the goto PlayStore intent
        Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // Start activity
            activity.startActivity(gotoPlayStore);
        } catch (ActivityNotFoundException e) {}
    }

    /**
     * Keeps only enabled types and collapses messages with the same sender and type into one entry
     * holding the newest text and timestamp. When index is above 0, an ad entry follows an added
     * message whenever the list size mod 5 equals index, e.g. index 3 puts ads after sizes 3, 8
     * and 13.
     */
    public static ArrayList<Message> filterMessages(Context context,
                                                     ArrayList<Message> allMessage,
                                                     int index){
        // Get the filtered messages
        ArrayList<Message> filtered = new ArrayList<>();

        // For each message
        for (int i = 0; i < allMessage.size(); i++) {
            // If the message type is not enabled
            if(!isConfigEnabled(context, allMessage.get(i).getType()))
                continue;

            // If there is no items
            if(filtered.isEmpty()) {
                // Add the first item
                filtered.add(allMessage.get(i));

                // The first enabled message is added directly, and no ad check runs for it.
                continue;
            }

            // Is the message repeated
            boolean isRepeated = false;

            // For each filtered message
            for (int j = 0; j < filtered.size(); j++) {
                // If it is ads
                if (filtered.get(j).isAds())
                    continue;

                // If the sender and the type match
                if (!filtered.get(j).getSender().equals(allMessage.get(i).getSender()) ||
                        filtered.get(j).getType() != allMessage.get(i).getType())
                    continue;

                // If the timestamp is before
                if (Long.compare(filtered.get(j).getTimestamp(), allMessage.get(i).getTimestamp()) < 0) {
                    // Set the message sender
                    filtered.get(j).setSender(allMessage.get(i).getSender());

                    // Set the message timestamp
                    filtered.get(j).setTimestamp(allMessage.get(i).getTimestamp());

                    // Set the message text
                    filtered.get(j).setMessage(allMessage.get(i).getMessage());
                }

                // Set that it is a repeated message
                isRepeated = true;

                // Stop searching
                break;
            }

            // If the message is not repeated
            if(!isRepeated) {
                // Add the message
                filtered.add(allMessage.get(i));

                // If it requires ads
                if(index > 0) {
                    // The size counts earlier ad entries too, so ad spacing depends on both
                    // messages and ads; an index of 5 or more never matches.
                    if (filtered.size() % 5 == index){
                        // Add the ads
                        filtered.add(new Message(true));
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * A config string with fewer than five parts throws an index error, and non-numeric parts
     * throw NumberFormatException.
     */
    public static boolean isConfigEnabled(Context context, int type) {
        // Get the enabled flags of the five message types
        String config = AppPrefs.getInstance(context).getConfigPage();

        // Split the config string
        String[] flags =
                config.split(":");

        int messenger = Integer.parseInt(flags[0]);
        int whatsapp  = Integer.parseInt(flags[1]);
        int telegram  = Integer.parseInt(flags[2]);
        int instagram = Integer.parseInt(flags[3]);
        int line      = Integer.parseInt(flags[4]);

        switch (type){
            case 1:
                return messenger == 1;
            case 2:
                return whatsapp == 1;
            case 3:
                return telegram == 1;
            case 4:
                return instagram == 1;
            case 5:
                return line == 1;
        }

        // Types outside 1 to 5 are treated as disabled, so filterMessages drops them.
        return false;
    }
}

/*
 * Keeps one centered short Toast for the whole process and reuses it for every message, so a new
 * message replaces the shown text rather than queueing another toast. getInstance builds it from
 * the first Context given.
 */
package com.message.unseen.unseen.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    /**
     * Static, so constructing a second helper replaces the toast used by every instance.
     */
    private static Toast toast;
    private static ToastHelper instance;

    public ToastHelper(Context context) {
        // Create the toast
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        // Set the gravity
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static ToastHelper getInstance(Context context) {
        if(instance == null)
            instance = new ToastHelper(context);

        return instance;
    }

    public void showMessage(String message) {
        // Set the text
        toast.setText(message);

        // Set the duration
        toast.setDuration(Toast.LENGTH_SHORT);

        // Show
        toast.show();
    }
}

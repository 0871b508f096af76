/*
 * Adds one floating, unfocusable app icon over other apps while the chat head preference is 1 and
 * overlay drawing is allowed, and tapping it opens MainActivity; on a start that fails either
 * check the service stops itself, and destroying the service removes the icon.
 */
package com.message.unseen.unseen.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.message.unseen.unseen.MainActivity;
import com.message.unseen.unseen.R;
import com.message.unseen.unseen.util.AppPrefs;

/**
 * Shows the chat head, a floating app icon over other apps that opens the main screen, while the
 * chat head setting is on and overlay drawing is allowed; otherwise the service stops itself.
 */
public class ChatHeadService extends Service {
    private WindowManager windowManager;
    private View chatHead;

    private boolean canShowChatHead() {
        if (AppPrefs.getInstance(this).getChathead() != 1)
            return false;
        // Before Android 6.0 overlay drawing is granted at install time, so only newer versions
        // need the runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void showChatHead() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = LayoutInflater.from(this).inflate(R.layout.layout_chat_head, null);
        chatHead.findViewById(R.id.chat_head_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatHeadService.this, MainActivity.class);
                // A service has no task of its own, so the activity needs a new task to start.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        // versions use TYPE_PHONE.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        // Offsets from the top-start corner: the head sits at the start edge, 100 pixels down.
        params.y = 100;
        windowManager.addView(chatHead, params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (canShowChatHead()) {
            // Started again while shown (from the main screen or settings), it keeps the one head.
            if (chatHead == null)
                showChatHead();
        } else {
            stopSelf();
        }
        // Not restarted if the system kills it; the next explicit start shows the head again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no head was added, as on a start that failed the checks.
        if (chatHead != null) {
            windowManager.removeView(chatHead);
            chatHead = null;
        }
    }
}

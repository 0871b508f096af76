package com.message.unseen.unseen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ads.interstitial.InterstitialAdController;
import app.core.main.MainApplication;

/**
 * Runs while the app's task exists, so that when the user swipes the task away from recents the
 * interstitial networks are released before the process goes.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the process is killed; it only needs to live as long as the task.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, never bound.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        InterstitialAdController adController = InterstitialAdController.getInstance((MainApplication) getApplication());
        adController.destroyFacebook();
        adController.destroyMoPub();
        // Nothing is left for it to do once the task is gone.
        stopSelf();
    }
}

/*
 * Each onStartCommand rebuilds the notification text from the stored fast-unlock locks and calls
 * startForeground under the same id, so a later start replaces the text shown. START_STICKY lets
 * the system restart the service after killing it.
 */
package com.melvotro.homestay.app.fastunlock.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.melvotro.reactnative.herelinkv2.rnbean.FastUnlockBean;
import com.melvotro.reactnative.herelinkv2.utils.FastUnlockDataResultStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The fast-unlock service: a foreground notification naming the locks set up for fast unlock.
 * Each start (action com.melvotro.unlocking.widget.update) reads them again from
 * FastUnlockDataResultStore.
 */
public class UnLockingService extends Service {

    private static final String CHANNEL_ID = "fast_unlock";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Names appear in store order, joined with 、: two locks named A and B show as A、B, and no
        // locks show a fixed placeholder text.
        List<String> names = new ArrayList<>();
        for (FastUnlockBean lock : FastUnlockDataResultStore.getInstance(getApplicationContext()).getFastUnlockDatas()) {
            names.add(lock.getLockName());
        }
        Notification.Builder builder;
        // Android O and later need a notification channel. Creating it again with the same id
        // still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "快速开锁", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("快速开锁")
                .setContentText(names.isEmpty() ? "暂无快速开锁门锁" : TextUtils.join("、", names))
                .build());
        // A restart after the system kills the service comes with a null intent, which this method
        // does not read.
        return START_STICKY;
    }
}

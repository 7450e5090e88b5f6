/*
 * Posts a high-priority notification with sound, vibration and red lights that opens the given
 * Intent as an Activity when tapped and clears itself afterwards. One variant shows a single text
 * under the fixed id 1. The other shows a list in inbox style under an id taken from the current
 * time in seconds. Both build a NotificationCompat, wrap the Intent in a PendingIntent and hand
 * the result to the NotificationManager.
 */
package com.github.lorsavan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import java.util.List;

public class NotificationUtils {

    public static void showNotification(Context mContext,String title, String content
            , Intent intent, int leavesIcon, Bitmap bitmap) {
        NotificationManager m = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras,
        // and notify id 1 replaces any notification this method posted before.
        PendingIntent pi = PendingIntent.getActivity(mContext,1, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = mBuilder
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.RED,3000,1000)
                .setSmallIcon(leavesIcon)
                .setLargeIcon(bitmap)
                .setContentIntent(pi)
                .build();
        // Auto-cancel is added to the flags the builder set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        m.notify(1, notification);
    }

    public static void showNotification(Context mContext,String title, List<String> contents
            , Intent intent, int leavesIcon, Bitmap bitmap) {
        NotificationManager m = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds since the epoch, cast to int; two calls within the same second share an id, so
        // the later notification and PendingIntent replace the earlier ones.
        int id=(int)(System.currentTimeMillis()/1000);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        PendingIntent pi = PendingIntent.getActivity(mContext,id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.InboxStyle style=new NotificationCompat.InboxStyle();
        style.setBigContentTitle(title);
        style.setSummaryText(title);
        StringBuilder string=new StringBuilder();
        for (String content:contents) {
                style.addLine(content);
                // Lines are joined with no separator for the collapsed text, so ["a", "b"] gives
                // "ab".
                string.append(content);
        }

        Notification notification = mBuilder
                .setContentText(string.toString())
                .setContentTitle(title)
                .setTicker(title)
                .setStyle(style)
                .setNumber(contents.size())
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLights(Color.RED,3000,1000)
                .setSmallIcon(leavesIcon)
                .setLargeIcon(bitmap)
                .setContentIntent(pi)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        m.notify(id, notification);
    }
}

package com.github.lorsavan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.ag;
import android.support.v7.app.l;

import java.util.List;

public class NotificationUtils {

    public static void showNotification(Context mContext,String title, String content
            , Intent intent, int leavesIcon, Bitmap bitmap) {
        NotificationManager m = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        l.b mBuilder = new l.b(mContext);
        // Fixed id 1 and request code 1: each call replaces the previous notification, and
        // FLAG_UPDATE_CURRENT swaps the extras of the existing PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(mContext,1, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = mBuilder
                .a(title)
                .b(content)
                .c(title)
                .a(System.currentTimeMillis())
                .d(2)
                .c(3)
                .a(Color.RED,3000,1000)
                .a(leavesIcon)
                .a(bitmap)
                .a(pi)
                .a();
        // Plain assignment drops any flags the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        m.notify(1, notification);
    }

    public static void showNotification(Context mContext,String title, List<String> contents
            , Intent intent, int leavesIcon, Bitmap bitmap) {
        NotificationManager m = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds since epoch, so two calls within one second share an id and the second replaces
        // the first.
        int id=(int)(System.currentTimeMillis()/1000);
        l.b mBuilder = new l.b(mContext);
        // The request code follows the id so that each notification keeps its own PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(mContext,id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        ag.f style=new ag.f();
        style.a(title);
        style.b(title);
        StringBuilder string=new StringBuilder();
        // Each entry becomes its own line in the style, and all entries are joined without a
        // separator for the collapsed text; an empty list gives empty text.
        for (String content:contents) {
                style.c(content);
                string.append(content);
        }

        Notification notification = mBuilder
                .b(string.toString())
                .a(title)
                .c(title)
                .a(style)
                .b(contents.size())
                .a(System.currentTimeMillis())
                .d(2)
                .c(3)
                .a(Color.RED,3000,1000)
                .a(leavesIcon)
                .a(bitmap)
                .a(pi)
                .a();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        m.notify(id, notification);
    }
}

// Stand-in for Umeng push's UmengMessageHandler.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.ticker)
                .setTicker(msg.ticker)
                .setAutoCancel(true)
                .build();
    }
}

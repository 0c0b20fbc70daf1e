// Stand-in for Umeng push's UmengMessageHandler (outside service, not served). Written from the
// app's callers: subclasses override getNotification and call super, which builds a plain
// notification from the message's title and ticker.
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

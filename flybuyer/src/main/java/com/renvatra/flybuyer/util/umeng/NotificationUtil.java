/*
 * Posts a system notification whose tap opens urlStr with whichever activity handles a VIEW intent
 * for it. The intent is first resolved through the package manager, and a tap action is attached
 * only when at least one activity matches. Otherwise the notification is still posted, but with no
 * content intent. The title, text and ticker come from the arguments, while the time argument is
 * not read.
 */
package com.renvatra.flybuyer.util.umeng;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.renvatra.flybuyer.R;

import java.util.List;

public class NotificationUtil {
    public static void showNotification(Context context,String title,String content,String time,String ticker,String urlStr){

        Intent offlineIntent = new Intent(Intent.ACTION_VIEW);
            // An Application context has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. An Activity context does not need it.
            if(context instanceof Application){
                offlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if(!TextUtils.isEmpty(urlStr)){
                Uri uri = Uri.parse(urlStr);
                offlineIntent.setData(uri);
            }
            PendingIntent offlinePendingIntent = null;
           // MATCH_DEFAULT_ONLY restricts the check to activities that accept the default
           // category, which is the same set a plain startActivity would pick from.
           List<ResolveInfo> resolveInfos =  context.getPackageManager().queryIntentActivities(offlineIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if(resolveInfos != null && !resolveInfos.isEmpty()){
                // Request code 0 is reused on every call, and FLAG_CANCEL_CURRENT cancels the
                // previous PendingIntent, so an older notification cannot open the earlier URL.
                offlinePendingIntent = PendingIntent.getActivity(context, 0,offlineIntent,PendingIntent.FLAG_CANCEL_CURRENT);
            }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder.setSmallIcon(R.drawable.ic_notification_large);
        }
        else{
            builder.setSmallIcon(R.drawable.ic_notification_large);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_notification_large);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(ticker);
        builder.setAutoCancel(true);
        if(offlinePendingIntent!=null){
            builder.setContentIntent(offlinePendingIntent);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        // Every call uses id 10, so a new notification replaces the one already shown instead of
        // adding a second entry.
        notificationManager.notify(10,builder.build());
    }
}

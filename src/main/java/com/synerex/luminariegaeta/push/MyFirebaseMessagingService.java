/*
 * Turns each incoming Firebase message into a system notification that opens SplashActivity with
 * the message data in the "push" extra. onMessageReceived hands the body and the data text to
 * sendNotification. On Android O and above, sendNotification registers a channel and posts the
 * notification that getAndroid8ChannelNotification builds. Below O, it builds a NotificationCompat
 * notification whose id comes from Utility.getTS. Both paths show the TITLE constant as the title.
 */
package com.synerex.luminariegaeta.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.synerex.luminariegaeta.R;
import com.synerex.luminariegaeta.SplashActivity;
import com.synerex.luminariegaeta.Utility;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The same id is used to create the channel and to build the O notification; a notification
     * posted to a channel that does not exist is not shown.
     */
    final String ANDROID_CHANNEL_ID = "com.synerex.luminariegaeta";
    final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    final String TITLE = "Favole di Luce - Gaeta";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() is null for data-only messages, which then post a notification with no
        // text; the data map travels to SplashActivity as its toString() text.
        sendNotification(getResources().getString(R.string.app_name), remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null, remoteMessage.getData().toString());
    }

    private void sendNotification(String title, String messageBody, String data) {

        // Below O, this value is also the notification id, so messages with different TS values
        // show as separate notifications.
        int TS = Utility.getTS();

        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK removes
        // any existing task, so a tap restarts the app from SplashActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("push", data);

        // Extras do not count when Android matches PendingIntents, so each message gets its own
        // request code and its notification keeps its own data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, TS, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 every notification needs a channel. Calling createNotificationChannel again
        // with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(getResources().getColor(R.color.colorAccent));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(channel);

            NotificationChannelGroup group = new NotificationChannelGroup("group_id_101", "Channel Name");
            manager.createNotificationChannelGroup(group);
            // Fixed id 1: on Android O and above each new message replaces the previous one, and so
            // does its data in the builder's own PendingIntent.
            manager.notify(1, getAndroid8ChannelNotification(messageBody, defaultSoundUri, data).build());
        } else {

            // The Builder(Context) constructor without a channel is enough here, because channels
            // do not exist before O.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icona_push)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_app))
                    .setContentTitle(TITLE)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setColor(getResources().getColor(R.color.colorPrimary));

            notificationManager.notify(TS, notificationBuilder.build());
        }
    }

    /**
     * Notification.Builder(Context, String) exists only from API 26, so this returns null on older
     * versions, and callers must check the version first, as sendNotification does. Request code 0
     * together with FLAG_UPDATE_CURRENT means each call overwrites the extras of one shared
     * PendingIntent. For data-only messages, messageBody is null and the notification shows no
     * text.
     */
    public Notification.Builder getAndroid8ChannelNotification(String messageBody, Uri defaultSoundUri, String data) {

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push", data);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setSmallIcon(R.drawable.icona_push)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_app))
                .setContentTitle(TITLE)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                .setColor(getResources().getColor(R.color.colorPrimary))
                : null;
    }

}

/*
 * Turns each incoming push message that carries a notification payload into a local notification
 * that opens LandingPage. It also saves the message's title and body in shared preferences, so
 * LandingPage can show them in a dialog the next time it opens without intent extras.
 */
package com.melvenia.anandsahib;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import res.DrawableRes;

import java.util.Objects;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message carries no notification, so there is nothing to show or store.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // The same id serves as the PendingIntent request code and the notification id, so each
        // new message replaces the previous notification instead of adding another one.
        int NOTIFICATION_ID = 1;
        Intent intent = new Intent(this, LandingPage.class);
        // If LandingPage is already in the task, the activities above it are cleared. The intent
        // has no extras, so LandingPage reads the saved message from preferences.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE declares the required mutability for newer Android versions.
        // FLAG_ONE_SHOT lets the intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = "messages";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(DrawableRes.notificationIcon)
                        .setContentTitle(Objects.requireNonNull(remoteMessage.getNotification()).getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{500, 1000, 1500, 2000})//Vibration pattern
                        .setSound(
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        // These two keys are the ones LandingPage reads and clears after showing them once.
        editor.putString("MessageTitle", remoteMessage.getNotification().getTitle());
        editor.putString("MessageBody", remoteMessage.getNotification().getBody());
        editor.apply();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Android 8.0 and later show a notification only on a channel that exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not add a second one, so this call
                // can run for every message.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}

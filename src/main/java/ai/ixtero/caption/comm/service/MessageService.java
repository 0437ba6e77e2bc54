/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages are only logged. Each new
 * registration token is logged, subscribes the device to a topic picked from the URL
 * configuration, and is handed to PushTokenManager for upload. Two private helpers can create a
 * notification channel and post a notification that opens the main activity with an order id
 * extra. That notification is skipped when notification permission is not granted.
 */
package ai.ixtero.caption.comm.service;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import app.net.WebUrls;

import ai.ixtero.caption.base.utils.LogUtils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.PushTokenManager;

import androidx.core.content.ContextCompat;

public class MessageService extends FirebaseMessagingService {
    private static final String TAG = "FCM";
    /**
     * With a fixed id, each notification posted here replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1001;
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String CHANNEL_NAME_KEY = "channelName";
    public static final String ORDER_ID_KEY = "orderId";
    public static final String USER_ID_KEY = "userId";

    private void createChannel(String channelId, String channelName) {
        // Channels exist only from API 26. On older versions nothing is created here, and the
        // builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Used to display AI Video generation completion prompt");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void showNotification(String title, String content, String channelId, String orderId) {
        int priority = NotificationCompat.PRIORITY_DEFAULT;
        // 通知点击后，跳转到指定页面
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "ai.ixtero.caption.main.MainActivity");
        intent.putExtra("order_id", orderId);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK drops the
        // existing task, so MainActivity starts fresh with the order id.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, whose extras are replaced by the latest order id. FLAG_IMMUTABLE is
        // required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(priority)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        //发送通知前先检查是否开启通知权限
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Without the permission the notification is dropped silently: nothing is logged, queued
        // or retried.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Missing POST_NOTIFICATIONS permission
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // The payload is only logged. No notification is built from it here.
        super.onMessageReceived(message);
        LogUtils.log(TAG, "onMessageReceived : " + message);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        LogUtils.log(TAG, "onNewToken : " + token);
        // The topic is "prod" when the URL configuration type is 3 and "dev" for any other value.
        // The subscription is repeated on every token refresh.
        FirebaseMessaging.getInstance().subscribeToTopic((WebUrls.getUrlConfigType() == 3) ? "prod" : "dev");
        // Upload happens after the topic subscription call, so both run for each new token.
        PushTokenManager.uploadToken(token);
    }
}

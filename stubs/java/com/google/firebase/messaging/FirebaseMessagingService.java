/* Stand-in for Firebase Cloud Messaging (firebase-messaging; the served client needs a configured FirebaseApp and Google's servers): the service base that receives messages and new tokens (none arrive here). */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/* Stand-in for Firebase Cloud Messaging (firebase-messaging; the served client needs a configured FirebaseApp and Google's servers): no messaging service is reachable here, so token and topic calls fail as they do offline. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    private static <T> Task<T> unavailable() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<String> getToken() {
        return unavailable();
    }

    public Task<Void> deleteToken() {
        return unavailable();
    }
}

/*
 * Handles the Firebase Cloud Messaging token. fetchAndRegisterToken asynchronously gets the
 * current token and hands it to uploadToken. uploadToken sends the token and the saved language id
 * to the server through a shared repository that is created on first use. refreshToken deletes the
 * current token and then requests a new one, but only logs the outcome. Every result arrives
 * through Task completion listeners, so none of these methods returns the token to its caller.
 */
package app.push;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.LanguageResources;

import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;

public class PushTokenManager {
    /**
     * Shared by every upload and created lazily inside uploadToken.
     */
    public static CaptionApiRepository client;

    public static void fetchAndRegisterToken() {
        // 获取FCM注册令牌
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure the method logs and returns, so no upload is attempted.
                if (!task.isSuccessful()) {
                    LogUtils.logVerbose("FCM", "Fetching FCM registration token failed" + task.getException().toString());
                    return;
                }

                // 获取新的令牌
                String token = task.getResult();
                uploadToken(token);
                LogUtils.logVerbose("FCM", "FCM registration token fetched");

            }
        });
    }

    public static void uploadToken(String token) {
        if (client == null) {
            client = new CaptionApiRepository();
        }
        // 上传令牌到服务器
        LogUtils.logVerbose("FCM", "registerToServer");
        // The success callback is empty, so the server's Boolean reply is ignored.
        client.reportDeviceToken(token, LanguageResources.getSavedLanguageId(), new JsonCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) throws JSONException {

            }
        });
    }


    public static void refreshToken() {
        // Deleting first invalidates the current token, so the following getToken yields a new
        // one.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // 立即请求新的令牌。
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                LogUtils.logVerbose("FCM", "Immediately fetched new token");
                            } else {
                                LogUtils.logVerbose("FCM", "Fetching new token failed " + task.getException());
                            }
                        }
                    });
                } else {
                    LogUtils.logVerbose("FCM", "deleteToken failed " + task.getException());
                }
            }
        });
    }

}

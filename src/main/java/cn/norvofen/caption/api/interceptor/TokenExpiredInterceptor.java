/*
 * Lets each HTTP request proceed, then reads a copy of the response body as JSON and acts on its
 * numeric "code" field. A code of -1001 clears the session and opens the login screen, -1003 runs
 * an update check and may open the update screen, and -1004 shows the server's "message" in a
 * dialog. The context passed to the constructor decides which of these branches can start screens
 * or show UI. The response is returned as it came in every case, including bodies that are not
 * JSON.
 */
package cn.norvofen.caption.api.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.AppUpdateActivity;
import cn.norvofen.caption.activities.login.OneKeyLoginActivity;
import cn.norvofen.caption.activities.main.MainActivity;
import cn.norvofen.caption.activities.splash.SplashActivity;
import cn.norvofen.caption.checker.UpdateChecker;
import cn.norvofen.caption.extendview.CommonDialog;
import cn.norvofen.caption.manager.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截器
 */

public class TokenExpiredInterceptor implements Interceptor {
    private static final String TAG = TokenExpiredInterceptor.class.getSimpleName();
    private Context mContext;

    public TokenExpiredInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // peekBody copies the body without consuming it, so the caller can still read the real
        // body later; Long.MAX_VALUE buffers the whole body in memory.
        String text = response.peekBody(Long.MAX_VALUE).string();
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A missing code falls back to -1, which matches none of the branches, so the response
            // passes through untouched.
            int code = jsonObject.optInt("code", -1);
            String msg = jsonObject.optString("message", "");
            if (code == -1001 && mContext != null) {
                // token过期
                SessionManager.getInstance().clearSession(mContext);
                Intent intent = new Intent(mContext, OneKeyLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The current activity is finished unless it is MainActivity; a context that is
                // not an Activity is left as it is.
                if (mContext instanceof Activity && !(mContext instanceof MainActivity)) {
                    ((Activity) mContext).finish();
                }
            } else if (code == -1003) {
                // 需要更新版本
                if (!(mContext instanceof SplashActivity)) {
                    // The check is skipped when the context is the SplashActivity, and a failed
                    // check (onError) is ignored.
                    UpdateChecker.getInstance().checkUpdate(mContext, TAG, false, new UpdateChecker.UpdateCallback() {
                        @Override
                        public void onNeedUpdate(JSONObject json) {
                            Intent intent = new Intent(mContext, AppUpdateActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The update details reach AppUpdateActivity as a JSON string under
                            // the extra "app-update-info".
                            intent.putExtra("app-update-info", json.toString());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            } else if (code == -1004) {
                // 弹窗提示服务端返回的消息
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // intercept may run off the main thread, so the dialog is built inside
                            // runOnUiThread; no dialog is shown unless the context is an Activity.
                            CommonDialog commonDialog = new CommonDialog(mContext, R.layout.dialog_common);
                            commonDialog.setContent(msg);
                            commonDialog.setRightText(R.string.i_know);
                            commonDialog.hideLeftButton();
                            commonDialog.setRightOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialog.setLeftOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialog.setDeleteOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialog.show();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON only prints a stack trace here and does not stop the
            // response from being returned.
            e.printStackTrace();
        }
        return response;
    }
}

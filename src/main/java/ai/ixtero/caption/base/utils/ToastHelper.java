/*
 * Shows short centred toasts for the app and coalesces repeated requests. showText and
 * showResource do not touch the toast directly: they post a show message to a handler on the main
 * looper, which cancels any current toast, shows the new one and schedules a text reset after 3
 * seconds and a cancel after 5 seconds. lastText, set both by showText and by the handler, tells a
 * repeat of the current text apart from a new text. showCustomToast inflates its own layout and
 * shows it at once, sharing the toast field with the handler but none of its timers. One shared
 * instance is created lazily by getInstance.
 */
package ai.ixtero.caption.base.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.AppContextHolder;
import cn.norvofen.caption.R;

public class ToastHelper {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ToastHelper instance;

    /**
     * Text of the last shown or queued toast, used to detect repeats; it is cleared 3 seconds
     * after a show so the same text can then appear immediately.
     */
    public String lastText;
    public Toast toast;

    public final int MSG_SHOW = 1;
    public final int MSG_RESET_TEXT = 2;
    public final int MSG_CANCEL = 3;
    /**
     * Bound to the main looper, so toasts are created on the main thread whichever thread calls
     * showText.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW:
                    lastText = (String) msg.obj;
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(AppContextHolder.getContext(), lastText, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0); // 设置 Toast 显示的位置
                    toast.show();
                    // Restarts the 3-second reset window, so the last show decides when repeats
                    // stop being delayed.
                    removeMessages(MSG_RESET_TEXT);
                    sendEmptyMessageDelayed(MSG_RESET_TEXT, 3000);
                    sendEmptyMessageDelayed(MSG_CANCEL, 5000);
                    break;
                case MSG_RESET_TEXT:
                    lastText = null;
                    break;
                case MSG_CANCEL:
                    if (toast == null) {
                        toast = null;
                        break;
                    }
                    toast.cancel();
                    toast = null;
                    break;
            }

        }
    };


    public static ToastHelper getInstance() {
        if (null == instance) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public ToastHelper() {

    }

    public void showCustomToast(String text) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        View customToastLayout = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.customtoast, null);
        TextView customToastMessage = customToastLayout.findViewById(R.id.toastText);
        customToastMessage.setText(text);

        toast = new Toast(AppContextHolder.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customToastLayout);
        toast.show();
    }

    public void showResource(int resourceId) {
        showText(AppContextHolder.getContext().getString(resourceId));
    }

    public void showText(String text) {
        if (text != null) {
            // The message carries the text in obj; the two int arguments are unused.
            Message message = Message.obtain(messageHandler, MSG_SHOW, 0, 0, text);
            // A pending cancel from an earlier show is dropped, so the toast about to be reshown
            // is not cut short by an old timer.
            messageHandler.removeMessages(MSG_CANCEL);
            // Same text again: only the pending show is replaced, by one due in 300 ms, so a burst
            // of identical calls ends in one show. For example, calls at 0 ms and 100 ms for the
            // same text give one toast at 0 ms and one at 400 ms.
            if (text.equals(lastText)) {
                messageHandler.removeMessages(MSG_SHOW);
                messageHandler.sendMessageDelayed(message, 300);
            } else {
                // New text: every pending show, reset and cancel is dropped, and lastText is set
                // now so identical calls that follow at once are already treated as repeats.
                messageHandler.removeCallbacksAndMessages(null);
                lastText = text;
                messageHandler.sendMessage(message);
            }

        }
    }
}

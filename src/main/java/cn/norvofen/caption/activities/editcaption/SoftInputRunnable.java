/*
 * Shows the soft keyboard for a caption EditText and, once the input method reports back,
 * schedules the fragment's layout work for the keyboard. That work runs only when the fragment's
 * seek offset is zero or less: it stores the player view's screen position in the fragment's
 * location array, then posts delayed messages to the keyboard-layout handler and, when the
 * language check passes, to the tips handler.
 */
package cn.norvofen.caption.activities.editcaption;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ai.ixtero.caption.base.utils.DensityUtils;

class SoftInputRunnable implements Runnable {

    /**
     * Passed on to the keyboard-layout handler as arg1 of its message.
     */
    public final int            position;
    public final EditCaptionFragment fragment;
    public final EditText text;

    SoftInputRunnable(EditCaptionFragment fragment, EditText editText, int position) {
        this.fragment = fragment;
        text = editText;
        this.position = position;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The callback is delivered on the main thread, and follow-up work is handed to the
        // fragment's handlers.
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (EditCaptionFragment.getSeekOffset(fragment) <= 0) {
                    EditCaptionFragment.getPlayerView(fragment).getLocationOnScreen(EditCaptionFragment.getPlayerLocation(fragment));

                    Message msg = new Message();
                    // The message's what field carries the screen height in pixels rather than a
                    // message type.
                    msg.what = DensityUtils.getScreenHeight(fragment.getActivity());
                    msg.arg1 = position;
                    // The delay is 500 ms when the editor is ready and 1000 ms otherwise; the tips
                    // message uses the same rule.
                    EditCaptionFragment.getKeyboardLayoutHandler(fragment).sendMessageDelayed(msg, EditCaptionFragment.getEditorReady(fragment) ? 500 : 1000);

                    // Tips are scheduled only when the target language value is above zero.
                    if (EditCaptionFragment.getTargetConfig(fragment).getLang() > 0) {
                        EditCaptionFragment.getTipsLayoutHandler(fragment).sendEmptyMessageDelayed(0, EditCaptionFragment.getEditorReady(fragment) ? 500 : 1000);
                    }

                    // Cleared only in this branch; with a positive seek offset the flag keeps its
                    // value.
                    EditCaptionFragment.setSoftInputAdjust(fragment, false);
                }
            }
        });
    }

}

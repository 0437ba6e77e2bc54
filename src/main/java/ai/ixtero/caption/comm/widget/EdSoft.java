/*
 * An edit text that watches the back key before the input method consumes it. When the key is
 * released, it moves focus to the parent view and tells an optional listener that the soft
 * keyboard is being dismissed. The key still goes to the base class in every case, so the usual
 * back handling is kept.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class EdSoft extends androidx.appcompat.widget.AppCompatEditText {

    public EdSoft(@NonNull Context context) {
        super(context);
    }

    public EdSoft(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EdSoft(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is handled, so one press gives one callback rather than one for down
        // and another for up. The parent must be a View for the casts below to work.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            LogUtils.logVerbose("监听","keyCode="+keyCode+"  "+event.getAction());
            ((View) getParent()).requestFocus();
            ((View) getParent()).requestFocusFromTouch();
            if(softHiddenListener != null){
                softHiddenListener.onSoftHidden();
            }
            return super.onKeyPreIme(keyCode, event);
        }else{
            return super.onKeyPreIme(keyCode, event);
        }
    }



    public interface OnSoftHiddenListener{
        void onSoftHidden();
    }

    public OnSoftHiddenListener softHiddenListener;

    public void setSoftHiddenListener(OnSoftHiddenListener listener){
        this.softHiddenListener = listener;
    }

}

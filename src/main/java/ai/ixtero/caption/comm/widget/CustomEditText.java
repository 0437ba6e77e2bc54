/*
 * An AppCompat edit text that passes every cursor or selection change to one optional listener,
 * after the framework has updated the selection and a verbose log line has been written.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;

import android.content.Context;
import android.util.AttributeSet;

public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {

    public final String tag = CustomEditText.class.getSimpleName();

    public CustomEditText(@NonNull Context context) {
        super(context);
    }

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //光标状态改变 监听
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Calling super first keeps the platform's selection handling. The listener then gets the
        // same start and end offsets, which are equal when there is only a cursor.
        super.onSelectionChanged(selStart, selEnd);
        LogUtils.logVerbose(tag,"改变了:"+selStart + "   "+selEnd);
        if(selectionChangedListener != null){
            selectionChangedListener.onSelectionChanged(selStart,selEnd);
        }
    }

    public OnSelectionChangedListener selectionChangedListener;

    public interface OnSelectionChangedListener{
        void onSelectionChanged(int selStart,int selEnd);
    }

    /**
     * Only one listener is held. Setting a new one replaces the old one, and passing null stops
     * the notifications.
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener){
        this.selectionChangedListener = listener;
    }

}

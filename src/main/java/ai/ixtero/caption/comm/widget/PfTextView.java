/*
 * A text view that adds nothing to AppCompatTextView. Its one- and two-argument constructors chain
 * to the three-argument one, passing null attributes and a zero default style attribute.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;

public class PfTextView extends androidx.appcompat.widget.AppCompatTextView {

    public PfTextView(@NonNull Context context) {
        this(context,null);
    }

    public PfTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PfTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

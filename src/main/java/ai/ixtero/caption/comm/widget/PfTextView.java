package ai.ixtero.caption.comm.widget;

import L0.N_2;
import L0.P_2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to AppCompatTextView; shorter constructors pass null attrs and style 0 to the
 * three-argument one.
 */
public class PfTextView extends androidx.appcompat.widget.AppCompatTextView {

    public PfTextView(@N_2 Context context) {
        this(context,null);
    }

    public PfTextView(@N_2 Context context, @P_2 AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PfTextView(@N_2 Context context, @P_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

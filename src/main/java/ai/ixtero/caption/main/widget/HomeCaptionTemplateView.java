package ai.ixtero.caption.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The caption-template section of the home page under its sticky header; its background is the
 * one the home's blur view clears its frame with.
 */
public class HomeCaptionTemplateView extends FrameLayout {

    public HomeCaptionTemplateView(@NonNull Context context) {
        super(context);
    }

    public HomeCaptionTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Builds a title bar with a back icon at the start, a title, and an action icon at the end. One
 * click handler tells the two icons apart by view ID and forwards the tap to the back listener or
 * the TitleBarListener. Either listener may be null, and then that icon's tap does nothing. The
 * back icon is turned 180° when the resource configuration is right to left.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.OnBackClickListener;
import cn.norvofen.caption.R;

public class WidgetNormalTitleView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Called when the end icon is tapped.
     */
    public interface TitleBarListener {
        void onAction();
    }

    public TitleBarListener titleBarListener;
    public OnBackClickListener backClickListener;

    public TextView titleView;
    public ImageView startIcon;
    public final ImageView endIcon;

    public WidgetNormalTitleView(@NonNull Context context) {
        this(context, null);
    }

    public WidgetNormalTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetNormalTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_normal_title, this);
        startIcon = findViewById(R.id.iv_back);
        endIcon = findViewById(R.id.iv_end);

        startIcon.setOnClickListener(this);
        endIcon.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        // Reads the direction from the resource configuration once, so later changes to the view's
        // own layout direction do not rotate the icon.
        Configuration configuration = getContext().getResources().getConfiguration();
        int direction = configuration.getLayoutDirection();

        if (direction == View.LAYOUT_DIRECTION_RTL) {
            startIcon.setRotation(180);
        } else {
            startIcon.setRotation(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            if (backClickListener != null) {
                backClickListener.onBackClick();
            }
        } else if (v.getId() == R.id.iv_end) {
            if (titleBarListener != null) {
                titleBarListener.onAction();
            }
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public void setTitleBarListener(TitleBarListener listener) {
        titleBarListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setStartIconVisibility(boolean show) {
        startIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEndIconVisibility(boolean show) {
        endIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEndImageResource(int resId) {
        endIcon.setImageResource(resId);
    }

    /**
     * A resource ID of 0 is ignored and the current icon is kept.
     */
    public void setBackIcon(int resId) {
        if (resId != 0)
            startIcon.setImageResource(resId);
    }
}

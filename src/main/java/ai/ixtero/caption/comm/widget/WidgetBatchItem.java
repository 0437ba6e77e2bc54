/*
 * Builds a card from an inflated layout holding one title and one icon, styled by the position
 * passed to setIndex. Positions 0, 1 and 2 each get their own title and icon. isTextFitting and
 * setTextSize let a caller check whether the title fits and shrink it if not. A disabled item is
 * drawn at 30% opacity.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

public class WidgetBatchItem extends ConstraintLayout {
    public TextView titleView;
    public ImageView iconView;

    /**
     * Holds the icon's drawable resource ID, not the position passed to setIndex.
     */
    public int index;

    public WidgetBatchItem(Context context) {
        this(context, null);
    }

    public WidgetBatchItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetBatchItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_batch_item, this);
        setBackgroundResource(R.drawable.bg_batch_item);
        titleView = findViewById(R.id.tv_batch_title);
        iconView = findViewById(R.id.iv_batch_icon);
    }

    public void setIndex(int index) {
        // Any index other than 0–2 leaves the title, the icon and this.index unchanged.
        switch (index) {
            case 0:
                titleView.setText(R.string.batch_first_title);
                this.index = R.drawable.ic_batch_first;
                iconView.setImageResource(this.index);
                break;
            case 1:
                titleView.setText(R.string.batch_second_title);
                this.index = R.drawable.ic_batch_second;
                iconView.setImageResource(this.index);
                break;
            case 2:
                titleView.setText(R.string.batch_third_title);
                this.index = R.drawable.ic_batch_third;
                iconView.setImageResource(this.index);
                break;
        }
    }

    /**
     * Compares the unwrapped text width with the view's full width, padding included. Before
     * layout the width is 0, so any non-empty title reports false.
     */
    public boolean isTextFitting() {
        String text = titleView.getText().toString();
        float textWidth = titleView.getPaint().measureText(text);
        return (int) textWidth <= titleView.getWidth();
    }

    public void setTextSize(int size) {
        // DIP units ignore the user's font-scale setting, unlike SP.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Opacity is the only visual change; child views keep their own enabled state.
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1f);
        } else {
            setAlpha(0.3f);
        }
    }
}

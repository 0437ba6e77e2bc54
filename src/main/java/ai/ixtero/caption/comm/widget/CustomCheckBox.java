/*
 * A checkbox that shows the checkbox_selector drawable at 20 by 20 dp at its start edge and flips
 * its selected state on each click.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import cn.norvofen.caption.R;

public class CustomCheckBox extends AppCompatCheckBox {
    public CustomCheckBox(@NonNull Context context) {
        this(context, null);
    }

    public CustomCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = getResources().getDrawable(R.drawable.checkbox_selector);
        // Bounds must be set here because setCompoundDrawablesRelative uses the drawable's current
        // bounds.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
        setCompoundDrawablesRelative(drawable, null, null, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton still toggles the checked state during performClick; this
                // listener flips the separate selected state as well.
                setSelected(!isSelected());
            }
        });
    }
}

/*
 * Inflates a tool tile whose title and optional icon come from the ItemView XML attributes, and
 * exposes one more icon for callers to change.
 */
package ai.ixtero.caption.main.widget;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class HomeToolItemView extends ConstraintLayout {

    public ImageView icon;

    public HomeToolItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeToolItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_home_tool_item, this);
        // The public icon is iv_primary_icon, a different view from iv_icon, which receives the
        // attribute drawable below.
        icon = findViewById(R.id.iv_primary_icon);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        String name = array.getString(R.styleable.ItemView_title);
        TextView title = findViewById(R.id.tv_title);
        title.setText(name);

        int drawable = array.getResourceId(R.styleable.ItemView_icon, 0);
        // A missing icon attribute reads as 0 and leaves the layout's own image; the TypedArray is
        // recycled afterwards because it must be released once read.
        if (drawable != 0) {
            ImageView image = findViewById(R.id.iv_icon);
            image.setImageResource(drawable);
        }
        array.recycle();
    }
}

/*
 * Inflates a settings-style row with a title and optional icon from the ItemView XML attributes,
 * plus an arrow that can be flipped for right-to-left layouts.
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

public class MeItemView extends ConstraintLayout {
    public ImageView icon;

    public MeItemView(@NonNull Context context) {
        this(context, null);
    }


    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_me_item, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        String name = array.getString(R.styleable.ItemView_title);
        TextView title = findViewById(R.id.tv_item_title);
        title.setText(name);

        int drawable = array.getResourceId(R.styleable.ItemView_icon, 0);
        // A missing icon attribute reads as 0 and leaves the layout's own image in iv_icon.
        if(drawable != 0) {
            ImageView image = findViewById(R.id.iv_icon);
            image.setImageResource(drawable);
        }
        icon =  findViewById(R.id.iv_arrow);

        array.recycle();
    }

    /**
     * Turns the arrow 180 degrees for right-to-left and back to 0 otherwise, so repeated calls set
     * an absolute angle rather than adding up.
     */
    public void setRtl(boolean isRtl){
        if(isRtl){
            icon.setRotation(180);
        }else{
            icon.setRotation(0);
        }
    }
}

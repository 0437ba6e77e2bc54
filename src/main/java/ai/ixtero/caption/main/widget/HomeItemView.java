/*
 * Inflates a home-screen row whose title and optional icon come from the ItemView XML attributes,
 * and exposes two extra badge icons whose visibility callers switch afterwards. The shorter
 * constructors chain down to the three-argument one, which does all the setup. setIconType and
 * setYouTubeIconVisibility both write the same primary badge, so whichever is called later decides
 * its visibility.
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

public class HomeItemView extends ConstraintLayout {
    public ImageView iconPrimary;
    public ImageView iconSecondary;

    public HomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The two-argument inflate with a non-null root attaches the layout to this view, which is
        // why the findViewById calls below can find its children.
        LayoutInflater.from(context).inflate(R.layout.view_home_item, this);
        iconPrimary = findViewById(R.id.iv_primary_icon);
        iconSecondary = findViewById(R.id.iv_secondary_icon);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        String name = array.getString(R.styleable.ItemView_title);
        TextView title = findViewById(R.id.tv_title);
        title.setText(name);

        // A missing icon attribute reads as 0, which leaves the layout's own image in iv_icon;
        // that view is separate from the two badge icons.
        int drawable = array.getResourceId(R.styleable.ItemView_icon, 0);
        if (drawable != 0) {
            ImageView image = findViewById(R.id.iv_icon);
            image.setImageResource(drawable);
        }
        // The TypedArray is recycled only after both attributes are read; it must not be used past
        // this point.
        array.recycle();
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        TextView title = findViewById(R.id.tv_title);
        title.setPadding(left, top, right, bottom);
    }

    /**
     * A type of 1 shows only the primary badge and 2 only the secondary one; any other value, such
     * as 0, hides both.
     */
    public void setIconType(int type) {
        if (type == 1) {
            iconPrimary.setVisibility(VISIBLE);
            iconSecondary.setVisibility(GONE);
        }else if(type == 2){
            iconPrimary.setVisibility(GONE);
            iconSecondary.setVisibility(VISIBLE);
        }else{
            iconPrimary.setVisibility(GONE);
            iconSecondary.setVisibility(GONE);
        }
    }

    /**
     * Only a value of 1 shows the primary badge and sets the YouTube drawable on it; any other
     * value hides it, and the secondary badge is never touched here.
     */
    public void setYouTubeIconVisibility(int visibility){
        if (visibility == 1) {
            iconPrimary.setVisibility(VISIBLE);
            iconPrimary.setImageResource(R.drawable.ic_youtube);
        } else {
            iconPrimary.setVisibility(GONE);
        }
    }
}

/* Stand-in for Fast Android Networking (com.androidnetworking, not served): an image view that shows the picture at a web address (loaded with Glide). */
package com.androidnetworking.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class ANImageView extends AppCompatImageView {
    public ANImageView(Context context) {
        super(context);
    }

    public ANImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (url == null || url.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).into(this);
    }
}

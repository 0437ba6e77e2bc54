package ai.ixtero.caption.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

/**
 * The home page's AI film entry. It shows only while the server features it on the home page
 * (home-page-featured), so the page's height changes with that flag.
 */
public class HomeZenreLioView extends TextView {

    public HomeZenreLioView(@NonNull Context context) {
        this(context, null);
    }

    public HomeZenreLioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.home_ai_film_title);
        setVisibility(GONE);
    }

    public void setFeatured(boolean featured) {
        setVisibility(featured ? VISIBLE : GONE);
    }
}

/*
 * Shows one loading step as an icon or a progress bar next to a text label, inflated from a
 * layout. An optional hint text is read from XML attributes. setState switches between the prepare
 * and finish icons and the spinner, and recolours the text to match.
 */
package ai.ixtero.caption.ai.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.ui.R;

/**
 * AI Video 详情页的加载项视图。
 * <p>根据状态切换图标与进度条，并同步文案颜色。
 */
public class MivoViaDetailLoadingItemView extends FrameLayout {

    /**
     * 加载态枚举：准备 / 加载中 / 已完成。
     */
    public enum State {
        PREPARE,
        LOADING,
        FINISH
    }

    /**
     * 当前展示的加载文字视图。
     */
    public TextView loadTextView;

    /**
     * 当前加载状态。
     */
    public State state;

    /**
     * 准备或完成状态的图标。
     */
    public ImageView iconView;

    /**
     * 加载中的进度条。
     */
    public ProgressBar progressBar;

    public MivoViaDetailLoadingItemView(Context context) {
        this(context, null);
    }

    public MivoViaDetailLoadingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaDetailLoadingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are inflated first, because the XML hint text is written into loadTextView.
        initViews();
        if (attrs != null) {
            // The TypedArray is recycled once the hint text is read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.Styleable.styleableIds);
            String hintText = typedArray.getString(R.Styleable.styleableIndex);
            loadTextView.setText(hintText);
            typedArray.recycle();
        }
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout's children directly.
        LayoutInflater.from(getContext()).inflate(cn.norvofen.caption.R.layout.viewmivoviadetailloadingitem, this);
        iconView = findViewById(cn.norvofen.caption.R.id.ivLoadIcon);
        progressBar = findViewById(cn.norvofen.caption.R.id.pbLoading);
        loadTextView = findViewById(cn.norvofen.caption.R.id.tvLoadText);
    }


    public State getState() {
        // Null until setState is first called.
        return state;
    }

    /**
     * 切换加载态，并同步更新图标、进度条和文案颜色。
     */
    public void setState(State state) {
        this.state = state;
        // The label colour changes with every state, while the icon drawable changes only for
        // prepare and finish.
        if (state == State.PREPARE) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(cn.norvofen.caption.R.drawable.iconloadprepare);
            progressBar.setVisibility(GONE);
            loadTextView.setTextColor(getContext().getColor(cn.norvofen.caption.R.color.colorPrepare));
        } else if (state == State.LOADING) {
            // Loading hides the icon but keeps its last drawable, so the next visible state sets
            // its own drawable.
            iconView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            loadTextView.setTextColor(getContext().getColor(cn.norvofen.caption.R.color.colorLoading));
        } else {
            // Reached for FINISH and also for a null state.
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(cn.norvofen.caption.R.drawable.iconloadfinish);
            progressBar.setVisibility(GONE);
            loadTextView.setTextColor(getContext().getColor(cn.norvofen.caption.R.color.colorFinish));
        }
    }

    public void setTvLoadText(String text) {
        loadTextView.setText(text);
    }
}

/*
 * Draws each caption row of the picker in a fixed item layout: a formatted start time, the caption
 * text, a cancel button and tip icons. It holds the display state the adapter delegates to it,
 * namely whether rows are enabled, the selected position and whether blank rows show a tip. Text
 * color follows that state: grey when disabled, solid white when something is selected, and
 * otherwise white whose alpha drops with the row's distance from the center.
 */
package cn.norvofen.caption.extendview.ScrollPicker.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.ScrollPicker.ViewProvider;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.TimeFormatter;

import java.util.Arrays;
import java.util.List;

public class ScrollViewProvider implements ViewProvider<CaptionItem> {

    /**
     * Both colors are parsed once in the constructor. The string fields below are initialized
     * before the constructor body runs, so their textual order does not matter.
     */
    private final int mEnableTextColor, mUnEnableTextColor;

    //默认不可用
    private boolean mIsEnable = false;

    public ScrollViewProvider() {
        mEnableTextColor = Color.parseColor(ENABLE_TEXT_COLOR);
        mUnEnableTextColor = Color.parseColor(UNABLE_TEXT_COLOR);
    }

    private final String UNABLE_TEXT_COLOR = "#4A4A4A";
    private final String ENABLE_TEXT_COLOR = "#FFFFFF";
    /**
     * Alpha prefixes indexed by distance from the center row, from fully opaque at 0 down to the
     * faintest at 7 and beyond.
     */
    private final List<String> mAlphaList = Arrays.asList("FF", "CC", "99", "80", "66", "4D", "33", "1A");

    //当前选中条目position
    private int mSelectItemPosition = -1;

    @Override
    public int getSelectItemPosition() {
        return mSelectItemPosition;
    }

    //是否显示tips
    private boolean mNeedShowTips = false;

    /**
     * Chooses the text color by state. Disabled rows are all grey, and any selection makes every
     * row solid white. Only with no selection does the fade by distance from the center apply,
     * through updateView, which leaves the cancel button's color unchanged.
     */
    private void setTextColor(View view, int itemPosition, int centerItemPosition) {
        TextView timeTextView = view.findViewById(R.id.tv_lyric_time);
        TextView contentTextView = view.findViewById(R.id.tv_lyric_content);
        TextView deleteTextView = view.findViewById(R.id.btn_cancel_choose);
        if (!mIsEnable) {
            timeTextView.setTextColor(mUnEnableTextColor);
            contentTextView.setTextColor(mUnEnableTextColor);
            deleteTextView.setTextColor(mUnEnableTextColor);
        } else if (mSelectItemPosition >= 0) {
            timeTextView.setTextColor(mEnableTextColor);
            contentTextView.setTextColor(mEnableTextColor);
            deleteTextView.setTextColor(mEnableTextColor);
        } else {
            updateView(view, Math.abs(itemPosition - centerItemPosition));
        }
    }


    @Override
    public void setItemEnable(boolean enable) {
        mIsEnable = enable;
    }

    @Override
    public void setSelectItemPosition(int position) {
        mSelectItemPosition = position;
    }

    @Override
    public void setVerticalPadding(View view, int padding) {
        // The layout must contain vertical_padding_view; its height is set to the padding in
        // pixels.
        View paddingView = view.findViewById(R.id.vertical_padding_view);
        ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
        layoutParams.height = padding;
        paddingView.setLayoutParams(layoutParams);
    }

    @Override
    public void updateTipViewStatus(View tipView, boolean isShow) {
        // A null view is ignored and leaves the tip flag unchanged. Otherwise the flag is
        // remembered, so blank rows bound later show the same tip state.
        if (tipView != null) {
            tipView.findViewById(R.id.scroll_tips).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            mNeedShowTips = isShow;
        }
    }

    @Override
    public void updateView(@NonNull View view, int centerDiff) {
        StringBuilder builder = new StringBuilder(ENABLE_TEXT_COLOR);
        TextView timeTextView = view.findViewById(R.id.tv_lyric_time);
        TextView contentTextView = view.findViewById(R.id.tv_lyric_content);
        // Clamps the distance to the list's range, so any distance of 7 or more gets 1A and a
        // negative distance is treated as 0.
        if (centerDiff > mAlphaList.size() - 1) {
            centerDiff = mAlphaList.size() - 1;
        } else if (centerDiff < 0) {
            centerDiff = 0;
        }
        // Inserting after the # turns #FFFFFF into #AARRGGBB form. For example, a distance of 2
        // gives #99FFFFFF, which is white at about 60% opacity.
        builder.insert(1, mAlphaList.get(centerDiff));
        // When rows are disabled, the computed alpha is ignored and grey is used.
        timeTextView.setTextColor(mIsEnable ? Color.parseColor(builder.toString()) : mUnEnableTextColor);
        contentTextView.setTextColor(mIsEnable ? Color.parseColor(builder.toString()) : mUnEnableTextColor);
    }

    @Override
    public int resLayout() {
        return R.layout.item_lyric;
    }


    @Override
    public void onBindView(@NonNull View itemView, @Nullable CaptionItem data, int itemPosition, int centerItemPosition) {
        TextView timeTextView = itemView.findViewById(R.id.tv_lyric_time);
        TextView contentTextView = itemView.findViewById(R.id.tv_lyric_content);
        TextView deleteTextView = itemView.findViewById(R.id.btn_cancel_choose);
        ImageView ivTips = itemView.findViewById(R.id.scroll_tips);
        View verticalPaddingView = itemView.findViewById(R.id.vertical_padding_view);
        ImageView ivSelectedTips = itemView.findViewById(R.id.iv_select_tips);
        // Null data marks the padding rows at each end. Their text and cancel button are hidden,
        // the row is neither enabled nor selected, and the tip icon follows the last
        // updateTipViewStatus call.
        if (data == null) {
            timeTextView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            deleteTextView.setVisibility(View.GONE);
            verticalPaddingView.setVisibility(View.INVISIBLE);
            ivTips.setVisibility(mNeedShowTips ? View.VISIBLE : View.INVISIBLE);
            ivSelectedTips.setVisibility(View.INVISIBLE);
            itemView.setEnabled(false);
            itemView.setSelected(false);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            contentTextView.setVisibility(View.VISIBLE);
            verticalPaddingView.setVisibility(View.GONE);
            // Rows are recycled, so every state-dependent color and visibility is reset on each
            // bind.
            setTextColor(itemView, itemPosition, centerItemPosition);
            // The start time is divided by 1000 before formatting.
            timeTextView.setText(TimeFormatter.format(data.getStartTime() / 1000));
            contentTextView.setText(data.getS());
            ivTips.setVisibility(View.GONE);
            // Only the selected row shows its cancel button and select marker. Other rows hide the
            // button with INVISIBLE rather than GONE, so it still takes up space.
            if (itemPosition == mSelectItemPosition) {
                deleteTextView.setVisibility(View.VISIBLE);
                //当前选中状态，取反设置状态
                deleteTextView.setEnabled(mIsEnable);
                // While enabled, the selected row is enabled and not selected; while disabled, it
                // is the reverse.
                itemView.setEnabled(mIsEnable);
                itemView.setSelected(!mIsEnable);
                ivSelectedTips.setVisibility(View.VISIBLE);
                ivSelectedTips.setEnabled(mIsEnable);
            } else {
                deleteTextView.setVisibility(View.INVISIBLE);
                itemView.setEnabled(false);
                itemView.setSelected(false);
                ivSelectedTips.setVisibility(View.INVISIBLE);
            }
        }
        // Forces a fresh layout and redraw after the visibility changes, then tags the view with
        // its adapter position.
        itemView.requestLayout();
        itemView.invalidate();
        itemView.setTag(itemPosition);
    }

}

/*
 * A panel for highlighting a single caption: a title bar whose end action forwards onBack to the
 * HighlightTipListener, and one HighlightSelectView in interaction mode 1 that shows the caption
 * given to setData. Each highlight change posts event 140; word taps do nothing.
 */
package caption.highlight;

import app.widget.OnBackClickListener;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.widget.HighlightSelectView;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.events.EventPoster;
import cn.norvofen.caption.R;

public class HighlightTipPanel extends FrameLayout {

    public WidgetNormalTitleView titleBar;
    public View rootView;
    public HighlightSelectView highlightView;
    public HighlightTipListener actionListener;

    public HighlightTipPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        rootView = inflate(context, EditResIds.EditLayoutRes.highlightTipPanel, this);
        titleBar = rootView.findViewById(R.id.titleView);
        titleBar.setTitle(context.getString(R.string.highlightTitle));
        titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {

            }
        });
        titleBar.setStartIconVisibility(false);
        titleBar.setEndIconVisibility(true);
        titleBar.setEndImageResource(R.drawable.tipendicon);
        // Only this callback reaches actionListener; the back-click listener above has an empty
        // body.
        titleBar.setTitleBarListener(new WidgetNormalTitleView.TitleBarListener() {
            @Override
            public void onAction() {
                if (actionListener != null) {
                    actionListener.onBack();
                }
            }
        });

        highlightView = rootView.findViewById(EditResIds.EditIdRes.highlightTip);
        // The mode is fixed at 1 here rather than derived from effect settings as in
        // CaptionItemAdapter.
        highlightView.setInteractionMode(1);
        highlightView.setOnSelectionListener(new HighlightSelectView.SelectionListener() {
            @Override
            public void onWordSelected(int position, CaptionItemModel.WordItem word) {

            }

            @Override
            public void onHighlightChanged(boolean beforeLift, int highlightIndex, int highlightType) {
                // Unlike the list rows, a change here only posts this event; no observer or stats
                // flag is touched.
                EventPoster.getInstance().postEvent(140);
            }


        });
    }

    public void setActionListener(HighlightTipListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(CaptionItemModel captionItemModel) {
        // Binds with true, as the first area of a list row is bound. highlightView exists from
        // construction, so this may be called at any time after.
        highlightView.setCaptionItem(captionItemModel, true);
    }

    public interface HighlightTipListener {
        void onBack();
    }
}

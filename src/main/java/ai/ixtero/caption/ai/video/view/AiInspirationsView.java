/*
 * Builds its whole layout in code: a 24dp handle, a scrolling list that takes the leftover height,
 * and a 44dp confirm row pinned at the bottom. setData throws away the old rows and rebuilds the
 * list from the given types each time, so the panel shows only the latest data. Click handlers
 * read the listener field when the tap happens, so a listener set after setData still gets taps on
 * rows built earlier.
 */
package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.comm.model.response.MivoViaIdeaResponse;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The idea library panel of the script setting screen: a drag handle on top, then each idea type
 * with its ideas. Tapping an idea hands it to the listener; the close row at the bottom ends the
 * panel through onComplete.
 */
public class AiInspirationsView extends LinearLayout {

    /**
     * Both callbacks come from click handlers and are skipped while no listener is set.
     */
    public interface OnIdeaSelectListener {
        void onIdeaSelected(MivoViaIdeaResponse.Idea idea);

        void onComplete();
    }

    private final View dragView;
    private final LinearLayout listLayout;
    /**
     * Holds a copy of the last list passed to setData. It is cleared first, so a null argument
     * empties the panel instead of keeping the old types.
     */
    private final List<MivoViaIdeaResponse.IdeaTypeModel> ideaTypes = new ArrayList<>();
    private OnIdeaSelectListener listener;

    public AiInspirationsView(Context context) {
        this(context, null);
    }

    public AiInspirationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        dragView = new View(context);
        dragView.setBackgroundColor(Color.LTGRAY);
        addView(dragView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(24)));

        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        scrollView.addView(listLayout);
        // Height 0 with weight 1 lets the scroll area take whatever height the handle and confirm
        // row leave, which keeps the confirm row at the bottom.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        TextView doneText = new TextView(context);
        // The label is the platform's OK string, not an app resource.
        doneText.setText(android.R.string.ok);
        doneText.setGravity(Gravity.CENTER);
        doneText.setTextColor(Color.BLACK);
        doneText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onComplete();
            }
        });
        addView(doneText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    }

    /**
     * Replacing the listener also affects rows already built, since each click reads the field at
     * that moment.
     */
    public void setOnHandlerListener(OnIdeaSelectListener listener) {
        this.listener = listener;
    }

    /** The handle the screen drags to resize or close the panel. */
    public View getDragView() {
        return dragView;
    }

    public void setData(List<MivoViaIdeaResponse.IdeaTypeModel> types) {
        ideaTypes.clear();
        if (types != null) {
            ideaTypes.addAll(types);
        }
        // The old rows are removed before rebuilding, so repeated calls do not stack duplicates.
        listLayout.removeAllViews();
        for (MivoViaIdeaResponse.IdeaTypeModel type : ideaTypes) {
            TextView typeText = new TextView(getContext());
            typeText.setText(type.getIdeaTypeName());
            typeText.setTextColor(Color.BLACK);
            typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            listLayout.addView(typeText);
            // A type with a null idea list still shows its header, with no rows under it.
            if (type.getIdeaList() == null) {
                continue;
            }
            for (MivoViaIdeaResponse.Idea idea : type.getIdeaList()) {
                TextView ideaText = new TextView(getContext());
                ideaText.setText(idea.getDescription());
                ideaText.setTextColor(Color.DKGRAY);
                ideaText.setPadding(dp(12), dp(6), dp(12), dp(6));
                // Each row captures its own idea, so the callback gets the tapped item with no
                // index lookup.
                ideaText.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onIdeaSelected(idea);
                    }
                });
                listLayout.addView(ideaText);
            }
        }
    }

    /**
     * Scales by this view's display metrics and truncates. For example, 24dp at density 2.0 gives
     * 48px, and 1.5dp at density 1.5 gives 2.25, which becomes 2.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

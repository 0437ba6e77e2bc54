/*
 * Asks for a rating from 1 to 5 stars and forwards each change of the star bar to
 * OnScoreChangeListener as it happens. The dialog is 75% of the screen width and cannot be
 * cancelled by back or by an outside tap. Nothing in this class dismisses it, so the caller must,
 * for example from onScoreChanged.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.widget.StarBarView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ScoreDialog extends Dialog {

    public OnScoreChangeListener listener;

    public StarBarView starBar;

    public ScoreDialog(@NonNull Context context) {
        this(context,0);
    }

    public ScoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int)(ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(lp);
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_score, null);
        TextView contentView = view.findViewById(R.id.tv_score_content);
        // The range text is filled with the literal bounds "1" and "5"; the star bar's own star
        // count is not read here.
        contentView.setText(context.getString(R.string.score_range_tip, "1", "5"));
        starBar = view.findViewById(R.id.star_bar);
        starBar.setOnStarRatingListener(new StarBarView.OnStarRatingListener() {
            @Override
            public void onStarRatingChanged(int star) {
                // Every rating change is reported, not just a final one. Changes made before a
                // listener is set are dropped.
                if(listener != null){
                    listener.onScoreChanged(star);
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(OnScoreChangeListener listener) {
        this.listener = listener;
    }

    public interface OnScoreChangeListener{
        void onScoreChanged(int score);
    }
}

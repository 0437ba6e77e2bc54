/*
 * Presents a bottom-anchored, full-width action sheet with four tappable rows. Each row forwards
 * to one method of ProjectActionListener and then closes the dialog. The rows are looked up in
 * initView, which the constructor runs, so the row fields are set before any hide method can be
 * called. Callers can hide any of the first three rows, and each hide also gives the last row an 8
 * dp top margin. Unlike the delete confirmation, this dialog closes on back press or an outside
 * touch without calling the listener.
 */
package dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

import analytics.Analytics;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ProjectActionDialog extends Dialog {
    public LinearLayout firstOption;
    public LinearLayout secondOption;

    public LinearLayout thirdOption;
    public LinearLayout lastOption;
    public View contentView;
    /**
     * Optional; when it is null, a tap on any row still dismisses the dialog.
     */
    public ProjectActionListener listener;

    /**
     * Has one callback per row: the second row maps to onRename, and the last row is the view with
     * id delete.
     */
    public interface ProjectActionListener {
        void onFirstAction();
        void onRename();

        void onThirdAction();
        void onLastAction();
    }
    public ProjectActionDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Every hide method replaces all four margins of the last row with a top of 8 dp and zero on
     * the other sides, so any margin the layout gave it is dropped.
     */
    public void hideFirstOption() {
        firstOption.setVisibility(View.GONE);
        //修改margintop
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lastOption.getLayoutParams();
        lp.setMargins(0, DensityUtils.dpToPx(8), 0, 0);
        lastOption.setLayoutParams(lp);
    }

    public void hideSecondOption() {
        secondOption.setVisibility(View.GONE);
        //修改margintop
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lastOption.getLayoutParams();
        lp.setMargins(0, DensityUtils.dpToPx(8), 0, 0);
        lastOption.setLayoutParams(lp);
    }

    /**
     * Makes the same margin change as the other hide methods, so calling several of them in any
     * order ends with the same layout.
     */
    public void hideThirdOption() {
        thirdOption.setVisibility(View.GONE);
        //修改margintop
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lastOption.getLayoutParams();
        lp.setMargins(0, DensityUtils.dpToPx(8), 0, 0);
        lastOption.setLayoutParams(lp);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_project_action, null);
        firstOption = contentView.findViewById(R.id.first_option);
        secondOption = contentView.findViewById(R.id.rename_option);
        thirdOption = contentView.findViewById(R.id.third_option);
        lastOption = contentView.findViewById(R.id.delete);
        // Method references send each row to its own handler; the handlers are final, so a
        // subclass cannot change which listener method a row calls.
        firstOption.setOnClickListener(this::onFirstOptionClick);
        secondOption.setOnClickListener(this::onSecondOptionClick);
        thirdOption.setOnClickListener(this::onThirdOptionClick);
        lastOption.setOnClickListener(this::onLastOptionClick);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public final void onFirstOptionClick(View v) {
        if (listener != null) {
            listener.onFirstAction();
        }
        dismiss();
    }

    public final void onSecondOptionClick(View v) {
        if (listener != null) {
            listener.onRename();
        }
        // The rename event is logged after the listener call, and it is logged even when no
        // listener is set.
        Analytics.getInstance().logEvent("click_homepage_project_rename");
        dismiss();
    }

    public final void onThirdOptionClick(View v) {
        if (listener != null) {
            listener.onThirdAction();
        }
        dismiss();
    }

    public final void onLastOptionClick(View v) {
        if (listener != null) {
            listener.onLastAction();
        }
        dismiss();
    }
    public ProjectActionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Bottom gravity together with a width equal to the screen width makes the sheet span the
        // bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        lp.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(lp);
    }

    public void setListener(ProjectActionListener listener) {
        this.listener = listener;
    }
}

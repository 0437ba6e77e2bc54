/*
 * Shows a screen-wide menu at the bottom of the screen with four rows, each forwarding its click
 * to the matching MenuActionListener method and then dismissing. The constructor inflates the rows
 * through initView, so the row fields, and the hide methods that use them, work from construction
 * onward. Hiding the first, second or third row also gives the fourth row an 8 dp top margin, and
 * only the second row logs an analytics event.
 */
package app.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;

import analytics.Analytics;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页菜单弹窗
 */
public class MenuDialog extends Dialog {
    /**
     * The four row fields are assigned in initView and stay null before it runs.
     */
    public LinearLayout firstItem;
    public LinearLayout secondItem;
    public LinearLayout thirdItem;
    public LinearLayout fourthItem;
    public View root;

    public interface MenuActionListener {

        /**
         * 第一个选项被点击
         */
        void onFirstItemClick();

        /**
         * 第二个选项被点击
         */
        void onSecondItemClick();

        /**
         * 第三个选项被点击
         */
        void onThirdItemClick();

        /**
         * 第四个选项被点击
         */
        void onFourthItemClick();
    }

    public MenuDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * 隐藏第一个选项
     */
    public void hideFirstItem() {
        // Every hide method applies the same absolute margin, so hiding several rows still leaves
        // a single 8 dp gap above the fourth row rather than adding up.
        firstItem.setVisibility(View.GONE);
        // The cast assumes the fourth row's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        var layoutParams = (LinearLayout.LayoutParams) fourthItem.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(8), 0, 0);
        fourthItem.setLayoutParams(layoutParams);
    }

    public void hideSecondItem() {
        secondItem.setVisibility(View.GONE);
        var layoutParams = (LinearLayout.LayoutParams) fourthItem.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(8), 0, 0);
        fourthItem.setLayoutParams(layoutParams);
    }

    public void hideThirdItem() {
        thirdItem.setVisibility(View.GONE);
        var layoutParams = (LinearLayout.LayoutParams) fourthItem.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(8), 0, 0);
        fourthItem.setLayoutParams(layoutParams);
    }

    public final void initView(Context context) {
        root = LayoutInflater.from(context)
                .inflate(R.layout.dialog_menu, null);
        firstItem = root.findViewById(R.id.menu_item_1);
        secondItem = root.findViewById(R.id.menu_item_2);
        thirdItem = root.findViewById(R.id.menu_item_3);
        // The fourth row is the view with id delete.
        fourthItem = root.findViewById(R.id.delete);

        firstItem.setOnClickListener(view -> MenuDialog.this.onFirstItemClick(view));
        secondItem.setOnClickListener(view -> MenuDialog.this.onSecondItemClick(view));
        thirdItem.setOnClickListener(view -> MenuDialog.this.onThirdItemClick(view));
        fourthItem.setOnClickListener(view -> MenuDialog.this.onFourthItemClick(view));

        setContentView(root);
        // Taps outside the menu and the back key may close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public MenuActionListener listener;

    public MenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        // A transparent window background drops the default frame, and the width and bottom
        // gravity make the menu span the screen along its lower edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        var params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
    }

    public final void onFirstItemClick(View view) {
        if (listener != null) {
            // The listener is called before dismiss; when no listener is set the row still closes
            // the menu.
            listener.onFirstItemClick();
        }
        dismiss();
    }

    public final void onSecondItemClick(View view) {
        if (listener != null) {
            listener.onSecondItemClick();
        }
        // The event is logged whether or not a listener is set, and after it has returned.
        Analytics.getInstance().logEvent("click_homepage_project_rename");
        dismiss();
    }

    public final void onThirdItemClick(View view) {
        if (listener != null) {
            listener.onThirdItemClick();
        }
        dismiss();
    }

    public final void onFourthItemClick(View view) {
        if (listener != null) {
            listener.onFourthItemClick();
        }
        dismiss();
    }

    /**
     * Replaces any listener set before; passing null makes the rows only close the menu.
     */
    public void setOnHandleClickListener(MenuActionListener menuActionListener) {
        listener = menuActionListener;
    }
}

package ai.ixtero.caption.comm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import ai.ixtero.caption.base.utils.DensityUtils;

import cn.norvofen.caption.R;
import core.GlobalConfig;

import app.AppContextHolder;

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed.
 */
public class KeyboardHeightProvider extends PopupWindow {

    public static String TAG = "keyboardHeightProvider";

    public View contentView;
    public KeyboardHeightObserver observer;
    public boolean hasInitialWindowBottom;
    public int initialWindowBottom;
    public View parentView;
    public Context context;
    public int ignoredHeight;

    public int portraitKeyboardHeight;
    public int landscapeKeyboardHeight;

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param context the context
     * @param parent the parent view
     */
    public KeyboardHeightProvider(Context context, View parent) {
        this.context = context;
        initLayout(context, parent);
    }

    /**
     * Falls back to portrait when no context is held.
     */
    public final int getOrientation() {
        return context != null ? context.getResources().getConfiguration().orientation : Configuration.ORIENTATION_PORTRAIT;
    }

    public final void initLayout(Context context, View parent) {
        // Stores launchCount at construction. computeKeyboardHeight subtracts launchCount only
        // after it changes from this value.
        ignoredHeight = GlobalConfig.launchCount;
        // set popup layout
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.keyboard_height_popup, null, false);
        // Zero width with full height keeps the popup invisible while its visible frame still
        // follows the keyboard.
        setContentView(contentView);

        // resize with the keyboard and keep it visible
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // set input method state
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // set parent, width and height
        this.parentView = parent;
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        // add the global layout listener to detect the keyboard height changes
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (contentView != null) {
                    computeKeyboardHeight();
                }
            }
        });
    }

    /**
     * Release the observer and keyboard height provider.
     */
    public void release() {
        // The observer is cleared before dismissing so that later layout passes reach nobody.
        observer = null;
        dismiss();
    }

    public final void dispatchHeight(int keyboardHeight) {
        int ori = getOrientation();
        if (keyboardHeight == 0) {
            notifyObserver(0, ori);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyObserver(keyboardHeight, ori);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyObserver(keyboardHeight, ori);
        }
    }

    public final void notifyObserver(int keyboardHeight, int ori) {
        if (observer != null) {
            observer.onHeightChanged(keyboardHeight, ori);
        }
    }

    /**
     * Show the popup if it is not showing yet and the parent view is attached to a window.
     */
    public void showIfAttached() {
        if (isShowing()) {
            return;
        }
        // A null token means the parent is not attached to a window yet, and showing then would
        // fail. The caller must retry later.
        if (parentView.getWindowToken() == null) {
            return;
        }

        setBackgroundDrawable(new ColorDrawable(0));
        try {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Set the keyboard height observer to this provider. The
     * observer will be notified when the keyboard height has changed.
     * For example when the keyboard is opened or closed.
     *
     * @param observer The observer to be added to this provider.
     */
    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public final void computeKeyboardHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        if (!hasInitialWindowBottom) {
            // The first layout sets the baseline bottom, so the keyboard is assumed closed at that
            // moment.
            initialWindowBottom = rect.bottom;
            hasInitialWindowBottom = true;
        }
        int heightDiff = initialWindowBottom - rect.bottom;

        // Takes the absolute value, so a frame that grows past the baseline still counts as a
        // difference.
        heightDiff = heightDiff < 0 ? -heightDiff : heightDiff;

        if (context != null && GlobalConfig.launchCount > 0
                && ignoredHeight != GlobalConfig.launchCount) {
            // Clamped at zero so the subtraction never produces a negative height.
            heightDiff = heightDiff - GlobalConfig.launchCount < 0
                    ? 0 : heightDiff - GlobalConfig.launchCount;
        }

        // Differences under 200dp are reported as 0, which means the keyboard is treated as
        // closed.
        heightDiff = heightDiff >= DensityUtils.dp2px(200) ? heightDiff : 0;
        // 如果当前键盘的高度大于屏幕高度的 3 /4则忽略
        if (DensityUtils.getScreenHeight(AppContextHolder.getContext()) / 4 * 3 < heightDiff) {
            return;
        }
        dispatchHeight(heightDiff);
    }
}

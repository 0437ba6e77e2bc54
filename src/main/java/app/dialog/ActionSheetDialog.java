/*
 * Shows a full-width action sheet anchored to the bottom of the screen, with three option rows and
 * a cancel row, and animates its content on the way in and on the way out. The constructor builds
 * the views through initView and then sizes and places the window. Option taps report indexes 0, 1
 * and 2 to the ActionListener and leave the sheet open. Every dismiss call while the content is
 * visible first plays a 300 ms fade and shrink, and only afterwards closes the window through
 * dismissDirectly. show puts contentLayout into a shrunk, transparent, lowered state and plays a
 * 500 ms springy return to rest.
 */
package app.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import ai.ixtero.caption.base.utils.ScreenUtils;

public class ActionSheetDialog extends Dialog {
    /**
     * Set in initView and animated by both show and dismiss; if the layout has no content_layout
     * it stays null, and dismiss then closes at once while show would throw.
     */
    public LinearLayout contentLayout;
    /**
     * Holds the same cancel_layout view whose click handler initView has already wired up.
     */
    public LinearLayout cancelButton;

    public interface ActionListener {

        /**
         * 选项被点击回调
         *
         * @param position 被点击的索引，从 0 开始
         */
        void onOptionSelected(int position);
    }

    public ActionSheetDialog(@NonNull Context context) {
        // A theme id of 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ActionSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs first so that contentLayout is set before show or dismiss can read it.
        initView(context);
        // The transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final var params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public ActionListener actionListener;

    @Override
    public void dismiss() {
        // isShown is false if the view or any ancestor is not visible or not attached; in that
        // case there is nothing to animate, so the base dismiss runs right away.
        if (contentLayout != null && contentLayout.isShown()) {
            var self = this;
            // The end callback must bypass this override: after the animation contentLayout is
            // still shown at alpha 0, so calling dismiss again would start a new animation instead
            // of closing.
            animateOut(contentLayout, self::dismissDirectly);
        } else {
            super.dismiss();
        }
    }

    /**
     * Shrinks the view from scale 1 to 0.8 and fades alpha from 1 to 0 over 300 ms, then runs
     * onEnd if it is not null; the anticipate-overshoot curve with tension 1.2 briefly pushes the
     * scale above 1 before it shrinks.
     */
    public final void animateOut(View view, Runnable onEnd) {
        var scaleOutX = ObjectAnimator.ofFloat((Object) view, "scaleX", 1f, 0.8f);
        var scaleOutY = ObjectAnimator.ofFloat((Object) view, "scaleY", 1f, 0.8f);
        var alphaOut = ObjectAnimator.ofFloat((Object) view, "alpha", 1f, 0f);

        scaleOutX.setInterpolator(new AnticipateOvershootInterpolator(1.2f));
        scaleOutY.setInterpolator(new AnticipateOvershootInterpolator(1.2f));
        alphaOut.setInterpolator(new AccelerateInterpolator());

        var animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleOutX, scaleOutY, alphaOut);
        animatorSet.setDuration(300);
        // AnimatorSet also calls onAnimationEnd when it is cancelled, so onEnd runs in that case
        // too.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animatorSet.start();
    }

    public final void initView(Context context) {

        var rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_action_sheet, null);

        // 设置各选项的点击监听
        var self = this;
        rootView.findViewById(R.id.option_1)
                .setOnClickListener(v -> self.onOptionOneClick(v));
        rootView.findViewById(R.id.option_2)
                .setOnClickListener(v -> self.onOptionTwoClick(v));
        rootView.findViewById(R.id.option_3)
                .setOnClickListener(v -> self.onOptionThreeClick(v));
        rootView.findViewById(R.id.cancel_layout)
                .setOnClickListener(v -> self.onCloseClick(v));
        // These lookups run after the click wiring; cancel_layout is both listened to and stored.
        contentLayout = rootView.findViewById(R.id.content_layout);
        cancelButton = rootView.findViewById(R.id.cancel_layout);

        setContentView(rootView);
        // Taps outside the sheet and the back key may close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Calls Dialog.dismiss directly, with no animation; used as the end step of the animated
     * dismiss.
     */
    public final void dismissDirectly() {
        super.dismiss();
    }

    /**
     * Option taps only notify the listener and do not close the sheet, so the caller decides when
     * to dismiss.
     */
    public final void onOptionOneClick(View view) {
        if (actionListener != null) {
            actionListener.onOptionSelected(0);
        }
    }

    public final void onOptionTwoClick(View view) {
        if (actionListener != null) {
            actionListener.onOptionSelected(1);
        }
    }

    public final void onOptionThreeClick(View view) {
        if (actionListener != null) {
            actionListener.onOptionSelected(2);
        }
    }

    public final void onCloseClick(View view) {
        // Goes through the animated dismiss override.
        dismiss();
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void show() {
        // super.show runs first so the window exists; the start values set below match the
        // animators' first keyframes, so the first frame does not jump.
        super.show();
        // 初始缩放为0.8倍，透明度为0
        contentLayout.setScaleX(0.8f);
        contentLayout.setScaleY(0.8f);
        contentLayout.setAlpha(0f);
        // The offset is in raw pixels, not dp, so the visible slide distance changes with screen
        // density.
        contentLayout.setTranslationY(100f); // 向下偏移100像素，准备从底部进入

        var animatorSet = new AnimatorSet();

        // 缩放动画（从0.8到1.0）
        var scaleX = ObjectAnimator.ofFloat((Object) contentLayout, "scaleX", 0.8f, 1.05f, 1.f);
        // Three keyframes give an overshoot to 1.05 halfway through the interpolated progress
        // before settling at 1.0; the overshoot interpolator can push the scale past 1.05 as well.
        var scaleY = ObjectAnimator.ofFloat((Object) contentLayout, "scaleY", 0.8f, 1.05f, 1.f);

        // 透明度动画
        var alpha = ObjectAnimator.ofFloat((Object) contentLayout, "alpha", 0f, 1f);

        // 位移动画 - 从下方滑入
        var translationY = ObjectAnimator.ofFloat((Object) contentLayout, "translationY", 100f, 0f);
        // A tension of 2.0 lets the sheet rise slightly above its resting place before it settles
        // at offset 0.
        translationY.setInterpolator(new OvershootInterpolator(2.0f));

        // 为缩放添加一些弹性效果
        scaleX.setInterpolator(new OvershootInterpolator(1.3f));
        scaleY.setInterpolator(new OvershootInterpolator(1.3f));

        // The 500 ms duration applies to all four children; alpha keeps the default interpolator.
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY, alpha, translationY);
        animatorSet.start();
    }

}

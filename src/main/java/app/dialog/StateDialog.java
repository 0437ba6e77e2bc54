/*
 * Shows a centered information dialog that cannot be cancelled; only the got-it button closes it.
 * setState picks one of three text arrangements from string resources and switches which part of
 * the bound layout is visible. The same instance can show a different state by calling setState
 * again.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvofen.caption.R;

import binding.TypeInfoBinding;

import java.util.Objects;

public class StateDialog extends Dialog {

    public View rootView;

    public TypeInfoBinding binding;

    public StateDialog(@NonNull Context context) {
        this(context, 0);
    }

    public StateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView();

        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 83% of the screen, truncated to an int. On a 1080-pixel-wide screen, 1080 ×
        // 0.83 = 896.4, which gives 896.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

    }

    public final void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.state_dialog, null);
        binding = TypeInfoBinding.bind(rootView);
        binding.gotItLabel.setOnClickListener(v -> dismiss());

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    // Type 0 shows the plain content; any other type shows the detailed layout
    public void setState(int type) {
        // Only type 0 uses the plain content view. The detailed fields keep whatever text they
        // already had, hidden.
        if (type == 0) {
            binding.content.setVisibility(View.VISIBLE);
            binding.type1Layout.setVisibility(View.GONE);
            binding.topTitle.setText(getContext().getString(R.string.state_type0_title));
        } else if (type == 1) {
            binding.content.setVisibility(View.GONE);
            binding.type1Layout.setVisibility(View.VISIBLE);
            binding.topTitle.setText(getContext().getString(R.string.state_type1_title));
            binding.title1.setText(getContext().getString(R.string.state_type1_heading));
            String info1 = getContext().getString(R.string.state_type1_content1);
            String info2 = getContext().getString(R.string.state_type1_content2);
            String info3 = getContext().getString(R.string.state_type1_content3);
            binding.content1.setText(info1);
            // content2 and content3 are made visible again here because the fallback branch hides
            // them, and a reused dialog may still be in that state.
            binding.content2.setVisibility(View.VISIBLE);
            binding.content2.setText(info2);
            binding.content3.setVisibility(View.VISIBLE);
            binding.content3.setText(info3);

            binding.title2.setText(getContext().getString(R.string.state_tips_heading));
            binding.content4.setText(getContext().getString(R.string.state_type1_tips));
        } else {
            binding.content.setVisibility(View.GONE);
            binding.type1Layout.setVisibility(View.VISIBLE);
            binding.topTitle.setText(getContext().getString(R.string.state_type2_title));
            binding.title1.setText(getContext().getString(R.string.state_type2_heading));
            binding.content1.setText(getContext().getString(R.string.state_type2_content));
            binding.content2.setVisibility(View.GONE);
            binding.content3.setVisibility(View.GONE);

            binding.title2.setText(getContext().getString(R.string.state_tips_heading));
            binding.content4.setText(getContext().getString(R.string.state_type2_tips));
        }
    }
}

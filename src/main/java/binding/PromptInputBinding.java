/*
 * Gives typed, final access to the LinearLayout root of prompt_input and eighteen views inside it:
 * the text entry field, the generate and upgrade frames, five icons, a progress bar and several
 * labels. The inflate overloads create the tree and hand its root to bind. bind looks up every
 * child by id, stops at the first missing one and throws with its resource name, and builds the
 * holder only when all eighteen are present. Nothing is mutable after construction, so callers
 * read these fields directly for the life of the view tree.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromptInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * An EditText bound from id et_content. TextLengthBinding uses the same id, but each lookup
     * searches only within its own root, so the two do not clash.
     */
    @NonNull
    public final EditText etContent;

    @NonNull
    public final FrameLayout flGenerateVideo;

    @NonNull
    public final FrameLayout flGetPro;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivCredit;

    @NonNull
    public final ImageView ivFold;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Typed as FrameLayout although its id starts with ll_, so code using this field must treat it
     * as a FrameLayout, and bind casts it that way.
     */
    @NonNull
    public final FrameLayout llImageGenerationPrompt;

    @NonNull
    public final LinearLayout llPageBottom;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvCurLength;

    @NonNull
    public final TextView tvGenerate;

    @NonNull
    public final TextView tvGetPro;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvImagePrompt;

    @NonNull
    public final TextView tvTotalLength;

    @NonNull
    public final TextView tvUseCredits;

    /**
     * Stores each view without checks. Five ImageViews, three FrameLayouts and seven TextViews
     * share types, so swapping two arguments of the same type still compiles and silently binds
     * the wrong views.
     */
    public PromptInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
         @NonNull FrameLayout flGenerateVideo, @NonNull FrameLayout flGetPro,
         @NonNull ImageView ivClear, @NonNull ImageView ivCredit, @NonNull ImageView ivFold,
         @NonNull ImageView ivHelp, @NonNull ImageView ivIcon,
         @NonNull FrameLayout llImageGenerationPrompt, @NonNull LinearLayout llPageBottom,
         @NonNull ProgressBar pbLoading, @NonNull TextView tvCurLength,
         @NonNull TextView tvGenerate, @NonNull TextView tvGetPro, @NonNull TextView tvHint,
         @NonNull TextView tvImagePrompt, @NonNull TextView tvTotalLength,
         @NonNull TextView tvUseCredits) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.flGenerateVideo = flGenerateVideo;
        this.flGetPro = flGetPro;
        this.ivClear = ivClear;
        this.ivCredit = ivCredit;
        this.ivFold = ivFold;
        this.ivHelp = ivHelp;
        this.ivIcon = ivIcon;
        this.llImageGenerationPrompt = llImageGenerationPrompt;
        this.llPageBottom = llPageBottom;
        this.pbLoading = pbLoading;
        this.tvCurLength = tvCurLength;
        this.tvGenerate = tvGenerate;
        this.tvGetPro = tvGetPro;
        this.tvHint = tvHint;
        this.tvImagePrompt = tvImagePrompt;
        this.tvTotalLength = tvTotalLength;
        this.tvUseCredits = tvUseCredits;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Bind prompt input binding.
     *
     * @param rootView the root view
     * @return the prompt input binding
     */
    @NonNull
    public static PromptInputBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns every null lookup into a jump to the error path with id still
        // holding the missing view. Ids are checked in alphabetical order of their names. For
        // example, if iv_help and tv_hint are both absent, the four lookups before iv_help
        // succeed, the break fires at iv_help, and tv_hint is never searched.
        missingId: {
            id = R.id.et_content;
            EditText etContent = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.fl_generate_video;
            FrameLayout flGenerateVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flGenerateVideo == null) {
                break missingId;
            }

            id = R.id.fl_get_pro;
            FrameLayout flGetPro = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flGetPro == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_credit;
            ImageView ivCredit = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCredit == null) {
                break missingId;
            }

            id = R.id.iv_fold;
            ImageView ivFold = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFold == null) {
                break missingId;
            }

            id = R.id.iv_help;
            ImageView ivHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ll_image_generation_prompt;
            // Cast to FrameLayout to match the field; if the layout gives this id to a
            // LinearLayout, a ClassCastException is thrown instead of the missing-id error.
            FrameLayout llImageGenerationPrompt = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (llImageGenerationPrompt == null) {
                break missingId;
            }

            id = R.id.ll_page_bottom;
            LinearLayout llPageBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPageBottom == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tv_cur_length;
            TextView tvCurLength = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCurLength == null) {
                break missingId;
            }

            id = R.id.tv_generate;
            TextView tvGenerate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGenerate == null) {
                break missingId;
            }

            id = R.id.tv_get_pro;
            TextView tvGetPro = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvGetPro == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_image_prompt;
            TextView tvImagePrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvImagePrompt == null) {
                break missingId;
            }

            id = R.id.tv_total_length;
            TextView tvTotalLength = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotalLength == null) {
                break missingId;
            }

            id = R.id.tv_use_credits;
            TextView tvUseCredits = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUseCredits == null) {
                break missingId;
            }

            // The argument list must follow the constructor's parameter order exactly, because
            // same-typed views would be accepted in the wrong slots without any error.
            return new PromptInputBinding((LinearLayout) rootView, etContent, flGenerateVideo,
                    flGetPro, ivClear, ivCredit, ivFold, ivHelp, ivIcon, llImageGenerationPrompt,
                    llPageBottom, pbLoading, tvCurLength, tvGenerate, tvGetPro, tvHint,
                    tvImagePrompt, tvTotalLength, tvUseCredits);
        }
        // Only reached through a break. getResourceName turns id into a name such as
        // package:id/iv_help, so the message tells which layout child is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying a message is thrown rather than returning null, which
        // keeps the @NonNull contract of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate prompt input binding.
     *
     * @param inflater the inflater
     * @return the prompt input binding
     */
    @NonNull
    public static PromptInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the returned root has no parent layout params
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate prompt input binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the prompt input binding
     */
    @NonNull
    public static PromptInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so inflate returns the prompt_input root itself; passing
        // parent still lets its layout params be applied.
        View root = inflater.inflate(R.layout.prompt_input, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null despite @Nullable, or this call
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}

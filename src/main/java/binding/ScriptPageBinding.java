/*
 * Wraps one inflated script_page layout and keeps a typed, final reference to each of its named
 * child views, so callers reach widgets through fields instead of repeated lookups. The inflate
 * methods build the view tree and then hand its root to bind. bind fetches every required id in a
 * fixed order and casts each result to its view class. It stops at the first null and throws with
 * the resource name of that id. When every id is present, bind passes all the views to the
 * constructor, whose parameters are assigned one-to-one to the public fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Every field is final and set only in the constructor, so a binding never changes which views it
 * points at. To bind a different tree, build a new instance with bind or inflate.
 */
public final class ScriptPageBinding implements q3.b_2 {
    /**
     * Returned by getRoot. When the binding comes from bind, this is the same object as
     * rootContainer, because bind passes the root view as both arguments.
     */
    @L0.N_2
    public final RelativeLayout rootLayout;
    /**
     * From here on, fields are grouped by view class and sorted by their source id within each
     * group. The constructor parameters and the lookups in bind follow the same order, which makes
     * a misplaced entry easier to spot.
     */
    @L0.N_2
    public final EditText aiScriptInput;
    @L0.N_2
    public final EditText ownScriptInput;
    @L0.N_2
    public final FrameLayout aiScriptContainer;
    @L0.N_2
    public final FrameLayout aiScriptContent;
    @L0.N_2
    public final FrameLayout basicContainer;
    @L0.N_2
    public final FrameLayout bottomContainer;
    @L0.N_2
    public final FrameLayout generateContainer;
    @L0.N_2
    public final FrameLayout myScriptContainer;
    @L0.N_2
    public final FrameLayout proContainer;
    @L0.N_2
    public final FrameLayout scriptContentContainer;
    @L0.N_2
    public final FrameLayout titleBarContainer;
    @L0.N_2
    public final FrameLayout userScriptContentContainer;
    @L0.N_2
    public final FrameLayout watchAdContainer;
    @L0.N_2
    public final ImageView advancedSelectIcon;
    @L0.N_2
    public final ImageView aiClearIcon;
    @L0.N_2
    public final ImageView animatedSelectIcon;
    @L0.N_2
    public final ImageView backIcon;
    @L0.N_2
    public final ImageView basicSelectIcon;
    @L0.N_2
    public final ImageView creditsIcon;
    @L0.N_2
    public final ImageView durationProIcon;
    @L0.N_2
    public final ImageView modelProIcon;
    @L0.N_2
    public final ImageView ownClearIcon;
    @L0.N_2
    public final ImageView staticSelectIcon;
    @L0.N_2
    public final ImageView styleMoreIcon;
    @L0.N_2
    public final ImageView usePlaceholderVideoIcon;
    @L0.N_2
    public final LinearLayout aiPageBottomLayout;
    @L0.N_2
    public final LinearLayout generateSettingLayout;
    @L0.N_2
    public final LinearLayout ownPageBottomLayout;
    @L0.N_2
    public final LinearLayout tabLayout;
    @L0.N_2
    public final LinearLayout userPlaceholderVideoLayout;
    /**
     * Both player views are only stored here; no player is attached to either of them in this
     * class.
     */
    @L0.N_2
    public final PlayerView animatedPlayer;
    @L0.N_2
    public final PlayerView staticPlayer;
    @L0.N_2
    public final RelativeLayout advanceLayout;
    @L0.N_2
    public final RelativeLayout animatedVisualsLayout;
    @L0.N_2
    public final RelativeLayout aspectRatioLayout;
    @L0.N_2
    public final RelativeLayout durationLayout;
    @L0.N_2
    public final RelativeLayout languageLayout;
    @L0.N_2
    public final RelativeLayout staticVisualsLayout;
    @L0.N_2
    public final RelativeLayout voiceLayout;
    /**
     * Holds the same RelativeLayout as rootLayout for bind-made instances; it is not looked up by
     * id.
     */
    @L0.N_2
    public final RelativeLayout rootContainer;
    /**
     * Only the view reference is kept; neither an adapter nor a layout manager is set here.
     */
    @L0.N_2
    public final RecyclerView styleList;
    @L0.N_2
    public final TextView advancedText;
    @L0.N_2
    public final TextView aiCurrentLengthText;
    @L0.N_2
    public final TextView aiScriptText;
    @L0.N_2
    public final TextView aiTotalLengthText;
    @L0.N_2
    public final TextView aspectRatioText;
    @L0.N_2
    public final TextView creditsText;
    /**
     * durationText comes from tv_duration, while durationLabelText below comes from
     * tv_duration_text. The names are easy to swap when wiring new code.
     */
    @L0.N_2
    public final TextView durationText;
    @L0.N_2
    public final TextView durationLabelText;
    @L0.N_2
    public final TextView languageText;
    @L0.N_2
    public final TextView myScriptText;
    @L0.N_2
    public final TextView ownCurrentLengthText;
    @L0.N_2
    public final TextView ownTotalLengthText;
    @L0.N_2
    public final TextView pasteText;
    @L0.N_2
    public final TextView styleMoreText;
    /**
     * Bound from the id tv_txt_holder.
     */
    @L0.N_2
    public final TextView txtHolderText;
    @L0.N_2
    public final TextView voiceText;
    /**
     * Both indicator fields are plain View, and bind does not cast them, so a view of any class
     * carrying these ids satisfies the binding.
     */
    @L0.N_2
    public final View aiScriptIndicator;
    @L0.N_2
    public final View myScriptIndicator;
    /**
     * Parameters are stored in declaration order with no checks. Many of them share a type, such
     * as the eleven FrameLayouts, so swapping two arguments of the same class still compiles but
     * silently wires the wrong view to a field. Keep the call in bind in step with this order.
     */
    public ScriptPageBinding(@L0.N_2 RelativeLayout rootView,
            @L0.N_2 EditText etAiScript,
            @L0.N_2 EditText etOwnScript,
            @L0.N_2 FrameLayout flAiScript,
            @L0.N_2 FrameLayout flAiScriptContent,
            @L0.N_2 FrameLayout flBasic,
            @L0.N_2 FrameLayout flBottomView,
            @L0.N_2 FrameLayout flGenerate,
            @L0.N_2 FrameLayout flMyScript,
            @L0.N_2 FrameLayout flProContainer,
            @L0.N_2 FrameLayout flScriptContent,
            @L0.N_2 FrameLayout flTitleBar,
            @L0.N_2 FrameLayout flUserScriptContent,
            @L0.N_2 FrameLayout flWatchAd,
            @L0.N_2 ImageView ivAdvancedSelect,
            @L0.N_2 ImageView ivAiClear,
            @L0.N_2 ImageView ivAnimatedSelect,
            @L0.N_2 ImageView ivBack,
            @L0.N_2 ImageView ivBasicSelect,
            @L0.N_2 ImageView ivCredits,
            @L0.N_2 ImageView ivDurationPro,
            @L0.N_2 ImageView ivModelPro,
            @L0.N_2 ImageView ivOwnClear,
            @L0.N_2 ImageView ivStaticSelect,
            @L0.N_2 ImageView ivStyleMore,
            @L0.N_2 ImageView ivUsePlaceholderVideo,
            @L0.N_2 LinearLayout llAiPageBottom,
            @L0.N_2 LinearLayout llGenerateSetting,
            @L0.N_2 LinearLayout llOwnPageBottom,
            @L0.N_2 LinearLayout llTab,
            @L0.N_2 LinearLayout llUserPlaceHolderVideo,
            @L0.N_2 PlayerView pvAnimated,
            @L0.N_2 PlayerView pvStatic,
            @L0.N_2 RelativeLayout rlAdvance,
            @L0.N_2 RelativeLayout rlAnimatedVisuals,
            @L0.N_2 RelativeLayout rlAspectRatio,
            @L0.N_2 RelativeLayout rlDuration,
            @L0.N_2 RelativeLayout rlLanguage,
            @L0.N_2 RelativeLayout rlStaticVisuals,
            @L0.N_2 RelativeLayout rlVoice,
            @L0.N_2 RelativeLayout root,
            @L0.N_2 RecyclerView rvStyle,
            @L0.N_2 TextView tvAdvanced,
            @L0.N_2 TextView tvAiCurLength,
            @L0.N_2 TextView tvAiScript,
            @L0.N_2 TextView tvAiTotalLength,
            @L0.N_2 TextView tvAspectRatio,
            @L0.N_2 TextView tvCredits,
            @L0.N_2 TextView tvDuration,
            @L0.N_2 TextView tvDurationText,
            @L0.N_2 TextView tvLanguage,
            @L0.N_2 TextView tvMyScript,
            @L0.N_2 TextView tvOwnCurLength,
            @L0.N_2 TextView tvOwnTotalLength,
            @L0.N_2 TextView tvPaste,
            @L0.N_2 TextView tvStyleMore,
            @L0.N_2 TextView tvTxtHolder,
            @L0.N_2 TextView tvVoice,
            @L0.N_2 View vAiScriptIndicator,
            @L0.N_2 View vMyScriptIndicator) {
        // rootView becomes the value of getRoot.
        this.rootLayout = rootView;
        this.aiScriptInput = etAiScript;
        this.ownScriptInput = etOwnScript;
        this.aiScriptContainer = flAiScript;
        this.aiScriptContent = flAiScriptContent;
        this.basicContainer = flBasic;
        this.bottomContainer = flBottomView;
        this.generateContainer = flGenerate;
        this.myScriptContainer = flMyScript;
        this.proContainer = flProContainer;
        this.scriptContentContainer = flScriptContent;
        this.titleBarContainer = flTitleBar;
        this.userScriptContentContainer = flUserScriptContent;
        this.watchAdContainer = flWatchAd;
        this.advancedSelectIcon = ivAdvancedSelect;
        this.aiClearIcon = ivAiClear;
        this.animatedSelectIcon = ivAnimatedSelect;
        this.backIcon = ivBack;
        this.basicSelectIcon = ivBasicSelect;
        this.creditsIcon = ivCredits;
        this.durationProIcon = ivDurationPro;
        this.modelProIcon = ivModelPro;
        this.ownClearIcon = ivOwnClear;
        this.staticSelectIcon = ivStaticSelect;
        this.styleMoreIcon = ivStyleMore;
        this.usePlaceholderVideoIcon = ivUsePlaceholderVideo;
        this.aiPageBottomLayout = llAiPageBottom;
        this.generateSettingLayout = llGenerateSetting;
        this.ownPageBottomLayout = llOwnPageBottom;
        this.tabLayout = llTab;
        this.userPlaceholderVideoLayout = llUserPlaceHolderVideo;
        this.animatedPlayer = pvAnimated;
        this.staticPlayer = pvStatic;
        this.advanceLayout = rlAdvance;
        this.animatedVisualsLayout = rlAnimatedVisuals;
        this.aspectRatioLayout = rlAspectRatio;
        this.durationLayout = rlDuration;
        this.languageLayout = rlLanguage;
        this.staticVisualsLayout = rlStaticVisuals;
        this.voiceLayout = rlVoice;
        // With bind as the caller, root is the same object as rootView above.
        this.rootContainer = root;
        this.styleList = rvStyle;
        this.advancedText = tvAdvanced;
        this.aiCurrentLengthText = tvAiCurLength;
        this.aiScriptText = tvAiScript;
        this.aiTotalLengthText = tvAiTotalLength;
        this.aspectRatioText = tvAspectRatio;
        this.creditsText = tvCredits;
        this.durationText = tvDuration;
        this.durationLabelText = tvDurationText;
        this.languageText = tvLanguage;
        this.myScriptText = tvMyScript;
        this.ownCurrentLengthText = tvOwnCurLength;
        this.ownTotalLengthText = tvOwnTotalLength;
        this.pasteText = tvPaste;
        this.styleMoreText = tvStyleMore;
        this.txtHolderText = tvTxtHolder;
        this.voiceText = tvVoice;
        this.aiScriptIndicator = vAiScriptIndicator;
        this.myScriptIndicator = vMyScriptIndicator;
    }

    /**
     * Gives the binding's top-level view, which for instances made by bind is exactly the view
     * that was passed to bind.
     */
    @Override
    @L0.N_2
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching. The layout root's layout_* attributes
     * therefore have no parent to resolve against, and the caller must add the returned root to a
     * container itself.
     */
    @L0.N_2
    public static ScriptPageBinding inflate(@L0.N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, supplies the layout params for the inflated root. attachToParent decides
     * only whether the root is also added to it, and attachToParent true needs a non-null parent.
     */
    @L0.N_2
    public static ScriptPageBinding inflate(@L0.N_2 LayoutInflater inflater, @L0.P_2 ViewGroup parent, boolean attachToParent) {
        // Always passes false, so inflate returns the layout root itself rather than parent. This
        // keeps the value handed to bind the RelativeLayout root whether or not it is attached.
        View root = inflater.inflate(R.layout.script_page, parent, false);
        if (attachToParent) {
            // Attaching is done here by hand, after inflation, because the inflate call above
            // never attaches.
            parent.addView(root);
        }
        // Binding runs after the optional addView, so the fields refer to views in the tree that
        // now sits under parent.
        return bind(root);
    }

    /**
     * Requires rootView to be the root of a script_page tree. The result of q3.c.a for every
     * listed id must be non-null and of the cast type, and rootView itself must be a
     * RelativeLayout. Nothing is returned partially built: either every field is set or an
     * exception is thrown.
     */
    @L0.N_2
    public static ScriptPageBinding bind(@L0.N_2 View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup came back null.
        int id;
        // Each failed null check breaks out of this block and skips the constructor call, landing
        // on the error path below. Only a run through all the checks reaches the return inside the
        // block.
        missingId: {
            // Each step follows the same pattern: record the id, call q3.c.a with it, cast the
            // result, and break on null. The id must be assigned before the call for the error
            // message to name the right id.
            id = R.id.et_ai_script;
            // The cast happens before the null check. A non-null view of a different class
            // therefore fails here with a ClassCastException, not with the missing-view message.
            EditText etAiScript = (EditText) q3.c.a(rootView, id);
            if (etAiScript == null) {
                break missingId;
            }
            // Lookups run strictly in sequence, so only the first missing id is ever reported. For
            // example, if both et_own_script and fl_basic are absent, the message names
            // et_own_script, and fl_basic is never looked up.
            id = R.id.et_own_script;
            EditText etOwnScript = (EditText) q3.c.a(rootView, id);
            if (etOwnScript == null) {
                break missingId;
            }
            id = R.id.fl_ai_script;
            FrameLayout flAiScript = (FrameLayout) q3.c.a(rootView, id);
            if (flAiScript == null) {
                break missingId;
            }
            id = R.id.fl_ai_script_content;
            FrameLayout flAiScriptContent = (FrameLayout) q3.c.a(rootView, id);
            if (flAiScriptContent == null) {
                break missingId;
            }
            id = R.id.fl_basic;
            FrameLayout flBasic = (FrameLayout) q3.c.a(rootView, id);
            if (flBasic == null) {
                break missingId;
            }
            id = R.id.fl_bottom_view;
            FrameLayout flBottomView = (FrameLayout) q3.c.a(rootView, id);
            if (flBottomView == null) {
                break missingId;
            }
            id = R.id.fl_generate;
            FrameLayout flGenerate = (FrameLayout) q3.c.a(rootView, id);
            if (flGenerate == null) {
                break missingId;
            }
            id = R.id.fl_my_script;
            FrameLayout flMyScript = (FrameLayout) q3.c.a(rootView, id);
            if (flMyScript == null) {
                break missingId;
            }
            id = R.id.fl_pro_container;
            FrameLayout flProContainer = (FrameLayout) q3.c.a(rootView, id);
            if (flProContainer == null) {
                break missingId;
            }
            id = R.id.fl_script_content;
            FrameLayout flScriptContent = (FrameLayout) q3.c.a(rootView, id);
            if (flScriptContent == null) {
                break missingId;
            }
            id = R.id.fl_title_bar;
            FrameLayout flTitleBar = (FrameLayout) q3.c.a(rootView, id);
            if (flTitleBar == null) {
                break missingId;
            }
            id = R.id.fl_user_script_content;
            FrameLayout flUserScriptContent = (FrameLayout) q3.c.a(rootView, id);
            if (flUserScriptContent == null) {
                break missingId;
            }
            id = R.id.fl_watch_ad;
            FrameLayout flWatchAd = (FrameLayout) q3.c.a(rootView, id);
            if (flWatchAd == null) {
                break missingId;
            }
            id = R.id.iv_advanced_select;
            ImageView ivAdvancedSelect = (ImageView) q3.c.a(rootView, id);
            if (ivAdvancedSelect == null) {
                break missingId;
            }
            id = R.id.iv_ai_clear;
            ImageView ivAiClear = (ImageView) q3.c.a(rootView, id);
            if (ivAiClear == null) {
                break missingId;
            }
            id = R.id.iv_animated_select;
            ImageView ivAnimatedSelect = (ImageView) q3.c.a(rootView, id);
            if (ivAnimatedSelect == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) q3.c.a(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_basic_select;
            ImageView ivBasicSelect = (ImageView) q3.c.a(rootView, id);
            if (ivBasicSelect == null) {
                break missingId;
            }
            id = R.id.iv_credits;
            ImageView ivCredits = (ImageView) q3.c.a(rootView, id);
            if (ivCredits == null) {
                break missingId;
            }
            id = R.id.iv_duration_pro;
            ImageView ivDurationPro = (ImageView) q3.c.a(rootView, id);
            if (ivDurationPro == null) {
                break missingId;
            }
            id = R.id.iv_model_pro;
            ImageView ivModelPro = (ImageView) q3.c.a(rootView, id);
            if (ivModelPro == null) {
                break missingId;
            }
            id = R.id.iv_own_clear;
            ImageView ivOwnClear = (ImageView) q3.c.a(rootView, id);
            if (ivOwnClear == null) {
                break missingId;
            }
            id = R.id.iv_static_select;
            ImageView ivStaticSelect = (ImageView) q3.c.a(rootView, id);
            if (ivStaticSelect == null) {
                break missingId;
            }
            id = R.id.iv_style_more;
            ImageView ivStyleMore = (ImageView) q3.c.a(rootView, id);
            if (ivStyleMore == null) {
                break missingId;
            }
            id = R.id.iv_use_placeholder_video;
            ImageView ivUsePlaceholderVideo = (ImageView) q3.c.a(rootView, id);
            if (ivUsePlaceholderVideo == null) {
                break missingId;
            }
            id = R.id.ll_ai_page_bottom;
            LinearLayout llAiPageBottom = (LinearLayout) q3.c.a(rootView, id);
            if (llAiPageBottom == null) {
                break missingId;
            }
            id = R.id.ll_generate_setting;
            LinearLayout llGenerateSetting = (LinearLayout) q3.c.a(rootView, id);
            if (llGenerateSetting == null) {
                break missingId;
            }
            id = R.id.ll_own_page_bottom;
            LinearLayout llOwnPageBottom = (LinearLayout) q3.c.a(rootView, id);
            if (llOwnPageBottom == null) {
                break missingId;
            }
            id = R.id.ll_tab;
            LinearLayout llTab = (LinearLayout) q3.c.a(rootView, id);
            if (llTab == null) {
                break missingId;
            }
            id = R.id.ll_user_place_holder_video;
            LinearLayout llUserPlaceHolderVideo = (LinearLayout) q3.c.a(rootView, id);
            if (llUserPlaceHolderVideo == null) {
                break missingId;
            }
            // Both PlayerView lookups cast to the ExoPlayer UI view class, so the layout must use
            // that class for pv_animated and pv_static.
            id = R.id.pv_animated;
            PlayerView pvAnimated = (PlayerView) q3.c.a(rootView, id);
            if (pvAnimated == null) {
                break missingId;
            }
            id = R.id.pv_static;
            PlayerView pvStatic = (PlayerView) q3.c.a(rootView, id);
            if (pvStatic == null) {
                break missingId;
            }
            id = R.id.rl_advance;
            RelativeLayout rlAdvance = (RelativeLayout) q3.c.a(rootView, id);
            if (rlAdvance == null) {
                break missingId;
            }
            id = R.id.rl_animated_visuals;
            RelativeLayout rlAnimatedVisuals = (RelativeLayout) q3.c.a(rootView, id);
            if (rlAnimatedVisuals == null) {
                break missingId;
            }
            id = R.id.rl_aspect_ratio;
            RelativeLayout rlAspectRatio = (RelativeLayout) q3.c.a(rootView, id);
            if (rlAspectRatio == null) {
                break missingId;
            }
            id = R.id.rl_duration;
            RelativeLayout rlDuration = (RelativeLayout) q3.c.a(rootView, id);
            if (rlDuration == null) {
                break missingId;
            }
            id = R.id.rl_language;
            RelativeLayout rlLanguage = (RelativeLayout) q3.c.a(rootView, id);
            if (rlLanguage == null) {
                break missingId;
            }
            id = R.id.rl_static_visuals;
            RelativeLayout rlStaticVisuals = (RelativeLayout) q3.c.a(rootView, id);
            if (rlStaticVisuals == null) {
                break missingId;
            }
            id = R.id.rl_voice;
            RelativeLayout rlVoice = (RelativeLayout) q3.c.a(rootView, id);
            if (rlVoice == null) {
                break missingId;
            }
            // The root is not looked up by id; rootView is cast directly. A rootView that is not a
            // RelativeLayout throws a ClassCastException here, after all the earlier lookups have
            // succeeded.
            RelativeLayout root = (RelativeLayout) rootView;
            // Lookups resume after the root cast. id still holds R.id.rl_voice until this line,
            // which does not matter because the cast above cannot break out of the block.
            id = R.id.rv_style;
            RecyclerView rvStyle = (RecyclerView) q3.c.a(rootView, id);
            if (rvStyle == null) {
                break missingId;
            }
            id = R.id.tv_advanced;
            TextView tvAdvanced = (TextView) q3.c.a(rootView, id);
            if (tvAdvanced == null) {
                break missingId;
            }
            id = R.id.tv_ai_cur_length;
            TextView tvAiCurLength = (TextView) q3.c.a(rootView, id);
            if (tvAiCurLength == null) {
                break missingId;
            }
            id = R.id.tv_ai_script;
            TextView tvAiScript = (TextView) q3.c.a(rootView, id);
            if (tvAiScript == null) {
                break missingId;
            }
            id = R.id.tv_ai_total_length;
            TextView tvAiTotalLength = (TextView) q3.c.a(rootView, id);
            if (tvAiTotalLength == null) {
                break missingId;
            }
            id = R.id.tv_aspect_ratio;
            TextView tvAspectRatio = (TextView) q3.c.a(rootView, id);
            if (tvAspectRatio == null) {
                break missingId;
            }
            id = R.id.tv_credits;
            TextView tvCredits = (TextView) q3.c.a(rootView, id);
            if (tvCredits == null) {
                break missingId;
            }
            id = R.id.tv_duration;
            TextView tvDuration = (TextView) q3.c.a(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            // tv_duration_text feeds the durationLabelText field, not durationText.
            id = R.id.tv_duration_text;
            TextView tvDurationText = (TextView) q3.c.a(rootView, id);
            if (tvDurationText == null) {
                break missingId;
            }
            id = R.id.tv_language;
            TextView tvLanguage = (TextView) q3.c.a(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }
            id = R.id.tv_my_script;
            TextView tvMyScript = (TextView) q3.c.a(rootView, id);
            if (tvMyScript == null) {
                break missingId;
            }
            id = R.id.tv_own_cur_length;
            TextView tvOwnCurLength = (TextView) q3.c.a(rootView, id);
            if (tvOwnCurLength == null) {
                break missingId;
            }
            id = R.id.tv_own_total_length;
            TextView tvOwnTotalLength = (TextView) q3.c.a(rootView, id);
            if (tvOwnTotalLength == null) {
                break missingId;
            }
            id = R.id.tv_paste;
            TextView tvPaste = (TextView) q3.c.a(rootView, id);
            if (tvPaste == null) {
                break missingId;
            }
            id = R.id.tv_style_more;
            TextView tvStyleMore = (TextView) q3.c.a(rootView, id);
            if (tvStyleMore == null) {
                break missingId;
            }
            id = R.id.tv_txt_holder;
            TextView tvTxtHolder = (TextView) q3.c.a(rootView, id);
            if (tvTxtHolder == null) {
                break missingId;
            }
            id = R.id.tv_voice;
            TextView tvVoice = (TextView) q3.c.a(rootView, id);
            if (tvVoice == null) {
                break missingId;
            }
            id = R.id.v_ai_script_indicator;
            // No cast is applied, so any view class is accepted for this id; only null counts as
            // missing.
            View vAiScriptIndicator = q3.c.a(rootView, id);
            if (vAiScriptIndicator == null) {
                break missingId;
            }
            id = R.id.v_my_script_indicator;
            View vMyScriptIndicator = q3.c.a(rootView, id);
            if (vMyScriptIndicator == null) {
                break missingId;
            }
            // Reached only when every check above has passed. root appears twice, as the first
            // argument and again between rlVoice and rvStyle, which is why rootLayout and
            // rootContainer end up holding the same object.
            return new ScriptPageBinding(root, etAiScript, etOwnScript,
                    flAiScript, flAiScriptContent, flBasic, flBottomView, flGenerate, flMyScript,
                    flProContainer, flScriptContent, flTitleBar, flUserScriptContent, flWatchAd,
                    ivAdvancedSelect, ivAiClear, ivAnimatedSelect, ivBack, ivBasicSelect, ivCredits,
                    ivDurationPro, ivModelPro, ivOwnClear, ivStaticSelect, ivStyleMore,
                    ivUsePlaceholderVideo, llAiPageBottom, llGenerateSetting, llOwnPageBottom, llTab,
                    llUserPlaceHolderVideo, pvAnimated, pvStatic, rlAdvance, rlAnimatedVisuals,
                    rlAspectRatio, rlDuration, rlLanguage, rlStaticVisuals, rlVoice, root, rvStyle,
                    tvAdvanced, tvAiCurLength, tvAiScript, tvAiTotalLength, tvAspectRatio, tvCredits,
                    tvDuration, tvDurationText, tvLanguage, tvMyScript, tvOwnCurLength, tvOwnTotalLength,
                    tvPaste, tvStyleMore, tvTxtHolder, tvVoice, vAiScriptIndicator, vMyScriptIndicator);
        }
        // Reached only through a break, so id is the first id whose lookup returned null.
        // getResourceName gives a name in the form package:type/entry. For example, a missing
        // tv_paste yields a name ending in :id/tv_paste.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is "Missing required view with ID: " followed by that resource name. It is
        // thrown as a NullPointerException, so callers that catch it see that exception type
        // rather than a custom one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

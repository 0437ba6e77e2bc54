/*
 * A collapsible prompt editor panel for scene videos: the constructor inflates the binding, wires
 * the text box, builds a horizontal history list and routes button taps to an
 * AnimateImageListener. bindHistory refills the shared videoHistory list, picks a selected entry
 * and refreshes the hint. The adapter holds that same list, so the notifyDataSetChanged calls are
 * enough to show the change. setRegenerating and setNeedCredit decide which action container is
 * visible and which controls are enabled. expandView and collapseView animate the body, and
 * expandState makes a repeated call in the same direction do nothing.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.response.MivoViaRegenerateHistoryResponse;
import ai.ixtero.caption.comm.model.response.MivoViaRegenerateHistoryResponse.SceneImageHistoryBean;
import ai.ixtero.caption.comm.model.response.MivoViaRegenerateHistoryResponse.SceneVideoHistoryBean;
import ai.ixtero.caption.comm.utils.CacheFilePaths;

import app.ui.R;
import app.caption.ui.SceneVideoAdapter;
import binding.EditorBinding;
import quickadapter.BaseQuickAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MivoViaAnimateImageView extends LinearLayout {

    /**
     * Holds every child view; it is created first in the constructor because initPromptInput and
     * bindClickListeners both dereference it.
     */
    public EditorBinding binding;
    public SceneVideoAdapter sceneAdapter;
    public AnimateImageListener handlerListener;
    public boolean expanded = false;
    /**
     * Stays -1 until bindHistory or a list tap sets it, and getCurSelectVideo returns null while
     * it is out of range.
     */
    public int selectedIndex = -1; // 当前选中的视频索引
    public ClipItemInfo clipItem;
    /**
     * Cleared by the link span's click so that the same tap's hint click skips focusing and the
     * keyboard; onPromptFocusClick sets it back to true every time.
     */
    public boolean shouldShowKeyboard = true; // 控制键盘显示的标志位

    /**
     * Starts at -1 so that the first expand or collapse call proceeds whichever direction it
     * takes.
     */
    public int expandState = -1; // 1为展开 0为收起
    public MessageDialog2 confirmDialog;
    /**
     * Set by setNeedCredit; zero selects the confirm dialog content without the credit wording.
     */
    public int creditCost = 0;
    public boolean regenerating = false;
    public String selectedDescription;
    /**
     * Time of the last accepted submit tap, used by onSubmitClick to drop taps closer than 1000
     * ms.
     */
    public long lastClickTime = 0;
    // 场景视频
    public List<MivoViaRegenerateHistoryResponse.SceneVideoHistoryBean> videoHistory = new ArrayList<>();


    public MivoViaAnimateImageView(Context context) {
        this(context, null);
    }

    public MivoViaAnimateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaAnimateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the inflated layout as this LinearLayout's child; it must come before the init
        // calls below, which read binding.
        binding = EditorBinding.inflateWithParent(LayoutInflater.from(context), this, true);
        initPromptInput();
        bindClickListeners();
    }

    /**
     * While the view can still scroll up or down, asks the parent not to intercept, so drags
     * scroll the text box instead of the parent. It releases the parent on UP or CANCEL, and
     * returns false so the EditText still handles the touch itself.
     */
    public static boolean handleNestedScroll(View v, MotionEvent event) {
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Bound to clearImage in bindClickListeners.
     */
    public final void onCancelClick(View v) {
        if (handlerListener != null) {
            handlerListener.onCancel();
        }
    }

    /**
     * Bound to helpImage. The empty text fires afterTextChanged, which shows the hint and hides
     * helpImage again.
     */
    public final void onClearPromptClick(View v) {
        binding.input.setText("");
    }

    /**
     * Bound to the hint; a tap on the hint's link span arrives here with the flag already false,
     * so only the reset happens.
     */
    public final void onPromptFocusClick(View v) {
        if (shouldShowKeyboard) {  // 只在标志位为true时显示键盘
            binding.input.requestFocus();
            showSoftKeyboard();
        }
        shouldShowKeyboard = true;  // 重置标志位
    }

    /**
     * Mirrors setExpanded but also tells the listener, so the two must be changed together.
     */
    public final void onToggleExpandClick(View v) {
        expanded = !expanded;
        if (expanded) {
            expandView(binding.container);
        } else {
            collapseView(binding.container);
        }
        binding.checkImage.setImageResource(expanded ? cn.norvofen.caption.R.drawable.expandedicon : cn.norvofen.caption.R.drawable.collapsedicon);
        if (!expanded) {
            hideSoftKeyboard();
        }
        if (handlerListener != null) {
            handlerListener.onExpandChanged(expanded);
        }
    }

    /**
     * transImage is shown only while regenerating (see setRegenerating), so in practice a tap
     * always shows the toast.
     */
    public final void onPromptTipClick(View v) {
        if (regenerating) {
            ToastHelper.getInstance().showText(getContext().getString(cn.norvofen.caption.R.string.regeneratingTip));
        }
    }

    public final void onSubmitClick(View v) {
        // Debounce: after an accepted tap at 5000 ms, a tap at 5600 is dropped (600 < 1000). The
        // time is stored only for accepted taps, so a tap at 6100 passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        if (handlerListener != null) {
            // A null Editable is passed on as an empty string, so the listener never receives
            // null.
            String prompt = binding.input.getText() == null
                    ? ""
                    : binding.input.getText().toString();
            handlerListener.onPromptSubmit(prompt);
        }
    }

    public final void onConfirmClick(View v) {
        if (handlerListener != null) {
            handlerListener.onConfirm();
        }
    }

    public final void bindClickListeners() {
        binding.clearImage.setOnClickListener(this::onCancelClick);
        binding.helpImage.setOnClickListener(this::onClearPromptClick);
        binding.hint.setOnClickListener(this::onPromptFocusClick);
        binding.checkImage.setOnClickListener(this::onToggleExpandClick);
        binding.transImage.setOnClickListener(this::onPromptTipClick);
        binding.generateContainer.setOnClickListener(this::onSubmitClick);
        binding.proContainer.setOnClickListener(this::onConfirmClick);
    }

    public void showNoSceneHint() {
        binding.hint.setTextColor(getContext().getColor(cn.norvofen.caption.R.color.hintText));
        binding.hint.setText(getContext().getString(cn.norvofen.caption.R.string.noSceneHint));
    }

    /**
     * Takes the description of the first state-20 entry in list order. If there is none, or it is
     * empty, the plain hint is shown instead of the link.
     */
    public final void updateSceneDescription() {
        selectedDescription = "";
        for (int i = 0; i < videoHistory.size(); i++) {
            if (videoHistory.get(i).getState() == 20) {
                selectedDescription = videoHistory.get(i).getSceneDescription();
                break;
            }
        }

        if (TextUtils.isEmpty(selectedDescription)) {
            showNoSceneHint();
        } else {
            showSceneLinkHint();
        }
    }

    // 显示可点击的链接提示
    public void showSceneLinkHint() {
        binding.hint.setTextColor(Color.TRANSPARENT);
        String plainText = getContext().getString(cn.norvofen.caption.R.string.sceneLinkHint, getContext().getString(cn.norvofen.caption.R.string.sceneLinkText));
        // 创建SpannableString
        SpannableString spannableString = new SpannableString(plainText);

        String linkText = getContext().getString(cn.norvofen.caption.R.string.sceneLinkText);
        // Relies on the formatted hint containing sceneLinkText; start is where the clickable
        // range begins and end is start plus the link length.
        int start = plainText.indexOf(linkText);
        int end = start + linkText.length();

        // 添加点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The span's click is delivered through LinkMovementMethod before the hint's own
                // click listener runs for the same tap. Clearing the flag stops onPromptFocusClick
                // from focusing the box and raising the keyboard.
                shouldShowKeyboard = false;
                // 点击时将场景描述填充到输入框
                if (!TextUtils.isEmpty(selectedDescription)) {
                    binding.input.setText(selectedDescription);
                    binding.input.setSelection(selectedDescription.length());
                    // Filling the input already hides the hint through afterTextChanged; this also
                    // hides it right away.
                    binding.hint.setVisibility(GONE);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // 设置链接的颜色
                ds.setColor(Color.parseColor("#875BF7"));
            }
        };

        // 设置前面文本的颜色
        if (start > 0) {
            // Only text before the link gets the hint colour; when the link starts at index 0
            // there is no prefix to colour.
            ForegroundColorSpan normalColorSpan = new ForegroundColorSpan(getContext().getColor(cn.norvofen.caption.R.color.hintText));
            spannableString.setSpan(normalColorSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 应用span
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView
        binding.hint.setTextColor(getContext().getColor(cn.norvofen.caption.R.color.hintText));
        // Overrides the transparent colour set at the start of this method.
        binding.hint.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
        // removes the pressed background from the link.
        binding.hint.setMovementMethod(LinkMovementMethod.getInstance());
        binding.hint.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The adapter is given the videoHistory reference itself, so bindHistory's clear and addAll
     * followed by notifyDataSetChanged refresh the list without a new adapter.
     */
    public final void initSceneList() {
        sceneAdapter = new SceneVideoAdapter(R.Layout2.itemSceneVideo, videoHistory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.history.setLayoutManager(layoutManager);
        binding.history.setAdapter(sceneAdapter);

        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
                // A state-21 entry opens the confirm dialog instead of being selected. Entries
                // below state 20 and a re-tap on the current selection are ignored.
                if (videoHistory.get(position).getState() == 21) {
                    showConfirmDialog();
                    return;
                }

                if (videoHistory.get(position).getState() < 20) {
                    return;
                }

                if (selectedIndex == position) return;
                selectedIndex = position;
                sceneAdapter.setSelectedPosition(position);
                sceneAdapter.notifyDataSetChanged();
                // Setting the text triggers afterTextChanged, which updates the length counter,
                // the hint and helpImage.
                binding.input.setText(videoHistory.get(selectedIndex).getSceneDescription());
                if (handlerListener != null) {
                    handlerListener.onSceneSelected(videoHistory.get(position));
                }
            }
        });
    }

    /**
     * Runs from the constructor and calls initSceneList, so sceneAdapter exists before bindHistory
     * or setRegenerating use it.
     */
    public final void initPromptInput() {
        binding.input.setOnTouchListener((v, event) -> handleNestedScroll(v, event));
        binding.checkImage.setImageResource(expanded ? cn.norvofen.caption.R.drawable.expandedicon : cn.norvofen.caption.R.drawable.collapsedicon);

        initSceneList(); // 初始化场景列表

        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters without truncating: 2500 keeps the normal colour, and 2501
                // switches the counter to the exceeded colour.
                int length = s == null ? 0 : s.toString().length();
                binding.curLength.setTextColor(
                        length > 2500
                                ? getContext().getColor(cn.norvofen.caption.R.color.lengthExceeded)
                                : getContext().getColor(cn.norvofen.caption.R.color.lengthNormal)
                );
                binding.curLength.setText("" + length);

                // 在文本改变时检查hint的显示状态
                if (binding.input.getText() == null || TextUtils.isEmpty(binding.input.getText().toString())) {
                    binding.hint.setVisibility(View.VISIBLE);
                } else {
                    binding.hint.setVisibility(View.GONE);
                }

                if (length == 0) {
                    binding.helpImage.setVisibility(View.GONE);
                } else {
                    binding.helpImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * sceneVideoLink must be non-null because its generate state is read at once. Expansion is
     * locked when that state is 21 or a regeneration is running. The input is filled from the
     * first entry even when another entry ends up selected.
     */
    public void bindHistory(SceneImageHistoryBean sceneVideoLink, List<SceneVideoHistoryBean> videoList, ClipItemInfo clipItem) {
        videoHistory.clear();
        videoHistory.addAll(videoList);
        this.clipItem = clipItem;
        if (sceneVideoLink.getGenerateState() == 21 || regenerating) {
            binding.checkImage.setAlpha(0.3f);
            binding.checkImage.setEnabled(false);
        } else {
            binding.checkImage.setAlpha(1.0f);
            binding.checkImage.setEnabled(true);
        }

        // An empty list hides the history strip, clears the input and labels the button for a
        // first generation.
        if (!videoList.isEmpty()) {
            String inputString = videoList.get(0).getSceneDescription();
            if (!TextUtils.isEmpty(inputString)) {
                binding.input.setText(inputString);
                binding.input.setSelection(inputString.length());
            } else {
                binding.input.setText("");
            }
            binding.history.setVisibility(View.VISIBLE);
            // Falls back to index 0 even when entry 0 is not in state 20.
            selectedIndex = getSelectIndex();
            sceneAdapter.setSelectedPosition(selectedIndex);
            binding.generate.setText(getContext().getString(cn.norvofen.caption.R.string.regenerate));
        } else {
            binding.input.setText("");
            binding.history.setVisibility(View.GONE);
            binding.generate.setText(getContext().getString(cn.norvofen.caption.R.string.generate));
        }
        updateSceneDescription();
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Compares each state-20 entry's locally cached video path with the clip's file path and
     * returns the first match. With entries [state 10, state 20 path A, state 20 path B] and a
     * clip at B, it returns 2. It returns 0 when there is no clip or no match.
     */
    private int getSelectIndex() {
        if (clipItem == null) return 0;
        String filePath = clipItem.getFilePath();
        for (int i = 0; i < videoHistory.size(); i++) {
            if (videoHistory.get(i).getState() == 20) {
                if (CacheFilePaths.getLocalPath(
                        videoHistory.get(i).getVideoUrl(),
                        false
                ).equals(filePath)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * fromSubmit changes only the look while busy: false shows the dimmed "generating" label and a
     * dimmed loader, and true keeps the normal label with no loader. While busy, generateContainer
     * is forced visible and proContainer hidden, replacing what setNeedCredit chose.
     */
    public void setRegenerating(boolean isRegenerate, boolean fromSubmit) {
        regenerating = isRegenerate;
        binding.generateContainer.setEnabled(!isRegenerate);
        binding.generateContainer.setEnabled(!isRegenerate);
        // transImage is visible exactly while the submit container is disabled, which is when
        // onPromptTipClick's toast can be reached.
        if (!binding.generateContainer.isEnabled()) {
            binding.transImage.setVisibility(View.VISIBLE);
        } else {
            binding.transImage.setVisibility(View.GONE);
        }
        binding.checkImage.setEnabled(!isRegenerate);
        binding.checkImage.setAlpha(isRegenerate ? 0.3f : 1.0f);
        binding.hint.setEnabled(!isRegenerate);
        binding.creditImage.setVisibility(isRegenerate ? View.GONE : View.VISIBLE);
        binding.useCredits.setVisibility(isRegenerate ? View.GONE : View.VISIBLE);
        if (isRegenerate && !fromSubmit) {
            binding.generate.setText(getContext().getString(cn.norvofen.caption.R.string.generating));
            binding.generate.setAlpha(0.3f);
        } else {
            // An empty history means nothing has been generated yet, so the generate label is used
            // instead of regenerate.
            if (videoHistory.isEmpty()) {
                binding.generate.setText(getContext().getString(cn.norvofen.caption.R.string.generate));
            } else {
                binding.generate.setText(getContext().getString(cn.norvofen.caption.R.string.regenerate));
            }
            binding.generate.setAlpha(1.0f);
        }
        if (isRegenerate) {
            binding.generateContainer.setVisibility(View.VISIBLE);
            binding.proContainer.setVisibility(View.GONE);
            if (!fromSubmit) {
                binding.loading.setVisibility(View.VISIBLE);
                binding.loading.setAlpha(0.3f);
            } else {
                binding.loading.setVisibility(View.GONE);
            }
        } else {
            binding.loading.setVisibility(View.GONE);
        }

        // Puts the expanded icon back only when expanded; the collapsed icon is left unchanged.
        if (expanded) {
            binding.checkImage.setImageResource(cn.norvofen.caption.R.drawable.expandedicon);
        }
    }

    /**
     * The dialog is created once and reused, with its texts reset on each show so a changed
     * creditCost picks the matching content.
     */
    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog2(getContext());
        }
        confirmDialog.setTitleText(getContext().getString(cn.norvofen.caption.R.string.confirmDialogTitle));
        if (creditCost == 0) {
            confirmDialog.setContent(getContext().getString(cn.norvofen.caption.R.string.confirmDialogContent));
        } else {
            confirmDialog.setContent(getContext().getString(cn.norvofen.caption.R.string.confirmDialogCreditContent));
        }
        confirmDialog.setButtonText(getContext().getString(cn.norvofen.caption.R.string.confirmDialogButton));
        confirmDialog.show();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-explicit request; the input must be able to
     * take focus for it to appear.
     */
    public final void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.input.getWindowToken(), 0);
        }
    }

    /**
     * Programmatic counterpart of onToggleExpandClick; it does not call onExpandChanged.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            expandView(binding.container);
        } else {
            collapseView(binding.container);
        }
        binding.checkImage.setImageResource(expanded ? cn.norvofen.caption.R.drawable.expandedicon : cn.norvofen.caption.R.drawable.collapsedicon);
        if (!expanded) {
            hideSoftKeyboard();
        }
    }

    /**
     * Returns null while nothing is selected or the index lies beyond the current list.
     */
    public SceneVideoHistoryBean getCurSelectVideo() {
        if (selectedIndex >= 0 && selectedIndex < videoHistory.size()) {
            return videoHistory.get(selectedIndex);
        }
        return null;
    }

    /**
     * Captures the height at the start and shrinks it linearly over 300 ms: from 400 px, a quarter
     * of the way through gives 300 px.
     */
    public void collapseView(View view) {
        if (expandState == 0) return;
        expandState = 0;
        int initialHeight = view.getHeight();
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of being set to height 0; the
                // height param keeps its last frame value until expandView resets it.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = Math.max(initialHeight - (int) (initialHeight * interpolatedTime), 0);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * Measures at the parent's width with unbounded height to find the natural height, then grows
     * from 0 over 300 ms; with a target of 400 px, halfway gives 200 px. The parent must already
     * be laid out for its width to be useful.
     */
    public void expandView(View view) {
        if (expandState == 1) return;
        expandState = 1;
        view.setVisibility(View.VISIBLE);

        // 按父布局宽度测量实际高度
        view.measure(
                View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.requestLayout();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // 重置为 WRAP_CONTENT
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                } else {
                    view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * The cost is stored even when no pro user info exists, but then neither container is
     * switched. Credit above the remaining balance shows proContainer; equal amounts, such as 10
     * with 10 left, show the generate button labelled "10".
     */
    public void setNeedCredit(int credit) {
        creditCost = credit;
        if (ProUserManager.getInstance().getProUserInfo() == null)
            return;

        if (credit > ProUserManager.getInstance().getProUserInfo().getLeftCredits()) {
            binding.proContainer.setVisibility(View.VISIBLE);
            binding.generateContainer.setVisibility(View.GONE);
        } else {
            binding.proContainer.setVisibility(View.GONE);
            binding.generateContainer.setVisibility(View.VISIBLE);
            binding.useCredits.setText(String.valueOf(credit));
        }
    }

    /**
     * Each click handler checks for a null listener, so taps before this call only update local
     * views.
     */
    public void setOnHandlerListener(AnimateImageListener listener) {
        this.handlerListener = listener;
    }

    public interface AnimateImageListener {
        void onPromptSubmit(String prompt);

        void onCancel();

        void onConfirm();

        void onExpandChanged(boolean expanded);

        void onSceneSelected(SceneVideoHistoryBean sceneVideoHistoryBean);
    }
}

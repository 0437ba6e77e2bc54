/*
 * Collects what an AI video script order needs: either an idea prompt on tab 0 (at most 500
 * characters) or the user's own script on tab 1 (at most 3500), plus a language and a duration.
 * initView sets up the text counters, keyboard tracking and the draggable inspirations panel, and
 * initListeners wires the taps. initData restores the texts and tab from EditorState or from
 * intent extras, observes the view model's LiveData and loads idea types. On generate, tab 0
 * orders directly, while tab 1 first identifies the script's language sentence by sentence with ML
 * Kit and orders only when one language dominates. When a clip id arrives, an analytics event and
 * a pingback file are written and the page moves to the review screen.
 */
package ai.ixtero.caption.ai.video.activity;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.ai.video.view.AiInspirationsView;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.dialog.WebAuthDialog;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.LinkManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.response.MivoViaIdeaResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;
import base.BaseActivity;
import binding.ScriptPageBinding2;
import app.dialog.DurationDialog;
import app.dialog.LanguageDialog;
import app.dialog.StateDialog;
import app.ui.EditorState;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.mivovia.MivoViaIdeaViewModel;
import app.widget.OnBackClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 选择创意（AI 自动创建功能）
 * 包含用户选择创意描述的 Prompt 和语言、视频时长配置，
 * 为用户继续进行 AI 视频生成做必要的信息准备。
 * 选择的语言将成为用户 AI 自动创建视频的默认配置项。
 */
@Route(path = "/module_ai_video/MivoViaScriptSettingActivity")
public class MivoViaScriptSettingActivity extends BaseActivity<ScriptPageBinding2, MivoViaIdeaViewModel> {
    /**
     * Log tag used by onKeyboardHeightChanged.
     */
    public static final String TAG = MivoViaScriptSettingActivity.class.getSimpleName();
    /**
     * Set in initView to 260dp in pixels; a drag that reaches this height collapses the panel to 0
     * through animateHeight.
     */
    public static int MIN_INSPIRATIONS_HEIGHT = 0;
    /**
     * Set in initView to the full screen height; upper clamp for drags of the inspirations panel.
     */
    public static int MAX_INSPIRATIONS_HEIGHT = 0;
    /**
     * Set in initView to 450dp in pixels; hideInspirations restores this height, so each reopening
     * of the panel starts at this size.
     */
    public static int DEFAULT_INSPIRATIONS_HEIGHT = 0;
    /**
     * Obtained in initView; while it is null, readClipboardText returns null and the paste button
     * stays hidden.
     */
    public ClipboardManager clipboardManager;
    /**
     * This and the next three dialogs are created on first use and reused, so listeners are
     * attached once.
     */
    public LanguageDialog languageDialog;
    public DurationDialog durationDialog;
    public StateDialog stateDialog;
    public HintDialog hintDialog;
    /**
     * Inflated once into proContainer by updateCreditsView; later calls only refresh its credit
     * count.
     */
    public View creditsView;
    /**
     * Created once in initView; its callback drives onKeyboardHeightChanged, and onDestroy
     * releases it.
     */
    public KeyboardHeightProvider keyboardHeightProvider;

    // 拖动相关变量
    public int dragStartHeight;
    /**
     * Raw screen Y at ACTION_DOWN; moving the finger up (smaller Y) makes the panel taller.
     */
    public float dragStartY;

    // 当前选中的Tab (0: AI creative, 1: User's script)
    public int currentTab = 0;

    // 视频时长选项（秒）
    public int selectedDuration = 30;

    // 已选语言ID
    public int selectedLanguageId = 2;

    // 自有脚本估算时长
    public int ownScriptDuration = 0;

    // 自有脚本自动识别的语言ID
    public int detectedLanguageId = -1;

    /**
     * Last idea picked from the panel or a shortcut. reportGenerateScript counts it as used only
     * when its description equals userInput exactly.
     */
    public MivoViaIdeaResponse.Idea selectedIdea = null;
    /**
     * True after a shortcut pick and false after a panel pick; this chooses between
     * if_idea_featured 1 and the 2/0 values in the report.
     */
    public boolean ideaFeatured = false;

    /**
     * Delivered by the view model's order id LiveData; used as the pingback order id and to build
     * the pingback file path.
     */
    public long aiOrderId;

    /**
     * Text sent with the last generate request; set just before generateScript so the report logs
     * exactly what was ordered.
     */
    public String userInput;

    // 键盘高度与拖动状态
    public int lastKeyboardHeight = 0;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE is ignored while it is false.
     */
    public boolean isDragging = false;
    /**
     * Lets selectTab keep the shortcut row hidden when tabs switch while the keyboard is open.
     */
    public boolean keyboardVisible = false;

    /**
     * A new dialog is built for every verified order.
     */
    public WebAuthDialog webAuthDialog;

    /**
     * Created on the first detectLanguage call, then closed and set to null in onDestroy.
     */
    private LanguageIdentifier languageIdentifier;

    /**
     * Shortcut ideas picked by the view model; the shortcut row is shown only when there are at
     * least three.
     */
    public List<MivoViaIdeaResponse.Idea> ideas = new ArrayList<>();

    @Override
    public ScriptPageBinding2 createBinding() {
        return ScriptPageBinding2.inflate(getLayoutInflater());
    }

    @Override
    public MivoViaIdeaViewModel createViewModel() {
        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes.
        return new ViewModelProvider(this).get(MivoViaIdeaViewModel.class);
    }

    @Override
    public boolean isEventEnabled() {
        return true;
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only the event of type 62 is handled, and it re-runs the pro-duration gate.
        if (event.getType() == 62) {
            updateProDurationVisibility();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        // Heights are kept in pixels: minimum 260dp, maximum the screen height, default 450dp.
        MIN_INSPIRATIONS_HEIGHT = DensityUtils.dp2px(260);
        MAX_INSPIRATIONS_HEIGHT = DensityUtils.getScreenHeight(this);
        DEFAULT_INSPIRATIONS_HEIGHT = DensityUtils.dp2px(450);
        updateCreditsView();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        binding.titleBar.setTitle(getString(R.string.script_setting_title));
        String inputHint = getString(R.string.idea_input_hint, getString(R.string.idea_input_hint_part));
        binding.aiScriptEdit.setHint(inputHint);
        binding.ownScriptEdit.setHint(getString(R.string.script_input_hint_first) + "\n" + getString(R.string.script_input_hint_second));
        binding.aiScriptEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars. The counter turns to the over-limit color above 500, the
                // same limit the generate button enforces for this tab.
                int length = s == null ? 0 : s.toString().length();
                if (length == 0) {
                    binding.aiClearIcon.setVisibility(View.GONE);
                } else {
                    binding.aiClearIcon.setVisibility(View.VISIBLE);
                }
                binding.aiCurLengthText.setTextColor(length > 500 ? getColor(R.color.text_over_limit) : getColor(R.color.text_primary));
                binding.aiCurLengthText.setText("" + length);
            }
        });
        binding.ownScriptEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an empty script, the paste button follows the clipboard; any text hides it.
                // The counter limit here is 3500, matching the generate check.
                int length = s == null ? 0 : s.toString().length();
                if (length == 0) {
                    updatePasteVisibility();
                    binding.ownClearIcon.setVisibility(View.GONE);
                } else {
                    binding.pasteText.setVisibility(View.GONE);
                    binding.ownClearIcon.setVisibility(View.VISIBLE);
                }
                binding.ownCurLengthText.setTextColor(length > 3500 ? getColor(R.color.text_over_limit) : getColor(R.color.text_primary));
                binding.ownCurLengthText.setText("" + length);
            }
        });

        // The null check keeps a repeated initView from creating a second provider.
        if (keyboardHeightProvider == null) {
            keyboardHeightProvider = new KeyboardHeightProvider(this, binding.rootView);
            keyboardHeightProvider.setObserver((keyboardHeight, orientation) -> onKeyboardHeightChanged(keyboardHeight, orientation));
        }

        binding.aiInspirationsView.setOnHandlerListener(new AiInspirationsView.OnIdeaSelectListener() {
            @Override
            public void onIdeaSelected(MivoViaIdeaResponse.Idea idea) {
                // A panel pick resets ideaFeatured, so the report can tell it apart from a
                // shortcut pick, and the cursor moves to the end of the inserted description.
                selectedIdea = idea;
                ideaFeatured = false; // 重置
                binding.aiScriptEdit.setText(idea.getDescription());
                binding.aiScriptEdit.setSelection(binding.aiScriptEdit.getText().length());
            }

            @Override
            public void onComplete() {
                // Closing the panel resets its height and may bring back the shortcut row.
                hideInspirations();
            }
        });
        binding.aiInspirationsView.getDragView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's params are changed in place and set again so the new height gets
                // laid out.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.aiInspirationsView.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN stores the starting height and finger position and returns true, so
                        // the MOVE and UP events of this gesture arrive here too.
                        dragStartHeight = layoutParams.height;
                        dragStartY = event.getRawY();
                        isDragging = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDragging) {
                            return false;
                        }
                        // Height grows by how far the finger rose. Start 1200px at Y 1500: finger
                        // at 1300 gives 1400, finger at 2000 gives 700; then it is clamped to MAX,
                        // then MIN.
                        int newHeight = (int) (dragStartHeight + (dragStartY - event.getRawY()));
                        if (newHeight > MAX_INSPIRATIONS_HEIGHT) {
                            newHeight = MAX_INSPIRATIONS_HEIGHT;
                        }
                        layoutParams.height = newHeight < MIN_INSPIRATIONS_HEIGHT ? MIN_INSPIRATIONS_HEIGHT : newHeight;
                        binding.aiInspirationsView.setLayoutParams(layoutParams);
                        // Once clamped to the minimum, the panel animates down to 0; animateHeight
                        // then calls hideInspirations. Returning false gives up the rest of the
                        // gesture.
                        if (layoutParams.height <= MIN_INSPIRATIONS_HEIGHT) {
                            animateHeight(binding.aiInspirationsView, layoutParams.height, 0);
                            return false;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Releasing at the minimum height collapses the panel the same way as
                        // dragging down to it.
                        isDragging = false;
                        if (layoutParams.height <= MIN_INSPIRATIONS_HEIGHT) {
                            animateHeight(binding.aiInspirationsView, layoutParams.height, 0);
                        }
                        return true;
                }
                return false;
            }
        });
        // The guide is delayed 100ms so the tabs and language row have been laid out and report
        // real window positions.
        binding.aiInspirationsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showUserGuide();
            }
        }, 100);
    }

    /**
     * The first call inflates the credits layout and makes the container open the subscribe route.
     * Each call shows the remaining credits, and the text is left unchanged when there is no pro
     * user info.
     */
    private void updateCreditsView() {
        if (creditsView == null) {
            creditsView = LayoutInflater.from(this).inflate(R.layout.layout_credits, null, false);
            binding.proContainer.addView(creditsView);
            binding.proContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_video_script_page");
                }
            });
        }
        TextView textView = creditsView.findViewById(R.id.tv_credits);
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        if (proUserInfo != null) {
            textView.setText(String.valueOf(proUserInfo.getLeftCredits()));
        }
    }

    /**
     * Animates the view's height from one value to another over 200ms, speeding up. The view's
     * params must be RelativeLayout.LayoutParams. When the target is 0, hideInspirations runs at
     * the end, so a collapse both hides the panel and restores its default height.
     */
    public final void animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.height = value;
            view.setLayoutParams(params);
        });
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0) {
                    hideInspirations();
                }
            }
        });
    }

    /**
     * 键盘高度变化处理
     */
    private void onKeyboardHeightChanged(int height, int orient) {
        LogUtils.logVerbose(TAG, "高度:" + height);
        // Acts only on transitions. Closing (previous height above 0, now 0) shows the rows again;
        // opening (previous 0, now above 0) hides them. Height changes while the keyboard stays
        // open only update lastKeyboardHeight.
        if (lastKeyboardHeight > 0 && height == 0) {
            keyboardVisible = false;
            if (ideas.size() >= 3) {
                binding.inspirationsLayout.setVisibility(View.VISIBLE);
            }
            binding.chooseLanguageLayout.setVisibility(View.VISIBLE);
            binding.chooseDurationLayout.setVisibility(View.VISIBLE);
            if (currentTab == 1) {
                // When the keyboard closes on the own-script tab, language detection re-runs
                // without ordering, so the estimated duration tip refreshes.
                detectLanguage(binding.ownScriptEdit.getText().toString(), false);
            }
        } else if (lastKeyboardHeight == 0 && height > 0) {
            // Caps the idea editor above the keyboard. Screen 2400px, 270dp = 810px at density 3,
            // keyboard 900px: max height 690px.
            int maxHeight = DensityUtils.getScreenHeight(this) - DensityUtils.dp2px(270) - height;
            binding.aiScriptEdit.setMaxHeight(maxHeight);
            keyboardVisible = true;
            binding.inspirationsLayout.setVisibility(View.GONE);
            binding.chooseLanguageLayout.setVisibility(View.GONE);
            binding.chooseDurationLayout.setVisibility(View.GONE);
        }
        lastKeyboardHeight = height;
    }

    /**
     * 选择Tab
     */
    private void selectTab(int tabIndex) {
        // Updates tab colors, indicators and pages, closes the panel, and re-runs the pro gate,
        // which only applies to tab 0.
        currentTab = tabIndex;
        // 更新Tab状态
        binding.aiScriptText.setTextColor(tabIndex == 0 ? getColor(R.color.text_primary) : getColor(R.color.text_unselected));
        binding.myScriptText.setTextColor(tabIndex == 1 ? getColor(R.color.text_primary) : getColor(R.color.text_unselected));
        binding.aiScriptIndicator.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
        binding.myScriptIndicator.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
        binding.aiScriptPage.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        binding.ownScriptPage.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
        // hideInspirations shows the shortcut row whenever there are three ideas; the next check
        // hides it again if the keyboard is open.
        hideInspirations();
        if (ideas.size() >= 3) {
            binding.inspirationsLayout.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
        }
        updateProDurationVisibility();
    }

    /**
     * 显示语言选择对话框
     */
    private void showLanguageDialog() {
        // The pick is saved under key_ai_video_select_language_id, so it becomes the default for
        // later visits. The label changes only when CountryManager knows the id.
        if (languageDialog == null) {
            languageDialog = new LanguageDialog(this);
            languageDialog.setOnLanguageSelectListener(new LanguageDialog.OnLanguageSelectListener() {
                @Override
                public void onLanguageSelected(int languageId) {
                    PreferenceStore.getInstance().putInt("key_ai_video_select_language_id", languageId);
                    selectedLanguageId = languageId;
                    LanguageModel.LanguagesBean lg = CountryManager.getInstance().findLanguage(selectedLanguageId);
                    if (lg != null) {
                        binding.languageText.setText(lg.getLocalName());
                    }
                }
            });
        }
        // Applied before every show so the dialog marks the current id, including one that came
        // from the intent.
        languageDialog.setSelectedLanguage(selectedLanguageId);
        languageDialog.show();
    }

    /**
     * 显示时长选择对话框
     */
    private void showDurationDialog() {
        if (durationDialog == null) {
            durationDialog = new DurationDialog(this);
            durationDialog.setOnDurationSelectListener(new DurationDialog.OnDurationSelectListener() {
                @Override
                public void onDurationSelected(int duration) {
                    // The duration is saved as the next default and its label formatted by the
                    // view model; the pro gate is then rechecked because it depends on the
                    // duration.
                    PreferenceStore.getInstance().putInt("key_ai_video_select_duration", duration);
                    selectedDuration = duration;
                    binding.durationText.setText(viewModel.formatDuration(MivoViaScriptSettingActivity.this, selectedDuration));
                    updateProDurationVisibility();
                }
            });
        }
        durationDialog.applyDuration(selectedDuration);
        durationDialog.show();
    }

    private void showHintDialog() {
        // Built once with the text-too-long message; both tab limits reuse it.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setContent(getString(R.string.text_too_long));
        }
        hintDialog.show();
    }

    private void updateProDurationVisibility() {
        // Gate: a non-pro user with more than 30 seconds on tab 0 gets the get-pro button instead
        // of generate. A 60s choice is gated on tab 0; on tab 1 generate stays, as own scripts are
        // ordered with duration 0.
        if (!ProUserManager.getInstance().isProUser() && selectedDuration > 30 && currentTab == 0) {
            binding.generateScriptText.setVisibility(View.GONE);
            binding.getProContainer.setVisibility(View.VISIBLE);
            binding.bottomTipText.setVisibility(View.VISIBLE);
            binding.bottomTipText.setText(getString(R.string.pro_duration_tip));
        } else {
            binding.generateScriptText.setVisibility(View.VISIBLE);
            binding.getProContainer.setVisibility(View.GONE);
            // bottomTipText also carries the own-script estimate, so this branch hides that tip
            // until the next estimate.
            binding.bottomTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示估算视频时长
     */
    private void updateEstimatedDuration(String text) {
        // Called from ML Kit callbacks that can finish after the activity is gone, so a missing
        // binding or a destroyed activity ends it.
        if (binding == null || isDestroyed()) {
            return;
        }
        // Only positive ids are languages; -1 (undetermined) and -2 (mixed) hide the tip.
        if (detectedLanguageId > 0) {
            // needsCharSplit decides whether the view model counts space-separated words or
            // characters; the value from getLanguageImageWidth is passed as the rate.
            boolean isSpaceSeparate = !CountryManager.getInstance().needsCharSplit(detectedLanguageId);
            int wpmFromCpm = LanguageResources.getLanguageImageWidth(detectedLanguageId);
            int totalSeconds = viewModel.estimateDuration(text, isSpaceSeparate, wpmFromCpm, detectedLanguageId);
            ownScriptDuration = totalSeconds;
            String unit;
            String time;
            // Formatting: 45 gives "45 seconds", 0 or 1 take the singular, 120 gives "2 minutes",
            // 75 gives "1 minute 15 seconds"; the result is lowercased before being put into the
            // template.
            if (totalSeconds < 60) {
                unit = getString(totalSeconds <= 1 ? R.string.second : R.string.seconds);
                time = ownScriptDuration + " " + unit;
            } else if (totalSeconds % 60 == 0) {
                unit = getString(totalSeconds / 60 == 1 ? R.string.minute : R.string.minutes);
                time = ownScriptDuration / 60 + " " + unit;
            } else {
                String unit1 = getString(totalSeconds / 60 == 1 ? R.string.minute : R.string.minutes);
                String unit2 = getString(ownScriptDuration % 60 == 1 ? R.string.second : R.string.seconds);
                time = ownScriptDuration / 60 + " " + unit1 + " " + ownScriptDuration % 60 + " " + unit2;
            }
            binding.bottomTipText.setText(getString(R.string.estimated_duration, time.toLowerCase()));
            binding.bottomTipText.setVisibility(View.VISIBLE);
        } else {
            binding.bottomTipText.setVisibility(View.GONE);
        }
    }

    private void updatePasteVisibility() {
        // The paste button shows only when the first clipboard item has non-empty text.
        String clipboardText = readClipboardText();
        if (clipboardText != null) {
            binding.pasteText.setVisibility(View.VISIBLE);
        } else {
            binding.pasteText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        super.initListeners();
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Tab切换
        binding.aiScriptContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current tab does nothing, so its state is not reset.
                if (currentTab == 0) {
                    return;
                }
                selectTab(0);
            }
        });
        binding.myScriptContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 1) {
                    return;
                }
                selectTab(1);
            }
        });
        // 选择语言
        binding.chooseLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
        // 选择时长
        binding.chooseDurationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationDialog();
            }
        });
        // 粘贴文本
        binding.pasteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pasting replaces the script, puts the cursor at the end and runs detection
                // without ordering, only to show the duration estimate.
                String text = readClipboardText();
                if (text != null) {
                    binding.ownScriptEdit.setText(text);
                    binding.ownScriptEdit.setSelection(text.length());
                    detectLanguage(text, false);
                }
            }
        });
        // 清空文本
        binding.aiClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.aiScriptEdit.setText("");
            }
        });
        binding.ownClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.ownScriptEdit.setText("");
            }
        });
        // 使用示例
        binding.aiIdeaFirstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shortcut pick logs if_idea_featured 1; the size check guards against lists
                // shorter than this slot.
                ideaFeatured = true;
                if (ideas != null && !ideas.isEmpty()) {
                    selectedIdea = ideas.get(0);
                    binding.aiScriptEdit.setText(ideas.get(0).getDescription());
                    binding.aiScriptEdit.setSelection(binding.aiScriptEdit.getText().length());
                }
            }
        });
        binding.aiIdeaSecondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaFeatured = true;
                if (ideas != null && ideas.size() > 1) {
                    selectedIdea = ideas.get(1);
                    binding.aiScriptEdit.setText(ideas.get(1).getDescription());
                    binding.aiScriptEdit.setSelection(binding.aiScriptEdit.getText().length());
                }
            }
        });
        binding.aiIdeaThirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaFeatured = true;
                if (ideas != null && ideas.size() > 2) {
                    selectedIdea = ideas.get(2);
                    binding.aiScriptEdit.setText(ideas.get(2).getDescription());
                    binding.aiScriptEdit.setSelection(binding.aiScriptEdit.getText().length());
                }
            }
        });
        binding.inspirationsMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and the icon do the same thing: log the click, open the full panel and
                // hide the shortcut row.
                Analytics.getInstance().logEvent("click_more_inspirations");
                binding.aiInspirationsView.setVisibility(View.VISIBLE);
                binding.inspirationsLayout.setVisibility(View.GONE);
            }
        });
        binding.inspirationsMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("click_more_inspirations");
                binding.aiInspirationsView.setVisibility(View.VISIBLE);
                binding.inspirationsLayout.setVisibility(View.GONE);
            }
        });
        // 生成脚本
        binding.generateScriptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current tab's text. Empty text shows a toast and over-limit text shows
                // the hint dialog. Otherwise tab 0 orders directly, and tab 1 orders only after
                // detection succeeds.
                String inputText = null;
                if (currentTab == 0) {
                    if (binding.aiScriptEdit.getText() != null) {
                        inputText = binding.aiScriptEdit.getText().toString();
                    }
                } else {
                    if (binding.ownScriptEdit.getText() != null) {
                        inputText = binding.ownScriptEdit.getText().toString();
                    }
                }
                if (TextUtils.isEmpty(inputText)) {
                    ToastUtils.getInstance().showText(getString(R.string.input_empty));
                    return;
                }
                if (currentTab == 0 && inputText.length() > 500) {
                    showHintDialog();
                } else if (currentTab == 1 && inputText.length() > 3500) {
                    showHintDialog();
                } else {
                    if (currentTab == 0) {
                        // Disabled to block repeat taps while the order is pending; the error
                        // observer enables it again.
                        binding.generateScriptText.setEnabled(false);
                        userInput = inputText;
                        // An idea order passes null for the own script, plus the chosen language
                        // and duration.
                        generateScript(inputText, null, selectedLanguageId, selectedDuration);
                    } else {
                        // isCreateOrder true lets the detection callback place the order with the
                        // detected language and duration 0.
                        detectLanguage(inputText, true);
                    }
                }
            }
        });
        binding.getProContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "ai_video_pro_duration");
            }
        });
        binding.ideaHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help icons show states 1, 2 and 0 of the shared state dialog.
                showStateDialog(1);
                Analytics.getInstance().logEvent("click_write_your_idea_tips");
            }
        });
        binding.myScriptHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(2);
                Analytics.getInstance().logEvent("click_put_your_script_tips");
            }
        });
        binding.libraryHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(0);
                Analytics.getInstance().logEvent("click_idea_library_tips");
            }
        });
    }

    /**
     * Stores both editors' text, including the hidden tab's, and the current tab in EditorState;
     * onDestroy calls it so initData can restore them.
     */
    public final void saveEditorState() {
        if (binding.aiScriptEdit.getText() != null) {
            EditorState.getInstance().setScriptAi(binding.aiScriptEdit.getText().toString());
        }
        if (binding.ownScriptEdit.getText() != null) {
            EditorState.getInstance().setScriptUse(binding.ownScriptEdit.getText().toString());
        }
        EditorState.getInstance().setTabIndex(currentTab);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults come from the view model; the intent extras below may replace them.
        selectedLanguageId = viewModel.getSelectLanguageId();
        selectedDuration = viewModel.getSelectDuration();
        binding.languageText.setText(viewModel.getSelectLanguageName());
        binding.durationText.setText(viewModel.getDurationText(this));
        binding.aiScriptEdit.setText(EditorState.getInstance().getScriptAi());
        binding.ownScriptEdit.setText(EditorState.getInstance().getScriptUse());
        int tab = EditorState.getInstance().getTabIndex();
        // An explore case's "make one" (MivoViaDetailActivity) hands its idea, language and
        // duration: they fill the AI idea tab in place of the restored ones.
        String caseIdea = getIntent().getStringExtra("video_idea");
        // Only a non-null video_idea extra takes this path; missing language or duration extras
        // keep the defaults read above.
        if (caseIdea != null) {
            selectedLanguageId = getIntent().getIntExtra("language_id", selectedLanguageId);
            selectedDuration = getIntent().getIntExtra("video_duration", selectedDuration);
            LanguageModel.LanguagesBean lg = CountryManager.getInstance().findLanguage(selectedLanguageId);
            if (lg != null) {
                binding.languageText.setText(lg.getLocalName());
            }
            binding.durationText.setText(viewModel.formatDuration(this, selectedDuration));
            binding.aiScriptEdit.setText(caseIdea);
            tab = 0;
        }
        // Runs after both editors are filled, so the tab switch applies the pro gate to the final
        // duration.
        selectTab(tab);
        binding.pasteText.post(new Runnable() {
            @Override
            public void run() {
                updatePasteVisibility();
            }
        });
        binding.pasteText.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.showIfAttached();
            }
        });
        // Stored for reportGenerateScript's order id and pingback path.
        viewModel.getAiOrderIdLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long orderId) {
                aiOrderId = orderId;
            }
        });
        // A clip id means the order exists: report it, open the review screen with the id and
        // finish, which leads to onDestroy saving the editor state.
        viewModel.getClipIdLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long editId) {
                reportGenerateScript();
                RouteHelper.navigateWithSerializable("/module_ai_video/MivoViaScriptReviewActivity", "edit_id", editId);
                finish();
            }
        });
        viewModel.getIdeaTypesLiveData().observe(this, new Observer<List<MivoViaIdeaResponse.IdeaTypeModel>>() {
            @Override
            public void onChanged(List<MivoViaIdeaResponse.IdeaTypeModel> ideaTypeModels) {
                // An empty list leaves the shortcuts and more buttons as they are; the guide
                // rectangle update is scheduled in both cases.
                if (!ideaTypeModels.isEmpty()) {
                    binding.inspirationsMoreText.setVisibility(View.VISIBLE);
                    binding.inspirationsMoreIcon.setVisibility(View.VISIBLE);
                    ideas.clear();
                    ideas.addAll(viewModel.collectSelectedIdeas(ideaTypeModels));
                    if (ideas.size() >= 3) {
                        binding.inspirationsLayout.setVisibility(View.VISIBLE);
                    }
                    if (!ideas.isEmpty()) {
                        binding.aiIdeaFirstText.setText(ideas.get(0).getDescription());
                    }
                    if (ideas.size() >= 2) {
                        binding.aiIdeaSecondText.setText(ideas.get(1).getDescription());
                    }
                    if (ideas.size() >= 3) {
                        binding.aiIdeaThirdText.setText(ideas.get(2).getDescription());
                    } else {
                        // With fewer than three ideas the third slot is hidden, and the row itself
                        // stays hidden because it needs three.
                        binding.aiIdeaThirdText.setVisibility(View.GONE);
                    }
                    binding.aiInspirationsView.setData(ideaTypeModels);
                }
                binding.aiInspirationsView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a delay so the first idea text has its final position;
                        // updateUserGuideRect only acts while the guide is showing.
                        updateUserGuideRect();
                    }
                }, 100);
            }
        });
        viewModel.getErrorMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errMsg) {
                // Errors show a toast and enable the generate button again, so the user can retry.
                ToastUtils.getInstance().showText(errMsg);
                binding.generateScriptText.setEnabled(true);
            }
        });

        // Results arrive through the idea types observer registered above.
        viewModel.loadIdeaTypes();
        updateProDurationVisibility();
    }

    /**
     * Builds an analytics map and a pingback model with the same fields. Tab 0 records language,
     * duration and whether an inspiration was used; tab 1 records the detected language, the
     * script and its estimated duration. The model is serialized with Gson and written to a
     * per-order path with writeIfChanged.
     */
    public final void reportGenerateScript() {
        MivoViaPingbackModel pg = new MivoViaPingbackModel();
        pg.setOrder_id((int) aiOrderId);
        Map<String, Object> params = new HashMap<>();
        if (currentTab == 0) {
            if (selectedLanguageId > 0) {
                LanguageModel.LanguagesBean lg = CountryManager.getInstance().findLanguage(selectedLanguageId);
                if (lg != null) {
                    params.put("language_name", lg.getChineseName());
                    pg.setLanguage_name(lg.getChineseName());
                }
            }
            params.put("zmDuration", selectedDuration);
            pg.setZmDuration(selectedDuration);
            if (selectedIdea != null) {
                // Exact match only. Picking an idea and then editing the text logs it as the
                // user's own input with if_use_inspirations 0.
                if (selectedIdea.getDescription().equals(userInput)) {
                    params.put("if_use_inspirations", 1);
                    params.put("idea_type_id", selectedIdea.getId());
                    params.put("idea_type_name", selectedIdea.getIdeaTypeName());
                    params.put("idea_type_eng_name", selectedIdea.getIdeaTypeEnglishName());
                    params.put("idea_description", selectedIdea.getDescription());
                    pg.setIf_use_inspirations(1);
                    pg.setIdea_type_id(selectedIdea.getId());
                    pg.setIdea_type_name(selectedIdea.getIdeaTypeName());
                    pg.setIdea_description(selectedIdea.getDescription());
                    // if_idea_featured is 1 for a shortcut pick, 2 for a panel pick whose
                    // getIsSelected() is 1, and 0 for other panel picks.
                    if (ideaFeatured) {
                        params.put("if_idea_featured", 1);
                        pg.setIf_idea_featured(1);
                    } else {
                        if (selectedIdea.getIsSelected() == 1) {
                            params.put("if_idea_featured", 2);
                            pg.setIf_idea_featured(2);
                        } else {
                            params.put("if_idea_featured", 0);
                            pg.setIf_idea_featured(0);
                        }
                    }
                } else {
                    params.put("if_use_inspirations", 0);
                    params.put("user_input_idea", userInput);
                    pg.setIf_use_inspirations(0);
                    pg.setUser_input_idea(userInput);
                }
            } else {
                params.put("if_use_inspirations", 0);
                params.put("user_input_idea", userInput);
                pg.setIf_use_inspirations(0);
                pg.setUser_input_idea(userInput);
            }
            params.put("if_use_my_own_script", 0);
            pg.setIf_use_my_own_script(0);
        } else {
            // The own-script report uses the detected language; a non-positive id leaves
            // language_name out.
            if (detectedLanguageId > 0) {
                LanguageModel.LanguagesBean lg = CountryManager.getInstance().findLanguage(detectedLanguageId);
                if (lg != null) {
                    params.put("language_name", lg.getChineseName());
                    pg.setLanguage_name(lg.getChineseName());
                }
            }
            params.put("if_use_my_own_script", 1);
            pg.setIf_use_my_own_script(1);
            params.put("user_own_script", userInput);
            pg.setUser_own_script(userInput);
            params.put("own_script_estimated_duration", ownScriptDuration);
            pg.setOwn_script_estimated_duration(ownScriptDuration);
        }
        Analytics.getInstance().logEventWithParams("click_generate_script", params);

        Gson gson = new Gson();
        String json = gson.toJson(pg);
        // The pingback file path is keyed by the order id.
        String pingback = CacheFilePaths.getPingbackPath(aiOrderId);
        FileContentCache.getInstance().writeIfChanged(pingback, json);
    }

    /**
     * One dialog is reused; the state is set before each show so the same dialog serves all help
     * icons.
     */
    public final void showStateDialog(int state) {
        if (stateDialog == null) {
            stateDialog = new StateDialog(this);
        }
        stateDialog.setState(state);
        stateDialog.show();
    }

    /**
     * Splits the text into sentences through the view model and asks ML Kit for each sentence's
     * language asynchronously. All callbacks share one count map and one counter; whichever
     * finishes last decides. If the split yields no sentences, nothing happens and no order is
     * placed.
     */
    public final void detectLanguage(String inputText, boolean isCreateOrder) {
        List<String> sentences = viewModel.splitSentences(inputText);
        if (languageIdentifier == null) {
            languageIdentifier = LanguageIdentification.getClient();
        }
        if (!sentences.isEmpty()) {
            Map<String, Integer> languageCounts = new HashMap<>();
            AtomicInteger processedCount = new AtomicInteger(0);
            int totalSentences = sentences.size();
            for (String s : sentences) {
                // Task listeners added without an executor run on the main thread, so the shared
                // HashMap is only touched from that thread.
                languageIdentifier.identifyLanguage(s)
                        .addOnSuccessListener(languageCode -> onLanguageIdentified(languageCounts, processedCount, totalSentences, inputText, isCreateOrder, languageCode))
                        .addOnFailureListener(e -> onLanguageDetectFailed(processedCount, totalSentences, languageCounts, inputText, isCreateOrder, e));
            }
        }
    }

    public final void onLanguageIdentified(Map<String, Integer> languageCounts, AtomicInteger processedCount,
                                           int totalSentences, String inputText, boolean isCreateOrder, String languageCode) {
        // Tally per returned language code, including "und".
        languageCounts.put(languageCode, languageCounts.getOrDefault(languageCode, 0) + 1);
        // Only the callback that brings the counter to the sentence count decides. Four sentences,
        // three "en" and one "fr", give 0.75, which passes as en; two of three give 0.667, which
        // is marked mixed (-2).
        if (processedCount.incrementAndGet() == totalSentences) {
            String dominantLanguage = null;
            int maxCount = 0;
            for (Map.Entry<String, Integer> entry : languageCounts.entrySet()) {
                if (entry.getValue() > maxCount) {
                    dominantLanguage = entry.getKey();
                    maxCount = entry.getValue();
                }
            }
            double confidenceScore = maxCount * 1F / totalSentences;
            if (confidenceScore < 0.75f) {
                detectedLanguageId = -2;
            } else if ("und".equals(dominantLanguage)) {
                detectedLanguageId = -1;
            } else {
                detectedLanguageId = LanguageResources.getLanguageIdForCode(dominantLanguage);
            }
            updateEstimatedDuration(inputText);
            // Only the generate button sets isCreateOrder; an order is placed only with a positive
            // id, an idea of null and duration 0.
            if (isCreateOrder) {
                if (detectedLanguageId > 0) {
                    binding.generateScriptText.setEnabled(false);
                    userInput = inputText;
                    generateScript(null, inputText, detectedLanguageId, 0);
                } else {
                    if (detectedLanguageId == -1) {
                        ToastUtils.getInstance().showText(getString(R.string.language_not_supported));
                        Map<String, Object> params = new HashMap<>();
                        params.put("text", inputText);
                        params.put("most_frequent_language", dominantLanguage);
                        params.put("confidence_ratio", confidenceScore);
                        // zmState 0 marks results reached in the success callback; the failure
                        // path logs 1.
                        params.put("zmState", 0);
                        Analytics.getInstance().logEventWithParams("use_own_script_language_not_supported", params);
                    } else if (detectedLanguageId == -2) {
                        ToastUtils.getInstance().showText(getString(R.string.mixed_language));
                        Map<String, Object> params = new HashMap<>();
                        params.put("text", inputText);
                        params.put("most_frequent_language", dominantLanguage);
                        params.put("confidence_ratio", confidenceScore);
                        params.put("zmState", 0);
                        Analytics.getInstance().logEventWithParams("use_own_script_mixed_language", params);
                    }
                }
            }
        }
    }

    /**
     * A failed sentence counts toward the total but adds nothing to the map, so it lowers the
     * ratio. Four sentences, three "en" and one failure, give 0.75, which is en. If all fail,
     * maxCount is 0, the ratio is 0 and the result is mixed (-2).
     */
    public final void onLanguageDetectFailed(AtomicInteger processedCount, int totalSentences, Map<String, Integer> languageCounts,
                                             String inputText, boolean isCreateOrder, Exception e) {
        if (processedCount.incrementAndGet() == totalSentences) {
            String dominantLanguage = null;
            int maxCount = 0;
            for (Map.Entry<String, Integer> entry : languageCounts.entrySet()) {
                if (entry.getValue() > maxCount) {
                    dominantLanguage = entry.getKey();
                    maxCount = entry.getValue();
                }
            }
            double confidenceScore = maxCount * 1F / totalSentences;
            if (confidenceScore < 0.75f) {
                detectedLanguageId = -2;
            } else if ("und".equals(dominantLanguage)) {
                detectedLanguageId = -1;
            } else {
                detectedLanguageId = LanguageResources.getLanguageIdForCode(dominantLanguage);
            }
            updateEstimatedDuration(inputText);
            if (isCreateOrder) {
                if (detectedLanguageId > 0) {
                    binding.generateScriptText.setEnabled(false);
                    userInput = inputText;
                    generateScript(null, inputText, detectedLanguageId, 0);
                } else {
                    if (detectedLanguageId == -1) {
                        ToastUtils.getInstance().showText(getString(R.string.language_not_supported));
                        Map<String, Object> params = new HashMap<>();
                        params.put("text", inputText);
                        params.put("most_frequent_language", dominantLanguage);
                        params.put("confidence_ratio", confidenceScore);
                        params.put("zmState", 1);
                        Analytics.getInstance().logEventWithParams("use_own_script_language_not_supported", params);
                    } else if (detectedLanguageId == -2) {
                        ToastUtils.getInstance().showText(getString(R.string.mixed_language));
                        Map<String, Object> params = new HashMap<>();
                        params.put("text", inputText);
                        params.put("most_frequent_language", dominantLanguage);
                        params.put("confidence_ratio", confidenceScore);
                        params.put("zmState", 1);
                        Analytics.getInstance().logEventWithParams("use_own_script_mixed_language", params);
                    }
                }
            }
        }
    }

    /**
     * When LinkManager asks for human verification, the order goes through the web auth dialog and
     * the button is enabled again at once; otherwise it is placed directly with a null token.
     */
    public final void generateScript(String idea, String ownScript, int languageId, int duration) {
        if (LinkManager.INSTANCE.needMivoViaShowHumanVerify()) {
            createScriptOrderWithVerify(idea, ownScript, languageId, duration);
            binding.generateScriptText.setEnabled(true);
        } else {
            viewModel.createScriptOrder(idea, ownScript, languageId, duration, null);
        }
    }

    /**
     * Both outcomes place the order: success passes the dialog's token, cancel passes null.
     */
    public final void createScriptOrderWithVerify(String idea, String ownScript, int languageId, int duration) {
        webAuthDialog = new WebAuthDialog(this);
        webAuthDialog.setListener(new WebAuthDialog.WebAuthListener() {
            @Override
            public void onSuccess(String token) {
                viewModel.createScriptOrder(idea, ownScript, languageId, duration, token);
            }

            @Override
            public void onCancel() {
                viewModel.createScriptOrder(idea, ownScript, languageId, duration, null);
            }
        });
        webAuthDialog.show();
    }

    /**
     * Reads only the first clip item's text; returns null with no manager, no clip, no items or
     * empty text.
     */
    public String readClipboardText() {
        String text = null;
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                CharSequence charSequence = clipData.getItemAt(0).getText();
                if (!TextUtils.isEmpty(charSequence)) {
                    text = charSequence.toString();
                }
            }
        }
        return text;
    }

    /**
     * Shows the guide once: the preference flag is set before drawing. Rects for both tabs and the
     * language row are shifted up by the status bar height. Tabs are narrowed 8dp on each side,
     * and the language row is widened 7dp and made 6dp taller on each side.
     */
    public final void showUserGuide() {
        if (binding == null) {
            return;
        }
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_user_guide_ai_video")) {
            return;
        }
        PreferenceStore.getInstance().putBoolean("key_has_shown_user_guide_ai_video", true);
        int scale = DensityUtils.dp2px(8);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);

        int[] aiLocation = new int[2];
        binding.aiScriptContainer.getLocationInWindow(aiLocation);
        aiLocation[1] -= statusBarHeight;
        Rect rect1 = new Rect(aiLocation[0] + scale,
                aiLocation[1],
                aiLocation[0] + binding.aiScriptContainer.getWidth() - scale, aiLocation[1] + binding.aiScriptContainer.getHeight());

        int[] myLocation = new int[2];
        binding.myScriptContainer.getLocationInWindow(myLocation);
        myLocation[1] -= statusBarHeight;
        Rect rect2 = new Rect(myLocation[0] + scale,
                myLocation[1],
                myLocation[0] + binding.myScriptContainer.getWidth() - scale,
                myLocation[1] + binding.myScriptContainer.getHeight());

        int[] chooseLocation = new int[2];
        binding.chooseLanguageLayout.getLocationInWindow(chooseLocation);
        chooseLocation[1] -= statusBarHeight;
        Rect rect3 = new Rect(chooseLocation[0] - DensityUtils.dp2px(7),
                chooseLocation[1] - DensityUtils.dp2px(6),
                chooseLocation[0] + binding.chooseLanguageLayout.getWidth() + DensityUtils.dp2px(7),
                chooseLocation[1] + binding.chooseLanguageLayout.getHeight() + DensityUtils.dp2px(6));

        int[] ideaLocation = new int[2];
        binding.aiIdeaFirstText.getLocationInWindow(ideaLocation);
        ideaLocation[1] -= statusBarHeight;
        binding.guideView.setStepRects(rect1, rect2, rect3);
        binding.guideView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a fourth rect around the first idea text with a 4dp margin, only while the guide is
     * showing.
     */
    public final void updateUserGuideRect() {
        if (binding != null && binding.guideView.getVisibility() == View.VISIBLE) {
            int statusBarHeight = DensityUtils.getStatusBarHeight(this);
            int[] ideaLocation = new int[2];
            binding.aiIdeaFirstText.getLocationInWindow(ideaLocation);
            ideaLocation[1] -= statusBarHeight;
            Rect rect4 = new Rect(ideaLocation[0] - DensityUtils.dp2px(4),
                    ideaLocation[1] - DensityUtils.dp2px(4),
                    ideaLocation[0] + binding.aiIdeaFirstText.getWidth() + DensityUtils.dp2px(4),
                    ideaLocation[1] + binding.aiIdeaFirstText.getHeight() + DensityUtils.dp2px(4));
            binding.guideView.setRect4(rect4);
        }
    }

    /**
     * Hides the panel, restores its default height for the next opening, and shows the shortcut
     * row when there are at least three ideas.
     */
    public final void hideInspirations() {
        if (ideas.size() >= 3) {
            binding.inspirationsLayout.setVisibility(View.VISIBLE);
        }
        binding.aiInspirationsView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.aiInspirationsView.getLayoutParams();
        layoutParams.height = DEFAULT_INSPIRATIONS_HEIGHT;
        binding.aiInspirationsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        // Releases the keyboard provider and the language identifier, then saves the editor state
        // while the binding is still usable, before the base class tears down.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.release();
        }
        if (languageIdentifier != null) {
            languageIdentifier.close();
            languageIdentifier = null;
        }
        saveEditorState();
        super.onDestroy();
    }
}

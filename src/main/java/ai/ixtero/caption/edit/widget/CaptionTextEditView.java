/*
 * Edits the text of one caption item: its original line, its translated line, or the custom text
 * of its effect config when textType is 1. Each edit goes through the TextWatcher into the item
 * model or effect config, re-splits phrases through CaptionHandler, and notifies the
 * EditCompleteListener. Three icons switch the lower area between the soft keyboard and two panels
 * in panelContainer: template tabs and a style panel. If the keyboard is up, a panel request is
 * held in a pending flag until event 103 reports the keyboard hidden. The view registers with
 * EventPoster when built and unregisters on detach, and exchanges numbered events with the rest of
 * the app.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;

import app.caption.aspect.CaptionTemplateView2;
import app.events.EventPoster;
import cn.norvofen.caption.R;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.widget.EdSoft;
import ai.ixtero.caption.edit.caption.CaptionPanel;
import ai.ixtero.caption.edit.redoundo.EditStack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public class CaptionTextEditView extends ConstraintLayout {
    public static final String TAG = "z";
    // Set before programmatic text updates so the next text change skips re-splitting
    public boolean ignoreTextChange = false;
    public boolean keyboardHidden = false;

    public LinearLayout optionLayout;
    public EdSoft editText;
    public ImageView clearButton;
    public ImageView animationIcon;
    public ImageView styleIcon;
    public ImageView highlightIcon;
    public ConstraintLayout panelContainer;
    public FrameLayout rootFrame;

    /**
     * Set only from the boolean of event 103; icon clicks use it to choose between opening a panel
     * at once and deferring it until the keyboard has gone.
     */
    public boolean keyboardShown = false;
    /**
     * Height reported by event 103 while the keyboard is shown; newly created panels take it as
     * their height, and getViewHeight adds it to the posted height. It returns to 0 after the
     * keyboard hides.
     */
    public int keyboardHeight;
    /**
     * This flag and stylePanelPending are set by an icon click made while the keyboard is up.
     * Event 103 consumes them once the keyboard hides, and showCaptionTab and showStylePanel clear
     * them.
     */
    public boolean captionPanelPending;
    public boolean stylePanelPending;
    /**
     * Translation that adjustPanelOffset gives panelContainer. It starts at 60% of the screen
     * height (2400 px gives 1440), becomes 0 when the keyboard hides, or takes the int data of
     * event 106.
     */
    public float bottomOffset = 0;

    /**
     * 1 edits the effect config's custom text; any other value edits a caption line, with
     * targetType 2 selecting the translated text (ts) and other values the original (s).
     */
    public int textType;
    public int targetType;
    public CaptionInfo captionInfo;
    /**
     * setTextType pairs 1 with textType 1 and 3 with textType 0; the value is passed on to
     * CaptionPanel.
     */
    public int elementType;
    public CaptionTemplateView2 captionTabView;
    public CaptionPanel captionPanel;
    public CaptionItemModel itemModel;
    /**
     * Position of the bound item; it is handed back to the listener and to the panels.
     */
    public int index = 0;
    public boolean showPeopleIcon;
    /**
     * Edge flag for the global-layout listener, so focus and keyboard are requested once per
     * change to VISIBLE and the edit is completed once per change to GONE.
     */
    public boolean focusRequested;

    public List<EffectResponse.EffectItem> effectList = new ArrayList<>();
    public List<EffectResponse.EffectItem> featuredEffectList = new ArrayList<>();
    public Activity hostActivity = new Activity();

    public EditStack.Callback2<Integer> undoRedoObserver;
    /**
     * Text as last loaded into the field; the save button compares against it to decide whether to
     * record an undo step.
     */
    public String lastText;
    public EditCompleteListener editListener;
    /**
     * Last screen Y of rootFrame seen by getViewHeight; a height event is posted only when this
     * changes.
     */
    public int lastScreenY = 0;
    // When set, the next position change does not post a height update
    public boolean heightUpdatePending = false;
    public final int defaultHeight = ScreenUtils.getDefaultHeight();

    public CaptionTextEditView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs once, from the three-argument constructor, after the view has registered for events; it
     * ends by focusing the field and asking for the keyboard.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_caption_text_edit, this);
        optionLayout = findViewById(R.id.option_layout);
        editText = findViewById(R.id.edit_text);
        clearButton = findViewById(R.id.clear_button);
        rootFrame = findViewById(R.id.root_frame);
        animationIcon = findViewById(R.id.animation_icon);
        styleIcon = findViewById(R.id.style_icon);
        highlightIcon = findViewById(R.id.highlight_icon);
        panelContainer = findViewById(R.id.panel_container);

        animationIcon.setImageResource(R.drawable.ic_animation_normal);
        styleIcon.setImageResource(R.drawable.ic_style_normal);
        highlightIcon.setImageResource(R.drawable.ic_highlight_normal);
        // resetPanelOffset then puts the translation at 0, so this value takes effect only later
        // through adjustPanelOffset.
        bottomOffset = ScreenUtils.getScreenHeight(context) * 0.6f;
        resetPanelOffset();

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An undo step is recorded only when the text differs from what was loaded. Hiding
                // the view afterwards triggers the GONE branch of the layout listener, which
                // writes the text back and completes the edit.
                if (!TextUtils.equals(lastText, editText.getText().toString()) && undoRedoObserver != null) {
                    undoRedoObserver.invoke(textType);
                }
                Analytics.getInstance().trackEvent("clickSaveCaptionText");
                EventPoster.getInstance().postEvent(119);
                setVisibility(GONE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing passes through the TextWatcher like typing, so with textType 1 the
                // default custom text is stored.
                editText.setText("");
            }
        });

        animationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationIcon.setImageResource(R.drawable.ic_animation_selected);
                styleIcon.setImageResource(R.drawable.ic_style_normal);
                highlightIcon.setImageResource(R.drawable.ic_highlight_normal);
                // With the keyboard up, the panel is deferred: the pending flag is set and the
                // keyboard hidden, and event 103 reporting it hidden opens the tabs. Otherwise the
                // tabs open now and the view moves to Y 0.
                if (keyboardShown) {
                    captionPanelPending = true;
                    hideKeyboardAndNotify();
                } else {
                    showCaptionTab();
                    setY(0);
                }

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("functionName", "dynamic effects");
                Analytics.getInstance().trackEvent("useEditTextLinkFunction", eventParams);
            }
        });

        styleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationIcon.setImageResource(R.drawable.ic_animation_normal);
                styleIcon.setImageResource(R.drawable.ic_style_selected);
                highlightIcon.setImageResource(R.drawable.ic_highlight_normal);
                // Same deferral as the animation icon, but for the style panel.
                if (keyboardShown) {
                    stylePanelPending = true;
                    hideKeyboardAndNotify();
                } else {
                    showStylePanel();
                    setY(0);
                }
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("functionName", "style");
                Analytics.getInstance().trackEvent("useEditTextLinkFunction", eventParams);
            }
        });

        // Highlight is applied on release, only if the current template allows changing its color
        highlightIcon.setOnTouchListener(new View.OnTouchListener() {
            // Makes a release or cancel act only when a press was seen first.
            private boolean highlightPressed = false;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        animationIcon.setImageResource(R.drawable.ic_animation_normal);
                        styleIcon.setImageResource(R.drawable.ic_style_normal);
                        highlightIcon.setImageResource(R.drawable.ic_highlight_pressed);
                        highlightPressed = true;

                        Map<String, Object> eventParams = new HashMap<>();
                        eventParams.put("functionName", "highlight");
                        Analytics.getInstance().trackEvent("useEditTextLinkFunction", eventParams);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (highlightPressed) {
                            highlightIcon.setImageResource(R.drawable.ic_highlight_normal);

                            // A null config takes the else branch, so highlighting proceeds when
                            // no config is found for the effect.
                            long effectId = CaptionEditStore.getInstance().getEffectId(itemModel);
                            EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
                            if (configItem != null && !configItem.isModifyHighlightColor()) {
                                ToastHelper.getInstance().showResource(R.string.template_not_support_highlight);
                                Map<String, Object> props = new HashMap<>();
                                props.put("effectId", configItem.getId());
                                props.put("effectName", configItem.getName());
                                Analytics.getInstance().trackEvent("templateNotSupportHighlight", props);
                            } else {
                                // When the keyboard was up, hiding it moves the frame; this
                                // swallows the one height post that move would cause.
                                heightUpdatePending = keyboardShown;
                                highlightIcon.setImageResource(R.drawable.ic_highlight_normal);
                                styleIcon.setImageResource(R.drawable.ic_style_normal);
                                animationIcon.setImageResource(R.drawable.ic_animation_normal);
                                hideKeyboardAndNotify();
                                removeCaptionTab();
                                EventPoster.getInstance().postEvent(95);
                            }
                        }
                        highlightPressed = false;
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch, so the highlight icon gets no click
                // callbacks.
                return true;
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the text closes any panel and restores all three icons to normal.
                resetIcons();
                removeCaptionTab();
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    resetIcons();
                    removeCaptionTab();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Custom-text path: the trimmed text is stored in the effect config, with a
                // default string when it is empty ("  " becomes the default). It returns before
                // the item-model, re-split and listener steps.
                if (textType == 1) {
                    String customText = null;
                    if (editText.getText() != null) {
                        customText = editText.getText().toString().trim();
                    }
                    if (TextUtils.isEmpty(customText)) {
                        customText = getContext().getString(R.string.default_custom_text);
                    }
                    ClipEditInfo.EffectConfig effectConfig = CaptionEditStore
                            .getInstance()
                            .getEffectConfig(itemModel);
                    // Without an effect config nothing is stored or posted.
                    if (effectConfig == null) {
                        return;
                    }
                    effectConfig.setCustomText(customText);
                    EventPoster.getInstance().postIntEvent(69, 0);
                    EventPoster.getInstance().postEvent(127);
                    return;
                }
                if (itemModel == null) {
                    return;
                }
                // The model is updated even when ignoreTextChange is set; only the re-split is
                // skipped.
                if (targetType == 2) {
                    itemModel.setTs(editText.getText().toString());
                } else {
                    itemModel.setS(editText.getText().toString());
                }
                // The flag is consumed by one change: the first text change after a programmatic
                // setText skips the re-split and clears it. The language id and the boolean passed
                // to the re-split follow targetType, false for the translation and true for the
                // original.
                if (!ignoreTextChange) {
                    if (captionInfo != null) {
                        int languageId = (targetType == 2)
                                ? captionInfo.getTransLanguageId()
                                : captionInfo.getLanguageId();
                        boolean needsCharSplit = CountryManager.getInstance().needsCharSplit(languageId);
                        if (targetType == 2) {
                            CaptionHandler.resplitPhrasesWithService(
                                    itemModel,
                                    charSequence.toString(),
                                    needsCharSplit,
                                    false,
                                    captionInfo.getTransLanguageId());
                        } else {
                            CaptionHandler.resplitPhrasesWithService(
                                    itemModel,
                                    charSequence.toString(),
                                    needsCharSplit,
                                    true,
                                    captionInfo.getLanguageId());
                        }
                    }
                } else {
                    ignoreTextChange = false;
                    LogUtils.logVerbose("Highlight", "ignore setTextChange");
                }

                // Called on every change of a caption line, including the ones whose re-split was
                // skipped.
                if (editListener != null) {
                    editListener.update(index);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // At construction the option row is shown and the field focused with the keyboard
        // requested.
        optionLayout.setVisibility(VISIBLE);
        editText.requestFocus();
        showKeyboard();

        // Watches layouts to detect the view turning VISIBLE or GONE, using focusRequested to act
        // once per change.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getVisibility() == View.VISIBLE && !focusRequested) {
                    focusRequested = true;
                    editText.requestFocus();
                    // The keyboard is requested 100 ms after focus, not in the same pass.
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 100);
                } else if (getVisibility() == View.GONE && focusRequested) {
                    focusRequested = false;
                    if (textType == 1) {
                        hideKeyboard();
                    } else if (itemModel != null) {
                        if (targetType == 2) {
                            itemModel.setTs(editText.getText().toString());
                        } else {
                            itemModel.setS(editText.getText().toString());
                        }
                        if (editListener != null) {
                            editListener.onEditComplete(index);
                        }
                    }
                }
            }
        });
        // From here on, each focus gain or loss schedules a height check.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getViewHeight();
            }
        });

    }

    /**
     * Ensures focus first, asks the input method to show implicitly, then schedules a height
     * check.
     */
    private void showKeyboard() {
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        getViewHeight();

    }

    public CaptionTextEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Registration happens before initViews, so events can
     * arrive as soon as the listeners exist.
     */
    public CaptionTextEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        EventPoster.getInstance().register(this);
        initViews(context);
        setBackgroundResource(android.R.color.transparent);
    }

    public void setUndoRedoObserver(EditStack.Callback2<Integer> undoRedoObserver) {
        this.undoRedoObserver = undoRedoObserver;
    }

    /**
     * After this, the next getViewHeight run posts a height unless the frame sits at screen Y 0.
     */
    public void resetLastScreenY() {
        lastScreenY = 0;
    }


    /**
     * The offset is applied only while the translation is 0; an offset already in place is kept
     * even if bottomOffset has since changed.
     */
    public void adjustPanelOffset() {
        if (panelContainer.getTranslationY() == 0) {
            panelContainer.setTranslationY(bottomOffset);
        }
        getViewHeight();
    }

    /**
     * The template tabs are removed and nulled, so showCaptionTab builds a new one next time.
     * Every child still in the container, the style panel included, is only hidden and stays
     * attached for reuse.
     */
    public void removeCaptionTab() {
        panelContainer.removeView(captionTabView);
        captionTabView = null;

        int panelCount = panelContainer.getChildCount();
        for (int i = 0; i < panelCount; ++i) {
            panelContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Posts event 106 with true. onEvent ignores 106 when its boolean is true, so this view's own
     * notice never moves its panel.
     */
    public void hideKeyboardAndNotify() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        keyboardHidden = true;
        BaseEvent event = new BaseEvent(106);
        event.setBooleanData(true);
        EventPoster.getInstance().post(event);
        getViewHeight();
    }

    /**
     * Closes the keyboard without posting an event or scheduling a height check.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void resetIcons() {
        animationIcon.setImageResource(R.drawable.ic_animation_normal);
        styleIcon.setImageResource(R.drawable.ic_style_normal);
        highlightIcon.setImageResource(R.drawable.ic_highlight_normal);
    }

    /**
     * ignoreTextChange is set so loading text skips the re-split. The custom-text branch clears it
     * by hand because the watcher returns before reaching the flag.
     */
    public void bindItem(int index, CaptionInfo captionInfo, CaptionItemModel itemModel, int targetType) {
        this.index = index;
        this.itemModel = itemModel;
        this.targetType = targetType;
        ignoreTextChange = true;
        if (textType == 1) {
            ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(itemModel);
            // A missing config or empty custom text loads "".
            String customText = (effectConfig != null && !TextUtils.isEmpty(effectConfig.getCustomText()))
                    ? effectConfig.getCustomText() : "";
            editText.setText(customText);
            lastText = customText;
            editText.setSelection(customText.length());
            ignoreTextChange = false;
        } else {
            // s is used without a null check, so the model must hold an original line.
            String s = itemModel.getS();
            String ts = TextUtils.isEmpty(itemModel.getTs()) ? "" : itemModel.getTs();
            if (this.targetType == 2) {
                editText.setText(ts);
                lastText = ts;
                editText.setSelection(ts.length());
            } else {
                editText.setText(s);
                lastText = s;
                editText.setSelection(s.length());
            }

            // Checked against the previously bound caption info
            if (this.captionPanel != null && captionPanel.getVisibility() == VISIBLE
                    && captionPanel.isCaptionEditable(this.captionInfo)) {
                captionPanel.updateEditTarget(this.targetType);
            }
            // The caption info is replaced only on this branch, after the panel check above used
            // the old one.
            this.captionInfo = captionInfo;
        }
        // The panel, if it was ever created, is rebound to the new item on both branches.
        if (this.captionPanel != null) {
            this.captionPanel.bindCaptionItem(0, itemModel, targetType, 0, index);
        }
    }

    /**
     * Does nothing while the field already has focus.
     */
    public void requestEditFocus() {
        if (!editText.hasFocus()) {
            editText.requestFocus();
            showKeyboard();
        }
    }

    /**
     * Stores the list references as given; they reach the tabs on the next showCaptionTab or
     * refreshTabs. This also replaces targetType.
     */
    public void setEffectData(List<EffectResponse.EffectItem> effectList, List<EffectResponse.EffectItem> featuredList,
                              boolean showPeopleIcon, Activity activity, int targetType) {
        this.effectList = effectList;
        this.featuredEffectList = featuredList;
        this.showPeopleIcon = showPeopleIcon;
        this.hostActivity = activity;
        this.targetType = targetType;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Hands the effect lists set by setEffectData and the bound caption to the template tabs when
     * they are open.
     */
    public void refreshTabs() {
        if (captionTabView != null && itemModel != null) {
            captionTabView.setEffects(effectList, featuredEffectList, showPeopleIcon);
            captionTabView.setCaptionItemModel(itemModel);
        }
    }

    /**
     * Rebinds the style panel, when it exists, to the bound caption and the element type that
     * setTextType derived.
     */
    public void refreshStyles() {
        if (captionPanel != null && itemModel != null) {
            captionPanel.bindCaptionItem(0, itemModel, targetType, 0, index);
            captionPanel.setElementType(elementType);
        }
    }

    /**
     * Puts the container back at translation 0 and schedules a height check.
     */
    public void resetPanelOffset() {
        if (panelContainer.getTranslationY() != 0) {
            panelContainer.setTranslationY(0);
        }
        getViewHeight();
    }

    /**
     * The panel is created once and then reused. Its height is keyboardHeight at creation; when
     * opened from event 103 this is still the last reported height, because the reset to 0
     * follows.
     */
    public final void showStylePanel() {
        if (captionPanel == null) {
            captionPanel = new CaptionPanel(hostActivity);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    keyboardHeight);
            panelContainer.addView(captionPanel, params);

            captionPanel.setOnCompleteClickListener(
                    new CaptionPanel.OnCompleteClickListener() {
                        @Override
                        public void onComplete() {
                            resetIcons();
                            removeCaptionTab();
                            showKeyboard();
                            EventPoster.getInstance().postEvent(26);
                        }

                        @Override
                        public void onCancel() {
                            resetIcons();
                            removeCaptionTab();
                            showKeyboard();
                        }
                    });
            captionPanel.setOnTabSelectListener(new CaptionPanel.OnTabSelectListener() {
                @Override
                public void onTabSelected(int tabIndex) {
                    // Tab 0 switches to custom text (1); any other tab switches to caption text
                    // (0).
                    applyTextType(tabIndex == 0 ? 1 : 0);
                }
            });
        }

        // The order matters: removeCaptionTab hides every child, this panel included, so it is
        // made visible afterwards.
        captionPanel.bindCaptionItem(0, itemModel, targetType, 0, index);
        captionPanel.setElementType(elementType);
        removeCaptionTab();
        captionPanel.setVisibility(View.VISIBLE);
        resetPanelOffset();
        stylePanelPending = false;
    }

    /**
     * After removeCaptionTab has nulled it, each call builds and adds a new tab view with
     * keyboardHeight as its height.
     */
    public final void showCaptionTab() {
        if (captionTabView == null) {
            captionTabView = new CaptionTemplateView2(hostActivity);

            ConstraintLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    keyboardHeight);
            panelContainer.addView(captionTabView, params);
            captionTabView.setOnCaptionClickListener(new CaptionTemplateView2.OnCaptionClickListener() {
                @Override
                public void onCaptionClick() {
                    resetIcons();
                    removeCaptionTab();
                    showKeyboard();
                    EventPoster.getInstance().postEvent(76);
                }
            });
        }

        captionTabView.setEffects(effectList, featuredEffectList, showPeopleIcon);
        captionTabView.setCaptionItemModel(itemModel);
        // The tabs open with an index of -1 on every show.
        captionTabView.setTabIndex(-1);
        captionTabView.setVisibility(View.VISIBLE);
        captionPanelPending = false;
        resetPanelOffset();
    }

    /**
     * Switches between caption text (0) and custom text (1). It hides the animation and highlight
     * icons for custom text and reloads the field from the model or effect config, with
     * ignoreTextChange set first.
     */
    public final void applyTextType(int currentTextType) {
        ignoreTextChange = true;
        this.textType = currentTextType;
        if (currentTextType == 0) {
            animationIcon.setVisibility(View.VISIBLE);
            highlightIcon.setVisibility(View.VISIBLE);
        } else {
            animationIcon.setVisibility(View.GONE);
            highlightIcon.setVisibility(View.GONE);
        }

        String text = "";
        if (currentTextType == 0) {
            // itemModel must be bound before this runs.
            String originalText = itemModel.getS();
            String transText = TextUtils.isEmpty(itemModel.getTs()) ? "" : itemModel.getTs();
            text = targetType == 2 ? transText : originalText;
        } else {
            ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(this.itemModel);
            if (effectConfig != null && !TextUtils.isEmpty(effectConfig.getCustomText())) {
                text = effectConfig.getCustomText();
            }
        }
        editText.setText(text);
        editText.setSelection(text.length());
        lastText = text;
    }

    // Posts the edit area height once the root frame has moved on screen
    public void getViewHeight() {
        // Nothing is scheduled while the view is GONE.
        if (getVisibility() == GONE) {
            return;
        }
        // After 200 ms the frame's screen Y is read. Event 118 is posted only if the Y changed,
        // and heightUpdatePending swallows one such post. With keyboardHeight 800 and dp2px(100)
        // returning 300, the posted value is 1100.
        rootFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                rootFrame.getLocationOnScreen(locations);
                if (lastScreenY != locations[1]) {
                    lastScreenY = locations[1];
                    if (heightUpdatePending) {
                        heightUpdatePending = false;
                    } else {
                        EventPoster.getInstance().postIntEvent(118,
                                keyboardHeight + DensityUtils.dp2px(100));
                    }
                }
            }
        }, 200);
    }

    /**
     * 1 loads custom text and 3 loads caption text; other values are only stored. The panel is
     * told only while it is visible.
     */
    public void setElementType(int elementType) {
        this.elementType = elementType;
        if (elementType == 1) {
            applyTextType(1);
        } else if (elementType == 3) {
            applyTextType(0);
        }

        if (captionPanel != null && captionPanel.getVisibility() == VISIBLE) {
            captionPanel.setElementType(elementType);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration made in the constructor.
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Event 103 carries whether the keyboard is shown and, if so, its height.
        if (event.getType() == 103) {
            // The assignment inside the condition stores the event's flag in keyboardShown. The
            // reported height is kept only while the keyboard is shown; otherwise keyboardHeight
            // becomes 0 once any pending panel has opened.
            if (this.keyboardShown = event.isBooleanData()) {
                keyboardHeight = event.getIntData();
            }

            if (!keyboardShown) {
                // The field loses focus, and any deferred panel opens while keyboardHeight still
                // holds the last height.
                editText.clearFocus();

                // bottomOffset is always 0 once the keyboard is hidden.
                bottomOffset = 0;
                if (captionPanelPending) {
                    showCaptionTab();
                }

                if (stylePanelPending) {
                    showStylePanel();
                }
                keyboardHeight = 0;
            }
        } else if (event.getType() == 98) {
            if (captionTabView != null) {
                captionTabView.selectEffect(0L);
            }
        } else if (event.getType() == 106 && !event.isBooleanData()) {
            // An offset from event 106 with false is stored and applied only if the container is
            // at translation 0.
            bottomOffset = event.getIntData();
            adjustPanelOffset();
        }
    }

    /**
     * Sets panelContainer's layout height in pixels and requests layout; no background is changed
     * here.
     */
    public void setBackground(int viewHeight) {
        panelContainer.getLayoutParams().height = viewHeight;
        panelContainer.requestLayout();
    }


    public void setEditCompleteListener(EditCompleteListener listener) {
        this.editListener = listener;
    }

    /**
     * Does nothing unless the template tabs are open.
     */
    public void setTemplateApplyEffect(long effectId) {
        if (captionTabView != null) {
            captionTabView.selectEffect(effectId);
        }
    }

    /**
     * Sets textType and its paired elementType and icon visibility without reloading the text,
     * unlike applyTextType.
     */
    public void setTextType(int targetTextType) {
        this.textType = targetTextType;
        if (textType == 1) {
            this.elementType = 1;
            animationIcon.setVisibility(View.GONE);
            highlightIcon.setVisibility(View.GONE);
        } else {
            this.elementType = 3;
            animationIcon.setVisibility(View.VISIBLE);
            highlightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * update fires on each caption-line text change; onEditComplete fires when the view turns GONE
     * while editing a caption line.
     */
    public interface EditCompleteListener {
        void onEditComplete(int index);

        void update(int index);
    }

}

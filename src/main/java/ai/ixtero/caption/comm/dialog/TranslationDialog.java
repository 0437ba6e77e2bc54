/*
 * Provides a bottom-sheet editor for one caption line, showing its source and translated text, and
 * can translate that line or every caption of the order into a chosen language through
 * CaptionApiRepository. bindCaptions must run before the user interacts with it, because it loads
 * the caption list, the selected index and the CaptionInfo that every handler reads. Keystrokes
 * flow through two text watchers into the shared caption items and out to EditCompleteListener.
 * Translation results arrive through requests polled on a main-thread Handler, are written into
 * the items and announced through EventPoster. Two countdown fields lock the translate buttons for
 * a few seconds after each success, and dismissing writes the texts back, stops polling and
 * releases the repository.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.JsonUrlUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.CaptionEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.request.CheckTransRequest;
import ai.ixtero.caption.comm.model.request.TransRequest;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.AppOrderResponse;
import ai.ixtero.caption.comm.model.response.CheckFullTransResponse;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.FullTransResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.TransResponse;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.widget.EdSoft;

import cn.norvofen.caption.R;
import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;
import app.events.EventPoster;
import prefs.PreferenceStore;
import route.RouteHelper;
import analytics.Analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class TranslationDialog extends BottomSheetDialog {
    public static final String TAG = "TranslationDialog";
    private LinearLayout tipLayout;
    private EdSoft transEditor;
    private ImageView clearTransBtn;
    private RelativeLayout translateButton;
    private ImageView translateIcon;
    private TextView translateLabel;
    private EdSoft sourceEditor;
    private ImageView clearSourceBtn;
    private View rootView;
    private LinearLayout scrollLayout;
    private LinearLayout showTypeLayout;
    private TextView showTypeTitle;
    private AppCompatButton confirmButton;
    /**
     * The list is refilled from the caller's list in bindCaptions, but addAll copies only
     * references, so every setS/setTs made here changes the caller's own CaptionItemModel objects.
     */
    private final List<CaptionItemModel> captionItems = new ArrayList<>();
    /**
     * Set just before a programmatic setText on the source editor so the next onTextChanged stores
     * the text without re-running CaptionHandler.updateItemText; the watcher resets it to false
     * after one use.
     */
    private boolean ignoreSourceChange = false;
    /**
     * Same one-shot skip flag for the translation editor, set before the dialog itself writes
     * translated text into it.
     */
    private boolean ignoreTransChange = false;
    private TextView proHintText;
    private TextView langNameText;
    private LinearLayout langPickerLayout;
    /**
     * -1 means no target language has been chosen yet; the confirm and translate-all buttons then
     * show a toast instead of sending a request.
     */
    private int transLangId = -1;
    private CaptionInfo captionInfo;
    /**
     * Index into captionItems of the line being edited; the text watchers and the dismiss listener
     * check it against the list size, while the translation paths index the list directly.
     */
    private int selectedIndex;
    /**
     * Key returned by the single-line translate call and sent with each requestTranslateState
     * poll.
     */
    private String transKey;
    private LanguageSelectDialog languagePicker;
    private ConstraintLayout mainContainer;
    private View scrollAnchor;
    /**
     * Stays null until bindCaptions reads it from ProUserManager and is cleared again by event 62;
     * while it is null refreshTranslateButton leaves the translate button disabled.
     */
    private ProUserInfo proUserInfo;
    private EditCompleteListener editCompleteListener;
    private CaptionApiRepository translationApi;
    /**
     * Loaded at most once per dialog instance by fetchOrderDetail; while it is null the translate
     * button stays disabled and keeps its normal background.
     */
    private AppOrderInfo orderInfo;
    private Set pendingTexts = new HashSet();
    /**
     * Language ids that the picker refuses as a target, rebuilt in bindCaptions from the source
     * language's repel list.
     */
    private List<Integer> repelLanguages;

    /**
     * Delegates to the two-argument constructor with the bottom-sheet theme, so both constructors
     * share the window setup.
     */
    public TranslationDialog(@NonNull Context context) {
        this(context, R.style.bottom_sheet_dialog_theme);
    }

    public void setEditCompleteListener(EditCompleteListener listener) {
        this.editCompleteListener = listener;
    }

    /**
     * The height is read inside post so it runs after the scroll view has been laid out; read
     * directly during initViews it would still be 0. The measured height becomes the container's
     * minimum height.
     */
    private void updateMinHeight() {
        scrollAnchor.post(() -> {
            int scrollHeight = scrollAnchor.getHeight();
            LogUtils.logVerbose("TranslationDialog", "setMainMinHeight: scrollHeight=" + scrollHeight);
            mainContainer.setMinHeight(scrollHeight);
        });
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sourceEditor, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sourceEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns 0 until the content layout has gone through a layout pass.
     */
    public int getContentHeight() {
        return scrollLayout.getHeight();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so onEvent is delivered
        // only while the dialog is attached to a window.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            // Event 62, logged as EVENT_REFRESH_PRO: the cached pro info is dropped and the
            // translate button dimmed until the next bindCaptions reads the info again.
            case 62:
                LogUtils.logVerbose("TranslationDialog", "onEvent: EVENT_REFRESH_PRO");
                proUserInfo = null;
                disableTranslateButtons();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.logVerbose("TranslationDialog", "onWindowFocusChanged: hasFocus=" + hasFocus);
    }

    /**
     * Four distinct what codes, so each removeMessages call cancels only its own polling or
     * countdown loop.
     */
    private final int MSG_FULL_TRANS_POLL = 10000;
    private final int MSG_TIP_COUNTDOWN = 10001;
    private final int MSG_TRANS_POLL = 10002;
    private final int MSG_MODIFY_COUNTDOWN = 10003;

    private final Context context;
    /**
     * Seconds left before translate-all can be pressed again; applyTranslationResult sets it to 10
     * and MSG_TIP_COUNTDOWN lowers it once per second.
     */
    private int replaceCountdown = 0;
    /**
     * Seconds left before the single-line confirm button is enabled again; set to 5 after a
     * successful line translation.
     */
    private int modifyCountdown = 0;
    // Polls the translation state and drives the once-per-second button countdowns.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FULL_TRANS_POLL) {
                checkFullTranslateState();
            } else if (MSG_TIP_COUNTDOWN == msg.what) {
                // Each tick lowers the count, redraws the button and schedules the next tick only
                // while the count is above 0. Starting from 10, ticks roughly 1 s apart show 9
                // down to 1, and the tick that reaches 0 restores the normal label.
                replaceCountdown--;
                refreshTranslateButton();
                if (replaceCountdown > 0)
                    handler.sendEmptyMessageDelayed(MSG_TIP_COUNTDOWN, 1000);
            } else if (msg.what == MSG_TRANS_POLL) {
                // Each MSG_TRANS_POLL sends one more state request; requestTranslateState decides
                // whether to reschedule.
                requestTranslateState();
            } else if (MSG_MODIFY_COUNTDOWN == msg.what) {
                modifyCountdown--;
                updateConfirmButton();
                if (modifyCountdown > 0)
                    handler.sendEmptyMessageDelayed(MSG_MODIFY_COUNTDOWN, 1000);
            }
        }
    };

    public TranslationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context is kept for the lazily created LanguageSelectDialog; initViews must run
        // before the window setup below because it calls setContentView.
        this.context = context;
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the full width and the whole screen height rather than wrapping its
        // content.
        params.height = ScreenUtils.getScreenHeight();
        // The cutout mode is set to NEVER only on API levels from P up to, but not including,
        // VANILLA_ICE_CREAM; newer and older levels keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                DisplayCutoutUtils.setCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // ADJUST_PAN pans the window to keep the focused editor visible instead of resizing the
        // full-height layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setDimAmount(0.f);
        // The repository is created once per dialog and released in the dismiss listener.
        translationApi = new CaptionApiRepository();
    }

    /**
     * Disables the translate button and dims its label and icon to 30% alpha;
     * refreshTranslateButton resets them to enabled and full alpha before deciding whether to call
     * this again.
     */
    private void disableTranslateButtons() {
        translateButton.setEnabled(false);
        translateLabel.setAlpha(0.3f);
        translateIcon.setAlpha(0.3f);
    }

    /**
     * Copies the target language's default font id into the translation template's foreground and
     * starts a font download when the font has no local file and a network is available. An
     * unknown language returns without changes; a non-numeric font id makes Long.parseLong throw
     * NumberFormatException.
     */
    private void applyLanguageFont(long languageId) {
        LanguageModel.LanguagesBean fontlanguage = CountryManager.getInstance().findLanguage((int) languageId);
        if (fontlanguage == null) {
            return;
        }
        String fontId = fontlanguage.getDefaultFontID();
        captionInfo.getTransTemplateItem().getForeground().setFontId(Long.parseLong(fontId));
        FontItem fontItem = FontManager.getInstance().getFontItemById(Integer.parseInt(fontId));
        if (TextUtils.isEmpty(fontItem.getFontFileLocalPath()) && NetworkUtils.isNetworkAvailable(getContext())) {
            FontManager.getInstance().downloadFont(fontItem);
        }
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_translation, null);
        // Tapping anywhere on the root view outside the editors hides the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        mainContainer = rootView.findViewById(R.id.cl_main);
        scrollAnchor = rootView.findViewById(R.id.scroll_view);
        // Posted early; the post runs after setContentView attaches the layout and it is measured.
        updateMinHeight();
        scrollLayout = rootView.findViewById(R.id.ll_content);
        tipLayout = rootView.findViewById(R.id.ll_tip);
        transEditor = rootView.findViewById(R.id.et_trans);
        clearTransBtn = rootView.findViewById(R.id.iv_clear_trans);
        proHintText = rootView.findViewById(R.id.tv_pro_hint);
        translateButton = rootView.findViewById(R.id.rl_translate);
        translateLabel = rootView.findViewById(R.id.tv_translate);
        translateIcon = rootView.findViewById(R.id.iv_translate);
        sourceEditor = rootView.findViewById(R.id.et_source);
        clearSourceBtn = rootView.findViewById(R.id.iv_clear_source);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        langPickerLayout = rootView.findViewById(R.id.ll_language);
        langNameText = rootView.findViewById(R.id.tv_language);
        // The save button only logs and dismisses; the texts are written back in the dismiss
        // listener.
        rootView.findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("clickSaveCaptionText");
                dismiss();
            }
        });
        clearSourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the source watcher still stores the empty text
                // and re-runs updateItemText.
                sourceEditor.setText("");
            }
        });
        clearTransBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transEditor.setText("");
            }
        });
        sourceEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change, the current text of both editors is stored into the selected
                // item before any recalculation, so the item always matches the screen.
                if (selectedIndex >= 0 && selectedIndex < captionItems.size()) {
                    CaptionItemModel currentItem = captionItems.get(selectedIndex);
                    currentItem.setS(sourceEditor.getText().toString());
                    currentItem.setTs(transEditor.getText().toString());
                    if (!ignoreSourceChange) {
                        CaptionItemModel updatedItem = captionItems.get(selectedIndex);
                        boolean shouldSplit = true;
                        if (captionInfo != null) {
                            // The split flag comes from the source language and defaults to true
                            // when no CaptionInfo is bound; the true argument marks the text
                            // passed to updateItemText as source text.
                            shouldSplit = CountryManager.getInstance().needsCharSplit(captionInfo.getLanguageId());
                        }
                        CaptionHandler.updateItemText(updatedItem, s.toString(), shouldSplit, true, captionInfo.getLanguageId());
                    } else {
                        ignoreSourceChange = false;
                        LogUtils.logVerbose("Highlight", "ignore setTextChange");
                    }
                    // The listener hears about every change, including the programmatic ones
                    // skipped above.
                    if (editCompleteListener != null) {
                        editCompleteListener.update(selectedIndex);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        transEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the source watcher for the translation editor, but splits by the target
                // language and passes false to updateItemText.
                if (captionItems.size() > selectedIndex) {
                    CaptionItemModel currentItem = captionItems.get(selectedIndex);
                    currentItem.setS(sourceEditor.getText().toString());
                    currentItem.setTs(transEditor.getText().toString());
                    if (!ignoreTransChange) {
                        CaptionItemModel updatedItem = captionItems.get(selectedIndex);
                        boolean shouldSplit = CountryManager.getInstance().needsCharSplit(transLangId);
                        CaptionHandler.updateItemText(updatedItem, s.toString(), shouldSplit, false, transLangId);
                    } else {
                        ignoreTransChange = false;
                        LogUtils.logVerbose("Highlight", "ignore trans setTextChange");
                    }
                    if (editCompleteListener != null) {
                        editCompleteListener.update(selectedIndex);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setContentView(rootView);
        // Touching outside the sheet does not dismiss it.
        setCanceledOnTouchOutside(false);
        hideKeyboard();
        ((View) transEditor.getParent()).requestFocus();
        ((View) transEditor.getParent()).requestFocusFromTouch();
        // Every dismissal writes both editor texts into the selected item and calls
        // onEditFinished, then cancels both poll loops, releases the repository and posts event
        // 119.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (captionItems.size() > selectedIndex) {
                    CaptionItemModel currentItem = captionItems.get(selectedIndex);
                    currentItem.setS(sourceEditor.getText().toString());
                    currentItem.setTs(transEditor.getText().toString());
                    if (editCompleteListener != null) {
                        editCompleteListener.onEditFinished(selectedIndex);
                    }
                }
                handler.removeMessages(MSG_FULL_TRANS_POLL);
                handler.removeMessages(MSG_TRANS_POLL);
                translationApi.release();
                EventPoster.getInstance().postEvent(119);
            }
        });
        // Translates only the selected line and needs both a bound CaptionInfo and a chosen target
        // language.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captionInfo != null) {
                    if (transLangId == -1) {
                        ToastHelper.getInstance().showResource(R.string.select_language_first);
                    } else {
                        requestTranslation(transLangId);
                    }
                }
            }
        });
        initShowTypeViews();
        bindLanguageSwitch();
    }

    private void bindLanguageSwitch() {
        langPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagePicker();
            }
        });
    }

    /**
     * Each child's position in the show-type layout is stored as its tag and written as the
     * caption show type, so the child order defines the values; type 2 makes the translation
     * read-only (see isShowTypeEditable).
     */
    private void initShowTypeViews() {
        showTypeLayout = rootView.findViewById(R.id.ll_show_type);
        showTypeTitle = rootView.findViewById(R.id.tv_show_type);
        int childCount = showTypeLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = showTypeLayout.getChildAt(i);
            child.setTag(Integer.valueOf(i));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    captionInfo.setCaptionShowType(tag);
                    // Passing the layout's current visibility leaves it shown or hidden as it is
                    // and only redraws the selected background.
                    updateShowTypeVisibility(showTypeLayout.getVisibility() == View.VISIBLE);
                    EventPoster.getInstance().postEvent(34);
                    EventPoster.getInstance().postIntEvent(69, 1);
                    // Buttons and edit state are refreshed because all of them depend on whether
                    // the new show type is 2.
                    refreshTranslateButton();
                    updateConfirmButton();
                    updateEditEnabled();
                }
            });
        }
    }

    /**
     * Show type 2 is the only value that locks the translation editor, the language picker, the
     * confirm button and, once captions are translated, translate-all.
     */
    private boolean isShowTypeEditable() {
        return captionInfo.getCaptionShowType() != 2;
    }

    /**
     * Requests translation of the whole order from the source language to languageId. On success
     * the returned order id becomes fullTransId, its state is checked at once, and a poll is
     * scheduled 2 s later.
     */
    private void requestFullTranslation(long languageId) {
        translationApi.translateFull(
                captionInfo.getOrderId(),
                captionInfo.getLanguageId(),
                (int) languageId,
                new JsonCallback<FullTransResponse>() {
                    @Override
                    public void onMessage(String message) {
                        super.onMessage(message);
                        ToastHelper.getInstance().showResource(R.string.translate_failed);
                        trackDismissEvent();
                    }

                    @Override
                    public void onSuccess(FullTransResponse result) {
                        fullTransId = result.getOrderId();
                        checkFullTranslateState();
                        // Removing before sending keeps at most one pending full-translation poll
                        // message.
                        handler.removeMessages(MSG_FULL_TRANS_POLL);
                        handler.sendEmptyMessageDelayed(MSG_FULL_TRANS_POLL, 2000);
                    }
                }
        );
    }

    /**
     * Posts event 54, which every failure path and every finished request of both translation
     * flows posts; trackEditStart posts event 53 when a flow starts.
     */
    private void trackDismissEvent() {
        EventPoster.getInstance().postEvent(54);
    }

    /**
     * Order id of the running full translation, written by requestFullTranslation and read by each
     * poll.
     */
    private long fullTransId;

    /**
     * State 1 reschedules the check 2 s later, state 2 loads the result JSON from the returned
     * URL, and any other state or a request failure shows a toast. For example, the states 1, 1, 2
     * cause two re-polls about 4 s apart before the JSON is loaded.
     */
    private void checkFullTranslateState() {
        LogUtils.logVerbose("翻译", "请求>>>>");
        translationApi.checkFullTrans(fullTransId, new JsonCallback<CheckFullTransResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                trackDismissEvent();
                ToastHelper.getInstance().showResource(R.string.translate_failed);
            }

            @Override
            public void onSuccess(CheckFullTransResponse result) {
                LogUtils.logVerbose("翻译", "请求>>>>" + result.getFullTransState());
                if (result.getFullTransState() == 1) {
                    handler.removeMessages(MSG_FULL_TRANS_POLL);
                    handler.sendEmptyMessageDelayed(MSG_FULL_TRANS_POLL, 2000);
                } else if (result.getFullTransState() == 2) {
                    loadTranslationJson(result.getUserJsonRemoteUrl());
                } else {
                    trackDismissEvent();
                    ToastHelper.getInstance().showResource(R.string.translate_failed);
                }
            }
        });
    }

    /**
     * Translates only the selected line, reading its source text from the item, which the source
     * watcher keeps equal to the editor. Empty text returns silently, before event 53 is posted.
     * The request carries a one-element list, and on success the returned key starts the state
     * polling.
     */
    private void requestTranslation(int languageId) {
        final String sourceText = captionItems.get(selectedIndex).getS();
        if (TextUtils.isEmpty(sourceText)) {
            return;
        }
        trackEditStart();
        applyLanguageFont(languageId);
        TransRequest request = new TransRequest();
        request.setOrderId(captionInfo.getOrderId());
        request.setSrcLang(captionInfo.getLanguageId());
        request.setDstLang(languageId);
        List<String> sources = new ArrayList<>();
        pendingTexts.clear();
        sources.add(sourceText);
        request.setSrcs(sources);
        translationApi.translate(request, new JsonCallback<TransResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showResource(R.string.translate_failed);
                trackDismissEvent();
            }

            @Override
            public void onSuccess(TransResponse result) {
                transKey = result.getTransKey();
                requestTranslateState();
            }
        });
    }

    /**
     * State 0 means still pending and reschedules the check 2 s later, state 1 applies the result,
     * and any other state or a request failure shows a toast.
     */
    private void requestTranslateState() {
        LogUtils.logVerbose("翻译", "请求>>>>");
        CheckTransRequest request = new CheckTransRequest();
        request.setTransKey(transKey);
        translationApi.checkTrans(request, new JsonCallback<CheckTransResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                trackDismissEvent();
                ToastHelper.getInstance().showResource(R.string.translate_failed);
            }

            @Override
            public void onSuccess(CheckTransResponse result) {
                LogUtils.logVerbose("翻译", "请求>>>>" + result.getState());
                if (result.getState() == 0) {
                    handler.removeMessages(MSG_TRANS_POLL);
                    handler.sendEmptyMessageDelayed(MSG_TRANS_POLL, 2000);
                } else if (result.getState() == 1) {
                    handler.removeMessages(MSG_TRANS_POLL);
                    LogUtils.logVerbose("翻译", "成功");
                    trackDismissEvent();
                    String[] transTexts = result.getDsts();
                    // Only the first result is read, matching the single source text sent in
                    // requestTranslation.
                    captionItems.get(selectedIndex).setTs(transTexts[0]);
                    CaptionHandler.prepareCaptionLanguages(captionItems.get(selectedIndex), -1, transLangId);
                    // The text is read back after prepareCaptionLanguages, so the editor shows the
                    // item's value after that call.
                    String translatedText = captionItems.get(selectedIndex).getTs();
                    showTipLayout();
                    // The skip flag keeps the watcher from re-running updateItemText on the
                    // prepared item; the watcher still stores the text and notifies the listener.
                    ignoreTransChange = true;
                    transEditor.setText(translatedText);
                    transEditor.setSelection(translatedText.length());
                    EventPoster.getInstance().postIntEvent(69, 1);
                    CaptionEvent event = new CaptionEvent(23);
                    event.setBooleanData(true);
                    event.setMainText(sourceEditor.getText().toString());
                    event.setTransText(translatedText);
                    event.setIndex(selectedIndex);
                    event.setCaptionItemModel(captionItems.get(selectedIndex));
                    EventPoster.getInstance().post(event);
                    // The confirm button shows 5 right away through updateConfirmButton, then
                    // counts down once per second and is enabled again about 5 s later, when the
                    // count reaches 0.
                    modifyCountdown = 5;
                    handler.removeMessages(MSG_MODIFY_COUNTDOWN);
                    handler.sendEmptyMessageDelayed(MSG_MODIFY_COUNTDOWN, 1000);
                    updateConfirmButton();
                } else {
                    trackDismissEvent();
                    ToastHelper.getInstance().showResource(R.string.translate_failed);
                }
            }
        });
    }

    /**
     * A non-zero effect alignment is reset to 0, and if the main alignment is then 2, 5 or 8 its
     * locationX is set to -1. A translation template alignment of 0 becomes 8, and the main
     * alignment is remapped 7 to 1, 8 to 2 and 9 to 3; for example, main 8 with translation 0 ends
     * as main 2 and translation 8.
     */
    private void normalizeTemplateAlignment() {
        if (captionInfo.getTemplateItem().getEffectAlignment() != 0) {
            captionInfo.getTemplateItem().setEffectAlignment(0);
            int alignment = captionInfo.getTemplateItem().getAlignment();
            if (alignment == 2 || alignment == 5 || alignment == 8) {
                captionInfo.getTemplateItem().setLocationX(-1);
            }
        }
        if (captionInfo.getTransTemplateItem().getAlignment() == 0) {
            captionInfo.getTransTemplateItem().setAlignment(8);
            if (captionInfo.getTemplateItem().getAlignment() == 7) {
                captionInfo.getTemplateItem().setAlignment(1);
            } else if (captionInfo.getTemplateItem().getAlignment() == 8) {
                captionInfo.getTemplateItem().setAlignment(2);
            } else if (captionInfo.getTemplateItem().getAlignment() == 9) {
                captionInfo.getTemplateItem().setAlignment(3);
            }
        }
    }

    /**
     * The target language, show type 0, cleared effect config, event 34 and the alignment changes
     * are all applied before the download, so they remain in place if the fetch fails. Polling is
     * stopped here because state 2 is final.
     */
    private void loadTranslationJson(String jsonUrl) {
        captionInfo.setTransLanguageId(transLangId);
        captionInfo.setCaptionShowType(0);
        if (captionInfo.getTransTemplateItem() != null) {
            captionInfo.getTransTemplateItem().setLanguageId(transLangId);
        }
        CaptionEditStore.getInstance().clearEffectConfig();
        BaseEvent languageEvent = new BaseEvent(34);
        languageEvent.setStringData("FromTranslate");
        EventPoster.getInstance().post(languageEvent);
        normalizeTemplateAlignment();
        handler.removeMessages(MSG_FULL_TRANS_POLL);
        JsonUrlUtils.fetchJsonFromUrl(jsonUrl, new JsonUrlUtils.LoadCallback() {
            @Override
            public void onFailure(String errorMessage) {
                trackDismissEvent();
                ToastHelper.getInstance().showResource(R.string.translate_failed);
            }

            @Override
            public void onSuccess(String jsonContent) {
                applyTranslationResult(jsonContent);
                trackDismissEvent();
            }
        });
    }

    /**
     * Posts event 53 at the start of each translation flow.
     */
    private void trackEditStart() {
        EventPoster.getInstance().postEvent(53);
    }

    /**
     * True when any item has a non-empty translation and false for an empty list; this decides
     * whether the dialog is in translated mode, which covers the retranslate label, the tip
     * layout, the show-type row and edit locking.
     */
    private boolean hasTranslatedCaptions() {
        for (CaptionItemModel item : captionItems) {
            if (!TextUtils.isEmpty(item.getTs())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called before the dialog is used. The items and index are set before the setText
     * calls so the watchers write into the right item, and each skip flag is set just before its
     * setText, which keeps the source watcher from reaching updateItemText while captionInfo is
     * still unassigned.
     */
    public void bindCaptions(String sourceText, int selectPos, String transText, CaptionInfo info, List<CaptionItemModel> captions) {
        proUserInfo = null;
        captionItems.clear();
        captionItems.addAll(captions);
        selectedIndex = selectPos;
        ignoreSourceChange = true;
        sourceEditor.setText(sourceText);
        sourceEditor.setSelection(sourceText.length());
        proUserInfo = ProUserManager.getInstance().getProUserInfo();
        ignoreTransChange = true;
        transEditor.setText(transText);
        // Places the cursor at the end of the translation, or at 0 when it is empty.
        if (!TextUtils.isEmpty(transText)) {
            transEditor.setSelection(transText.length());
        } else {
            transEditor.setSelection(0);
        }
        boolean hasTranslated = hasTranslatedCaptions();
        if (hasTranslated) {
            showTipLayout();
        } else {
            hideTipLayout();
        }
        captionInfo = info;
        transLangId = info.getTransLanguageId();
        // When the target language is known but has no local name, the label keeps the text from
        // the previous bind.
        if (transLangId != -1) {
            String langName = null;
            if (CountryManager.getInstance().findLanguage(transLangId) != null) {
                langName = CountryManager.getInstance().findLanguage(transLangId).getLocalName();
            }
            if (!TextUtils.isEmpty(langName)) {
                langNameText.setText(langName);
            }
        } else {
            langNameText.setText(R.string.select_language);
        }
        // Rebuilt on every bind; it stays empty when the source language is unknown or has no
        // repel list.
        repelLanguages = new ArrayList<>();
        if (CountryManager.getInstance().findLanguage(captionInfo.getLanguageId()) != null &&
                CountryManager.getInstance().findLanguage(captionInfo.getLanguageId()).getRepelLanguage() != null) {
            repelLanguages.addAll(CountryManager.getInstance().findLanguage(captionInfo.getLanguageId()).getRepelLanguage());
        }
        updateShowTypeVisibility(hasTranslated);
        refreshTranslateButton();
        updateConfirmButton();
        updateEditEnabled();
        // Runs last so the button is refreshed again once the order is known.
        fetchOrderDetail();
    }

    /**
     * Requests the order only while none is cached, so later binds reuse the first result. A
     * failure is only logged, which leaves orderInfo null, the button disabled, and a retry for
     * the next bind.
     */
    private void fetchOrderDetail() {
        if (orderInfo == null) {
            translationApi.getAppOrder(captionInfo.getOrderId(), new JsonCallback<AppOrderResponse>() {
                @Override
                public void onMessage(String message) {
                    super.onMessage(message);
                    LogUtils.logVerbose("TranslationDialog", "getOrderDetail onRequestFail: " + message);
                }

                @Override
                public void onSuccess(AppOrderResponse result) throws JSONException {
                    orderInfo = result.getOrder();
                    refreshTranslateButton();
                }
            });
        } else {
            refreshTranslateButton();
        }
    }

    /**
     * Has no effect until some caption is translated; after that, show type 2 disables the
     * translation editor and the language picker and any other type enables them.
     */
    private void updateEditEnabled() {
        if (!hasTranslatedCaptions()) {
            return;
        }
        boolean isEditable = isShowTypeEditable();
        transEditor.setEnabled(isEditable);
        langPickerLayout.setEnabled(isEditable);
    }

    /**
     * Rebuilds the translate-all button from scratch on each call: enabled at full alpha first,
     * then styled for translated or untranslated mode, then disabled if pro info or order info is
     * missing or if captions are translated under show type 2. The click listener is recreated
     * each time because it captures the current mode and pro flag.
     */
    private void refreshTranslateButton() {
        translateIcon.setVisibility(View.GONE);
        boolean hasTranslated = hasTranslatedCaptions();
        translateButton.setEnabled(true);
        translateLabel.setAlpha(1.0f);
        translateIcon.setAlpha(1.0f);
        boolean isPro = false;
        if (hasTranslated) {
            translateLabel.setText(getContext().getResources().getString(R.string.retranslate_all));
            translateIcon.setImageResource(R.drawable.ic_translate);
            proHintText.setVisibility(View.GONE);
            translateButton.setBackgroundResource(R.drawable.bg_translate_normal);
            // While the 10-second countdown runs, the label shows the remaining seconds and the
            // button is disabled.
            if (replaceCountdown != 0) {
                translateIcon.setVisibility(View.GONE);
                translateLabel.setText(getContext().getString(R.string.retranslate_all_countdown, String.valueOf(replaceCountdown)));
                disableTranslateButtons();
            } else {
                translateIcon.setVisibility(View.VISIBLE);
            }
            // In translated mode, a user type of 1 routes clicks to the subscription page instead
            // of translating.
            if (proUserInfo != null && proUserInfo.getUserType() == 1) {
                isPro = true;
            }
        } else {
            if (orderInfo == null) {
                translateButton.setBackgroundResource(R.drawable.bg_translate_normal);
            } else {
                translateButton.setBackgroundResource(R.drawable.bg_translate_active);
            }
            translateIcon.setImageResource(R.drawable.ic_translate);
            proHintText.setVisibility(View.VISIBLE);
            translateLabel.setText(getContext().getResources().getString(R.string.translate_all));
            // In untranslated mode the subscription routing needs a loaded order, loaded pro info,
            // ProUserManager reporting not pro, a pay type other than 5 and a user type of 1; the
            // first four alone only show the icon.
            if (orderInfo != null && proUserInfo != null && !ProUserManager.getInstance().isProUser() && orderInfo.getPayType() != 5) {
                translateIcon.setVisibility(View.VISIBLE);
                if (proUserInfo.getUserType() == 1) {
                    isPro = true;
                    translateButton.setBackgroundResource(R.drawable.bg_translate_pro);
                }
            }
        }
        // These checks come after the styling above so they can override the enabled state set at
        // the start.
        if (proUserInfo == null || orderInfo == null) {
            disableTranslateButtons();
        }
        if (!isShowTypeEditable() && hasTranslatedCaptions()) {
            disableTranslateButtons();
        }
        // Copied into a final local so the click listener can capture it; hasTranslated is
        // captured the same way.
        boolean finalIsPro = isPro;
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsPro) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", hasTranslated ? "retranslateAll" : "translationLimit");
                } else {
                    // Clicks are also ignored while the countdown runs, in addition to the
                    // disabled state.
                    if (replaceCountdown == 0) {
                        if (transLangId == -1) {
                            ToastHelper.getInstance().showResource(R.string.select_language_first);
                        } else {
                            checkTranslateRequest();
                        }
                    }
                }
            }
        });
    }

    // Shows a confirmation tip a limited number of times before starting a full translation.
    private void checkTranslateRequest() {
        // Once captions are translated, the first three requests show the retranslate tip and
        // increase a global counter; later requests translate straight away.
        if (hasTranslatedCaptions()) {
            int tipCount = PreferenceStore.getInstance().getIntWithDefault("key_translate_replace_tip_count", 0);
            LogUtils.logVerbose("TranslationDialog", "checkReqTrans: hasTranslated, count=" + tipCount);
            if (tipCount < 3) {
                PreferenceStore.getInstance().putInt("key_translate_replace_tip_count", tipCount + 1);
                showRetranslateDialog(true);
                return;
            }
        } else {
            // Before any translation, the tip is shown once per order and on at most three orders
            // overall. For example, with a per-order count of 0 and a total of 2 the tip is shown
            // and the counts become 1 and 3, so the next order skips it.
            long orderId = captionInfo.getOrderId();
            int totalCount = PreferenceStore.getInstance().getIntWithDefault("key_translate_modify_tip_count", 0);
            int orderCount = PreferenceStore.getInstance().getIntWithDefault("key_translate_modify_tip_per_count" + orderId, 0);
            LogUtils.logVerbose("TranslationDialog", "checkReqTrans: not Translated, count=" + totalCount + ", orderCount=" + orderCount + ", for order=" + orderId);
            if (orderCount < 1 && totalCount < 3) {
                showRetranslateDialog(false);
                // Both counters are saved when the tip opens, not when the user answers, so
                // cancelling still uses up a showing.
                PreferenceStore.getInstance().putInt("key_translate_modify_tip_count", totalCount + 1);
                PreferenceStore.getInstance().putInt("key_translate_modify_tip_per_count" + orderId, orderCount + 1);
                return;
            }
        }
        // Reached only when no tip is shown; otherwise the tip's confirm button starts the batch.
        sendBatchTranslate(transLangId);
    }

    /**
     * Highlights the child whose index equals the current show type; a show type with no matching
     * child leaves every child unselected.
     */
    private void updateShowTypeVisibility(boolean isVisible) {
        if (isVisible) {
            showTypeTitle.setVisibility(View.VISIBLE);
            showTypeLayout.setVisibility(View.VISIBLE);
            int childCount = showTypeLayout.getChildCount();
            int selectedType = captionInfo.getCaptionShowType();
            for (int i = 0; i < childCount; i++) {
                if (i == selectedType) {
                    showTypeLayout.getChildAt(i).setBackgroundResource(R.drawable.bg_show_type_selected);
                } else {
                    showTypeLayout.getChildAt(i).setBackgroundResource(R.drawable.bg_show_type_unselected);
                }
            }
        } else {
            showTypeTitle.setVisibility(View.GONE);
            showTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the downloaded JSON and copies ts and tsSplit into the items by position for the
     * indices both lists share. For example, 10 items and 8 parsed results update items 0 to 7 and
     * leave items 8 and 9 unchanged.
     */
    private void applyTranslationResult(String jsonContent) {
        LogUtils.logVerbose("翻译", "成功");
        List<CaptionItemModel> parsedCaptions = CaptionHandler.parseCaptionResults(jsonContent, "");
        for (int i = 0; i < captionItems.size(); i++) {
            if (i < parsedCaptions.size()) {
                captionItems.get(i).setTs(parsedCaptions.get(i).getTs());
                captionItems.get(i).setTsSplit(parsedCaptions.get(i).getTsSplit());
            }
        }
        parsedCaptions.clear();
        for (int i = 0; i < captionItems.size(); i++) {
            // Uses the target language that loadTranslationJson wrote into captionInfo before the
            // download.
            CaptionHandler.prepareCaptionLanguages(captionItems.get(i), -1, captionInfo.getTransLanguageId());
        }
        String translatedText = captionItems.get(selectedIndex).getTs();
        showTipLayout();
        // The skip flag stops the translation watcher from recalculating the freshly prepared
        // item.
        ignoreTransChange = true;
        transEditor.setText(translatedText);
        transEditor.setSelection(translatedText.length());
        updateShowTypeVisibility(true);
        EventPoster.getInstance().postIntEvent(69, 1);
        CaptionEvent event = new CaptionEvent(23);
        event.setBooleanData(true);
        event.setIndex(selectedIndex);
        event.setMainText(sourceEditor.getText().toString());
        event.setTransText(translatedText);
        event.setCaptionItemModel(captionItems.get(selectedIndex));
        EventPoster.getInstance().post(event);
        EventPoster.getInstance().postEvent(76);
        // Starts the 10-second lock on translate-all; refreshTranslateButton below draws its first
        // value.
        replaceCountdown = 10;
        handler.removeMessages(MSG_TIP_COUNTDOWN);
        handler.sendEmptyMessageDelayed(MSG_TIP_COUNTDOWN, 1000);
        refreshTranslateButton();
        // onTranslationApplied is called only after a full translation, not after a single-line
        // translation.
        if (editCompleteListener != null) {
            editCompleteListener.onTranslationApplied();
        }
    }

    private void showTipLayout() {
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void hideTipLayout() {
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * update is called after every change in either editor, including programmatic ones;
     * onEditFinished is called on each dismissal while the index is within the list;
     * onTranslationApplied is called after a full translation is applied.
     */
    public interface EditCompleteListener {
        void update(int index);

        void onEditFinished(int index);

        void onTranslationApplied();
    }

    /**
     * The countdown label takes priority until modifyCountdown reaches 0, and show type 2 disables
     * the button whatever the count.
     */
    private void updateConfirmButton() {
        if (modifyCountdown == 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getContext().getString(R.string.translate_line));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(getContext().getString(R.string.translate_line_countdown, Integer.toString(modifyCountdown)));
        }
        if (!isShowTypeEditable()) {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Writes all items to a file for the order, then removes the cache entry keyed by the path
     * from clearTempJsonPath on both success and failure; only a true result goes on to the full
     * translation request.
     */
    private void sendBatchTranslate(long languageId) {
        trackEditStart();
        applyLanguageFont(languageId);
        CaptionHandler.exportCaptionsToFile(
                captionItems,
                captionInfo.getOrderId(),
                new JsonCallback<Boolean>() {
                    @Override
                    public void onMessage(String message) {
                        super.onMessage(message);
                        String tempPath = CaptionHandler.clearTempJsonPath(captionInfo.getOrderId());
                        FileContentCache.getInstance().remove(tempPath);
                        trackDismissEvent();
                    }

                    @Override
                    public void onSuccess(Boolean result) throws JSONException {
                        String tempPath = CaptionHandler.clearTempJsonPath(captionInfo.getOrderId());
                        FileContentCache.getInstance().remove(tempPath);
                        if (result) {
                            requestFullTranslation(languageId);
                        } else {
                            trackDismissEvent();
                        }
                    }
                }
        );
    }

    /**
     * Both tip variants share the title and differ in content and button texts; confirming starts
     * the batch with the target language current at click time, while cancelling does nothing.
     */
    private void showRetranslateDialog(boolean isRetranslate) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onSureClick() {
                sendBatchTranslate(transLangId);
            }

            @Override
            public void onCancelClick() {
            }
        });
        String title, content, confirmText, cancelText;
        if (isRetranslate) {
            title = getContext().getString(R.string.translate_tip_title);
            content = getContext().getString(R.string.retranslate_tip_content);
            confirmText = getContext().getString(R.string.retranslate_tip_confirm);
            cancelText = getContext().getString(R.string.retranslate_tip_cancel);
        } else {
            title = getContext().getString(R.string.translate_tip_title);
            content = getContext().getString(R.string.translate_tip_content);
            confirmText = getContext().getString(R.string.translate_tip_confirm);
            cancelText = getContext().getString(R.string.translate_tip_cancel);
        }
        dialog.setTexts(title, content, confirmText, cancelText);
        dialog.show();
    }

    /**
     * Creates the picker once and reuses it, replacing its listener on each opening. A choice
     * equal to the current target, the source language or a repel language is ignored. A new
     * choice is kept only in transLangId until a full translation writes it into captionInfo.
     */
    private void showLanguagePicker() {
        if (languagePicker == null) {
            languagePicker = new LanguageSelectDialog(context);
        }
        languagePicker.setSelectListener(new LanguageSelectDialog.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(int languageId, String languageName) {
                if (captionInfo == null) {
                    return;
                }
                if (languageId == transLangId || languageId == captionInfo.getLanguageId() || repelLanguages.contains(languageId)) {
                    return;
                }
                transLangId = languageId;
                langNameText.setText(languageName);
                refreshTranslateButton();
            }
        });
        languagePicker.populateList(captionInfo.getLanguageId(), false, transLangId);
        languagePicker.selectById(transLangId);
        languagePicker.show();
    }
}

/*
 * Builds the caption editor's bottom bar: a horizontal strip of function buttons, four sub-bars
 * that slide in from below, a handle bar whose RecyclerView shows one set of handle models at a
 * time, and a toolbar that slides in and out. Clicks become EditFunction constants passed to a
 * single ItemClickListener. The open or closed state of each bar is kept in boolean fields, which
 * the open, close and restore methods keep in step with each view's translationY. One-time guide
 * popups are placed from measured sizes and on-screen locations, and each one writes a
 * PreferenceStore key so it is not shown again. The constructor looks up views first, then sizes
 * the strip, binds listeners and sets the free-quota views, in that order.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.edit.EditFunction;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.handle.HandleModel;

import analytics.Analytics;
import app.events.EventPoster;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import handle.HandleAdapter;
import handle.HandleModels;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EditBottomView extends ConstraintLayout {

    public static final String TAG = "EditBottomView";
    
    // UI Components
    public HorizontalScrollView scrollView;
    public LinearLayout barContainer;
    public View subtitleBar;
    public View filterBar;
    public View speakerBar;
    public View effectBar;
    public View captionNavView;
    public View socialPreviewView;
    public View handleBarView;
    public View toolbarView;
    public View backgroundGuideView;
    
    /**
     * Shows currentHandles in a horizontal list. Its layoutManager field is also read by the
     * click-centering scroll and by both guide lookups, which map visible positions back into
     * currentHandles.
     */
    public RecyclerView handleRecycler;
    public RecyclerView subHandleRecycler;
    
    // Data
    public final List<HandleModel> currentHandles = new ArrayList<>();
    /**
     * Starts empty and is replaced in initViews by HandleModels.getTypeSevenModels() before
     * subHandleAdapter is built on it. updateHandleTips later changes tip flags on these same
     * items.
     */
    public List<HandleModel> availableHandles = new ArrayList<>();
    
    // State flags
    public boolean subtitleBarOpen = false;
    /**
     * Each of these four flags is set true by its open method and false by its close method.
     * isAnyBarOpen and restoreBars read only the flags, not the views.
     */
    public boolean speakerBarOpen = false;
    public boolean filterBarOpen = false;
    public boolean effectBarOpen = false;
    /**
     * Set by showHandleBar and cleared by hideHandleBar. While it is false, hideHandleBar returns
     * without animating, so repeated hides do not replay the slide-out.
     */
    public boolean handleBarOpen = false;
    /**
     * Written only by showToolbar and hideToolbar, which always set both flags to the same value.
     */
    public boolean toolbarExpanded = false;
    public boolean toolbarAnimatingIn = false;
    /**
     * When false, the caption-related nav clicks and the three sub-bar openers do nothing beyond
     * centering the item. Close, ratio, trim, speed, extract-audio and volume clicks ignore it.
     */
    public boolean subtitlesHandleEnabled = true;
    
    // Popup
    public PopupWindow socialPreviewPopup = null;
    /**
     * True from the moment the social-preview popup is shown until DismissListener resets it.
     * While it is true, showSocialPreviewGuide does not chain to the new-function guide.
     */
    public boolean socialPreviewGuideShown = false;
    
    // Adapters
    public HandleAdapter handleAdapter;
    public HandleAdapter subHandleAdapter;
    public LinearLayoutManager layoutManager;
    
    // Interface
    public ItemClickListener itemClickListener;
    
    // Caption item
    public CaptionItemModel captionItem;
    /**
     * When true, checkCaptionIconGuide returns before looking up the icon, so the caption-icon
     * guide is never scheduled.
     */
    public boolean hasCaptionInitial;

    /**
     * Single callback through which every button and handle in this view reports its EditFunction
     * constant or handle fun type. A null listener makes the clicks still update local bar state
     * but report nothing.
     */
    public interface ItemClickListener {
        void onFunctionSelected(int functionType);
    }

    public EditBottomView(@NonNull Context context) {
        this(context, null);
    }

    public EditBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. initViews fills the view fields that layoutBarItems and
     * bindClickListeners dereference, so calling either of them first would hit null fields.
     */
    public EditBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        layoutBarItems();
        bindClickListeners();
        updateFreeQuotaVisibility();
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout as children, which is why the
        // findViewById calls below resolve on this view.
        LayoutInflater.from(context).inflate(R.layout.q0, this);

        scrollView = findViewById(R.id.q2);
        barContainer = findViewById(R.id.P4);
        subtitleBar = findViewById(R.id.K);
        filterBar = findViewById(R.id.q);
        speakerBar = findViewById(R.id.Y);
        effectBar = findViewById(R.id.w9);
        captionNavView = findViewById(R.id.C6);
        socialPreviewView = findViewById(R.id.n);
        handleBarView = findViewById(R.id.j2);
        handleRecycler = findViewById(R.id.i2);
        backgroundGuideView = findViewById(R.id.c9);

        // The background guide stays visible until the preference is set. The background click
        // handler in bindClickListeners writes it and hides this view in the same step.
        if (!PreferenceStore.getInstance().getBooleanWithDefault(
                "key_has_click_function_background", false)) {
            backgroundGuideView.setVisibility(View.VISIBLE);
        } else {
            backgroundGuideView.setVisibility(View.GONE);
        }

        // Kept in a field because the handle-click centering and the guide lookups need
        // findFirstVisibleItemPosition, findViewByPosition and scrollToPositionWithOffset on this
        // exact manager.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        handleRecycler.setLayoutManager(layoutManager);
        handleAdapter = new HandleAdapter(R.layout.e, currentHandles);
        handleRecycler.setAdapter(handleAdapter);

        toolbarView = findViewById(R.id.k2);

        subHandleRecycler = findViewById(R.id.l2);
        subHandleRecycler.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Assigned before subHandleAdapter is created, so the adapter and the later
        // updateHandleTips loop work on the same list reference held here.
        availableHandles = HandleModels.getTypeSevenModels();
        subHandleAdapter = new HandleAdapter(R.layout.e, availableHandles);
        subHandleRecycler.setAdapter(subHandleAdapter);
    }

    /**
     * Wires every clickable child once, at construction. Handlers read itemClickListener and
     * subtitlesHandleEnabled at click time, so setting the listener later still takes effect.
     */
    private void bindClickListeners() {
        // The nav items from here follow one pattern. The tapped item is scrolled to the screen
        // center, then its EditFunction is forwarded only if subtitle handling is enabled and a
        // listener is set.
        findViewById(R.id.e).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.e));
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.AI_CAPTIONS);
            }
            Analytics.getInstance().logEvent("clickNavAICaptions");
        });

        findViewById(R.id.s).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.s));
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.NAV_TEXT);
            }
        });

        findViewById(R.id.j9).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.j9));
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.NAV_TEMPLATE);
            }
        });

        findViewById(R.id.z5).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.z5));
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.NAV_FONT);
            }
        });

        // Besides forwarding BACKGROUND, this click permanently retires the background guide. It
        // hides the guide view and stores the preference that initViews checks on the next
        // construction.
        findViewById(R.id.u).setOnClickListener(v -> {
            backgroundGuideView.setVisibility(View.GONE);
            PreferenceStore.getInstance().putBoolean(
                    "key_has_click_function_background", true);
            scrollViewToCenter(findViewById(R.id.u));
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.BACKGROUND);
            }
            Analytics.getInstance().logEvent("click_nav_background");
        });

        // The style, speaker and effect buttons open their sub-bar locally before notifying, and
        // both steps are skipped while subtitle handling is disabled. The centering scroll still
        // runs.
        findViewById(R.id.n).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.n));
            if (subtitlesHandleEnabled) {
                openStyleBar();
                if (itemClickListener != null) {
                    itemClickListener.onFunctionSelected(EditFunction.OPEN_STYLE_BAR);
                }
            }
        });

        findViewById(R.id.P).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.P));
            if (subtitlesHandleEnabled) {
                // Passing true lets openSpeakerBar schedule the caption-icon guide.
                // showCaptionEditMenu opens the same bar with false.
                openSpeakerBar(true);
                if (itemClickListener != null) {
                    itemClickListener.onFunctionSelected(EditFunction.OPEN_SPEAKER_BAR);
                }
            }
        });

        findViewById(R.id.t9).setOnClickListener(v -> {
            scrollViewToCenter(findViewById(R.id.t9));
            if (subtitlesHandleEnabled) {
                openEffectBar();
                if (itemClickListener != null) {
                    itemClickListener.onFunctionSelected(EditFunction.OPEN_EFFECT_BAR);
                }
            }
        });

        // The caption nav handler is delegated to onCaptionNavClicked, which forwards
        // SOCIAL_PREVIEW.
        findViewById(R.id.C6).setOnClickListener(v -> onCaptionNavClicked(v));
        // Each close handler runs its local close and reports the matching CLOSE constant. This
        // happens whether or not subtitle handling is enabled, so a bar can always be closed.
        findViewById(R.id.h2).setOnClickListener(v -> {
            hideHandleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_HANDLE_BAR);
            }
        });
        findViewById(R.id.S).setOnClickListener(v -> {
            closeSpeakerBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_SPEAKER_BAR);
            }
        });
        findViewById(R.id.o).setOnClickListener(v -> {
            closeStyleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_STYLE_BAR);
            }
        });
        findViewById(R.id.I).setOnClickListener(v -> {
            closeSubtitleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_SUBTITLE_BAR);
            }
        });
        findViewById(R.id.u9).setOnClickListener(v -> {
            closeEffectBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_EFFECT_BAR);
            }
        });

        // Ratio, trim, extract audio and speed forward directly, with no centering scroll and no
        // enabled check.
        findViewById(R.id.y9).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.RATIO);
            }
        });

        findViewById(R.id.h0).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.TRIM);
            }
        });
        findViewById(R.id.g0).setOnClickListener(v -> {
            Analytics.getInstance().logEvent("clickExtractAudio");
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.EXTRACT_AUDIO);
            }
        });
        findViewById(R.id.H).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.SPEED);
            }
        });

        // These three forward without centering. The first reports the same AI_CAPTIONS constant
        // as the first nav item.
        findViewById(R.id.R).setOnClickListener(v -> {
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.AI_CAPTIONS);
            }
        });
        findViewById(R.id.i).setOnClickListener(v -> {
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CAPTION_TRANSLATE);
            }
        });
        findViewById(R.id.Q).setOnClickListener(v -> {
            if (subtitlesHandleEnabled && itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CAPTION_SEARCH);
            }
        });
        findViewById(R.id.J6).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.VOLUME);
            }
        });

        // A handle tap scrolls the list so the tapped item lands near the screen middle, then
        // forwards that handle's fun type rather than its position.
        handleAdapter.setOnItemClickListener((adapter, view, position) -> {
            View firstChild = layoutManager.getChildAt(0);
            if (layoutManager != null && firstChild != null) {
                // The width of the list's first attached child stands in for the item width. With
                // a 1080 px screen and a 200 px child, offset = (1080 - 200) / 2 = 440, so the
                // item starts 440 px from the list's left edge.
                int offset = (DensityUtils.getScreenWidth(getContext()) - firstChild.getWidth()) / 2;
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(currentHandles.get(position).getFunType());
            }
        });

        // Sub-handle taps only forward the model's fun type. There is no centering scroll, and
        // there is no enabled check.
        subHandleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(
                        availableHandles.get(position).getFunType());
            }
        });

        // Every horizontal scroll of the nav strip checks whether its end is in view, which can
        // post the social-preview guide.
        scrollView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onHandleScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // Guides are checked only once scrolling settles, so item positions read by
        // findViewByPosition are final.
        handleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At most one guide is shown per idle event. A shown word-effect guide makes
                    // this return before the AI speaker check.
                    if (showWordEffectGuideIfNeeded()) {
                        return;
                    }
                    checkAiSpeakerGuide();
                }
            }
        });
    }

    /**
     * The target argument is not used. The method centers the view with the same id as
     * captionNavView and forwards SOCIAL_PREVIEW under the same enabled and listener checks as the
     * other nav items.
     */
    private void onCaptionNavClicked(View target) {
        scrollViewToCenter(findViewById(R.id.C6));
        if (subtitlesHandleEnabled && itemClickListener != null) {
            itemClickListener.onFunctionSelected(EditFunction.SOCIAL_PREVIEW);
        }
    }

    /**
     * Reads this.scrollView, not the view parameter, and treats its first child as the whole
     * scrolled content.
     */
    public final void onHandleScrolled(View scrollView, int scrollX, int scrollY,
                                  int oldScrollX, int oldScrollY) {
        View child = this.scrollView.getChildAt(0);
        // Math.abs covers negative scrollX values. The extra 30 dp lets the check fire slightly
        // before the true end. Example at 3x density: scrollX 900 and width 1080 give 900 + 1080 +
        // 90 = 2070, which reaches content ending at 2000.
        int viewEnd = Math.abs(scrollX) + this.scrollView.getWidth() + DensityUtils.dp2px(30);
        float contentEnd = child.getX() + child.getWidth();
        if (viewEnd >= contentEnd) {
            // Can fire on every scroll step near the end. Repeated showings are stopped only by
            // the preference check inside showSocialPreviewGuide.
            checkSocialPreviewGuide();
        }
    }

    /**
     * Scrolls so the view's middle sits at the screen's horizontal center, taking the view's left
     * within its parent as its content position.
     */
    public final void scrollViewToCenter(View view) {
        int viewLeft = view.getLeft();
        int screenCenterX = DensityUtils.getScreenWidth(getContext()) / 2;
        // Example: left 600, width 200, screen 1080. Then 600 - 540 + 100 = 160, and after
        // scrolling by 160 the view's middle at 700 appears at 540.
        int viewCenterX = viewLeft - screenCenterX + view.getWidth() / 2;
        scrollView.scrollTo(viewCenterX, 0);
    }

    /**
     * Gives every child of the strip the same fixed pixel width derived from the screen width
     * rather than from the strip's own measured width.
     */
    public final void layoutBarItems() {
        float weight = 4.5f;
        // Fits four and a half items across the screen width
        float itemWidth = DensityUtils.getScreenWidth(getContext()) / weight - DensityUtils.dp2px(2);

        for (int i = 0; i < barContainer.getChildCount(); i++) {
            View child = barContainer.getChildAt(i);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) child.getLayoutParams();
            params.width = (int) itemWidth;
            // Clearing the weight stops LinearLayout from spreading leftover space across the
            // children, which would override the fixed width set above.
            params.weight = 0.0f;
            child.setLayoutParams(params);
        }
    }

    /**
     * Fewer than five handles get no padding. Five or more get 40 dp of padding on the end side,
     * which is the left edge in right-to-left layout and the right edge otherwise.
     */
    public final void updateHandlePadding() {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (currentHandles.size() < 5) {
            handleRecycler.setPadding(0, 0, 0, 0);
        } else if (isRtl) {
            handleRecycler.setPadding(DensityUtils.dp2px(40), 0, 0, 0);
        } else {
            handleRecycler.setPadding(0, 0, DensityUtils.dp2px(40), 0);
        }
    }

    /**
     * Returns the horizontal center, in the list's coordinates, of a visible WORD_EFFECT handle,
     * or -1. It also returns -1 when the speaker bar is closed or the guide preference is already
     * set.
     */
    private int getShowWordEffectUserGuideLeft() {
        if (!speakerBarOpen) {
            return -1;
        }
        if (PreferenceStore.getInstance().getBoolean(
                "key_has_shown_user_guide_word_effect")) {
            return -1;
        }
        // Only attached, visible positions are scanned. A word-effect handle scrolled off-screen
        // yields -1 until a later idle event brings it into view.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            if (currentHandles.get(i).getFunType() == EditFunction.WORD_EFFECT) {
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    int centerX = (child.getLeft() + child.getRight()) / 2;
                    // The center must clear 48 dp from both screen edges. At 3x density on a 1080
                    // px screen that is strictly between 144 and 936, so the arrowed popup never
                    // points at an item cut off at an edge.
                    if (centerX > DensityUtils.dp2px(48)
                            && centerX < DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(48)) {
                        return (child.getLeft() + child.getRight()) / 2;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as the word-effect lookup, but for AI_SPEAKER handles. It adds the condition that
     * CaptionEditStore has at least one speaker, and uses its own preference key.
     */
    private int getShowAiSpeakerUserGuideLeft() {
        if (!speakerBarOpen) {
            return -1;
        }
        if (CaptionEditStore.getInstance().getSpeakers().isEmpty()) {
            return -1;
        }
        if (PreferenceStore.getInstance().getBoolean(
                "key_has_shown_user_guide_ai_speaker")) {
            return -1;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            if (currentHandles.get(i).getFunType() == EditFunction.AI_SPEAKER) {
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    int centerX = (child.getLeft() + child.getRight()) / 2;
                    if (centerX > DensityUtils.dp2px(48)
                            && centerX < DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(48)) {
                        return (child.getLeft() + child.getRight()) / 2;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * With no caption info the answer is false. Otherwise it is true for show type 2, or for show
     * type 0 when the translation language id is -1. loadHandleSet3 drops the word-effect handle
     * when this is false.
     */
    public boolean isCaptionTypeSupported() {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return false;
        }
        return captionInfo.getCaptionShowType() == 2
                || (captionInfo.getCaptionShowType() == 0
                    && captionInfo.getTransLanguageId() == -1);
    }

    /**
     * Shows a one-time tooltip above the anchor, centered on it, for three seconds. It is skipped
     * when the anchor is not visible or the preference says it was shown.
     */
    public final void showCaptionIconGuidePopup(View anchor) {
        if (anchor.getVisibility() != View.VISIBLE) {
            return;
        }
        if (PreferenceStore.getInstance().getBoolean(
                "key_has_shown_user_guide_ai_subtitle")) {
            LogUtils.logVerbose("EditBottomView", "checkShowUserGuideAISubtitles: has shown");
            return;
        }
        // The key is written before inflating. An exception below is swallowed, so a failed
        // attempt still counts as shown and is never retried.
        PreferenceStore.getInstance().putBoolean(
                "key_has_shown_user_guide_ai_subtitle", true);
        try {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.v, null);
            // Measuring with UNSPECIFIED gives the content's natural size before the popup exists.
            // The offsets below need that size to place the popup above and centered on the
            // anchor.
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            PopupWindow popup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            // A transparent background drawable together with outside-touchable lets a touch
            // outside the popup dismiss it while drawing no frame of its own.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            LogUtils.logVerbose("EditBottomView",
                    String.format(Locale.ENGLISH, "captionIcon locate at %d-%d, size %dx%d",
                            location[0], location[1], anchor.getWidth(), anchor.getHeight()));
            LogUtils.logVerbose("EditBottomView",
                    String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                            contentView.getMeasuredWidth(), contentView.getMeasuredHeight()));
            // Places the popup's bottom 12 dp below the anchor's top, so the tooltip overlaps the
            // anchor slightly instead of floating above it.
            int yOffset = location[1]
                    - contentView.getMeasuredHeight()
                    + DensityUtils.dp2px(12);
            // Centers over the anchor. For an anchor at x 300 that is 100 wide and a popup 400
            // wide: 300 - (400 - 100) / 2 = 150, so both midpoints fall at 350.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] - (contentView.getMeasuredWidth() - anchor.getWidth()) / 2,
                    yOffset);
            // Dismisses after three seconds if the user has not already closed it. dismissPopup
            // checks isShowing, so an earlier dismissal is harmless.
            anchor.postDelayed(() -> dismissPopup(popup), 3000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses only a popup that is still showing. It is the target of the delayed auto-dismiss
     * timers.
     */
    public static void dismissPopup(PopupWindow popup) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * One-time tooltip anchored to socialPreviewView with the same timing and vertical placement
     * as the caption-icon guide. It is reached only through checkNewFunGuide, after the
     * social-preview guide has already been shown.
     */
    public final void showNewFunPopup() {
        if (PreferenceStore.getInstance().getBoolean(
                "key_has_shown_user_guide_new_fun")) {
            LogUtils.logVerbose("EditBottomView", "checkShowUserGuideSocialPreview: has shown");
            return;
        }
        // Written before any view work, so an exception below still marks the guide as shown.
        PreferenceStore.getInstance().putBoolean(
                "key_has_shown_user_guide_new_fun", true);
        try {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.t, null);
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            PopupWindow popup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            int[] location = new int[2];
            socialPreviewView.getLocationOnScreen(location);
            LogUtils.logVerbose("EditBottomView",
                    String.format(Locale.ENGLISH, "captionIcon locate at %d-%d, size %dx%d",
                            location[0], location[1],
                            socialPreviewView.getWidth(), socialPreviewView.getHeight()));
            LogUtils.logVerbose("EditBottomView",
                    String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                            contentView.getMeasuredWidth(), contentView.getMeasuredHeight()));
            // In right-to-left layout the x offset adds half the summed widths instead of
            // subtracting half the difference. For an anchor at 300 that is 100 wide and a popup
            // 400 wide, x is 550 rather than the 150 used otherwise.
            if (getResources().getConfiguration().getLayoutDirection()
                    == View.LAYOUT_DIRECTION_RTL) {
                int xOffset = location[0]
                        + (contentView.getMeasuredWidth() + socialPreviewView.getWidth()) / 2;
                int yOffset = location[1]
                        - contentView.getMeasuredHeight()
                        + DensityUtils.dp2px(12);
                popup.showAtLocation(socialPreviewView, Gravity.NO_GRAVITY, xOffset, yOffset);
            } else {
                int xOffset = location[0]
                        - (contentView.getMeasuredWidth() - socialPreviewView.getWidth()) / 2;
                int yOffset = location[1]
                        - contentView.getMeasuredHeight()
                        + DensityUtils.dp2px(12);
                popup.showAtLocation(socialPreviewView, Gravity.NO_GRAVITY, xOffset, yOffset);
            }
            // The three-second timer is posted on socialPreviewView, which the next
            // checkNewFunGuide also checks for null before posting.
            socialPreviewView.postDelayed(() -> dismissPopup(popup), 3000L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Target of the three-second timer posted when the social-preview popup is shown. It dismisses
     * socialPreviewPopup only if it is still up, which in turn runs DismissListener.
     */
    public final void dismissSocialPreviewPopup() {
        if (socialPreviewPopup.isShowing()) {
            socialPreviewPopup.dismiss();
        }
    }

    /**
     * Shows the one-time social-preview guide above captionNavView. Once that guide has been shown
     * in an earlier call, each later call instead chains to the new-function guide, unless the
     * social-preview popup is still up.
     */
    public final void showSocialPreviewGuide() {
        if (PreferenceStore.getInstance().getBoolean(
                "key_has_shown_user_guide_social_preview")) {
            LogUtils.logVerbose("EditBottomView", "checkShowUserGuideSocialPreview: has shown");
            // This is the only path to checkNewFunGuide, so the new-function guide needs the
            // social-preview preference to be set first.
            if (!socialPreviewGuideShown) {
                checkNewFunGuide();
            }
            return;
        }
        // Set before the popup is built. A failure in the try blocks below still counts as shown.
        PreferenceStore.getInstance().putBoolean(
                "key_has_shown_user_guide_social_preview", true);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.w, null);
        try {
            // Each tip joins two string resources with a line break. Any failure here is swallowed
            // and leaves the popup's own text in place.
            TextView tip1 = contentView.findViewById(R.id.B5);
            tip1.setText(getResources().getText(R.string.Z6)
                    + "\n" + getResources().getText(R.string.a7));
            TextView tip2 = contentView.findViewById(R.id.x6);
            tip2.setText(getResources().getText(R.string.Mj)
                    + "\n" + getResources().getText(R.string.Nj));
        } catch (Exception ignored) {
        }
        try {
            // The popup is built and shown only while the field is null. A later call reuses the
            // existing instance and skips showing, but still attaches a fresh dismiss listener
            // below.
            if (socialPreviewPopup == null) {
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                contentView.measure(widthSpec, heightSpec);
                socialPreviewPopup = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                socialPreviewPopup.setFocusable(true);
                socialPreviewPopup.setBackgroundDrawable(new ColorDrawable(0));
                socialPreviewPopup.setOutsideTouchable(true);
                socialPreviewPopup.setTouchable(true);
                int[] location = new int[2];
                captionNavView.getLocationOnScreen(location);
                LogUtils.logVerbose("EditBottomView",
                        String.format(Locale.ENGLISH, "captionIcon locate at %d-%d, size %dx%d",
                                location[0], location[1],
                                captionNavView.getWidth(), captionNavView.getHeight()));
                LogUtils.logVerbose("EditBottomView",
                        String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                                contentView.getMeasuredWidth(), contentView.getMeasuredHeight()));
                if (getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL) {
                    int xOffset = location[0]
                            + (contentView.getMeasuredWidth() + captionNavView.getWidth()) / 2;
                    int yOffset = location[1]
                            - contentView.getMeasuredHeight()
                            + DensityUtils.dp2px(12);
                    socialPreviewPopup.showAtLocation(captionNavView,
                            Gravity.NO_GRAVITY, xOffset, yOffset);
                } else {
                    int xOffset = location[0]
                            - (contentView.getMeasuredWidth() - captionNavView.getWidth()) / 2;
                    int yOffset = location[1]
                            - contentView.getMeasuredHeight()
                            + DensityUtils.dp2px(12);
                    socialPreviewPopup.showAtLocation(captionNavView,
                            Gravity.NO_GRAVITY, xOffset, yOffset);
                }
                // Auto-dismiss after three seconds goes through dismissSocialPreviewPopup, which
                // closes the shared field instance rather than a local popup.
                captionNavView.postDelayed(() -> dismissSocialPreviewPopup(), 3000L);
                // Set only after showAtLocation succeeds. If an exception occurs first, the flag
                // stays false.
                socialPreviewGuideShown = true;
            }
            // Registered after the popup is shown. The DismissListener clears
            // socialPreviewGuideShown on either auto or outside-touch dismissal.
            socialPreviewPopup.setOnDismissListener(new DismissListener(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * Static setter that DismissListener uses. It returns the value written.
     */
    public static boolean setSocialPreviewGuideShown(EditBottomView view, boolean shown) {
        view.socialPreviewGuideShown = shown;
        return shown;
    }

    /**
     * Shows the one-time word-effect tooltip above the handle list with its arrow pointing at
     * centerX, which is given in the list's coordinates.
     */
    public final void showWordEffectPopup(int centerX) {
        int popupX;
        int arrowLeftMargin;
        // The arrow margin always equals centerX - popupX, so the arrow lands on centerX while the
        // box stays on screen. At 3x density on a 1080 px screen (124 dp = 372, 250 dp = 750):
        // centerX 200 gives x 0 and margin 200; 900 gives x 330 and margin 570; 500 gives x 128
        // and margin 372.
        if (centerX < DensityUtils.dp2px(124)) {
            arrowLeftMargin = centerX;
            popupX = 0;
        } else if (centerX > DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(124)) {
            arrowLeftMargin = DensityUtils.dp2px(250) + centerX
                    - DensityUtils.getScreenWidth(getContext());
            popupX = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(250);
        } else {
            arrowLeftMargin = DensityUtils.dp2px(124);
            popupX = centerX - DensityUtils.dp2px(124);
        }
        try {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.a0, null);
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            // The arrow's left margin is set after measuring. The popup's own width is not
            // remeasured, and placement relies on the fixed 250 dp span used above.
            View arrow = contentView.findViewById(R.id.g9);
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) arrow.getLayoutParams();
            arrowParams.leftMargin = arrowLeftMargin;
            arrow.setLayoutParams(arrowParams);
            PopupWindow popup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            // Unlike the other guides there is no timer. This popup closes on a tap on its content
            // or a touch outside it.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });
            int[] location = new int[2];
            handleRecycler.getLocationOnScreen(location);
            // Places the popup's bottom 12 dp below the top of the handle list, overlapping it.
            int yOffset = location[1]
                    - contentView.getMeasuredHeight()
                    + DensityUtils.dp2px(12);
            popup.showAtLocation(handleRecycler, Gravity.NO_GRAVITY, popupX, yOffset);
        } catch (Exception ignored) {
        }
        // Written after the try block, so the guide is marked as shown even if inflating or
        // showing failed.
        PreferenceStore.getInstance().putBoolean(
                "key_has_shown_user_guide_word_effect", true);
    }

    /**
     * Same placement and dismissal rules as showWordEffectPopup, using its own layout and
     * preference key.
     */
    public final void showAiSpeakerPopup(int centerX) {
        int popupX;
        int arrowLeftMargin;
        if (centerX < DensityUtils.dp2px(124)) {
            arrowLeftMargin = centerX;
            popupX = 0;
        } else if (centerX > DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(124)) {
            arrowLeftMargin = DensityUtils.dp2px(250) + centerX
                    - DensityUtils.getScreenWidth(getContext());
            popupX = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(250);
        } else {
            arrowLeftMargin = DensityUtils.dp2px(124);
            popupX = centerX - DensityUtils.dp2px(124);
        }
        try {
            View contentView = LayoutInflater.from(getContext())
                    .inflate(R.layout.s, null);
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            View arrow = contentView.findViewById(R.id.g9);
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) arrow.getLayoutParams();
            arrowParams.leftMargin = arrowLeftMargin;
            arrow.setLayoutParams(arrowParams);
            PopupWindow popup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            });
            int[] location = new int[2];
            handleRecycler.getLocationOnScreen(location);
            int yOffset = location[1]
                    - contentView.getMeasuredHeight()
                    + DensityUtils.dp2px(12);
            popup.showAtLocation(handleRecycler, Gravity.NO_GRAVITY, popupX, yOffset);
        } catch (Exception ignored) {
        }
        // Marks the AI speaker guide as shown whether or not the popup appeared.
        PreferenceStore.getInstance().putBoolean(
                "key_has_shown_user_guide_ai_speaker", true);
    }

    // --- Public API ---

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItem = captionItemModel;
    }

    public void setHasCaptionInitial(boolean hasCaptionInitial) {
        this.hasCaptionInitial = hasCaptionInitial;
    }

    /**
     * Returns early when the state is unchanged. Otherwise it dims or restores a fixed set of
     * icons and labels. The gated click handlers still receive taps but stop forwarding them.
     */
    public void setSubtitlesHandleEnable(boolean enable) {
        if (enable == subtitlesHandleEnabled) {
            return;
        }
        subtitlesHandleEnabled = enable;
        // Dimmed controls use 0.3 alpha, and enabled ones use full opacity.
        float alpha = enable ? 1.0f : 0.3f;
        findViewById(R.id.H3).setAlpha(alpha);
        findViewById(R.id.A3).setAlpha(alpha);
        findViewById(R.id.l4).setAlpha(alpha);
        findViewById(R.id.C3).setAlpha(alpha);
        findViewById(R.id.m4).setAlpha(alpha);
        findViewById(R.id.J3).setAlpha(alpha);
        findViewById(R.id.B3).setAlpha(alpha);
        findViewById(R.id.I3).setAlpha(alpha);
        findViewById(R.id.D3).setAlpha(alpha);
        findViewById(R.id.b4).setAlpha(alpha);
        findViewById(R.id.h4).setAlpha(alpha);
        ((TextView) findViewById(R.id.k8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.b8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.L8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.e8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.N8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.m8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.d8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.l8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.f8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.E8)).setAlpha(alpha);
        ((TextView) findViewById(R.id.H8)).setAlpha(alpha);
    }

    /**
     * Sets the second tip flag on the sub-handles for line break, super size and highlight from
     * the three arguments. Other models are untouched. An empty or null list returns before the
     * refresh.
     */
    public void updateHandleTips(boolean isBreak, boolean isSuperSize,
                                 boolean isHighlight) {
        if (availableHandles == null || availableHandles.isEmpty()) {
            return;
        }
        for (int i = 0; i < availableHandles.size(); i++) {
            HandleModel model = availableHandles.get(i);
            int funType = model.getFunType();
            if (funType == EditFunction.LINE_BREAK) {
                model.setShowTip2(isBreak);
            } else if (funType == EditFunction.SUPER_SIZE) {
                model.setShowTip2(isSuperSize);
            } else if (funType == EditFunction.HIGHLIGHT) {
                model.setShowTip2(isHighlight);
            }
        }
        // Rebinds the whole sub-handle list, because the loop does not track which items changed.
        subHandleAdapter.notifyDataSetChanged();
    }

    public void refreshHandles() {
        handleAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the handle list only when its first item is not already a type-2 model. The first
     * element's type identifies the whole set. The list is changed in place with clear and addAll.
     */
    public void showHandleSet2() {
        if (currentHandles.isEmpty() || currentHandles.get(0).getType() != 2) {
            currentHandles.clear();
            currentHandles.addAll(HandleModels.getModelsByType(2));
            updateHandlePadding();
            handleAdapter.notifyDataSetChanged();
        }
        // Runs even when nothing was reloaded. showHandleBar has no open-state guard, so the 300
        // ms slide-in replays from 65 dp below.
        showHandleBar();
    }

    public void showHandleSet4() {
        if (currentHandles.isEmpty() || currentHandles.get(0).getType() != 4) {
            currentHandles.clear();
            currentHandles.addAll(HandleModels.getModelsByType(4));
            updateHandlePadding();
            handleAdapter.notifyDataSetChanged();
        }
        showHandleBar();
    }

    public void showHandleSet6() {
        if (currentHandles.isEmpty() || currentHandles.get(0).getType() != 6) {
            currentHandles.clear();
            currentHandles.addAll(HandleModels.getModelsByType(6));
            updateHandlePadding();
            handleAdapter.notifyDataSetChanged();
        }
        showHandleBar();
    }

    /**
     * Picks set 1 when isNormal, otherwise set 5, reloading only if the first handle's type
     * differs from the chosen set.
     */
    public void showHandleSet1Or5(boolean isNormal) {
        if (isNormal) {
            if (currentHandles.isEmpty() || currentHandles.get(0).getType() != 1) {
                currentHandles.clear();
                currentHandles.addAll(HandleModels.getModelsByType(1));
            }
        } else if (currentHandles.isEmpty() || currentHandles.get(0).getType() != 5) {
            currentHandles.clear();
            currentHandles.addAll(HandleModels.getModelsByType(5));
        }
        // Unlike the other set methods, padding and the adapter refresh run even when the list was
        // kept.
        updateHandlePadding();
        handleAdapter.notifyDataSetChanged();
        showHandleBar();
    }

    /**
     * Loads set 3, then opens the speaker bar without the caption-icon guide, then shows the
     * handle bar.
     */
    public void showCaptionEditMenu() {
        loadHandleSet3();
        openSpeakerBar(false);
        // Must follow openSpeakerBar. Opening that bar hides the handle bar, so showing it first
        // would leave it hidden.
        showHandleBar();
        Analytics.getInstance().logEvent("showCaptionEditMenu");
        Analytics.getInstance().logEvent("showNavEmojis");
    }

    /**
     * Closes each bar whose flag is set and reports the matching CLOSE constant for each one. The
     * order is subtitle, speaker, style, effect.
     */
    public void restoreBars() {
        if (subtitleBarOpen) {
            closeSubtitleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_SUBTITLE_BAR);
            }
        }
        if (speakerBarOpen) {
            closeSpeakerBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_SPEAKER_BAR);
            }
        }
        if (filterBarOpen) {
            closeStyleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_STYLE_BAR);
            }
        }
        if (effectBarOpen) {
            closeEffectBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.CLOSE_EFFECT_BAR);
            }
        }
        if (subtitleBarOpen) {
            closeSubtitleBar();
            if (itemClickListener != null) {
                itemClickListener.onFunctionSelected(EditFunction.SUBTITLE_BAR_RESET);
            }
        }
    }

    /**
     * Resetting the handle bar simply hides it. currentHandles is left as it is.
     */
    public void resetHandleBar() {
        hideHandleBar();
    }

    /**
     * Hides the bar only when the given set type is the one fully on screen, as isHandleTypeShown
     * decides.
     */
    public void hideHandleBarIfType(int type) {
        if (isHandleTypeShown(type)) {
            hideHandleBar();
        }
    }

    /** A clip shows set 1, or set 5 for a theme clip; either one is hidden. */
    public void hideClipHandle() {
        hideHandleBarIfType(1);
        hideHandleBarIfType(5);
    }

    /**
     * Routes to showHandleBar or hideHandleBar. Showing replays the slide-in even when the bar is
     * already open.
     */
    public void setHandleVisible(boolean visible) {
        if (visible) {
            showHandleBar();
        } else {
            hideHandleBar();
        }
    }

    /**
     * The timeline's add-caption area: the text input opens for a new caption (event 120 in caption
     * mode, as the text track's add opens it in text mode); its Done posts the typed line (121).
     */
    public void onTextClick() {
        BaseEvent event = new BaseEvent(120);
        event.setBooleanData(true);
        EventPoster.getInstance().post(event);
    }

    /**
     * Slides the toolbar up from 65 dp below over 300 ms. Both flags are set before the animation
     * starts, so they read true during it.
     */
    public void showToolbar() {
        toolbarExpanded = true;
        toolbarAnimatingIn = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarView,
                "translationY", DensityUtils.dp2px(65), 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Reverses showToolbar, clearing both flags at once and sliding the toolbar 65 dp down over
     * 300 ms.
     */
    public void hideToolbar() {
        toolbarExpanded = false;
        toolbarAnimatingIn = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbarView,
                "translationY", 0.0f, DensityUtils.dp2px(65));
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Reflects the last show or hide call, not whether the animation has finished.
     */
    public boolean isToolbarExpanded() {
        return toolbarExpanded;
    }

    /**
     * Since both toolbar flags always change together, this returns the same value as
     * isToolbarExpanded.
     */
    public boolean isToolbarAnimatingIn() {
        return toolbarAnimatingIn;
    }

    /**
     * Reads the four sub-bar flags only. The handle bar and the toolbar are not counted.
     */
    public boolean isAnyBarOpen() {
        return effectBarOpen || filterBarOpen || speakerBarOpen || subtitleBarOpen;
    }

    public boolean isHandleBarShown() {
        return handleBarOpen;
    }

    /**
     * Opening a sub-bar hides the handle bar and removes the button strip from layout, so the
     * sub-bar replaces the strip.
     */
    public void openSubtitleBar() {
        subtitleBarOpen = true;
        hideHandleBar();
        barContainer.setVisibility(View.GONE);
        // A translationY of 0 means the bar is already in place. The zero-duration animator then
        // moves it from 65 dp to 0 at once.
        if (subtitleBar.getTranslationY() != 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(subtitleBar,
                    "translationY", DensityUtils.dp2px(65), 0.0f);
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Restores the strip's visibility, and moves the bar back down 65 dp only if it is currently
     * at 0.
     */
    public void closeSubtitleBar() {
        subtitleBarOpen = false;
        barContainer.setVisibility(View.VISIBLE);
        if (subtitleBar.getTranslationY() == 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(subtitleBar,
                    "translationY", 0.0f, DensityUtils.dp2px(65));
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Same open sequence as the subtitle bar, applied to filterBar and tracked by filterBarOpen.
     */
    public void openStyleBar() {
        filterBarOpen = true;
        hideHandleBar();
        barContainer.setVisibility(View.GONE);
        if (filterBar.getTranslationY() != 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(filterBar,
                    "translationY", DensityUtils.dp2px(65), 0.0f);
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Clears filterBarOpen, restores the strip, and moves filterBar back down by 65 dp.
     */
    public void closeStyleBar() {
        filterBarOpen = false;
        barContainer.setVisibility(View.VISIBLE);
        if (filterBar.getTranslationY() == 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(filterBar,
                    "translationY", 0.0f, DensityUtils.dp2px(65));
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Guarded by speakerBarOpen, so a repeat call neither hides the handle bar again nor schedules
     * another guide.
     */
    public void openSpeakerBar(boolean showGuide) {
        if (!speakerBarOpen) {
            speakerBarOpen = true;
            hideHandleBar();
            barContainer.setVisibility(View.GONE);
            if (speakerBar.getTranslationY() != 0.0f) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(speakerBar,
                        "translationY", DensityUtils.dp2px(65), 0.0f);
                animator.setDuration(0L);
                animator.start();
                // The caption-icon guide is posted only when the bar was actually moved into
                // place. Posting defers it until after this frame, so the icon has its final
                // on-screen position.
                if (showGuide) {
                    speakerBar.post(() -> checkCaptionIconGuide());
                }
            }
        }
    }

    /**
     * Clears speakerBarOpen, which also makes both guide lookups return -1, restores the strip,
     * and moves the bar down.
     */
    public void closeSpeakerBar() {
        speakerBarOpen = false;
        barContainer.setVisibility(View.VISIBLE);
        if (speakerBar.getTranslationY() == 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(speakerBar,
                    "translationY", 0.0f, DensityUtils.dp2px(65));
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Same open sequence as the other sub-bars, applied to effectBar.
     */
    public void openEffectBar() {
        effectBarOpen = true;
        hideHandleBar();
        barContainer.setVisibility(View.GONE);
        if (effectBar.getTranslationY() != 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(effectBar,
                    "translationY", DensityUtils.dp2px(65), 0.0f);
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Clears effectBarOpen, restores the strip, and moves effectBar back down by 65 dp.
     */
    public void closeEffectBar() {
        effectBarOpen = false;
        barContainer.setVisibility(View.VISIBLE);
        if (effectBar.getTranslationY() == 0.0f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(effectBar,
                    "translationY", 0.0f, DensityUtils.dp2px(65));
            animator.setDuration(0L);
            animator.start();
        }
    }

    /**
     * Shows the AI speaker guide when the lookup returns a center and the speaker list is not
     * empty.
     */
    public void checkAiSpeakerGuide() {
        int centerX = getShowAiSpeakerUserGuideLeft();
        List<SpeakerItemModel> speakers = CaptionEditStore.getInstance().getSpeakers();
        if (centerX != -1 && !speakers.isEmpty()) {
            showAiSpeakerPopup(centerX);
        }
    }

    /**
     * Posts the new-function popup so it is measured against laid-out views. It logs instead when
     * the anchor field is null.
     */
    public void checkNewFunGuide() {
        if (socialPreviewView != null) {
            socialPreviewView.post(() -> showNewFunPopup());
        } else {
            LogUtils.logDebug("EditBottomView", "failed to find socialPreview icon");
        }
    }

    /**
     * Posted so captionNavView has its final location when the popup is placed. This can be queued
     * once per scroll event at the strip's end.
     */
    public void checkSocialPreviewGuide() {
        if (captionNavView != null) {
            captionNavView.post(() -> showSocialPreviewGuide());
        } else {
            LogUtils.logDebug("EditBottomView", "failed to find socialPreview icon");
        }
    }

    /**
     * Schedules the caption-icon guide against an icon found inside the speaker bar. It is skipped
     * when hasCaptionInitial is true, and only logs when the icon is missing.
     */
    public final void checkCaptionIconGuide() {
        if (hasCaptionInitial) {
            LogUtils.logVerbose("EditBottomView", "checkShowUserGuideAISubtitles: history order, pass");
            return;
        }
        View speakerIcon = speakerBar.findViewById(R.id.J3);
        if (speakerIcon != null) {
            // A second post waits one more frame so the icon's screen location is settled before
            // the popup reads it.
            speakerIcon.post(() -> showCaptionIconGuidePopup(speakerIcon));
        } else {
            LogUtils.logDebug("EditBottomView", "failed to find caption icon");
        }
    }

    /**
     * The boolean result lets the scroll-idle handler skip the AI speaker guide whenever this one
     * was shown.
     */
    public boolean showWordEffectGuideIfNeeded() {
        int centerX = getShowWordEffectUserGuideLeft();
        if (centerX != -1) {
            showWordEffectPopup(centerX);
            return true;
        }
        return false;
    }

    /**
     * True only while the handle bar sits fully in place at translationY 0 and the first handle is
     * of the given type. Mid-animation, empty and null-first cases all return false.
     */
    public boolean isHandleTypeShown(int type) {
        if (handleBarView == null
                || handleBarView.getTranslationY() != 0.0f
                || currentHandles == null
                || currentHandles.size() <= 0
                || currentHandles.get(0) == null) {
            return false;
        }
        return currentHandles.get(0).getType() == type;
    }

    /**
     * Always reloads set 3 in place, unlike the other set methods. It then drops up to two handles
     * before the single adapter refresh.
     */
    public void loadHandleSet3() {
        currentHandles.clear();
        currentHandles.addAll(HandleModels.getModelsByType(3));
        // When the caption type is not supported, only the first word-effect handle is removed and
        // the loop stops at it.
        if (!isCaptionTypeSupported()) {
            for (int i = 0; i < currentHandles.size(); i++) {
                if (currentHandles.get(i).getFunType() == EditFunction.WORD_EFFECT) {
                    currentHandles.remove(i);
                    break;
                }
            }
        }
        updateHandlePadding();
        // With a caption item whose effect config does not allow changing the highlight color, the
        // first handle with index 6 is removed. A missing config leaves the list as it is.
        if (captionItem != null) {
            long effectId = CaptionEditStore.getInstance().getEffectId(captionItem);
            EffectConfigItem configItem = EffectManager.getInstance().getConfigItem(effectId);
            if (configItem != null && !configItem.isModifyHighlightColor()) {
                Iterator<HandleModel> iterator = currentHandles.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getIndex() == 6) {
                        iterator.remove();
                        LogUtils.logVerbose("EditBottomView", "showCaptionHandle: remove batch highlight");
                        break;
                    }
                }
            }
        }
        handleAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds set 3 only while it is the set shown, so the word-effect and highlight filters
     * follow a caption or effect change.
     */
    public void refreshHandleSet3IfShown() {
        if (isHandleTypeShown(3)) {
            loadHandleSet3();
        }
    }

    /**
     * Switches between three states using the pro user info: both quota groups hidden, only the
     * group of three shown, or only the group of four shown.
     */
    public void updateFreeQuotaVisibility() {
        View smallFreeQuota = findViewById(R.id.c8);
        View bigFreeQuota = findViewById(R.id.d);
        // The outer test passes for a pro user, or for a non-pro user with no free uses left. It
        // fails when the info is missing.
        if (ProUserManager.getInstance().getProUserInfo() != null
                && (ProUserManager.getInstance().isProUser()
                    || ProUserManager.getInstance().getProUserInfo().getLeftFreeCnt() <= 0)) {
            // Within the outer branch this holds only for a pro user, who gets every quota view
            // hidden. A non-pro user with zero or fewer free uses falls to the next branch and
            // sees the group of three.
            if (ProUserManager.getInstance().getProUserInfo() != null
                    && (ProUserManager.getInstance().isProUser()
                        || ProUserManager.getInstance().getProUserInfo().getLeftFreeCnt() > 0)) {
                findViewById(R.id.O1).setVisibility(View.GONE);
                smallFreeQuota.setVisibility(View.GONE);
                findViewById(R.id.V).setVisibility(View.GONE);
                findViewById(R.id.j).setVisibility(View.GONE);
                findViewById(R.id.X).setVisibility(View.GONE);
                bigFreeQuota.setVisibility(View.GONE);
                findViewById(R.id.k).setVisibility(View.GONE);
            } else {
                findViewById(R.id.O1).setVisibility(View.GONE);
                smallFreeQuota.setVisibility(View.GONE);
                findViewById(R.id.V).setVisibility(View.GONE);
                findViewById(R.id.j).setVisibility(View.GONE);
                findViewById(R.id.X).setVisibility(View.VISIBLE);
                bigFreeQuota.setVisibility(View.VISIBLE);
                findViewById(R.id.k).setVisibility(View.VISIBLE);
            }
        } else {
            // Reached when the info is missing or a non-pro user still has free uses. This shows
            // the group of four and hides the group of three.
            findViewById(R.id.O1).setVisibility(View.VISIBLE);
            smallFreeQuota.setVisibility(View.VISIBLE);
            findViewById(R.id.V).setVisibility(View.VISIBLE);
            findViewById(R.id.j).setVisibility(View.VISIBLE);
            findViewById(R.id.X).setVisibility(View.GONE);
            bigFreeQuota.setVisibility(View.GONE);
            findViewById(R.id.k).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag and always runs the 300 ms slide from 65 dp below to 0, even if the bar is
     * already up.
     */
    public final void showHandleBar() {
        handleBarOpen = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(handleBarView,
                "translationY", DensityUtils.dp2px(65), 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Guarded by handleBarOpen, so only a bar marked open slides 65 dp down over 300 ms.
     */
    public void hideHandleBar() {
        if (!handleBarOpen) {
            return;
        }
        handleBarOpen = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(handleBarView,
                "translationY", 0.0f, DensityUtils.dp2px(65));
        animator.setDuration(300L);
        animator.start();
    }
}

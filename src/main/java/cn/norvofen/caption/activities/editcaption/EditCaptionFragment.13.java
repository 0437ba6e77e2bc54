package cn.norvofen.caption.activities.editcaption;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.adapters.LanguageAdapter;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.ass.effect.EffectRenderer;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.event.VipSuccessEvent;
import cn.norvofen.caption.extendview.CaptionOverlayView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.DynamicLyricItem;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.RemoteTemplatePackage;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.LyricBackgroundManager;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.WatermarkManager;
import cn.norvofen.caption.utils.CaptionActionListener;

import com.androidnetworking.widget.ANImageView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Caption editing screen. The presenter calls back into it through the contract listener methods,
 * and the font, template and watermark actions arrive through CaptionActionListener.
 */
public class EditCaptionFragment extends Fragment implements EditCaptionContract.CaptionEditPresenterListener, CaptionActionListener {

    private LanguageAdapter languageAdapter;
    private ListenBackEditText captionEditText;
    private ImageView bt_panelIcon;
    private Dialog loadingDialog;
    private CaptionTextView bottomCaptionTextView;
    private GridView fontGridView;
    private CaptionTextView bottomCaptionText;
    private TemplateItem selectedTemplate;
    private int pendingLanguage;
    private int horizontalMargin;
    private CaptionConfigEntity captionConfig;
    private FontAdapter fontAdapter;
    private ColorListAdapter mStyleAdapter;
    private CaptionConfigEntity captionConfig2;
    private LinearLayout packageContainer;
    private ImageButton closeButton;
    private ColorListAdapter itemGridAdapter;
    private long lastTemplateId;
    private GridView itemGrid;
    private RemoteTemplatePackage selectedPackage;
    private List<RemoteTemplatePackage> remotePackages;
    private EffectRenderer effectRenderer;
    private PackageAdapter packageAdapter;
    private RelativeLayout watermarkPanel;
    private GridView styleGrid;
    private LinearLayout leftPadding;
    private WatermarkView watermarkView;
    private LinearLayout rightPadding;
    private WatermarkView dragWatermarkView;
    private GifImageView loadingGif;
    private EditText watermarkEditText;
    private TextView mFullTranslationButton;
    private CheckBox alwaysShowCheckBox;
    private FontAdapter fontAdapter2;
    private GridView element_grid;
    private ConstraintLayout rootLayout;
    private WatermarkAdapter watermarkAdapter;
    private ConstraintLayout previewOutLayout;
    private WatermarkAdapter vipWatermarkAdapter;
    private LinkedList<FontItem> recentFonts;
    private EditCaptionContract.CaptionEditPresenterView presenter;
    private View captionInfoView;
    private long worksId;
    private CaptionItem currentCaption;
    private long mLastSeekPosition;
    private int selectedIndex;
    private TextView lyricResetText;
    private long duration;
    private CaptionItem captionItem;
    private GridView langGrid;
    private Dialog loadingDialog2;
    private CaptionOverlayView caption_canvas_view;
    private GridView effectGrid;
    private Dialog exportDialog;
    private EffectAdapter effectAdapter;
    private WatermarkSettings watermarkSettings;
    private Dialog exportDialog2;
    private int currentItemIndex;
    private DynamicLyricAdapter dAp;
    private ConstraintLayout previewLayout;
    private Dialog loadingDialog3;
    private int previousItemIndex;
    private int watermarkStyleIndex;
    private MusicalColorAdapter musicalColorAdapter;
    private CaptionView captionView;
    private List<CaptionItem> captionItems;
    /**
     * can be karaoke id, musical id or lyric id
     */
    private long currentStartTime;
    /** Effect type of the shown config */
    private long alignMode;
    private PlayerView playerView;
    private int colorIndex;
    private int musicalDownColor;
    private TextView currentTimeText;
    private EffectCaptionTextView effectCaptionTextView;
    private View rootView;
    private ImageView playButton;
    private EffectCaptionTextView bottomEffectCaptionTextView;
    private CaptionTextView captionTextView;
    private CaptionTextView captionText;
    private CaptionDisplayListener captionEditCallback;
    private SeekBar progressSeekBar;
    private List<MusicalTextColorItem> musicalColors;
    private int selectedStyleIndex;
    private double captionScale = -1.0;
    private boolean captionHidden = false;
    private int[] location = new int[2];
    private int activeGroupIndex = 0;
    private int scrollOffset = 0;
    private int pendingItemIndex = -1;
    private int fontStyleIndex;
    private boolean isSaving;

    /**
     * Callbacks to the host, registered through setEditorListener.
     */
    public interface CaptionDisplayListener {
        void onDismiss();

        Rect getCaptionBounds();

        void onEditFinished();

        void onHide();

        void onEditSaved();
    }

    /**
     * Tag on a remote template package icon.
     */
    public class PackageTag {
        private String id;
        private boolean highlight;

        public PackageTag(String id, boolean highlight) {
            this.id = id;
            this.highlight = highlight;
        }
    }

    @Override
    public void applyConfigs(CaptionConfigEntity appliedSettings, CaptionConfigEntity draftSettings) {

        captionConfig2 = appliedSettings;
        captionConfig = draftSettings;

        captionText.setFontFamily(appliedSettings.getFontFamilyId());
        captionTextView.setFontFamily(captionConfig2.getFontFamilyId());

        if (captionConfig2.isEmptyConfig()) {
            resetCaptionStyle(false);
        } else {
            applyCaptionConfig(false);
        }

        bottomCaptionText.setFontFamily(captionConfig.getFontFamilyId());
        bottomCaptionTextView.setFontFamily(captionConfig.getFontFamilyId());

        loadFontList();
        applyLanguageFont();

        //captionConfig is current selected config entity
        if (captionConfig.isEmptyConfig()) {
            resetCaptionStyle(true);
        } else {
            applyCaptionConfig(true);
            languageAdapter.selectLanguage(captionConfig.getLang());
        }

        // Effect fields are read from the applied config when it is shown, otherwise from the
        // draft.
        CaptionConfigEntity targetConfig = captionConfig;

        if (captionConfig2.isShown()) {
            targetConfig = captionConfig2;
            TemplateItem cTemp = TemplateManager.getInstance().getTemplateItem(String.valueOf(targetConfig.getThemeId()));
            // The package's templates are opened only for a plain template, which is effect type
            // 0, that resolves to a known item.
            if (cTemp != null && targetConfig.getEffectTypeId() == 0) {
                showPackageTemplates(cTemp.getPackageId(), fontGridView, mStyleAdapter);
            }
        }

        // For effect types other than 1 to 3, currentStartTime keeps its previous value while
        // alignMode is still overwritten.
        switch (targetConfig.getEffectTypeId()) {
            case 1:
                currentStartTime = targetConfig.getKaraokeId();
                break;
            case 2:
                currentStartTime = targetConfig.getMusicalId();
                break;
            case 3:
                currentStartTime = targetConfig.getDynamicLyricId();
                break;

            default:
                break;
        }
        alignMode = targetConfig.getEffectTypeId();
        this.colorIndex = targetConfig.getMusicalColor();
        this.musicalDownColor = targetConfig.getMusicalDownColor();
    }

    @Override
    public void updateProgress(int position) {
        // The index is stored before the null checks, so the renderer and text refresh get it even
        // when no seek bar or caption view exists yet.
        currentItemIndex = position;
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(currentItemIndex);
        }

        if (captionView != null) {
            // Without a caption view, currentCaption keeps whatever item it last held.
            currentCaption = captionView.getCurrentCaptionItem(currentItemIndex);
        }
        effectRenderer.setPosition(currentItemIndex);
        refreshCaptionTexts();
    }

    /**
     * Non-VIP users get the VIP dialog, VIP users go on to export.
     */
    public void showVipOrPrompt() {
        if (!DynamicLyricSupport.isVip()) {
            loadingDialog2.show();
        } else {
            exportVideo();
        }
    }

    @Override
    public void showTimeText(int time) {
        // Milliseconds are cut to whole seconds, so 61500 formats as 61 seconds.
        currentTimeText.setText(TimeFormatter.format(time / 1000));
    }

    @Override
    public void addTimeLine(Uri uri, int videoDuration) {
        // The check repeats inside the posted runnable, because the fragment can detach between
        // posting and running.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.setTimeLineView(EditCaptionFragment.this,
                        new TimeLineView(EditCaptionFragment.this.getActivity(), uri, videoDuration));
                // Each side is padded by half the screen width less the margin, so both ends of
                // the timeline can scroll to the screen centre. For example, 1080 px wide with a
                // 40 px margin gives 500 px per side.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
                EditCaptionFragment.getCaptionEditLayout(EditCaptionFragment.this)
                        .setPadding(width - EditCaptionFragment.getHorizontalMargin(EditCaptionFragment.this), 0,
                        width - EditCaptionFragment.getHorizontalMargin(EditCaptionFragment.this), 0);
                EditCaptionFragment.getCaptionEditLayout(EditCaptionFragment.this)
                        .addView(EditCaptionFragment.getTimeLineView(EditCaptionFragment.this));
                EditCaptionFragment.getHorizontalScrollView(EditCaptionFragment.this)
                        .setOnScrollListener(EditCaptionFragment.getScrollListener(EditCaptionFragment.this));
                EditCaptionFragment.getHorizontalScrollView(EditCaptionFragment.this).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the scroll view to handle the drag. The presenter
                        // is only told that a drag is happening.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            EditCaptionFragment.getPresenter(EditCaptionFragment.this).onTimeLineDragged();
                        }
                        return false;
                    }
                });

                // The caption view is raised so the newly added timeline does not cover it.
                if (EditCaptionFragment.getCaptionView(EditCaptionFragment.this) != null) {
                    EditCaptionFragment.getCaptionView(EditCaptionFragment.this).bringToFront();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipSuccess(VipSuccessEvent event) {
        // Nothing is replayed while a save is running or if VIP status is not confirmed.
        if (!isSaving && DynamicLyricSupport.isVip()) {
            // 0 means no language was waiting for VIP.
            if (pendingLanguage != 0) {
                languageAdapter.selectLanguage(pendingLanguage);
            }

            // A non-zero index is a dynamic lyric style picked before upgrading. It becomes effect
            // type 3 on whichever config is shown, applied first.
            if (selectedStyleIndex != 0) {
                alignMode = 3L;
                currentStartTime = selectedStyleIndex;
                dAp.notifyDataSetChanged();
                if (captionConfig2.isShown()) {
                    captionConfig2.setEffectTypeId((int) alignMode);
                } else {
                    captionConfig.setEffectTypeId((int) alignMode);
                }

                long fontFamilyId = captionConfig2.getFontFamilyId();
                // The draft's font is used when the draft is shown, otherwise the applied config's
                // font. An undownloaded font selects the fallback background resource.
                long fontId = captionConfig.isShown() ? captionConfig.getFontFamilyId() : fontFamilyId;

                long licId;
                if (!FontManager.getInstance().isFontDownloaded(getContext(), fontId)) {
                    licId = LyricBackgroundManager.getInstance().getFallbackResourceId(selectedStyleIndex);
                } else {
                    licId = LyricBackgroundManager.getInstance().getResourceId(selectedStyleIndex);
                }

                int index = LyricBackgroundManager.getInstance().indexOf(selectedStyleIndex);
                applyDynamicLyric((DynamicLyricItem) LyricBackgroundManager.getInstance().getDynamicLyricItems(getContext()).get(index),
                        captionConfig.isShown(), licId, null);
            }

            mFullTranslationButton.setSelected(true);
            // Watermark id 0 means none is chosen. It is replaced with 200001, and the first cell
            // of element_grid is marked as selected in both adapters and in its icon.
            if (watermarkSettings.getWatermarkId() == 0L) {
                watermarkSettings.setWatermarkId(200001L);
                applyWatermarkItem(WatermarkManager.getInstance().getWatermarkItem(200001L));
                clearWatermarkSelection();
                vipWatermarkAdapter.setSelectedPosition(-1);
                watermarkAdapter.setSelectedPosition(0);
                ImageView checkIcon = element_grid.getChildAt(0).findViewById(R.id.watermark_icon);
                checkIcon.setSelected(true);
            }

            // -1 means no deferred item click. The click is replayed once, then cleared.
            if (pendingItemIndex != -1) {
                element_grid.performItemClick(captionInfoView, pendingItemIndex, mLastSeekPosition);
                pendingItemIndex = -1;
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is only shown while attached to an activity.
        if (getActivity() == null) {
            return;
        }
        exportDialog.show();
    }

    @Override
    public void showPendingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public View getFullPlayerView() {
        // Returns null until the root view exists.
        if (rootView != null) {
            return rootView;
        }
        return null;
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        playButton.setImageResource(isPlaying? R.drawable.pink_zanting: R.drawable.pink_bofang);
        // The full-player play icon is toggled only while captions are hidden. It is gone during
        // playback and visible when paused.
        if (captionHidden) {
            rootView.findViewById(R.id.iv_full_player_play).setVisibility(isPlaying? View.GONE: View.VISIBLE);
        }
    }

    public int fontSizeToProgress(float fontSize) {
        return FontManager.getInstance().sizeToProgress(fontSize);
    }

    @Override
    public void setTemplatePackages(long latestTemplateVersion, List<RemoteTemplatePackage> rtpList) {
        lastTemplateId = latestTemplateVersion;
        remotePackages = rtpList;
        // New icons are inserted from child index 1 upward, after the first child of
        // packageContainer, keeping the list order.
        int ddCount = 1;
        int i;
        String firstId = null;
        for (i = 0; i < remotePackages.size(); ++i) {
            RemoteTemplatePackage packageItem = remotePackages.get(i);
            // Only packages not already known to TemplateManager get an icon. firstId is the first
            // such package.
            if (!TemplateManager.getInstance().hasPackage(String.valueOf(packageItem.getId()))) {
                RelativeLayout iconFrame = (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_remote_template_package, packageContainer, false);
                PackageTag tag = new PackageTag(String.valueOf(remotePackages.get(i).getId()), true);
                iconFrame.setTag(tag);
                iconFrame.setSelected(false);
                iconFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackageTag tTag = (PackageTag) v.getTag();

                        // A click loads into itemGrid when the source config is shown, otherwise
                        // into styleGrid.
                        if (EditCaptionFragment.getSourceConfig(EditCaptionFragment.this).isShown()) {
                            EditCaptionFragment.loadThemeGrid(EditCaptionFragment.this, tTag.id,
                                    EditCaptionFragment.getItemGrid(EditCaptionFragment.this));
                        } else {
                            EditCaptionFragment.loadThemeGrid(EditCaptionFragment.this, tTag.id,
                                    EditCaptionFragment.getStyleGrid(EditCaptionFragment.this));
                        }
                    }
                });
                ANImageView iconImage = iconFrame.findViewById(R.id.iv_template_package_icon);
                iconImage.setImageUrl(remotePackages.get(i).getIconUrl());
                packageContainer.addView(iconFrame, ddCount);
                ++ddCount;
                if (firstId == null) {
                    firstId = tag.id;
                }
            }
        }

        // The badge shows only if at least one new icon was added and the stored package version
        // is older than latestTemplateVersion.
        if (ddCount > 1 && UserSession.getInstance(getContext()).getTemplatePackageVersion() < latestTemplateVersion) {
            bt_panelIcon.setVisibility(View.VISIBLE);
            if (firstId != null) {
                // When both configs are shown, no grid is opened automatically.
                if (captionConfig.isShown() && captionConfig2.isShown()) {
                    return;
                }
                if (captionConfig.isShown()) {
                    showRemotePackage(firstId, itemGrid);
                } else {
                    showRemotePackage(firstId, fontGridView);
                }
            }
        }
    }

    @Override
    public void loadWorksInfo(long worksId) {
        this.worksId = worksId;
        Works works = DBManager.getInstance().queryWorksById(this.worksId);
        this.selectedIndex = works.getRecoType();
        // Works duration is in seconds and kept here in milliseconds, so 90 becomes 90000.
        this.duration = works.getDuration() * 1000L;
    }

    public void applyFullScreenLayout() {
        previewOutLayout.setVisibility(View.VISIBLE);
        hideKeyboard();

        ConstraintSet cSet;
        cSet = new ConstraintSet();
        cSet.clone(previewLayout);

        // Bottoms are cleared before reconnecting, so each view ends up with a single bottom
        // anchor at the timeline's top.
        cSet.clear(R.id.layout_player_view_content, ConstraintSet.BOTTOM);
        cSet.clear(R.id.iv_show_full_screen, ConstraintSet.BOTTOM);

        cSet.connect(R.id.layout_player_view_content, ConstraintSet.BOTTOM,
                R.id.layout_timeline_caption, ConstraintSet.TOP);
        cSet.connect(R.id.iv_show_full_screen, ConstraintSet.BOTTOM,
                R.id.layout_timeline_caption, ConstraintSet.TOP);

        cSet.applyTo(previewLayout);

        ConstraintSet rootSet = new ConstraintSet();
        rootSet.clone(rootLayout);

        // Player and guide line are pinned to the parent's top with no margin.
        rootSet.connect(R.id.caption_player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        rootSet.connect(R.id.horizontal_guide_line, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        rootSet.applyTo(rootLayout);

        effectCaptionTextView.setRedBackground(false);
        bottomEffectCaptionTextView.setRedBackground(false);
    }

    @Override
    public void showSaveDialog() {
        loadingDialog3.show();
    }

    @Override
    public void onResumeEditing() {
        if (getActivity() == null) {
            return;
        }
        // The tips dialog is dismissed on the UI thread, because this callback may arrive off it.
        getActivity().runOnUiThread(() -> dismissTipsDialog());

        if (watermarkSettings != null) {
            applyWatermarkSettings(watermarkSettings);
        }
        // The watermark is made visible again only if it has an item that is not marked hidden.
        if (watermarkView.getWaterItem() != null && !watermarkView.getWaterItem().isHide()) {
            watermarkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateResearchHint() {
        Works works = DBManager.getInstance().queryWorksById(this.worksId);
        if (works == null) {
            return;
        }
        // The hint is hidden unless the reco type is a lyric style and the work is paid (pay type
        // not 0).
        if (!isLyricStyleType(works.getRecoType()) || works.getPayType() == 0) {
            lyricResetText.setVisibility(View.GONE);
        } else {
            if (works.getRecoType() == 6) {
                lyricResetText.setText(getString(R.string.text_alt_song_wrong_to_search));
            } else {
                // A temp file next to the SRT JSON path switches the label from research to
                // resetting the lyric begin time.
                File bc = new File(works.getSrtJsonLocalPath() + ".tmp");
                if (bc.exists()) {
                    lyricResetText.setText(getString(R.string.label_reset_lyric_begin_time));
                } else {
                    lyricResetText.setText(getString(R.string.label_research_lyric));
                }
            }
            lyricResetText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLayoutChanged(int width, int height) {
        // Runs only while the watermark panel is open.
        if (watermarkPanel.getVisibility() == View.VISIBLE) {
            // Values of 200 or less slide the containers back by the last stored offset.
            if (width <= 200) {
                slideContainers(fontStyleIndex);
            } else {
                // fontStyleIndex holds a pixel offset here: width minus the heights of the style
                // title and the list. For example, 800 - 60 - 240 gives 500.
                fontStyleIndex = width - watermarkPanel.findViewById(R.id.tv_watermark_style).getHeight() - watermarkPanel.findViewById(R.id.layout_watermark_list).getHeight();
                if (fontStyleIndex > 0) {
                    // Posted so the shift runs after the edit text's pending layout.
                    watermarkEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            EditCaptionFragment fragment = EditCaptionFragment.this;
                            fragment.shiftPanelsUp(EditCaptionFragment.getFontStyleIndex(fragment));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showRetryDialog() {
        if (getActivity() == null) {
            return;
        }
        exportDialog2.show();
    }

    public void handleWatermarkAction(int action) {
        // Actions 1, 2 and 3 log save, tick and back with the watermark id. Any other value logs
        // nothing, but the panel still closes.
        switch (action) {
            case 1:
                AnalyticsTracker.trackEvent("clickSaveForVideoEdit", "watermarkId", watermarkSettings.getWatermarkId());
                break;

            case 2:
                AnalyticsTracker.trackEvent("clickTickForVideoEdit", "watermarkId", watermarkSettings.getWatermarkId());
                break;

            case 3:
                AnalyticsTracker.trackEvent("clickBackForVideoEdit", "watermarkId", watermarkSettings.getWatermarkId());
                break;

            default:break;
        }

        dragWatermarkView.setBackground(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // The settings reach the presenter before the panel is hidden and the layout restored.
        presenter.updateWatermarkSettings(watermarkSettings);
        watermarkPanel.setVisibility(View.GONE);
        previewOutLayout.setVisibility(View.VISIBLE);
        hideKeyboard();
        watermarkView.setBackground(null);
        dragWatermarkView.setBackground(null);
        slideContainers(fontStyleIndex);
        applyFullScreenLayout();

        // Adjust-resize is restored 350 ms later, after the keyboard has gone, and only if the
        // editor is ready and a window exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (EditCaptionFragment.getEditorReady(EditCaptionFragment.this) && getActivity() != null
                        && getActivity().getWindow() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }, 350L);
    }

    @Override
    public void onDialogDismissed(boolean showWatermakTips) {
        // All of this runs only if the pending dialog was actually showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (showWatermakTips) {
                // Only the first two items are checked. A source text equal to either watermark
                // placeholder has its translation cleared.
                if (captionItems != null) {
                    int size = captionItems.size();
                    if (size > 0) {
                        String content = captionItems.get(0).getS();
                        if (content != null && (content.equals(getString(R.string.lyric_order_text_watermark_1))
                                || content.equals(getString(R.string.lyric_order_text_watermark_2)))) {
                            captionItems.get(0).setT("");
                        }
                    }

                    if (size > 1) {
                        String content = captionItems.get(1).getS();
                        if (content != null && (content.equals(getString(R.string.lyric_order_text_watermark_1))
                                || content.equals(getString(R.string.lyric_order_text_watermark_2)))) {
                            captionItems.get(1).setT("");
                        }
                    }
                }

                // A missing current item is logged and looked up again from the caption view
                // before the edit fields are refilled.
                if (currentCaption == null && captionView != null) {
                    Logger.error("EditCaptionFragment", "error ,mEditingCaptionItem == null");
                    currentCaption = captionView.getCurrentCaptionItem(currentItemIndex);
                }

                if (currentCaption != null) {
                    captionEditText.setText(currentCaption.getT());
                    bottomCaptionTextView.setCaptionText(currentCaption.getT());
                }
            }
            // The countdown starts whenever the dialog was dismissed here, whether or not tips
            // were requested.
            startFullTranslationCountdown();
        }
    }

    @Override
    public void onTemplateSelected(String packageId) {
        refreshTemplatePackages(null);
        // With the draft shown, templates go to itemGrid with mStyleAdapter, otherwise to
        // fontGridView with itemGridAdapter.
        if (captionConfig.isShown()) {
            showPackageTemplates(packageId, itemGrid, mStyleAdapter);
        } else {
            showPackageTemplates(packageId, fontGridView, itemGridAdapter);
        }
    }

    @Override
    public void onFontFavoriteChanged(FontItem fontItem, boolean favorite) {
        // A favourited font reloads the list with argument 4 and leaves recentFonts. An
        // unfavourited one is appended to the end.
        if (favorite) {
            presenter.reloadFonts(4);
            recentFonts.remove(fontItem);
        } else {
            recentFonts.add(fontItem);
        }

    }

    @Override
    public void onTextChanged2(String fontPath) {
        Toast.makeText(getActivity(), fontPath, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindPlayer(SimpleExoPlayer player) {
        this.playerView.setPlayer(player);
        // The player's own controller is off. Playback is driven by this fragment's buttons and
        // seek bar.
        this.playerView.setUseController(false);
        this.playerView.getVideoSurfaceView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On a relayout with unchanged bounds, settings refresh only for a non-zero
                // height, group 0, scroll offset 0 and a playback ratio of 0 or less. Changed
                // bounds need only the ratio condition.
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    if (bottom - top != 0 && getActiveGroupIndex(EditCaptionFragment.this) == 0 && getScrollOffset(EditCaptionFragment.this) == 0 && getPlaybackRatio(EditCaptionFragment.this) <= 0.0) {
                        refreshSettings(EditCaptionFragment.this);
                    }
                } else {
                    if (getPlaybackRatio(EditCaptionFragment.this) <= 0.0) {
                        refreshSettings(EditCaptionFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onFontDownloadChanged(FontItem fontItem, boolean downloaded) {
        // Fonts without a local file path are not applied. The adapters are refreshed either way.
        if (fontItem.getFontFileLocalPath() != null) {
            if (downloaded) {
                applyPrimaryFont(fontItem.getId());
            } else {
                applySecondaryFont(fontItem.getId());
            }
        }
        fontAdapter2.notifyDataSetChanged();
        // The second font adapter is refreshed only when a language is set (greater than 0).
        if (captionConfig.getLang() > 0) {
            fontAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeekChanged(float seekPos) {
        if (getActivity() == null) {
            return;
        }
        // While the save dialog is showing, the timeline seek waits 100 ms. Otherwise it is posted
        // with no delay.
        int delayMills = 0;
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            delayMills = 100;
        }
        getHandler().postDelayed(()-> seekTimeLine(seekPos), delayMills);
    }

    public void setEditorListener(CaptionDisplayListener listener) {
        captionEditCallback = listener;
    }

    @Override
    public boolean isActive() {
        // Active means attached to an activity, as reported by isAdded.
        return isAdded();
    }
}

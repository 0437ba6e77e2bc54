package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.BasePresenter;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.song.SongLyricActivity;
import cn.norvofen.caption.activities.song.SongSearchActivity;
import cn.norvofen.caption.adapters.WatermarkAdapter;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.PreviewEffectDialog;
import cn.norvofen.caption.extendview.TimeLineView;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.FontFamilyEntity;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.CaptionStyleSource;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.LanguageManager;
import cn.norvofen.caption.utils.LyricBackgroundManager;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.UserUtils;
import cn.norvofen.caption.utils.ViewAnimator;
import cn.norvofen.caption.utils.WatermarkManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.List;

import preview.PreviewBitmapRenderer;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    private RadioGroup bilingualRadioGroup;
    private View lastSelectedView;
    private Handler uiHandler;
    private Dialog progressDialog;
    private CaptionTextView translationCaptionText;
    private List<DstLang> dstLangs;
    private CaptionTextView translationDragCaptionText;
    private View clickedButton;
    private int recoType;
    private View horizontalGuideLine;
    private CaptionConfigEntity captionConfig;
    private FontFamilyAdapter fontFamilyAdapter;
    private List<FontItem> fontItems;
    private SeekBar fontSizeSeekBar;
    private AssEffectRenderer assEffectRenderer;
    private float fontSizeValue;
    private RelativeLayout editVideoLayout;
    private GridView styleGridView;
    private WatermarkView watermarkView;
    private WatermarkView dragWatermarkView;
    private EditText watermarkContentEdit;
    private GridView fontGridView;
    private CheckBox alwaysShowWatermarkCheckBox;
    private ConstraintLayout playerContentLayout;
    private RadioGroup langRadioGroup;
    private WatermarkAdapter vipWatermarkAdapter;
    private ConstraintLayout bottomPanel2;
    private CountDownTimer countDownTimer;
    private WatermarkAdapter watermarkAdapter;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private ImageButton actionButton;
    private long worksId;
    private int selectedColorIndex;
    private TextView lyricResetText;
    private long duration;
    private CaptionItem captionItem;
    private Dialog exportDialog;
    private boolean isSaving;
    private WatermarkSettings watermarkSettings;
    private ConstraintLayout rootLayout;
    private Dialog loadingDialog;
    private int handlerWidth;
    private TimeLineView timeLineView;
    private int captionLeft;
    private int captionTop;
    private int captionRight;
    public CaptionStyleSource editSession;
    private RelativeLayout timeLineContentLayout;
    private int captionBottom;
    private CaptionHorizontalScrollView timeLineScrollView;
    private PlayerView playerView;
    private TextView totalTimeText;
    private float bottomFontSize;
    private TextView pointerTimeLabel;
    private EffectCaptionTextView effectTextView;
    private View rootView;
    private ImageView playButton;
    private EffectCaptionTextView effectTranslationTextView;
    private CaptionTextView captionText;
    private PopupWindow popupWindow;
    private CaptionTextView dragCaptionText;
    private LinearLayout editLayout;
    private int selectedTabIndex;
    private TextView pointerTimeText;
    private LinearLayout templateLayout;
    private LinearLayout effectLayout;
    private PreviewEffectDialog previewEffectDialog;
    private boolean captionHidden = false;
    private boolean editVideoLayoutMoved;
    private boolean playerContentMoved;
    private boolean isVipUser;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;
    private Handler backgroundHandler;

    /**
     * Integer division drops the milliseconds before formatting, so 59999 ms shows as 59 s. Both
     * pointer labels always show the same text.
     */
    @Override
    public void showPointerTime(int positionMs) {
        String time = TimeFormatter.formatTime(positionMs / 1000);
        pointerTimeLabel.setText(time);
        pointerTimeText.setText(time);
    }

    @Override
    public void showCaptionItems(List<CaptionItem> captionItems, int startMs, int currentMs) {
        // Results can arrive after the fragment is detached. With no activity there is no UI
        // thread to post to, so the update is dropped.
        if (getActivity() == null) {
            return;
        }
        // The caption views are built on the UI thread. The pointer update below runs on the
        // calling thread and is not queued behind it.
        getActivity().runOnUiThread(new CaptionViewSetupRunnable(this, captionItems, currentMs, startMs));
        updatePointerPosition(currentMs);
    }

    @Override
    public void onProgressChanged2(long timestamp, float trimPosition) {
        // The popup is only shown while the fragment has a context and its activity is not
        // finishing. A popup cannot be attached to a window that is going away.
        if (getContext() != null && !getActivity().isFinishing()) {
            popupWindow = new PopupWindow(getContext());
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_quick_edit, null);
            popupView.findViewById(R.id.iv_cancel).setOnClickListener((v) -> {
                dismissPopup(v);
            });
            TextView lastEditTime = popupView.findViewById(R.id.tv_last_edit_time);
            // The timestamp is in milliseconds and is cut to whole seconds for display.
            lastEditTime.setText(getString(R.string.pop_last_edit_time) + TimeFormatter.formatTime(timestamp / 1000L));
            popupView.findViewById(R.id.tv_jump).setOnClickListener((v) -> {
                onPopupPositionSelected(trimPosition, v);
            });
            popupWindow.setContentView(popupView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];
            bottomPanel2.getLocationInWindow(location);
            // The popup's top edge sits a fixed dimension above the panel's top in window
            // coordinates. With Gravity.TOP the y value is measured from the top of the window.
            float popupY = location[1] - getResources().getDimension(R.dimen.popup_quick_jump_yoff);
            popupWindow.showAtLocation(bottomPanel2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) popupY);
        }
    }

    @Override
    public void showWatermarkSettings(WatermarkSettings settings) {
        watermarkSettings = settings;
        String content = getResources().getString(R.string.text_my_custom_content);
        // A null value means nothing is stored yet. In that case defaults are built and written
        // back into watermarkSettings.
        WatermarkSettings current = watermarkSettings;
        if (current != null) {
            alwaysShowWatermarkCheckBox.setChecked(current.getAlwaysShowWatermark());
            watermarkContentEdit.setText(settings.getContent());
            WatermarkItem item = WatermarkManager.getInstance().getWatermarkItem(settings.getWatermarkId());
            if (item.isVip()) {
                // indexOf returns -1 when the stored item is not in the list. That -1 is passed on
                // to the adapter unchanged.
                int index = vipWatermarkAdapter.getItems().indexOf(item);
                vipWatermarkAdapter.setSelectedPosition(index);
            } else {
                int index = watermarkAdapter.getItems().indexOf(item);
                watermarkAdapter.setSelectedPosition(index);
            }
            // A non-editable watermark locks the content field. Nothing in this method unlocks it
            // again.
            if (!item.isEditable()) {
                setWatermarkEditable(false);
            }
            applyWatermark(item);
            watermarkView.setText(settings.getContent());
            dragWatermarkView.setText(settings.getContent());
        } else {
            // The default depends on VIP status read now, not on the isVipUser value cached when
            // the view was created. VIP users get id 200001 and the first VIP item; other users
            // get id 0 and the first regular item.
            WatermarkSettings newSettings = watermarkSettings = new WatermarkSettings();
            alwaysShowWatermarkCheckBox.setChecked(newSettings.getAlwaysShowWatermark());
            if (UserUtils.isVipUser()) {
                watermarkSettings.setWatermarkId(200001L);
                applyWatermark((WatermarkItem) watermarkAdapter.getItems().get(1));
                applyWatermark((WatermarkItem) vipWatermarkAdapter.getItems().get(0));
                vipWatermarkAdapter.setSelectedPosition(0);
            } else {
                watermarkSettings.setWatermarkId(0L);
                applyWatermark((WatermarkItem) watermarkAdapter.getItems().get(0));
                watermarkAdapter.setSelectedPosition(0);
            }
            watermarkSettings.setContent(content);
            watermarkContentEdit.setText(content);
        }
        // The watermark view is hidden on both paths, whatever the settings say.
        watermarkView.setVisibility(View.GONE);
    }

    /**
     * Seek bar progress is converted to a size through FontManager, so this field and the bar
     * share one scale.
     */
    public void setBottomFontSize(int progress) {
        bottomFontSize = FontManager.getInstance().getFontSizeByProgress(progress);
    }

    @Override
    public void showBilingualCaption() {
        captionConfig.setShown(true);
        refreshCaptionConfig();
        // Only the first font in the list is checked. If it is already on disk, the downloaded
        // path runs at once; otherwise the presenter fetches it first.
        FontItem item = fontItems.get(0);
        if (item.getFontFileLocalPath() != null) {
            onFontDownloaded(true);
            updateBilingualLayout();
        } else {
            presenter.downloadFont(item, false);
        }
    }

    public void setFontSizeValue(int progress) {
        fontSizeValue = FontManager.getInstance().getFontSizeByProgress(progress);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // This registration is balanced by the unregister in onDestroy, not onDestroyView.
        // Recreating the view without destroying the fragment would register twice.
        EventBus.getDefault().register(this);
        // The window resizes for the soft keyboard so the edit fields stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        isVipUser = UserUtils.isVipUser();
        rootView = inflater.inflate(R.layout.fragment_edit_caption, group, false);
        // The handle width is read before the timeline is built. scrollTimeLineTo subtracts it
        // twice from the timeline width.
        handlerWidth = getActivity().getResources()
                .getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
        // These init calls run before the fields below are looked up, so they must not depend on
        // those fields.
        initCaptionEditViews();
        initTemplateViews();
        initEffectViews();
        initWatermarkViews();
        initVideoEditViews();
        initFontViews();
        playerContentLayout = (ConstraintLayout) rootView.findViewById(R.id.layout_player_view_content);
        timeLineContentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_time_line_content);
        timeLineContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping empty timeline space clears the selection. The overlay gets a null item
                // and index -1.
                EditCaptionFragment.setEditingCaption(EditCaptionFragment.this, null);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).setSelectedCaptionItem(null, 0, 0, -1);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).bringToFront();
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).requestLayout();
            }
        });
        timeLineScrollView = (CaptionHorizontalScrollView) rootView.findViewById(R.id.sv_time_line);
        playerView = (PlayerView) rootView.findViewById(R.id.caption_player_view);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
        pointerTimeLabel = (TextView) rootView.findViewById(R.id.tv_pointer_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_caption_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling playback also clears the caption selection, in the same way as tapping
                // the timeline.
                EditCaptionFragment.getPresenter(EditCaptionFragment.this).togglePlay();
                EditCaptionFragment.setEditingCaption(EditCaptionFragment.this, null);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).setSelectedCaptionItem(null, 0, 0, -1);
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).bringToFront();
                EditCaptionFragment.getOverlayView(EditCaptionFragment.this).requestLayout();
            }
        });
        horizontalGuideLine = rootView.findViewById(R.id.horizontal_guide_line);
        horizontalGuideLine.setVisibility(View.GONE);
        bottomPanel2 = (ConstraintLayout) rootView.findViewById(R.id.layout_timeline_caption);
        editLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_edit_caption);
        dragCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_for_drag_only);
        captionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text);
        translationDragCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_for_drag_only_trans);
        translationCaptionText = (CaptionTextView) rootView.findViewById(R.id.tv_caption_text_trans);
        effectTextView = (EffectCaptionTextView) rootView.findViewById(R.id.ev_caption_text);
        effectTranslationTextView = (EffectCaptionTextView) rootView.findViewById(R.id.ev_caption_text_trans);
        templateLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_caption_tmpl);
        effectLayout = (LinearLayout) rootView.findViewById(R.id.container_layout_caption_effect);
        editVideoLayout = (RelativeLayout) rootView.findViewById(R.id.container_layout_edit_video);
        watermarkView = (WatermarkView) rootView.findViewById(R.id.tv_watermark_view);
        dragWatermarkView = (WatermarkView) rootView.findViewById(R.id.tv_watermark_for_drag_only);
        // The drag copy of the watermark is marked so it acts only as a drag shadow.
        dragWatermarkView.setForDrag(true);
        rootLayout = (ConstraintLayout) rootView.findViewById(R.id.layout_parent);
        captionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        translationCaptionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onTranslationCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        watermarkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onWatermarkTouch(EditCaptionFragment.this, view, event);
            }
        });
        effectTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onEffectCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        // The translation effect view shares the touch handler of the main effect view.
        effectTranslationTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return EditCaptionFragment.onEffectCaptionTouch(EditCaptionFragment.this, view, event);
            }
        });
        lyricResetText = (TextView) rootView.findViewById(R.id.text_link_reset_lyric_begin_time);
        // If the work is not found, the reset link keeps the visibility set in the layout.
        Works works = DBManager.getInstance().queryWorksById(worksId);
        if (works != null) {
            // The link appears only for lyric-style works whose pay type is not 0. Type 6 offers a
            // song search. Otherwise a ".tmp" file next to the subtitle JSON decides between
            // resetting the start time and searching again.
            if (isLyricStyleType(works.getRecoType()) && works.getPayType() != 0) {
                if (works.getRecoType() == 6) {
                    lyricResetText.setText(getString(R.string.text_alt_song_wrong_to_search));
                } else if (new File(works.getSrtJsonLocalPath() + ".tmp").exists()) {
                    lyricResetText.setText(getString(R.string.label_reset_lyric_begin_time));
                } else {
                    lyricResetText.setText(getString(R.string.label_research_lyric));
                }
                lyricResetText.setVisibility(View.VISIBLE);
            } else {
                lyricResetText.setVisibility(View.GONE);
            }
        }
        lyricResetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                // The work is queried again at click time. The saved ".tmp" file decides the
                // target, just as it chose the label.
                File file = new File(DBManager.getInstance()
                        .queryWorksById(EditCaptionFragment.getWorksId(EditCaptionFragment.this)).getSrtJsonLocalPath() + ".tmp");
                int type = EditCaptionFragment.getRecoType(EditCaptionFragment.this);
                // This decision uses the recoType field, while the label used the stored work's
                // type. Both must agree for the label to match the action.
                if (type != 6 && file.exists()) {
                    AnalyticsTracker.onResetLyricBeginTimeClick();
                    intent.setClass(EditCaptionFragment.this.getActivity(), SongLyricActivity.class);
                    intent.putExtra("extra_order_id", EditCaptionFragment.getWorksId(EditCaptionFragment.this));
                    intent.putExtra("extra_start_from_tmp_file", true);
                    intent.putExtra("extra_start_from_auto_reco",
                            DBManager.getInstance().queryWorksById(EditCaptionFragment.getWorksId(EditCaptionFragment.this))
                            .getPayType() != 0);
                } else {
                    if (EditCaptionFragment.getRecoType(EditCaptionFragment.this) == 6) {
                        AnalyticsTracker.onWrongSongSearchClick();
                    }
                    intent.setClass(EditCaptionFragment.this.getActivity(), SongSearchActivity.class);
                    intent.putExtra("extra_order_id", EditCaptionFragment.getWorksId(EditCaptionFragment.this));
                    intent.putExtra("extra_from_auto_reco", false);
                }
                intent.putExtra("extra_from_caption_edit_activity", true);
                // The request is started from the activity with code 6, so the result goes to the
                // activity and not to this fragment.
                EditCaptionFragment.this.getActivity().startActivityForResult(intent, 6);
            }
        });
        initViewListeners();
        loadData();
        // The renderer is created after loadData. Anything loadData triggers synchronously must
        // not use it.
        assEffectRenderer = new AssEffectRenderer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        PreviewBitmapRenderer.release();
        // Passing null removes every pending callback and message, so no queued work touches views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        backgroundHandler.removeCallbacksAndMessages(null);
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        CaptionStyleSource session = editSession;
        if (session != null) {
            session.release();
        }
        CaptionEditPresenter.CaptionEditPresenterView currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.release();
        }
        AssEffectRenderer renderer = assEffectRenderer;
        if (renderer != null) {
            renderer.release();
        }
        PreviewEffectDialog dialog = previewEffectDialog;
        if (dialog != null) {
            dialog.release();
        }
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LyricBackgroundManager.getInstance().release();
        // The dialog reference is dropped so the fragment no longer holds the dialog.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.start();
        }
        // Whichever button was last clicked is enabled again on every resume.
        View view = clickedButton;
        if (view != null) {
            view.setEnabled(true);
        }
        CaptionStyleSource session = editSession;
        if (session != null) {
            // The session listener is attached on resume and detached in onStop. Session callbacks
            // therefore reach this fragment only while it is visible.
            session.setListener(this);
        }
        // Previews must resume playback on the way in and stop it in onStop, mirroring each other.
        previewEffectDialog.stopOrRecoverPlayer(false);
    }

    @Override
    public void onStop() {
        CaptionStyleSource session = editSession;
        if (session != null) {
            session.setListener(null);
        }
        previewEffectDialog.stopOrRecoverPlayer(true);
        super.onStop();
    }

    @Override
    public void setPresenter(@NonNull CaptionEditPresenter.CaptionEditPresenterView presenter) {
        // A null presenter fails here with a NullPointerException instead of later, at first use.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onWatermarkDownloaded(WatermarkItem item, boolean success) {
        // The adapter is refreshed on failure too, so the item stops showing its download state.
        vipWatermarkAdapter.notifyDataSetChanged();
        vipWatermarkAdapter.updateItem(item);
        if (success) {
            applyWatermark(item);
        } else {
            Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void scrollTimeLineTo(float ratio) {
        // The scrollable span leaves out a handle on each side. With a width of 1200, a handle of
        // 40 and a ratio of 0.25, the scroll lands at ceil(1120 × 0.25) = 280.
        int width = timeLineView.getWidth() - handlerWidth * 2;
        timeLineScrollView.smoothScrollTo((int) Math.ceil(width * ratio), 0);
    }

    @Override
    public void updateBilingualLayout() {
        // A language value above 0 turns on bilingual mode. Anything else hides every translation
        // control and marks the config as not shown.
        if (captionConfig.getLang() > 0) {
            boolean fontAvailable = FontManager.getInstance().isFontFamilyAvailable(Application.context, captionConfig.getFontFamilyId());
            DstLang lang = LanguageManager.getInstance().getDstLang(captionConfig.getLang(), dstLangs);
            boolean langSupported = FontManager.getInstance().supportsLanguage(captionConfig.getFontFamilyId(), lang);
            // The chosen font is kept only if it is available and supports the target language.
            // Otherwise the language's default font is used.
            if (fontAvailable && langSupported) {
                applyFontFamily(captionConfig.getFontFamilyId());
            } else {
                long defaultFontFamilyId = FontManager.getInstance().getDefaultFontFamilyId(captionConfig.getLang(), dstLangs);
                applyFontFamily(defaultFontFamilyId);
                FontManager.getInstance().isFontFamilyAvailable(Application.context, captionConfig.getFontFamilyId());
                // A default id of 0 means the built-in font, whose name is set directly here. Any
                // other id is loaded and its name and id come from the loaded entity.
                if (defaultFontFamilyId == 0L) {
                    applyFontFamily(0L);
                    captionConfig.setFontFamilyName("Alibaba PuHuiTi B");
                    captionConfig.setFontFamilyId(0L);
                } else {
                    FontManager.getInstance().loadFontFamily(Application.context, defaultFontFamilyId);
                    FontFamilyEntity entity = FontManager.getInstance().getFontFamily(Application.context, defaultFontFamilyId);
                    captionConfig.setFontFamilyName(entity.getName());
                    captionConfig.setFontFamilyId(entity.getId());
                    applyFontFamily(captionConfig.getFontFamilyId());
                }
            }
            // The background handler is told to refresh before the preview is redrawn.
            backgroundHandler.sendEmptyMessage(0);
            updateCaptionPreview();
            // The seek bar is moved back to the size stored in the config after the font changes.
            fontSizeSeekBar.setProgress(getProgressByFontSize(captionConfig.getFontSize()));
            editLayout.findViewById(R.id.et_caption_translation_layout).setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.ib_clear_translation_input).setVisibility(View.VISIBLE);
            bilingualRadioGroup.setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.tv_bilingual_caption).setVisibility(View.VISIBLE);
        } else {
            captionConfig.setShown(false);
            langRadioGroup.setVisibility(View.GONE);
            fontGridView.setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.layout_srcLang_text_size).setVisibility(View.VISIBLE);
            editLayout.findViewById(R.id.layout_dstLang_text_size).setVisibility(View.GONE);
            editLayout.findViewById(R.id.et_caption_translation_layout).setVisibility(View.GONE);
            editLayout.findViewById(R.id.ib_clear_translation_input).setVisibility(View.GONE);
            bilingualRadioGroup.setVisibility(View.GONE);
            editLayout.findViewById(R.id.tv_bilingual_caption).setVisibility(View.GONE);
        }
    }

    public void resetEditPanels(float offset) {
        // Each panel slides back by -offset only if it was moved. The flag is cleared so a second
        // call does nothing.
        if (editVideoLayoutMoved) {
            ViewAnimator.translate(editVideoLayout, -offset, 0.0F, 1.0F, 1.0F, false);
            editVideoLayoutMoved = false;
        }
        if (playerContentMoved) {
            ViewAnimator.translate(playerContentLayout, -offset, 0.0F, 1.0F, 1.0F, false);
            playerContentMoved = false;
        }
    }

    public interface CaptionDisplayListener {
        void onHide();

        Rect getCaptionBounds();

        void onDismiss();

        void onEditSaved();

        void onEditFinished();
    }

    /**
     * A package id paired with an on/off flag, read and written through static helpers.
     */
    public static class PackageTag {
        private String packageId;
        private boolean enabled;

        public PackageTag(String packageId, boolean enabled) {
            this.packageId = packageId;
            this.enabled = enabled;
        }

        public static String getPackageId2(PackageTag tag) {
            return tag.packageId;
        }

        public static boolean isEnabled(PackageTag tag) {
            return tag.enabled;
        }

        /**
         * Returns the value just stored, so a call can set the flag and test it in one expression.
         */
        public static boolean setEnabled2(PackageTag tag, boolean enabled) {
            tag.enabled = enabled;
            return enabled;
        }
    }
}

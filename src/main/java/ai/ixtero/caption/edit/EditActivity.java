package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.CustomFontDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.ExitConfirmDialog;
import ai.ixtero.caption.comm.dialog.ExportDialog;
import ai.ixtero.caption.comm.dialog.ExportSubtitleDialog;
import ai.ixtero.caption.comm.dialog.FullScreenClickDialog;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.dialog.InsufficientCreditsDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog;
import ai.ixtero.caption.comm.dialog.TranslationDialog;
import ai.ixtero.caption.comm.dialog.ProTemplateDialog;
import ai.ixtero.caption.comm.dialog.ReferenceTextDialog;
import ai.ixtero.caption.comm.dialog.ReviewDialog;
import cn.norvofen.caption.module_vip.SubscribeDialog;
import ai.ixtero.caption.comm.dialog.TextInputDialog;
import ai.ixtero.caption.comm.dialog.TitledTwoButtonDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
import ai.ixtero.caption.comm.event.CaptionEvent;
import ai.ixtero.caption.comm.event.CaptionHighlightEvent;
import ai.ixtero.caption.comm.event.CaptionStyleEvent;
import ai.ixtero.caption.comm.event.CustomEffectEvent;
import ai.ixtero.caption.comm.event.SpeakerEvent;
import ai.ixtero.caption.comm.event.SuccessCreateOrderEvent;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.event.VideoScrollEvent;
import ai.ixtero.caption.comm.event.WordCardEvent;
import ai.ixtero.caption.comm.event.WordEditEvent;
import ai.ixtero.caption.comm.event.WordEffectTipRefreshEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;

import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.EditManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.manager.UsageManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionUserModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.StorageCaptionInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.WordCardWrapInfo;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.MediaResponse;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.comm.utils.CaptionMapUtils;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;
import ai.ixtero.caption.comm.utils.PcmWavConverter;
import ai.ixtero.caption.comm.utils.GifUtils;
import ai.ixtero.caption.comm.utils.Md5Utils;
import ai.ixtero.caption.comm.utils.MediaPathUtils;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.utils.PanelStateHelper;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.ProgressDialogs;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.CaptionEditPanel;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.font.style.event.FileSelectEvent;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.VideoBackgroundLayout;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.BlueEditView;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.CaptionTextEditView;

import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.edit.widget.EditTitleBarView;
import ai.ixtero.caption.edit.widget.EditVideoOperateView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.ExportView;
import ai.ixtero.caption.edit.widget.SpeedPanelView;

import analytics.Analytics;
import app.api.ResultCallback;
import app.api.RxSchedulers;
import app.audiotrack.AudioVoiceView;
import app.binding3.EditStepBinding;
import app.m3u8.DownloadListener;
import app.upload.FileUploader;
import upload.UploadListener;

import analytics.LaunchTracker;
import analytics.SurveyParams;


import app.caption.aspect.AspectRatioView;


import base.BaseActivity;

import batchedit.BatchEditView;


import bottompanel.StickerView;

import app.events.EventPoster;

import app.caption.rect.CaptionRectUtils;

import captiontool.CaptionToolView;


import app.caption.db.CaptionOrder;
import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;


import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;

import app.caption.style.ColorPickerDialog;



import app.garrevo.GarrevoSearchView;
import app.garrevo.CaptionTimelineView;

import handle.HandleModels;


import caption.highlight.HighlightTipPanel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;




import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import panel.BottomPanelView;
import app.caption.wordedit.BreakOptionsView;
import panel.TrackEditView;

import prefs.PreferenceStore;


import cn.norvofen.caption.R;

import route.RouteHelper;


import setting.ParamSettingView;

import startup.Initializer;



import app.m3u8.TemplateDownloadTask;

import app.caption.aspect.CaptionTemplateView2;
import app.caption.aspect.CaptionTemplateView;





import androidx.viewbinding.ViewBinding;

import app.audiotrack.AudioVoiceChangeListener;

import app.caption.wordedit.WordEffectStripView;
import wordstyle.WordHighlightView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHContentType;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

/**
 * Edit screen. It hosts the player, timeline, caption list and bottom panels, and reacts to
 * subtitle, style and effect changes by refreshing the player's captions.
 */
@BpActivityMgr.ActivityId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel>
        implements CaptionIdentifyFragment.CaptionIdentifyListener {
    /**
     * showEmojiEditor uses a fifth of this value, which is 100 ms.
     */
    public static final int DELAY_MILLIS = 500;
    /**
     * The duration in ms used for the progress-bar slide in the batch-edit panel.
     */
    public static final int ANIM_DURATION_MS = 150;
    /**
     * 100000 ms is 100 seconds.
     */
    public static final int MAX_TIMELINE_MS = 100000;
    /**
     * These pixel sizes are computed once, when the class is first loaded.
     */
    public static final int toolbarHeight = DensityUtils.dp2px(42);
    public static final int PANEL_HEIGHT_THRESHOLD = DensityUtils.dp2px(242);
    public ClipOptionDialog clipOptionDialog;
    public FrameLayout overlayContainer;
    public CustomFontDialog customFontDialog;
    public TextInputDialog textInputDialog;
    public int bottomInset;
    public boolean isCaptionPanelShown;
    public boolean isStyleChanged;
    public ColorPickerDialog decorationColorDialog;
    public boolean isPanelShowing;
    public boolean isFirstResume;
    public boolean isVideoPrepared;
    public MessageDialog messageDialog;
    public EffectTipDialog effectTipDialog;
    public CaptionItemModel editingCaption;
    public PollOrderDetailService pollOrderDetailService;
    public ReviewDialog reviewDialog;
    public long lastClickTime;
    public TitledTwoButtonDialog titledTwoButtonDialog;
    public boolean isExportClicked;
    public InsufficientCreditsDialog insufficientCreditsDialog;
    public long exportStartTime;
    public FullScreenClickDialog fullScreenClickDialog;
    public int exportProgress;
    /**
     * Set when an order is created, and consumed by the first state-1 order detail.
     */
    public boolean isOrderCreated = false;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    // 创建项目的编辑视频信息ID
    /**
     * The fields marked Autowired are filled from route extras under the names shown.
     */
    @Autowired(name = "edit_id")
    public long editId;
    /**
     * 表情编辑 功能块
     */
    public EmojiEditView emojiEditView;
    @Autowired(name = "type")
    public int editType;
    /**
     * 字幕id
     */
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    public int selectedCaptionIndex = -1;
    /**
     * 字幕类型
     */
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    public CaptionTemplateView2 bottomMenu;
    public CaptionTemplateView bottomOverlayView;
    public int videoWidth;
    public CaptionEditPanel captionEditPanel;
    public int videoHeight;
    public StickerView stickerView;
    public ArrayList<String> captionPaths;
    public BottomPanelView bottomPanelView;
    public Handler handler;

    public AudioVoiceView cutoutController;
    //批量编辑
    public BatchEditView batchEditFragment;
    public long clipOrderId;
    public BreakOptionsView lineBreakView;
    public MaterialDialog materialDialog;
    public SocialMediaPreviewView socialMediaPreviewView;

    public TrackEditView trackHelper;
    public ProgressDialogs loadingView;
    public VideoBackgroundLayout backgroundPanel;
    public Dialog currentDialog;
    public BackgroundMusicSelectView backgroundMusicView;
    public SoundFxSelectView soundFxSelectView;
    public ProTemplateDialog proTemplateDialog;
    public CaptionListView captionListView;
    public ExportSubtitleDialog exportSubtitleDialog;
    public ExportView exportView;
    public final String logTag = EditActivity.class.getSimpleName();
    /**
     * Stays -1 when the route supplies no value.
     */
    /**
     * Stays -1 when the route does not supply it.
     */
    /**
     * 客户端来源
     */
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int currentMode = -1;
    public float panelHideOffset = 0.0F;
    public int currentTab = 0;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();
    public boolean isFullScreenPreview = false;
    public boolean isDragging = false;
    public boolean isExporting = false;
    // 是否看过广告
    public boolean isAdWatched = false;
    public boolean isSubPanelShowing = false;
    public boolean hasBatchSelection = false;
    public boolean canRedo = false;
    public boolean isGarrevoVisible = false;
    public boolean isExportCanceled = false;
    public boolean isTrackChanged = false;
    public boolean isAutoSaveEnabled = true;
    public boolean hasUnsavedChanges = false;
    public long selectedEffectId = -1L;
    public int selectedTrackIndex = -1;
    public int lastTrackIndex = -1;
    public int bottomPanelHeight = 0;
    public int activeEditMode = 0;
    public int timelineScrollX = 0;
    public int dragStartIndex = -1;
    public int dragEndIndex = -1;
    public String exportPath = "";
    /**
     * 0 means no creation time, and analytics then reports -1.
     */
    public long createTimeMillis = 0L;
    public long lastDuration = 0L;
    /**
     * 0 means no missing effect was recorded.
     */
    public long firstMissingEffectId = 0L;
    public boolean isGuideShown = false;
    public boolean isExportFinished = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int pendingTabIndex = -1;
    public int retryCount = 0;
    public boolean isKeyboardShown = false;
    public int keyboardHeight = 0;
    public boolean resetLineBreakViewOnHide = false;
    public final int initialPadding;
    public boolean isServiceBound;
    public long lastSeekPosition;
    public ServiceConnection serviceConnection;
    public float playSpeed;

    public EditActivity() {
        initialPadding = 1000;
        isServiceBound = false;
        lastSeekPosition = -1L;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Throws ClassCastException if the service returns a binder of another type.
                PollOrderDetailService.PollBinder binder = (PollOrderDetailService.PollBinder) service;
                pollOrderDetailService = binder.getService();
                pollOrderService = pollOrderDetailService;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        // 1.0 is normal playback speed.
        playSpeed = 1.0F;
    }

    /**
     * Progress goes to each target only when it exists. The two dialogs get it only while showing,
     * and the export view only while the binding exists.
     */
    private void updateExportProgress(int progress) {
        if (binding != null) {
            ExportView exportView = this.exportView;
            if (exportView != null) {
                exportView.setProgress(progress);
            }
        }
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.setProgress(progress);
        }
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.setProgress(progress);
        }
    }

    private void showBackgroundMusicPanel() {
        // Example: a 2400 px screen gives a 1728 px panel.
        int panelHeight = (int) (DensityUtils.getScreenHeight(this) * 0.72);
        if (backgroundMusicView == null) {
            (backgroundMusicView = new BackgroundMusicSelectView(this)).setOnHandlerListener(new BackgroundMusicSelectView.OnMusicActionListener() {
                @Override
                public void onCloseClick() {
                    EditActivity.closeBackgroundMusicPanel(EditActivity.this);
                    if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                        EditActivity.getBackgroundMusicView(EditActivity.this).resetPlayback();
                    }
                }

                @Override
                public void onMusicUse(MivoViaMusicResponse.Music music) {
                    EditActivity.getBackgroundMusicView(EditActivity.this).resetPlayback();
                    String downloadPath = AssetUtils.getMusicFilePath(music.getId(), false);
                    String musicPath = AssetUtils.getMusicWavPath(music.getId(), false);
                    // The processed file is checked first, then the raw download, and only then is
                    // a new download started. Both the processing and the download branches mark
                    // the view as downloading.
                    if (new File(musicPath).exists()) {
                        EditActivity.applyBackgroundMusic(EditActivity.this, music);
                    } else if (new File(downloadPath).exists()) {
                        // Downloaded but not yet processed: drop any leftover temp file and process again
                        String tempPath = AssetUtils.getMusicWavPath(music.getId(), true);
                        File file = new File(tempPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        viewModel.extractAudioFromMusic(music);
                        if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                            EditActivity.getBackgroundMusicView(EditActivity.this).setIsDownloading(true);
                        }
                    } else {
                        viewModel.downloadMusicResource(EditActivity.this, music);
                        if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                            EditActivity.getBackgroundMusicView(EditActivity.this).setIsDownloading(true);
                        }
                    }
                }
            });
        }
        // The container holds one panel at a time. Clearing it also detaches the reused music view
        // from an earlier opening, since adding a view that still has a parent throws.
        binding.container.bottomPanelContainer.removeAllViews();
        binding.container.bottomPanelContainer.addView(backgroundMusicView, ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        backgroundMusicView.setVisibility(View.VISIBLE);
        showPanelContent(panelHeight, false);
    }

    private void updateLoadingDesc(String desc) {
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.setDescription(desc);
        }
    }

    // Current time shifted by the zone and DST offsets, i.e. in UTC
    public static long getUtcTimeMillis() {
        Calendar instance = Calendar.getInstance();
        // Calendar field 14 is MILLISECOND, 15 is ZONE_OFFSET and 16 is DST_OFFSET. In a UTC+8
        // zone with no DST, the offsets add up to 28,800,000 ms, so the returned value is eight
        // hours less than the current epoch millis.
        instance.add(14, -(instance.get(15) + instance.get(16)));
        return instance.getTimeInMillis();
    }

    private void showDefaultBottomContainer() {
        showBottomContainer(DensityUtils.dp2px(308));
    }

    private void showBottomContainer(int height) {
        // The container only animates back in when it is currently moved away. A container already
        // at 0 is just re-laid out. The 150 ms matches ANIM_DURATION_MS.
        if (binding.container.bigContainer.getTranslationY() != 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.container.bigContainer, "translationY", new float[]{panelHideOffset, 0.0F})
                    .setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtils.d("layout_debug",
                            "mViewBinding.container.bigContainer = "
                            + binding.container.bigContainer.getMeasuredHeight());
                }
            });
            animator.start();
        }
        // bottomToBottom pins the container to the
        // parent's bottom. Fresh params replace any earlier constraints on every call.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.container.bigContainer.setLayoutParams(layoutParams);
        isPanelShowing = true;
        binding.container.bigContainer.setVisibility(View.VISIBLE);
        // PANEL_HEIGHT_THRESHOLD is 242 dp, so the default 308 dp container always triggers the
        // timeline and preview shift. For 308 dp, the timeline becomes 348 dp and the preview
        // shifts by 258 - 308 = -50 dp in type 2, or by 200 - 308 = -108 dp otherwise.
        if (height > PANEL_HEIGHT_THRESHOLD) {
            if (editType == 2) {
                binding.titleLayout.setVisibility(View.GONE);
                // Posted so the timeline and preview are adjusted after the title layout has been
                // hidden, not in the same frame.
                binding.topLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        EditActivity.adjustTimelineHeight(EditActivity.this, height + DensityUtils.dp2px(40));
                        int translationY = DensityUtils.dp2px(258) - height;
                        setPreviewTranslationY(translationY);
                    }
                });
            } else {
                updateTimelineHeight(DensityUtils.dp2px(40) + height);
                setPreviewTranslationY(DensityUtils.dp2px(200) - height);
            }
        }
    }

    /**
     * keyboardHeight still holds the previous height until the last line of this method. Only the
     * 0-to-nonzero and nonzero-to-0 transitions post event 103. A change between two nonzero
     * heights only updates the stored value.
     */
    private void onKeyboardHeightChanged(int height, int orientation) {
        LogUtils.d(logTag, "\u9ad8\u5ea6:" + height);
        // This reads the stored height before it is updated, so the board gets the previous
        // keyboard height, not the new one.
        binding.container.lineBreakBoard.setBoardHeight(keyboardHeight);
        int lastHeight = keyboardHeight;
        if (lastHeight > 0 && height == 0) {
            // Keyboard hidden
            if (resetLineBreakViewOnHide) {
                resetLineBreakViewOnHide = false;
                BreakOptionsView lineBreakView = this.lineBreakView;
                if (lineBreakView != null) {
                    lineBreakView.setY(0.0F);
                }
            } else {
                BreakOptionsView lineBreakView = this.lineBreakView;
                if (lineBreakView != null) {
                    // Moves the view down by the height the keyboard had just occupied.
                    lineBreakView.setY(lastHeight);
                }
            }
            BaseEvent event = new BaseEvent(103);
            event.setBooleanData(false);
            // On hide the event carries the last nonzero keyboard height, not 0.
            event.setIntData(keyboardHeight);
            EventPoster.getInstance().post(event);
        } else if (lastHeight == 0 && height > 0) {
            // Keyboard shown
            BreakOptionsView lineBreakView = this.lineBreakView;
            if (lineBreakView != null) {
                lineBreakView.setBackground(height);
                this.lineBreakView.setY(0.0F);
                this.lineBreakView.refresh();
            }
            BaseEvent event = new BaseEvent(103);
            event.setBooleanData(true);
            event.setIntData(height);
            EventPoster.getInstance().post(event);
        }
        keyboardHeight = height;
    }

    public static void consumeClick(View view) {}

    /**
     * Records a snapshot of the whole current caption list under the subtitle-style operation
     * name.
     */
    public static void recordSubtitleStyleOperation(EditStack.OperationSnapshot entry) {
        EditStack.recordCaptionList(OperationName.OPERATION_SUBTITLE_STYLE, CaptionEditStore.getInstance().getCaptionList());
    }

    private void hideBottomContainer() {
        isPanelShowing = false;
        isSubPanelShowing = false;
        // The slide-out only runs from the fully shown position, so a repeated hide does not
        // restart the animation. The flags are cleared first, so callers see the panel as closed
        // right away.
        if (binding.container.bigContainer.getTranslationY() == 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.container.bigContainer, "translationY", new float[]{0.0F, panelHideOffset})
                    .setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This is checked when the animation ends, so entering full-screen preview
                    // during the 150 ms still suppresses the play/time view.
                    if (!isFullScreenPreview) {
                        binding.container.miniPlayTimeView.setPlayAndTimeViewShow(true);
                    }
                }
            });
            animator.start();
        }
        binding.container.bottomMenuLayout.setVisibility(View.VISIBLE);
        binding.container.timelineLayout.setVisibility(View.VISIBLE);
        restoreBottomMenu();
        setPreviewTranslationY(0);
        resetPanelState();
        if (editType == 2) {
            binding.topLayout.setVisibility(View.VISIBLE);
            binding.titleLayout.setVisibility(View.VISIBLE);
            // Type 2 restores the 112 dp top padding and the title that showBottomContainer hid
            // for tall panels.
            binding.container.previewLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
    }

    public static void openSubscribeForCustomFont() {
        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "getProToExportCustomFont");
    }

    /**
     * The loading view is completed rather than dismissed. The font dialog is only dismissed.
     */
    private void dismissExportDialogs() {
        Dialog loading = loadingView;
        if (loading != null && loading.isShowing()) {
            loadingView.complete();
        }
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.dismiss();
        }
    }

    private void dismissCustomFontDialog() {
        Dialog dialog = customFontDialog;
        if (dialog != null && dialog.isShowing()) {
            customFontDialog.dismiss();
        }
    }

    /**
     * Type 0 snapshots the caption list and type 1 snapshots the template text list. Any other
     * value records nothing, and a null type throws NullPointerException on unboxing.
     */
    public static void recordEditOperation(Integer type) {
        if (type.intValue() == 0) {
            EditStack.recordCaptionList(OperationName.OPERATION_EDIT_SUBTITLE, CaptionEditStore.getInstance().getCaptionList());
        } else if (type.intValue() == 1) {
            EditStack.recordInfo(OperationName.OPERATION_EDIT_TEMPLATE_TEXT, CaptionEditStore.getInstance().getEditInfo());
        }
    }
    public Dialog dialog;
    public boolean isExporting2 = false;
    /**
     * Starts at -1, so the first position is stored unchanged unless it is itself -1.
     */
    public long lastCaptionId = -1L;
    public long durationChange;

    public boolean hasResidueTimeOrder = false;
    public InsufficientCreditsDialog residueTimeDialogHolder;
    public TitledTwoButtonDialog exportAdDialog;
    public boolean isAutoScroll = false;
    public AspectRatioView aspectRatioPanel;
    public CaptionToolView captionToolView;
    public CaptionItemModel selectedCaptionItem;
    public boolean captionPanelShown;
    public boolean isBatchEditing;
    public boolean fillFullScreen;
    public boolean isOrderLoaded;
    /**
     * The current player speed. The batch-edit panel sets it, and speed-change seeks convert
     * positions with it.
     */
    /**
     * Starts at 1 and is reset to 1 when the batch view closes. A value of 0 or below is treated
     * as 1 when the position is restored.
     */
    public float playbackRate = 1f;

    public boolean hasExported;

    /**
     * 字幕显示类型，表示是否翻译
     */
    public int captionShowType;
    public int selectedIndex = -1;

    public ProTemplateDialog captionDialog;
    public int screenWidth;
    public ClipOptionDialog exportDialog;


    private void loadEditData() {
        LogUtils.log("load data", "startLoading current time = " + System.currentTimeMillis());
        // A null or empty result for this edit leaves clipOrderId at 0; otherwise the orderId of
        // the first returned row is used. The query runs again for each check, so all three calls
        // must agree for the branch to make sense.
        if(AppDatabase.getInstance().getHistoryDao().getById(editId) == null || AppDatabase.getInstance().getHistoryDao().getById(editId).size() == 0) {
            clipOrderId = 0;
        }else {
            clipOrderId = AppDatabase.getInstance().getHistoryDao().getById(editId).get(0).serverId;
        }

        LogUtils.log("load data", "get clipOrderId =  " + clipOrderId + " time = " + System.currentTimeMillis());
        // Captions that already exist on entry mean the editor opens in batch mode, and the
        // caption track takes the same flag as its initial state.
        isBatchEditing = !CaptionEditStore.getInstance().isCaptionEmpty();
        binding.container.captionTrackView.setHasCaptionInitial(isBatchEditing);
        LogUtils.log("load data", "get editInfo editId =  " + editId + " time = " + System.currentTimeMillis());
        viewModel.loadEditInfo(editId);

        viewModel.applyConfigParams();

        // Type 2 keeps its existing clip order. Every other type resets it after the view model
        // has loaded the edit info.
        if (editType != 2) {
            resetClipOrder();
        }

        Map<String, Object> m = new HashMap<>();
        m.put("orderid", clipOrderId);
        Analytics.getInstance().logEventWithParams("enterEditor", m);

        // Effects for 1000 are fetched only when EffectManager does not already have them, so
        // re-entering the editor does not reload them.
        if (!EffectManager.isLoaded(1000)) {
            viewModel.loadEffectList();
        } else {
            // Re-entering: the effects EffectManager already holds (handed over by onEffectListLoaded) are the editor's.
            onEffectListLoaded(new ArrayList<>(EffectManager.getInstance().getEffectList()));
        }
    }


    /**
     * The argument is ignored. Each call pushes a history entry holding the current edit info
     * under the text-style operation.
     */
    public static void onTextStyleChanged(Void t) {
        EditStack.record(OperationName.OPERATION_TEXT_STYLE, CaptionEditStore.getInstance().getEditInfo());
    }

    public static void onSubtitleStyleChanged(Void t) {
        EditStack.record(OperationName.OPERATION_SUBTITLE_STYLE, CaptionEditStore.getInstance().getEditInfo());
    }

    /**
     * Only a window that is showing is dismissed, so repeated calls do nothing.
     */
    public static void dismissPopupWindow(PopupWindow popupWindow) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Puts the preview back to its resting state: translations cleared, scale back to 1, and the
     * preview height set to screenWidth so the area is square. The animations run for 150 ms.
     */
    private void animateEditorIn() {
        if (editType == 2) {
            binding.stepIndicator.setVisibility(View.VISIBLE);
        }

        binding.container.previewLayout.setTranslationY(0);
        ViewGroup.LayoutParams layoutParams = binding.container.previewLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        binding.container.previewLayout.setLayoutParams(layoutParams);

        ObjectAnimator.ofFloat(binding.container.controlLayout, "translationY", binding.container.controlLayout.getTranslationY(), 0).setDuration(150).start();
        View view = binding.container.playerView;
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(150).start();
        ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1).setDuration(150).start();
        ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1).setDuration(150).start();
    }

    private void restoreSnapshot(ClipEditInfoSnapShot snapshot) {
        // A null snapshot restores nothing and skips the final saveAndRefresh.
        if (snapshot == null) {
            return;
        }
        ClipEditInfo mEditInfo = CaptionEditStore.getInstance().getEditInfo();

        //caption
        HashMap<Integer, CaptionInfo> snapItems = snapshot.getCaptionMaps();
        // Captions are replaced only when the snapshot carries them; otherwise the current ones
        // stay.
        if (snapItems != null) {
            mEditInfo.setCaptions(snapItems);
        }
        // The caption lines the snapshot carries (edit-subtitle, delete, highlight steps) go back into the store, which
        // the caption track and the preview read below.
        if (snapshot.getCaptionItems() != null) {
            CaptionEditStore.getInstance().setCaptions(snapshot.getCaptionItems());
        }

        //特效模板
        if (!TextUtils.isEmpty(snapshot.getEffect())) {
            if (!TextUtils.equals("empty", snapshot.getEffect())) {
                // refreshFromSnapshot needs an existing config, so one is created first when the
                // edit has none.
                if (mEditInfo.getEffectConfig() == null) {
                    mEditInfo.setEffectConfig(new ClipEditInfo.EffectConfig());
                }
                mEditInfo.getEffectConfig().refreshFromSnapshot(snapshot.getEffect());
                ClipEditInfo.EffectConfig effectConfig = mEditInfo.getEffectConfig();
                CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
                // Without current caption info the config is restored but not applied to the
                // player.
                if (captionInfo != null) {
                    applyEffect(effectConfig.getId(), captionInfo.getCustomTemplateId(), effectConfig, null, true);
                }
            } else {
                //空特效
                mEditInfo.setEffectConfig(null);
                // Timeline effect id 0 stands for no effect here.
                binding.container.timelineView.setEffectId(0);
                if (snapItems != null) {
                    mEditInfo.setCaptions(snapshot.getCaptionMaps());
                }
            }
        }

        //关键词
        if (!TextUtils.isEmpty(snapshot.getWordCard())) {
            mEditInfo.getWordCard().refreshFromSnapshot(snapshot.getWordCard());
        }

        binding.container.playerView.restoreFromSnapshot(snapshot);
        binding.container.timelineView.restoreSnapshot(snapshot);

        if (snapshot.getVideoRatio() != null && aspectRatioPanel != null) {
            VideoRatio ratio = snapshot.getVideoRatio();
            aspectRatioPanel.setCurrentRatio(ratio);
        }
        // Volume is synced back into the cutout controller only for snapshots that touched video
        // or audio. Video takes precedence when both are present.
        if (!TextUtils.isEmpty(snapshot.getVideo()) || !TextUtils.isEmpty(snapshot.getAudio())) {
            if (cutoutController != null) {
                int volume = cutoutController.getVoice();
                int location = cutoutController.getLocation();
                int clipIndex = cutoutController.getClipIndex();
                ClipItemWrapInfo clipItemWrapInfo = null;
                if (!TextUtils.isEmpty(snapshot.getVideo())) {
                    clipItemWrapInfo = mEditInfo.getVideo();
                } else if (!TextUtils.isEmpty(snapshot.getAudio())) {
                    clipItemWrapInfo = mEditInfo.getAudio();
                } else {
                    return;
                }
                // The controller's location and clip index may point past the restored tracks, so
                // both are bounds-checked before indexing.
                if (location < clipItemWrapInfo.getTracks().size() && clipIndex < clipItemWrapInfo.getTracks().get(location).getTracks().size()) {
                    ClipItemInfo clipItemInfo = clipItemWrapInfo.getTracks().get(location).getTracks().get(clipIndex);
                    if (clipItemInfo.getVolume() != volume) {
                        int tmpVolume = clipItemInfo.getVolume();
                        // The data string has the form volume-location-clipIndex, for example
                        // "80-0-2" for volume 80, track 0, clip 2.
                        cutoutController.setData(tmpVolume + "-" + location + "-" + clipIndex);
                    }
                }
            }
        }
        // The menu is rebuilt only when captions were restored, and the selected effect is taken
        // from the edit info after the effect restore above.
        if (bottomMenu != null && snapshot.getCaptionMaps() != null) {
            bottomMenu.refresh();
            bottomMenu.selectEffect(CaptionEditStore.getInstance().getEditInfo().getEffectId());
        }

        if (captionEditPanel != null) {
            captionEditPanel.releaseViews();
        }
        if (captionToolView != null) {
            List<CaptionItemModel> captionItems = snapshot.getCaptionItems();
            captionToolView.updateCaptions(captionItems);
        }
        if (backgroundPanel != null) {
            backgroundPanel.refreshPanels();
        }
        // Runs last, so the save sees the fully restored edit info and panels.
        refreshAndSave(null);
    }

    private void checkUnsavedChanges(final ResultCallback<Boolean> callback) {
        viewModel.checkEditAllowed(callback);
    }

    private void onBackClick(View view) {
        onBackPressedSafely();
    }

    private void onCloseClick(View view) {
        onBackPressedSafely();
    }

    private void showExportProgressDialog(int progress) {
        // The dialog and its listener are created once and reused. Each show only updates the
        // progress.
        if (customFontDialog == null) {
            customFontDialog = new CustomFontDialog(this);
            customFontDialog.setListener(new CustomFontDialog.Listener() {
                @Override
                public void onConfirm() {
                    // Confirming marks the export as cancelled before stopping it and cancelling
                    // the player's compile, then hides and resets the export view.
                    EditActivity.setExportCancelled(EditActivity.this, true);
                    EditActivity.stopExport(EditActivity.this);
                    if (binding != null) {
                        binding.container.playerView.setCancelCompiling(true);
                        binding.container.playerView.pauseEditing();
                        if (exportView != null) {
                            exportView.setVisibility(View.GONE);
                            exportView.showExportingState();
                        }
                    }
                }
            });
        }
        customFontDialog.setProgress(progress);
        customFontDialog.show();
    }

    public void dismissLoadingDialog() {
        // Screen sleep is re-allowed even when the dialog is not showing, which undoes
        // keepScreenOn from the export paths.
        allowScreenSleep();
        if (loadingView != null && loadingView.isShowing() && !isDestroyed()) {
            loadingView.dismiss();
        }
    }

    private void dismissExportDialog() {
        // Dismissing a dialog whose activity is finishing or destroyed can throw, so those states
        // are skipped.
        if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    private void showProTemplateInUsePopup(EffectResponse.EffectItem item) {
        Analytics.getInstance().logEvent("showProTemplateInUsePopup");
        if (captionDialog == null) {
            captionDialog = new ProTemplateDialog(this);
            captionDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is reused across templates; setTemplate below refreshes its
                    // content before each show.
                    captionDialog.dismiss();
                    showCaptionTemplate(2, null);
                    Analytics.getInstance().logEvent("clickUseProTemplateBox");
                }
            });
        }
        captionDialog.setTemplate(item);
        captionDialog.show();
    }

    private void showExportLoadingPopup() {
        keepScreenOn();
        if (loadingView == null) {
            loadingView = new ProgressDialogs(this);
            loadingView.setCancelListener(new ProgressDialogs.CancelListener() {
                @Override
                public boolean onProgressCancel(int progress) {
                    // Returning true consumes the cancel while an export runs and asks for
                    // confirmation instead. Returning false lets the progress dialog cancel
                    // normally.
                    if (EditActivity.isExporting(EditActivity.this)) {
                        showExportProgressDialog(progress);
                        LogUtils.log(EditActivity.getLogTag(EditActivity.this), "导出过程中点击返回");
                        return true;
                    }
                    return false;
                }
            });
        }
        // Exceptions from showing the dialog are swallowed, so the screen stays awake even when it
        // fails to appear. Progress restarts at 0 on every show.
        try {
            loadingView.show();
            loadingView.setProgress(0);
        } catch (Exception e) {
        }
    }

    private void showExportView() {
        // The export view is added to the root once and kept for later exports. Its listener is
        // replaced on every call.
        isExporting2 = true;
        keepScreenOn();
        if (exportView == null) {
            exportView = new ExportView(this);
            exportView.setBackgroundColor(0xFF1C1C1C);
            binding.editRoot.addView(exportView);
        }
        exportView.setVisibility(View.VISIBLE);
        int emojiCount = viewModel.countEmojiCaptions();
        exportView.showPreview(binding.container.playerView.getFirstFrameBitmap(), emojiCount, binding.container.playerView.getVideoSrcWidth(), binding.container.playerView.getVideoSrcHeight());
        exportView.setOnViewClickListener(new ExportView.OnViewClickListener() {
            @Override
            public void onCloseClicked() {
                // Back during an export asks for confirmation. Once the export is done, back only
                // hides and resets the view.
                if (EditActivity.isExporting(EditActivity.this)) {
                    showExportProgressDialog(exportView.getProgress());
                    LogUtils.log(EditActivity.getLogTag(EditActivity.this), "导出过程中点击返回");
                } else {
                    exportView.setVisibility(View.GONE);
                    exportView.showExportingState();
                }
            }

            @Override
            public void onActionClicked() {
                // Finishing from the export view closes the editor.
                finish();
            }
        });

    }

    // Keeps the screen awake while a long task runs.
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Computed once when the class initializes, from a 242 dp value.
     */
    public static final int DRAG_THRESHOLD_PX = DensityUtils.dp2px(242);
    public int contentWidth;
    public boolean socialPreviewShown;
    public KeyboardHeightProvider layoutWatcher;
    public PollOrderDetailService pollOrderService;

    public int panelOffset;
    public AudioVoiceView audioVoiceView;
    public CaptionTextEditView captionToolbar;
    public CaptionTimelineView garrevoView;
    public int addIndex = -1;
    public float playbackSpeed = 0.0F;
    public boolean voicePanelShown = false;
    public int voiceIndex = -1;
    public int voiceType = 0;
    public int voiceLevel = 0;
    public int orderState = 0;

    // Decides whether the survey may be shown: only for an order with a caption result that was not exported yet
    private void checkSurveyShow() {
        int state = orderState;
        // Only an unset state with a known order falls back to the local database. A stored
        // caption path is treated as state 2.
        if (state == 0 && clipOrderId != 0L) {
            List<OrderInfo> list = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(clipOrderId);
            if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).localAsrJsonPath)) {
                LogUtils.d("Survey", "query order info captionPath not empty");
                state = 2;
            }
        }
        boolean exported = hasExported;
        // The survey is allowed only when nothing was exported and the state, stored or derived
        // above, is 2.
        SurveyParams.pending = !exported && state == 2;
        LogUtils.d("Survey",
                String.format(Locale.ENGLISH, "checkShow: hasExported=%b, state=%d, result=%b", exported,
                        state, SurveyParams.pending));
    }


    // Accessors the listeners above call (one per name they use).

    public static SoundFxSelectView getSoundFxSelectView(EditActivity activity) {
        return activity.soundFxSelectView;
    }

    public static BackgroundMusicSelectView getBackgroundMusicView(EditActivity activity) {
        return activity.backgroundMusicView;
    }

    public static String getLogTag(EditActivity activity) {
        return activity.logTag;
    }

    public static long getAddClipTime(EditActivity activity) {
        return activity.addClipTime;
    }

    public static int getExtractMethodState(EditActivity activity) {
        return activity.extractMethodState;
    }

    public static int getVoiceMode(EditActivity activity) {
        return activity.voiceType;
    }

    public static ClipOptionDialog getExportDialog(EditActivity activity) {
        return activity.exportDialog;
    }

    public static TitledTwoButtonDialog getExportAdDialog(EditActivity activity) {
        return activity.exportAdDialog;
    }

    public static AudioVoiceView getVoicePanel(EditActivity activity) {
        return activity.cutoutController;
    }

    public static BreakOptionsView getLineBreakView(EditActivity activity) {
        return activity.lineBreakView;
    }

    public static SocialMediaPreviewView getSocialPreview(EditActivity activity) {
        return activity.socialMediaPreviewView;
    }

    public static InsufficientCreditsDialog getResidueTimeDialog(EditActivity activity) {
        return activity.residueTimeDialogHolder;
    }

    public static GarrevoSearchView getGarrevoAddView(EditActivity activity) {
        return activity.garrevoAddView;
    }

    public static EditViewModel getViewModel(EditActivity activity) {
        return activity.viewModel;
    }

    public static boolean isExporting(EditActivity activity) {
        return activity.isExporting;
    }

    public static boolean setExporting(EditActivity activity, boolean exporting) {
        activity.isExporting = exporting;
        return exporting;
    }

    public static boolean setExportCancelled(EditActivity activity, boolean cancelled) {
        activity.exportCanceled = cancelled;
        return cancelled;
    }

    public static boolean isSeeking(EditActivity activity) {
        return activity.isSeeking;
    }

    public static boolean setSeeking(EditActivity activity, boolean seeking) {
        activity.isSeeking = seeking;
        return seeking;
    }

    public static boolean isVoicePanelShown(EditActivity activity) {
        return activity.voicePanelShown;
    }

    public static boolean setRewardEarned(EditActivity activity, boolean earned) {
        activity.hasExportRight = earned;
        return earned;
    }

    public static boolean setExportUnlocked(EditActivity activity, boolean unlocked) {
        activity.hasExportRight = unlocked;
        return unlocked;
    }

    public static float getSpeed(EditActivity activity) {
        return activity.playSpeed;
    }

    public static float getPlaybackRate(EditActivity activity) {
        return activity.playbackRate;
    }

    public static float setPlaybackRate(EditActivity activity, float rate) {
        activity.playbackRate = rate;
        return rate;
    }

    public static int getPanelOffset(EditActivity activity) {
        return activity.panelOffset;
    }

    public static int setPanelOffset(EditActivity activity, int offset) {
        activity.panelOffset = offset;
        return offset;
    }

    public static long getEditId(EditActivity activity) {
        return activity.editId;
    }

    public static String getExportPath(EditActivity activity) {
        return activity.exportPath;
    }

    public static boolean isFillScreen(EditActivity activity) {
        return activity.fillFullScreen;
    }

    public static boolean isInFullScreen(EditActivity activity) {
        return activity.isFullScreenPreview;
    }

    public static boolean hasUnsavedChanges(EditActivity activity) {
        return activity.hasUnsavedChanges;
    }

    public static boolean isTranslateOrder(EditActivity activity) {
        return activity.recoFromType == 3;
    }

    public static boolean setUseResidueTime(EditActivity activity, boolean use) {
        activity.hasResidueTimeOrder = use;
        return use;
    }

    public static String applyScriptText(EditActivity activity, String text) {
        activity.refText = text;
        return text;
    }

    public static void dismissLoading(EditActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoadingAfterAd(EditActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoadingOnAdError(EditActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showRewardAd(EditActivity activity) {
        activity.handleExportAd();
    }

    public static void onRewardAdReady(EditActivity activity) {
        activity.showRewardedAd();
    }

    public static void stopExport(EditActivity activity) {
        activity.dismissExportDialogs();
    }

    public static void showUploadMessage(EditActivity activity, String message) {
        activity.updateLoadingDesc(message);
    }

    public static void updateUploadProgress(EditActivity activity, int progress) {
        activity.updateExportProgress(progress);
    }

    public static void onOssVerified(EditActivity activity, String filePath, boolean isSubmitOrder, OssFileVerityResponse response) {
        activity.verifyAndSubmit(filePath, isSubmitOrder, response);
    }

    public static void startCaptionIdentify(EditActivity activity) {
        activity.showCaptionIdentifyFragment();
    }

    public static void checkUnsavedChangesFor(EditActivity activity, ResultCallback<Boolean> callback) {
        activity.checkUnsavedChanges(callback);
    }

    public static void saveEditInfo(EditActivity activity, ResultCallback<Boolean> callback) {
        activity.saveEditInfo(callback);
    }

    public static void closePanel(EditActivity activity) {
        activity.hideBottomContainer();
    }

    public static void hideBackgroundMusicView(EditActivity activity) {
        activity.hideBottomPanel();
    }

    public static void closeBackgroundMusicPanel(EditActivity activity) {
        activity.hideBottomPanel();
    }

    public static void onBackgroundPanelClosed(EditActivity activity) {
        activity.hideBottomPanel();
    }

    public static void hideWordEffectPanel(EditActivity activity) {
        activity.hideBottomPanel();
    }

    public static void hideWordHighlightPanel(EditActivity activity) {
        // The panel is added to the overlay (highlightContainer), not the bottom panel: it is taken out, so the next word's panel can be added.
        activity.binding.content.highlightContainer.removeView(activity.wordHighlightView);
        activity.hideBottomPanel();
    }

    public static void hideEmojiPanel(EditActivity activity) {
        activity.emojiPanelVisible = false;
        activity.hideBottomPanel();
    }

    public static void closeBatchEdit(EditActivity activity) {
        activity.hideBatchEditView();
    }

    public static void performBatchUndo(EditActivity activity) {
        activity.undoOperation();
    }

    public static void performBatchRedo(EditActivity activity) {
        activity.redoOperation();
    }

    public static void applySoundEffect(EditActivity activity, SoundResponse.SoundBean sound) {
        activity.addSoundEffect(sound);
    }

    public static void applyBackgroundMusic(EditActivity activity, MivoViaMusicResponse.Music music) {
        activity.addBackgroundMusic(music);
    }

    public static void applyAiMusic(EditActivity activity, MivoViaMusicResponse.Music music) {
        activity.addBackgroundMusic(music);
    }

    public static void applyGarrevoCaptionModel(EditActivity activity, GarrevoAndCaptionModel model) {
        activity.applyGarrevoAndCaption(model);
    }

    public static void onGiphyMediaSelected(EditActivity activity, Media media, GPHContentType contentType) {
        activity.insertGiphyMedia(media, contentType);
    }

    public static void confirmExit(EditActivity activity, boolean save) {
        activity.showExitConfirm();
    }

    public static void pauseTimeline(EditActivity activity) {
        activity.pausePlaybackIfNeeded();
    }

    public static void onEditLayoutRestored(EditActivity activity) {
        activity.restoreEditLayout(activity.fillFullScreen);
    }

    public static void offsetPreview(EditActivity activity, int offset) {
        activity.binding.container.previewLayout.setTranslationY(offset);
    }

    public static void continueExport(EditActivity activity) {
        activity.checkExport();
    }

    public static void startExport(EditActivity activity) {
        activity.checkExport();
    }

    public static void exportPlainVideo(EditActivity activity) {
        activity.checkExport();
    }

    public static void exportLocal(EditActivity activity) {
        activity.checkExportState();
    }

    public static void showExportDialog(EditActivity activity) {
        activity.showExportSubtitle();
    }

    public static void prepareExportSize(EditActivity activity, int width, int height, int frameRate) {
        activity.exportVideo(width, height, frameRate);
    }

    public static void openExportPath(EditActivity activity, String path) {
        RouteHelper.navigateWithExtra("/module_comm/ComVideoPlayActivity", "url", path);
    }

    public static void onOrderFailed(EditActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onOrderCreated(EditActivity activity) {
        activity.fetchOrderDetail();
    }

    public static void accessRefreshCaptionPanel(EditActivity activity) {
        activity.refreshCaptionPanel();
    }

    public static ViewBinding getBinding(EditActivity activity) {
        return activity.binding;
    }

    public static ExportView getExportView(EditActivity activity) {
        return activity.exportView;
    }

    public static int getContentWidth(EditActivity activity) {
        return activity.contentWidth;
    }

    public static boolean isBatchSelected(EditActivity activity) {
        return activity.hasBatchSelection;
    }

    public static void accessDismissLoading(EditActivity activity) {
        activity.dismissLoading();
    }

    private void restoreSelectedEffect() {
        if (viewModel.isProEffectLocked(effectItems, currentMode)) {
            applyEffect(viewModel.findEffectById(CaptionEditStore.getInstance().getClipEditInfo().getEffectId(),
                    effectItems));
        } else {
            resetEffect();
        }
    }

    private void onPreviewExitClick(View view) {
        setPreviewMode(false);
    }

    public static BottomPanelView getBottomPanelView(EditActivity activity) {
        return activity.bottomPanelView;
    }

    public static CaptionTextEditView getCaptionToolbar(EditActivity activity) {
        return activity.captionToolbar;
    }

    /**
     * The prompt flag is stored before any branch runs, so it is set even when no ad can be shown.
     * There are three outcomes: ads unavailable shows a toast, an ad not yet loaded is requested
     * behind a loading view, and a loaded ad is shown at once.
     */
    private void handleExportAd() {
        PreferenceStore.getInstance().putBoolean("key_is_export_ads_dialog", true);
        if (!AdManager.getInstance().isAdAllowed()) {
            // With no ad message there is nothing to hand over, so only a toast is shown.
            // Otherwise the message is copied to the clipboard first.
            if (TextUtils.isEmpty(AdManager.getInstance().advertisingId)) {
                ToastUtils.getInstance().show("请先确认是否安装google play,如有问题请与开发人员联系");
            } else {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Label", AdManager.getInstance().advertisingId));
                ToastUtils.getInstance().show("无法观看广告，请直接将剪切板数据粘贴给开发人员配置");
            }
        } else if (!AdManager.getInstance().isRewardedAdLoaded()) {
            showLoading();
            AdManager.getInstance().loadRewardedAd("" + UserSessionManager.getInstance().getUserId(),
                    new AdManager.RewardAdCallback() {
                        @Override
                        public void onRewardLoaded() {
                            EditActivity.hideLoadingAfterAd(EditActivity.this);
                            EditActivity.onRewardAdReady(EditActivity.this);
                        }

                        @Override
                        public void onRewardFailed(int errorCode) {
                            EditActivity.hideLoadingOnAdError(EditActivity.this);
                            // Toasts are skipped once the activity is finishing or destroyed. The
                            // failure event below is still logged in every case.
                            if (!EditActivity.this.isFinishing() && !EditActivity.this.isDestroyed()) {
                                // Only error code 2 has its own text. Code 0 and every other code
                                // share the load-failed message.
                                if (errorCode == 0) {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(R.string.adLoadFailed));
                                } else if (errorCode == 2) {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(R.string.adNotReady));
                                } else {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(R.string.adLoadFailed));
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("zmCode", errorCode);
                            Analytics.getInstance().logEventWithParams("failWatchExportAd", map);
                        }
                    });
        } else {
            showRewardedAd();
        }
    }

    public static void accessRefreshExport(EditActivity activity) {
        activity.refreshExport();
    }

    public static int setContentWidth(EditActivity activity, int width) {
        activity.contentWidth = width;
        return width;
    }

    public static Handler getHandler(EditActivity activity) {
        return activity.handler;
    }

    public static boolean isAdWatched(EditActivity activity) {
        return activity.isAdWatched;
    }

    public static boolean setAdWatched(EditActivity activity, boolean watched) {
        activity.isAdWatched = watched;
        return watched;
    }

    private void showRewardedAd() {
        Analytics.getInstance().logEvent("startWatchExportAd");
        AdManager.getInstance().showRewardedAd(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The reward flag is set before the export continues, and the export dialog is
                // closed first so it does not stay over the running export.
                EditActivity.setRewardEarned(EditActivity.this, true);
                if (EditActivity.getExportDialog(EditActivity.this) != null
                        && EditActivity.getExportDialog(EditActivity.this).isShowing()) {
                    EditActivity.getExportDialog(EditActivity.this).dismiss();
                }
                EditActivity.continueExport(EditActivity.this);
                Map<String, Object> map = new HashMap<>();
                map.put("userid", UserSessionManager.getInstance().getUserId());
                map.put("uuid", AdManager.getInstance().getUserId());
                map.put("time", EditActivity.getCurrentTime());
                Analytics.getInstance().logEventWithParams("userEarnedRewardClient", map);
            }
        });
    }

    // Shows the social media mask over the preview, mirrored for right-to-left layouts
    public final void showSocialMediaPreview(boolean isCallFromFullScreenPreview, SocialMediaPreviewView.SocialMedia item,
            String from) {
        // A layout direction of 1 is right-to-left. It selects the mirrored mask layouts below.
        boolean isRtl = getBaseContext().getResources().getConfiguration().getLayoutDirection() == 1;
        HashMap<String, Object> map = new HashMap<>();
        isFullScreenPreview = isCallFromFullScreenPreview;
        View view = null;
        switch (item) {
            case TikTok:
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_tiktok_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_tiktok, null);
                map.put("maskName", "TikTok");
                break;
            case Instagram:
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_instagram_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_instagram, null);
                map.put("maskName", "Ins");
                break;
            case Youtube:
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_youtube_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(R.layout.preview_youtube, null);
                map.put("maskName", "YouTube");
                break;
            default:
                break;
        }
        // The map stays empty when the item matched none of the three masks, so no event is sent
        // then. The ratio is rounded to two decimals: 1080x1920 gives 0.5625, formatted as "0.56"
        // and sent as 0.56. The format locale writes a dot, which Float.parseFloat reads.
        if (!map.isEmpty() && CaptionEditStore.getInstance().getClipEditInfo() != null) {
            map.put("aspectRatio",
                    Float.parseFloat(String.valueOf(new Formatter().format(Locale.CHINA, "%.2f",
                            (float) CaptionEditStore.getInstance().getClipEditInfo().getWidth()
                                    / CaptionEditStore.getInstance().getClipEditInfo().getHeight()))));
            map.put("page_from", from);
            Analytics.getInstance().logEventWithParams("clickSocialMediaPreview", map);
        }
        // When no mask was inflated, no overlay is added. The bottom bar below is still hidden and
        // the panel state still updated.
        if (view != null) {
            View closeView = view.findViewById(R.id.btn_close);
            if (closeView != null) {
                closeView.setOnClickListener(v -> onSocialPreviewCloseClick(v));
            }
            socialPreviewShown = true;
            setPreviewMode(true);
            binding.topBar.setVisibility(View.GONE);
            FrameLayout layout = getOverlayContainer();
            layout.setVisibility(View.VISIBLE);
            layout.setOnTouchListener((v, event) -> onSocialPreviewTouch(v, event));
            // Earlier masks are removed so the container holds exactly one mask.
            layout.removeAllViews();
            layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            binding.content.previewView.setSocialMediaCoverPreviewHideObserver(() -> onSocialPreviewCoverHidden());
        }
        binding.content.bottomBar.setVisibility(View.GONE);
        updatePanelState();
    }

    public final void onOrderReady(Boolean ready) {
        if (ready) {
            binding.content.identifyStateView.setState(1);
            fetchOrderDetail();
        }
    }

    public final void showTextEdit(BaseEvent event) {
        layoutWatcher.showIfAttached();
        binding.content.textEditView.setVisibility(View.VISIBLE);
        binding.content.textEditView.setIsCaption(event.isBooleanData());
        binding.content.textEditView.setText("");
        binding.content.textEditView.setText(event.getStringData());
        binding.content.textEditView.setCanSendHeightEvent(true);
    }

    public final void startCaptionIdentify(String stringData) {
        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        if (info != null) {
            // Captions that already exist are never identified again, and the early return also
            // skips the save below.
            if (info.getCaptions() != null) {
                return;
            }
            int templateType = captionTemplateType;
            // Template type 1 sends id 0 and passes the template id as the mode. Type 0 sends the
            // template id and uses activeEditMode. For example, type 1 with id 5 sends id 0 and
            // mode 5.
            long templateId = templateType == 1 ? 0L : captionTemplateId;
            int templateMode = templateType == 0 ? activeEditMode : (int) captionTemplateId;
            if (viewModel.applyBasicTemplate(this, 0L, stringData, CountryManager.getInstance().getDefaultLangId(), -1,
                    templateId, templateMode, captionTemplateId > 0L && captionTemplateType == 0)) {
                binding.content.previewView.setStation(1);
            } else {
                binding.content.previewView.clearCaptionView();
            }
            // Saved whether identification started or failed.
            saveEditInfo(null);
        }
    }

    public final long getFontId(int transId) {
        StorageCaptionInfo info = EditManager.findCaptionHistory(transId);
        if (info != null) {
            try {
                // Reads the font of the second caption. Any exception, such as a short list or a
                // missing template, yields 0, the same as a missing storage entry.
                return info.getCaptions().get(1).getTemplateItem().getForeground().getFontId();
            } catch (Exception ex) {
                LogUtils.e(logTag, ex.toString());
                return 0L;
            }
        }
        return 0L;
    }

    public final void onEffectListLoaded(List<EffectResponse.EffectItem> list) {
        binding.content.effectListView.finishRefresh();
        // The list is replaced, not merged, and the same list is also handed to EffectManager.
        effectItems.clear();
        effectItems.addAll(list);
        EffectManager.getInstance().setEffectList(list);
    }

    public final void showAspectRatioPanel() {
        // The panel and its listener are created once. Later calls only show it again and refresh
        // the current ratio.
        if (aspectRatioPanel == null) {
            aspectRatioPanel = new AspectRatioView(this);
            int height = DensityUtils.dp(202);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.content.panelContainer.addView(aspectRatioPanel, params);
            aspectRatioPanel.setActionListener(new AspectRatioView.ActionListener() {
                @Override
                public void onRatioSelected(@NonNull AspectRatioView.RatioModel ratioModel) {
                    // The preview changes before the info check, so it follows the selection even
                    // when no edit info exists. Only with info is the ratio stored and recorded
                    // for undo.
                    VideoRatio ratio = ratioModel.getRatio();
                    LogUtils.d(EditActivity.getLogTag(EditActivity.this), "onClickRatio: " + ratio);
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).content.previewView
                            .setVideoRatio(ratio);
                    ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
                    if (info == null) {
                        return;
                    }
                    info.setVideoRatio(ratio);
                    EditStack.record(OperationName.OPERATION_CHANGE_ASPECT_RATIO, info);
                    Map<String, Object> map = new HashMap<>();
                    if (ratio == VideoRatio.ORIGINAL) {
                        map.put("ratio",
                                "original-" + (int) (info.getWidth() * 1.0F / info.getHeight() * 100.0F) / 100.0F);
                    } else if (ratio == VideoRatio.RATIO_1_1_instagram) {
                        map.put("ratio", "1:1");
                    } else if (ratio == VideoRatio.RATIO_9_16_tiktok) {
                        map.put("ratio", "9:16");
                    } else if (ratio == VideoRatio.RATIO_16_9_youtube) {
                        map.put("ratio", "16:9");
                    } else if (ratio == VideoRatio.RATIO_4_5_facebook) {
                        map.put("ratio", "4:5");
                    }
                    Analytics.getInstance().logEventWithParams("selectRatio", map);
                }

                @Override
                public void onBack() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }
            });
            aspectRatioPanel.setOnClickListener(view -> consumeClick(view));
        }
        aspectRatioPanel.setVisibility(View.VISIBLE);
        aspectRatioPanel.setCurrentRatio(binding.content.previewView.getCurrentRatio());
        // Matches the 202 dp height the panel was added with.
        setBottomPanelHeight(DensityUtils.dp(202));
        Analytics.getInstance().logEvent("showAspectRatioPanel");
    }

    public final void unlockAllClips() {
        // Expects edit info to be loaded. Every clip is enabled before the info is persisted.
        CaptionEditStore.getInstance().getClipEditInfo().setFreeLimit(false);
        for (ClipItemInfo info : CaptionEditStore.getInstance().getClipItems()) {
            info.setEnable(true);
        }
        persistEditInfo(null);
    }

    public final void fetchOrderDetail() {
        viewModel.fetchAppOrder(clipOrderId);
    }

    public final void onDownloadedEffectsLoaded(List<EffectResponse.EffectItem> list) {
        downloadedEffects.clear();
        downloadedEffects.addAll(list);
    }

    // stringData holds "progress-level-index" of the selected voice
    public final void showAudioVoicePanel(String stringData, int type) {
        voiceType = type;
        // The format is "progress-level-index", for example "50-2-3" gives progress 50, level 2
        // and index 3. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] ss = stringData.split("-");
        int progress = Integer.parseInt(ss[0]);
        voiceLevel = Integer.parseInt(ss[1]);
        voiceIndex = Integer.parseInt(ss[2]);
        // The view is built and attached once. Later calls reuse it and only push new data and
        // selection.
        if (audioVoiceView == null) {
            audioVoiceView = new AudioVoiceView(this);
            binding.content.panelContainer.addView(audioVoiceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            audioVoiceView.setOnAudioVoiceChangeListener(new AudioVoiceChangeListener() {
                // Read once, when the listener is created, and then kept current by
                // onProgressChanged.
                public int currentProgress = EditActivity.getVoiceProgress(EditActivity.this);

                @Override
                public void onVoiceChanged(int progress) {
                    currentProgress = progress;
                }

                @Override
                public void onActionClick() {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).content.previewView.togglePlayback();
                }

                @Override
                public void onTrackingStart() {
                }

                public void onClose() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }

                @Override
                public void onTrackingStop(int progress, int level, int index) {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).content.previewView
                            .setClipVolume(progress, level, index, EditActivity.getVoiceMode(EditActivity.this));
                }
            });
        }
        audioVoiceView.setVisibility(View.VISIBLE);
        audioVoiceView.setData(stringData);
        binding.content.previewView.seekToClip(voiceIndex, voiceLevel, voiceType);
        setBottomPanelHeight(DensityUtils.dp(142));
        voicePanelShown = true;
    }

    public final FrameLayout getOverlayContainer() {
        // Created lazily and added to the root layout once, so repeated calls return the same
        // container.
        if (overlayContainer == null) {
            overlayContainer = new FrameLayout(this);
            // Not clickable when created, so until a listener is attached, touches are not taken
            // by the container.
            overlayContainer.setClickable(false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.rootLayout.addView(overlayContainer, params);
        }
        return overlayContainer;
    }

    public final void downloadEffect(EffectResponse.EffectItem item) {
        new TemplateDownloadTask(item, new EffectDownloadCallback(this, item)).execute(new String[0]);
    }

    public final int getRemainingHeight(int viewHeight) {
        // Screen height minus the preview bottom, plus 55 dp, minus the given view height. The
        // result can be negative when the view does not fit.
        return DensityUtils.getScreenHeight(this) - binding.content.previewArea.getBottom()
                + DensityUtils.dp(55) - viewHeight;
    }

    public final void onEditInfoLoaded(ClipEditInfo info) {
        // The time scale is forced to 2000 only while addIndex is still negative, which is its
        // default.
        if (addIndex < 0 && info != null) {
            info.setTimeScale(2000);
        }
        LogUtils.d("load data", "get editInfo end =  " + System.currentTimeMillis());
        ArrayList<String> paths = captionPaths;
        // Non-empty caption paths end the loading view early, before the info is checked.
        if (paths != null && !paths.isEmpty()) {
            dismissLoading();
        }
        if (info == null) {
            dismissLoading();
            onEditInfoMissing();
        } else {
            long duration = EditViewModel.getTotalClipDuration(info);
            if (CaptionEditStore.getInstance().getClipEditInfo() != null) {
                // Computed before setClipEditInfo replaces the old info. For example, a new total
                // of 12000 against an old total of 10000 gives 2000. With no previous info, the
                // change is the full duration.
                durationChange = duration - EditViewModel.getTotalClipDuration(CaptionEditStore.getInstance().getClipEditInfo());
                LogUtils.d(logTag, "editInfoChanged---durationChange=" + durationChange);
            } else {
                durationChange = duration;
            }
            CaptionEditStore.getInstance().setClipEditInfo(info);
            info.setLastEditTime(System.currentTimeMillis());
            viewModel.initEditState();
            // Set on the stored info after initEditState, so the order id is not overwritten by
            // that call.
            CaptionEditStore.getInstance().getClipEditInfo().setClipOrderId(clipOrderId);
            hasResidueTimeOrder = info.isResidueTimeOrder();
            List<Long> list = CaptionEditStore.getInstance().getEffectIds();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Long effectId = list.get(i);
                    EffectWholeConfig config = EffectManager.getInstance().getEffectWholeConfig(effectId);
                    // Effects without a local config are loaded again
                    if ((config != null ? config.getEffectConfigItem() : null) == null) {
                        // firstMissingEffectId is set only when the first id in the list lacks a
                        // config. Missing ids further down are reloaded but not recorded.
                        // showLoading runs once for each missing effect.
                        if (i == 0) {
                            firstMissingEffectId = effectId;
                        }
                        viewModel.loadEffectItem(effectId);
                        showLoading();
                    }
                }
            }
            // Resources are prepared before the info is bound and the panels are built.
            EditViewModel.resetMissingFonts(getBaseContext());
            // A recognised project's lines come back from its order's caption file (saveEditInfo keeps them there).
            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo != null && captionInfo.getOrderId() != 0 && CaptionEditStore.getInstance().isCaptionEmpty()) {
                String captionJsonPath = CacheFilePaths.getOrderJsonPath(captionInfo.getOrderId());
                CaptionEditStore.getInstance().setCaptions(CaptionHandler.parseCaptions(this, captionInfo.getOrderId(),
                        FileContentCache.getInstance().readWithCache(captionJsonPath), null, captionJsonPath,
                        captionInfo.getLanguageId(), captionInfo.getTransLanguageId()));
            }
            // The parts a saved project lacks (audio and word-card tracks, caption map) are filled first:
            // binding builds the tracks from them.
            initClipEditInfo(info);
            bindEditInfo(info);
            initPanels();
            // The project is loaded and bound: event 77 syncs the handles and makes the undo history.
            EventPoster.getInstance().post(77);
            binding.topBar.showOrderButton();
            persistEditInfo(null);
            // The project is in: the scene the editor was opened for (reco_from_type) starts its action.
            postEditReady();
        }
    }
    public long batchStartPosition; // 模板id
    public Md5Utils.Md5FileTask ossUploader;
    public int pendingTextType;
    public MaterialDialog loadingDialog;
    public boolean fillFullScreen2 = false;
    public boolean isBatchViewVisible = false;
    public int captionMode = 0;

    public final void showBatchEditView(int txtPos) {
        // The panel height follows the content width; for example, 1080 * 0.77 = 831.6, which
        // becomes 831.
        final int kHeight = (int) (contentWidth * 0.77);
        // The view and its listener are built once and reused; the state below is pushed again on
        // every show.
        if (batchEditFragment == null) {
            batchEditFragment = new BatchEditView(EditActivity.this);
            batchEditFragment.setOnBatchEditHandleListener(new BatchEditView.BatchEditListener() {
                @Override
                public void onUpdateTime(long timeMs) {
                    binding.content.videoPlayer.seekTo(timeMs * 1000L);
                    EventPoster.getInstance().post(27);
                    EventPoster.getInstance().post(69, 0);
                }

                @Override
                public void onSpeedChanged(float speed) {
                    // The position is taken before the new speed is stored, so it is scaled by the
                    // old rate. For example, an internal position of 4,000,000 at rate 1.5 gives
                    // 6,000,000. After the switch to 1.2 the seek target becomes 6,000,000 / 1.2 =
                    // 5,000,000.
                    long currentPos = (long) (binding.content.videoPlayer.getCurPlayPos()
                            * EditActivity.getPlaybackRate(EditActivity.this));
                    binding.content.videoPlayer.stopVideo();
                    // Float speeds are compared with a tolerance, and exactly 1x resets the player
                    // rather than setting a speed.
                    if (Math.abs(speed - 1.0f) < 0.0001f) {
                        binding.content.videoPlayer.restoreClipSpeeds();
                    } else {
                        binding.content.videoPlayer.applyPreviewSpeed(speed, true);
                    }
                    // playbackRate is updated only after the player speed changes, so currentPos
                    // above still used the previous rate.
                    EditActivity.setPlaybackRate(EditActivity.this, speed);
                    EditActivity.applySpeedChange(EditActivity.this);

                    // 在慢速下，用户看到的进度是 内部进度 / speed
                    long pos = (long) (currentPos / (speed <= 0 ? 1.0f : speed));
                    binding.content.videoPlayer.seekTo(pos);
                }

                @Override
                public void onRedo() {
                    EditActivity.performBatchRedo(EditActivity.this);
                }

                @Override
                public void onUndo() {
                    EditActivity.performBatchUndo(EditActivity.this);
                }

                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    EditActivity.setPlayTipShowing(EditActivity.this, isPlaying);
                    if (binding != null) {
                        binding.content.playTipView.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onResetView(int index) {
                    binding.content.captionView.scrollCaptionTo(index);
                }

                @Override
                public void onPlaySegment(int startMs, int endMs) {
                    LogUtils.d("BatchSegment", "onPlaySegment: startMs=" + startMs +
                            ", endMs=" + endMs + ", duration=" + (endMs - startMs));
                    binding.content.videoPlayer.playSegment(startMs, endMs);
                }

                @Override
                public void onClose() {
                    EditActivity.closeBatchEdit(EditActivity.this);
                }
            });
        }
        // Undo follows isTrackChanged and redo follows canRedo at the moment the panel opens.
        batchEditFragment.setUndoEnable(isTrackChanged);
        batchEditFragment.setRedoEnable(canRedo);
        batchEditFragment.setViewHeight(kHeight);
        batchEditFragment.setupData("", "", txtPos);
        // layoutWatcher must already be set here.
        layoutWatcher.dismiss();
        isBatchViewVisible = true;
        long currentPos = binding.content.videoPlayer.getCurPlayPos();
        LogUtils.d("curPosUnderSpeed", currentPos + " :show:  " + playbackRate);
        // The start position is read before the speed is changed.
        batchStartPosition = currentPos;
        // 倍速档位：3 为 1.5 倍，2 为 1.2 倍，其余为 1.0 倍
        float speed = 1.0f;
        // The stored speed level defaults to 1. Any value other than 2 or 3 plays at 1.0x.
        int speedType = PreferenceStore.getInstance().getInt("key_batch_edit_speed", 1);
        if (speedType == 3) {
            speed = 1.5f;
        } else if (speedType == 2) {
            speed = 1.2f;
        }
        binding.content.videoPlayer.stopVideo();
        if (Math.abs(speed - 1.0f) < 0.0001f) {
            binding.content.videoPlayer.restoreClipSpeeds();
        } else {
            binding.content.videoPlayer.applyPreviewSpeed(speed, true);
        }
        // playbackRate must match the player before the timeline and progress bar are rebuilt.
        playbackRate = speed;
        updateTimelineDuration();
        long totalDurationUs = binding.content.videoPlayer.getDuration();
        long currentPositionUs = binding.content.videoPlayer.getCurPlayPos();

        LogUtils.d("sbProgress_before", "max=" + binding.content.sbProgress.getMax()
            + ", progress=" + binding.content.sbProgress.getProgress()
            + ", durationUs=" + totalDurationUs + ", curPosUs=" + currentPositionUs + ", speed=" + speed);

        // 将微秒转换为毫秒（SeekBar 使用毫秒单位）
        long totalDurationMs = totalDurationUs / 1000;
        // The position is divided by the speed to give what the user sees, but the total duration
        // is not. For example, 9,000,000 us at 1.5x gives 6,000,000 us, which is 6000 ms. The max
        // is then capped at Integer.MAX_VALUE and the progress is clamped to the range 0..max.
        long currentPositionMs = (long) (currentPositionUs / (Math.abs(speed - 1.0f) < 0.0001f ? 1.0f : speed)) / 1000;

        // 设置最大值和当前值
        int max = (int) Math.min(totalDurationMs, Integer.MAX_VALUE);
        binding.content.sbProgress.setMax(max);
        binding.content.sbProgress.setProgress((int) Math.max(0, Math.min(currentPositionMs, max)));
        LogUtils.d("sbProgress_after", "max=" + binding.content.sbProgress.getMax()
                + ", progress=" + binding.content.sbProgress.getProgress());
        binding.content.panelContainer.addView(batchEditFragment, ViewGroup.LayoutParams.MATCH_PARENT, kHeight);
        binding.content.panelContainer.setVisibility(View.VISIBLE);
        // The panel is animated 48dp shorter than the view that is added.
        setPanelHeightWithAnim(kHeight - DensityUtils.dp2px(48), true);
        // The progress bar slides together with the panel over ANIM_DURATION_MS.
        ObjectAnimator.ofFloat(binding.content.sbProgress, "translationY", 0, computePanelBottomOffset(kHeight)).setDuration(ANIM_DURATION_MS).start();
    }

    public final void onRecognitionEnded() {
        List<ClipItemInfo> clipItems = CaptionEditStore.getInstance().getClipItems();
        // An empty list is skipped. Only a last clip whose theme role is 2 triggers the ending
        // handling.
        if (!clipItems.isEmpty() && clipItems.get(clipItems.size() - 1).getRoleInTheme() == 2) {
            handleThemeEnding();
        }
        // Users who are not VIP get the watermark once recognition ends.
        if (!ProUserManager.getInstance().isVip()) {
            binding.content.videoPlayer.showWatermark();
        }
    }

    public final void refreshPlayIcon() {
        updatePlayIconHeight();
    }

    public final void showStickerPanel() {
        // For example, 1080 * 0.6 gives 648.
        final int panelHeight = (int) (contentWidth * 0.6);
        // Without caption info the sticker panel is not shown at all.
        if (CaptionEditStore.getInstance().getCaptionInfo() != null) {
            if (stickerView == null) {
                stickerView = new StickerView(EditActivity.this);
                stickerView.setActionListener(() -> onPauseCleanup());
            }
            if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
                captionToolbar.setBackground(0);
            }
            binding.content.panelContainer.addView(stickerView, ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
            stickerView.setVisibility(View.VISIBLE);
            stickerView.setData(record -> recordSubtitleStyleOperation(record));
            stickerView.setPlayPos(binding.content.videoPlayer.getCurPlayPos());
            setPanelHeightWithAnim(panelHeight, true);
            if (captionToolbar != null) {
                captionToolbar.adjustPanelOffset();
            }
        }
    }

    /**
     * Word updates are dropped until the tool view exists.
     */
    public final void updateWordTool(CaptionItemModel.WordItem wordItem, int playPos) {
        if (captionToolView == null) {
            return;
        }
        captionToolView.updateWord(wordItem, playPos);
    }

    /**
     * isInitOrder keeps the initial template application out of the undo history.
     */
    public final void applyCaptionTemplate(long effectId, long templateId, ClipEditInfo.EffectConfig effectConfig, CaptionItemModel captionItemModel, boolean isInitOrder) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            // The template id is stored even when no effect config is given.
            captionInfo.setCustomTemplateId(templateId);
        }
        // With a config, the effect is selected in EffectManager and applied to
        // selectedCaptionItem. Without one, only the caption view's effect id changes.
        if (effectConfig != null) {
            EffectManager.getInstance().selectEffect(effectId);
            CaptionEditStore.getInstance().applyEffectConfig(selectedCaptionItem, effectConfig);
        } else {
            binding.content.captionView.setEffectId(effectId);
        }
        binding.content.trackView.refreshCaptionItems();
        if (bottomMenu != null) {
            bottomMenu.selectEffect(effectId);
        }
        if (captionToolbar != null) {
            captionToolbar.setTemplateApplyEffect(effectId);
        }
        if (!isInitOrder) {
            EditStack.recordCaptionOperation(OperationName.OPERATION_SUBTITLE_STYLE, CaptionEditStore.getInstance().getClipEditInfo(), CaptionEditStore.getInstance().getCaptionList());
        }
        EventPoster.getInstance().post(117);
        EventPoster.getInstance().post(127);
    }

    /**
     * appOrderInfo must not be null; it is read before any check.
     */
    public final void handleOrderDetail(AppOrderInfo appOrderInfo) {
        if (pollOrderService != null) {
            pollOrderService.setCurrentOrderId(appOrderInfo.getOrderId());
        }
        // captionMode is overwritten before the branches, so the zmState sent with states 2 and 3
        // is always the state of this same response.
        captionMode = appOrderInfo.getOrderState();
        if (appOrderInfo.getOrderState() == 1) {
            ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
            binding.content.captionView.refreshCaptions(hasResidueTimeOrder);
            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo != null) {
                // This flag fires only once: it is cleared at once so later polls that report
                // state 1 do not show the dialog or reapply fonts again.
                if (isOrderCreated) {
                    isOrderCreated = false;
                    boolean showOrderCreatedDialog = false;
                    if (!hasResidueTimeOrder) {
                        // Template type 1 sends template id 0.
                        long templateIdForOrder = captionTemplateType == 1 ? 0 : captionTemplateId;
                        // Template type 0 sends activeEditMode as the business type; any other
                        // type sends captionTemplateId narrowed to int.
                        int clipBusinessType = captionTemplateType == 0 ? activeEditMode : (int) captionTemplateId;
                        // A non-zero firstMissingEffectId replaces the template id sent with the
                        // order dialog; 0 means no such effect.
                        long templateIdForOrderFinal = firstMissingEffectId == 0 ? templateIdForOrder : firstMissingEffectId;
                        // The dialog is only tried when there is no residue-time order; its return
                        // value decides below whether playback starts.
                        showOrderCreatedDialog = viewModel.applyBasicTemplate(this, appOrderInfo.getOrderId(), "" + appOrderInfo.getOrderId(),
                                appOrderInfo.getLang(), appOrderInfo.getDstLang(), templateIdForOrderFinal, clipBusinessType,
                                captionTemplateId > 0 && captionTemplateType == 0);
                    }
                    // 模板带推荐字体时，按字幕语言应用推荐字体
                    if (clipEditInfo.getEffectId() != 0 && EffectManager.getInstance().hasSelectedEffect() && EffectManager.getInstance().getEffectConfig(clipEditInfo.getEffectId()) != null
                            && EffectManager.getInstance().getEffectConfig(clipEditInfo.getEffectId()).getFontId() != 0) {
                        EffectWholeConfig effectWholeConfig = EffectManager.getInstance().getWholeConfig();
                        if (effectWholeConfig != null) {
                            // Show type 1 styles the translation line, so the font comes from the
                            // translation language. Any other type styles the original line.
                            if (captionInfo.getCaptionShowType() == 1) {
                                List<FontFamilyEntity> fontFamilyEntities = EffectManager.getFontFamilies(effectWholeConfig, captionInfo.getTransLanguageId());
                                if (!fontFamilyEntities.isEmpty()) {
                                    long firstFontId = fontFamilyEntities.get(0).getId();
                                    // A non-zero default font for the destination language wins
                                    // over the first listed family. Both branches look it up by
                                    // dstLang.
                                    long currentFontId = getDefaultFontId(appOrderInfo.getDstLang());
                                    if (currentFontId != 0) {
                                        firstFontId = currentFontId;
                                    }
                                    captionInfo.getTransTemplateItem().getForeground().setFontId(firstFontId);
                                }
                            } else {
                                List<FontFamilyEntity> fontFamilyEntities = EffectManager.getFontFamilies(effectWholeConfig, captionInfo.getLanguageId());
                                if (!fontFamilyEntities.isEmpty()) {
                                    long firstFontId = fontFamilyEntities.get(0).getId();
                                    long currentFontId = getDefaultFontId(appOrderInfo.getDstLang());
                                    if (currentFontId != 0) {
                                        firstFontId = currentFontId;
                                    }
                                    captionInfo.getTemplateItem().getForeground().setFontId(firstFontId);
                                }
                            }
                        }
                    }

                    // The effect's font size is applied only when it is non-zero, so 0 keeps the
                    // current size.
                    if (clipEditInfo.getEffectId() != 0 && EffectManager.getInstance().hasSelectedEffect() && EffectManager.getInstance().getEffectConfig(clipEditInfo.getEffectId()) != null &&
                            EffectManager.getInstance().getEffectConfig(clipEditInfo.getEffectId()).getFontSize() != 0) {
                        int fontSize = EffectManager.getInstance().getEffectConfig(clipEditInfo.getEffectId()).getFontSize();
                        if (captionInfo.getCaptionShowType() == 1) {
                            captionInfo.getTransTemplateItem().getForeground().setFontSize(fontSize);
                        } else {
                            captionInfo.getTemplateItem().getForeground().setFontSize(fontSize);
                        }
                    }

                    // When the dialog is shown the player is set to station 1 instead of starting
                    // playback.
                    if (showOrderCreatedDialog) {
                        binding.content.videoPlayer.setStation(1);
                    } else {
                        binding.content.videoPlayer.togglePlayback();
                    }
                    // A template effect takes priority. firstMissingEffectId is applied only when
                    // the order has no destination language (-1).
                    if (captionTemplateId > 0 && captionTemplateType != 1) {
                        binding.content.captionView.setEffectId(captionTemplateId);
                    } else if (firstMissingEffectId > 0 && appOrderInfo.getDstLang() == -1) {
                        binding.content.captionView.setEffectId(firstMissingEffectId);
                    }
                    refreshAndSave(null);
                }
            }
            // This runs on every state-1 poll, not only the first one after the order is created.
            handler.postDelayed(() -> refreshPlayIcon(), 2000);
        } else if (appOrderInfo.getOrderState() == 3) {
            Map<String, Object> params = new HashMap<>();
            params.put("zmState", captionMode);
            // A createTimeMillis of 0 means no start time is known, so -1 is reported instead of a
            // duration.
            if (createTimeMillis != 0) {
                long createDuration = System.currentTimeMillis() - createTimeMillis;
                params.put("zmDuration", createDuration);
            } else {
                params.put("zmDuration", -1);
            }
            params.put("audioDuration", appOrderInfo.getMsDuration());
            // Seconds are derived from the millisecond duration; for example, 65400 gives 65.
            params.put("bpDuration", appOrderInfo.getMsDuration() / 1000);
            params.put("bpMsDuration", appOrderInfo.getMsDuration());
            Analytics.getInstance().logEventWithParams("dev_get_recognition_status", params);
        } else if (appOrderInfo.getOrderState() == 2) {
            Map<String, Object> params = new HashMap<>();
            params.put("zmState", captionMode);
            if (createTimeMillis != 0) {
                long createDuration = System.currentTimeMillis() - createTimeMillis;
                params.put("zmDuration", createDuration);
            } else {
                params.put("zmDuration", -1);
            }
            params.put("audioDuration", appOrderInfo.getMsDuration());
            params.put("bpDuration", appOrderInfo.getMsDuration() / 1000);
            params.put("bpMsDuration", appOrderInfo.getMsDuration());
            Analytics.getInstance().logEventWithParams("dev_get_recognition_status", params);
            // The recognised captions (saved on the device with the order) go into the project.
            // An order done at its first read is recorded in the project as a running one is (state 1).
            if (isOrderCreated) {
                isOrderCreated = false;
                viewModel.applyBasicTemplate(this, appOrderInfo.getOrderId(), "" + appOrderInfo.getOrderId(),
                        appOrderInfo.getLang(), appOrderInfo.getDstLang(), captionTemplateType == 1 ? 0 : captionTemplateId,
                        captionTemplateType == 0 ? activeEditMode : (int) captionTemplateId,
                        captionTemplateId > 0 && captionTemplateType == 0);
            }
            String captionJsonPath = CacheFilePaths.getOrderJsonPath(appOrderInfo.getOrderId());
            CaptionEditStore.getInstance().setCaptions(CaptionHandler.parseCaptions(this, appOrderInfo.getOrderId(),
                    FileContentCache.getInstance().readWithCache(captionJsonPath), null, captionJsonPath, appOrderInfo.getLang(), appOrderInfo.getDstLang()));
            // The undo history was made before the lines came: its steps take them, so an undo never drops them.
            if (EditStack.getInstance() != null) {
                EditStack.getInstance().updateTopOperation(CaptionEditStore.getInstance().getEditInfo(), CaptionEditStore.getInstance().getCaptions());
            }
            // The lines' speakers join the project and the speaker pickers (the editor's own event 146).
            EventPoster.getInstance().post(new SpeakerEvent(146, CaptionHandler.collectSpeakerIds(CaptionEditStore.getInstance().getCaptions())));
            // State 2 also ends recognition and redraws the captions; state 3 only logs.
            onRecognitionEnded();
            binding.content.captionView.refreshCaptions(hasResidueTimeOrder);
        }
    }

    /**
     * The callback is attached to the shared manager before start, so onStart and the progress
     * updates reach this screen.
     */
    public final void uploadVideo(String filePath, boolean isSubmitOrder) {
        LogUtils.d(logTag, "视频处理成功 开始上传>>>" + filePath);
        FileUploader.getInstance().setFileInfo(39, filePath);
        FileUploader.getInstance().setUploadListener(new UploadListener() {
            @Override
            public void onUploadSuccess(OssFileVerityResponse obj) {
                EditActivity.onOssVerified(EditActivity.this, filePath, isSubmitOrder, obj);
            }

            @Override
            public void onParamsReady() {
                EditActivity.showUploadMessage(EditActivity.this, getString(R.string.upload_tip));
            }

            @Override
            public void onProgress(int progress) {
                EditActivity.updateUploadProgress(EditActivity.this, progress);
            }

            @Override
            public void onFailed() {
                EditActivity.showUploadMessage(EditActivity.this, getString(R.string.upload_failed_tip));
            }
        });
        FileUploader.getInstance().startUpload();
    }

    public final void postEditReady() {
        // Edit-ready handling runs 200 ms after the root view posts it.
        binding.getRoot().postDelayed(() -> onEditReady(), 200L);
    }

    /**
     * The message is shown before the snapshot is restored. The method returns null to satisfy the
     * Unit return type.
     */
    public final Unit onSnapshotRestored(Integer num, ClipEditInfoSnapShot clipEditInfoSnapShot) {
        ToastUtils.getInstance().show(num);
        restoreSnapshot(clipEditInfoSnapShot);
        return null;
    }

    /**
     * The local file is hashed before submission. A null hash aborts the upload.
     */
    public final void verifyAndSubmit(String filePath, boolean isSubmitOrder, OssFileVerityResponse response) {
        File file = new File(filePath);
        ossUploader = new Md5Utils.Md5FileTask(file);
        ossUploader.setCallback(new Md5Utils.Md5Callback() {
            @Override
            public void onResult(String md5HexString) {
                if (md5HexString != null) {
                    if (isSubmitOrder) {
                        // When response is null on the submit path, nothing is submitted.
                        if (response != null) {
                            EditActivity.getViewModel(EditActivity.this)
                                    .submitRecoOrder(response.getOssFileId(), EditActivity.getEditId(EditActivity.this), filePath, md5HexString);
                        }
                    } else {
                        // The other path dismisses the loading view first, then picks a
                        // translation or a recognition order.
                        EditActivity.dismissLoading(EditActivity.this);
                        if (EditActivity.isTranslateOrder(EditActivity.this)) {
                            EditActivity.submitTranslateOrder(EditActivity.this, response, filePath, md5HexString);
                        } else {
                            EditActivity.submitRecognitionOrder(EditActivity.this, response, filePath, md5HexString);
                        }
                    }
                } else {
                    EditActivity.onUploadAborted(EditActivity.this);
                }
            }
        });
        ossUploader.execute(new String[0]);
    }
    public boolean isBottomPanelShown = false;
    public int lastPlayState = -1;
    public ExitConfirmDialog confirmDialog;
    // Panels and flags the playback listener reads: the emoji panel sets emojiPanelVisible; the
    // others are not opened by this screen and stay off.
    public boolean emojiPanelVisible;
    public StickerView emojiPanel;
    public StickerView panelDynamic;
    public boolean textPanelShown;
    public boolean captionStylePanelShown;
    public CaptionEditPanel captionStylePanel;
    public boolean isAiPlayChecked;
    public int currentPanelType;

    @Override
    public void initViewListeners() {
        super.initViewListeners();
        binding.editLayout.editVideoView.setOnVideoListener(new EditVideoView.PlaybackListener() {
            @Override
            public void onRangeChanged(long totalDuration, long position) {
                binding.editLayout.operateView.updateTimeText(totalDuration, position);
                if (!isSeeking) {
                    // While the user drags the seek bar, playback does not move the thumb, so the
                    // two updates do not fight.
                    binding.editLayout.seekBar.setProgress((int) (position / 1000f));
                }

                // The last-clip mask is shown once the playhead reaches the last clip's span. For
                // example, with a total of 30000 and a last clip of 5000, it is hidden below 25000
                // and shown from 25000 on.
                if (totalDuration - viewModel.getLastClipDurationMs() > position) {
                    binding.editLayout.editVideoView.hideLastClipMask();
                } else {
                    binding.editLayout.editVideoView.showLastClipMask();
                }
                binding.editLayout.editVideoView.setPlayPos(position / 1000L);
                if (emojiPanelVisible && emojiPanel != null) {
                    emojiPanel.setPlayPos(position);
                }

                if (emojiPanelVisible && panelDynamic != null && panelDynamic.getVisibility() == View.VISIBLE) {
                    panelDynamic.setPlayPos(position);
                }

                if (isBatchViewVisible && batchEditFragment != null) {
                    batchEditFragment.setPlayPos(position);
                }

                CaptionItemModel captionItemModel = binding.editLayout.trackScrollView.getPointToCaptionItem();
                // This is a reference comparison, so the track, the effect manager and the current
                // caption are only reset when the pointed caption changes, not on every tick.
                if (captionItemModel != null && curCaptionItemModel != captionItemModel) {
                    curCaptionItemModel = captionItemModel;
                    binding.editLayout.captionTrackView.setCaptionItemModel(captionItemModel);
                    EffectManager.getInstance().setCurCaption(curCaptionItemModel);
                }
                if (textPanelShown && captionItemModel != null && captionEditPanel != null) {
                    captionEditPanel.refreshCaption(captionItemModel);
                }
                if (captionStylePanelShown && captionItemModel != null && captionStylePanel != null) {
                    captionStylePanel.refreshCaption(captionItemModel);
                }
                if (captionItemModel != null) {
                    binding.editLayout.editVideoView.setCurCaptionItem(captionItemModel);
                }
            }

            @Override
            public void onPlay() {
                showQuitEditDialog(false);
            }

            @Override
            public void onSeek(long progress) {
                long value;
                // The rate is compared with a tolerance because it is a float. At rate 2, progress
                // 1500 scrolls the track to 3000, while the seek bar still gets the unscaled 1500.
                if (Math.abs(playbackRate - 1F) > 0.0001f) {
                    value = (long) (progress * playbackRate);
                } else {
                    value = progress;
                }
                binding.editLayout.trackScrollView.updateProgress(value);
                if (!isSeeking) {
                    binding.editLayout.seekBar.setProgress((int) progress);
                }
            }

            @Override
            public void onPause() {
                binding.editLayout.operateView.updatePlayButton(false, !isLoadingShow());
                // Pause posts false and stop posts true on the same event.
                EventPoster.getInstance().post(72, false);
                // The pause button only appears over the caption or emoji panels, or over the
                // batch panel when AI play is checked.
                if (captionPanelShown || emojiPanelVisible || (isBatchViewVisible && isAiPlayChecked)) {
                    binding.editLayout.pauseButton.setVisibility(View.VISIBLE);
                }
                binding.editLayout.playButton.setVisibility(View.GONE);
                binding.editLayout.playHintView.setVisibility(View.INVISIBLE);
                if (isBatchViewVisible && batchEditFragment != null) {
                    batchEditFragment.setOnPlayChange(false);
                }
            }

            @Override
            public void onStop() {
                EventPoster.getInstance().post(72, true);
                binding.editLayout.pauseButton.setVisibility(View.GONE);
                // This mirrors onPause, showing the play button under the same panel conditions.
                if (captionPanelShown || emojiPanelVisible || (isBatchViewVisible && isAiPlayChecked)) {
                    binding.editLayout.playButton.setVisibility(View.VISIBLE);
                }
                binding.editLayout.operateView.updatePlayButton(true, !isLoadingShow());

                if (isBatchViewVisible && batchEditFragment != null) {
                    batchEditFragment.setOnPlayChange(true);
                }
            }
        });

        // Compile types: 0 highlight video, 1 audio extraction, 2 one-key audio export
        binding.editLayout.editVideoView.setOnCompileListener(new EditVideoView.TimelineListener() {
            @Override
            public void onTimelinePrepared(NvsTimeline nvsTimeline, int compileType) {
                // For the highlight type, "prepared" is reported to the export view as result 1.
                // Every other type continues to onTimelineReady.
                if (compileType == 0) {
                    if (exportView != null) {
                        exportView.onExportResult(1, null);
                    }
                } else {
                    onTimelineReady();
                }
            }

            @Override
            public void onCompileFinish(NvsTimeline nvsTimeline, int compileType) {

            }

            @Override
            public void onTimelineProgress(NvsTimeline nvsTimeline, int progress, int compileType) {
                if (compileType == 0) {
                    updateExportProgress(progress);
                }
            }

            @Override
            public void onCompileSuccess(NvsTimeline nvsTimeline, boolean isCancel, String path, int compileType, boolean isNeedShowExport) {
                // Type 0 is the highlight video. A finished callback that arrives while another
                // compile is still running is ignored, so only the last one updates the state.
                if (compileType == 0) {
                    //判断还有没有在生成
                    if (isCompiling) {
                        return;
                    }

                    if (!isCancel) {
                        setCancelHLCompile();
                        if (exportView != null) {
                            exportView.onExportResult(0, path);
                        }
                        exportPath = path;
                        isExporting = false;
                        hasExported = true;
                        binding.editLayout.editVideoView.resetVideoFx();
                        isCompileStarted = false;
                        isFinishEditHL = true;
                        isCompileError = false;

                        // The counter is stored in prefs, so it persists. It is incremented first
                        // and then read back. The 2nd successful highlight compile shows the
                        // review and, one second later, the export ad dialog. The 5th opens the
                        // market review. Other counts do nothing.
                        PreferenceStore.getInstance().putInt("key_num_compile_count", PreferenceStore.getInstance().getInt("key_num_compile_count", 0) + 1);
                        int compileCount = PreferenceStore.getInstance().getInt("key_num_compile_count", 0);
                        if (compileCount == 2) {
                            showReview();
                            binding.rootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showExportAdDialog();
                                }
                            }, 1000L);
                        } else if (compileCount == 5) {
                            openMarketReview();
                        }

                    }
                } else if (compileType == 1) { //音频提取推荐导出
                    LogUtils.d(logTag, "开始导出提取成功0001:" + System.currentTimeMillis());
                    //还需要判断视频是否有声音
                    NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
                    int audioStreamCount = avFileInfo.getAudioStreamCount();
                    LogUtils.d(logTag, "音:" + audioStreamCount);
                    if (audioStreamCount == 0) {
                        showNoAudioToast();
                    } else {
                        LogUtils.d(logTag, "开始导出提取成功0002:" + System.currentTimeMillis());
                        if (isNeedUnlock()) { //需要解锁
                            // When unlocking is needed, the export starts at the unlock start time
                            // and keeps the full duration.
                            long unlockStartTime = binding.editLayout.trackScrollView.getUnlockStartTime();
                            exportSuccess(path, unlockStartTime, nvsTimeline.getDuration() / 1000, isNeedShowExport, 0);
                        } else {
                            // The timeline duration is in microseconds and the allowance is in
                            // seconds, so both end up in milliseconds. For example, 90000000 µs
                            // gives 90000 ms. With a 60 s allowance and payment needed, the result
                            // is capped at 60000.
                            long resultTime = nvsTimeline.getDuration() / 1000;
                            long canPayCaptionDurationMs = ProUserManager.getInstance().getUserInfo().getCanPayCaptionDuration() * 1000L;
                            if (isNeedPay() && (canPayCaptionDurationMs < resultTime)) {
                                resultTime = canPayCaptionDurationMs;
                            }
                            exportSuccess(path, 0L, resultTime, isNeedShowExport, 0);
                        }
                    }
                } else if (compileType == 2) {
                    // Unlike the other types, the raw timeline duration is passed here without
                    // conversion.
                    extractAudioExportSuccess(path, nvsTimeline.getDuration());
                }

            }

            @Override
            public void onCaptionTypeChanged(int type) {

            }
        });

        binding.editLayout.backButton.setOnClickListener(view -> {
            // While loading, back cancels a failed compile or asks before quitting. Otherwise the
            // state is saved and the compile callback is cleared before finishing.
            if (isLoadingShow()) {
                if (isLoadingFailed()) {
                    cancelHLCompile();
                } else {
                    showQuitEditDialog(false);
                }
            } else {
                saveEditState();
                setCompileCallback(null);
                finish();
            }
        });


        binding.editLayout.operateView.setOnEditVideoOperateListener(new EditVideoOperateView.OperateListener() {
            @Override
            public void onUndo() {
                EditActivity.this.onUndo();
            }

            @Override
            public void onPlay() {
                EditActivity.this.playOrPause();
            }

            @Override
            public void onRedo() {
                EditActivity.this.onRedo();
            }
        });

        binding.editLayout.pauseButton.setOnClickListener(this::onPauseButtonClick);

        binding.editLayout.playButton.setOnClickListener(this::onPlayButtonClick);

        binding.editLayout.trackScrollView.setOnScrollChangeListener(this::onTimelineScroll);

        binding.editLayout.captionTrackView.setOnItemClickListener(this::onEditItemClick);
        findViewById(R.id.panel_dismiss).setOnClickListener(v -> onEditPanelDismiss());
        binding.editLayout.socialMediaPreview.setOnSocialMediaChooseListener(this::onSocialMediaClick);
    }


    public final void updateSubtitleHandle(long value) {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return;
        }

        // Handle locking and the unlock mask only apply to free-limited clips.
        if (clipEditInfo.isFreeLimit()) {
            long unlockStartTime = binding.editLayout.trackScrollView.getUnlockStartTime();

            // A time scale of 0 falls back to the default, which keeps the division below from
            // dividing by zero.
            int timeScale = NumericCodes.DEFAULT_TIME_INTERVAL;
            if (clipEditInfo.getTimeScale() != 0) {
                timeScale = clipEditInfo.getTimeScale();
            }
            //这里需要根据播放头的位置判断是否支持拖拽字幕 计算播放头能拖动的位置
            int moveSubtitleHandlePlayHeadPos = TimeUtils.timeToPx(unlockStartTime, (1000 / timeScale) * getResources().getDimensionPixelOffset(R.dimen.dp_20));
            // An unlock start of -1 means there is no lock point. VIPs can always drag the
            // handles.
            if (unlockStartTime != -1 && value >= moveSubtitleHandlePlayHeadPos && !ProUserManager.getInstance().isVip()) {
                binding.editLayout.captionTrackView.setSubtitlesHandleEnable(false);
            } else {
                binding.editLayout.captionTrackView.setSubtitlesHandleEnable(true);
            }

            //计算播放头中心的位置
            int screenWidth = DensityUtils.getScreenWidth(this) / 2;
            int compensation = DensityUtils.dp2px(39);
            //计算补偿后有效宽度
            int effectiveCenterPosition = screenWidth - compensation;
            //判断中心位置位置
            if ((value + effectiveCenterPosition) <= moveSubtitleHandlePlayHeadPos && isAutoScroll) {
                binding.editLayout.trackScrollView.showCaptionIcon();
            } else {
                binding.editLayout.trackScrollView.hideCaptionIcon();
            }

        }
    }

    public final void setUndoEnabled(Boolean isTrack) {
        isTrackChanged = isTrack;
        // The batch panel keeps its own undo button, so it is kept in step with the main one.
        binding.editLayout.operateView.setUndoEnable(isTrack);
        if (batchEditFragment != null) {
            batchEditFragment.setUndoEnable(isTrack);
        }
    }

    public final void showBottomPanel(int panelHeight, boolean needPlayIcon) {
        isBottomPanelShown = true;
        // captionShowType holds the panel height that was last shown.
        captionShowType = panelHeight;
        // The panel slides up from its own height to 0 over 150 ms.
        ObjectAnimator.ofFloat(binding.editLayout.bottomPanel, "translationY", new float[]{panelHeight, 0.0F}).setDuration(150L).start();
        binding.editLayout.bottomPanel.setVisibility(View.VISIBLE);
        // Only panels taller than 244 dp shrink the video. Type 2 first hides both bars and adds
        // top padding.
        if (panelHeight > DensityUtils.dp2px(244)) {
            if (editType == 2) {
                binding.topBar.setVisibility(View.INVISIBLE);
                binding.bottomBar.setVisibility(View.GONE);
                binding.editLayout.videoLayout.setPadding(0, DensityUtils.dp2px(42), 0, 0);
                // Scale after layout so the new paddings are applied
                binding.topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        float scale = adjustVideoLayout(panelHeight);
                        binding.editLayout.pauseButton.setScaleX(scale);
                        binding.editLayout.pauseButton.setScaleY(scale);
                    }
                });
            } else {
                float scale = adjustVideoLayout(panelHeight);
                binding.editLayout.pauseButton.setScaleX(scale);
                binding.editLayout.pauseButton.setScaleY(scale);
            }
        }
        // Showing the pause icon also hides the play button, so only one of them is ever visible.
        if (needPlayIcon) {
            binding.editLayout.pauseButton.setVisibility(View.VISIBLE);
            binding.editLayout.playButton.setVisibility(View.GONE);
        }
    }
    public GarrevoSearchView garrevoAddView;
    public int contentWidth2;
    public boolean exportAdShown = false;
    public int taskState = 0;
    public int lastSelectIndex = -1;
    public boolean needRefresh = false;
    public boolean needReload = false;
    public int currentSelectIndex = -1;

    @Override
    public void initViews() {
        super.initViews();
        // Runs before any read of the @Autowired fields. Until injection they hold their declared
        // defaults, e.g. recoFromType stays -1.
        RouteHelper.inject(this);
        EventPoster.getInstance().register(this);
        Initializer.init();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));

        contentWidth = ScreenUtils.getScreenWidth();
        // Screen width minus 42dp. For example, 1080 px at density 3 gives 1080 - 126 = 954. The
        // b-roll panel height is 60% of this.
        contentWidth2 = contentWidth - DensityUtils.dp2px(42);
        // Holds 60% of the screen height in pixels, for example 2400 becomes 1440. It is used
        // below as the edit panel's starting downward offset, so the panel begins pushed off the
        // lower part of the screen.
        playbackSpeed = ScreenUtils.getScreenHeight(this) * 0.6f;

        // Bound to the main looper so posted runnables, such as the seek tip hide, touch views on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());

        binding.container.blueEditView.setAddCap(binding.container.addCapView);


        binding.titleBar.setOnToolbarHandlerListener(new EditTitleBarView.ToolbarHandler() {
            @Override
            public void onEdit() {
                if (EditActivity.getCaptionToolbar(EditActivity.this) != null
                        && EditActivity.getCaptionToolbar(EditActivity.this).getVisibility() == View.VISIBLE) {
                    EditActivity.getCaptionToolbar(EditActivity.this).hideKeyboard();
                    EditActivity.getCaptionToolbar(EditActivity.this).setVisibility(View.GONE);
                }
                ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
                // Clips of type 2 take the generate path: size is prepared from the clip's own
                // width and height, with 30 passed as-is.
                if (null != info && info.getType() == 2) {
                    EditActivity.prepareExportSize(EditActivity.this, info.getWidth(), info.getHeight(), 30);
                    EditActivity.getViewModel(EditActivity.this).loadZenreLioStory(false, true);
                } else {
                    String path = EditActivity.getExportPath(EditActivity.this);
                    // VIP users, or an empty saved export path, export anew. Otherwise the
                    // existing export path is opened.
                    if ((ProUserManager.getInstance().isVip() || TextUtils.isEmpty(path))) {
                        EditActivity.exportPlainVideo(EditActivity.this);
                    } else {
                        EditActivity.openExportPath(EditActivity.this, path);
                    }
                }
            }

            @Override
            public void onShare() {
                Analytics.getInstance().logEvent("clickExportFileOnTop");
                // Without export options, the file is exported locally straight away instead of
                // showing the dialog.
                if (!CaptionEditStore.getInstance().hasExportOptions()) {
                    EditActivity.exportLocal(EditActivity.this);
                } else {
                    EditActivity.showExportDialog(EditActivity.this);
                }
            }

            @Override
            public void onBack() {
                // With unsaved changes, a pending save is saved and the screen closes; without a
                // pending save, the user is asked to confirm. With no changes, state is cleared
                // and the screen finishes at once.
                if (EditActivity.hasUnsavedChanges(EditActivity.this)) {
                    if (EditActivity.isAutoSaveEnabled(EditActivity.this)) {
                        EditActivity.saveAndExit(EditActivity.this);
                    } else {
                        EditActivity.confirmExit(EditActivity.this, false);
                    }
                } else {
                    EditActivity.clearEditState(EditActivity.this);
                    EditActivity.checkUnsavedChangesFor(EditActivity.this, null);
                    finish();
                }
            }

            @Override
            public void onSave() {
                Analytics.getInstance().logEvent("ai_film_step5_editor_back_video");
                EditActivity.pauseTimeline(EditActivity.this);

                // Only the first stored request for this editId is marked with state 4. A null or
                // empty result skips the database write, but the in-memory state below is still
                // set to 4.
                List<CaptionOrder> checkExist = AppDatabase.getInstance().getHistoryDao().getById(editId);
                if (checkExist != null && !checkExist.isEmpty()) {
                    CaptionOrder order = checkExist.get(0);
                    order.captionState = 4;
                    AppDatabase.getInstance().getHistoryDao().update(order);
                }


                CaptionEditStore.getInstance().getClipEditInfo().setState(4);
                // Navigation and finish happen only from onSuccess. If the check never succeeds,
                // the screen stays open.
                EditActivity.checkUnsavedChangesFor(EditActivity.this, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) throws JSONException {
                        EditActivity.resetEditState(EditActivity.this);
                        // The next screen receives this edit id, step 1 and the clip's order id.
                        Map<String, Object> params = new HashMap<>();
                        params.put("edit_id", editId);
                        params.put("step", 1);
                        params.put("order_id",
                                CaptionEditStore.getInstance().getClipEditInfo().getMivoViaOrderId());
                        RouteHelper.navigate("/module_ai_film/ZenreLioGenerateActivity", params);
                        finish();
                    }
                });
            }
        });

        binding.container.editPanel.setTranslationY(playbackSpeed);
        binding.container.editPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // remember the laid-out panel height once, then stop listening
                EditActivity.setPanelOffset(EditActivity.this,
                        ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.editPanel.getBottom()
                        - ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.editPanel.getTop());
                // The measured height is persisted under key_edit_height so it can be read outside
                // this layout pass.
                PreferenceStore.getInstance().putInt("key_edit_height", EditActivity.getPanelOffset(EditActivity.this));
                ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.editPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        binding.container.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final View tipView = ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.seekTipView;
            public Runnable hideRunnable = this::hideTip;

            public final void hideTip() {
                tipView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressAngle = seekBar.getMax();
                LogUtils.d("onProgressChanged", progress + "");
                ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.blueEditView.updateProgress(progress);
                // Thumb offset is proportional to progress. For example, a width of 1000 px, max
                // 200 and progress 50 gives 250 px.
                float thumbWidth = (seekBar.getWidth() / progressAngle) * progress;


                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
                // Clamped to at least 5dp so the tip never sits flush against the start edge at
                // progress 0.
                params.setMarginStart(Math.max((int) thumbWidth, DensityUtils.dp2px(5)));
                tipView.setLayoutParams(params);

                // The player is moved only while a drag is in progress: the flag is set in
                // onStartTrackingTouch and cleared in onStopTrackingTouch. Progress changes made
                // from code therefore only scroll the timeline.
                if (EditActivity.isSeeking(EditActivity.this)) {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.seekTo(progress * 1000L);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tipView.setVisibility(View.VISIBLE);
                EditActivity.setSeeking(EditActivity.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // keep the tip visible for a moment after the user lets go
                EditActivity.getHandler(EditActivity.this).removeCallbacks(hideRunnable);
                // Removing any pending hide first keeps only one scheduled at a time. The tip
                // therefore hides 3000 ms after the latest release, not after an earlier one.
                EditActivity.getHandler(EditActivity.this).postDelayed(hideRunnable, 3000);
                EditActivity.setSeeking(EditActivity.this, false);
            }
        });

        // Guarded so a repeated initViews does not attach a second height watcher to rootLayout.
        if (layoutWatcher == null) {
            layoutWatcher = new KeyboardHeightProvider(this, binding.rootLayout);
            layoutWatcher.setObserver(EditActivity.this::onKeyboardHeightChanged);
        }

        binding.container.blueEditView.setCaptionListUpdateListener(new CaptionListUpdateListener() {
            @Override
            public void onCaptionListChanged() {
                // Player and timeline are refreshed only once the b-roll add view exists.
                if (EditActivity.getGarrevoAddView(EditActivity.this) != null) {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.updateCurrentCaption();
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.blueEditView.refreshCaptionList(false);
                }
            }

            @Override
            public void onCaptionItemUpdated(CaptionItemModel captionItemModel) {
                if (EditActivity.getBinding(EditActivity.this) != null) {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.updateCaptionView(captionItemModel);
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.blueEditView.refreshCaptionItems();

                    // The line-break panel is refreshed only if it has been created.
                    if (EditActivity.getLineBreakView(EditActivity.this) != null) {
                        EditActivity.getLineBreakView(EditActivity.this).refresh();
                    }
                }
            }
        });
        initEditState();
    }

    /**
     * Checks run in priority order and the first match consumes the back press. Returning false
     * leaves the press to the caller's default handling.
     */
    public final boolean handleBackPress() {
        // A translation of 0 means the edit panel has been moved fully up from its starting
        // offset.
        if (binding.container.editPanel.getTranslationY() == 0 && !exportAdShown) {
            showEditPanel();
            refreshAndSave(null);
        } else if (fillFullScreen2) {
            restoreEditLayout(fillFullScreen);
        } else if (isEditPanelShown) {
            closeEditPanel();
        } else if (isCaptionPanelShown) {
            hideCaptionPanel();
            binding.container.blueEditView.selectCaption(-1, false);
        } else if (captionStylePanelShown) {
            hideCaptionEditor();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Keeps the field, the undo/redo bar and the batch edit view in step. The batch view is
     * updated only once it exists.
     */
    public final void updateRedoEnable(Boolean enable) {
        canRedo = enable;
        binding.container.undoRedoView.setRedoEnable(enable);
        if (batchEditFragment != null) batchEditFragment.setRedoEnable(enable);
    }

    public final void showBreakPanel(CaptionItemModel.WordItem wordItem, int indexInPhrase) {
        int viewHeight = DensityUtils.dp2px(244);
        // The view and its listener are built once and reused. Each call re-adds it at full width
        // (-1) and 244dp high, then loads the new word.
        if (lineBreakView == null) {
            lineBreakView = new BreakOptionsView(this);
            lineBreakView.setOnBreakHandlerListener(new BreakOptionsView.OnBreakHandlerListener() {
                @Override
                public void onBreakSelected(int breakType) {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.blueEditView.refreshCaptionItems();
                    List<CaptionItemModel> models = CaptionEditStore.getInstance().getCaptionList();
                    // Type 1 records a line-break step and type 2 a page-break step. Any other
                    // value records nothing, yet still posts event 76 and refreshes the effect.
                    if (breakType == 1) {
                        EditStack.record(OperationName.OPERATION_ADJUST_LINE_BREAK, models);
                    } else if (breakType == 2) {
                        EditStack.record(OperationName.OPERATION_ADJUST_PAGE_BREAK, models);
                    }
                    EventPoster.getInstance().post(76);
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.refreshCaptionEffects();

                }

                @Override
                public void complete() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);

                }
            });
        }
        binding.container.bottomPanelContainer.addView(lineBreakView, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        lineBreakView.setWordItem(wordItem, indexInPhrase);
        binding.container.bottomPanelContainer.setVisibility(View.VISIBLE);

        setPanelHeightWithAnim(viewHeight, false);
    }

    /**
     * Handle type 1 opens the break panel and 2 highlights the word. Other values do nothing.
     */
    public final void handleWordAction(CaptionItemModel.WordItem wordItem, int handleType, int curSelectIndex, int indexInPhrase) {
        if (handleType == 1) {
            showBreakPanel(wordItem, indexInPhrase);
        } else if (handleType == 2) {
            showWordHighlightPanel(wordItem, curSelectIndex);
        }
    }

    /**
     * Timeline length is the largest of the total duration and every track's end. A track's end is
     * its start in total time plus its trimmed length. For example, start 4000 with clip
     * 1000..3500 ends at 6500, which beats a total of 6000.
     */
    public final void updateTimelineDuration() {
        long maxDuration = CaptionEditStore.getInstance().getTotalDuration();
        for (ClipInfo clipInfo : CaptionEditStore.getInstance().getAudioTrackList()) {
            List<ClipItemInfo> tracks = clipInfo.getTracks();
            if (tracks.isEmpty()) continue;
            for (ClipItemInfo trackInfo : tracks) {
                maxDuration = Math.max(maxDuration, trackInfo.getCurrentStartInTotalTime() + (trackInfo.getClipEndTime() - trackInfo.getClipStartTime()));
                LogUtils.d(logTag, "timeline==音频" + maxDuration);

            }
        }
        LogUtils.d(logTag, "timeline==" + maxDuration);
        // Skips the view update once the binding is gone; the computed value is then discarded.
        if (binding != null) {
            // The seek bar range follows the player's duration only. The timeline gets
            // maxDuration, which is longer whenever a track runs past the video. The int cast
            // drops the fraction.
            binding.container.seekBar.setMax((int) (binding.container.videoView.getDuration() / 1000f));
            binding.container.blueEditView.setTimelineDuration(maxDuration);
        }
    }

    public final void bindRedoUndoCallbacks(EditStack editHistory) {
        editHistory.setSnapshotListener(this::onSnapshotRestored);
        editHistory.setUndoStateListener(this::setUndoEnabled);
        editHistory.setRedoStateListener(this::updateRedoEnable);
    }

    public final void showGarrevoView(GarrevoAndCaptionModel model) {
        // Created and added to rootLayout once; later calls only show it and swap in the new data.
        if (garrevoAddView == null) {
            garrevoAddView = new GarrevoSearchView(this);
            binding.rootLayout.addView(garrevoAddView);
            garrevoAddView.setOnAddGarrevoResourceListener(this::updateGarrevo);
        }
        garrevoAddView.setVisibility(View.VISIBLE);
        garrevoAddView.setData(model);
        garrevoAddView.refreshOrScrollToTop();
    }

    public final void showGarrevoTimeline(GarrevoItemInfo replace) {
        // For example, 954 * 0.6 gives a 572 px panel after truncation.
        int viewHeight = (int) (contentWidth2 * 0.6);
        if (garrevoView == null) {
            garrevoView = new CaptionTimelineView(this);
            garrevoView.setActionListener(new CaptionTimelineView.ActionListener() {
                @Override
                public void onAction() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);
                }
            });
            garrevoView.setOnGarrevoClickListener(new CaptionTimelineView.OnGarrevoClickListener() {
                @Override
                public void onGarrevoClick(GarrevoAndCaptionModel model, int index) {
                    if (model.getGarrevoItemInfo() != null) {
                        long time = model.getGarrevoItemInfo().getBtms();
                        ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.seekTo((time + 10) * 1000);
                    } else if (model.getCaptionItemModel() != null) {
                        long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                        ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.seekTo((time + 10) * 1000);
                    }
                }

                @Override
                public void onGarrevoLongClick(GarrevoAndCaptionModel model, int index) {
                    EditActivity.applyGarrevoCaptionModel(EditActivity.this, model);
                    if (model.getCaptionItemModel() != null) {
                        long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                        ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.videoView.seekTo((time + 10) * 1000);
                    }
                }
            });
        }
        binding.container.bottomPanelContainer.addView(garrevoView, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        garrevoView.refreshGarrevoList();

        // replace is only tested for null; its contents are never read. The model actually opened
        // is the merged caption/b-roll entry at the current play position.
        if (replace != null) {
            List<GarrevoAndCaptionModel> mergedList = CaptionHandler.mergeGarrevoAndCaption(
                    CaptionHandler.mergeBySequence(CaptionEditStore.getInstance().getCaptionList()),
                    CaptionEditStore.getInstance().getGarrevoList());
            GarrevoAndCaptionModel model = mergedList.get(garrevoView.findCaptionIndex(binding.container.videoView.getCurPlayPos()));
            binding.container.videoView.getCurPlayPos();

            showGarrevoView(model);
            if (model.getCaptionItemModel() != null) {
                long time = TimeUtils.parseToMillis(model.getCaptionItemModel().getBt());
                // Seeks 10 past the caption start before the 1000 scale, matching the click
                // handlers above.
                binding.container.videoView.seekTo((time + 10) * 1000);
            }
        } else {
            garrevoView.setPlayPos(binding.container.videoView.getCurPlayPos());
        }

        setPanelHeightWithAnim(viewHeight, true);
    }

    /**
     * ReviewInfo is kept only on success. On failure, requireNonNull throws if the task carries no
     * exception.
     */
    public final void onReviewInfoResult(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            LogUtils.d(logTag, "google 评价初始化成功: " + task.getResult().toString());
        } else {
            LogUtils.d(logTag, "google 评价初始化失败: " + Objects.requireNonNull(task.getException()).getMessage());
        }
    }

    public final void checkExportState() {
        // Task state 1 blocks export with a toast. Otherwise a network connection is required
        // before clips are checked.
        if (taskState == 1) {
            ToastUtils.getInstance().showText(getString(R.string.task_running_tip));
        } else if (NetworkUtils.isConnected(this)) {
            checkClipsAndShowDialog();
        } else {
            ToastUtils.getInstance().showRes(R.string.network_error_tip);
        }
    }

    public final void showEffectTipDialog(
            long startTime,
            long endTime,
            ClipEditInfo.EffectConfig config,
            CaptionItemModel captionItemModel) {
        // The dialog and its listener are created on the first call and reused afterwards.
        if (effectTipDialog == null) {
            effectTipDialog = new EffectTipDialog(this);
            effectTipDialog.setListener(new EffectTipDialog.CaptionTypeListener() {
                @Override
                public void onCaptionTypeSelected(EffectTipDialog.CaptionType type) {
                    EditActivity.activeEditMode(EditActivity.this);
                    CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
                    // Without caption info, only the edit mode switch takes effect.
                    if (captionInfo == null) return;

                    // ORIGINAL sets show type 2 and every other choice sets 1. Event 34 is then
                    // posted before the effect is applied.
                    if (type == EffectTipDialog.CaptionType.ORIGINAL) {
                        captionInfo.setCaptionShowType(2);
                        Analytics.getInstance().logEvent("clickEffectWinOriginalLanguage");
                    } else {
                        captionInfo.setCaptionShowType(1);
                        Analytics.getInstance().logEvent("clickEffectWinTranslatedLanguage");
                    }
                    EventPoster.getInstance().post(34);
                    EditActivity.applyEffectConfig(EditActivity.this, startTime, endTime, config, captionItemModel, false);
                }
            });
        }
        effectTipDialog.show();
        Analytics.getInstance().logEvent("showEffectLanguageSelectWin");
    }

    /**
     * Lets the timeline report a whole-list change or a single changed caption item.
     */
    public interface CaptionListUpdateListener {
        void onCaptionListChanged();

        void onCaptionItemUpdated(CaptionItemModel captionItemModel);
    }
    public boolean isSeeking;

    public boolean isExportPending = false;
    public int batchOffsetB = 0;
    public int lastSelectedIndex = -1;


    /**
     * Dispatches bus events by numeric type after the base class has handled them. Each type is
     * tested in its own if, not else-if. A return inside any branch ends handling of that event.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getType() == 8) {
            binding.container.timeline.showEditLayout();
        }
        if (event.getType() == 97) {
            long position = event.getLongData();
            // 与上次位置相同时加 10，保证取值有变化
            if (position == lastCaptionId) {
                lastCaptionId = position + 10L;
            } else {
                lastCaptionId = position;
            }
            // The seek runs through post(), so it happens on the UI thread after work already
            // queued on the timeline view. The stored value is scaled by 1000L, which keeps the
            // product in long.
            binding.container.timeline.post(new Runnable() {
                @Override
                public void run() {
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.timeline
                            .seekTo(lastCaptionId * 1000L);
                    EventPoster.getInstance().post(27);
                    EventPoster.getInstance().post(69, 0);
                }
            });
        }

        if (event.getType() == 95) {
            onDraftReady();
        }

        if (event.getType() == 96) {
            CaptionHighlightEvent captionEvent = (CaptionHighlightEvent) event;
            showCaptionHighlight(captionEvent);
        }

        if (event.getType() == 9) {
            clearAllSelection();
            // The clips were split, deleted or changed on the track: the preview's timeline takes them as well.
            binding.container.editVideoView.rebuildVideoTrack();
            // Int data 1 posts event 22 once the save completes. Any other value saves without a
            // follow-up event.
            if (event.getIntData() == 1) {
                refreshAndSave(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        EventPoster.getInstance().post(22);
                    }
                });
            } else {
                refreshAndSave(null);
            }
        }

        if (event.getType() == 12) {
            binding.container.timeline.clearCaptionSelect();
            refreshAndSave(null);
        }

        if (event.getType() == 93) {
            CustomEffectEvent customEffectEvent = (CustomEffectEvent) event;
            long position = customEffectEvent.getLongData();
            // Duration arrives as int data and is widened to long.
            long duration = customEffectEvent.getIntData();
            CaptionItemModel item = customEffectEvent.getCaptionItemModel();
            ClipEditInfo.EffectConfig config = customEffectEvent.getConfig();

            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo == null) {
                return;
            }
            // With a translation language set and show type 0, the tip dialog is shown first.
            // Every other case opens the custom-effect dialog directly.
            if (captionInfo.getTransLanguageId() != -1 && captionInfo.getCaptionShowType() == 0) {
                showEffectTipDialog(position, duration, config, item);
            } else {
                showCustomEffectDialog(position, duration, config, item, false);
            }
        }

        if (event.getType() == 10) {
            // Media edit mode is exited only when a subtitle handle is currently selected.
            if (binding.container.subtitleTrack.isHandleBarShown()) {
                binding.container.mediaTrack.clearWordCardSelection();
                binding.container.subtitleTrack.hideHandleBar();
            }
            binding.container.mediaTrack.clearCaptionSelection();
            binding.container.mediaTrack.clearAudioSelection();
            binding.container.mediaTrack.clearGarrevoSelection();

            binding.container.timeline.showEditLayout();
            binding.container.subtitleTrack.showHandleSet1Or5(event.isBooleanData());
        }

        if (event.getType() == 11) {
            binding.container.subtitleTrack.hideHandleBar();
        }
        if (event.getType() == 16) {
            binding.container.subtitleTrack.hideHandleBar();
        }

        if (event.getType() == 15) {
            binding.container.mediaTrack.resetVideoSelection();
            binding.container.mediaTrack.clearCaptionSelection();
            // The audio clip's own selection posts 15: the other tracks' selections are cleared (as event 10 does for a
            // video clip), not the audio one just made.
            binding.container.mediaTrack.clearGarrevoSelection();

            binding.container.subtitleTrack.showHandleSet2();
            binding.container.timeline.showEditLayout();
        }

        if (event.getType() == 108) {
            binding.container.subtitleTrack.refreshHandleSet3IfShown();
            binding.container.mediaTrack.refreshCaptionItems();
        }

        if (event.getType() == 109) {
            binding.container.subtitleTrack.hideHandleBar();
        }

        if (event.getType() == 17) {
            refreshAfterAudio();
        }

        if (event.getType() == 14) {
            String audioPath = event.getStringData();
            LogUtils.d(logTag, "提取的音频地址=" + audioPath);
            long currentPlayPos = binding.container.timeline.getCurPlayPos();
            LogUtils.d(logTag, "提取的音频地址=>添加的位置" + currentPlayPos);
            // The play position is divided by 1000 with integer division before it is used as the
            // insert point. For example, 12,345,678 becomes 12,345. History is recorded only when
            // the track accepted the audio.
            boolean addStatus = binding.container.mediaTrack.addAudioClip(audioPath, event.getLongData(), currentPlayPos / 1000L, false, null, 0);
            if (addStatus) {
                refreshAfterAudio();
                EditStack.recordOperation(
                        OperationName.OPERATION_ADD_AUDIO,
                        CaptionEditStore.getInstance().getEditInfo()
                );
            }
        }

        if (event.getType() == 57) {
            showAudioVoicePanel(event.getStringData(), 1);
        }

        if (event.getType() == 154) {
            showSpeedPanel(event.getIntData());
        }


        if (event.getType() == 18) {
            showAudioVoicePanel(event.getStringData(), 2);
        }


        if (event.getType() == 19) {
            SuccessCreateOrderEvent createEvent = (SuccessCreateOrderEvent) event;
            isOrderCreated = true;

            boolean isFreeLimited = createEvent.isFreeTimeLimit();
            boolean autoEffect = createEvent.isAiSpeaker();

            // Free-limit state is written to both the edit info and the media track. When the
            // limit is off, the track's limit state is cleared rather than refreshed.
            if (isFreeLimited) {
                CaptionEditStore.getInstance().getEditInfo().setFreeLimit(true);
                binding.container.mediaTrack.setFreeLimitState(createEvent.getRecoDuration());
                binding.container.mediaTrack.updateUnlockState();
            } else {
                CaptionEditStore.getInstance().getEditInfo().setFreeLimit(false);
                binding.container.mediaTrack.clearFreeLimitState();
            }

            CaptionEditStore.getInstance().getEditInfo().setSpeaker(autoEffect);
            CaptionEditStore.getInstance().getEditInfo().setResidueTimeOrder(false);

            // B-roll items are cleared before the new caption mode, show type and creation time
            // are applied. The order callbacks run last, after the media track state is set to 0.
            clearGarrevoItems();

            captionShowType = createEvent.getCaptionShowType();
            captionMode = 1;
            createTimeMillis = System.currentTimeMillis();
            binding.container.mediaTrack.setState(0);
            onOrderCreated();
            resetClipOrder();
        }

        if (event.getType() == 88) {
            loadFontsForLanguage(event.getIntData());
        }

        if (event.getType() == 2) {
            ThumbEvent thumbEvent = (ThumbEvent) event;
            String videoPath = thumbEvent.getVideoPath();
            for (ClipItemInfo clipItemInfo : CaptionEditStore.getInstance().getClipTrack().getTracks()) {
                if (clipItemInfo.getFilePath().equals(videoPath)) {
                    // A clip matches only when both file path and start time agree, with the event
                    // value divided by 1000 first. Only the first match gets the thumbnail. The
                    // save runs even when nothing matched.
                    if (event.getLongData() / 1000L == clipItemInfo.getClipStartTime()) {
                        clipItemInfo.setThumbPath(thumbEvent.getThumbnailCachePath());
                        break;
                    }
                }
            }
            refreshAndSave(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    EventPoster.getInstance().post(22);
                }
            });
            // Returns right after scheduling the save, so no later type checks run for this event.
            return;
        }

        if (event.getType() == 23) {
            CaptionEvent captionEvent = (CaptionEvent) event;
            selectedCaptionIndex = captionEvent.getIndex();
            boolean isStartNode = captionEvent.getIntData() == 1;
            binding.container.timeline.setCaptionDisplay(
                    captionEvent.isBooleanData(),
                    captionEvent.getMainText(),
                    captionEvent.getTransText(),
                    captionEvent.getCaptionItemModel(),
                    isStartNode
            );
        }

        if (event.getType() == 27) {
            // Only FontSettingsEvent records a style snapshot. Undoing it replays the event's
            // refresh function through applyEditSnapshot. Any type-27 event still resets the
            // timeline effect when the effect id is -1.
            if (event instanceof FontSettingsEvent) {
                EditStack.Callback2<ClipEditInfo> snapshotFunc = ((FontSettingsEvent) event).getRefreshFunc();
                EditStack.recordSnapshot(
                        OperationName.OPERATION_SUBTITLE_STYLE,
                        CaptionEditStore.getInstance().getEditInfo(),
                        srcEntity -> applyEditSnapshot(snapshotFunc, srcEntity)
                );
            }
            if (CaptionEditStore.getInstance().getEditInfo().getEffectId() == -1L) {
                binding.container.timeline.refreshCaptionEffects();
            }

        }

        if (event.getType() == 104) {
            binding.container.timeline.updateCaptionPosition(true, false);
        }

        if (event.getType() == 67) {
            String cardConfig = event.getStringData();
            binding.container.timeline.setWordCardData(cardConfig);
        }

        if (event.getType() == 24) {
            // True selects the caption handle and clears clip and B-roll selection. False hides
            // handle type 3 and runs the caption-hidden callback.
            if (event.isBooleanData()) {
                binding.container.mediaTrack.resetVideoSelection();
                binding.container.mediaTrack.clearGarrevoSelection();
                binding.container.subtitleTrack.hideHandleBarIfType(4);
                binding.container.subtitleTrack.showCaptionEditMenu();

                binding.container.timeline.showEditLayout();
                binding.container.mediaTrack.initData();
            } else {
                binding.container.subtitleTrack.hideHandleBarIfType(3);
                onCaptionHandleHidden();
            }

        }

        if (event.getType() == 82) {
            int wordLevel = event.getIntData();
            binding.container.timeline.setCaptionElementSelect(wordLevel);
            // Level 0 sets the level on the timeline but selects no edit target.
            if (wordLevel != 0) {
                selectEditTarget(wordLevel);
            }

        }

        if (event.getType() == 84) {
            binding.container.timeline.setWordCardInfo(((WordCardEvent) event).getWordCardItemInfo());
        }

        if (event.getType() == 83) {
            WordCardTrackInfo.WordCardItemInfo wordCardItemInfo = ((WordCardEvent) event).getWordCardItemInfo();
            // A null item hides handle type 4 instead of selecting. Either way, the media track
            // receives the item, including null.
            if (wordCardItemInfo != null) {
                binding.container.subtitleTrack.hideHandleBarIfType(3);
                binding.container.subtitleTrack.closeEffectBar();
                binding.container.subtitleTrack.hideHandleBarIfType(4);
                binding.container.subtitleTrack.showHandleSet4();
                binding.container.mediaTrack.clearCaptionSelection();
                binding.container.timeline.setCaptionElementSelect(0);
            } else {
                binding.container.subtitleTrack.hideHandleBarIfType(4);
            }
            binding.container.mediaTrack.updateWordCardItem(wordCardItemInfo);
        }

        if (event.getType() == 81) {
            int keyWordLevel = event.getIntData();
            // Level 0 leaves every handle and the selection untouched.
            if (keyWordLevel != 0) {
                binding.container.subtitleTrack.hideClipHandle();
                binding.container.subtitleTrack.hideHandleBarIfType(3);
                binding.container.subtitleTrack.hideHandleBarIfType(4);
                binding.container.subtitleTrack.hideHandleBar();
                binding.container.mediaTrack.clearCaptionSelection();
                selectEditTarget(keyWordLevel);
                if (captionEditPanel != null && captionEditPanel.getVisibility() == View.VISIBLE) {
                    captionEditPanel.onEditTarget(keyWordLevel);
                }
            }

        }

        // Does nothing while the caption toolbar is visible.
        if (event.getType() == 90) {
            if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
                return;
            }
            binding.container.subtitleTrack.hideClipHandle();
            binding.container.subtitleTrack.hideHandleBarIfType(3);
            binding.container.subtitleTrack.hideHandleBarIfType(4);
            binding.container.mediaTrack.clearCaptionSelection();
            if (captionEditPanel != null && captionEditPanel.getVisibility() == View.VISIBLE) {
                captionEditPanel.onEditTarget(1);
            }
            showEmojiEditor(event.isBooleanData());
        }


        if (event.getType() == 66) {
            // True shows the emoji handle. False hides handle type 4 and the timeline editor.
            if (event.isBooleanData()) {
                binding.container.mediaTrack.resetVideoSelection();
                binding.container.mediaTrack.clearGarrevoSelection();
                binding.container.subtitleTrack.showHandleSet4();

                binding.container.timeline.showEditLayout();
            } else {
                binding.container.subtitleTrack.hideHandleBarIfType(4);
                binding.container.timeline.hideEditLayout();
            }

        }

        if (event.getType() == 28) {
            EventPoster.getInstance().post(27);
        }

        if (event.getType() == 25) {
            CaptionStyleEvent swimEvent = (CaptionStyleEvent) event;
            String builder = swimEvent.getStringData();
            boolean isAutoStart = swimEvent.isWordCard();
            int bundle = 1;
            // Word-card events keep target 1 and the index is left unchanged. Otherwise the index
            // is updated and the timeline's current target is used. Show type 1 then forces 2 and
            // show type 2 forces 1, as in type 102. Null caption info aborts before the panel
            // opens.
            if (!isAutoStart) {
                selectedCaptionIndex = swimEvent.getIndex();
                bundle = binding.container.timeline.getCurrentSelectedTarget();
                CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
                if (captionInfo == null) {
                    return;
                }
                if (captionInfo.getCaptionShowType() == 1) {
                    bundle = 2;
                } else {
                    if (captionInfo.getCaptionShowType() == 2) {
                        bundle = 1;
                    }
                }
            }

            showCaptionPanel(builder, swimEvent.getModel(), bundle, 0, isAutoStart);
        }

        if (event.getType() == 26) {
            checkUnsavedChanges(null);
        }

        if (event.getType() == 30) {
            // Passes back the word-card level and index saved by the last type-94 event, or -1 and
            // -1 after type 92.
            binding.container.timeline.selectCaption(event.getIntData(), lastSelectedIndex, lastPlayState);
        }

        if (event.getType() == 33) {
            createCaptionFromText(event.getStringData());
        }

        if (event.getType() == 34) {
            binding.container.timeline.clearCaptionSelect();
            binding.container.subtitleTrack.refreshHandleSet3IfShown();
            onEditSubtitleDone();
            // Edits that come from translation are not recorded as an edit-subtitle history step.
            if (!TextUtils.equals("FromTranslate", event.getStringData())) {
                EditStack.recordCaptionOperation(
                        OperationName.OPERATION_EDIT_SUBTITLE,
                        CaptionEditStore.getInstance().getEditInfo(),
                        CaptionEditStore.getInstance().getCaptionList()
                );

            }


        }

        if (event.getType() == 35) {
            onCaptionStateChanged();
        }

        if (event.getType() == 37) {
            onSomethingChanged(event.getIntData());
        }

        if (event.getType() == 50) {
            binding.container.subtitleTrack.hideHandleBar();
            binding.container.mediaTrack.resetVideoSelection();
            binding.container.mediaTrack.clearCaptionSelection();
            binding.container.mediaTrack.clearWordCardSelection();
            // The caption-hidden callback runs only if handle type 3 was showing when the other
            // handles were hidden.
            boolean result = binding.container.subtitleTrack.isHandleTypeShown(3);
            LogUtils.d(logTag, "UserGuide: handle event hideHandleOther, isShowingCaptionHandle=" + result);
            if (result) {
                onCaptionHandleHidden();
            }

        }

        if (event.getType() == 53) {
            showTimeline();
        }

        if (event.getType() == 54) {
            hideTimeline();
        }

        if (event.getType() == 58) {
            binding.container.mediaTrack.videoContent.updateVolumeIcon();
        }

        if (event.getType() == 59) {
            long position = event.getLongData();
            int duration = event.getIntData();
            // The end is computed in long from a long position plus an int duration.
            long end = position + duration;
            binding.container.mediaTrack.updateCaptionRange(position, end);
            EditStack.recordCaptionOperation(
                    OperationName.OPERATION_DELETE_FOOTAGE,
                    CaptionEditStore.getInstance().getEditInfo(),
                    CaptionEditStore.getInstance().getCaptionList()
            );
        }

        if (event.getType() == 60) {
            // addIndex starts at -1, so no range is inserted and no history is recorded until it
            // has been set to zero or more.
            if (addIndex >= 0) {
                long position = event.getLongData();
                int duration = event.getIntData();
                LogUtils.d(logTag, "add video: index=" + addIndex + ", duration=" + duration);
                long end = position + duration;
                binding.container.mediaTrack.insertRange(position, end);
                EditStack.recordCaptionOperation(
                        OperationName.OPERATION_IMPORT_FOOTAGE,
                        CaptionEditStore.getInstance().getEditInfo(),
                        CaptionEditStore.getInstance().getCaptionList()
                );
            }
        }

        if (event.getType() == 61) {
            VideoScrollEvent videoScrollEvent = (VideoScrollEvent) event;
            binding.container.mediaTrack.onDragTransfer(
                    videoScrollEvent.getDragType(),
                    videoScrollEvent.getScrollX(),
                    videoScrollEvent.getStart(),
                    videoScrollEvent.getEnd(),
                    videoScrollEvent.difference);
        }

        if (event.getType() == 62) {
            binding.container.subtitleTrack.resetHandleBar();
            // Enabling the subtitle handles and updating the subtitle view happen only for VIP
            // users. Resetting the handles and refreshing the segments always happen.
            if (ProUserManager.getInstance().isVip()) {
                binding.container.subtitleTrack.setSubtitlesHandleEnable(true);
            }
            binding.container.mediaTrack.updateUnlockState();
            if (ProUserManager.getInstance().isVip()) {
                binding.container.timeline.showWatermark();
            }
            updateFullScreenUi();
            if (clipOptionDialog != null && clipOptionDialog.isShowing()) {
                clipOptionDialog.close();
            }
        }

        if (event.getType() == 64) {
            binding.container.subtitleTrack.setHandleVisible(true);
            binding.container.mediaTrack.resetVideoSelection();
        }

        if (event.getType() == 68) {
            binding.container.timeline.refreshCaptionEffects();
        }

        if (event.getType() == 74) {
            // The new clip is appended first, so the unsaved-changes check, history record and
            // duration update all see it. The clip track view is refreshed last.
            CaptionEditStore.getInstance().getVideoTracks().add(viewModel.createClipFromLocalVideo());
            checkUnsavedChanges(null);
            clearAllSelection();
            EditStack.recordCaptionOperation(OperationName.OPERATION_IMPORT_FOOTAGE, CaptionEditStore.getInstance().getEditInfo(), CaptionEditStore.getInstance().getCaptionList());
            updateTimelineDuration();
            binding.container.mediaTrack.reloadVideoContent();
        }

        if (event.getType() == 77) {
            hideTimeline();
            isAutoScroll = true;
            updateSubtitleHandle(binding.container.mediaTrack.getViewScrollX());
            binding.container.timeline.notifyProgress();

            // The redo/undo state is published only while no history operation is in progress.
            if (!EditStack.isInProgress()) {
                viewModel.getRedoUndoLiveData().setValue(EditStack.getRedoUndoState(CaptionEditStore.getInstance().getEditInfo(), CaptionEditStore.getInstance().getCaptionList()));
            }
        }

        if (event.getType() == 116) {
            binding.container.mediaTrack.refreshVideoContent();
        }

        if (event.getType() == 89) {
            showEmojiEditor(false);
        }

        if (event.getType() == 131) {
            binding.container.mediaTrack.setEffectId(0);
            binding.container.subtitleTrack.closeEffectBar();
        }

        if (event.getType() == 92) {
            CaptionItemModel item = CaptionEditStore.getInstance().getCaptionItem(event.getIntData());
            if (item == null) {
                return;
            }
            showCaptionTemplate(-1, item);
            lastSelectedIndex = -1;
            lastPlayState = -1;
        }

        if (event.getType() == 94) {
            CaptionStyleEvent styleEvent = (CaptionStyleEvent) event;
            showCaptionStyle(styleEvent);
            // Stores the word-card level and index for a later type-30 selectWordCard call. Type
            // 92 resets both to -1.
            lastSelectedIndex = styleEvent.getWordCardLevel();
            lastPlayState = styleEvent.getWordCardIndex();
        }

        if (event.getType() == 86) {
            showResidueTimeDialog();
        }

        if (event.getType() == 87) {
            // The residue flag is copied from the edit info before clips are unlocked and the free
            // limit is refreshed.
            hasResidueTimeOrder = CaptionEditStore.getInstance().getEditInfo().isResidueTimeOrder();
            unlockAllClips();
            binding.container.mediaTrack.updateUnlockState();
            binding.container.subtitleTrack.setSubtitlesHandleEnable(true);
        }

        if (event.getType() == 98) {
            if (bottomMenu != null) {
                bottomMenu.selectEffect(0L);
            }
        }

        if (event.getType() == 91) {
            hideCaptionPanel();
        }

        if (event.getType() == 69 && event.getIntData() == 1 && captionIdentifyFragment != null) {
            // The recognition panel's Recognise: the clip goes up, its verified file makes the panel's order.
            uploadVideo(CaptionEditStore.getInstance().getClipList().get(0).getFilePath(), false);
        }

        if (event.getType() == 99) {
            if (event.getIntData() == 1) {
                activeEditMode = (int) event.getLongData();
            } else if (event.getIntData() == 2) {
                // The effect id is narrowed to int, and firstMissingEffectId keeps that narrowed
                // value. An effect that isn't ready is loaded. A ready effect is applied only if
                // it can be found, followed by an unsaved-changes check.
                int effectId = (int) event.getLongData();
                firstMissingEffectId = effectId;
                if (!EffectManager.isEffectReady(effectId)) {
                    viewModel.loadEffectItem(firstMissingEffectId);
                } else {
                    if (EffectManager.getInstance().findEffect(firstMissingEffectId) != null) {
                        CaptionEffectUtils.updateEffectConfig(this, EffectManager.getInstance().getEffectConfig(firstMissingEffectId));
                        checkUnsavedChanges(null);
                    }
                }
            }
        }

        if (event.getType() == 101) {
            CaptionEditDialogEvent editEvent = (CaptionEditDialogEvent) event;
            selectedCaptionIndex = editEvent.getIndex();
            showCaptionEditPanel(editEvent.getTextType());
        }

        if (event.getType() == 102) {
            // Incoming int data is one-based, so 1 selects caption index 0. The target is 1 for
            // the main caption and 2 otherwise, and caption show types 1 and 2 override it the
            // same way as in type 25.
            int index = event.getIntData() - 1;
            this.selectedCaptionIndex = index;
            selectedCaptionItem = CaptionEditStore.getInstance().getCaptionItem(selectedCaptionIndex);
            boolean isMainCaption = event.isBooleanData();
            int selectedCount = isMainCaption ? 1 : 2;
            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo != null && captionInfo.getCaptionShowType() == 1) {
                selectedCount = 2;
            } else {
                if (captionInfo != null && captionInfo.getCaptionShowType() == 2) {
                    selectedCount = 1;
                }
            }
            selectEditTarget(selectedCount);
        }

        if (event.getType() == 106) {
            isGarrevoVisible = event.isBooleanData();
        }

        if (event.getType() == 110) {
            if (garrevoView != null) {
                garrevoView.stop();
            }
        }

        if (event.getType() == 111) {
            int index = event.getIntData();
            List<GarrevoItemInfo> garrevoItems = CaptionEditStore.getInstance().getGarrevoItems();
            // A negative index or a missing list skips removal, the refresh and the history
            // record.
            if (index >= 0 && garrevoItems != null) {
                garrevoItems.remove(index);
                binding.container.timeline.reloadGarrevoTrack();
                binding.container.mediaTrack.setGarrevoItems(garrevoItems);
                EditStack.recordOperation(OperationName.OPERATION_DELETE_GARREVO, CaptionEditStore.getInstance().getEditInfo());
            }
        }

        if (event.getType() == 107) {
            int index = event.getIntData();
            List<GarrevoItemInfo> garrevoItems = CaptionEditStore.getInstance().getGarrevoItems();
            if (index >= 0 && garrevoItems != null) {
                // Opens the B-roll timeline for the item at the given position in the manager's
                // list.
                GarrevoItemInfo garrevoItem = garrevoItems.get(index);
                showGarrevoTimeline(garrevoItem);
            }
        }

        if (event.getType() == 112) {
            if (event instanceof FileSelectEvent) {
                Intent data = ((FileSelectEvent) event).getIntent();
                // A null intent starts nothing. Results come back under request code 1000.
                if (data != null) {
                    startActivityForResult(data, 1000);
                }
            }
        }

        if (event.getType() == 118) {
            if (hasBatchSelection) {
                return;
            }
            // While hasBatchSelection is set, drag events change no layout. Drags beyond the
            // threshold resize the video, and shorter ones restore the default layout.
            if (event.getIntData() > DRAG_THRESHOLD_PX) {
                adjustVideoLayout(event.getIntData());
            } else {
                resetVideoLayout();
            }
        }

        if (event.getType() == 119) {
            resetVideoLayout();
        }

        if (event.getType() == 120) {
            onCaptionTextEvent(event);
        }

        if (event.getType() == 121) {
            addTypedCaption(event.getStringData());
        }

        if (event.getType() == 124) {
            handleQuickEditAction(event.getIntData());
        }

        if (event.getType() == 125) {
            notifyElementChanged(event.getIntData());
        }

        if (event.getType() == 126) {
            applyCoverImage(event.getStringData(), false);
        }

        if (event.getType() == 128) {
            binding.container.timeline.setCaptionElementSelect(event.getIntData());
        }

        if (event.getType() == 129) {
            binding.container.timeline.setCaptionElementSelect(-1);
        }

        if (event.getType() == 133) {
            if (event instanceof WordEditEvent) {
                WordEditEvent wordEditEvent = (WordEditEvent) event;
                handleWordAction(wordEditEvent.getWordItem(),
                        wordEditEvent.getHandleType(),
                        wordEditEvent.getCurSelectIndex(),
                        wordEditEvent.getIndexInPhrases());
            }
        }

        if (event.getType() == 134) {
            if (event instanceof WordEditEvent) {
                WordEditEvent clickEvent = (WordEditEvent) event;
                updateWordSelection(clickEvent.getWordItem(), clickEvent.getCurSelectIndex());
            }
        }

        if (event.getType() == 135) {
            binding.container.mediaTrack.refreshAudio();
        }

        if (event.getType() == 132) {
            WordEffectTipRefreshEvent wordEvent = (WordEffectTipRefreshEvent) event;
            binding.container.subtitleTrack.updateHandleTips(wordEvent.isBreak(), wordEvent.isSuperSize(), wordEvent.isHighlight());
        }

        if (event.getType() == 139) {
            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo == null) {
                return;
            }
            captionInfo.setLanguageId(event.getIntData());
            // The language is written to both the caption info and its template item, so the two
            // stay equal.
            captionInfo.getTemplateItem().setLanguageId(event.getIntData());
            checkUnsavedChanges(null);
        }

        if (event.getType() == 141) {
            // Speaker icons are synced from the caption manager before the speaker style is
            // initialized.
            SpeakerManager.getInstance().setEditSpeakers(CaptionEditStore.getInstance().getSpeakers());
            initSpeakerStyle(event.isBooleanData(), event.getStringData(), event.getIntData());
        }

        if (event.getType() == 146) {
            viewModel.addSpeakers(((SpeakerEvent) event).getSpeakers());
            List<SpeakerItemModel> allSpeakers = CaptionEditStore.getInstance().getSpeakers();
            SpeakerManager.getInstance().setEditSpeakers(allSpeakers);
        }

        if (event.getType() == 148) {
            String speakerId = event.getStringData();
            viewModel.removeSpeaker(speakerId);
            List<SpeakerItemModel> allSpeakers = CaptionEditStore.getInstance().getSpeakers();
            // Captions of the removed speaker move to the first remaining speaker. If none remain,
            // they move to the first default speaker, which is also added so the list is not left
            // empty. If there are no defaults either, nothing is reassigned, but history is still
            // recorded.
            if (!allSpeakers.isEmpty()) {
                binding.container.mediaTrack.renameSpeaker(speakerId, allSpeakers.get(0).getId());
            } else {
                List<SpeakerItemModel> speakers = SpeakerManager.getInstance().getAccountSpeakers();
                if (!speakers.isEmpty()) {
                    SpeakerItemModel speaker = speakers.get(0);
                    binding.container.mediaTrack.renameSpeaker(speakerId, speaker.getId());

                    CaptionEditStore.getInstance().getSpeakers().add(speaker);
                }
            }
            EditStack.recordCaptionOperation(
                    OperationName.OPERATION_SUBTITLE_DELETE_SPEAKER,
                    CaptionEditStore.getInstance().getEditInfo(),
                    CaptionEditStore.getInstance().getCaptionList()
            );
        }

        if (event.getType() == 149) {
            String speakerId = event.getStringData();
            // Adds the speaker only when the view model doesn't already have it, so repeated
            // changes to the same speaker add no duplicate entries.
            if (!viewModel.hasSpeaker(speakerId)) {
                CaptionEditStore.getInstance().getSpeakers().add(SpeakerManager.getInstance().findSpeaker(speakerId));
            }
            EditStack.recordCaptionOperation(
                    OperationName.OPERATION_SUBTITLE_CHANGE_SPEAKER,
                    CaptionEditStore.getInstance().getEditInfo(),
                    CaptionEditStore.getInstance().getCaptionList()
            );
        }
        if (event.getType() == 151) {
            int timInterval = event.getIntData();
            binding.container.timeline.setTimeInterval(timInterval);
        }
        if (event.getType() == 7) {
            binding.container.subtitleTrack.onTextClick();
        }

        if (event.getType() == 169) {
            viewModel.loadZenreLioStory(true, event.isBooleanData());
        }
        if (event.getType() == 170) {
            onVideoMarkEnd(event.getIntData());
        }
    }

    public long lastPlayPosition;
    public long appliedTemplateId = 0L;
    public int batchStartIndex = -1;
    public int batchOffsetA = 0;

    public int currentIndex;
    public boolean exportPending;
    public FullScreenClickDialog guideDialog;

    /**
     * Does nothing when the caption panel or the clip edit info is missing. The panel's views are
     * released before the action changes the clip info.
     */
    public final void applyEditSnapshot(EditStack.Callback2<ClipEditInfo> action, ClipEditInfoSnapShot snapShot) {
        ClipEditInfo captionInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (captionEditPanel != null && captionInfo != null) {
            captionEditPanel.releaseViews();
            action.invoke(captionInfo);
        }
    }

    /**
     * Quick-edit types: 0 picks media, 1 edits sample text, 2 opens the decoration color picker, 3
     * edits captions. Other values do nothing.
     */
    public final void handleQuickEditAction(int type) {
        if (type == 2) {
            showDecorationColorPicker();
            Analytics.getInstance().logEvent("click_quick_edit_decor_btn");
        } else if (type == 0) {
            //选择素材icon
            Analytics.getInstance().logEvent("click_quick_upload_image_btn");
            RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", 6);
        } else if (type == 1) {
            Analytics.getInstance().logEvent("click_quick_edit_sample_text_btn");
            showCaptionEditPanel(1);
            binding.container.editVideoView.selectTarget(1);
        } else if (type == 3) {
            Analytics.getInstance().logEvent("click_quick_edit_captions_btn");
            showCaptionEditPanel(0);
            binding.container.editVideoView.selectTarget(3);
        }
    }

    public final void showDecorationColorPicker() {
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(selectedCaptionItem);
        // Without an effect config for the selected caption there is nothing to color, so no
        // dialog is shown.
        if (effectConfig == null) {
            return;
        }
        if (decorationColorDialog == null) {
            decorationColorDialog = new ColorPickerDialog(this);
        }
        // The listener is replaced on every show. The layout is reset only when the caption
        // toolbar is absent or hidden, which is the same condition under which the layout was
        // raised by 346 dp below.
        decorationColorDialog.setOnDismissListener(dialogInterface -> {
            if (captionToolbar == null || captionToolbar.getVisibility() == View.GONE) {
                EditActivity.resetVideoLayout(EditActivity.this);
            }
        });
        decorationColorDialog.setColorPickerListener(
                new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int color, boolean onlyRefresh) {
                        // The picked colour as #AARRGGBB.
                        String newColor = CaptionEffectUtils.hexToRgba(String.format("#%08X", color));
                        effectConfig.setCustomDecorationColor(newColor);
                        CaptionEditStore.getInstance().getClipEditInfo().setEffectConfig(effectConfig);
                        // A refresh-only change updates the preview without adding an undo step.
                        if (!onlyRefresh) {
                            EditStack.record(OperationName.OPERATION_DECORATION_STYLE, CaptionEditStore.getInstance().getClipEditInfo());
                        }
                        final EventPoster publisher = EventPoster.getInstance();
                        publisher.post(69, 0);
                        publisher.post(127);
                    }

                    @Override
                    public void onColorTrackingStopped(SeekBar seekBar) {
                    }

                    @Override
                    public void onOpacityChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Any existing alpha is removed before the slider value is applied, so
                        // alpha never compounds. Progress runs 0–100 and becomes a fraction: 50
                        // gives 0.5. Nothing is recorded in history here; only onColorChanged
                        // records.
                        String newDecorColor = CaptionEffectUtils.hexToRgbaWithAlpha(CaptionEffectUtils.cssRgbToHex(effectConfig.getCustomDecorationColor()), progress * 1.0F / 100);
                        effectConfig.setCustomDecorationColor(newDecorColor);
                        final EventPoster publisher = EventPoster.getInstance();
                        publisher.post(69, 0);
                        publisher.post(127);
                    }
                }
        );
        // Controls, alpha and color are set after show(), so each opening reflects the current
        // effect config.
        decorationColorDialog.show();
        decorationColorDialog.updateVisibility(true, true);
        // Converts the stored alpha fraction back to slider progress: 0.5 gives 50. The int cast
        // truncates, so 0.555 gives 55.
        decorationColorDialog.setOpacity((int) (100 * CaptionEffectUtils.parseCssAlpha(effectConfig.getCustomDecorationColor())));
        decorationColorDialog.selectColor(effectConfig.getCustomDecorationColor());
        if (captionToolbar == null || captionToolbar.getVisibility() == View.GONE) {
            adjustVideoLayout(DensityUtils.dp2px(346));
        }
    }


    /**
     * Loads every font family for the language. A font is downloaded only when it has no local
     * file and the network is available; when offline, the download is skipped without notice.
     */
    public final void loadFontsForLanguage(int languageId) {
        List<FontFamilyEntity> fontItemList = EffectManager.filterFontsByLanguage(EffectManager.getInstance().getFontFamilies(),
                languageId);
        for (FontFamilyEntity fontItem : fontItemList) {
            FontManager.getInstance().addBuiltInFamily(fontItem, this);
            FontItem fontItemLocal = FontManager.getInstance().getFontItem((int) fontItem.getId());
            if (fontItemLocal != null && TextUtils.isEmpty(fontItemLocal.getFontFileLocalPath())) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    FontManager.getInstance().downloadFont(fontItemLocal);
                }
            }
        }
    }

    public final void onAcceptSubtitles(final List<VideoItem> captionInfos) throws Exception {
        int position = binding.container.timelineView.getAddIndex();
        LogUtils.debug(logTag, "accept: addPosition=" + position);
        // The insert position is kept in addIndex before the clips are added at that position.
        addIndex = position;
        viewModel.addVideoClips((int) editId, captionInfos, position);

        reportImportSuccess(captionInfos);
    }

    public final void showExportAdDialog() {
        // Built once, with its listeners, and reused on later calls.
        if (exportAdDialog == null) {
            exportAdDialog = new TitledTwoButtonDialog(this);
            exportAdDialog.setTitleText(getString(R.string.export_ad_title));
            exportAdDialog.setDescribe(getString(R.string.export_ad_content));
            exportAdDialog.setButtonTexts(getString(R.string.export_ad_ad_button), getString(R.string.export_ad_subscribe_button));
            exportAdDialog.setCancelable(true);
            exportAdDialog.setCanceledOnTouchOutside(true);
            exportAdDialog.setListener(new TitledTwoButtonDialog.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    Analytics.getInstance().logEvent("getProForAdsFreeExport");
                    RouteHelper.navigateWithExtra("/module_vip/SubscribeActivity", "from", "getProForAdsFreeExport");
                }

                @Override
                public void onLeftClick() {
                    Analytics.getInstance().logEvent("clickWatchAdToExport");
                    // A config value of 0 means a reward ad must be watched. Any other value
                    // unlocks export right away, dismisses the dialog, and starts the export.
                    if (ConfigParamsManager.getInstance().getConfigParams().getSkipAdPayValidation() == 0) {
                        EditActivity.showRewardAd(EditActivity.this);
                    } else {
                        EditActivity.setExportUnlocked(EditActivity.this, true);
                        if (EditActivity.getExportAdDialog(EditActivity.this) != null
                                && EditActivity.getExportAdDialog(EditActivity.this).isShowing()) {
                            EditActivity.getExportAdDialog(EditActivity.this).dismiss();
                        }
                        EditActivity.startExport(EditActivity.this);
                    }
                }


            });
        }
        exportAdDialog.show();
        Analytics.getInstance().logEvent("showExportAdPopup");
    }




    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    public final void notifyElementChanged(int type) {
        // The toolbar is updated only while it is visible. The edit panel is updated whenever it
        // exists.
        if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.setElementType(type);
        }
        if (captionEditPanel != null) {
            captionEditPanel.showElementType(type);
        }
    }

    public final void showRatingPrompt() {
        // The event is logged even when no review flow can start because the manager or the info
        // is missing.
        Analytics.getInstance().logEvent("showSystemRatingPopup");
        LogUtils.debug(logTag, "showComment: ");
        if (reviewManager != null && reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(EditActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> onRatingFlowComplete(task));
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        final EventPoster publisher = EventPoster.getInstance();
        publisher.post(163);
        bindService(new Intent(EditActivity.this, PollOrderDetailService.class), serviceConnection, BIND_AUTO_CREATE);
        publisher.post(78);
        registerEvents();
        initReviewManager();
        viewModel.getPayOrderInfoLiveData().observe(this, order -> onPayOrderInfoChanged(order));
        viewModel.getMusicLiveData().observe(this, new Observer<MediaResponse>() {
            @Override
            public void onChanged(MediaResponse music) {
                // Null values are ignored. AI music and sound effects are told apart by their
                // runtime type, and the matching preview is stopped before the item is applied.
                if (music == null) {
                    return;
                }
                if (music instanceof MivoViaMusicResponse.Music) {
                    MivoViaMusicResponse.Music m = (MivoViaMusicResponse.Music) music;
                    if (EditActivity.getBackgroundMusicView(EditActivity.this) != null) {
                        EditActivity.getBackgroundMusicView(EditActivity.this).setIsDownloading(false);
                        EditActivity.getBackgroundMusicView(EditActivity.this).resetPlayback();
                    }
                    // 使用音乐
                    EditActivity.applyAiMusic(EditActivity.this, m);
                } else if (music instanceof SoundResponse.SoundBean) {
                    SoundResponse.SoundBean soundItemCopy = (SoundResponse.SoundBean) music;
                    if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                        EditActivity.getSoundFxSelectView(EditActivity.this).setIsDownloading(false);
                        EditActivity.getSoundFxSelectView(EditActivity.this).resetPlayback();
                    }
                    EditActivity.applySoundEffect(EditActivity.this, soundItemCopy);
                }

            }
        });
        viewModel.getPayTypeLiveData().observe(this, type -> onPayTypeChanged(type));
        viewModel.getExportFlagLiveData().observe(this, ready -> onOrderReady(ready));
        viewModel.getEffectListLiveData().observe(this, effectItemList -> updateSelectedEffects(effectItemList));
        viewModel.getExtraEffectListLiveData().observe(this, effectItemList -> updateDownloadedEffects(effectItemList));
        viewModel.getEffectItemLiveData().observe(this, effectItem -> downloadEffect(effectItem));
        viewModel.getEditInfoLiveData().observe(this, editInfo -> onEditInfoLoaded(editInfo));
        viewModel.getOrderInfoLiveData().observe(this, orderInfoResp -> onOrderInfoLoaded(orderInfoResp));
        viewModel.getTaskIdLiveData().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long orderId) {
                LogUtils.debug(EditActivity.getLogTag(EditActivity.this), "orderId onChanged: " + orderId);
                // An order id of -1 means the order could not be created. Any other value counts
                // as success.
                if (orderId == -1) {
                    ToastUtils.getInstance().show(getString(R.string.captions_ready_in_progress_toast));
                    EditActivity.onOrderFailed(EditActivity.this);
                } else {
                    EditActivity.onOrderCreated(EditActivity.this);
                }
            }
        });
        loadEditData();
        viewModel.getRedoUndoLiveData().observe(this, result -> bindRedoUndoCallbacks(result));
        // A template is applied on entry only for template type 0 with a nonzero id. Its id is
        // kept in appliedTemplateId.
        if (captionTemplateType == 0 && captionTemplateId != 0L) {
            appliedTemplateId = captionTemplateId;
            viewModel.loadEffectItem(captionTemplateId);
        }
    }

    public final void onPauseCleanup() {
        pausePlaybackIfNeeded();
        if (captionToolbar != null && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.show();
        }
        final EventPoster publisher = EventPoster.getInstance();
        publisher.post(27);
        publisher.post(76);
        // The bottom panel is restored only if the caption panel was shown.
        if (captionPanelShown) {
            showBottomPanel();
        }
    }

    public final void showResidueTimeDialog() {
        if (this.residueTimeDialogHolder == null) {
            this.residueTimeDialogHolder = new InsufficientCreditsDialog(EditActivity.this);
            // The dialog and its confirm handler are created once and then reused. On confirm, the
            // residue-time order is flagged, the pending order is cleared, and currentIndex goes
            // back to 0 before recognition starts.
            this.residueTimeDialogHolder.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditActivity.getResidueTimeDialog(EditActivity.this).dismiss();
                    EditActivity.setUseResidueTime(EditActivity.this, true);
                    CaptionEditStore.getInstance().getClipEditInfo().setResidueTimeOrder(true);
                    EditActivity.setPendingOrderInfo(EditActivity.this, null);
                    currentIndex = 0;
                    EditActivity.startCaptionIdentify(EditActivity.this);
                }
            });
        }
        residueTimeDialogHolder.show();
        long usedCreditsInSeconds = binding.container.timelineView.getRecoDuration();
        long projectDurationMs = binding.container.editVideoView.getDuration() / 1000;
        // Remaining credit is the video duration divided by 1000, minus the recognized duration.
        // For example, 90000 / 1000 − 30 gives 60. Nothing here clamps the result, so it can be
        // negative.
        residueTimeDialogHolder.loadCreditInfo(projectDurationMs - usedCreditsInSeconds);
    }

    public final void hideBatchEditView() {
        LogUtils.debug("hideBatchEditView-", "hideBatchEditView");
        if (batchEditFragment != null) {
            batchEditFragment.hideEmojiEditor(false);
        }
        isBatchViewVisible = false;

        // Position and rate are captured before resetSpeed() and before playbackRate is set back
        // to 1, because the seek below needs the values from while the speed was changed.
        long positionMs = binding.container.editVideoView.getCurPlayPos();
        float speed = playbackRate;
        LogUtils.debug("curPosUnderSpeed", batchStartPosition + "   " + speed);
        binding.container.editVideoView.restoreClipSpeeds();
        binding.container.editVideoView.refreshPreviewFrame();
        resetTimelineScale();
        playbackRate = 1;
        // A position of 0 falls back to where the batch session started instead of scaling.
        if (positionMs == 0) {
            binding.container.editVideoView.seekTo(batchStartPosition
            );
        } else {
            // The position was read under the batch playback rate, so it is scaled back to normal
            // time; for example, 4000 ms at rate 2.0 seeks to 8000 ms. A rate of 0 or below counts
            // as 1.
            long curPosUnderSpeed = (long) (positionMs * (speed <= 0 ? 1 : speed));
            binding.container.editVideoView.seekTo(curPosUnderSpeed);
        }
        pausePlaybackIfNeeded();
        // The preview slides back to translationY 0 over 150 ms.
        ObjectAnimator spanHeight = ObjectAnimator.ofFloat(binding.container.previewLayout, "translationY", binding.container.previewLayout.getTranslationY(), 0);
        spanHeight.setDuration(150);
        spanHeight.start();

    }

    public final void showCustomFontDialog(String str) {
        if (customFontDialog == null) {
            customFontDialog = new CustomFontDialog(EditActivity.this);
            customFontDialog.setOnCloseListener(() -> onCustomFontDialogClosed());
            customFontDialog.setActionListener(view -> onCustomFontSubscribeClick(view));
            customFontDialog.setTitleText(getString(R.string.export_custom_font_title));
            customFontDialog.setActionText(getString(R.string.export_custom_font_subscribe_button));
            customFontDialog.setMessage(getString(R.string.export_custom_font_content, str));
        }


        Analytics.getInstance().logEvent("exportCustomFontPopup");
        customFontDialog.show();
    }

    /**
     * Replaces oldItemInfo with newItemInfo in the shared B-roll list and keeps the list sorted
     * with GarrevoTimeComparator. A null old item only adds, and a null new item only removes. The
     * change is recorded as one undo step after the views refresh.
     */
    public final void updateGarrevo(GarrevoItemInfo oldItemInfo, GarrevoItemInfo newItemInfo) {
        try {
            List<GarrevoItemInfo> garrevoItems = CaptionEditStore.getInstance().getGarrevoItems();
            if (garrevoItems == null) {
                garrevoItems = new ArrayList<>();
                garrevoItems.add(newItemInfo);
                CaptionEditStore.getInstance().setGarrevoItems(garrevoItems);
            } else {
                if (oldItemInfo != null) {
                    garrevoItems.remove(oldItemInfo);
                }
                if (newItemInfo != null) {
                    garrevoItems.add(newItemInfo);
                    garrevoItems.sort(new GarrevoTimeComparator(this));
                }
            }
            binding.container.editVideoView.reloadGarrevoTrack();
            garrevoView.reloadData();
            binding.container.timelineView.setGarrevoItems(garrevoItems);
            EditStack.record(OperationName.OPERATION_ADD_GARREVO, CaptionEditStore.getInstance().getClipEditInfo());
        } catch (Exception e) {

        }
    }

    public final void showCaptionEditPanel(int type) {
        // The batch view is closed first, so playback speed and position are restored before the
        // panel opens.
        if (isBatchViewVisible) {

            hideBatchEditView();

        }
        pausePlaybackIfNeeded();
        hideSecondaryPanels();
        if (backgroundMusicView != null) {
            backgroundMusicView.resetPlayback();
        }
        // When the toolbar is already visible, only its panel is re-shown. The requested type is
        // not applied in that case.
        if (captionToolbar != null
                && captionToolbar.getVisibility() == View.VISIBLE) {
            captionToolbar.show();
            return;
        }

        // The toolbar is created lazily, added once at MATCH_PARENT in both directions, and
        // reused afterwards.
        if (null == captionToolbar) {
            captionToolbar = new CaptionTextEditView(EditActivity.this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.container.toolbarContainer.addView(captionToolbar, layoutParams);
            // A saved text change is one undo step (type 0 the caption lines, 1 the template text).
            captionToolbar.setUndoRedoObserver(EditActivity::recordEditOperation);
            captionToolbar.setEditCompleteListener(new CaptionTextEditView.EditCompleteListener() {
                @Override
                public void update(int type) {
                    binding.container.timelineView.refreshCaptionList(true);
                    binding.container.timelineView.refreshCaptionItems();
                }

                // Hides the panel, the toolbar and its container before selecting the caption in
                // the timeline.
                @Override
                public void onEditComplete(int type) {
                    captionToolbar.removeCaptionTab();

                    captionToolbar.setVisibility(View.GONE);

                    binding.container.toolbarContainer.setVisibility(View.GONE);
                    binding.container.timelineView.selectCaption(type);
                }


            });
        }

        int currentSelectedTarget = binding.container.editVideoView.getCurrentSelectedTarget();
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getSelectedCaption();

        // The selected caption's show type overrides the target reported by the video view: type 1
        // maps to target 2, and type 2 maps to target 1. Any other type keeps the video view's
        // target.
        if (captionInfo != null && captionInfo.getCaptionShowType() == 1) {
            currentSelectedTarget = 2;
        } else if (captionInfo != null && captionInfo.getCaptionShowType() == 2) {
            currentSelectedTarget = 1;
        }

        captionToolbar.setEffectData(effectItems, downloadedEffects, viewModel.shouldShowPaywall(currentMode), this, currentSelectedTarget);
        captionToolbar.setTextType(type);
        selectedCaptionItem = CaptionEditStore.getInstance().getCaptionItemModel(selectedCaptionIndex);
        // The caption is bound only when both the item model and the selected caption exist.
        // Otherwise the toolbar keeps its previous caption.
        if (selectedCaptionItem != null && captionInfo != null) {
            captionToolbar.bindItem(selectedCaptionIndex, captionInfo, selectedCaptionItem, currentSelectedTarget);
        }
        captionToolbar.refreshTabs();

        captionToolbar.refreshStyles();


        binding.container.toolbarContainer.setVisibility(View.VISIBLE);
        captionToolbar.resetPanelOffset();
        captionToolbar.setVisibility(View.VISIBLE);
        captionToolbar.show();
        layoutWatcher.showIfAttached();
        // Keyboard height events stay off while the toolbar is open.
        binding.container.keyboardLayout.setCanSendHeightEvent(false);
    }


    public TranslationDialog translationDialog;

    /** The selected caption line (else the first) in the translation dialog; its edits refresh the tracks and are saved. */
    public final void showTranslationDialog() {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        List<CaptionItemModel> captions = CaptionEditStore.getInstance().getCaptions();
        if (captionInfo == null || captions.isEmpty()) {
            return;
        }
        int index = selectedCaptionIndex >= 0 && selectedCaptionIndex < captions.size() ? selectedCaptionIndex : 0;
        if (translationDialog == null) {
            translationDialog = new TranslationDialog(this);
            translationDialog.setEditCompleteListener(new TranslationDialog.EditCompleteListener() {
                @Override
                public void update(int index) {
                    binding.container.timelineView.refreshCaptionList(true);
                    binding.container.timelineView.refreshCaptionItems();
                }

                @Override
                public void onEditFinished(int index) {
                    binding.container.timelineView.refreshCaptionItems();
                    saveEditInfo(null);
                }

                @Override
                public void onTranslationApplied() {
                    binding.container.timelineView.refreshCaptionList(true);
                    saveEditInfo(null);
                }
            });
        }
        CaptionItemModel item = captions.get(index);
        translationDialog.show();
        translationDialog.bindCaptions(item.getS(), index, item.getTs() == null ? "" : item.getTs(), captionInfo, captions);
    }

    /**
     * The bottom menu, overlay and music view are removed and set to null, so they are built again
     * on next use. Any remaining children are only hidden.
     */
    public final void removeOverlayViews() {
        if (bottomMenu != null) {
            binding.container.bottomContainer.removeView(bottomMenu);
            bottomMenu = null;
        }
        if (bottomOverlayView != null) {
            binding.container.bottomContainer.removeView(bottomOverlayView);
            bottomOverlayView = null;
        }
        if (backgroundMusicView != null) {
            binding.container.bottomContainer.removeView(backgroundMusicView);
            backgroundMusicView = null;
        }
        // The count is taken after the removals above, so only the remaining children are hidden.
        int count = binding.container.bottomContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            binding.container.bottomContainer.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void onRatingFlowComplete(Task task) {
        LogUtils.debug(logTag, "showComment: success");
    }


    public final void showEmojiEditor(boolean showGiphy) {
        // The panel height is 60% of contentWidth; for example, 1080 px gives 648 px.
        int panelHeight = (int) (contentWidth * 0.6);
        // The editor and its listener are created once, and the view is added to the container once.
        if (emojiEditView == null) {
            emojiEditView = new EmojiEditView(this);
            emojiEditView
                    .setEditListener(new EmojiEditView.EditListener() {
                        // Applies the new emoji position to every caption in the snapshot.
                        private void updateEmojiSnapshot(final EmojiPosition position, ClipEditInfoSnapShot snapShot) {
                            HashMap copy = snapShot.copyCaptions();
                            CaptionMapUtils.updateCaptions(copy, 1, caption -> {
                                caption.setEmojiPosition(position.value);
                                return null;
                            });
                            ClipEditInfo info = new ClipEditInfo();
                            info.setCaptions(copy);
                            snapShot.fillFrom(info, null);
                        }

                        @Override
                        public void onClose() {
                            EditActivity.hideEmojiPanel(EditActivity.this);
                            binding.container.menuView.hideHandleBarIfType(4);
                            EditActivity.setSelectedEmoji(EditActivity.this, null);
                            final EventPoster publisher = EventPoster.getInstance();
                            publisher.post(76);
                        }

                        @Override
                        public void onDeleteEmoji() {
                            binding.container.timelineView.setCaptionEmoji(null, null);
                        }

                        @Override
                        public void onEmojiSelected(@NonNull final String emoji, @NonNull final String keywords) {
                            // Posted to the timeline view's queue, so showEmoji runs on the UI
                            // thread after the current pass.
                            binding.container.timelineView.post(new Runnable() {
                                @Override
                                public void run() {
                                    binding.container.timelineView.setCaptionEmoji(emoji, keywords);
                                }
                            });

                        }

                        @Override
                        public void onPositionChanged(@NonNull final EmojiPosition position) {
                            CaptionInfo captionInfo = CaptionEditStore.getInstance().getSelectedCaption();
                            if (captionInfo != null) {
                                EditStack redoHolder = EditStack.getInstance();
                                if (redoHolder != null) {
                                    // Every undo/redo snapshot is rewritten with the new position,
                                    // so undoing or redoing another edit does not bring back the
                                    // old emoji position.
                                    redoHolder.updateAllSnapshots(snap -> updateEmojiSnapshot(position, snap));
                                }
                                captionInfo.setEmojiPosition(position.value);

                                final EventPoster publisher = EventPoster.getInstance();
                                publisher.post(27);
                                publisher.post(69, 0);
                            }
                        }

                        @Override
                        public void onGiphySelected(@NonNull Media media, @Nullable String searchTerm,
                                                    @NonNull GPHContentType selectedContentType) {
                            EditActivity.onGiphyMediaSelected(EditActivity.this, media, selectedContentType);
                        }
                    });
        }

        // Shown again after a close (the panel is only hidden), it is already in the container.
        if (emojiEditView.getParent() == null) {
            binding.container.emojiContainer.addView(emojiEditView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    panelHeight);
        }
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getSelectedCaption();
        if (captionInfo != null) {
            EmojiPosition position = EmojiPosition.from(captionInfo.getEmojiPosition());
            emojiEditView.setEmojiPosition(position);
        }
        emojiEditView.setShowGiphy(showGiphy);
        if (showGiphy) {
            // The Giphy panel opens after DELAY_MILLIS / 5, which is 100 ms.
            binding.container.editVideoView.postDelayed(() -> showGiphyPanel(), DELAY_MILLIS / 5);
        }
        emojiPanelVisible = true;
        setPanelHeightWithAnim(panelHeight, false);
    }
    public TextInputDialog tipDialog;
    public SubscribeDialog subscribeDialog;
    public boolean isCaptionEditorShown;
    public boolean isFullScreenContainerShown;
    public boolean returnToFullScreen = false;


    public ExportDialog confirmDialog2;

    public final void refreshPlayerViews() {

        binding.content.captionListView.updateData();
        binding.content.timelineView.refreshTracks(true);

        // The list scrolls to the selected caption only when the timeline has a caption track.
        if (binding.content.timelineView.isCaptionLineReady()) {
            binding.content.captionListView.scrollToSelected();
        }
    }


    public final void showAlignScriptDialog() {
        // The dialog and its listener are built once and reused on later calls.
        if (tipDialog == null) {
            tipDialog = new TextInputDialog(this);
            tipDialog.setListener(new TextInputDialog.TextInputListener() {
                @Override
                public void onConfirm(String text) {

                    EditActivity.applyScriptText(EditActivity.this, text);

                    Map<String, Object> params = new HashMap<>();
                    // Only the script length is logged, never the text itself.
                    params.put("script_length", text.length());
                    Analytics.getInstance().logEventWithParams("clickAlignScriptNext", params);
                    EditActivity.startCaptionIdentify(EditActivity.this);
                }
            });
        }
        tipDialog.show();
    }

    public final void showAddSubtitlesPopup() {
        if (guideDialog == null) {
            guideDialog = new FullScreenClickDialog(this);
            guideDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().logEvent("clickAddSubtitlesFromPopup");
                    binding.content.timelineView.refreshTracks(true);
                    EditActivity.startCaptionIdentify(EditActivity.this);
                }
            });
        }
        guideDialog.show();
        Analytics.getInstance().logEvent("showAddSubtitlesPopup");
    }


    /**
     * Same steps as closeCaptionPanel, and it also clears the track-changed flag.
     */
    public final void closeTrackPanel() {
        hideCaptionEditor();
        checkUnsavedChanges(null);
        EventPoster.getInstance().post(76);
        isTrackChanged = false;

    }


    public final void onAddCaptionClick(View btn) {
        showCaptionEdit("", CaptionEditStore.getInstance().getCaption(0), 1, 1, false);

        EventPoster.getInstance().post(114);
    }


    public final void hideAllChildren() {
        int count = binding.content.functionPanel.getChildCount();
        // Children are hidden, not removed, so they keep their state for the next show.
        for (int i = 0; i < count; i++) {
            binding.content.functionPanel.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public final void setBottomPanelOffset(int offset) {

        // The offset is given in dp and converted to pixels here.
        adjustVideoLayout(DensityUtils.dp2px(offset));
    }

    public final void resetPlayerState() {

        binding.content.playerView.stopPlayback();


    }


    public final void showExitConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ExitConfirmDialog(this);
            confirmDialog.setOnCloseListener(new ExitConfirmDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    finish();
                }
            });
        }

        // The tips text is set again on every show.
        confirmDialog.setTips(getString(R.string.edit_main_title_discard_changes_tips));
        confirmDialog.show();

    }

    public final void showBottomPanel(int heightPx, boolean needAnimation, AnimatorListenerAdapter a) {
        if (needAnimation) {
            // The panel slides from the offset held in playbackSpeed to 0 over 150 ms. The
            // caller's listener is forwarded on both paths. On the non-animated path it receives a
            // null Animator, so listeners must accept null.
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(binding.content.functionPanel, "translationY", playbackSpeed, 0.0F).setDuration(150L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (a != null) {
                        a.onAnimationEnd(animation);
                    }
                }

            });
            animator.start();
        } else {
            binding.content.functionPanel.setTranslationY(0.0F);
            if (a != null) {
                a.onAnimationEnd(null);
            }
        }
        // The layout params are replaced on every call with the requested height. The panel counts
        // as shown as soon as this method returns, before any animation ends.
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.content.functionPanel.setLayoutParams(layoutParams);

        isCaptionPanelShown = true;
        binding.content.functionPanel.setVisibility(View.VISIBLE);
    }


    public final void showEditPanel() {
        isCaptionPanelShown = false;
        // The slide-out runs only when the panel sits at rest at 0. Otherwise it is skipped, but
        // the editor still animates in.
        if (binding.content.functionPanel.getTranslationY() == 0.0F) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.content.functionPanel, "translationY",
                    0.0F, playbackSpeed).setDuration(150L);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The play and time views come back only if full screen was not entered while
                    // the animation ran.
                    if (!EditActivity.isInFullScreen(EditActivity.this)) {
                        binding.content.playControlView.setPlayAndTimeViewShow(true);
                    }
                }
            });
            animator.start();
        }
        animateEditorIn();
    }

    public final void closeCaptionPanel() {
        hideCaptionEditor();
        checkUnsavedChanges(null);
        EventPoster.getInstance().post(76);


    }

    public final void showExportResolution(int srcWidth, int srcHeight) {
        // The listener is attached only once. setData runs on every call, so the VIP state and
        // watermark flag are current each time the dialog opens.
        if (confirmDialog2 == null) {

            confirmDialog2 = new ExportDialog(this);
            confirmDialog2.setExportListener(((width, height, outputRatio) -> {
                onResolutionSelected(width, height, outputRatio);
            }));
        }

        boolean needRemove = binding.content.playerView.isCaptionReady();
        confirmDialog2.updateVideo(srcWidth, srcHeight, ProUserManager.getInstance().isVip(), needRemove);
        confirmDialog2.show();
        // The watermark-removal event is logged only when the player has a watermark.
        if (needRemove) {
            Analytics.getInstance().logEvent("showExportRemoveWatermarkPop");
        }

    }

    public final void onResolutionSelected(int width, int height, int outputRatio) {
        LogUtils.d(logTag, "导出分辨率:width=" + width + "  height=" + height);
        exportVideo(width, height, outputRatio);

    }

    public final void hideBottomPanel() {
        isBottomPanelShown = false;

        // The container slides from 0 to the offset held in currentTab. Its children are removed
        // only when the animation ends, not when it is cancelled.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(binding.content.bottomPanelContainer, "translationY", 0.0F, currentTab).setDuration(150L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                binding.content.bottomPanelContainer.removeAllViews();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        animator.start();

        animateEditorIn();

        binding.content.bottomPanelContainer.setVisibility(View.GONE);
        binding.content.overlayContainer.setVisibility(View.GONE);
        binding.content.overlayMask.setVisibility(View.GONE);
        binding.content.overlayContainer.setTranslationY(0.0F);
        binding.content.overlayContainer.setScaleX(1.0F);
        binding.content.overlayContainer.setScaleY(1.0F);
        // Edit type 2 restores the title bar, the step view and the 112 dp top padding that
        // initEditTypeViews set up.
        if (editType == 2) {
            binding.titleBar.setVisibility(View.VISIBLE);
            binding.stepView.setVisibility(View.VISIBLE);
            binding.content.editContentLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
    }

    public final void exitFullScreenPreview() {
        binding.titleBar.setVisibility(View.VISIBLE);
        getFullScreenContainer().setVisibility(View.GONE);
        binding.content.playerView.getLargePlayBtn().setVisibility(View.GONE);
        isFullScreenContainerShown = false;
        // When returnToFullScreen is set, the preview goes back to full screen with its close
        // button shown instead of restoring the normal layout.
        if (!returnToFullScreen) {
            updatePreviewLayout(true);
            showBottomToolbar(false);
        } else {
            enterFullScreenPreview(false);
            animateEditorIn();
        }
    }

    public final void onSubtitleStyleConfirmed() {
        hideBottomPanel();
        // The history entry is recorded before the event is posted and the state is saved.
        EditStack.record(OperationName.OPERATION_SUBTITLE_STYLE, CaptionEditStore.getInstance().getClipEditInfo());
        EventPoster.getInstance().post(27);
        refreshAndSave(null);
    }

    public final void hideSocialMediaPreview() {
        View previewView = socialMediaPreviewView;
        // Returns before showEditPanel when the preview view was never created.
        if (previewView == null) {
            return;
        }
        previewView.setVisibility(View.GONE);
        showEditPanel();
    }


    public final void onSocialMediaClick(SocialMediaPreviewView.SocialMedia item) {
        showSocialMediaPreview(false, item, "preview_pannel");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void enterFullScreenPreview(boolean hideCloseButton) {
        isFullScreenPreview = true;
        binding.content.captionListView.hideKeyboard();
        binding.content.timelineView.setSelectedItem(0, false);
        binding.content.timelineView.stopScroll();
        // The play mode is reset only while the full-screen container is still marked as shown.
        if (isFullScreenContainerShown) {
            binding.content.playerView.adjustPreviewLayout();
        }
        if (isCaptionEditorShown) {
            hideCaptionEditor();
        }
        hideBottomPanel();
        binding.content.playerView.adjustPreviewLayout();
        ViewGroup.MarginLayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) binding.content.playerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        binding.content.playerView.setLayoutParams(layoutParams);
        binding.content.getRoot().setPadding(0, 0, 0, 0);
        binding.titleBar.setVisibility(View.INVISIBLE);
        if (hideCloseButton) {
            binding.content.fullScreenCloseButton.setVisibility(View.GONE);
        } else {
            binding.content.fullScreenCloseButton.setVisibility(View.VISIBLE);
        }
        binding.content.editToolbar.setVisibility(View.INVISIBLE);
        binding.content.playControlView.setVisibility(View.GONE);
        binding.content.overlayContainer.setVisibility(View.GONE);
        binding.content.captionListView.setVisibility(View.GONE);
        binding.content.timelineView.setVisibility(View.GONE);
        binding.content.operationBar.setVisibility(View.GONE);
        // Edit type 2 never shows the full-screen toolbar.
        if (editType == 2) {
            binding.content.fullScreenToolbar.setVisibility(View.GONE);
        } else {
            binding.content.fullScreenToolbar.setVisibility(View.VISIBLE);
        }
        // the player is laid out again before it can be fitted to the full screen size
        binding.content.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.content.playerView.adjustPreviewLayout();
                if (hideCloseButton) {
                    // With the close button hidden, the preview is shifted up by 10 dp to use the
                    // freed space.
                    EditActivity.offsetPreview(EditActivity.this, -DensityUtils.dp2px(10));
                }
                if (EditActivity.isFillScreen(EditActivity.this)) {
                    binding.content.playerView.getLiveWindow().setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTCROP);
                } else {
                    binding.content.playerView.getLiveWindow().setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
                }
                binding.content.topBar.setVisibility(View.INVISIBLE);
                binding.content.playerView.getLargePlayBtn().setVisibility(View.VISIBLE);
                binding.content.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.stepView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void removeTrackEditView() {
        binding.content.trackEditContainer.removeView(trackHelper);
        // After the view is removed, the container slides from 0 down to its current Y over 150
        // ms.
        ObjectAnimator.ofFloat(binding.content.trackEditContainer, "translationY",
                        0.0F, binding.content.trackEditContainer.getY())
                .setDuration(150L).start();
    }

    public final void showTextDialog(String msg) {
        // Showing a dialog on a finishing or destroyed activity can throw, so the dialog is
        // skipped then.
        if (!isFinishing() && !isDestroyed()) {
            dialog = DialogFactory.createTextDialog(this, msg);
            dialog.show();
        }
    }

    public void onSubtitleChanged() {
        EditStepBinding current = binding;
        // The binding can be null here, so these callbacks do nothing until it exists.
        if (current != null) {
            current.content.playerView.refreshCaptions();
        }
    }

    public final void initReviewManager() {
        reviewManager = ReviewManagerFactory.create(this);

        LogUtils.d(logTag, "google 评价开始初始化");
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewFlowRequested(task));


    }


    public final void showSubscribeDialog() {
        if (subscribeDialog == null) {
            subscribeDialog = new SubscribeDialog(this);
        }
        subscribeDialog.show();
    }

    public final void showExportSubtitle() {
        if (exportSubtitleDialog == null) {
            exportSubtitleDialog = new ExportSubtitleDialog(this);
        }
        exportSubtitleDialog.show();
        // The options are refreshed after every show, including reuse of an existing dialog.
        exportSubtitleDialog.refreshOptions();
    }

    public void onStyleChanged() {
        EditStepBinding current = binding;
        if (current != null) {
            current.content.playerView.refreshCaptions();
        }
    }

    @Override
    public EditStepBinding createBinding() {
        return EditStepBinding.inflate(getLayoutInflater());
    }

    public final void closeEditor() {

        // The review dialog is created once and reused.
        if (reviewDialog == null) {
            reviewDialog = new ReviewDialog(this);
        }
        reviewDialog.show();
        Analytics.getInstance().logEvent("showLeaveReviewPopup");
    }

    public void onEffectChanged() {
        EditStepBinding current = binding;
        if (current != null) {
            current.content.playerView.refreshCaptions();
        }
    }

    public final void initEditTypeViews() {
        binding.titleBar.setEditType(editType);
        // Edit type 2 shows the step view at step 5 and hides the top bar. It also sets the 112 dp
        // top padding, a 258 dp bottom margin and height, and a 194 dp toolbar height.
        if (editType == 2) {
            binding.stepView.setCurrentStep(5);
            binding.stepView.setVisibility(View.VISIBLE);
            binding.content.topBar.setVisibility(View.GONE);
            binding.content.editContentLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
            ViewGroup.MarginLayoutParams playControlParams =
                    (ConstraintLayout.LayoutParams) binding.content.playControlView.getLayoutParams();
            playControlParams.bottomMargin = DensityUtils.dp2px(258);
            binding.content.playControlView.setLayoutParams(playControlParams);
            ViewGroup.MarginLayoutParams bottomParams =
                    (ConstraintLayout.LayoutParams) binding.content.bottomContainer.getLayoutParams();
            bottomParams.height = DensityUtils.dp2px(258);
            binding.content.bottomContainer.setLayoutParams(bottomParams);
            ViewGroup.MarginLayoutParams toolbarParams =
                    (ConstraintLayout.LayoutParams) binding.content.editToolbar.getLayoutParams();
            toolbarParams.height = DensityUtils.dp2px(194);
            binding.content.editToolbar.setLayoutParams(toolbarParams);
        } else {
            binding.stepView.setVisibility(View.GONE);
        }
    }

    public final void pausePlaybackIfNeeded() {


        // The binding is checked for null first, so this is a no-op before the binding exists.
        if (binding != null && binding.content.playerView.isPlaying()) {

            binding.content.playerView.stopVideo();

        }
    }

    @Override
    public void onResult(String lastSelectTranslateState) {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.identify_container);
        LogUtils.d(logTag, "finishMe: " + f);
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f).commit();

        }
        // The field is cleared even when no fragment was found in the container.
        captionIdentifyFragment = null;
        /*将字幕的状态更改*/
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCurrentCaption();
        if (captionInfo != null) {
            // Maps the last translate state to a show type: "3" becomes 2, "2" becomes 1, and
            // anything else, including null, becomes 0. The constant is on the left, so a null
            // state never throws.
            if ("3".equals(lastSelectTranslateState)) {

                captionInfo.setCaptionShowType(2);
            } else if ("2".equals(lastSelectTranslateState)) {

                captionInfo.setCaptionShowType(1);
            } else {

                captionInfo.setCaptionShowType(0);
            }
        }
        binding.content.overlayContainer.setVisibility(View.GONE);
        binding.content.overlayMask.setVisibility(View.GONE);
        animateEditorIn();
    }

    public final void addBackgroundMusic(MivoViaMusicResponse.Music music) {
        // A null music returns before the bottom panel is hidden, so the UI is left as it was.
        if (music == null) {
            return;
        }
        hideBottomPanel();


        // The music view exists only after it has been created elsewhere, so its playback is reset
        // only when it is non-null.
        if (backgroundMusicView != null) {
            backgroundMusicView.resetPlayback();
        }

        String cache = AssetUtils.getMusicWavPath(music.getId(), false);
        long seekTimelinePosMs = binding.content.playerView.getCurPlayPos();
        LogUtils.d(logTag, "提取的音频地址=>添加的位置" + (seekTimelinePosMs));
        // The play position is divided by 1000 before it is passed, so 12,500 becomes 12 and the
        // remainder is dropped. The timeline refresh and the history record happen only when
        // addAudio returns true.
        if (binding.content.timelineView.addAudioClip(cache, music.getMsDuration(), seekTimelinePosMs / 1000L, true, music.getMusicName(), 0)) {
            refreshTimeline();

            EditStack.record(OperationName.OPERATION_ADD_AUDIO, CaptionEditStore.getInstance().getClipEditInfo());
        }

    }

    @Override
    public EditViewModel createViewModel() {
        return new ViewModelProvider(this).get(EditViewModel.class);
    }

    public final void initCaptionTemplate() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // Without edit info this returns before the delayed caption check is scheduled.
        if (editInfo == null) {
            return;
        }
        HashMap<Integer, CaptionInfo> captions = editInfo.getCaptions();
        if (captions == null) {
            captions = new HashMap<>();
            editInfo.setCaptions(captions);
        }
        boolean containsKey = captions.containsKey(1);
        EffectConfigItem item = null;
        CaptionInfo captionInfo;
        if (containsKey) {
            captionInfo = captions.get(1);
        } else {
            captionInfo = null;
        }
        // A caption is created at index 1 when the key is missing or maps to null, so later code
        // can rely on index 1 existing.
        if (captionInfo == null) {
            captionInfo = new CaptionInfo();
            captionInfo.setIndex(1);
            captions.put(1, captionInfo);
        }
        // The template applies only when an id is given (non-zero) and the type is not 1. A
        // captionShowType of 1 or 2 is copied onto the caption; any other value leaves the
        // caption's own show type unchanged.
        if (captionTemplateId != 0L && captionTemplateType != 1) {
            EffectWholeConfig config = EffectManager.getInstance().getEffectWholeConfig(captionTemplateId);
            if (config != null) {
                item = config.getEffectConfigItem();
            }
            if (item != null) {
                CaptionEffectUtils.updateEffectConfig(this, item);
                int showType = captionShowType;
                if (showType == 1) {
                    captionInfo.setCaptionShowType(1);
                } else if (showType == 2) {
                    captionInfo.setCaptionShowType(2);
                }
            }
        }
        // The handler is used without a null check, so it must be assigned before this runs. The
        // caption change check runs 1000 ms later, not in this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditActivity.checkUnsavedChangesFor(EditActivity.this, null);
            }
        }, 1000L);
    }

    public final boolean isPanelShowing() {
        // Returns true only when all three hold: the video is longer than the user's paid caption
        // limit, the user is not VIP, and free uses remain. The limit is multiplied by 1,000,000
        // before the comparison, so a limit of 60 becomes 60,000,000. With no binding the duration
        // counts as 0, so the result is false.
        long videoDurationUs = binding != null ? binding.content.playerView.getDuration() : 0L;
        long videoDurationUser = ProUserManager.getInstance().getUserConfig().getCanPayCaptionDuration() * 1000000;
        return videoDurationUs > videoDurationUser && !ProUserManager.getInstance().isVip() && ProUserManager.getInstance().getUserConfig().getLeftFreeCnt() > 0;
    }
    public HighlightTipPanel captionHighlight;
    public long orderId;
    public MaterialDialog captionMethodDialog;
    public SpeedPanelView speedPanelView;
    public int wordCardTrackIndex = -1;
    public int wordCardClipIndex = -1;
    /**
     * Time of the last completed undo or redo, shared by both for throttling.
     */
    public long lastUndoRedoTime;

    /**
     * Dispatches a toolbar action by type. Group and index pairs in HandleRegistry pick a fixed
     * handle for each action, and an unknown type does nothing.
     */
    public final void onEditItemClick(final int type) {
        if (type == EditFunction.CAPTION) {
            Analytics.getInstance().logEvent("clickCaption");
            binding.container.timelineView.setSelectionEnabled(false);

        } else if (type == EditFunction.CAPTION_TOOLS) {
            if (!CaptionEditStore.getInstance().isCaptionEmpty()) {
                openCaptionTools();
            } else {
                binding.container.toolbarView.restoreBars();
                binding.container.timelineView.setSelectedItem(0, false);
            }
        } else if (type == EditFunction.VIDEO) {
            // For edit type 2, the video button opens handle level 8 and logs no analytics event.
            if (editType == 2) {
                binding.container.timelineView.setSelectedItem(8, true);
            } else {
                Analytics.getInstance().logEvent("clickVideo");
                binding.container.timelineView.setSelectionEnabled(true);
                binding.container.timelineView.setSelectedItem(1, true);
            }

        } else if (type == EditFunction.ASPECT_RATIO) {
            showAspectRatioPanel();
        } else if (type == EditFunction.BACKGROUND) {
            showBackgroundPanel();
        } else if (type == EditFunction.AUDIO) {
            Analytics.getInstance().logEvent("clickAudio");
            binding.container.timelineView.showMainPanel();
        } else if (type == EditFunction.TEXT) {
            Analytics.getInstance().logEvent("clickText");
            binding.container.timelineView.showSecondaryPanel();
        } else if (type == EditFunction.SOCIAL_PREVIEW) {
            binding.container.playerView.stopVideo();
            showSocialPreview(true);
        } else if (type == EditFunction.DONE) {
            binding.container.timelineView.setSelectedItem(-1, false);
        } else if (type == EditFunction.VIDEO_SPLIT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(1).get(0));
            Analytics.getInstance().logEvent("clickSplit");
        } else if (type == EditFunction.VIDEO_DELETE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(1).get(1));
        } else if (type == EditFunction.VIDEO_REPLACE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(1).get(2));
        } else if (type == EditFunction.VIDEO_CROP) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_DUPLICATE) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_ORIGINAL_AUDIO) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_OPACITY) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.VIDEO_LOOP) {
            binding.container.timelineView.setSelectionEnabled(true);
        } else if (type == EditFunction.NEW_AUDIO) {
            showBackgroundMusicPanel();
        } else if (type == EditFunction.AUDIO_REPLACE) {
            // For edit type 2, replacing audio opens the sound effect picker instead of the video
            // chooser.
            if (editType == 2) {
                showSoundFxSelect();
            } else {
                RouteHelper.navigateWithInt("/module_choose/ChooseVideoActivity", "open_choose_video", 3);
            }
        } else if (type == EditFunction.SPEED) {
            // The selected clip's speed panel: the clip track's own speed request (event 154 -> showSpeedPanel).
            binding.container.timelineView.videoContent.dispatchSplitEvent();
        } else if (type == EditFunction.VOLUME) {
            // The selected clip's volume: the clip track's own volume request (event 57 -> showAudioVoicePanel).
            binding.container.timelineView.videoContent.dispatchVolumeChange();
        } else if (type == EditFunction.AUDIO_EXTRACT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(2).get(0));
        } else if (type == EditFunction.AUDIO_VOLUME) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(2).get(1));
        } else if (type == EditFunction.AUDIO_DELETE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(2).get(2));
        } else if (type == EditFunction.AI_CAPTIONS) {
            startCaptionRecognize();
        } else if (type == EditFunction.CAPTION_TRANSLATE) {
            showTranslationDialog();
        } else if (type == EditFunction.NAV_TEMPLATE) {
            // The template panel on its current tab, as the Pro-template popup opens it.
            showCaptionTemplate(-1, null);
        } else if (type == EditFunction.EXPORT) {
            checkExportState();
        } else if (type == EditFunction.ALIGN_SCRIPT) {
            showAlignScriptDialog();
            Analytics.getInstance().logEvent("clickAlignScript");
        } else if (type == EditFunction.ADD_CAPTIONS) {
            // In caption mode 1, manual captions are blocked and only a toast is shown.
            if (captionMode == 1) {
                ToastUtils.getInstance().show(getString(R.string.stringCannotEdit));
            } else {
                binding.container.timelineView.addManualCaption();
                Analytics.getInstance().logEvent("clickManualCaption");
            }
        } else if (type == EditFunction.ADD_TEXT) {
            Analytics.getInstance().logEvent("clickAddText");
            binding.container.timelineView.addTextCaption();
        } else if (type == EditFunction.ADD_GARREVO) {
            Analytics.getInstance().logEvent("clickAddBrolls");
            showGarrevoTimeline(null);
        } else if (type == EditFunction.CAPTION_TEMPLATE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(0));
            Analytics.getInstance().logEvent("clickEditCaptionText");
        } else if (type == EditFunction.CAPTION_REGENERATE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(1));
            Analytics.getInstance().logEvent("clickEditCaptionText");
        } else if (type == EditFunction.CAPTION_EFFECT) {
            Analytics.getInstance().logEvent("clickEffectButton");
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(2));
            // The current size of the effect list is stored before the tip is hidden.
            PreferenceStore.getInstance().putInt("key_click_effect", EffectManager.getInstance().getEffectList().size());
            HandleModels.getModelsByType(3).get(2).setShowTip(false);
            binding.container.toolbarView.openEffectBar();
        } else if (type == EditFunction.CAPTION_STYLE) {
            Analytics.getInstance().logEvent("clickCaptionStyle");
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(3));
        } else if (type == EditFunction.CAPTION_EMOJI) {
            PreferenceStore.getInstance().putBoolean("key_click_emoji", true);
            HandleModels.getModelsByType(3).get(4).setShowTip(false);
            binding.container.toolbarView.openEffectBar();
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(4));
            Analytics.getInstance().logEvent("clickNavEmojis");
        } else if (type == EditFunction.CAPTION_WORD_EFFECT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(5));
            // The word track's handles (line break, super size, highlight) come up with it.
            binding.container.toolbarView.showToolbar();
            Analytics.getInstance().logEvent("click_nav_word_effects");

        } else if (type == EditFunction.CAPTION_SENSITIVE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(6));

        } else if (type == EditFunction.CAPTION_APPLY_TO_ALL) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(7));

        } else if (type == EditFunction.CAPTION_DELETE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(3).get(8));
            Analytics.getInstance().logEvent("clickDeleteCaption");

        } else if (type == EditFunction.TEXT_REPLACE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(4).get(0));
        } else if (type == EditFunction.TEXT_DUPLICATE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(4).get(1));
        } else if (type == EditFunction.TEXT_CROP) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(4).get(2));
        } else if (type == EditFunction.TEXT_FORMAT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(4).get(3));
        } else if (type == EditFunction.GARREVO_SPLIT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(6).get(0));
        } else if (type == EditFunction.GARREVO_DELETE) {
            Analytics.getInstance().logEvent("clickDeleteGarrevo");
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(6).get(1));
        } else if (type == EditFunction.CAPTION_FORMAT) {
            showTextStylePanel();
        } else if (type == EditFunction.WORD_EDIT) {
            binding.container.timelineView.applyHandleModel(HandleModels.getTypeSevenModels().get(0));
            showWordEffectPanel();
            Analytics.getInstance().logEvent("click_edit_word");
        } else if (type == EditFunction.WORD_FORMAT_PAINTER) {
            binding.container.timelineView.applyHandleModel(HandleModels.getTypeSevenModels().get(1));
        } else if (type == EditFunction.WORD_SENSITIVE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getTypeSevenModels().get(2));
        } else if (type == EditFunction.WORD_DELETE) {
            binding.container.timelineView.applyHandleModel(HandleModels.getTypeSevenModels().get(3));
        } else if (type == EditFunction.EXTRA_FIRST) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(8).get(0));
        } else if (type == EditFunction.EXTRA_SECOND) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(8).get(1));
        } else if (type == EditFunction.EXTRA_THIRD) {
            binding.container.timelineView.applyHandleModel(HandleModels.getModelsByType(8).get(2));
        }
    }

    // ---- Panels, layout and playback helpers the handlers above call ----

    public static void activeEditMode(EditActivity activity) {
        activity.activeEditMode = 1;
    }

    public static void adjustTimelineHeight(EditActivity activity, int height) {
        activity.updateTimelineHeight(height);
    }

    public final void updateTimelineHeight(int height) {
        ViewGroup.LayoutParams params = binding.container.timelineLayout.getLayoutParams();
        params.height = height;
        binding.container.timelineLayout.setLayoutParams(params);
    }

    public final void setPreviewTranslationY(int translationY) {
        binding.container.previewLayout.setTranslationY(translationY);
    }

    public final void restoreBottomMenu() {
        binding.container.bottomMenuLayout.setTranslationY(0.0F);
    }

    public final void resetPanelState() {
        currentPanelType = 0;
        bottomPanelHeight = 0;
    }

    public final void showPanelContent(int panelHeight, boolean needPlayIcon) {
        showBottomPanel(panelHeight, needPlayIcon);
    }

    /**
     * Shrinks the video so it stays visible above a panel of the given height and returns the
     * scale applied to it (1 when the panel leaves the video its full height).
     */
    public final float adjustVideoLayout(int panelHeight) {
        int videoAreaHeight = binding.editLayout.videoLayout.getHeight();
        float scale = 1.0F;
        if (videoAreaHeight > 0) {
            scale = Math.max(0.1F, Math.min(1.0F, (float) (videoAreaHeight - panelHeight + toolbarHeight) / videoAreaHeight));
        }
        binding.editLayout.videoLayout.setPivotY(0.0F);
        binding.editLayout.videoLayout.setScaleX(scale);
        binding.editLayout.videoLayout.setScaleY(scale);
        return scale;
    }

    public final void resetVideoLayout() {
        binding.editLayout.videoLayout.setScaleX(1.0F);
        binding.editLayout.videoLayout.setScaleY(1.0F);
        binding.editLayout.pauseButton.setScaleX(1.0F);
        binding.editLayout.pauseButton.setScaleY(1.0F);
    }

    public static void resetVideoLayout(EditActivity activity) {
        activity.resetVideoLayout();
    }

    public final void adjustVideoForPanel(int panelHeight, boolean needAnimation) {
        setPanelHeightWithAnim(panelHeight, needAnimation);
    }

    public final void setBottomPanelHeight(int height) {
        bottomPanelHeight = height;
        adjustVideoLayout(height);
    }

    public final void setPanelHeightWithAnim(int height, boolean needAnimation) {
        animatePanelHeight(height, needAnimation, null);
    }

    public final void animatePanelHeight(int height, boolean needAnimation, AnimatorListenerAdapter listener) {
        bottomPanelHeight = height;
        showBottomPanel(height, needAnimation, listener);
        adjustVideoLayout(height);
    }

    public final int computePanelBottomOffset(int panelHeight) {
        return -(panelHeight - DensityUtils.dp2px(48));
    }

    public final void updatePlayIconHeight() {
        binding.editLayout.pauseButton.setTranslationY(binding.container.previewLayout.getTranslationY());
        binding.editLayout.playButton.setTranslationY(binding.container.previewLayout.getTranslationY());
    }

    public final void updatePlayTime(int scrollX) {
        timelineScrollX = scrollX;
    }

    public final FrameLayout getFullScreenContainer() {
        return getOverlayContainer();
    }

    public final void updatePreviewLayout(boolean normal) {
        setPreviewTranslationY(0);
        resetVideoLayout();
        binding.topBar.setVisibility(normal ? View.VISIBLE : View.GONE);
    }

    public final void showBottomToolbar(boolean fullScreen) {
        binding.content.bottomBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    public final void setPreviewMode(boolean preview) {
        isFullScreenPreview = preview;
        if (!preview) {
            hideSocialPreviewMask();
        }
    }

    public final void hideSocialPreviewMask() {
        socialPreviewShown = false;
        FrameLayout layout = getOverlayContainer();
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
        binding.topBar.setVisibility(View.VISIBLE);
        binding.content.bottomBar.setVisibility(View.VISIBLE);
        updatePanelState();
    }

    public final void updatePanelState() {
        isPanelShowing = socialPreviewShown || isCaptionPanelShown || isBottomPanelShown;
    }

    public final void onSocialPreviewCloseClick(View v) {
        setPreviewMode(false);
    }

    public final boolean onSocialPreviewTouch(View v, MotionEvent event) {
        // The mask covers the preview, so every touch on it is taken.
        return true;
    }

    public final void onSocialPreviewCoverHidden() {
        if (socialPreviewShown) {
            setPreviewMode(false);
        }
    }

    public final void prepareSocialPreview() {
        pausePlaybackIfNeeded();
        hideSecondaryPanels();
    }

    public final void onSocialMediaSelected(SocialMediaPreviewView.SocialMedia socialMedia) {
        onSocialMediaClick(socialMedia);
    }

    public final void scrollSocialPreview(int offsetDp) {
        socialMediaPreviewView.scrollTo(0, DensityUtils.dp2px(offsetDp));
    }

    public final void hideSecondaryPanels() {
        removeOverlayViews();
        if (isBottomPanelShown) {
            hideBottomPanel();
        }
    }

    public final void hideAllPanels() {
        hideSecondaryPanels();
        if (isPanelShowing) {
            hideBottomContainer();
        }
        if (isCaptionPanelShown) {
            showEditPanel();
        }
    }

    public final void hideEditPanel() {
        isEditPanelShown = false;
        hideBottomPanel();
    }

    public final void closeEditPanel() {
        hideEditPanel();
        checkUnsavedChanges(null);
    }

    public final void hideAdjustPanel() {
        isAdjustPanelShown = false;
        hideBottomPanel();
    }

    public final void onAdjustPanelClosed() {
        resetVideoLayout();
        checkUnsavedChanges(null);
    }

    public final void hideMusicPanel() {
        binding.container.musicPanel.setVisibility(View.GONE);
        hideBottomContainer();
    }

    public final void closeSoundPanels() {
        if (soundFxSelectView != null) {
            soundFxSelectView.setVisibility(View.GONE);
        }
        if (backgroundMusicView != null) {
            backgroundMusicView.setVisibility(View.GONE);
        }
        hideBottomContainer();
    }

    public final void hideCaptionEditor() {
        if (captionEditPanel != null) {
            captionEditPanel.setVisibility(View.GONE);
        }
        showEditPanel();
    }

    public final void hideCaptionPanel() {
        if (isCaptionPanelShown) {
            showEditPanel();
        }
    }

    public final void dismissCaptionHighlight() {
        if (captionHighlight != null) {
            binding.container.panelContainer.removeView(captionHighlight);
            captionHighlight = null;
        }
        hideBottomPanel();
    }

    public final void dismissPopupSafely(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
            popupWindow.dismiss();
        }
    }

    public final void showTimeline() {
        binding.container.timelineLayout.setVisibility(View.VISIBLE);
    }

    public final void hideTimeline() {
        binding.container.timelineLayout.setVisibility(View.GONE);
    }

    public final void resetTimelineScale() {
        binding.container.timelineView.setZoomLevel(0);
    }

    public final void refreshTimeline() {
        binding.container.timelineView.refreshAudio();
        binding.container.editVideoView.syncTimelineClips();
        checkUnsavedChanges(null);
    }

    public final void refreshTimelineState() {
        binding.container.timelineView.refreshAudio();
        binding.container.editVideoView.syncTimelineClips();
        updateTimelineDuration();
    }

    public final void refreshAfterAudio() {
        refreshTimelineState();
        checkUnsavedChanges(null);
    }

    public static void refreshAfterWordEffect(EditActivity activity) {
        activity.binding.container.timelineView.refreshWordEffects();
        activity.binding.container.editVideoView.refreshCaptionEffects();
    }

    public static void applySpeedChange(EditActivity activity) {
        activity.binding.container.editVideoView.applyPreviewSpeed(activity.playbackRate, true);
    }

    public static void setPlayTipShowing(EditActivity activity, boolean showing) {
        activity.isPlayTipShowing = showing;
    }

    public boolean isPlayTipShowing;

    public final void stopPlay() {
        binding.container.editVideoView.stopPlayback();
    }

    public final void scrollToIndex(int position) {
        binding.container.timelineView.scrollCaptionTo(position);
        updateCaptionListSelection(position);
    }

    public final void selectClip(int index) {
        // Type 1 is the main video track, so the track argument is not read. A deselection (-1) has no clip to play.
        if (index < 0) {
            return;
        }
        binding.container.editVideoView.seekToClip(index, 0, 1);
    }

    public final void selectEditTarget(int level) {
        binding.container.editVideoView.setCaptionElementType(level);
    }

    public final void updateWordSelection(CaptionItemModel.WordItem wordItem, int index) {
        updateCaptionSelection(index);
        updateWordTool(wordItem, (int) (binding.container.editVideoView.getCurPlayPos() / 1000L));
    }

    public final void clearAllSelection() {
        binding.container.timelineView.clearCaptionSelection();
        binding.container.timelineView.clearAudioSelection();
        binding.container.timelineView.clearGarrevoSelection();
        binding.container.timelineView.clearWordCardSelection();
        binding.container.editVideoView.clearCaptionSelect();
    }

    public final void showTextStylePanel() {
        showCaptionEditPanel(1);
    }

    /** Shows the emoji panel with its Giphy picker unless it is already showing (showEmojiEditor(true) calls this again). */
    public final void showGiphyPanel() {
        if (!emojiPanelVisible) {
            showEmojiEditor(true);
        }
    }

    public final void showCaptionEdit(String selectedKey, CaptionItemModel captionItem, int panelMode, int position, boolean isTextCaption) {
        showCaptionPanel(selectedKey, captionItem, panelMode, position, isTextCaption);
    }

    public final void createCaptionFromText(String text) {
        showTextDialog(text);
    }

    // ---- Edit state, saving and exit ----

    public final void bindEditInfo(ClipEditInfo info) {
        clipOrderId = info.getClipOrderId();
        videoWidth = info.getWidth();
        videoHeight = info.getHeight();
        // The stored info (set just before) goes to the player's timeline and then to the tracks.
        binding.container.editVideoView.setupTimeline();
        binding.container.blueEditView.initData();
    }

    public final void initPanels() {
        initEditTypeViews();
        initCaptionTemplate();
    }

    public final void persistEditInfo(ResultCallback<Boolean> callback) {
        saveEditInfo(callback);
    }

    public final void saveDraft(ResultCallback<Boolean> callback) {
        if (CaptionEditStore.getInstance().getClipEditInfo() != null) {
            saveEditInfo(callback);
        }
    }

    public final void saveEditState() {
        saveDraft(null);
    }

    public final boolean interceptBackPressed() {
        // Only a layer that onKeyDown closes consumes the press; its fall-through (Activity's onKeyDown) takes every back
        // key and starts tracking it.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        return onKeyDown(KeyEvent.KEYCODE_BACK, down) && (down.getFlags() & KeyEvent.FLAG_START_TRACKING) == 0;
    }

    public final void onBackPressedSafely() {
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    public final void onEditorExit() {
        EventPoster.getInstance().post(115);
    }

    public static boolean isAutoSaveEnabled(EditActivity activity) {
        return activity.isAutoSaveEnabled;
    }

    public static void saveAndExit(EditActivity activity) {
        activity.saveEditInfo(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                activity.finish();
            }
        });
    }

    public static void clearEditState(EditActivity activity) {
        activity.hasUnsavedChanges = false;
    }

    public static void resetEditState(EditActivity activity) {
        activity.hasUnsavedChanges = false;
        activity.isTrackChanged = false;
    }

    public final void onEditInfoMissing() {
        ToastUtils.getInstance().show(getString(R.string.stringCannotEdit));
        finish();
    }

    public final void onEditReady() {
        if (binding != null) {
            runAutoOperation();
        }
    }

    public final void onDraftReady() {
        checkUnsavedChanges(null);
    }

    public final void reloadProject() {
        loadEditData();
    }

    public final void importSharedVideos() {
        parseSystemShareVideos();
    }

    public final void clearOrderState() {
        isOrderCreated = false;
        clipOrderId = 0L;
    }

    public final void resetClipOrder() {
        binding.container.timelineView.setClipOrderId(clipOrderId);
    }

    public static boolean isImageFile(EditActivity activity, String path) {
        String lower = path.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp")
                || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".heic");
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getVoiceProgress(EditActivity activity) {
        return activity.voiceProgress;
    }

    public int voiceProgress;

    public static long getSelectedEffectId(EditActivity activity) {
        return activity.selectedEffectId;
    }

    public static void setSelectedEmoji(EditActivity activity, EmojiPosition emoji) {
        activity.selectedEmoji = emoji;
    }

    public EmojiPosition selectedEmoji;

    public static void setResultCallback(EditActivity activity, ResultCallback<Boolean> callback) {
        activity.resultCallback = callback;
    }

    public ResultCallback<Boolean> resultCallback;

    public static void setPendingOrderInfo(EditActivity activity, AppOrderInfo orderInfo) {
        activity.pendingOrderInfo = orderInfo;
    }

    public AppOrderInfo pendingOrderInfo;

    public final void setCompileCallback(ResultCallback<Boolean> callback) {
        resultCallback = callback;
    }

    public final boolean isLoadingFailed() {
        return retryCount > 0;
    }

    public final void cancelHLCompile() {
        binding.content.editVideoView.setCancelCompiling(true);
        dismissLoadingDialog();
    }

    public final void initEditState() {
        EditActivity.getViewModel(this).initEditState();
    }

    // ---- Effects ----

    public final void resetEffect() {
        selectedEffectId = -1L;
        binding.container.effectPanel.setEffectId(selectedEffectId);
    }

    public final void applyEffect(EffectResponse.EffectItem item) {
        if (item == null) {
            resetEffect();
            return;
        }
        selectedEffectId = item.getId();
        downloadEffect(item);
    }

    public final void applyEffect(long effectId, long templateId, ClipEditInfo.EffectConfig config, CaptionItemModel item, boolean isInitOrder) {
        selectedEffectId = effectId;
        applyCaptionTemplate(effectId, templateId, config, item, isInitOrder);
    }

    public static void applyEffectConfig(EditActivity activity, long startTime, long endTime, ClipEditInfo.EffectConfig config, CaptionItemModel item, boolean fromRestore) {
        activity.applyEffect(startTime, endTime, config, item, fromRestore);
    }

    public final void showCustomEffectDialog(long position, long duration, ClipEditInfo.EffectConfig config, CaptionItemModel item, boolean fromRestore) {
        applyEffect(position, duration, config, item, fromRestore);
    }

    public final void updateSelectedEffects(List<EffectResponse.EffectItem> items) {
        onEffectListLoaded(items != null ? items : new ArrayList<>());
    }

    public final void updateDownloadedEffects(List<EffectResponse.EffectItem> items) {
        onDownloadedEffectsLoaded(items);
    }

    public static void onEffectDownloaded(EditActivity activity) {
        activity.dismissLoadingDialog();
        activity.binding.container.editVideoView.refreshCaptionEffects();
    }

    // ---- Orders, recognition and translation ----

    public final boolean isTranslateMode() {
        return isTranslateOrder(this);
    }

    public final void startCaptionRecognize() {
        showCaptionIdentifyFragment();
    }

    public final void openCaptionIdentify() {
        showCaptionIdentifyFragment();
    }

    public static void submitTranslateOrder(EditActivity activity, OssFileVerityResponse response, String filePath, String md5) {
        activity.onOssFileVerified(response, filePath, md5);
    }

    public static void submitRecognitionOrder(EditActivity activity, OssFileVerityResponse response, String filePath, String md5) {
        activity.onOssFileVerified(response, filePath, md5);
    }

    public static void onUploadAborted(EditActivity activity) {
        activity.dismissLoadingDialog();
        ToastUtils.getInstance().show(activity.getString(R.string.upload_failed));
    }

    public final void onOrderInfoLoaded(AppOrderInfo orderInfo) {
        if (orderInfo != null) {
            handleOrderDetail(orderInfo);
        }
    }

    public final void onPayOrderInfoChanged(AppOrderInfo orderInfo) {
        pendingOrderInfo = orderInfo;
    }

    public final void onPayTypeChanged(Integer payType) {
        if (payType != null) {
            setCurrentMode(payType);
        }
    }

    public final void onIdentifyPanelShown() {
        binding.content.identifyPanel.setTranslationY(0.0F);
    }

    public final void onReviewFlowRequested(Task<ReviewInfo> task) {
        onReviewInfoResult(task);
    }

    public final void registerEvents() {
        // initViews registers the screen already; this only covers a path that unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventPoster.getInstance().register(this);
        }
    }

    public final long getDefaultFontId(int languageId) {
        return getFontId(languageId);
    }

    // ---- Event handlers split out of onEvent ----

    public final void onCaptionHandleHidden() {
        binding.container.timelineView.clearCaptionSelection();
    }

    public final void onCaptionStateChanged() {
        binding.container.timelineView.refreshCaptionList(false);
    }

    public final void onCaptionTextEvent(BaseEvent event) {
        showTextEdit(event);
    }

    /**
     * The line typed in the add-caption input (121): it starts at the playhead and lasts three time
     * units, up to the next line or the end, as the text track places a typed card.
     */
    public final void addTypedCaption(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptionList();
        long start = binding.container.editVideoView.getCurPlayPos() / 1000L;
        long end = Math.min(start + 3L * binding.container.blueEditView.captionLineView.timeInterval,
                binding.container.editVideoView.getDuration() / 1000L);
        int index = 0;
        while (index < lines.size() && TimeUtils.parseTimeMillis(lines.get(index).getBt()) <= start) {
            index++;
        }
        if (index < lines.size()) {
            end = Math.min(end, TimeUtils.parseTimeMillis(lines.get(index).getBt()));
        }
        CaptionItemModel line = new CaptionItemModel();
        CaptionHandler.initItemModel(line);
        line.setSeq(-1);
        line.setS(text);
        line.setBt(TimeUtils.formatSrtTime(start));
        line.setEt(TimeUtils.formatSrtTime(end));
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        int languageId = captionInfo != null && captionInfo.getLanguageId() > 0 ? captionInfo.getLanguageId() : CountryManager.getInstance().getDefaultLangId();
        CaptionHandler.applyDefaultStyle(languageId, -1, line, false);
        lines.add(index, line);
        EditStack.recordCaptionOperation(OperationName.OPERATION_NEW_TEXT, CaptionEditStore.getInstance().getEditInfo(), lines);
        binding.container.blueEditView.refreshCaptionList(false);
        binding.container.videoView.updateCurrentCaption();
        saveEditInfo(null);
    }

    public final void onEditSubtitleDone() {
        checkUnsavedChanges(null);
    }

    public final void onSomethingChanged(int type) {
        hasUnsavedChanges = true;
    }

    public final void onVideoMarkEnd(int clipIndex) {
        selectClip(clipIndex);
    }

    public final void onCustomFontDialogClosed() {
        dismissCustomFontDialog();
    }

    public final void onCustomFontSubscribeClick(View view) {
        openSubscribeForCustomFont();
    }

    public final void applyCoverImage(String path, boolean isCustom) {
        ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getClipEditInfo().getBackgroundConfig();
        if (config != null) {
            config.setImagePath(path);
            binding.container.editVideoView.applyBackgroundConfig();
        }
        checkUnsavedChanges(null);
    }

    public final void initSpeakerStyle(boolean apply, String speakerId, int index) {
        binding.container.timelineView.refreshCaptionList(false);
        if (apply) {
            checkUnsavedChanges(null);
        }
    }

    public final void handleThemeEnding() {
        // The recognised captions are placed again now that the ending clip is known.
        EditVideoView.callAddCaptionStickers(binding.container.editVideoView);
    }

    public final void openCaptionTools() {
        showCaptionEditPanel(0);
    }

    public final void confirmCancelExport(int progress) {
        showExportProgressDialog(progress);
    }

    public final void showExportLoading(String message) {
        showLoading();
        updateLoadingDesc(message);
    }

    public final void showQuitEditDialog(boolean fromBack) {
        showExitConfirm();
    }

    // ---- Compile, extraction and playback callbacks of initViewListeners ----

    /** The caption under the playhead, last seen by onRangeChanged. */
    public CaptionItemModel curCaptionItemModel;
    public boolean isCompiling;
    public boolean isCompileStarted;
    public boolean isFinishEditHL;
    public boolean isCompileError;

    public final void onTimelineReady() {
        isCompileStarted = true;
        isCompileError = false;
    }

    public final void setCancelHLCompile() {
        isCompiling = false;
        binding.content.editVideoView.setCancelCompiling(false);
    }

    public final void showReview() {
        showRatingPrompt();
    }

    public final void openMarketReview() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.d(logTag, "openMarketReview: " + e.getMessage());
        }
    }

    public final void showNoAudioToast() {
        dismissLoadingDialog();
        ToastUtils.getInstance().show(getString(R.string.no_audio_space));
    }

    public final boolean isNeedPay() {
        return !ProUserManager.getInstance().isVip();
    }

    public final boolean isNeedUnlock() {
        return isNeedPay() && binding.editLayout.trackScrollView.getUnlockStartTime() > 0;
    }

    /**
     * The compiled audio of the timeline is cut to [startMs, endMs] and inserted like a directly
     * extracted file.
     */
    public final void exportSuccess(String path, long startMs, long endMs, boolean needSave, int method) {
        lastExtractTime = System.currentTimeMillis();
        extractOriginalAudio(path, startMs, endMs, needSave, method);
    }

    public final void extractAudioExportSuccess(String path, long durationUs) {
        dismissLoadingDialog();
        LogUtils.d(logTag, "extractAudioExportSuccess: " + path + " duration=" + durationUs);
        showExtractMessage(this, getString(R.string.extract_audio_success));
    }

    public static long getLastExtractTime(EditActivity activity) {
        return activity.lastExtractTime;
    }

    public static void onExtractDone(EditActivity activity) {
        if (activity.isPanelShowing) {
            activity.hideBottomContainer();
        }
    }

    public static void showExtractMessage(EditActivity activity, String message) {
        ToastUtils.getInstance().show(message);
    }

    /**
     * Puts the extracted audio on a new track at the play position, as event 17 does for an
     * added audio file, and records it for undo.
     */
    public static void insertExtractedAudio(EditActivity activity, String path, boolean needSave) {
        NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
        long durationMs = fileInfo != null ? fileInfo.getDuration() / 1000L : 0L;
        long playPosMs = activity.binding.container.editVideoView.getCurPlayPos() / 1000L;
        if (activity.binding.container.mediaTrack.addAudioClip(path, durationMs, playPosMs, false, null, 0)) {
            activity.refreshAfterAudio();
            EditStack.recordOperation(OperationName.OPERATION_ADD_AUDIO, CaptionEditStore.getInstance().getClipEditInfo());
            if (needSave) {
                activity.saveEditInfo(null);
            }
        }
    }

    public final void onUndo() {
        undoOperation();
    }

    public final void onRedo() {
        redoOperation();
    }

    public final void playOrPause() {
        if (binding.content.playerView.isPlaying()) {
            binding.content.playerView.stopVideo();
        } else {
            binding.content.playerView.togglePlayback();
        }
    }

    public final void onPauseButtonClick(View view) {
        binding.content.playerView.stopVideo();
    }

    public final void onPlayButtonClick(View view) {
        binding.content.playerView.togglePlayback();
    }

    /**
     * Shows the function panel at the height it was last given (the full panel when none was).
     */
    public final void showBottomPanel() {
        int height = bottomPanelHeight > 0 ? bottomPanelHeight : DensityUtils.dp2px(348);
        setPanelHeightWithAnim(height, true);
    }

    public final void onTemplateCaptionClick() {
        hideBottomPanel();
        isCaptionPanelShown = false;
    }

    public final void onWordCardCaptionClick() {
        hideBottomPanel();
        checkUnsavedChanges(null);
    }

    public final void onOrderCreated() {
        isOrderCreated = true;
        fetchOrderDetail();
    }

    public final void applyGarrevoAndCaption(GarrevoAndCaptionModel model) {
        showGarrevoView(model);
    }

    public final void refreshCaptionPanel() {
        binding.container.timelineView.refreshCaptionList(false);
        EditVideoView.callAddCaptionStickers(binding.container.editVideoView);
    }

    public final void refreshExport() {
        if (exportView != null && exportView.getVisibility() == View.VISIBLE) {
            exportView.setProgress(exportProgress);
        }
    }

    public final void showCaptionHighlight(CaptionHighlightEvent event) {
        // The panel height is 60% of contentWidth; for example, 1080 gives 648.
        int height = (int) (contentWidth * 0.6);
        if (captionHighlight == null) {
            captionHighlight = new HighlightTipPanel(this);
            captionHighlight.setActionListener(() -> {
                dismissCaptionHighlight();
            });
        }
        binding.container.panelContainer.addView(captionHighlight, ViewGroup.LayoutParams.MATCH_PARENT, height);
        captionHighlight.setVisibility(View.VISIBLE);

        captionHighlight.setData(event.getCaptionItemModel());
        setPanelHeightWithAnim(height, true);
    }

    public final void addSoundEffect(SoundResponse.SoundBean sound) {
        if (sound == null) {
            return;
        }
        // 清除所有弹框
        closeSoundPanels();

        // 重置音效播放
        if (soundFxSelectView != null) {
            soundFxSelectView.resetPlayback();
        }

        // 添加音效到时间轴
        String audioPath = AssetUtils.getSoundFilePath(sound.getRemotePath(), false);
        long curPlayPos = binding.container.playerView.getCurPlayPos();
        LogUtils.debug(logTag, "提取的音频地址=>添加的位置" + curPlayPos);
        // The play position is divided by 1000 before it is passed on; for example, 2,500,000
        // becomes 2500.
        boolean b = binding.container.timelineView.addAudioClip(audioPath, sound.getMsDuration(), curPlayPos / 1000, true, sound.getName(), 1);
        // History is recorded only when the track was actually added, so a failed add leaves no
        // undo entry.
        if (b) {
            refreshTimelineState();
            EditStack.recordOperation(OperationName.OPERATION_ADD_AUDIO, CaptionEditStore.getInstance().getClipEditInfo());
        }
    }

    /**
     * True whenever any fragment sits in the fragment container.
     */
    public final boolean isFragmentShowing() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return frag != null;
    }

    /**
     * Undo and redo share one throttle: a call within 500 ms of the last undo or redo is dropped.
     * For example, if the last one finished at 10,000 and this call comes at 10,400, the gap of
     * 400 is under 500 and nothing happens.
     */
    public final void undoOperation() {
        long currentTimeMillis = System.currentTimeMillis();


        long l = currentTimeMillis - lastUndoRedoTime;
        if (l < 500) {
            return;
        }
        EditStack editHistory = viewModel.getRedoUndoLiveData().getValue();
        editHistory.undo(this);
        // The stamp is taken after undo returns, so the 500 ms window counts from when the
        // operation finished, not from when it started.
        lastUndoRedoTime = System.currentTimeMillis();
    }

    public final void showSocialPreview(boolean needAnimation) {

        if (socialMediaPreviewView == null) {
            socialMediaPreviewView = new SocialMediaPreviewView(this);
        }
        // The container is cleared before the add, so the reused preview view is attached only
        // once.
        binding.container.socialPreviewContainer.removeAllViews();
        binding.container.socialPreviewContainer.addView(socialMediaPreviewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prepareSocialPreview();
        socialMediaPreviewView.setVisibility(View.VISIBLE);
        socialMediaPreviewView.setOnItemClickListener(socialMedia -> {
            onSocialMediaSelected(socialMedia);
        });
        int height = DensityUtils.dpToPx(316);
        // The caption data is set only after the height animation ends, not when the panel is
        // opened.
        animatePanelHeight(height, needAnimation, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                EditActivity.getSocialPreview(EditActivity.this).setData(((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.playerView.getScreenshotWithCaptions());
            }
        });
        // The scroll is posted so it runs after the view has been laid out. 316 matches the panel
        // height in dp.
        socialMediaPreviewView.post(() -> {
            scrollSocialPreview(316);
        });
    }

    public final void checkClipsAndShowDialog() {
        List<ClipInfo> clips = CaptionEditStore.getInstance().getAudioTracks();
        int totalTrackCount = 0;
        if (clips != null) {
            for (ClipInfo clip : clips) {
                totalTrackCount += clip.getTracks().size();
            }
        }

        // Tracks are counted across all clips, and a null clip list counts as zero. With no
        // tracks, caption identification opens directly with pendingTextType 0. Otherwise the user
        // picks a method first.
        if (totalTrackCount == 0) {
            pendingTextType = 0;
            openCaptionIdentify();
        } else {
            // The method dialog is built once and reused on every later call.
            if (captionMethodDialog == null) {
                captionMethodDialog = DialogFactory.createActionDialog(this, index -> {
                    onMethodSelected(index);

                });
            }

            captionMethodDialog.show();
        }
    }

    public final void redoOperation() {


        long currentTimeMillis = System.currentTimeMillis();


        // Same 500 ms window as undoOperation, on the same lastUndoRedoTime, so a redo right after
        // an undo is also ignored.
        long l = currentTimeMillis - lastUndoRedoTime;
        if (l < 500) {
            return;
        }
        EditStack editHistory = viewModel.getRedoUndoLiveData().getValue();
        editHistory.redo(this);
        lastUndoRedoTime = System.currentTimeMillis();

    }


    public final void showSoundFxSelect() {
        // The panel takes 72% of the screen height; for example, 2400 gives 1728.
        int height = (int) (DensityUtils.getScreenHeight(this) * 0.72);
        if (soundFxSelectView == null) {
            soundFxSelectView = new SoundFxSelectView(this);
            // The listener is attached only when the view is first created, so later calls reuse
            // the same callbacks.
            soundFxSelectView.setOnHandlerListener(new SoundFxSelectView.OnHandlerListener() {
                @Override
                public void onCloseClick() {
                    EditActivity.hideBackgroundMusicView(EditActivity.this);
                    if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                        EditActivity.getSoundFxSelectView(EditActivity.this).resetPlayback();
                    }
                }

                @Override
                public void onSoundUse(SoundResponse.SoundBean bean) {

                    EditActivity.getSoundFxSelectView(EditActivity.this).resetPlayback();
                    String audioPath = AssetUtils.getSoundFilePath(bean.getRemotePath(), false);
                    String tempPath = AssetUtils.getSoundWavPath(bean.getRemotePath(), false);
                    File file = new File(tempPath);
                    // There are three cases. A temp file means the sound is already prepared and
                    // goes straight to the timeline. A local download starts extraction and adds
                    // it. With neither, a download only starts here and nothing is added in this
                    // branch.
                    if (file.exists()) {
                        // 已经存在音频直接添加到时间轴
                        EditActivity.applySoundEffect(EditActivity.this, bean);
                    } else {
                        // 检查音效文件是否已下载
                        File audioFile = new File(audioPath);
                        if (audioFile.exists()) {
                            // 已经下载，提取音频
                            tempPath = AssetUtils.getSoundWavPath(bean.getRemotePath(), true);
                            File tempFile = new File(tempPath);
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            EditActivity.getViewModel(EditActivity.this).extractAudioFromMusic(bean);
                            if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                                EditActivity.getSoundFxSelectView(EditActivity.this).setIsDownloading(true);
                            }
                            EditActivity.applySoundEffect(EditActivity.this, bean);
                        } else {
                            EditActivity.getViewModel(EditActivity.this).downloadMusicResource(EditActivity.this, bean);
                            if (EditActivity.getSoundFxSelectView(EditActivity.this) != null) {
                                EditActivity.getSoundFxSelectView(EditActivity.this).setIsDownloading(true);
                            }
                        }
                    }

                }
            });
        }


        // The container is cleared first, so the sound picker is its only child and is never added
        // twice.
        binding.container.panelContainer.removeAllViews();
        binding.container.panelContainer.addView(soundFxSelectView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        soundFxSelectView.setVisibility(View.VISIBLE);
        setPanelHeightWithAnim(height, false);
    }

    public final void extractOriginalAudio(final String sourceVideoPath, final long startTimeMs, final long endTimeMs, final boolean needSave, final int audioType) {
        LogUtils.debug(logTag, "原视频地址 : " + sourceVideoPath);
        // Only the exact string "wav" skips the MP3 conversion. Any other value, including null,
        // converts.
        boolean needConvertToMp3 = !"wav".equals(ProUserManager.getInstance().getAudioFormat());

        ExtractAudioCallback convertorCallback = new ExtractAudioCallback(this, startTimeMs, endTimeMs, needSave, audioType, needConvertToMp3);
        // Start and end are multiplied by 1000 for the converter; for example, 1500 and 4000
        // become 1,500,000 and 4,000,000.
        ExportUtils.convertMediaFile(sourceVideoPath, startTimeMs * 1000, endTimeMs * 1000, needConvertToMp3, convertorCallback);
    }

    /**
     * The chosen method is stored before identification opens, so the identify step can read it.
     */
    public final void onMethodSelected(int methodType) {
        this.pendingTextType = methodType;
        openCaptionIdentify();
    }

    public final void reportImportSuccess(List<VideoItem> videoList) {
        // A null or empty list logs no import event.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        long totalDurationMs = 0;
        for (VideoItem item : videoList) {
            totalDurationMs += item.getDuration();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("videoNum", videoList.size());
        // Both second values are truncated integer divisions of the millisecond total. For
        // example, clips of 1500 and 2800 ms give 4300 ms, reported as 4 seconds.
        params.put("videoDuration", totalDurationMs / 1000);
        params.put("bpDuration", totalDurationMs / 1000);
        params.put("bpMsDuration", totalDurationMs);

        Analytics.getInstance().logEventWithParams("successImport", params);
    }

    public final void showSpeedPanel(int speedType) {
        int height = DensityUtils.dpToPx(202);
        // The speed panel is created and added to the bottom container only once. Later calls only
        // show it again and refresh its data.
        if (speedPanelView == null) {
            speedPanelView = new SpeedPanelView(this);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            binding.container.bottomPanelContainer.addView(speedPanelView, layoutParams);
            speedPanelView.setOnCheckListener(new SpeedPanelView.OnCheckListener() {
                @Override
                public void onCheck(float speed, boolean applyToAll, int speedType) {
                    EditActivity.getViewModel(EditActivity.this).setClipSpeed(speed, applyToAll, speedType);
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.playerView.applySpeedChange();
                    ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).container.timelineView.reloadVideoContent();
                }

                @Override
                public void onClose() {
                    EditActivity.closePanel(EditActivity.this);

                }
            });
        }

        speedPanelView.setVisibility(View.VISIBLE);
        speedPanelView.setData(speedType);
        setBottomPanelHeight(height);
    }

    public final void convertMediaToPcm(final String sourceVideoPath, final long durationMs) {
        LogUtils.debug(logTag, "原视频地址 : " + sourceVideoPath);
        String pcmFilePath = MediaPathUtils.newAudioWavTempPath();

        NvsMediaFileConvertor mediaFileConvertor = new NvsMediaFileConvertor();
        ExtractCallback convertorCallback = new ExtractCallback(this, sourceVideoPath);
        mediaFileConvertor.setMeidaFileConvertorCallback(convertorCallback, true);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        // The output is 16 kHz, single-channel PCM with the video stream dropped. It is written to
        // a new temporary wav path and covers the range from 0 to durationMs.
        hashtable.put("custom-audio-sample-rate", 16000);
        hashtable.put("convertor-no-video", true);
        hashtable.put("custom-audio-pcm-file", true);
        hashtable.put("custom-audio-channel", 1);
        mediaFileConvertor.convertMeidaFile(sourceVideoPath, pcmFilePath, false, 0, durationMs, hashtable);

    }

    public final void showCaptionPanel(String selectedKey, CaptionItemModel captionItem, int panelMode, int position, boolean isTextCaption) {
        if (captionEditPanel == null) {
            captionEditPanel = new CaptionEditPanel(this);

            binding.container.bottomPanelContainer.addView(captionEditPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            captionEditPanel.setOnCompleteClickListener(new CaptionEditPanel.CompleteClickListener() {
                @Override
                public void onComplete() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.setResultCallback(EditActivity.this, null);
                    // Only confirming posts event 76. Dismissing runs the same reset without it.
                    EventPoster.getInstance().postEvent(76);
                    EditActivity.setExporting(EditActivity.this, false);
                }

                @Override
                public void onCancel() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.setResultCallback(EditActivity.this, null);
                    EditActivity.setExporting(EditActivity.this, false);
                }
            });
        }

        captionEditPanel.setVisibility(View.VISIBLE);
        captionEditPanel.setIsWordCard(isTextCaption);
        // An empty or null key means a regular caption. The word card indices are reset to -1 so
        // later code does not act on a stale word card.
        if (TextUtils.isEmpty(selectedKey)) {
            captionEditPanel.showCaption(0, captionItem, panelMode, position, selectedCaptionIndex);
            wordCardTrackIndex = -1;
            wordCardClipIndex = -1;
            captionEditPanel.showElementType(binding.container.playerView.getCaptionSelectElementType());
        } else {
            // key format: "<track index>_<clip index>"
            String[] parts = selectedKey.split("_");
            // The key must be two integers joined by an underscore, such as "2_5". The parsing
            // sits outside the try block, so a non-numeric part or a missing underscore throws
            // here.
            wordCardTrackIndex = Integer.parseInt(parts[0]);
            wordCardClipIndex = Integer.parseInt(parts[1]);

            // An index past the end of the word card tracks or their clips returns early. The
            // panel stays visible, but captionPanelShown is not set and the panel height is not
            // changed.
            if (CaptionEditStore.getInstance().getWordCardTracks().size() <= wordCardTrackIndex
                    || CaptionEditStore.getInstance().getWordCardTracks().get(wordCardTrackIndex).getClips().size() <= wordCardClipIndex) {
                return;
            }
            // Any failure while looking up or showing the word card caption is swallowed, and the
            // panel keeps whatever it showed before.
            try {
                CaptionInfo captionInfo = CaptionEditStore.getInstance().getWordCardTracks().get(wordCardTrackIndex).getClips().get(wordCardClipIndex).getCaptionInfo();
                captionEditPanel.showEditorOnly(1, captionInfo, captionItem, 1);
                captionEditPanel.showElementType(-1);
            } catch (Exception ignored) {
            }

        }
        // A text caption, or a current caption the panel does not show, gets the full bottom
        // panel. Otherwise the panel is fixed at 348 dp.
        if (isTextCaption || !captionEditPanel.isCaptionShown(CaptionEditStore.getInstance().getCurrentCaption())) {
            showBottomPanel();

        } else {
            setBottomPanelHeight(DensityUtils.dpToPx(348));

        }
        captionPanelShown = true;
    }

    /**
     * Does nothing unless the toolbar exists and is visible, and both the selected item and the
     * current caption are non-null.
     */
    public final void updateCaptionSelection(int target) {
        if (captionToolbar == null) {
            return;
        }
        if (captionToolbar.getVisibility() != View.VISIBLE) {
            return;
        }
        CaptionInfo currentCaption = CaptionEditStore.getInstance().getCurrentCaption();

        if (selectedCaptionItem == null) {
            return;
        }
        if (currentCaption == null) {
            return;
        }
        captionToolbar.bindItem(selectedCaptionIndex, currentCaption, selectedCaptionItem, target);
    }
    public boolean isAdjustPanelShown;
    public boolean isEditPanelShown;
    public ArrayList<String> sharedVideoPaths;
    public InsufficientCreditsDialog creditsDialog;
    public boolean isFullScreen = false;
    public boolean isCaptionToolbarLocked = false;

    /**
     * Shows a one-time drag-subtitle hint above the target caption view. The checks run in order:
     * the target must be visible, the hint must not have been shown before, and the activity must
     * still be alive.
     */
    public final void showDragSubtitleGuide(CaptionElementView target) {
        if (target.getVisibility() != View.VISIBLE) {
            LogUtils.d(logTag, "UserGuide---mainCaptionTextView hide");
            return;
        }
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_user_guide_drag_subtitle")) {
            LogUtils.d(logTag, "checkShowUserGuideDragSubtitles: has shown");
            return;
        }
        // A popup cannot be shown on the window of a finishing or destroyed activity, so the hint
        // is skipped in that state.
        if (this.isFinishing() || this.isDestroyed()) {
            LogUtils.d(logTag, "Activity is not valid, skipping PopupWindow.");
            return;
        }
        // The flag is written before the popup is built. If anything in the try block throws, the
        // hint still counts as shown and is never retried.
        PreferenceStore.getInstance().putBoolean("key_has_shown_user_guide_drag_subtitle", true);

        try {
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_guide_drag_subtitle, null);
            // Measuring with UNSPECIFIED fills in the popup's natural size before it is shown. The
            // offset maths below needs that width and height.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            LogUtils.d(logTag,
                    String.format(Locale.ENGLISH, "target locate at %d-%d, size %dx%d",
                            pos[0], pos[1], target.getWidth(), target.getHeight())
            );
            LogUtils.d(logTag,
                    String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                            popupView.getMeasuredWidth(), popupView.getMeasuredHeight())
            );
            // Centres the popup horizontally over the target. For a target at x=100 with width 200
            // and a popup 300 wide: 100 - (300 - 200) / 2 = 50.
            int popupViewOffsetX = pos[0] - (popupView.getMeasuredWidth() - target.getWidth()) / 2;
            // Places the popup above the target, overlapping it by 12dp. For a target at y=800, a
            // popup 150 high and 12dp = 36px: 800 - 150 + 36 = 686.
            int popupViewOffsetY = pos[1] - popupView.getMeasuredHeight() + DensityUtils.dp2px(12);
            popupWindow.showAtLocation(target, Gravity.NO_GRAVITY, popupViewOffsetX, popupViewOffsetY);
            // The hint dismisses itself after 3 seconds. The callback is posted on the target
            // view, so it runs on the UI thread.
            target.postDelayed(() -> dismissPopupSafely(popupWindow), 3000L);
        } catch (Exception e) {
        }
    }

    /**
     * Leaves full-screen preview and brings back the normal editing chrome.
     */
    public final void restoreEditLayout(boolean isNeedFillFullScreen) {
        final EditVideoView videoView = binding.container.videoView;
        videoView.notifyProgress();
        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // With ConstraintLayout, a height of 0 means "match constraints", so the video view's
        // height is taken from its constraints again.
        videoParams.height = 0;
        videoView.setLayoutParams(videoParams);

        binding.titleBar.setVisibility(View.VISIBLE);
        binding.container.fullScreenControls.setVisibility(View.GONE);
        // Type 2 uses the header view with 112dp of top padding instead of the bottom toolbar with
        // 42dp.
        if (editType != 2) {
            binding.container.bottomToolbar.setVisibility(View.VISIBLE);
            binding.container.bottomToolbar.setTranslationY(0);
            binding.container.previewLayout.setPadding(0, DensityUtils.dp2px(42), 0, 0);
        } else {
            binding.headerView.setVisibility(View.VISIBLE);
            binding.container.previewLayout.setPadding(0, DensityUtils.dp2px(112), 0, 0);
        }
        binding.container.menuBar.setVisibility(View.VISIBLE);
        binding.container.timelineView.setVisibility(View.VISIBLE);
        binding.container.actionBar.setVisibility(View.VISIBLE);
        binding.container.videoView.getLargePlayBtn().setVisibility(View.GONE);
        binding.container.fullScreenProgress.setVisibility(View.GONE);

        binding.container.editToolsLayout.setVisibility(View.VISIBLE);
        binding.container.timelineView.setVisibility(View.VISIBLE);
        binding.container.functionMenu.setVisibility(View.VISIBLE);

        binding.container.exitFullScreenButton.setVisibility(View.GONE);

        // The flag must be cleared before updateFullScreenUi, or the title bar would stay in
        // full-screen style.
        isFullScreen = false;
        updateFullScreenUi();

        // Preview geometry is adjusted only after the next layout pass, once the restored sizes
        // are real. The listener removes itself, so it runs once per restore.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoView.adjustPreviewLayout();
                EditActivity.onEditLayoutRestored(EditActivity.this);
                videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }


    /**
     * The template panel is created and added to the panel container only on first use. Later
     * calls reuse it and just refresh its data, selected caption and tab.
     */
    public final void showCaptionTemplate(int index, CaptionItemModel item) {
        if (bottomMenu == null) {
            bottomMenu = new CaptionTemplateView2(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.container.panelContainer.addView(bottomMenu, params);

            bottomMenu.setOnCaptionClickListener(this::onTemplateCaptionClick);
            bottomMenu.setTemplateChangedListener(result -> onSubtitleStyleChanged(result));
        }
        bottomMenu.setEffects(
                effectItems, downloadedEffects, viewModel.shouldShowPaywall(currentMode)
        );
        bottomMenu.setCaptionItemModel(item);
        bottomMenu.setTabIndex(index);
        showBottomPanel();
        isCaptionPanelShown = true;
    }

    /**
     * The selection is only pushed while the list is on screen. Negative positions are ignored.
     */
    public final void updateCaptionListSelection(int position) {
        View listView = this.captionListView;
        if (listView != null && listView.getVisibility() == View.VISIBLE && position >= 0) {
            this.captionListView.setData(position);
        }
    }

    public final void onEditPanelBackClick(View v) {
        hideEditPanel();
    }

    /**
     * Like the caption template panel, the word-card style panel is created once and reused.
     */
    public final void showCaptionStyle(CaptionStyleEvent event) {
        if (bottomOverlayView == null) {
            bottomOverlayView = new CaptionTemplateView(this);
            binding.container.panelContainer.addView(bottomOverlayView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            bottomOverlayView.setOnCaptionClickListener(this::onWordCardCaptionClick);
            bottomOverlayView.setTemplateChangedListener(result -> onTextStyleChanged(result));
        }

        bottomOverlayView.setVisibility(View.VISIBLE);

        // The event's level and index must be valid for the current word-card tracks. List.get
        // throws on an out-of-range index.
        WordCardTrackInfo wordCardTrackInfo = CaptionEditStore.getInstance().getEditInfo().getWordCard().getTracks()
                .get(event.getWordCardLevel());
        WordCardTrackInfo.WordCardItemInfo captionInfo = wordCardTrackInfo.getClips().get(event.getWordCardIndex());
        CaptionInfo info = captionInfo.getCaptionInfo();
        bottomOverlayView.setCaption(info, 1);

        showBottomPanel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 is forwarded over the event bus. A cancelled
        // pick is ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            FileSelectEvent event = new FileSelectEvent(113);
            event.setIntent(data);
            data.getDataString();
            EventPoster.getInstance().post(event);
        }
    }

    @Override
    public void onBackPressed() {
        // When no open panel consumes the back press, the survey's turn is decided and the draft is
        // saved before the activity finishes. onEditorExit runs after super.onBackPressed.
        if (!interceptBackPressed()) {
            checkSurveyShow();
            saveDraft(null);
            super.onBackPressed();
            onEditorExit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchTracker.mark();
        LaunchTracker.active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This teardown order stops work aimed at the destroyed activity. The polling service's
        // order id is zeroed, pending handler messages are dropped, and both listeners are
        // removed.
        unbindService(serviceConnection);
        PollOrderDetailService service = pollOrderService;
        if (service != null) {
            service.setCurrentOrderId(0L);
        }
        captionIdentifyFragment = null;
        handler.removeCallbacksAndMessages(null);
        EventPoster.getInstance().unregister(this);
        if (backgroundMusicView != null) {
            backgroundMusicView.resetPlayback();
        }
        CaptionRectUtils.reset();
        KeyboardHeightProvider watcher = layoutWatcher;
        if (watcher != null) {
            watcher.release();
        }
        // The exit event carries the current clip order id.
        Map<String, Object> map = new HashMap<>();
        map.put("orderid", clipOrderId);
        Analytics.getInstance().track("exitEditor", map);
        EventPoster.getInstance().post(115);
        GiphyManager.getInstance().clearCache();
        EditStack.reset();
        // Edit type 2 keeps the shared caption state. Every other type clears it on destroy.
        if (editType != 2) {
            CaptionEditStore.getInstance().clear();
        }
    }

    /**
     * Back closes one layer per press, and the first visible layer wins. The order is B-roll add
     * view, music panel, edit panel, adjust panel, batch view, export view, then the caption
     * toolbar. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View addView = garrevoAddView;
            if (addView != null && addView.getVisibility() == View.VISIBLE) {
                garrevoAddView.setVisibility(View.GONE);
                return true;
            }
            if (binding.container.musicPanel.getVisibility() == View.VISIBLE) {
                hideMusicPanel();
                BackgroundMusicSelectView musicView = this.backgroundMusicView;
                if (musicView != null) {
                    musicView.resetPlayback();
                }
                return true;
            }
            if (isEditPanelShown) {
                hideEditPanel();
                return true;
            }
            if (isAdjustPanelShown) {
                hideAdjustPanel();
                onAdjustPanelClosed();
                return true;
            }
            if (isBatchViewVisible) {
                batchEditFragment.closeButton.performClick();
                return true;
            }
            View exportLayout = this.exportView;
            if (exportLayout != null && exportLayout.getVisibility() == View.VISIBLE) {
                // While an export is running, back asks for confirmation and passes the current
                // progress. Otherwise the finished or idle export view is hidden and reset.
                if (isExporting) {
                    confirmCancelExport(this.exportView.getProgress());
                    LogUtils.d(logTag, "\u5bfc\u51fa\u8fc7\u7a0b\u4e2d\u70b9\u51fb\u8fd4\u56de");
                } else {
                    this.exportView.setVisibility(View.GONE);
                    this.exportView.showExportingState();
                }
                return true;
            }
            CaptionTextEditView toolbar = this.captionToolbar;
            // A locked toolbar is not removed here. Back then falls through to the default
            // handling.
            if (toolbar != null && !isCaptionToolbarLocked) {
                binding.container.overlayContainer.removeView(toolbar);
                this.captionToolbar = null;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras.
        setIntent(intent);
        // -1 means the intent carried no insert position.
        addIndex = intent.getIntExtra("add_index", -1);
        sharedVideoPaths = intent.getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        LogUtils.d(logTag, "onNewIntent: mVideoUris=" + sharedVideoPaths);
        ArrayList<String> paths = sharedVideoPaths;
        // A non-empty list of shared paths is imported. A missing or empty list reloads the
        // current project instead.
        if (paths != null && !paths.isEmpty()) {
            importSharedVideos();
        } else {
            reloadProject();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Binding may not be set up yet when onPause arrives, so it is checked first.
        if (binding != null) {
            binding.container.videoView.stopVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Usage data is fetched only for non-VIP users and only while it is not yet loaded.
        if (!ProUserManager.getInstance().isVip() && !UsageManager.getInstance().isLoaded()) {
            UsageManager.getInstance().load("" + UserSessionManager.getInstance().getUserId(), null);
        }
        // The quota tip is suppressed while an export is pending.
        if (!ProUserManager.getInstance().isVip() && !UsageManager.getInstance().isLoaded()
                && UsageManager.getInstance().shouldShowTip() && !isExportPending) {
            ToastUtils.getInstance().show(R.string.quota_tip);
        }
        // Once the user is VIP, a credits dialog that is still showing is dismissed.
        if (ProUserManager.getInstance().isVip()) {
            Dialog shownDialog = creditsDialog;
            if (shownDialog != null && shownDialog.isShowing()) {
                creditsDialog.dismiss();
            }
        }
        updateFullScreenUi();
    }

    /**
     * Chooses the export path, then reports export statistics and tells the timeline that export
     * has started.
     */
    public final void checkExport() {
        // Export goes ahead for Pro users, for sourceType 5, or when hasExportRight is set.
        // Everyone else is sent to the subscription page.
        if (!ProUserManager.getInstance().isVip() && sourceType != 5 && !hasExportRight) {
            RouteHelper.navigateWithExtra("/module_vip/SubscribeActivity", "from", "export");
            return;
        }
        int width = binding.container.videoView.getVideoSrcWidth();
        int height = binding.container.videoView.getVideoSrcHeight();
        VideoRatio ratio = binding.container.videoView.getCurrentRatio();
        LogUtils.d(logTag, String.format(Locale.ENGLISH, "checkExport: original w=%d, h=%d, ratio=" + ratio, width, height));

        // A VIP source whose shorter side is at most 720 exports directly with 30 as the third
        // argument. For example, 1280x720 gives min 720, so it exports directly, while 1920x1080
        // gives 1080, so options are shown. Non-VIP users who passed the gate see the options.
        if (ProUserManager.getInstance().isVip() && Math.min(width, height) <= 720) {
            exportVideo(width, height, 30);
        } else {
            showExportResolution(width, height);
        }
        int captionNumber = CaptionEditStore.getInstance().getCaptionList().size();
        boolean manualMove = binding.container.videoView.isCaptionReady();
        int originalVideo = EditStatHelper.countClipTracks();
        int emojiNumber = EditStatHelper.countEmojiCaptions();
        int emojiStickerNumber = EditStatHelper.countStickers(MediaType.emoji.ordinal());
        int gifNumber = EditStatHelper.countStickers(MediaType.gif.ordinal());
        int stickerNumber = EditStatHelper.countStickers(MediaType.sticker.ordinal());
        // -1 means there are no captions. 0 means both the template item and the trans template
        // item sit at x == -1 and the video view's default y. 1 covers anything else, including
        // missing caption info.
        int wordCard = -1;
        if (captionNumber != 0) {
            CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
            if (info != null && info.getTemplateItem() != null && info.getTransTemplateItem() != null
                    && info.getTemplateItem().getLocationX() == -1
                    && info.getTemplateItem().getLocationY() == binding.container.videoView.getDefaultLocationY()
                    && info.getTransTemplateItem().getLocationX() == -1
                    && info.getTransTemplateItem().getLocationY() == binding.container.videoView.getDefaultLocationY()
            ) {
                wordCard = 0;
            } else {
                wordCard = 1;
            }
        }
        // Statistics are gathered and reported after the export path was chosen, so they describe
        // the state at click time.
        EditManager.saveCaptionHistory();
        EditStatHelper.reportClickExport(captionNumber, manualMove, originalVideo, wordCard, emojiNumber, emojiStickerNumber, gifNumber, stickerNumber);

        binding.container.timelineView.setSelectedItem(0, false);
    }

    public final boolean onPreviewTouch(View v, MotionEvent event) {
        return binding.container.videoView.onTouchEvent(event);
    }

    /**
     * Clears the manager's own B-roll list in place. Then the video track and timeline are
     * refreshed with that same, now empty, list. Nothing happens when the list is null or already
     * empty.
     */
    public final void clearGarrevoItems() {
        List<GarrevoItemInfo> garrevoInfos = CaptionEditStore.getInstance().getGarrevoItems();
        if (garrevoInfos != null && !garrevoInfos.isEmpty()) {
            garrevoInfos.clear();

            binding.container.videoView.reloadGarrevoTrack();
            binding.container.timelineView.setGarrevoItems(garrevoInfos);
        }
    }

    public final void updateFullScreenUi() {
        if (isFullScreen) {
            binding.titleBar.showFullScreen();
        } else {
            binding.titleBar.showNormal();
        }
    }

    public final void onEditPanelDismiss() {
        hideEditPanel();
    }

    public final void allowScreenSleep() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The background panel is built once. Each callback edits the shared background config,
     * reapplies it to the preview, and then in most cases records undo history and saves.
     */
    public final void showBackgroundPanel() {
        if (backgroundPanel == null) {
            backgroundPanel = new VideoBackgroundLayout(this);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            binding.container.panelContainer.addView(backgroundPanel, params);
            backgroundPanel.setOnBackgroundHandlerListener(new VideoBackgroundLayout.BackgroundHandlerListener() {
                @Override
                public void onClose() {
                    EditActivity.onBackgroundPanelClosed(EditActivity.this);
                }

                @Override
                public void onBlurRadiusChanged(int blurRadius) {
                    // Blur is type 0. Image, colour and name are cleared on an existing config so
                    // only the blur applies. A new config is created and attached when none
                    // exists.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(0);
                        config.setBlurRadius(blurRadius);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setColorString(null);
                        config.setName(null);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBackgroundType(0);
                        config.setBlurRadius(blurRadius);
                        CaptionEditStore.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditStack.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionEditStore.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }

                @Override
                public void onNoneSelected() {
                    // "None" is type -1 with every field reset. With no config there is nothing to
                    // reset, but the preview is still reapplied, recorded and saved.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(-1);
                        config.setBlurRadius(0);
                        config.setColorString(null);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setName(null);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditStack.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionEditStore.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }

                @Override
                public void onImageTransformed(String coverPath, String blurCoverPath, String name, int blurRadius, int type, boolean needSave) {
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(type);
                        config.setImagePath(coverPath);
                        config.setBlurImagePath(blurCoverPath);
                        config.setColorString(null);
                        config.setName(name);
                        config.setBlurRadius(0);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBlurRadius(blurRadius);
                        config.setBackgroundType(type);
                        config.setImagePath(coverPath);
                        config.setBlurImagePath(blurCoverPath);
                        config.setName(name);
                        if (CaptionEditStore.getInstance().getEditInfo() != null)
                            CaptionEditStore.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    if (binding != null) {
                        binding.container.videoView.applyBackgroundConfig();
                    }
                    if (needSave) {
                        // 登记操作
                        EditStack.record(
                                OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                                CaptionEditStore.getInstance().getEditInfo()
                        );
                        EditActivity.saveEditInfo(EditActivity.this, null);
                    }
                }

                @Override
                public void onImageSelected(String importImages, boolean save) {
                    // Only the import JSON is stored here. There is no preview refresh and no
                    // save, history is recorded only when save is true, and nothing happens
                    // without an existing config.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setImportImagesJson(importImages);
                        if (save) {
                            EditStack.record(
                                    OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                                    CaptionEditStore.getInstance().getEditInfo()
                            );
                        }
                    }
                }

                @Override
                public void onColorSelected(String color) {
                    // Colour is type 1. Image, blur and name fields are cleared on an existing
                    // config.
                    ClipEditInfo.ClipEditBackgroundConfig config = CaptionEditStore.getInstance().getBackgroundConfig();
                    if (config != null) {
                        config.setBackgroundType(1);
                        config.setColorString(color);
                        config.setBlurRadius(0);
                        config.setImagePath(null);
                        config.setBlurImagePath(null);
                        config.setName(null);
                    } else {
                        config = new ClipEditInfo.ClipEditBackgroundConfig();
                        config.setBackgroundType(1);
                        config.setColorString(color);
                        CaptionEditStore.getInstance().getEditInfo().setBackgroundConfig(config);
                    }
                    binding.container.videoView.applyBackgroundConfig();
                    EditStack.record(
                            OperationName.OPERATION_CHANGE_VIDEO_BACKGROUND,
                            CaptionEditStore.getInstance().getEditInfo()
                    );
                    EditActivity.saveEditInfo(EditActivity.this, null);
                }
            });
        }
        backgroundPanel.refreshPanels();
        backgroundPanel.setVisibility(View.VISIBLE);
        showBottomPanel();
    }

    // Returns the real name of the first used font whose id is above 100000.
    public final String getTemplateName() {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        // Returns an empty string when there is no caption info or no font passes the id filter.
        if (info == null) return "";
        List<FontItem> fontItemList = UtilExtensionFunctionsKt.collectFontItems(CaptionEditStore.getInstance().getEditInfo());
        for (FontItem fontItem : fontItemList) {
            if (fontItem.getId() <= 100000L) {
                continue;
            }
            return fontItem.getRealName();
        }
        return "";
    }
    public static final int TOP_OFFSET = DensityUtils.dp2px(42);
    public ReferenceTextDialog referenceTextDialog;
    public HintDialog hintDialog;
    public PanelStateHelper panelStateHelper = new PanelStateHelper();
    public boolean isHistoryOrder;
    public long addClipTime;
    @Autowired(name = "type")
    public int type;
    public int pageIndex;
    public ParamSettingView paramSettingView;
    public WordHighlightView wordHighlightView;
    public WordEffectStripView wordEffectView;
    public BackgroundMusicSelectView backgroundMusicSelectView;
    public final String TAG = EditActivity.class.getSimpleName();
    public float videoScale = 0.0F;
    public int selectState = 0;
    public boolean dataChanged = false;
    public boolean guideShown = false;
    public boolean exportCanceled = false;
    public boolean hasExportRight = false;
    public long pendingClipId = -1L;
    public String refText = "";
    public long startTime = 0L;
    public long endTime = 0L;
    public boolean isFromBackground = false;
    public int sourceType = -1;
    public int panelHeight;

    /**
     * Picks the action from recoFromType. 1 needs a nonzero caption template; 2 and 3 always
     * recognize; 4 asks for a script. 0 recognizes only when there is no caption order yet (order id > 0)
     * and generation isn't running. Any other value, including the default -1, does nothing.
     */
    public final void runAutoOperation() {
        LogUtils.d(TAG, "AutoOperation: from=" + recoFromType);
        int from = recoFromType;
        if (from == 1) {
            if (captionTemplateId != 0L) {
                startCaptionRecognize();
            }
        } else if (from == 2) {
            startCaptionRecognize();
        } else if (from == 3) {
            startCaptionRecognize();
        } else if (from == 4) {
            showAlignScriptDialog();
        } else if (from == 0) {
            boolean hasCaptions = false;
            boolean isGenerating = binding != null
                    && binding.content.generatingView.getVisibility() == View.VISIBLE;
            CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
            if (info != null) {
                hasCaptions = info.getOrderId() > 0L;
            }
            LogUtils.d(TAG, "AutoOperation: hasCaptions=" + hasCaptions + ", isGenerating=" + isGenerating);
            if (!hasCaptions && !isGenerating) {
                startCaptionRecognize();
            }
        }
    }

    public final void showWordEffectPanel() {
        if (wordEffectView == null) {
            wordEffectView = new WordEffectStripView(this);
            wordEffectView.setOnWordEffectHandlerListener(new WordEffectStripView.OnWordEffectHandlerListener() {
                @Override
                public void onTimeChanged(long time) {
                    // scale the caption time by the playback speed when it is not 1x
                    long seekTime = Math.abs(EditActivity.getSpeed(EditActivity.this) - 1.0F) > 0.0001F
                            ? (long) (time * EditActivity.getSpeed(EditActivity.this)) : time;
                    binding.content.blueEditView.updateProgress(seekTime);
                }

                @Override
                public void onComplete() {
                    EditActivity.hideWordEffectPanel(EditActivity.this);
                    EditActivity.refreshAfterWordEffect(EditActivity.this);
                    CaptionHandler.removeEmptyPhrases(CaptionEditStore.getInstance().getCaptionItems());
                    EditStack.addCaptionOperation(OperationName.OPERATION_EDIT_WORD,
                            CaptionEditStore.getInstance().getCaptionItems());
                    binding.content.blueEditView.refreshWordEffects();
                }
            });
        }
        // The view is kept and reused across calls, so it is added only while the container is
        // empty.
        if (binding.content.wordEffectContainer.getChildCount() == 0) {
            binding.content.wordEffectContainer.addView(wordEffectView);
        }
        List<WordEffectItem> wordEffectList = binding.content.blueEditView.getWordEffectList();
        List<CaptionItemModel> list = CaptionEditStore.getInstance().getCaptionItems();
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        // The panel is shown only when caption info exists. Without it the listener is still set
        // but nothing becomes visible.
        if (info != null) {
            wordEffectView.setData(list, wordEffectList, info.getLanguageId(),
                    binding.content.editVideoView.getCurPlayPos() / 1000L);
            ObjectAnimator.ofFloat(binding.content.wordEffectContainer, "translationY",
                    binding.content.wordEffectContainer.getY(), 0.0F).setDuration(150L).start();
            binding.content.wordEffectContainer.setVisibility(View.VISIBLE);
            panelStateHelper.onPanelShown();
        }
    }

    /**
     * Matches when the extension text appears anywhere in the path, not only at the end. Only
     * all-lower or all-upper spellings count, so ".Jpg" is not an image.
     */
    public final boolean isImagePath(String path) {
        return path.contains(".jpg") || path.contains(".JPG") || path.contains(".jpeg") || path.contains(".JPEG")
                || path.contains(".png") || path.contains(".PNG") || path.contains(".bmp") || path.contains(".BMP")
                || path.contains(".webp") || path.contains(".WEBP") || path.contains(".heif") || path.contains(".HEIF")
                || path.contains(".gif") || path.contains(".GIF");
    }

    /**
     * Writes the project's edit info to its local clip-edit JSON; the listener hears the result.
     */
    public final void saveEditInfo(ResultCallback<Boolean> listener) {
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        if (info != null) {
            viewModel.clipEditor.saveClipEditInfo(info, listener);
            // The lines are kept in the order's caption file, split and mapped, as the AI video editor keeps its own; not
            // while a recognition runs (captionMode 1), when that file is the order's coming result.
            CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
            if (captionInfo != null && captionInfo.getOrderId() != 0 && captionMode != 1 && !CaptionEditStore.getInstance().isCaptionEmpty()) {
                CaptionUserModel lines = new CaptionUserModel();
                lines.setOrderId((int) captionInfo.getOrderId());
                lines.setVersion(3);
                lines.setResults(CaptionEditStore.getInstance().getCaptions());
                lines.setHasSplitFinished(true);
                lines.setHasMappingPhrases(true);
                FileContentCache.getInstance().writeIfChanged(CacheFilePaths.getOrderJsonPath(captionInfo.getOrderId()), new Gson().toJson(lines));
            }
        }
    }

    public final void refreshAndSave(ResultCallback<Boolean> listener) {
        // Playback stops before the tracks refresh and the edit info is saved.
        stopPlay();
        binding.content.blueEditView.initData();
        saveEditInfo(listener);
    }

    public final void showWordHighlightPanel(CaptionItemModel.WordItem wordItem, int curSelectIndex) {
        int highlightHeight = DensityUtils.dp2px(64);
        if (wordHighlightView == null) {
            wordHighlightView = new WordHighlightView(this);
            wordHighlightView.setOnWordHighlightHandleListener(new WordHighlightView.OnWordHighlightHandleListener() {
                @Override
                public void onHighlightChanged() {
                    binding.content.blueEditView.refreshWordEffects();
                    EventPoster.getInstance().post(76);
                    binding.content.editVideoView.refreshCaptionEffects();
                    EditStack.addInfoItemsOperation(OperationName.OPERATION_HIGHLIGHT_WORD,
                            CaptionEditStore.getInstance().getClipEditInfo(),
                            CaptionEditStore.getInstance().getCaptionItems());
                }

                @Override
                public void onClose() {
                    EditActivity.hideWordHighlightPanel(EditActivity.this);
                }
            });
        }
        wordHighlightView.bind(wordItem, curSelectIndex);
        // The height is the same 64dp passed to adjustVideoForPanel.
        binding.content.highlightContainer.addView(wordHighlightView, ViewGroup.LayoutParams.MATCH_PARENT, highlightHeight);
        binding.content.highlightContainer.setVisibility(View.VISIBLE);
        adjustVideoForPanel(highlightHeight, true);
    }

    /**
     * Moves (and scales down if needed) the video so it fits above a bottom panel of the given height.
     *
     * @return the scale applied to the video
     */
    public final float fitVideoAboveBottom(int bottomHeight) {
        // For type 2 the tab bar is hidden and its measured height still counts toward
        // totalHeight, which only sets how far the identify panel moves when the video is scaled.
        if (type == 2) {
            binding.tabBar.setVisibility(View.GONE);
            View videoView = binding.content.editVideoView;
            int totalHeight = videoView.getMeasuredHeight() + binding.titleBar.getMeasuredHeight()
                    + binding.tabBar.getMeasuredHeight();
            View liveWindow = binding.content.editVideoView.getLiveWindow();
            int liveWidth = liveWindow.getMeasuredWidth();
            int liveHeight = liveWindow.getMeasuredHeight();
            int videoWidth = videoView.getMeasuredWidth();
            int availableHeight = binding.content.getRoot().getMeasuredHeight() - bottomHeight;
            float liveHeightF = liveHeight;
            float availableHeightF = availableHeight;
            // Compares aspect ratios: if the live window is at least as wide for its height as the
            // video view is for the space left above the panel, the frame fits at full size and is
            // only moved. Measured sizes must be nonzero, or these ratios become infinite or NaN.
            if (liveWidth * 1.0F / liveHeightF >= videoWidth * 1.0F / availableHeightF) {
                int videoHeight = videoView.getMeasuredHeight();
                int topOffset = binding.titleBar.getVisibility() == View.VISIBLE
                        ? TOP_OFFSET : -DensityUtils.dp2px(24);
                // Type 2 centers within the free space, then lifts by the title offset (42dp with
                // a visible title bar, -24dp without) and a further 70dp.
                int targetOffset = (availableHeight - videoHeight) / 2 - topOffset - DensityUtils.dp2px(70);
                float translationY = videoView.getTranslationY();
                float target = targetOffset;
                ObjectAnimator.ofFloat(videoView, "translationY", translationY, target).setDuration(150L).start();
                ObjectAnimator.ofFloat(binding.content.identifyPanel, "translationY", 0.0F, target)
                        .setDuration(150L).start();
                return 1.0F;
            }
            // Shrinks the live window to the free height. Example: available 1000px, live height
            // 1250px gives scale 0.8 and shrink 0.2.
            float scale = availableHeightF * 1.0F / liveHeightF;
            int[] location = new int[2];
            liveWindow.getLocationInWindow(location);
            int liveTop = location[1];
            float shrink = 1.0F - scale;
            // Scaling keeps the center fixed, so the top edge moves down by half the lost height.
            // With the numbers above that is 1250 * 0.2 / 2 = 125px, plus the window's top, minus
            // the status bar. Moving up by that much puts the scaled frame just below the status
            // bar.
            float offset = liveHeightF * shrink / 2.0F + liveTop - DensityUtils.getStatusBarHeight(this);
            ObjectAnimator.ofFloat(videoView, "translationY", videoView.getTranslationY(), -offset).setDuration(150L)
                    .start();
            ObjectAnimator.ofFloat(videoView, "scaleX", videoView.getScaleX(), scale).setDuration(150L).start();
            ObjectAnimator.ofFloat(videoView, "scaleY", videoView.getScaleY(), scale).setDuration(150L).start();
            // The identify panel always animates from 0, not from its current translation.
            ObjectAnimator.ofFloat(binding.content.identifyPanel, "translationY", 0.0F,
                    -TOP_OFFSET - totalHeight * shrink / 2.0F).setDuration(150L).start();
            return scale;
        }
        View header = binding.content.headerLayout;
        int topOffset = TOP_OFFSET;
        // The header is moved up by TOP_OFFSET at once without animation; only the video and
        // identify panel animate, over 150ms.
        header.setTranslationY(-topOffset);
        View videoView = binding.content.editVideoView;
        int videoHeight = videoView.getMeasuredHeight();
        View liveWindow = binding.content.editVideoView.getLiveWindow();
        int liveWidth = liveWindow.getMeasuredWidth();
        int liveHeight = liveWindow.getMeasuredHeight();
        int videoWidth = videoView.getMeasuredWidth();
        int availableHeight = binding.content.getRoot().getMeasuredHeight() - bottomHeight;
        float liveHeightF = liveHeight;
        float availableHeightF = availableHeight;
        if (liveWidth * 1.0F / liveHeightF >= videoWidth * 1.0F / availableHeightF) {
            // Centers the unscaled video in the free height, then lifts it by the header offset.
            int targetOffset = (availableHeight - videoHeight) / 2 - topOffset;
            float translationY = videoView.getTranslationY();
            float target = targetOffset;
            ObjectAnimator.ofFloat(videoView, "translationY", translationY, target).setDuration(150L).start();
            ObjectAnimator.ofFloat(binding.content.identifyPanel, "translationY", 0.0F, target)
                    .setDuration(150L).start();
            return 1.0F;
        }
        float scale = availableHeightF * 1.0F / liveHeightF;
        int[] location = new int[2];
        liveWindow.getLocationInWindow(location);
        int liveTop = location[1];
        float shrink = 1.0F - scale;
        float offset = liveHeightF * shrink / 2.0F + liveTop - DensityUtils.getStatusBarHeight(this);
        ObjectAnimator.ofFloat(videoView, "translationY", videoView.getTranslationY(), -offset).setDuration(150L)
                .start();
        ObjectAnimator.ofFloat(videoView, "scaleX", videoView.getScaleX(), scale).setDuration(150L).start();
        ObjectAnimator.ofFloat(videoView, "scaleY", videoView.getScaleY(), scale).setDuration(150L).start();
        ObjectAnimator.ofFloat(binding.content.identifyPanel, "translationY", 0.0F,
                -topOffset - videoHeight * shrink / 2.0F).setDuration(150L).start();
        return scale;
    }

    public final void exportVideo(int width, int height, int frameRate) {
        LogUtils.d(TAG, "\u5bfc\u51fa\u5206\u8fa8\u7387:width=" + width + "  height=" + height);
        hideAllPanels();
        showExportView();
        binding.content.editVideoView.setCancelCompiling(false);
        // A second call while an export is running and not canceled only logs. Panels are still
        // hidden and the loading view is shown again.
        if (isExporting && !exportCanceled) {
            LogUtils.d(TAG, "onExport---isExporting and not canceled");
        } else {
            exportCanceled = false;
            binding.content.blueEditView.setSelectedItem(0, false);
            // Compile starts 500ms later, and isExporting becomes true only then, not when this
            // method returns.
            binding.content.editVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.content.editVideoView.startCompile(width, height, frameRate);
                    EditActivity.setExporting(EditActivity.this, true);
                }
            }, 500L);
        }
    }

    public final void onTimelineScroll(CustomHorizontalScrollView view, int scrollX, int oldScrollX, int scrollState) {
        // Scroll state 1 pauses playback before the new position reaches the video and timeline.
        if (scrollState == 1) {
            binding.content.editVideoView.stopVideo();
        }
        EditVideoView videoView = binding.content.editVideoView;
        float position = scrollX;
        videoView.onScroll(position, scrollState);
        binding.content.blueEditView.onScroll(position, scrollState);
        updatePlayTime(scrollX);
    }

    public final void updateParamSetting(boolean isSet, String data, int selectIndex) {
        ParamSettingView settingView = this.paramSettingView;
        if (settingView != null) {
            if (isSet) {
                // data must hold at least two space-separated values. Only the first two are used.
                String[] values = data.split(" ");
                this.paramSettingView.setValue(values[0], values[1], selectIndex);
            } else {
                settingView.clearValue();
            }
        }
    }

    public final void onOssFileVerified(OssFileVerityResponse data, String path, String md5) {
        // Nothing happens if the response is null or the identify fragment was never created.
        if (data != null) {
            CaptionIdentifyFragment fragment = this.captionIdentifyFragment;
            if (fragment != null) {
                fragment.createOrder(String.valueOf(data.getOssFileId()), path, md5, isTranslateMode());
            }
        }
    }

    public final void checkShowUserGuideDragSubtitles() {
        // Shown at most once and never for history orders. It waits for the caption text view to
        // be laid out before anchoring the guide to it.
        if (guideShown) {
            return;
        }
        if (isHistoryOrder) {
            LogUtils.d(TAG, "checkShowUserGuideDragSubtitles: history order, pass");
            return;
        }
        CaptionView view = (CaptionView) binding.content.editVideoView.findViewById(R.id.caption_view);
        if (view == null) {
            return;
        }
        CaptionElementView mainCaptionTextView = view.getMainCaptionTextView();
        if (mainCaptionTextView != null) {
            mainCaptionTextView.post(() -> showDragSubtitleGuide(mainCaptionTextView));
        } else {
            LogUtils.e(TAG, "UserGuide---failed to find captionMainTextView");
        }
    }

    public final void onClipIndexSelected(int index) {
        selectClip(index);
    }

    public final void initClipEditInfo(ClipEditInfo clipEditInfo) {
        // Fills in missing parts before refreshAndSave persists them: three empty audio tracks,
        // five word-card tracks numbered 0 to 4, and a caption map with one entry under key 1.
        if (clipEditInfo.getAudio() == null) {
            ClipItemWrapInfo info = new ClipItemWrapInfo();
            List<ClipInfo> list = new ArrayList<>();
            list.add(new ClipInfo(new ArrayList<>()));
            list.add(new ClipInfo(new ArrayList<>()));
            list.add(new ClipInfo(new ArrayList<>()));
            info.setTracks(list);
            clipEditInfo.setAudio(info);
        }
        if (clipEditInfo.getWordCard() == null) {
            WordCardWrapInfo info = new WordCardWrapInfo();
            List<WordCardTrackInfo> list = new ArrayList<>();
            list.add(new WordCardTrackInfo(0, new ArrayList<>()));
            list.add(new WordCardTrackInfo(1, new ArrayList<>()));
            list.add(new WordCardTrackInfo(2, new ArrayList<>()));
            list.add(new WordCardTrackInfo(3, new ArrayList<>()));
            list.add(new WordCardTrackInfo(4, new ArrayList<>()));
            info.setTracks(list);
            clipEditInfo.setWordCard(info);
        }
        if (clipEditInfo.getCaptions() == null) {
            clipEditInfo.setCaptions(new HashMap<>());
            clipEditInfo.getCaptions().put(1, new CaptionInfo());
        }
        // Stored imported-background JSON replaces any JSON already on the background config; an
        // empty or missing value leaves it unchanged.
        String importImagesJson = PreferenceStore.getInstance().getString("key_user_import_background_json");
        if (!TextUtils.isEmpty(importImagesJson)) {
            if (clipEditInfo.getBackgroundConfig() == null) {
                ClipEditInfo.ClipEditBackgroundConfig config = new ClipEditInfo.ClipEditBackgroundConfig();
                config.setImportImagesJson(importImagesJson);
                clipEditInfo.setBackgroundConfig(config);
            } else {
                clipEditInfo.getBackgroundConfig().setImportImagesJson(importImagesJson);
            }
        }
        refreshAndSave(null);
        // The video view reloads the edit info before the timeline tracks are rebuilt from it.
        binding.content.editVideoView.rebuildVideoTrack();
        binding.content.blueEditView.initData();
        LogUtils.d("addIndex", "" + addIndex);
        int index = addIndex;
        if (index >= 0) {
            int scrollX = binding.content.blueEditView.getViewScrollX();
            LogUtils.d("addIndex", "" + scrollX);
            // keep the timeline where it was after the tracks are rebuilt
            binding.content.blueEditView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BlueEditView blueEditView = binding.content.blueEditView;
                    EditActivity activity = EditActivity.this;
                    // scrollToClip runs first; the scrollTo after it restores the saved offset, so
                    // that offset wins.
                    blueEditView.scrollToClip(activity.addIndex, EditActivity.getAddClipTime(activity));
                    binding.content.blueEditView.getHorizontalScrollView().scrollTo(scrollX, 0);
                }
            }, 200L);
        } else {
            // Reached with a negative index.
            binding.content.blueEditView.scrollToClip(index, addClipTime);
        }
        binding.content.blueEditView.setClipOrderId(clipOrderId);
        stopPlay();
        binding.content.editVideoView.setStation(1);
    }

    public final void showCaptionIdentifyFragment() {
        Map map = new HashMap<>();
        map.put("clip_order_id", String.valueOf(clipOrderId));
        // Reco type 1 without reference text, 4 with it.
        map.put("reco_type", TextUtils.isEmpty(refText) ? String.valueOf(1) : String.valueOf(4));
        try {
            map.put("audio_length", String.valueOf(binding.content.editVideoView.getDuration()));
            map.put("is_horizontal", String.valueOf(binding.content.editVideoView.isLandscape()));
        } catch (Exception ex) {
            map.put("audio_length", String.valueOf(0));
            map.put("is_horizontal", String.valueOf(true));
        }
        map.put("ref_text", refText);
        int[] videoSize = viewModel.getVideoSize();
        map.put("video_width", "" + videoSize[0]);
        map.put("video_height", "" + videoSize[1]);
        map.put("caption_template_id", "" + captionTemplateId);
        // Must be read before recoFromType is reset to -1 further down, or from_translate would
        // always be false.
        map.put("from_translate", String.valueOf(recoFromType == 3));
        map.put("resource_source", viewModel.getResourceSources());
        map.put("tiktok_link", viewModel.getFirstResourceLink());
        map.put("video_num", "" + viewModel.countVideoClips(true));
        map.put("video_clip_num", "" + viewModel.countVideoClips(false));
        map.put("if_has_ixtero_ending", CaptionEditStore.getInstance().hasIxteroEnding() ? "1" : "0");
        map.put("if_has_legal_voice", viewModel.hasAudioTrack() ? "1" : "0");
        captionIdentifyFragment = (CaptionIdentifyFragment) RouteHelper.buildFragment(
                "/module_edit/CaptionIdentifyActivity", map);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (!supportFragmentManager.isStateSaved()) {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    .replace(R.id.identify_container, captionIdentifyFragment).commitAllowingStateLoss();
        }
        if (binding != null) {
            binding.content.editVideoView.postDelayed(() -> onIdentifyPanelShown(), 200L);
            binding.content.identifyPanel.setVisibility(View.VISIBLE);
            binding.content.editPanel.setVisibility(View.GONE);
        }
        if (referenceTextDialog != null && referenceTextDialog.isShowing()) {
            referenceTextDialog.dismiss();
            // The reference text is cleared only when its dialog was still open.
            refText = "";
        }
        // Resetting stops runAutoOperation from starting the same automatic action again.
        recoFromType = -1;
        if (binding != null) {
            fitVideoAboveBottom(binding.content.bottomPanel.getHeight());
        }
    }

    public final void setHeadImage(String headPath, boolean isFromRefresh) {
        binding.content.editVideoView.setElementImagePath(headPath);
        ClipEditInfo.EffectConfig config = CaptionEditStore.getInstance().getEffectConfig(selectedCaptionItem);
        if (config != null) {
            config.setCustomImage(headPath);
            // Refresh calls update the image and config but neither save nor add an undo step.
            if (!isFromRefresh) {
                saveEditInfo(null);
                EditStack.addClipOperation(OperationName.OPERATION_ADD_IMAGE,
                        CaptionEditStore.getInstance().getClipEditInfo());
            }
        }
    }

    public final void onDeductTimeConfirmed(OssFileVerityResponse data, String path, String md5) {
        // A null response sends file id 0.
        long fileId = data != null ? data.getOssFileId() : 0L;
        // Example: getDuration() 90,000,000 gives 90,000 after the first division. With unlock
        // start 30,000 that is 60,000, and 60 after the second division. getDuration() / 1000 must
        // share the unit of getUnlockStartTime().
        int unlockDuration = (int) ((binding.content.editVideoView.getDuration() / 1000L
                - binding.content.blueEditView.getUnlockStartTime()) / 1000L);
        Map<String, Object> params = viewModel.getHistoryRecoParams(
                CaptionEditStore.getInstance().getClipEditInfo().getClipOrderId(), unlockDuration);
        Analytics.getInstance().track("clickConfirmFromDeductTimePop", params);
        viewModel.checkBeforeExport(md5, fileId, path, (int) binding.content.editVideoView.getDuration() / 1000,
                viewModel.getFirstResourceLink());
    }
    public static final int ANIM_DURATION = 150;
    /**
     * The value is in pixels: 42 dp converted at class load with the device density.
     */
    public static final int ITEM_SIZE_DP = DensityUtils.dpToPx(42);

    public long lastExtractTime = 0;
    public long extractEndMillis = 0L;
    public boolean hasPendingRecord = false;
    public CaptionEditPanel captionController;
    public int extractMethodState;
    public boolean wasPlayingBeforeExtract = false;

    /**
     * Extracts audio from the whole edit for recognition, with direct=true passed on to the
     * extractors and to the insert step.
     */
    public final void startAudioExtract() {
        showLoadingDialog(getString(R.string.extract_audio_loading));

        int extractType = EditHelper.getExtractType(false);

        List<ClipItemInfo> clipItemInfoList = CaptionEditStore.getInstance().getClipList();
        if (clipItemInfoList.isEmpty()) {
            return;
        }

        // Only the first clip's file and trim range are used for the direct file extraction below.
        ClipItemInfo clipItemInfo = clipItemInfoList.get(0);

        // 提取音频
        lastExtractTime = System.currentTimeMillis();
        // 埋点：提取音频
        Map<String, Object> stringObjectMap = new HashMap<>();
        // The same duration is reported three ways; for a duration of 12,345,678, videoDuration
        // and bpMsDuration are 12,345 and bpDuration is 12.
        stringObjectMap.put("videoDuration", binding.editLayout.videoEditView.getDuration() / 1000);
        stringObjectMap.put("bpDuration", binding.editLayout.videoEditView.getDuration() / 1000 / 1000);
        stringObjectMap.put("bpMsDuration", binding.editLayout.videoEditView.getDuration() / 1000);

        // Method 1 reads the audio straight from the first clip's file between its clip start and
        // end. It is taken only when the extract type is 1 and that clip is of type 0. Anything
        // else extracts through the edit view with state 0.
        if (extractType == 1 && clipItemInfo.getType() == 0) {
            stringObjectMap.put("extractMethod", 1);
            extractOriginalAudio(clipItemInfo.getFilePath(), clipItemInfo.getClipStartTime(), clipItemInfo.getClipEndTime(), true, 1);
        } else {
            stringObjectMap.put("extractMethod", 0);
            binding.editLayout.videoEditView.startExport(0, true);
        }
        Analytics.getInstance().track("dev_start_extract_audio", stringObjectMap);
    }

    /**
     * Only Instagram, TikTok and Youtube open a preview; any other value, including null, does
     * nothing.
     */
    public final void openFullScreenPreview(SocialMediaPreviewView.SocialMedia lastSelected) {
        if (lastSelected == SocialMediaPreviewView.SocialMedia.Instagram) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.Instagram, "full_screen_preview");
        } else if (lastSelected == SocialMediaPreviewView.SocialMedia.TikTok) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.TikTok, "full_screen_preview");
        } else if (lastSelected == SocialMediaPreviewView.SocialMedia.Youtube) {
            showSocialMediaPreview(true, SocialMediaPreviewView.SocialMedia.Youtube, "full_screen_preview");
        }
    }

    /**
     * Each animation starts from the view's current translation, so a move that interrupts a
     * running one continues from where the view is instead of jumping.
     */
    public final void setTranslationY(int y) {
        ObjectAnimator.ofFloat(binding.editLayout.operateView, "translationY", new float[]{binding.editLayout.operateView.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(binding.editLayout.floatingBar, "translationY", new float[]{binding.editLayout.floatingBar.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(binding.editLayout.floatingMenu, "translationY", new float[]{binding.editLayout.floatingMenu.getTranslationY(), (float) y}).setDuration(150).start();
        ObjectAnimator.ofFloat(binding.editLayout.floatingButton, "translationY", new float[]{binding.editLayout.floatingButton.getTranslationY(), (float) y}).setDuration(150).start();
    }

    public final void insertGiphyMedia(Media media, GPHContentType contentType) {
        showLoadingDialog(getString(R.string.giphy_loading));

        // The loading dialog is dismissed on both failure and completion; onStart and onDownloaded
        // leave it showing.
        GiphyManager.getInstance().downloadGif(media, this, new GiphyManager.GiphyDownloadCallback() {
            @Override
            public void onError(String errMsg) {
                EditActivity.dismissLoading(EditActivity.this);
                ToastUtils.getInstance().show(R.string.giphy_download_failed);
            }

            @Override
            public void onConverted(String path) {
            }

            @Override
            public void onDownloaded(String path) {
            }

            @Override
            public void onComplete(String path, Media media) {
                EditActivity.dismissLoading(EditActivity.this);
                ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).editLayout.timelineView.setCaptionGif(media, contentType);
                ((EditStepBinding) EditActivity.getBinding(EditActivity.this)).editLayout.videoEditView.updateCaptionPosition(true, false);
            }
        });
    }

    public final void onOrderCreated(AppOrderInfo result) {
        dismissLoadingDialog();
        // An order id of -1 marks a failed order; nothing else is set up then.
        if (result.getOrderId() != -1) {
            LogUtils.debug(logTag, "创建订单成功");
            // Without a current draft there is nothing to attach the caption clip to. The loading
            // dialog is already dismissed at this point.
            if (CaptionEditStore.getInstance().getCurrentDraft() == null) {
                return;
            }

            long captionClipId = 0;
            int captionMode;
            // Template type 1 uses clip id 0; any other type passes the template id.
            if (captionTemplateType == 1) {
                captionClipId = 0;
            } else {
                captionClipId = captionTemplateId;
            }
            // Type 0 uses the active edit mode, otherwise the template id itself is passed as the
            // mode.
            if (captionTemplateType == 0) {
                captionMode = activeEditMode;
            } else {
                captionMode = (int) captionTemplateId;
            }

            boolean isSuccess;
            // The last flag is true only for a type-0 template with a positive id.
            isSuccess = viewModel.applyBasicTemplate(this, result.getOrderId(), String.valueOf(result.getOrderId()), CountryManager.getInstance().getDefaultLangId(), -1, captionClipId, captionMode, captionTemplateId > 0 && captionTemplateType == 0);

            if (isSuccess) {
                binding.editLayout.videoEditView.setStation(1);
            } else {
                binding.editLayout.videoEditView.clearCaptionView();
            }
            refreshAndSave(null);

            // Recognition type 3 skips loading recognition results, but tracks are still synced.
            if (result.getRecoType() != 3) {
                binding.editLayout.timelineView.setState(1);
            }

            binding.editLayout.timelineView.refreshTracks(false);
        } else {
            LogUtils.debug(logTag, "创建订单失败");
        }
    }

    /**
     * 解析通过分享或者导入的素材
     */
    public final void parseSystemShareVideos() {
        // Order state is cleared before parsing, so a failure below leaves no stale order behind.
        clearOrderState();
        // toList emits once, after every path has parsed. One bad file sends the whole batch to
        // the error handler instead of a partial list.
        compositeDisposable.add(Observable.fromIterable(sharedVideoPaths)
                .map(new Function<String, VideoItem>() {
                    @Override
                    public VideoItem apply(String s) throws Exception {
                        VideoItem item = new VideoItem();
                        item.setRealPath(s);
                        item.setFileUri(s);
                        // Images get a default length of 3000 and use the file itself as
                        // thumbnail.
                        if (EditActivity.isImageFile(EditActivity.this, s)) {
                            // image
                            Bitmap bitmap = BitmapFactory.decodeFile(s);
                            item.setWidth(bitmap.getWidth());
                            item.setHeight(bitmap.getHeight());
                            item.setDuration(3000L);
                            item.setThumbnailCachePath(s);

                            // Lowercasing with Locale.ENGLISH keeps the extension check
                            // independent of the device language.
                            if (s.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                                // Media types set here: 3 animated GIF, 1 still image, 0 video.
                                item.setType(3);

                                // 获取 GIF 时长
                                long duration = GifUtils.getGifDuration(new File(s), EditActivity.this.getBaseContext());
                                item.setDuration(duration);
                                item.setGifLoadDuration(true);

                            } else {
                                item.setType(1);
                            }
                        } else {
                            // video
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                            mediaMetadataRetriever.setDataSource(s);
                            // A missing metadata value makes the parse throw, which routes to the
                            // error handler.
                            long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                            item.setDuration(duration);
                            item.setType(0);
                            item.setWidth(width);
                            item.setHeight(height);

                            String audioPath = TimelineUtils.getCachePath(s);
                            File audio = new File(audioPath);
                            // The thumbnail is null when no file exists at the derived path.
                            item.setThumbnailCachePath(audio.exists() ? audio.getPath() : null);

                            } finally {
                            try {
                                // release is declared to throw IOException; a failure is only
                                // logged.
                                mediaMetadataRetriever.release();
                            } catch (IOException e) {
                                LogUtils.error(EditActivity.getLogTag(EditActivity.this), "release exception" + e);
                            }
                            }
                        }
                        LogUtils.debug(EditActivity.getLogTag(EditActivity.this), "SystemShare parse one: " + item);
                        return item;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .toList()
                .subscribe(new Consumer<List<VideoItem>>() {
                    @Override
                    public void accept(List<VideoItem> v) throws Exception {
                        onAcceptSubtitles(v);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable tt) throws Exception {
                        LogUtils.error(EditActivity.getLogTag(EditActivity.this), "createOrder fail: " + tt);
                        EditActivity.onOrderFailed(EditActivity.this);
                    }
                }));
    }

    public final void onExitEditor() {
        // Teardown runs only while the binding exists. Event 20 carries the edit id and the
        // duration divided by 1000 as text.
        if (binding != null) {
            binding.editLayout.videoEditView.stopPlayback();
            binding.editLayout.videoEditView.stopVideo();

            BaseEvent event = new BaseEvent(20);
            event.setLongData(editId);
            event.setStringData(String.valueOf((binding.editLayout.videoEditView.getDuration() / 1000)));
            EventPoster.getInstance().post(event);
        }
    }

    public final void extractAudioWithPayLimit() {
        long duration;
        // A failing duration read counts as 0, so analytics still get sent.
        try {
            duration = binding.editLayout.videoEditView.getDuration();
        } catch (Exception e) {
            duration = 0;
        }

        int extractType = EditHelper.getExtractType(false);

        List<ClipItemInfo> clipItemInfoList = CaptionEditStore.getInstance().getClipList();
        if (clipItemInfoList.isEmpty()) {
            return;
        }

        ClipItemInfo clipItemInfo = clipItemInfoList.get(0);
        showLoadingDialog(getString(R.string.extract_audio_loading));

        // 提取音频
        lastExtractTime = System.currentTimeMillis();
        // 埋点：提取音频
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("videoDuration", (duration / 1000));
        stringObjectMap.put("bpDuration", (duration / 1000) / 1000);
        stringObjectMap.put("bpMsDuration", (duration / 1000));

        // Direct file extraction needs both extract state 0 and type 1; otherwise the edit view
        // extracts with the current state.
        if ((extractMethodState == 0 && extractType == 1)) {
            stringObjectMap.put("extractMethod", 1);

            long min = clipItemInfo.getClipStartTime();
            long max = clipItemInfo.getClipEndTime();
            long canPayCaptionDuration = ProUserManager.getInstance().getUserInfo().getCanPayCaptionDuration() * 1000;

            // The range is capped to the payable length only while the panel is showing. With
            // start 0, end 90,000 and a payable value of 60, the cap is 60,000 and end becomes
            // 60,000.
            if (isPanelShowing()) {
                if ((min + canPayCaptionDuration) < max) {
                    max = min + canPayCaptionDuration;
                }
            }
            extractOriginalAudio(clipItemInfo.getFilePath(), min, max, false, 1);
        } else {
            stringObjectMap.put("extractMethod", 0);
            binding.editLayout.videoEditView.startExport(extractMethodState, false);
        }
        Analytics.getInstance().track("dev_start_extract_audio", stringObjectMap);
    }

    public final void setCurrentMode(Integer mode) {
        this.currentMode = mode;
    }

    public final void resetPlaybackAndRefresh() {
        binding.editLayout.videoEditView.stopVideo();
        refreshAndSave(null);
    }

    /**
     * The activity is held weakly so a running conversion does not keep a closed screen alive;
     * each callback returns early once it is gone or finishing.
     */
    public static class ExtractAudioCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {

        public final WeakReference<EditActivity> activityRef;
        public long startTime;
        public long endTime;
        public boolean direct;
        public int method;
        public boolean isM4a;

        public ExtractAudioCallback(EditActivity activity, long startTime, long endTime, boolean direct, int method, boolean isM4a) {
            this.activityRef = new WeakReference<>(activity);
            this.startTime = startTime;
            this.endTime = endTime;
            this.direct = direct;
            this.method = method;
            this.isM4a = isM4a;
        }

        @Override
        public void onProgress(long taskId, float progress) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }

            LogUtils.debug(editActivity.getLogTag(editActivity), "提取进度:" + progress);
        }

        @Override
        public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {

        }

        @Override
        public void onFinish(long taskId, String originPath, String targetPath, int result) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }

            LogUtils.debug(editActivity.getLogTag(editActivity), "原地址 : " + originPath + " 目标地址 : " + targetPath);
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取成功111:" + result);
            LogUtils.debug(editActivity.getLogTag(editActivity), "开始导出提取成功111:" + System.currentTimeMillis());
            // 埋点：提取音频完成
            Map<String, Object> eventParams = new HashMap<>();
            long duration;
            try {
                duration = ((EditStepBinding) editActivity.getBinding(editActivity)).editLayout.videoEditView.getDuration();
            } catch (Exception e) {
                duration = 0;
            }

            // 3000 is taken off the reported video duration when an ending clip is present.
            eventParams.put("videoDuration", (duration / 1000) - (CaptionEditStore.getInstance().hasEndingClip() ? 3000 : 0));
            eventParams.put("audioDuration", (this.endTime - this.startTime) / 1000);
            eventParams.put("bpDuration", ((duration / 1000) / 1000));
            eventParams.put("bpMsDuration", (duration / 1000));
            eventParams.put("startTime", this.startTime / 1000);
            eventParams.put("endTime", this.endTime / 1000);

            File audioFile = new File(targetPath);
            if (audioFile.exists()) {
                // Size is reported in KiB, and only when the output file exists.
                eventParams.put("audioSize", audioFile.length() / 1024);
            }

            eventParams.put("extractMethod", this.method);
            // A non-zero result is a failure. Method 1 falls back to extraction through the edit
            // view with the same direct flag and reports a failed extract. Other methods report it
            // as complete with zmState 1.
            if (result != NvsMediaFileConvertor.CONVERTOR_ERROR_NO_ERROR) {
                eventParams.put("zmState", 1);
                eventParams.put("zmCode", result);
                // zmDuration is the current time minus the stored snapshot value.
                eventParams.put("zmDuration", System.currentTimeMillis() - editActivity.getLastExtractTime(editActivity));
                eventParams.putAll(editActivity.getViewModel(editActivity).getVideoMetadata());

                // 音频转码失败
                if (this.method == 1) {
                    ((EditStepBinding) editActivity.getBinding(editActivity)).editLayout.videoEditView.startExport(editActivity.getExtractMethodState(editActivity), this.direct);
                    Analytics.getInstance().track("dev_failed_extract_audio", eventParams);
                } else {
                    Analytics.getInstance().track("dev_complete_extract_audio", eventParams);
                }
            } else {
                // Loading is dismissed only on success here; on the method-1 failure path the
                // fallback extraction is still running.
                editActivity.dismissLoading(editActivity);
                editActivity.onExtractDone(editActivity);

                editActivity.showExtractMessage(editActivity, editActivity.getString(R.string.extract_audio_success));
                String insertPath;
                // 转换成功后再进行插入
                if (isM4a) {
                    eventParams.put("zmState", 0);
                    insertPath = targetPath;

                    editActivity.insertExtractedAudio(editActivity, insertPath, this.direct);
                } else {
                    insertPath = MediaPathUtils.newAudioWavTempPath();

                    // Other output is converted to a new WAV file at 16000 Hz, 1 channel, 16 bits
                    // before inserting. zmState 2 marks a failed conversion, and nothing is
                    // inserted then.
                    boolean status = PcmWavConverter.convertPcmToWav(targetPath, insertPath, 16000, 1, 16);
                    if (status) {
                        eventParams.put("zmState", 0);
                    } else {
                        eventParams.put("zmState", 2);
                    }
                    if (status) {
                        editActivity.insertExtractedAudio(editActivity, insertPath, this.direct);
                    }
                }

                eventParams.put("zmDuration", System.currentTimeMillis() - editActivity.getLastExtractTime(editActivity));
                Analytics.getInstance().track("dev_complete_extract_audio", eventParams);
            }
        }
    }


    /**
     * Holds the source path so the caption track can pair it with the extracted file.
     */
    public static class ExtractCallback implements NvsMediaFileConvertor.MeidaFileConvertorCallback {

        public final WeakReference<EditActivity> activityRef;
        public String path;

        public ExtractCallback(EditActivity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        public void onProgress(long taskIndex, float progress) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取进度:" + progress);
        }

        @Override
        public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {

        }

        @Override
        public void onFinish(long taskIndex, String inputFile, String outputFile, int errorCode) {
            EditActivity editActivity = activityRef.get();
            if (editActivity == null || editActivity.isFinishing()) {
                return;
            }
            LogUtils.debug(editActivity.getLogTag(editActivity), "提取成功:" + errorCode);
            LogUtils.debug(editActivity.getLogTag(editActivity), "开始导出提取成功:" + System.currentTimeMillis());
            // Unlike ExtractAudioCallback, loading is dismissed for every error code.
            editActivity.dismissLoading(editActivity);

            if (errorCode == NvsMediaFileConvertor.CONVERTOR_ERROR_NO_ERROR) {
                LogUtils.debug(editActivity.getLogTag(editActivity), "path = " + path + "\nsrcFile = " + inputFile + "\n dstFile = " + outputFile);

                // The result is dropped if the binding is gone by the time conversion finishes.
                if (editActivity.getBinding(editActivity) != null) {
                    ((EditStepBinding) editActivity.getBinding(editActivity)).editLayout.timelineView.loadWaveform(path, outputFile);
                }
            } else {
                ToastUtils.getInstance().showText("");
            }
        }
    }

    /**
     * Orders B-roll items by getBtms, ascending. The activity reference plays no part in the
     * comparison.
     */
    public static class GarrevoTimeComparator implements Comparator<GarrevoItemInfo> {
      public final EditActivity activity;

      public GarrevoTimeComparator(final EditActivity activity) {
        this.activity = activity;
      }

      @Override
      public int compare(GarrevoItemInfo p1, GarrevoItemInfo p2) {
        // Long.compare gives the order without narrowing a long difference to int.
        return Long.compare(p1.getBtms(), p2.getBtms());
      }
    }

    /**
     * Listener tied to one activity and one effect item. On success it refreshes that effect's config
     * and the panel's selected effect.
     */
    public static class EffectDownloadCallback implements DownloadListener {
      public final EditActivity activity;

      public final EffectResponse.EffectItem effectItem;

      public EffectDownloadCallback(final EditActivity activity, final EffectResponse.EffectItem effectItem) {
        this.activity = activity;
        this.effectItem = effectItem;
      }

      @Override
      public void onFailure(String msg) {
        DownloadListener.super.onFailure(msg);
        // The activity is notified after the default failure handling.
        EditActivity.dismissLoading(activity);
      }

      @Override
      public void onSuccess(String localPath) {
        // Any exception here is caught, so a throw in an earlier step also skips onEffectDownloaded.
        try {
          DownloadListener.super.onSuccess(localPath);
          // The config is pushed only when EffectManager already knows this id. The panel update runs
          // either way.
          if (EffectManager.getInstance().findEffect(effectItem.getId()) != null) {
            CaptionEffectUtils.updateEffectConfig(activity, EffectManager.getInstance().getEffectConfig(effectItem.getId()));
          }
          ((EditStepBinding) EditActivity.getBinding(activity)).container.effectPanel.setEffectId(EditActivity.getSelectedEffectId(activity));
          EditActivity.onEffectDownloaded(activity);
        } catch (Exception e) {
        }
      }
    }
}

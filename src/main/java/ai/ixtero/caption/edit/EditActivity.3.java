package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.ClipOptionDialog;
import ai.ixtero.caption.comm.dialog.ExportResolutionDialog;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EditManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.RewardAdManager;
import ai.ixtero.caption.comm.manager.UserManager2;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.StorageCaptionInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.FileUtils2;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.BackgroundPanel;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.CaptionListView;
import ai.ixtero.caption.edit.widget.CaptionToolbar;
import ai.ixtero.caption.edit.widget.ExportView;
import app.analytics.AnalyticsTracker;
import analytics.SurveyState;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import annotation.NeverNull;
import aspect.AspectRatioPanel;
import base.BaseActivity;
import garrevo.GarrevoView;
import captiontool.CaptionToolView;
import app.binding3.EditStepBinding;
import db.AppDatabase;
import db.OrderInfo;
import listener.ExportListener;
import listener.PreviewListener;
import panel.BottomPanelView;
import prefs.PrefsManager;
import task.EffectDownloadTask;
import viewbinding.BaseViewBinding;
import app.audiotrack.AudioVoiceView;
import voice.OnAudioVoiceChangeListener;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@BpActivityMgr.ActivityId(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseActivity<EditStepBinding, EditViewModel>
        implements CaptionIdentifyFragment.IdentifyListener, ExportListener.Listener, PreviewListener.Callback {

    public static final int DRAG_THRESHOLD_PX = DensityUtils.dp(242);

    public ExportResolutionDialog exportResolutionDialog;
    public FrameLayout overlayContainer;
    public BottomPanelView bottomPanelView;
    public int contentWidth;
    public boolean socialPreviewShown;
    public FileUtils2 layoutWatcher;
    public PollOrderDetailService pollOrderService;
    public long durationChange;
    public boolean hasExported;

    // 创建项目的编辑视频信息ID
    @Autowired(name = "edit_id")
    public long editId;

    public EmojiEditView emojiEditView;
    public AspectRatioPanel aspectRatioPanel;

    @Autowired(name = "caption_template_id")
    public long captionTemplateId;

    @Autowired(name = "caption_template_type")
    public int captionTemplateType;

    public int panelOffset;
    public ArrayList<String> captionPaths;
    public CaptionToolView captionToolView;
    public Handler handler;
    public AudioVoiceView audioVoiceView;
    public long clipOrderId;
    public CaptionToolbar captionToolbar;
    public GarrevoView garrevoView;
    public BackgroundPanel backgroundPanel;
    public Dialog dialog;
    public BackgroundMusicSelectView backgroundMusicView;
    public SoundFxSelectView soundFxSelectView;
    public ClipOptionDialog clipOptionDialog;
    public CaptionListView captionListView;
    public ExportView exportView;
    public final String logTag = EditActivity.class.getSimpleName();
    public int addIndex = -1;
    public float playbackSpeed = 0.0F;
    public int currentTab = 0;
    public List<EffectResponse.EffectItem> effectItems = new ArrayList<>();
    public List<EffectResponse.EffectItem> downloadedEffects = new ArrayList<>();

    // 是否看过广告
    public boolean isAdWatched = false;
    public boolean voicePanelShown = false;
    public boolean isFullScreenPreview = false;
    public boolean hasBatchSelection = false;
    public long lastCaptionId = -1L;
    public int voiceIndex = -1;
    public int selectedCaptionIndex = -1;
    public int voiceType = 0;
    public int voiceLevel = 0;
    public int orderState = 0;
    public long firstMissingEffectId = 0L;
    public boolean hasResidueTimeOrder = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int currentMode = -1;
    public int activeEditMode = 0;

    // Decides whether the survey may be shown: only for an order with a caption result that was not exported yet
    private void checkSurveyShow() {
        int state = orderState;
        // Only an unset state with a known order falls back to the local database. A stored
        // caption path is treated as state 2.
        if (state == 0 && clipOrderId != 0L) {
            List<OrderInfo> list = AppDatabase.getInstance().orderDao().queryByOrderId(clipOrderId);
            if (list != null && !list.isEmpty() && !TextUtils.isEmpty(list.get(0).captionPath)) {
                LogUtils.d("Survey", "query order info captionPath not empty");
                state = 2;
            }
        }
        boolean exported = hasExported;
        // The survey is allowed only when nothing was exported and the state, stored or derived
        // above, is 2.
        SurveyState.shouldShow = !exported && state == 2;
        LogUtils.d("Survey",
                String.format(Locale.ENGLISH, "checkShow: hasExported=%b, state=%d, result=%b", exported,
                        state, SurveyState.shouldShow));
    }

    public static void accessRefreshCaptionPanel(EditActivity activity) {
        activity.refreshCaptionPanel();
    }

    public static void accessApplyGarrevoAndCaption(EditActivity activity, GarrevoAndCaptionModel model) {
        activity.applyGarrevoAndCaption(model);
    }

    public static BaseViewBinding getBinding(EditActivity activity) {
        return activity.binding;
    }

    public static ExportView getExportView(EditActivity activity) {
        return activity.exportView;
    }

    public static BaseViewBinding bindingOf(EditActivity activity) {
        return activity.binding;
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
        if (viewModel.hasSelectedEffect(effectItems, currentMode)) {
            applyEffect(viewModel.findEffectById(CaptionManager.getInstance().getClipEditInfo().getEffectId(),
                    effectItems));
        } else {
            resetEffect();
        }
    }

    private void onPreviewExitClick(View view) {
        setPreviewMode(false);
    }

    public static BaseViewBinding obtainBinding(EditActivity activity) {
        return activity.binding;
    }

    public static BaseViewBinding fetchBinding(EditActivity activity) {
        return activity.binding;
    }

    public static BottomPanelView getBottomPanelView(EditActivity activity) {
        return activity.bottomPanelView;
    }

    public static CaptionToolbar getCaptionToolbar(EditActivity activity) {
        return activity.captionToolbar;
    }

    /**
     * The prompt flag is stored before any branch runs, so it is set even when no ad can be shown.
     * There are three outcomes: ads unavailable shows a toast, an ad not yet loaded is requested
     * behind a loading view, and a loaded ad is shown at once.
     */
    private void handleExportAd() {
        PrefsManager.getInstance().putBoolean("key_is_export_ads_dialog", true);
        if (!RewardAdManager.getInstance().isAdAvailable()) {
            // With no ad message there is nothing to hand over, so only a toast is shown.
            // Otherwise the message is copied to the clipboard first.
            if (TextUtils.isEmpty(RewardAdManager.getInstance().adMessage)) {
                ToastUtils.getInstance().show("请先确认是否安装google play,如有问题请与开发人员联系");
            } else {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Label", RewardAdManager.getInstance().adMessage));
                ToastUtils.getInstance().show("无法观看广告，请直接将剪切板数据粘贴给开发人员配置");
            }
        } else if (!RewardAdManager.getInstance().isReady()) {
            showLoading();
            RewardAdManager.getInstance().requestRewardAd("" + UserManager2.getInstance().getUserId(),
                    new RewardAdManager.AdCallback() {
                        @Override
                        public void onAdLoaded() {
                            EditActivity.hideLoadingAfterAd(EditActivity.this);
                            EditActivity.onRewardAdReady(EditActivity.this);
                        }

                        @Override
                        public void onAdFailed(int errorCode) {
                            EditActivity.hideLoadingOnAdError(EditActivity.this);
                            // Toasts are skipped once the activity is finishing or destroyed. The
                            // failure event below is still logged in every case.
                            if (!EditActivity.this.isFinishing() && !EditActivity.this.isDestroyed()) {
                                // Only error code 2 has its own text. Code 0 and every other code
                                // share the load-failed message.
                                if (errorCode == 0) {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(commres.R.string.adLoadFailed));
                                } else if (errorCode == 2) {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(commres.R.string.adNotReady));
                                } else {
                                    ToastUtils.getInstance().show(EditActivity.this.getString(commres.R.string.adLoadFailed));
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("zmCode", errorCode);
                            AnalyticsTracker.getInstance().logEventWithParams("failWatchExportAd", map);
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

    public static BaseViewBinding readBinding(EditActivity activity) {
        return activity.binding;
    }

    public static BaseViewBinding bindingFrom(EditActivity activity) {
        return activity.binding;
    }

    public static BaseViewBinding accessBinding(EditActivity activity) {
        return activity.binding;
    }

    public static boolean setAdWatched(EditActivity activity, boolean watched) {
        activity.isAdWatched = watched;
        return watched;
    }

    private void showRewardedAd() {
        AnalyticsTracker.getInstance().logEvent("startWatchExportAd");
        RewardAdManager.getInstance().show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NeverNull RewardItem rewardItem) {
                // The reward flag is set before the export continues, and the export dialog is
                // closed first so it does not stay over the running export.
                EditActivity.setRewardEarned(EditActivity.this, true);
                if (EditActivity.getExportDialog(EditActivity.this) != null
                        && EditActivity.getExportDialog(EditActivity.this).isShowing()) {
                    EditActivity.getExportDialog(EditActivity.this).dismiss();
                }
                EditActivity.continueExport(EditActivity.this);
                Map<String, Object> map = new HashMap<>();
                map.put("userid", UserManager2.getInstance().getUserId());
                map.put("uuid", RewardAdManager.getInstance().getAdUuid());
                map.put("time", EditActivity.getCurrentTime());
                AnalyticsTracker.getInstance().logEventWithParams("userEarnedRewardClient", map);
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
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_tiktok_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_tiktok, null);
                map.put("maskName", "TikTok");
                break;
            case Instagram:
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_instagram_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_instagram, null);
                map.put("maskName", "Ins");
                break;
            case Youtube:
                view = isRtl ? LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_youtube_rtl, null)
                        : LayoutInflater.from(getBaseContext()).inflate(editres.layout.preview_youtube, null);
                map.put("maskName", "YouTube");
                break;
            default:
                break;
        }
        // The map stays empty when the item matched none of the three masks, so no event is sent
        // then. The ratio is rounded to two decimals: 1080x1920 gives 0.5625, formatted as "0.56"
        // and sent as 0.56. The format locale writes a dot, which Float.parseFloat reads.
        if (!map.isEmpty() && CaptionManager.getInstance().getClipEditInfo() != null) {
            map.put("aspectRatio",
                    Float.parseFloat(String.valueOf(new Formatter().format(Locale.CHINA, "%.2f",
                            (float) CaptionManager.getInstance().getClipEditInfo().getWidth()
                                    / CaptionManager.getInstance().getClipEditInfo().getHeight()))));
            map.put("page_from", from);
            AnalyticsTracker.getInstance().logEventWithParams("clickSocialMediaPreview", map);
        }
        // When no mask was inflated, no overlay is added. The bottom bar below is still hidden and
        // the panel state still updated.
        if (view != null) {
            View closeView = view.findViewById(editres.id.btn_close);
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
            // -1 is MATCH_PARENT for both width and height.
            layout.addView(view, new ViewGroup.LayoutParams(-1, -1));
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
        layoutWatcher.start();
        binding.content.textEditView.setVisibility(View.VISIBLE);
        binding.content.textEditView.setIsCaption(event.isBooleanData());
        binding.content.textEditView.reset();
        binding.content.textEditView.setText(event.getStringData());
        binding.content.textEditView.setCanSendHeightEvent(true);
    }

    public final void startCaptionIdentify(String stringData) {
        ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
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
            if (viewModel.identifyCaption(this, 0L, stringData, CountryManager.getInstance().getCountryCode(), -1,
                    templateId, templateMode, captionTemplateId > 0L && captionTemplateType == 0)) {
                binding.content.previewView.setStation(1);
            } else {
                binding.content.previewView.onIdentifyFailed();
            }
            // Saved whether identification started or failed.
            saveEditInfo(null);
        }
    }

    public final long getFontId(int transId) {
        StorageCaptionInfo info = EditManager.getStorageCaption(transId);
        if (info != null) {
            try {
                // Reads the font of the second caption. Any exception, such as a short list or a
                // missing template, yields 0, the same as a missing storage entry.
                return ((CaptionInfo) info.getCaptions().get(1)).getTemplateItem().getForeground().getFontId();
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
            aspectRatioPanel = new AspectRatioPanel(this);
            int height = DensityUtils.dp(202);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, height);
            params.l = 0;
            binding.content.panelContainer.addView(aspectRatioPanel, params);
            aspectRatioPanel.setActionListener(new AspectRatioPanel.ActionListener() {
                @Override
                public void onRatioSelected(@NeverNull AspectRatioPanel.RatioModel ratioModel) {
                    // The preview changes before the info check, so it follows the selection even
                    // when no edit info exists. Only with info is the ratio stored and recorded
                    // for undo.
                    VideoRatio ratio = ratioModel.getRatio();
                    LogUtils.d(EditActivity.getLogTag(EditActivity.this), "onClickRatio: " + ratio);
                    ((EditStepBinding) EditActivity.viewBindingOf(EditActivity.this)).content.previewView
                            .changeVideoRatio(ratio);
                    ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
                    if (info == null) {
                        return;
                    }
                    info.setVideoRatio(ratio);
                    EditHistory.record(OperationName.OPERATION_CHANGE_ASPECT_RATIO, info);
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
                    AnalyticsTracker.getInstance().logEventWithParams("selectRatio", map);
                }

                @Override
                public void onClose() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.saveAfterRatioChange(EditActivity.this, null);
                }
            });
            aspectRatioPanel.setOnClickListener(view -> onRatioPanelClick(view));
        }
        aspectRatioPanel.setVisibility(View.VISIBLE);
        aspectRatioPanel.setCurrentRatio(binding.content.previewView.getCurrentRatio());
        // Matches the 202 dp height the panel was added with.
        setBottomPanelHeight(DensityUtils.dp(202));
        AnalyticsTracker.getInstance().logEvent("showAspectRatioPanel");
    }

    public final void unlockAllClips() {
        // Expects edit info to be loaded. Every clip is enabled before the info is persisted.
        CaptionManager.getInstance().getClipEditInfo().setFreeLimit(false);
        for (ClipItemInfo info : CaptionManager.getInstance().getClipItems()) {
            info.setEnable(true);
        }
        persistEditInfo(null);
    }

    public final void fetchOrderDetail() {
        viewModel.queryOrderDetail(clipOrderId);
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
            binding.content.panelContainer.addView(audioVoiceView, new ViewGroup.LayoutParams(-1, -1));
            audioVoiceView.setOnAudioVoiceChangeListener(new OnAudioVoiceChangeListener() {
                // Read once, when the listener is created, and then kept current by
                // onProgressChanged.
                public int currentProgress = EditActivity.getVoiceProgress(EditActivity.this);

                @Override
                public void onProgressChanged(int progress) {
                    currentProgress = progress;
                }

                @Override
                public void onPreview() {
                    ((EditStepBinding) EditActivity.peekBinding(EditActivity.this)).content.previewView.previewVoice();
                }

                @Override
                public void onClose() {
                    EditActivity.closePanel(EditActivity.this);
                    EditActivity.saveAfterVoiceChange(EditActivity.this, null);
                }

                @Override
                public void onApply(int progress, int level, int index) {
                    ((EditStepBinding) EditActivity.currentBinding(EditActivity.this)).content.previewView
                            .applyVoice(progress, level, index, EditActivity.getVoiceMode(EditActivity.this));
                }
            });
        }
        audioVoiceView.setVisibility(View.VISIBLE);
        audioVoiceView.setData(stringData);
        binding.content.previewView.selectVoice(voiceIndex, voiceLevel, voiceType);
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
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            binding.rootLayout.addView(overlayContainer, params);
        }
        return overlayContainer;
    }

    public final void downloadEffect(EffectResponse.EffectItem item) {
        new EffectDownloadTask(item, new EffectDownloadListener(this, item)).execute(new String[0]);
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
            long duration = EditViewModel.getTotalDuration(info);
            if (CaptionManager.getInstance().getClipEditInfo() != null) {
                // Computed before setClipEditInfo replaces the old info. For example, a new total
                // of 12000 against an old total of 10000 gives 2000. With no previous info, the
                // change is the full duration.
                durationChange = duration - EditViewModel.getTotalDuration(CaptionManager.getInstance().getClipEditInfo());
                LogUtils.d(logTag, "editInfoChanged---durationChange=" + durationChange);
            } else {
                durationChange = duration;
            }
            CaptionManager.getInstance().setClipEditInfo(info);
            info.setLastEditTime(System.currentTimeMillis());
            viewModel.initEditState();
            // Set on the stored info after initEditState, so the order id is not overwritten by
            // that call.
            CaptionManager.getInstance().getClipEditInfo().setClipOrderId(clipOrderId);
            hasResidueTimeOrder = info.isResidueTimeOrder();
            List<Long> list = CaptionManager.getInstance().getEffectIds();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Long effectId = list.get(i);
                    EffectWholeConfig config = EffectManager.getInstance().getEffectConfig(effectId);
                    // Effects without a local config are loaded again
                    if ((config != null ? config.getEffectConfigItem() : null) == null) {
                        // firstMissingEffectId is set only when the first id in the list lacks a
                        // config. Missing ids further down are reloaded but not recorded.
                        // showLoading runs once for each missing effect.
                        if (i == 0) {
                            firstMissingEffectId = effectId;
                        }
                        viewModel.loadEffectConfig(effectId);
                        showLoading();
                    }
                }
            }
            // Resources are prepared before the info is bound and the panels are built.
            EditViewModel.prepareResources(getBaseContext());
            bindEditInfo(info);
            initPanels();
            binding.topBar.refresh();
            persistEditInfo(null);
        }
    }
}

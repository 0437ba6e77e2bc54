package ai.ixtero.caption.edit;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ConfirmDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.dialog.PurchaseDialog;
import ai.ixtero.caption.comm.dialog.ReferenceTextDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.VipManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.WordCardWrapInfo;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.PanelStateHelper;
import ai.ixtero.caption.comm.utils.TaskUtils;
import ai.ixtero.caption.comm.widget.BackgroundMusicSelectView;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.function.background.BackgroundPanel;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import ai.ixtero.caption.edit.widget.BlueEditView;
import ai.ixtero.caption.edit.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.TrackMenuView;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentManager;

import analytics.Tracker;
import audio.AudioEditPanel;
import audio.AudioVolumePanel;
import app.api.ResultCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import databinding.ActivityEditBinding;
import engine.TimelineController;
import event.EventManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import listener.EditCallbacks;
import listener.EventDispatcher;
import mvvm.BaseVmActivity;
import panel.StylePanelView;
import router.RouterHelper;
import setting.ParamSettingView;
import storage.KvStore;
import wordstyle.WordEffectView;
import wordstyle.WordHighlightView;
import wordstyle.WordStyleView;

@BpActivityMgr.ActivityTag(id = "/module_edit/EditActivity")
@Route(path = "/module_edit/EditActivity")
public class EditActivity extends BaseVmActivity<ActivityEditBinding, EditViewModel>
        implements CaptionIdentifyFragment.OnIdentifyListener, EventDispatcher.Receiver, EditCallbacks.Listener {
    public static final int TOP_OFFSET = DensityUtils.dp2px(42);
    public PurchaseDialog purchaseDialog;
    public StylePanelView stylePanelView;
    public ReferenceTextDialog referenceTextDialog;
    public HintDialog hintDialog;
    public PanelStateHelper panelStateHelper;
    public EffectTipDialog effectTipDialog;
    public CaptionItemModel selectedCaptionItem;
    public PollOrderDetailService pollOrderDetailService;
    public boolean isHistoryOrder;
    public ConfirmDialog confirmDialog;
    public long addClipTime;
    public int lastSelectIndex;
    @Autowired(name = "edit_id")
    public long editId;
    public EmojiEditView emojiEditView;
    @Autowired(name = "type")
    public int type;
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    public TaskUtils.Callback taskCallback;
    public TimelineController timelineController;
    public int pageIndex;
    public AudioEditPanel audioEditPanel;
    public AudioVolumePanel audioVolumePanel;
    public WordStyleView wordStyleView;
    public ParamSettingView paramSettingView;
    public long clipOrderId;
    public WordHighlightView wordHighlightView;
    public MaterialDialog materialDialog;
    public SocialMediaPreviewView socialMediaPreviewView;
    public WordEffectView wordEffectView;
    public BackgroundPanel backgroundPanel;
    public BackgroundMusicSelectView backgroundMusicSelectView;
    public SoundFxSelectView soundFxSelectView;
    public TrackMenuView trackMenuView;
    public final String TAG = EditActivity.class.getSimpleName();
    @Autowired(name = "reco_from_type")
    public int recoFromType = -1;
    public int addIndex = -1;
    public float videoScale = 0.0F;
    public int selectState = 0;
    public boolean dataChanged = false;
    public boolean guideShown = false;
    public boolean isExporting = false;
    public boolean exportCanceled = false;
    public boolean hasExportRight = false;
    public long pendingClipId = -1L;
    public String refText = "";
    public long startTime = 0L;
    public long endTime = 0L;
    public boolean needRefresh = false;
    public boolean isFromBackground = false;
    public CaptionIdentifyFragment captionIdentifyFragment = null;
    public int sourceType = -1;
    public final int panelHeight;
    public boolean isPanelShowing;

    /**
     * Picks the action from recoFromType. 1 needs a nonzero caption template; 2 and 3 always
     * recognize; 4 translates. 0 recognizes only when there is no caption order yet (order id > 0)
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
            startTranslate();
        } else if (from == 0) {
            boolean hasCaptions = false;
            boolean isGenerating = binding != null
                    && binding.content.generatingView.getVisibility() == View.VISIBLE;
            CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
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
            wordEffectView = new WordEffectView(this);
            wordEffectView.setOnWordEffectHandlerListener(new WordEffectView.OnWordEffectHandlerListener() {
                @Override
                public void onSeek(long time) {
                    // scale the caption time by the playback speed when it is not 1x
                    long seekTime = Math.abs(EditActivity.getSpeed(EditActivity.this) - 1.0F) > 0.0001F
                            ? (long) (time * EditActivity.getSpeed(EditActivity.this)) : time;
                    binding.content.blueEditView.seekTo(seekTime);
                }

                @Override
                public void onComplete() {
                    EditActivity.hideWordEffectPanel(EditActivity.this);
                    EditActivity.refreshAfterWordEffect(EditActivity.this);
                    CaptionHandler.updateWordEffects(CaptionManager.getInstance().getCaptionItems());
                    EditHistory.addCaptionOperation(OperationName.OPERATION_EDIT_WORD,
                            CaptionManager.getInstance().getCaptionItems());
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
        List<CaptionItemModel> list = CaptionManager.getInstance().getCaptionItems();
        CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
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

    public final void refreshAndSave(ResultCallback<Boolean> listener) {
        // Playback stops before the tracks refresh and the edit info is saved.
        stopPlay();
        binding.content.blueEditView.refreshTracks();
        saveEditInfo(listener);
    }

    public final void showWordHighlightPanel(CaptionItemModel.WordItem wordItem, int curSelectIndex) {
        int highlightHeight = DensityUtils.dp2px(64);
        if (wordHighlightView == null) {
            wordHighlightView = new WordHighlightView(this);
            wordHighlightView.setOnWordHighlightHandleListener(new WordHighlightView.OnWordHighlightHandleListener() {
                @Override
                public void onHighlightChanged() {
                    binding.content.blueEditView.refreshHighlights();
                    EventManager.getInstance().post(76);
                    binding.content.editVideoView.refreshCaptionEffect();
                    EditHistory.addOperation(OperationName.OPERATION_HIGHLIGHT_WORD,
                            CaptionManager.getInstance().getClipEditInfo(),
                            CaptionManager.getInstance().getCaptionItems());
                }

                @Override
                public void onClose() {
                    EditActivity.hideWordHighlightPanel(EditActivity.this);
                }
            });
        }
        wordHighlightView.bind(wordItem, curSelectIndex);
        // Width -1 is ViewGroup.LayoutParams.MATCH_PARENT; the height is the same 64dp passed to
        // adjustVideoForPanel.
        binding.content.highlightContainer.addView(wordHighlightView, -1, highlightHeight);
        binding.content.highlightContainer.setVisibility(View.VISIBLE);
        adjustVideoForPanel(highlightHeight, true);
    }

    public final void checkExport() {
        // Export goes ahead for VIP users, for sourceType 5, or when hasExportRight is set.
        // Everyone else gets the VIP dialog.
        if (!VipManager.getInstance().isVip() && sourceType != 5 && !hasExportRight) {
            showVipDialog();
        } else {
            showExportOptions();
        }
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
        showExportLoading(getString(commonres.R.string.exporting));
        binding.content.editVideoView.setCancelCompiling(false);
        // A second call while an export is running and not canceled only logs. Panels are still
        // hidden and the loading view is shown again.
        if (isExporting && !exportCanceled) {
            LogUtils.d(TAG, "onExport---isExporting and not canceled");
        } else {
            exportCanceled = false;
            binding.content.blueEditView.onExportStart();
            // Compile starts 500ms later, and isExporting becomes true only then, not when this
            // method returns.
            binding.content.editVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.content.editVideoView.compile(width, height, frameRate);
                    EditActivity.setExporting(EditActivity.this, true);
                }
            }, 500L);
        }
    }

    public final void onTimelineScroll(CustomHorizontalScrollView view, int scrollX, int oldScrollX, int scrollState) {
        // Scroll state 1 pauses playback before the new position reaches the video and timeline.
        if (scrollState == 1) {
            binding.content.editVideoView.pauseForScroll();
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
                fragment.startIdentify(String.valueOf(data.getFileId()), path, md5, isTranslateMode());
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
        CaptionView view = (CaptionView) binding.content.editVideoView.findViewById(editres.R.id.caption_view);
        if (view == null) {
            return;
        }
        CaptionElementView mainCaptionTextView = view.getMainCaptionTextView();
        if (mainCaptionTextView != null) {
            mainCaptionTextView.post(() -> showDragSubtitlesGuide(mainCaptionTextView));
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
        String importImagesJson = KvStore.getInstance().getString("key_user_import_background_json");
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
        binding.content.editVideoView.reloadEditInfo();
        binding.content.blueEditView.rebuildTracks();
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
            map.put("is_horizontal", String.valueOf(binding.content.editVideoView.isHorizontal()));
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
        map.put("resource_source", viewModel.getResourceSource());
        map.put("tiktok_link", viewModel.getTiktokLink());
        map.put("video_num", "" + viewModel.getVideoCount(true));
        map.put("video_clip_num", "" + viewModel.getVideoCount(false));
        map.put("if_has_ixtero_ending", CaptionManager.getInstance().hasIxteroEnding() ? "1" : "0");
        map.put("if_has_legal_voice", viewModel.hasLegalVoice() ? "1" : "0");
        captionIdentifyFragment = (CaptionIdentifyFragment) RouterHelper.getFragment(
                "/module_edit/CaptionIdentifyActivity", map);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (!supportFragmentManager.d1()) {
            supportFragmentManager.u().M(commonres.R.anim.slide_in_bottom, commonres.R.anim.slide_out_bottom)
                    .C(editres.R.id.identify_container, captionIdentifyFragment).r();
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
        ClipEditInfo.EffectConfig config = CaptionManager.getInstance().getEffectConfig(selectedCaptionItem);
        if (config != null) {
            config.setCustomImage(headPath);
            // Refresh calls update the image and config but neither save nor add an undo step.
            if (!isFromRefresh) {
                saveEditInfo(null);
                EditHistory.addClipOperation(OperationName.OPERATION_ADD_IMAGE,
                        CaptionManager.getInstance().getClipEditInfo());
            }
        }
    }

    public final void onDeductTimeConfirmed(OssFileVerityResponse data, String path, String md5) {
        // A null response sends file id 0.
        long fileId = data != null ? data.getFileId() : 0L;
        // Example: getDuration() 90,000,000 gives 90,000 after the first division. With unlock
        // start 30,000 that is 60,000, and 60 after the second division. getDuration() / 1000 must
        // share the unit of getUnlockStartTime().
        int unlockDuration = (int) ((binding.content.editVideoView.getDuration() / 1000L
                - binding.content.blueEditView.getUnlockStartTime()) / 1000L);
        Map<String, Object> params = viewModel.buildDeductTimeParams(
                CaptionManager.getInstance().getClipEditInfo().getClipOrderId(), unlockDuration);
        Tracker.getInstance().track("clickConfirmFromDeductTimePop", params);
        viewModel.submitRecognize(md5, fileId, path, (int) binding.content.editVideoView.getDuration() / 1000,
                viewModel.getTiktokLink());
    }
}

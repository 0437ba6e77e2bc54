/*
 * Screen where the user picks an aspect ratio, a style and a voice for a video order, sees what it
 * will cost, and submits it for generation. initData attaches observers to the view model's
 * LiveData and then calls fetchMivoViaSettings. The styles and voices that arrive fill the lists
 * behind the two grid adapters and the two picker dialogs. Each change of style asks the view
 * model for a credit cost, and that reply drives updatePurchaseButtonState, which shows the
 * generate button, the watch-ad button or a subscribe prompt. Normal and pro style selections are
 * tracked separately and chosen between by styleTab. A successful submit updates the stored
 * history record, posts events, opens the edit screen and closes this one.
 */
package ai.ixtero.caption.ai.video.activity;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.mivovia.MivoViaStyleViewModel;
import app.caption.ui.StyleAdapter;
import app.caption.ui.VoiceAdapter;
import app.dialog.StyleSelectDialog;
import app.dialog.VideoPreviewDialog;
import app.dialog.VoicePickerDialog;
import app.events.EventPoster;
import cn.norvofen.caption.R;
import binding.VideoGenerateBinding;
import prefs.PreferenceStore;
import route.RouteHelper;
import base.BaseActivity;
import analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_ai_video/MivoViaSettingActivity")
public class MivoViaSettingActivity extends BaseActivity<VideoGenerateBinding, MivoViaStyleViewModel> {

    private static void ignoreClick(View view) {
        // Consumes clicks so they don't reach the views underneath
    }

    /**
     * Filled from the launch Intent by the injection requested in initView. It is the key used to
     * look up the history record after a submit, and it is passed on to the edit screen.
     */
    @Autowired(name = "edit_id")
    public long editId;
    /**
     * Shown in the credit details panel after formatting by TimeFormatUtils.formatShortDuration.
     */
    @Autowired(name = "video_length")
    public int videoLength;
    /**
     * Sent with the submit, and narrowed to int for cost queries and the generate report.
     */
    @Autowired(name = "order_id")
    public long orderId;

    /**
     * A single player, built in initData and reused for every voice preview. It is released in
     * onDestroy.
     */
    public ExoPlayer player;
    /**
     * Non-null once the end-of-playback listener has been added to the player. Later previews
     * check it so they don't register a second copy.
     */
    private Player.Listener previewListener;
    /**
     * Inflated lazily and added to proContainer once by refreshCreditsBanner. Later calls only
     * update its credits text.
     */
    public View creditsBannerView;

    /**
     * Set when a rewarded ad is earned or when the config skips ad validation. For a non-pro user
     * with no free uses left, it decides between the watch-ad button and the generate button.
     */
    public boolean adUnlocked = false;
    /**
     * Holds the panel state so a tap on detailLayout can toggle it.
     */
    public boolean creditDetailsShown = false;
    public RatioType ratioType = RatioType.RATIO_9_16;

    /**
     * Selections are stored as ids, with 0 until a list reply arrives. Normal and pro picks are
     * kept in separate fields, so switching tabs brings back each tab's earlier pick.
     */
    public int selectedVoiceId = 0;
    public int selectedStyleId = 0;
    public int selectedProStyleId = 0;
    /**
     * Credits needed for the current style, as last reported by the generate-status LiveData.
     * Until the first reply it stays 0, so no credit check can fail before then.
     */
    public int creditCost = 0;

    public StyleAdapter styleAdapter;
    // 1为普通模型，2为pro模型
    public int styleTab = 1;
    /**
     * Passed to styleAdapter's constructor and only ever cleared and refilled in place, never
     * reassigned. It holds a copy of normalStyles or proStyles, whichever tab styleTab names, in
     * the same order.
     */
    public List<MivoViaSettingResponse.Style> displayedStyles = new ArrayList<>();
    /**
     * Both lists are reassigned on each styles reply and reordered when a style is chosen from the
     * picker.
     */
    public List<MivoViaSettingResponse.Style> normalStyles = new ArrayList<>();
    public List<MivoViaSettingResponse.Style> proStyles = new ArrayList<>();

    public VoiceAdapter voiceAdapter;
    /**
     * Backs voiceAdapter and the voice picker. It is reordered in place so that the chosen voice
     * sits first.
     */
    public List<MivoViaSettingResponse.Voice> voices = new ArrayList<>();

    /**
     * Each dialog is created on first use and reused afterwards.
     */
    public StyleSelectDialog stylePicker;
    public VoicePickerDialog voicePicker;
    public VideoPreviewDialog modelInfoDialog;

    @Override
    public void initListener() {
        super.initListener();

        binding.backIcon.setOnClickListener(view -> finish());

        binding.ratio1Container.setOnClickListener(view -> updateRatioSelection(RatioType.RATIO_9_16));
        binding.ratio2Container.setOnClickListener(view -> updateRatioSelection(RatioType.RATIO_16_9));
        binding.ratio3Container.setOnClickListener(view -> updateRatioSelection(RatioType.RATIO_1_1));

        binding.styleMoreIcon.setOnClickListener(view -> showStylePicker());
        binding.styleMoreText.setOnClickListener(view -> showStylePicker());
        binding.voiceMoreIcon.setOnClickListener(view -> showVoicePicker());
        binding.voiceMoreText.setOnClickListener(view -> showVoicePicker());

        binding.generateVideoContainer.setOnClickListener(view -> {
            // The lookup runs only against displayedStyles, the active tab's styles, so it can
            // return null. A null result is passed on to the report as it is.
            MivoViaSettingResponse.Style selectedStyle = styleTab == 1 ? viewModel.findStyleById(displayedStyles, selectedStyleId) : viewModel.findStyleById(displayedStyles, selectedProStyleId);
            MivoViaSettingResponse.Voice selectedVoice = viewModel.findVoiceById(voices, selectedVoiceId);
            // Any ratio other than 1:1 and 16:9 is labelled "9:16".
            String ratioLabel = ratioType == RatioType.RATIO_1_1 ? "1:1" : ratioType == RatioType.RATIO_16_9 ? "16:9" : "9:16";
            // Subscribers report "pro". Others report "free_trial" while free uses remain, and
            // "watch_ad" otherwise, which includes the case where user info is still null.
            String proType = ProUserManager.getInstance().isProUser() ? "pro" : (ProUserManager.getInstance().getProUserInfo() != null && ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt() > 0 ? "free_trial" : "watch_ad");
            viewModel.reportGenerateVideo((int) orderId, creditCost, ratioLabel, selectedStyle, selectedVoice, proType, styleTab);

            // Normal style ids are stored negated, pro style ids as they are
            PreferenceStore.getInstance().putInt("key_ai_video_use_style_id", styleTab == 1 ? -selectedStyleId : selectedProStyleId);
            PreferenceStore.getInstance().putInt("key_ai_video_use_voice_id", selectedVoiceId);
            // Submits the unsigned id of the active tab. For example, normal style 7 is saved
            // above as -7 but is sent here as 7.
            viewModel.submitGenerateVideo(orderId, styleTab == 1 ? selectedStyleId : selectedProStyleId, selectedVoiceId, ratioType);
        });

        // The header toggles the panel, while the close icon can only hide it.
        binding.detailLayout.setOnClickListener(view -> setCreditDetailsVisible(!creditDetailsShown));
        binding.detailCloseIcon.setOnClickListener(view -> setCreditDetailsVisible(false));
        binding.detailPanel.setOnClickListener(MivoViaSettingActivity::ignoreClick);

        binding.getProContainer.setOnClickListener(view -> {
            if (ProUserManager.getInstance().isProUser()) {
                // pro用户点击直接去购买
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "pro_get_more_credits_for_ai_video");
            }else{
                // Non-pro users are sent to the subscribe page; the source depends on whether the
                // selected style is paid (paymentType 1).
                if (styleTab == 1) {
                    MivoViaSettingResponse.Style selectedStyle = viewModel.findStyleById(displayedStyles, selectedStyleId);
                    if (selectedStyle != null && selectedStyle.getPaymentType() == 1) {
                        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "use_pro_video_style");
                    } else {
                        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "get_pro_for_ai_video");
                    }
                } else if (styleTab == 2) {
                    MivoViaSettingResponse.Style selectedStyle = viewModel.findStyleById(displayedStyles, selectedProStyleId);
                    if (selectedStyle != null && selectedStyle.getPaymentType() == 1) {
                        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "use_pro_video_style");
                    } else {
                        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "get_pro_for_ai_video");
                    }
                } else {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "get_pro_for_ai_video");
                }
            }

        });

        // Logs the tap, then runs the unlock flow in handleGenerate. The actual unlock arrives
        // later through onRewardEarned or the config flag.
        binding.watchAdContainer.setOnClickListener(view -> {
            Analytics.getInstance().logEvent("click_unlock_ai_video_generation");
            handleGenerate();
        });

        // Switching tabs changes only styleTab. refreshStyleListView then swaps the list, restores
        // that tab's pick and asks for its cost.
        binding.advanceLayout.setOnClickListener(view -> {
            styleTab = 2;
            refreshStyleListView();
        });
        binding.basicLayout.setOnClickListener(view -> {
            styleTab = 1;
            refreshStyleListView();
        });
        binding.modelInfoIcon.setOnClickListener(view -> {
            Analytics.getInstance().logEvent("click_generate_model_tips");
            showModelInfoDialog();
        });

    }


    @Override
    public void initView() {
        super.initView();
        // Requests injection of the @Autowired extras. It has to come before any listener or
        // observer reads orderId, editId or videoLength.
        RouteHelper.inject(this);

        int spanCount = 4;
        // Screen width minus 48dp, split across four columns. For example, a 1080px screen at 3x
        // density gives (1080 - 144) / 4 = 234px per item.
        int itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(48)) / spanCount;

        binding.styleList.setLayoutManager(new GridLayoutManager(this, spanCount));
        styleAdapter = new StyleAdapter(R.layout.styleitemlayout, displayedStyles);
        styleAdapter.setItemSize(itemWidth);
        styleAdapter.setLimit(true);
        binding.styleList.setAdapter(styleAdapter);
        // Tapping the style that is already selected does nothing. A paid style chosen by a
        // non-pro user skips the cost query and goes straight to updatePurchaseButtonState, which
        // shows the subscribe prompt. Any other choice fetches a cost, and the button state
        // updates when that reply arrives.
        styleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (styleTab == 1) {
                if (selectedStyleId == displayedStyles.get(position).getId()) {
                    return;
                }
                selectedStyleId = displayedStyles.get(position).getId();
                styleAdapter.setSelectedId(selectedStyleId);
            } else {
                if (selectedProStyleId == displayedStyles.get(position).getId()) {
                    return;
                }
                selectedProStyleId = displayedStyles.get(position).getId();
                styleAdapter.setSelectedId(selectedProStyleId);
            }
            styleAdapter.notifyDataSetChanged();

            if (!ProUserManager.getInstance().isProUser() && displayedStyles.get(position).getPaymentType() == 1) {
                updatePurchaseButtonState();
            }else {
                viewModel.fetchGenerateStatus((int) orderId, styleTab == 1 ? selectedStyleId : selectedProStyleId);
            }
        });

        binding.voiceList.setLayoutManager(new GridLayoutManager(this, spanCount));
        voiceAdapter = new VoiceAdapter(R.layout.voiceitemlayout, voices);
        voiceAdapter.setItemSize(itemWidth);
        voiceAdapter.setLimit(true);
        binding.voiceList.setAdapter(voiceAdapter);
        // Tapping the selected voice toggles its preview between playing and paused. Tapping a
        // different voice selects it and always starts its preview from the beginning.
        voiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectedVoiceId == voices.get(position).getId()) {
                if (voiceAdapter.isPlaying()) {
                    voiceAdapter.setPlaying(false);
                    pausePlayer();
                } else {
                    voiceAdapter.setPlaying(true);
                    playVoicePreview(position);
                }
                voiceAdapter.notifyDataSetChanged();
            } else {
                selectedVoiceId = voices.get(position).getId();
                voiceAdapter.setSelectedId(selectedVoiceId);

                voiceAdapter.setPlaying(true);
                voiceAdapter.notifyDataSetChanged();

                playVoicePreview(position);
            }
        });

        // Runs after both adapters are set up.
        showModelInfoIfFirstTime();
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        int eventType = baseEvent.getType();
        // On event type 62 the style grid is redrawn, the cost for the active tab's pick is
        // fetched again and the credits banner is refreshed.
        if (eventType == 62) {
            styleAdapter.notifyDataSetChanged();
            viewModel.fetchGenerateStatus((int) orderId, styleTab == 1 ? selectedStyleId : selectedProStyleId);
            refreshCreditsBanner();
        }
    }

    @Override
    public boolean isEventRegistered() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        // Preloads a rewarded ad only for users who will need one: not pro, no free uses left, and
        // no ad already loaded. Nothing is preloaded while the user info is still null.
        if (!ProUserManager.getInstance().isProUser() && ProUserManager.getInstance().getProUserInfo() != null && ProUserManager.getInstance().getProUserInfo().getMivoViaLeftFreeCnt() <= 0 && !AdManager.getInstance().isRewardedAdLoaded()) {
            AdManager.getInstance().loadRewardedAd(String.valueOf(UserSessionManager.getInstance().getUserId()), null);
        }

        // The player must exist before any voice tap, because playVoicePreview uses it without a
        // null check.
        player = new ExoPlayer.Builder(this).build();

        // Each cost reply replaces creditCost and then recomputes which bottom button is shown.
        viewModel.getGenerateStatusLiveData().observe(this, response -> {
            creditCost = response;
            updatePurchaseButtonState();
        });
        // The reply is appended to voices. With no stored id (0), the reply's first voice is
        // selected. Otherwise the matching voice is moved to the front; for example, [3, 5, 9]
        // with stored id 9 becomes [9, 3, 5] and selects 9.
        viewModel.getVoicesLiveData().observe(this, response -> {
            voices.addAll(response);
            if (!voices.isEmpty()) {
                int useVoiceId = PreferenceStore.getInstance().getInt("key_ai_video_use_voice_id");
                if (useVoiceId == 0) {
                    selectedVoiceId = response.get(0).getId();
                } else {
                    selectedVoiceId = useVoiceId;
                    // If the stored id is not in the list, voiceIndex stays 0. The first voice
                    // then stays first and becomes the selection, because the id is reset from the
                    // moved entry.
                    int voiceIndex = 0;
                    for (int i = 0; i < voices.size(); i++) {
                        if (selectedVoiceId == voices.get(i).getId()) {
                            voiceIndex = i;
                        }
                    }
                    // 将使用过的放在第一个
                    MivoViaSettingResponse.Voice voice = voices.remove(voiceIndex);
                    voices.add(0, voice);
                    selectedVoiceId = voice.getId();
                }

                voiceAdapter.setSelectedId(selectedVoiceId);
            }
            voiceAdapter.notifyDataSetChanged();
        });
        viewModel.getStylesLiveData().observe(this, response -> {
            // Categories 1 and 2 match the styleTab values for the normal and pro tabs.
            normalStyles = viewModel.filterStylesByCategory(response, 1);
            proStyles = viewModel.filterStylesByCategory(response, 2);

            // The sign of the stored id decides which list is reordered: negative means normal,
            // positive means pro, and 0 means neither. For example, -7 moves normal style 7 to the
            // front, while the pro tab keeps its first style.
            int useStyleId = PreferenceStore.getInstance().getInt("key_ai_video_use_style_id");
            if (!normalStyles.isEmpty()) {
                if (useStyleId < 0) {
                    // 将使用过的放在第一个
                    int selectedIndex = viewModel.indexOfStyle(-useStyleId, normalStyles);
                    if (selectedIndex >= 0) {
                        MivoViaSettingResponse.Style style = normalStyles.remove(selectedIndex);
                        normalStyles.add(0, style);
                    }
                }
                // Each tab's selection is always its list's first entry, which is the stored style
                // when it was found.
                selectedStyleId = normalStyles.get(0).getId();
            }
            if (!proStyles.isEmpty()) {
                if (useStyleId > 0) {
                    // 将使用过的放在第一个
                    int selectedIndex = viewModel.indexOfStyle(useStyleId, proStyles);
                    if (selectedIndex >= 0) {
                        MivoViaSettingResponse.Style style = proStyles.remove(selectedIndex);
                        proStyles.add(0, style);
                    }
                }

                selectedProStyleId = proStyles.get(0).getId();
            }
            // Copies the new lists into displayedStyles and requests the cost for the active tab's
            // selection.
            refreshStyleListView();
            styleAdapter.notifyDataSetChanged();
        });
        // Only a true reply acts. A false reply leaves the screen unchanged.
        viewModel.getSubmitResultLiveData().observe(this, response -> {
            if (response) {
                // The history record is updated and event 51 posted only when a record with id
                // editId exists. Event 78 and the navigation happen in either case.
                List<CaptionOrder> captionOrderList = AppDatabase.getInstance().getHistoryDao().getById(editId);
                if (captionOrderList != null && !captionOrderList.isEmpty()) {
                    CaptionOrder order = captionOrderList.get(0);
                    order.captionState = 1;
                    AppDatabase.getInstance().getHistoryDao().update(order);
                    EventPoster.getInstance().postEvent(51);
                }

                EventPoster.getInstance().postEvent(78);

                // Ratio type passed to the edit page: 1 = 9:16, 3 = 1:1, otherwise 5
                int ratio;
                if (ratioType == RatioType.RATIO_9_16) {
                    ratio = 1;
                } else if (ratioType == RatioType.RATIO_1_1) {
                    ratio = 3;
                } else {
                    ratio = 5;
                }
                // The edit screen receives editId and the ratio code, and this screen then closes
                // itself.
                Map<String, Object> params = new HashMap<>();
                params.put("edit_id", editId);
                params.put("ratio_type", ratio);
                RouteHelper.navigateWithObjectParams("/module_ai_video/MivoViaEditActivity", params);
                finish();
            }
        });
        // Starts loading; the results reach the observers attached above.
        viewModel.fetchMivoViaSettings();
    }

    /**
     * The flag defaults to false, so the dialog shows on the first visit. Setting the flag
     * afterwards keeps it from appearing on later visits.
     */
    public final void showModelInfoIfFirstTime() {
        if (!PreferenceStore.getInstance().getBooleanWithDefault("key_ai_video_show_model_info_dialog", false)) {
            showModelInfoDialog();
            PreferenceStore.getInstance().putBoolean("key_ai_video_show_model_info_dialog", true);
        }
    }


    @Override
    public VideoGenerateBinding createBinding() {
        return VideoGenerateBinding.inflate(getLayoutInflater());
    }

    @Override
    public MivoViaStyleViewModel createViewModel() {
        return new ViewModelProvider(this).get(MivoViaStyleViewModel.class);
    }

    /**
     * Checks run in order. A config flag of 1 unlocks at once without an ad. If ads are not
     * allowed, a toast is shown, and the advertising id is copied to the clipboard when one is
     * known. If no ad is loaded, one is loaded behind a loading dialog and shown once it succeeds.
     * Otherwise the loaded ad is shown directly.
     */
    private void handleGenerate() {
        if (ConfigParamsManager.getInstance().getConfigParams().getSkipAdPayValidation() == 1) {
            adUnlocked = true;
            updatePurchaseButtonState();
        } else {
            if (!AdManager.getInstance().isAdAllowed()) {
                if (TextUtils.isEmpty(AdManager.getInstance().advertisingId)) {
                    ToastHelper.getInstance().showText("请先确认是否安装google play,如有问题请与开发人员联系");
                } else {
                    // 将广告id保存至剪切板
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", AdManager.getInstance().advertisingId);
                    cmb.setPrimaryClip(clipData);
                    ToastHelper.getInstance().showText("无法观看广告，请直接将剪切板数据粘贴给开发人员配置");
                }
            } else if (!AdManager.getInstance().isRewardedAdLoaded()) {
                showLoadingDialog();
                AdManager.getInstance().loadRewardedAd(String.valueOf(UserSessionManager.getInstance().getUserId()), new AdManager.RewardAdCallback() {
                    @Override
                    public void onRewardLoaded() {
                        hideLoadingDialog();
                        registerRewardCallback();
                    }

                    @Override
                    public void onRewardFailed(int errorCode) {
                        hideLoadingDialog();
                        // Error code 2 gets the network message, while 0 and every other code get
                        // the generic load-failure message. Every failure is logged with its code
                        // under zmCode.
                        if (errorCode == 0) {
                            ToastHelper.getInstance().showText(getString(R.string.adLoadFailed));
                        } else if (errorCode == 2) {
                            ToastHelper.getInstance().showText(getString(R.string.adNetworkError));
                        } else {
                            ToastHelper.getInstance().showText(getString(R.string.adLoadFailed));
                        }

                        Map<String, Object> params = new HashMap<>();
                        params.put("zmCode", errorCode);
                        Analytics.getInstance().logEvent("failWatchAd", params);
                    }
                });
            } else {
                // Rewarded ad is already loaded; show it
                registerRewardCallback();
            }
        }
    }

    /**
     * Passes onRewardEarned as the callback for the shown ad.
     */
    private void registerRewardCallback() {
        AdManager.getInstance().showRewardedAd(this, this::onRewardEarned);
    }

    /**
     * Does nothing until user info exists. It shows exactly one of getProContainer, generateLayout
     * and watchAdContainer, based on pro status, the selected style's paymentType, leftCredits
     * compared with creditCost, free uses and adUnlocked.
     */
    private void updatePurchaseButtonState() {
        boolean isPro = ProUserManager.getInstance().isProUser();
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        if (proUserInfo == null) return;

        int leftCredits = proUserInfo.getLeftCredits();
        MivoViaSettingResponse.Style selectedStyle = styleTab == 1 ? viewModel.findStyleById(displayedStyles, selectedStyleId) : viewModel.findStyleById(displayedStyles, selectedProStyleId);


        // For non-pro users the order matters: a paid style wins first, then a credit shortfall,
        // then free uses, then the ad state. For example, 20 credits against a cost of 30 shows
        // the insufficient-credits prompt even when free uses remain.
        if (!isPro) {
            if (selectedStyle != null && selectedStyle.getPaymentType() == 1) {
                binding.getProContainer.setVisibility(View.VISIBLE);
                binding.generateLayout.setVisibility(View.GONE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.VISIBLE);
                binding.getProTipText.setText(getString(R.string.proTipText));
                binding.icon.setImageResource(R.drawable.probadgeicon);
                binding.getProText.setText(getString(R.string.proButtonText));
            }else if (leftCredits < creditCost) {
                binding.getProContainer.setVisibility(View.VISIBLE);
                binding.generateLayout.setVisibility(View.GONE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.VISIBLE);
                binding.getProTipText.setText(getString(R.string.insufficientCredits));
                binding.icon.setImageResource(R.drawable.probadgeicon);
                binding.getProText.setText(getString(R.string.proButtonText));
            }  else if (proUserInfo.getMivoViaLeftFreeCnt() > 0) {
                binding.getProContainer.setVisibility(View.GONE);
                binding.generateLayout.setVisibility(View.VISIBLE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.GONE);
                binding.creditsText.setText(String.valueOf(creditCost));
            } else if (proUserInfo.getMivoViaLeftFreeCnt() <= 0 && !adUnlocked) {
                binding.getProContainer.setVisibility(View.GONE);
                binding.generateLayout.setVisibility(View.GONE);
                binding.watchAdContainer.setVisibility(View.VISIBLE);

                binding.getProTipText.setVisibility(View.GONE);
            } else if (proUserInfo.getMivoViaLeftFreeCnt() <= 0 && adUnlocked) {
                binding.getProContainer.setVisibility(View.GONE);
                binding.generateLayout.setVisibility(View.VISIBLE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.GONE);
                binding.creditsText.setText(String.valueOf(creditCost));
            }

        } else {
            // Pro users are only checked against credits. A shortfall shows the prompt with the
            // credits warning icon.
            if (leftCredits < creditCost) {
                binding.getProContainer.setVisibility(View.VISIBLE);
                binding.generateLayout.setVisibility(View.GONE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.VISIBLE);
                binding.icon.setImageResource(R.drawable.creditswarningicon);
                binding.getProText.setText(getString(R.string.creditsRequirePro));
            } else {
                binding.getProContainer.setVisibility(View.GONE);
                binding.generateLayout.setVisibility(View.VISIBLE);
                binding.watchAdContainer.setVisibility(View.GONE);

                binding.getProTipText.setVisibility(View.GONE);
                binding.creditsText.setText(String.valueOf(creditCost));
            }

        }

    }

    /**
     * Sets adUnlocked and recomputes the buttons, so a non-pro user with no free uses now sees the
     * generate button.
     */
    public final void onRewardEarned(RewardItem item) {
        adUnlocked = true;
        updatePurchaseButtonState();
    }

    /**
     * Called from onResume and on event 62. The credits text is updated only when user info
     * exists, and the advanced tab's pro badge is hidden for pro users.
     */
    private void refreshCreditsBanner() {
        if (creditsBannerView == null) {
            creditsBannerView = LayoutInflater.from(this).inflate(R.layout.creditsbannerlayout, null, false);
            binding.proContainer.addView(creditsBannerView);
            binding.proContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "video_settings_page");
                }
            });
        }

        TextView creditsText = creditsBannerView.findViewById(R.id.creditsLabelId);
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        if (proUserInfo != null) {
            creditsText.setText(String.valueOf(proUserInfo.getLeftCredits()));
        }

        binding.advancedProIcon.setVisibility(ProUserManager.getInstance().isProUser() ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds displayedStyles from the active tab's list, swaps the tab backgrounds, restores
     * that tab's selection in the adapter and requests its cost. It must run after normalStyles or
     * proStyles change, or displayedStyles keeps showing the old entries.
     */
    public final void refreshStyleListView() {
        displayedStyles.clear();
        if (styleTab == 2) {
            binding.advanceLayout.setBackgroundResource(R.drawable.tabselectedbg);
            binding.basicLayout.setBackgroundResource(R.drawable.tabunselectedbg);
            displayedStyles.addAll(proStyles);
            styleAdapter.setSelectedId(selectedProStyleId);
            viewModel.fetchGenerateStatus((int) orderId, selectedProStyleId);
        } else {
            binding.advanceLayout.setBackgroundResource(R.drawable.tabunselectedbg);
            binding.basicLayout.setBackgroundResource(R.drawable.tabselectedbg);
            displayedStyles.addAll(normalStyles);
            styleAdapter.setSelectedId(selectedStyleId);
            viewModel.fetchGenerateStatus((int) orderId, selectedStyleId);
        }
        styleAdapter.notifyDataSetChanged();
    }

    public final void setCreditDetailsVisible(boolean visible) {
        if (visible) {
            creditDetailsShown = true;
            binding.detailIcon.setRotation(90f);
            binding.detailPanel.setVisibility(View.VISIBLE);
            binding.rootLayout.setBackgroundColor(getColor(R.color.panelBackgroundShown));
            binding.generateLayout.setBackgroundColor(getColor(R.color.panelBackgroundShown));

            // The length is filled in before the style check, so it shows even when no style is
            // found.
            String timeTxt = TimeFormatUtils.formatShortDuration(videoLength);
            binding.videoLengthText.setText(timeTxt);
            MivoViaSettingResponse.Style selectedStyle = styleTab == 1 ? viewModel.findStyleById(displayedStyles, selectedStyleId) : viewModel.findStyleById(displayedStyles, selectedProStyleId);
            // With no selected style, the panel opens without the model, price or analytics event.
            if (selectedStyle == null) {
                return;
            }

            // Model category 1 gets the "new" model label, and any other category gets the
            // standard label.
            if (selectedStyle.getModelCategory() == 1){
                binding.generateTypeText.setText(getString(R.string.modelNewText));
            }else {
                binding.generateTypeText.setText(getString(R.string.modelStandardText));
            }

            // The format receives 30 as the unit length along with the style's price per 30
            // seconds. The account line shows that same per-unit price.
            binding.ruleDetailText.setText(getString(R.string.creditDetailFormat, "30", String.valueOf(selectedStyle.getUnit30sPrice()), "30","30"));
            binding.accountCreditsText.setText(String.valueOf(selectedStyle.getUnit30sPrice()));

            Map<String, Object> params = new HashMap<>();
            params.put("page", "ai video");
            Analytics.getInstance().logEvent("show_credit_details", params);
        } else {
            creditDetailsShown = false;
            binding.detailIcon.setRotation(-90f);
            binding.detailPanel.setVisibility(View.GONE);
            binding.rootLayout.setBackgroundColor(getColor(R.color.panelBackgroundHidden));
            binding.generateLayout.setBackgroundColor(getColor(R.color.panelBackgroundHidden));
        }
    }

    /**
     * Stores the ratio and gives the selected background to exactly one of the three containers.
     */
    public final void updateRatioSelection(RatioType ratioType) {
        this.ratioType = ratioType;
        binding.ratio1Container.setBackgroundResource(ratioType == RatioType.RATIO_9_16 ? R.drawable.ratioselectedbg : R.drawable.ratiounselectedbg);
        binding.ratio2Container.setBackgroundResource(ratioType == RatioType.RATIO_16_9 ? R.drawable.ratioselectedbg : R.drawable.ratiounselectedbg);
        binding.ratio3Container.setBackgroundResource(ratioType == RatioType.RATIO_1_1 ? R.drawable.ratioselectedbg : R.drawable.ratiounselectedbg);
    }

    /**
     * The selection listener is attached only when the dialog is first created, and it reads the
     * activity's fields at the moment of selection.
     */
    private void showStylePicker() {
        Analytics.getInstance().logEvent("click_more_style");
        if (stylePicker == null) {
            stylePicker = new StyleSelectDialog(this);
            stylePicker.setListener(new StyleSelectDialog.OnStyleSelectListener() {
                @Override
                public void onSelected(int styleId) {
                    if (styleTab == 1 && selectedStyleId == styleId) {
                        return;
                    }
                    if (styleTab == 2 && selectedProStyleId == styleId) {
                        return;
                    }
                    if (styleTab == 1) {
                        selectedStyleId = styleId;
                    } else {
                        selectedProStyleId = styleId;
                    }

                    // Finds the chosen style's index in displayedStyles, using 0 if it is absent.
                    // The entry at that index is then moved to the front of both displayedStyles
                    // and the active tab's list. This relies on displayedStyles matching that
                    // list's order, which refreshStyleListView sets up. For example, picking c
                    // turns [a, b, c] into [c, a, b] in both lists.
                    int selectIndex = 0;
                    for (int i = 0; i < displayedStyles.size(); i++) {
                        if (displayedStyles.get(i).getId() == styleId) {
                            selectIndex = i;
                        }
                    }
                    // 更新样式顺序
                    MivoViaSettingResponse.Style selectStyle = displayedStyles.remove(selectIndex);
                    if (styleTab == 1) {
                        MivoViaSettingResponse.Style s = normalStyles.remove(selectIndex);
                        normalStyles.add(0, s);
                    }else {
                        MivoViaSettingResponse.Style s = proStyles.remove(selectIndex);
                        proStyles.add(0, s);
                    }

                    displayedStyles.add(0, selectStyle);

                    styleAdapter.setSelectedId(styleId);
                    styleAdapter.notifyDataSetChanged();

                    // A paid style for a non-pro user updates the buttons directly, and any other
                    // choice fetches its cost.
                    if (!ProUserManager.getInstance().isProUser() && selectStyle.getPaymentType() == 1) {
                        updatePurchaseButtonState();
                    }else {
                        viewModel.fetchGenerateStatus((int) orderId, styleId);
                    }

                }
            });
        }
        // The current tab's list and selection are handed over each time the dialog opens.
        stylePicker.setStyles(displayedStyles, styleTab == 1 ? selectedStyleId: selectedProStyleId);
        stylePicker.show();
    }

    /**
     * Stops any preview first and clears the playing flag, so no voice shows as playing while the
     * picker is open.
     */
    private void showVoicePicker() {
        Analytics.getInstance().logEvent("click_more_voice");
        voiceAdapter.setPlaying(false);
        voiceAdapter.notifyDataSetChanged();
        pausePlayer();

        if (voicePicker == null) {
            voicePicker = new VoicePickerDialog(this);
            voicePicker.setListener(new VoicePickerDialog.OnVoiceSelectListener() {
                @Override
                public void onSelected(int index) {
                    // An index past the end of the list is ignored. A valid pick moves that voice
                    // to the front and selects it, but does not play it.
                    if (index >= voices.size()) {
                        return;
                    }
                    selectedVoiceId = voices.get(index).getId();

                    MivoViaSettingResponse.Voice selectVoice = voices.remove(index);
                    voices.add(0, selectVoice);

                    voiceAdapter.setSelectedId(selectedVoiceId);
                    voiceAdapter.notifyDataSetChanged();
                }
            });
        }
        voicePicker.setVoices(voices, selectedVoiceId);
        voicePicker.show();
    }

    public final void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Replaces whatever the player held with this voice's URL and starts playback. The listener
     * added on the first call clears the adapter's playing flag whenever a preview ends.
     */
    public final void playVoicePreview(int position) {
        MediaItem mediaItem = MediaItem.fromUri(voices.get(position).getVoiceUrl());
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();

        if (previewListener != null) {
            return;
        }
        previewListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == Player.STATE_ENDED) {
                    voiceAdapter.setPlaying(false);
                    voiceAdapter.notifyDataSetChanged();
                }
            }
        };
        player.addListener(previewListener);
    }

    /**
     * The dialog is reused, and its playback is started again on every show.
     */
    public final void showModelInfoDialog() {
        if (modelInfoDialog == null) {
            modelInfoDialog = new VideoPreviewDialog(this);
        }
        modelInfoDialog.startPlayback();
        modelInfoDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is null-checked, although initData always builds it.
        if (player != null) {
            player.release();
        }
        if (voicePicker != null) {
            voicePicker.release();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the credits banner on every return to the screen, including the first time it
        // is shown.
        super.onResume();
        refreshCreditsBanner();
    }
}

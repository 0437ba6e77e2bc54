/*
 * Runs the caption recognition options screen. The user picks a recognition language, an optional
 * translation language, a words-per-line count and the AI emoji, sticker and speaker switches, and
 * the fragment decides which action block the account allows: next, recognize, watch ad or get
 * pro. String route arguments are parsed into videoDurationUs and isHorizontalFlag, and
 * refreshProUi recomputes the visible blocks and the limit flags from the cached ProUserInfo and
 * the required credit count whenever either changes. A recognize tap passes the sound check, a 500
 * ms repeat guard and a caption type choice, then asks the view model to check congestion; reason
 * 1 continues to regenerate confirmation and dispatch events. A successful order from createOrder
 * fetches user info again, and that result hands the display mode to the host through
 * CaptionIdentifyListener. Many of these steps talk to each other only through shared public
 * fields, so the order in which handlers set those fields matters.
 */
package ai.ixtero.caption.edit.caption.ui;

import ai.ixtero.caption.base.event.BaseEvent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.ConfirmDialog;
import ai.ixtero.caption.comm.dialog.ConfirmDialog2;
import ai.ixtero.caption.comm.dialog.CountPickerDialog;
import ai.ixtero.caption.comm.dialog.CreditsDialog;
import ai.ixtero.caption.comm.dialog.DurationLimitDialog;
import ai.ixtero.caption.comm.dialog.EffectTipDialog;
import ai.ixtero.caption.comm.dialog.HintDialog;
import ai.ixtero.caption.comm.dialog.LanguageSelectDialog;
import ai.ixtero.caption.comm.dialog.NumberRangeDialog;
import ai.ixtero.caption.comm.dialog.TwoButtonDialog2;
import ai.ixtero.caption.comm.dialog.UnlockCaptionDialog;
import ai.ixtero.caption.comm.event.SuccessCreateOrderEvent;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EditManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.SingleCountManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import cn.norvofen.caption.R;

import analytics.Analytics;
import analytics.AnalyticsParams;
import analytics.SurveyParams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;

import base.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;

import app.resources.ResourceHelper;

import app.ui.binding2.SubtitleOptionsBinding;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;

import env.AppEnv;

import app.events.EventPoster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;


import route.RouteHelper;

import viewmodel.CaptionIdentifyViewModel;

@Route(path = "/module_edit/CaptionIdentifyActivity")
public class CaptionIdentifyFragment extends BaseFragment<SubtitleOptionsBinding, CaptionIdentifyViewModel> {

    /**
     * Logs one event per get-pro click, tagged with the reason it navigated with. Unlike
     * reportProShown, it does not de-duplicate, so every click is logged.
     */
    public void reportProClick(String proFor) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("pro_for", proFor);
        Analytics.getInstance().logEventWithParams("ai_captions_page_click_get_pro_btn", extras);
    }

    /**
     * Marks that no count has been chosen or loaded yet. It must differ from -1, which
     * onCountSelected stores for automatic wrapping, and from every real count of 0 or more.
     */
    public static final int NO_WORD_COUNT = -999;
    public static final String TAG = "CaptionIdentifyFragment";
    /**
     * The three display modes are kept as strings in the view model's caption show state and under
     * a preference key. finish reports TYPE_BILINGUAL whenever no translation is chosen.
     */
    public static final String TYPE_BILINGUAL = "1";
    public static final String TYPE_TRANSLATED = "2";
    public static final String TYPE_ORIGINAL = "3";

    /**
     * The host activity implements this and is picked up in onAttach. finish calls it with the
     * display mode, both from the close icon and after a successful order.
     */
    public interface CaptionIdentifyListener {
        void onResult(String state);
    }

    /**
     * Every routed value is a String, even when it holds a number or a flag. Numeric values are
     * parsed where they are used, and parse failures are ignored in onCreate, initData and
     * createOrder.
     */
    @Autowired(name = "clip_order_id")
    public String clipOrderId;

    @Autowired(name = "reco_type")
    public String recoType;

    /**
     * Video length in microseconds as text, which may contain thousands commas. The commas are
     * removed before it is parsed into videoDurationUs.
     */
    @Autowired(name = "audio_length")
    public String audioLength;

    /**
     * Only the exact text "true" makes isHorizontalFlag true in initData. Any other value,
     * including null, selects the vertical word-count limits.
     */
    @Autowired(name = "is_horizontal")
    public String   isHorizontal; //true:横屏，false：竖屏

    @Autowired(name = "ref_text")
    public String refText;  //参考文本

    @Autowired(name = "video_width")
    public String videoWidth;

    @Autowired(name = "video_height")
    public String videoHeight;

    /**
     * The text "0" means no template. Any other value runs applyTemplateConfig and can ask for a
     * caption type before recognition. A non-numeric value makes applyTemplateConfig do nothing.
     */
    @Autowired(name = "caption_template_id")
    public String captionTemplateId;

    @Autowired(name = "from_translate")
    public String fromTranslate;

    @Autowired(name = "resource_source")
    public String resourceSource;

    @Autowired(name = "tiktok_link")
    public String tiktokLink;

    @Autowired(name = "video_num")
    public String videoNum;
    @Autowired(name = "video_clip_num")
    public String videoClipNum;

    @Autowired(name = "if_has_ixtero_ending")
    public String ifHasIxteroEnding; //是否应用片尾

    /**
     * Only "1" lets runWithSoundCheck run its action at once. Any other value, including null,
     * shows the no-sound prompt first.
     */
    @Autowired(name = "if_has_legal_voice")
    public String ifHasLegalVoice; //是否有声音

    public CaptionIdentifyListener resultListener;
    /**
     * Stays 0 when audio_length is missing or unparsable. The credit request then asks for 0
     * seconds, and emoji and sticker support is turned off.
     */
    public long videoDurationUs = 0L;
    public LanguageSelectDialog aiFeatureDialog;
    /**
     * -1 means no recognition language. createOrder, the next button, watch ad and both recognize
     * handlers stop with a toast while it is -1.
     */
    public int languageId = -1;//选择的语言

    /**
     * -1 means no translation. isTranslationSelected, finish, showSettingsPage and
     * dispatchRecognize all compare against -1, and saveSettings stores the value for the next
     * visit.
     */
    public int translationLanguageId = -1;//选择的翻译语言


    /**
     * Holds NO_WORD_COUNT until a count is loaded or picked, -1 for automatic wrapping, and
     * otherwise the fixed count that is sent with the order.
     */
    public int wordCountPerLine = NO_WORD_COUNT;//换行字数
    public CountPickerDialog wordCountPicker;
    public NumberRangeDialog countDialog;
    public HintDialog contentDialog;
    public EffectTipDialog effectTipDialog;
    public TwoButtonDialog2 noSoundDialog;
    public CreditsDialog freeTrialDialog;
    public UnlockCaptionDialog creditDialog;
    public ConfirmDialog2 transitionDialog;
    public DurationLimitDialog loadingDialog;

    /**
     * Sent unchanged to the view model's createOrder; no method in this class assigns it.
     */
    public int sourceType = -1;
    public String titleText;
    /**
     * Set once an order succeeds. After that, user-info results call finish instead of redrawing,
     * and handleEvent stops redrawing on event 62.
     */
    public boolean freeDurationLimitReached = false;
    public boolean isHorizontalFlag = true;//true:横屏，false：竖屏
    public String recType;
    /**
     * Set by an earned ad reward, or directly when config skips ad validation. refreshProUi then
     * lets a free user with no free uses left reach recognition, unless credits are short.
     */
    public boolean watchedAd = false;
    /**
     * Cleared at the start of each refreshProUi pass and set only when the watch-ad layout is
     * chosen. onGetProClicked and onFreeUseClicked use it to tag their analytics.
     */
    public boolean showAdsFlag = false;//是否是广告的ui状态
    /**
     * Makes the showRecognizePageWithAdBtn event log only once per fragment instance.
     */
    public boolean firstAdHint = true;
    /**
     * translationLimitHit, aiFeatureLimitHit and maxFreeDurationHit restart at false on every
     * refreshProUi pass. onGetProClicked uses them to pick the subscribe source.
     */
    public boolean translationLimitHit;
    public boolean aiFeatureLimitHit;
    public boolean maxFreeDurationHit;
    /**
     * autoRecognizeEnabled is false only for reco type "4". While it is true and backCount is 0,
     * the next-style buttons open the AI features page instead of recognizing.
     */
    public boolean autoRecognizeEnabled, emojiStickerSupported;
    /**
     * Cleared in the watched-ad branch of refreshProUi. onGetProClicked uses it as the last
     * fallback, for the generic "getPro" source.
     */
    public boolean getProPopupShown = false;
    //时限
    public boolean timeLimitMode = false;

    /**
     * Multiplier from the template, applied to the language's default per-line count. It stays 1.0
     * until applyTemplateConfig reads a non-zero value.
     */
    public float charMultiples = 1.0f;//换行倍数

    /**
     * Makes showDurationLimitDialog show its dialog at most once per fragment instance, even
     * though refreshProUi can reach it on every pass.
     */
    public boolean congestionDialogShown = false;
    /**
     * Set with each reward. The success toast then shows once and clears it, so later refreshes do
     * not repeat the toast.
     */
    public boolean adToastPending = true;

    /**
     * True only when the latest applyAiFeature call came from a user tap. refreshProUi logs the
     * emoji-only and speaker-only pro impressions only then.
     */
    public boolean userCheckedAiFeature = false;

    /**
     * Last reason logged by the non-unique path of reportProShown. It lets the same reason shown
     * several times in a row log only once.
     */
    public String lastProFor = "";
    /**
     * Guards the unique path of reportProShown, so only the first unique impression is ever
     * logged.
     */
    public boolean proShownOnce = false;
    /**
     * The action run after the sound check by the recognize, next, watch-ad-next and free-trial
     * buttons. bindViews sets it to onRecognizeConfirmed.
     */
    public Runnable pendingAction;
    /**
     * Cleared when a recognize handler starts and set again 500 ms later. Taps inside that window
     * are dropped.
     */
    public boolean nextGuard = true;
    /**
     * The emoji, sticker and speaker switch values, written only through applyAiFeature. They are
     * sent with the order and choose which pro prompt appears.
     */
    public boolean emojiOn = false;
    public boolean stickerOn = false;
    public boolean speakerOn = false;
    /**
     * True only until the first user-info result. That first result alone may turn the AI switches
     * off and drop the translation, for a free user with no free uses left.
     */
    public boolean aiLimitFlag = true;
    /**
     * Count of pages moved past the first. 0 together with autoRecognizeEnabled sends the next
     * buttons to the AI features page; each back press lowers it by one, never below 0.
     */
    public int backCount = 0;
    /**
     * Credits this video needs, as reported by the view model. It stays -1 until that answer
     * arrives, and refreshProUi returns at once while it is negative.
     */
    public int leftCreditsThreshold = -1;
    /**
     * Subscribe source set by refreshProUi for credit shortages. refreshProUi never clears it, so
     * onGetProClicked also rechecks credits before using it.
     */
    public String fromSource;
    /**
     * 2 for original captions and 1 for translated ones. It is set before recognition when both a
     * template and a translation are in use, and sent with the order success event.
     */
    public int captionShowType;

    /**
     * Reset to -1 on every refreshProUi pass. The values 1 and 2 select the
     * maxFreeDurationLimitPopup and adDurationLimit sources in onGetProClicked.
     */
    public int durationLimitPopupType;
    /**
     * Holds milliseconds. createOrder sets it to the video length capped at the account's payable
     * duration, and it is sent as the recognized duration when the order succeeds.
     */
    public long payableSeconds = 0L;

    /**
     * Makes the zero-credit variant of the free-trial dialog appear only once from refreshProUi;
     * the recognize button can still show it again.
     */
    public boolean noCreditsPromptShown = false;
    /**
     * Keeps the next-button impression to one log until onBackPressedInternal clears this flag.
     */
    public boolean nextBtnShown = false;

    /**
     * Lets LanguageSelectListener reach this fragment's binding to reset the translation views.
     */
    static SubtitleOptionsBinding getBinding(CaptionIdentifyFragment fragment) {
        return fragment.binding;
    }

    /**
     * The route arguments are injected here, before BaseFragment runs observeViewModel, which asks
     * for the credits of videoDurationUs; initData injects them again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouteHelper.inject(this);
        try {
            // Commas are removed first, so "12,000,000" parses to 12000000 µs. On null or
            // unparsable text the exception is ignored and videoDurationUs keeps its previous
            // value.
            this.videoDurationUs = Long.parseLong(audioLength.replace(",", ""));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean keepOnScreen() {
        return true;
    }

    /**
     * Connects the view model streams, then requests user info and the credits for the video
     * length. It also restores the saved display mode and may show the subscription reminder.
     */
    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The threshold must be stored before refreshProUi runs, because that method returns at
        // once while the threshold is still -1.
        viewModel.getRequiredCredits().observe(this, (Integer credits) -> {
            leftCreditsThreshold = credits;
            binding.tvCredits.setText(String.valueOf(credits));
            refreshProUi();
        });

        viewModel.getCreateOrderResult().observe(this, (Boolean success) -> {
            hideLoading();
            if (success) {
                // The success event carries the billed milliseconds, the display type and the
                // time-limit and speaker flags. freeDurationLimitReached is set before user info
                // is fetched, so the next user-info result calls finish.
                SuccessCreateOrderEvent event = new SuccessCreateOrderEvent(19);
                event.setRecoDuration(payableSeconds);
                event.setCaptionShowType(captionShowType);
                event.setFreeTimeLimit(timeLimitMode);
                event.setAiSpeaker(isSpeakerOnFlag());
                EventPoster.getInstance().post(event);
                EventPoster.getInstance().postTypeAndInt(88, languageId);
                this.freeDurationLimitReached = true;
                viewModel.fetchProUserInfo();
            } else {
                ToastHelper.getInstance().showResource(R.string.fail_to_create_order);
            }
        });

        viewModel.getCheckState().observe(this, (Integer failReason) -> {
            // Reason 1 continues to recognition through checkRegenerate. Reasons 2 and 3 show
            // different congestion hints and log codes 1 and 2. Any other reason is shown as an
            // order failure.
            if (failReason == 1) {
                checkRegenerate();
            } else if (failReason == 2) {
                showProgressTip(getStringSafe(R.string.congestion_promo_content));
                Map<String, Object> map = new HashMap<>();
                map.put("zmCode", 1);
                Analytics.getInstance().logEventWithParams("showPreventCongestionToast", map);
            } else if (failReason == 3) {
                showProgressTip(getStringSafe(R.string.congestion_out_pool_content));
                Map<String, Object> map = new HashMap<>();
                map.put("zmCode", 2);
                Analytics.getInstance().logEventWithParams("showPreventCongestionToast", map);
            } else {
                ToastHelper.getInstance().showResource(R.string.fail_to_create_order);
            }
        });

        viewModel.getProUserInfo().observe(this, user -> {
            // Event 62 is posted for every user-info result, including the one that closes the
            // screen.
            EventPoster.getInstance().postType(62);
            // After a successful order this result closes the screen through finish instead of
            // redrawing it.
            if (freeDurationLimitReached) {
                finish();
            } else {
                refreshProUi();
                // Only the first result can do this reset, because aiLimitFlag is cleared below. A
                // free user with no free uses left then loses all three AI switches and the
                // translation choice; later results keep the user's choices.
                if (user != null && user.getUserType() == 1 && aiLimitFlag && user.getLeftFreeCnt() <= 0) {
                    applyAiFeature(AiFeatureView.AiFeature.AI_EMOJI, false, false);
                    applyAiFeature(AiFeatureView.AiFeature.AI_STICKER, false, false);
                    applyAiFeature(AiFeatureView.AiFeature.AI_SPEAKER, false, false);
                    translationLanguageId = -1;
                    binding.llSubtitleDisplay.setVisibility(View.GONE);
                    binding.rlTranslate.setBackgroundResource(R.drawable.bg_translate_unselected);
                    binding.item2Select.setText(getStringSafe(R.string.prompt_select_translation));
                }
            }
            aiLimitFlag = false;
        });

        viewModel.fetchProUserInfo();
        // Credits are asked for whole seconds, truncated. For example, 90,500,000 µs requests
        // credits for 90 seconds.
        viewModel.requestRequiredCredits((int) (videoDurationUs / 1000000L));
        // The saved display mode defaults to bilingual ("1"). It is set before the observer is
        // attached, and LiveData hands its current value to the new observer, so the buttons draw
        // at once.
        String currentType = PreferenceStore.getInstance().getString("key_last_select_translate_state", "1");
        viewModel.getCaptionShowState().setValue(currentType);
        viewModel.getCaptionShowState().observe(this, this::updateBilingualState);
        refreshProUi();
        checkTransitionPeriod();
    }

    /**
     * Reports bilingual whenever no translation is chosen, whatever the stored mode. Otherwise it
     * reports the current mode, which may be null. It does nothing when the host is not a
     * CaptionIdentifyListener.
     */
    private void finish() {
        if (resultListener != null) {
            String state = translationLanguageId == -1 ? TYPE_BILINGUAL : viewModel.getCaptionShowState().getValue();
            resultListener.onResult(state);
        }
    }

    private void startWatchAd() {
        Analytics.getInstance().logEvent("startWatchAd");
        if (getActivity() == null) {
            return;
        }
        // The reward flags are set only inside the earned-reward callback, so closing the ad early
        // leaves watchedAd false.
        AdManager.getInstance().showRewardedAd(getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                watchedAd = true;
                adToastPending = true;
                RewardedAd ad = AdManager.getInstance().getRewardedAd();
                Map<String, Object> map = new HashMap<>();
                String adapterClassName;
                // Adapter names that contain "admob" or "vungle" in any letter case are logged as
                // "admob" or "liftoff". Other names are logged as they are, and a missing ad or
                // name is logged as an empty string.
                if (ad != null) {
                    try {
                        adapterClassName = ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdapterClassName();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "getAdapterName fail: " + e);
                        adapterClassName = null;
                    }
                    if (adapterClassName != null) {
                        String lowerName = adapterClassName.toLowerCase();
                        if (lowerName.contains("admob")) {
                            adapterClassName = "admob";
                        } else if (lowerName.contains("vungle")) {
                            adapterClassName = "liftoff";
                        }
                    } else {
                        adapterClassName = "";
                    }
                } else {
                    adapterClassName = "";
                }
                map.put("adSource", adapterClassName);
                Analytics.getInstance().logEventWithParams("getAdReward", map);
                Map<String, Object> rewardParams = new HashMap<>();
                rewardParams.put("userid", UserSessionManager.getInstance().getUserId());
                rewardParams.put("uuid", AdManager.getInstance().getUserId());
                rewardParams.put("time", getUtcTimeMillis());
                Analytics.getInstance().logEventWithParams("userEarnedRewardClient", rewardParams);
            }
        });
    }

    private void watchAd() {
        Analytics.getInstance().logEvent("clickWatchAdBtn");
        // The checks run in this order: a config switch that grants the reward without any ad,
        // then whether ads are allowed, then whether an ad is already loaded. Only the last two
        // paths reach startWatchAd.
        if (ConfigParamsManager.getInstance().getConfigParams().getSkipAdPayValidation() == 1) {
            watchedAd = true;
            adToastPending = true;
            refreshProUi();
        } else if (!AdManager.getInstance().isAdAllowed()) {
            // When ads are not allowed the user only gets a toast. If an advertising id is known,
            // it is first copied to the clipboard.
            if (TextUtils.isEmpty(AdManager.getInstance().advertisingId)) {
                ToastHelper.getInstance()
                        .showText("\u8bf7\u5148\u786e\u8ba4\u662f\u5426\u5b89\u88c5google play,\u5982\u6709\u95ee\u9898\u8bf7\u4e0e\u5f00\u53d1\u4eba\u5458\u8054\u7cfb");
            } else if (getContext() != null) {
                ((ClipboardManager) getContext().getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("Label", AdManager.getInstance().advertisingId));
                ToastHelper.getInstance()
                        .showText("\u65e0\u6cd5\u89c2\u770b\u5e7f\u544a\uff0c\u8bf7\u76f4\u63a5\u5c06\u526a\u5207\u677f\u6570\u636e\u7c98\u8d34\u7ed9\u5f00\u53d1\u4eba\u5458\u914d\u7f6e");
            }
        } else if (!AdManager.getInstance().isRewardedAdLoaded()) {
            // A loading dialog covers the ad load, and both callbacks hide it before doing
            // anything else.
            showLoading();
            AdManager.getInstance().loadRewardedAd("" + UserSessionManager.getInstance().getUserId(), new AdManager.RewardAdCallback() {
                @Override
                public void onRewardLoaded() {
                    hideLoading();
                    startWatchAd();
                }

                @Override
                public void onRewardFailed(int errorCode) {
                    hideLoading();
                    // Toasts are skipped once the fragment is being removed or detached, but the
                    // failure is still logged with its code. Error code 2 has its own no-fill
                    // message; every other code shares the load-failure message.
                    if (!CaptionIdentifyFragment.this.isRemoving() && !CaptionIdentifyFragment.this.isDetached()) {
                        if (errorCode == 0) {
                            ToastHelper.getInstance().showText(getStringSafe(R.string.ad_load_failed));
                        } else if (errorCode == 2) {
                            ToastHelper.getInstance().showText(getStringSafe(R.string.ad_no_fill));
                        } else {
                            ToastHelper.getInstance().showText(getStringSafe(R.string.ad_load_failed));
                        }
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("zmCode", errorCode);
                    Analytics.getInstance().logEventWithParams("failWatchAd", map);
                }
            });
        } else {
            startWatchAd();
        }
    }

    /**
     * Current time shifted back by the zone and daylight saving offsets.
     */
    public static long getUtcTimeMillis() {
        Calendar instance = Calendar.getInstance();
        // Example: in a zone eight hours ahead with no daylight saving, 28,800,000 ms are
        // subtracted from the current instant.
        instance.add(Calendar.MILLISECOND, -(instance.get(Calendar.ZONE_OFFSET) + instance.get(Calendar.DST_OFFSET)));
        return instance.getTimeInMillis();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Only a host that implements CaptionIdentifyListener is kept. With any other host,
        // resultListener stays null and finish does nothing.
        if (activity instanceof CaptionIdentifyListener) {
            resultListener = (CaptionIdentifyListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment stops holding a reference to the activity it has left.
        resultListener = null;
    }

    @Override
    public void onResume() {
        // User info is fetched again on every resume, before the base class resume runs, so
        // credits that changed while the user was away get redrawn.
        viewModel.fetchProUserInfo();
        super.onResume();
    }

    @NonNull
    public final String getStringSafe(int resId) {
        try {
            return getString(resId);
        } catch (Exception e) {
            LogUtils.e(TAG, "getStringSafe: " + e);
            return "";
        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshProUi() {
        // Until the required credits are known, nothing happens here, not even the flag reset.
        if (leftCreditsThreshold < 0) {
            return;
        }
        showAdsFlag = false;
        translationLimitHit = false;
        aiFeatureLimitHit = false;
        maxFreeDurationHit = false;
        recType = null;
        durationLimitPopupType = -1;

        if (ProUserManager.getInstance().getProUserInfo() == null) {
             return;
        }
        ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
        int credits = user.getLeftCredits();

        // The reminder row is shown first; setRemindText hides it again later when its text is
        // empty.
        binding.tvRemind.setVisibility(View.VISIBLE);
        binding.tvGetProType1.setCompoundDrawablesRelative(null, null, null, null);

        if (user.getUserType() == 1) {//免费用户
            //展示免费使用次数
            if (user.getLeftFreeCnt() <= 0) {
                // Once free uses run out, the end icon is added to the get-pro label. Its bounds
                // must be set by hand, because setCompoundDrawablesRelative draws a drawable at
                // the bounds it already has.
                if (getContext() != null) {
                    Drawable drawable = ResourceHelper.getDrawable(getContext(), R.drawable.ic_get_pro_end);
                    if (drawable != null){
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                    binding.tvGetProType1.setCompoundDrawablesRelative(null, null, drawable, null);
                }
            }

            if (user.getLeftFreeCnt() > 0) {//当还有可用的免费次数的时候
                binding.flGetPro.setVisibility(View.GONE);
                binding.flNext.setVisibility(View.GONE);
                binding.llWatchAd.setVisibility(View.GONE);
                binding.rlToRecognize.setVisibility(View.GONE);
                // With free uses left, the first page shows next when auto recognition is on.
                // Otherwise the recognize block shows, plus a credits prompt: type 0 once when
                // credits are zero, or type 1 on every pass while credits are below the threshold
                // (for example 10 credits against 30).
                if (backCount == 0 && autoRecognizeEnabled) {
                    reportNextBtnShown();
                    binding.flNext.setVisibility(View.VISIBLE);
                } else {
                    binding.rlToRecognize.setVisibility(View.VISIBLE);
                    if (credits == 0) {
                        if (!noCreditsPromptShown) {
                            showFreeTrialDialog(0);
                            noCreditsPromptShown = true;
                        }
                    } else if (credits < leftCreditsThreshold) {
                        showFreeTrialDialog(1);
                    }
                }
                setRemindText(null);
            } else {
                if (user.getLeftFreeCnt() <= 0) {//当所有的免费次数用完的时候
                    // Example: a free limit of 600,000 ms is 600,000,000 µs, so a 601-second video
                    // takes this branch, and the message reads 10 minutes (600,000 / 1000 / 60).
                    if (videoDurationUs > ProUserManager.getInstance().getMaxFreeDurationMs() * 1000L) {//当达到免费用户的最大识别限制的,显示promotion dialog
                        setRemindText(getStringSafe(R.string.ads_recharge_video_too_long_title));
                        maxFreeDurationHit = true;
                        binding.flGetPro.setVisibility(View.VISIBLE);
                        binding.flNext.setVisibility(View.GONE);
                        binding.llWatchAd.setVisibility(View.GONE);
                        binding.rlToRecognize.setVisibility(View.GONE);
                        String targetTitle = getString(R.string.ads_recharge_video_too_long, "" + ProUserManager.getInstance().getMaxFreeDurationMs() / 1000 / 60);
                        showDurationLimitDialog(targetTitle, 2);
                    } else {
                        // A credit shortage wins over a watched ad: even after an ad, too few
                        // credits shows get pro with the more-credits source.
                        if (credits < leftCreditsThreshold) {
                            binding.flGetPro.setVisibility(View.VISIBLE);
                            binding.flNext.setVisibility(View.GONE);
                            binding.llWatchAd.setVisibility(View.GONE);
                            binding.rlToRecognize.setVisibility(View.GONE);
                            fromSource = "get_pro_for_more_credits";
                            setRemindText(getStringSafe(R.string.ads_recharge_points_used_up_reminder));
                        } else if (watchedAd) {
                            getProPopupShown = false;
                            if (adToastPending) {
                                ToastHelper.getInstance().showText(getStringSafe(R.string.ads_recharge_success_toast));
                                adToastPending = false;
                            }
                            binding.flGetPro.setVisibility(View.GONE);
                            binding.flNext.setVisibility(View.GONE);
                            binding.llWatchAd.setVisibility(View.GONE);
                            binding.rlToRecognize.setVisibility(View.GONE);
                            if (translationLanguageId != -1) {//选择了翻译
                                setRemindText(getStringSafe(R.string.get_required_point_title));
                                binding.flGetPro.setVisibility(View.VISIBLE);
                            } else {
                                setRemindText(null);
                                if (backCount == 0) {
                                    binding.llWatchAd.setVisibility(View.VISIBLE);
                                    binding.rlWatchAd.setVisibility(View.GONE);
                                    binding.tvWatchAdNext.setVisibility(View.VISIBLE);
                                } else if (hasAiFeatureOnFlag() && isSpeakerOnFlag()) {
                                    setRemindText(getStringSafe(R.string.get_ai_speaker_emoji_pro));
                                    binding.flGetPro.setVisibility(View.VISIBLE);
                                    aiFeatureLimitHit = true;
                                    reportProShown("AIFeatureGetPro", false);
                                } else if (hasAiFeatureOnFlag()) {
                                    //根据具体的开关选择显示提示语句
                                    setRemindText(getStringSafe(R.string.get_ai_emoji_pro));
                                    binding.flGetPro.setVisibility(View.VISIBLE);
                                    aiFeatureLimitHit = true;
                                    if (userCheckedAiFeature) {
                                        reportProShown("AIEmojiGetPro", false);
                                    }
                                } else if (isSpeakerOnFlag()) {
                                    //根据具体的开关选择显示提示语句
                                    setRemindText(getStringSafe(R.string.get_ai_speaker_pro));
                                    binding.flGetPro.setVisibility(View.VISIBLE);
                                    aiFeatureLimitHit = true;
                                    if (userCheckedAiFeature) {
                                        reportProShown("AISpeakerGetPro", false);
                                    }
                                } else {//当三个开关都是关闭的状态
                                    binding.rlToRecognize.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Within the free length and with ad rewards left, the watch-ad layout
                            // is chosen. In any other case this pass leaves the four blocks as
                            // they were.
                            if (videoDurationUs < ProUserManager.getInstance().getMaxFreeDurationMs() * 1000L) {//在免费用户最大识别长度之内
                                if (ProUserManager.getInstance().getProUserInfo().getLeftAdsRewardCntV2() > 0) {//有广告可以看
                                    binding.flGetPro.setVisibility(View.GONE);
                                    binding.flNext.setVisibility(View.GONE);
                                    binding.llWatchAd.setVisibility(View.GONE);
                                    binding.rlToRecognize.setVisibility(View.GONE);
                                    showAdsFlag = true;
                                    // Logged on the unique path, so the showAds impression is
                                    // logged at most once per fragment.
                                    reportProShown("showAds", true);
                                    if (firstAdHint) {
                                        Analytics.getInstance().logEvent("showRecognizePageWithAdBtn");
                                        firstAdHint = false;
                                    }
                                    if (isTranslationSelected()) {//选择了翻译
                                        binding.flGetPro.setVisibility(View.VISIBLE);
                                        setRemindText(getStringSafe(R.string.get_required_point_title));
                                        translationLimitHit = true;
                                        reportProShown("translationLimit", false);
                                    } else {
                                        setRemindText(null);
                                        //显示看广告的图标
                                        binding.llWatchAd.setVisibility(View.VISIBLE);
                                        // The tip is the free limit in whole minutes followed by a
                                        // localized suffix. For example, 600,000 ms gives "10"
                                        // plus the minutes text.
                                        binding.tvWatchAdTip.setText(ProUserManager.getInstance().getMaxFreeDurationMs() / 1000 / 60 + getStringSafe(R.string.minutes));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (user.getUserType() == 2) {
            // For pro users, too few credits shows get more credits with the pro source. Otherwise
            // a grace-period reminder shows while the transit end date is still ahead, and next or
            // recognize appear as they do for free users.
            recType = "pro";
            binding.flGetPro.setVisibility(View.GONE);
            binding.flNext.setVisibility(View.GONE);
            binding.llWatchAd.setVisibility(View.GONE);
            binding.rlToRecognize.setVisibility(View.GONE);
            if (leftCreditsThreshold > credits) {
                fromSource = "pro_get_more_credits_for_captions";
                setRemindText(getStringSafe(R.string.prompt_auto_recognize_not_enough_time));
                binding.flGetPro.setVisibility(View.VISIBLE);
                binding.tvGetPro.setText(getStringSafe(R.string.get_more_credits));
            } else {
                if (ProUserManager.getInstance().getProUserInfo().getTransitEndDate() > System.currentTimeMillis()) {
                    setRemindText(getStringSafe(R.string.ads_pro_grace_period_tip));
                } else {
                    setRemindText(null);
                }
                if (backCount == 0 && autoRecognizeEnabled) {
                    binding.flNext.setVisibility(View.VISIBLE);
                    reportNextBtnShown();
                } else {
                    binding.rlToRecognize.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public SubtitleOptionsBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return SubtitleOptionsBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    public CaptionIdentifyViewModel createViewModel() {
        // The view model is scoped to this fragment, so it lives exactly as long as the fragment
        // does.
        return new ViewModelProvider(this).get(CaptionIdentifyViewModel.class);
    }

    public final void setLanguageTitle(String localName) {
        // The call is skipped while detached, because the colour lookup needs a context.
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        binding.item1Title.setText(localName);
        binding.item1Title.setTextColor(ctx.getColor(R.color.text_selected));
    }

    public final void setRemindText(String text) {
        binding.tvRemind.setText(text);
        // Null or empty text hides the row, which is how refreshProUi clears the reminder.
        binding.tvRemind.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Two kinds of de-duplication share one event name. The unique path logs only the first
     * impression ever, whatever its reason. The other path logs a reason whenever it differs from
     * the last one, so "AIEmojiGetPro", "AIEmojiGetPro", "translationLimit" produces two logs.
     */
    public void reportProShown(String proFor, boolean unique) {
        if (unique) {
            if (proShownOnce) return;
            proShownOnce = true;
            Map<String, Object> map = new HashMap<>();
            map.put("pro_for", proFor);
            Analytics.getInstance().logEventWithParams("ai_captions_page_show_get_pro_btn", map);
        } else {
            if (proFor.equals(lastProFor)) {
                return;
            }
            lastProFor = proFor;
            Map<String, Object> map = new HashMap<>();
            map.put("pro_for", proFor);
            Analytics.getInstance().logEventWithParams("ai_captions_page_show_get_pro_btn", map);
        }
    }

    public final boolean hasAiFeatureOnFlag() {
        // Emoji and sticker count as one AI feature for the pro prompt; the speaker switch is
        // checked separately.
        return emojiOn || stickerOn;
    }

    /**
     * Attaches every click handler. pendingAction has to be set here before any recognize, next or
     * free-trial button can run it.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        binding.rlOptions.setOnClickListener(v -> showSettingsPage());
        binding.toolBar.setOnBackClickListener(this::onBackPressedInternal);
        // The close icon reports the display mode to the host through finish.
        binding.toolBar.setTitleBarListener(this::finish);
        binding.aiFeature.setOnAiFeatureSelectListener(new AiFeatureView.OnAiFeatureSelectListener() {
            @Override
            public void onFeatureSelected(AiFeatureView.AiFeature feature, boolean selected) {
                // Passing userCheck as true leaves the view's own state alone and marks this as a
                // user tap. Each switch is then saved to preferences, and refreshProUi recomputes
                // the pro prompt.
                applyAiFeature(feature, selected, true);
                if (feature == AiFeatureView.AiFeature.AI_EMOJI) {
                    PreferenceStore.getInstance().putBoolean("key_is_emoji_on", selected);
                    refreshProUi();
                } else if (feature == AiFeatureView.AiFeature.AI_STICKER) {
                    PreferenceStore.getInstance().putBoolean("key_is_sticker_on", selected);
                    refreshProUi();
                } else {
                    PreferenceStore.getInstance().putBoolean("key_is_speaker_on", selected);
                    refreshProUi();
                }
            }
        });
        binding.rlOrigin.setOnClickListener(this::onCountPickerSetup);
        binding.rlTranslate.setOnClickListener(this::onTranslationPickerClicked);
        binding.count.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The picker is built once and reused. Its options come from the language's limit
                // model for the current orientation, with the current count preselected.
                if (wordCountPicker == null) {
                    wordCountPicker = new CountPickerDialog(activity);
                    wordCountPicker.setOnCountSelectListener(CaptionIdentifyFragment.this::onCountSelected);
                }
                // When the language has no limit model, a toast asks the user to pick a language
                // instead of opening the picker.
                if (SingleCountManager.getInstance().getLimitModel(languageId) != null) {
                    if (isHorizontalFlag) {
                        wordCountPicker.setCounts(SingleCountManager.getInstance().getLimitModel(languageId).getHoption(), wordCountPerLine);
                    } else {
                        wordCountPicker.setCounts(SingleCountManager.getInstance().getLimitModel(languageId).getVoption(), wordCountPerLine);
                    }
                    wordCountPicker.show();
                    // The window size is set after show, to the measured size of the fragment's
                    // root view.
                    wordCountPicker.getWindow().setLayout(binding.getRoot().getMeasuredWidth(), binding.getRoot().getMeasuredHeight());
                } else {
                    ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
                }
            }
        });

        binding.llDetails.setOnClickListener(v -> showCreditDetails());
        binding.ivFreeUse.setOnClickListener(this::onFreeUseClicked);
        binding.flGetPro.setOnClickListener(this::onGetProClicked);
        binding.rlWatchAd.setOnClickListener(this::onWatchAdClicked);
        // The recognize, next, watch-ad-next and free-trial buttons all run this action after the
        // sound check.
        pendingAction = this::onRecognizeConfirmed;
        Runnable runnable = this::onRecognizeRequested;

        binding.flIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page with auto recognition on, this only moves on to the AI
                // features page. Later, a free user with free uses left is stopped by the credits
                // dialog when credits are zero or below the threshold. Every other user goes
                // straight to recognition.
                if (backCount == 0 && autoRecognizeEnabled) {
                    showAiFeatures();
                    refreshProUi();
                } else {
                    ProUserInfo user = ProUserManager.getInstance().getProUserInfo();
                    if (user == null) {
                        return;
                    }
                    if (user.getLeftFreeCnt() > 0) {
                        int opt = user.getLeftCredits();
                        if (opt == 0) {
                            showFreeTrialDialog(0);
                        } else if (opt < leftCreditsThreshold) {
                            showFreeTrialDialog(1);
                        } else {
                            runWithSoundCheck(pendingAction);
                        }
                    } else {
                        runWithSoundCheck(pendingAction);
                    }
                }
            }
        });

        binding.flNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("ai_captions_page_click_next_btn");
                // Unlike the recognize block, the next button checks for a language before
                // anything else.
                if (languageId == -1) {
                    ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
                    return;
                }
                if (backCount == 0 && autoRecognizeEnabled) {
                    showAiFeatures();
                    refreshProUi();
                } else {
                    runWithSoundCheck(pendingAction);
                }
            }
        });

        binding.tvWatchAdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backCount == 0 && autoRecognizeEnabled) {
                    showAiFeatures();
                    refreshProUi();
                } else {
                    runWithSoundCheck(pendingAction);
                }
            }
        });

        binding.tvOriginal.setOnClickListener(this::onOriginalClicked);
        binding.tvTranslated.setOnClickListener(this::onTranslatedClicked);
        binding.tvBilingual.setOnClickListener(this::onBilingualClicked);
    }

    public final void showAiFeatures() {
        // Each call adds one page to backCount, so the next buttons later skip this step.
        // onBackPressedInternal undoes it.
        backCount++;
        binding.llPage1.setVisibility(View.GONE);
        binding.llPage2.setVisibility(View.GONE);
        binding.aiFeature.setVisibility(View.VISIBLE);
        binding.aiFeature.updateProBadges();
        setRecognizeTitleBar();
    }

    public final void showCreditDetails() {
        if (getContext() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", "captions");
        Analytics.getInstance().logEventWithParams("show_credit_details", map);
        if (creditDialog == null) {
            creditDialog = new UnlockCaptionDialog(getContext());
            // Registered once, when the dialog is first built, to undo the arrow rotation and the
            // highlighted background set below.
            creditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    binding.ivDetail.setRotation(-90.0f);
                    binding.rlToRecognize.setBackgroundColor(0);
                }
            });
        }
        creditDialog.setUnlockClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditDialog.dismiss();
            }
        });
        // Rounded up to whole seconds: 90,000,001 µs shows 91 seconds, while 90,000,000 shows 90.
        long displaySeconds = (videoDurationUs + 999999L) / 1000000L;
        creditDialog.setCaptionInfo(displaySeconds, leftCreditsThreshold);
        creditDialog.show();
        binding.ivDetail.setRotation(90.0f);
        binding.rlToRecognize.setBackgroundResource(R.drawable.details_background);
    }

    /**
     * Opened by onCountSelected for picker values below -1. The range comes from the language's
     * custom min and max for the current orientation, and the chosen value replaces
     * wordCountPerLine.
     */
    public final void showCustomCountDialog() {
        if (getActivity() == null) {
            return;
        }
        if (countDialog == null) {
            countDialog = new NumberRangeDialog(getActivity());
            countDialog.setListener(new NumberRangeDialog.OnRangeValueListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onValueSelected(int value) {
                    wordCountPerLine = value;
                    binding.countValue.setText("" + wordCountPerLine);
                }
            });
        }
        if (isHorizontalFlag) {
            countDialog.setRange(SingleCountManager.getInstance().getLimitModel(languageId).getHcustomMin(), SingleCountManager.getInstance().getLimitModel(languageId).getHcustomMax());
        } else {
            countDialog.setRange(SingleCountManager.getInstance().getLimitModel(languageId).getVcustomMin(), SingleCountManager.getInstance().getLimitModel(languageId).getVcustomMax());
        }
        countDialog.show();
    }

    public final void showEffectTipDialog() {
        if (getActivity() == null) {
            return;
        }

        if (effectTipDialog == null) {
            effectTipDialog = new EffectTipDialog(getActivity());
            // The caption type picked here continues straight on to recognition through
            // onCaptionTypeSelected.
            effectTipDialog.setListener(type -> onCaptionTypeSelected(type));
        }
        effectTipDialog.show();

        Analytics.getInstance().logEvent("showEffectLanguageSelectWin");
    }

    public final void showDurationLimitDialog(String desc, int type) {
        // Once the dialog has been shown, later calls do nothing. The flag is set only after both
        // checks pass, so a call while detached does not use up the single showing.
        if (congestionDialogShown || getActivity() == null) return;
        congestionDialogShown = true;

        if (loadingDialog == null) {
            loadingDialog = new DurationLimitDialog(getActivity());
        }
        loadingDialog.show();
        loadingDialog.setDesc(desc);
        loadingDialog.setType(type);
    }

    public final void showFreeTrialDialog(int type) {
        if (getContext() == null) {
            return;
        }
        if (freeTrialDialog == null) {
            freeTrialDialog = new CreditsDialog(getContext());
            freeTrialDialog.setListener(new CreditsDialog.CreditsListener() {
                // The no-credits variant (0) offers two options: upgrade (primary) or more
                // credits (secondary). The low-credits variant's primary button continues.
                @Override
                public void onPrimaryClick(int type) {
                    if (type == 0) {
                        RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "free_trial_upgrade_pro");
                    } else if (pendingAction != null) {
                        runWithSoundCheck(pendingAction);
                    }
                }

                @Override
                public void onSecondaryClick(int type) {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "free_trial_get_more_credits");
                }
            });
        }
        freeTrialDialog.show();
        // The type is set after show on the reused dialog, so each call switches the variant
        // shown.
        freeTrialDialog.setType(type);
    }

    public final void showSettingsPage() {
        binding.llPage1.setVisibility(View.GONE);
        binding.llPage2.setVisibility(View.VISIBLE);
        binding.aiFeature.setVisibility(View.GONE);
        resetTitleBar();
        // The per-line count row is hidden only in bilingual mode with a translation chosen. In
        // every other case it is shown.
        if (viewModel.getCaptionShowState().getValue() != null && TYPE_BILINGUAL.equals(viewModel.getCaptionShowState().getValue())) {
            if (translationLanguageId != -1) {
                binding.count.setVisibility(View.GONE);
            } else {
                binding.count.setVisibility(View.VISIBLE);
            }
        } else {
            binding.count.setVisibility(View.VISIBLE);
        }
    }

    public final void showNoSoundDialog(TwoButtonDialog2.TwoButtonListener listener) {
        if (getActivity() == null) {
            return;
        }
        if (noSoundDialog == null) {
            noSoundDialog = new TwoButtonDialog2(getActivity());

            // The texts are set only once, when the dialog is built, but the listener is replaced
            // on every call so that the latest action is the one continued.
            noSoundDialog.setTitleText(getString(R.string.sub_expiring));
            noSoundDialog.setDescribe(getString(R.string.prompt_no_sound_detected));
            noSoundDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.continue_to_recognition));
            noSoundDialog.setCanceledOnTouchOutside(true);
        }
        noSoundDialog.setListener(listener);
        noSoundDialog.show();

        Analytics.getInstance().logEvent("showNoSoundDetectedPopup");
    }

    public final void showProgressTip(String content) {
        if (getActivity() == null) {
            return;
        }
        if (contentDialog == null) {
            contentDialog = new HintDialog(getActivity());
        }
        contentDialog.setContent(content);
        contentDialog.setCanceledOnTouchOutside(true);
        contentDialog.show();
    }

    public final void showTransitionDialog() {
        if (getContext() == null) {
            return;
        }
        // Each showing increases a stored counter, and checkTransitionPeriod stops showing the
        // dialog once that counter reaches three.
        int n = PreferenceStore.getInstance().getInt("key_show_transition_period_dialog_count", 0);
        PreferenceStore.getInstance().putInt("key_show_transition_period_dialog_count", (n + 1));
        if (transitionDialog == null) {
            transitionDialog = new ConfirmDialog2(getContext());
            transitionDialog.setListener(new ConfirmDialog2.ChoiceListener() {
                @Override
                public void onAboveClick() {
                    transitionDialog.dismiss();
                }

                @Override
                public void onBelowClick() {
                    transitionDialog.dismiss();
                }
            });
        }
        transitionDialog.setTitle(getStringSafe(R.string.sub_expiring));
        // Needs cached user info; the transit end date is shown as year.month.day.
        String time = DateUtils.format(ProUserManager.getInstance().getProUserInfo().getTransitEndDate(), "yyyy.MM.dd");
        String content = getString(R.string.cancelled_sub_expiring_date, time);
        content += ("\n");
        content += getStringSafe(R.string.reminder_renew_content);
        transitionDialog.setDescription(content);
        transitionDialog.setButtonTexts(getStringSafe(R.string.renew_now),getStringSafe(R.string.cancel));
        transitionDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public final void updateLanguageUi(int langId) {
        if (langId < 0) {
            binding.rlOptions.setVisibility(View.GONE);
            return;
        }
        binding.rlOptions.setVisibility(View.VISIBLE);
        if (CountryManager.getInstance().isDisplayHighlight(langId)) {
            binding.rlHighlight.setVisibility(View.VISIBLE);
            // Highlight defaults to on when it has never been saved.
            if (PreferenceStore.getInstance().getBoolean("KEY_IS_AUTO_HIGHLIGHT_BUTTON_OPEN", true)) {
                binding.cbHighlight.setChecked(true);
            } else {
                binding.cbHighlight.setChecked(false);
            }
        } else {
            binding.rlHighlight.setVisibility(View.GONE);
        }

        ProUserManager.getInstance().getProUserInfo();
        applyAiFeature(AiFeatureView.AiFeature.AI_EMOJI, PreferenceStore.getInstance().getBoolean("key_is_emoji_on", false), false);
        applyAiFeature(AiFeatureView.AiFeature.AI_STICKER, PreferenceStore.getInstance().getBoolean("key_is_sticker_on", false), false);
        applyAiFeature(AiFeatureView.AiFeature.AI_SPEAKER, PreferenceStore.getInstance().getBoolean("key_is_speaker_on", false), false);
        binding.count.setVisibility(View.VISIBLE);
        // Only the saved default language restores the saved count. For any other language, the
        // count left by the caller is kept; LanguageSelectListener resets it to NO_WORD_COUNT when
        // the language changes.
        if (langId == PreferenceStore.getInstance().getInt("key_default_language_id", -1)) {
            wordCountPerLine = PreferenceStore.getInstance().getInt("key_identify_word_cnt_per_line", NO_WORD_COUNT);
        }
        // NO_WORD_COUNT falls back to the model's default for the current orientation. Any other
        // negative value shows the auto-wrap label, and a count of 0 or more shows itself.
        if (wordCountPerLine == NO_WORD_COUNT) {
            if (isHorizontalFlag) {
                binding.countValue.setText("" + SingleCountManager.getInstance().getLimitModel(languageId).getHdefault());
                wordCountPerLine = SingleCountManager.getInstance().getLimitModel(languageId).getHdefault();
            } else {
                binding.countValue.setText("" + SingleCountManager.getInstance().getLimitModel(languageId).getVdefault());
                wordCountPerLine = SingleCountManager.getInstance().getLimitModel(languageId).getVdefault();
            }
        } else if (wordCountPerLine >= 0) {
            binding.countValue.setText("" + wordCountPerLine);
        } else {
            binding.countValue.setText(getStringSafe(R.string.auto_wrap));
        }
        restorePunctuationSwitch(langId);
    }

    /**
     * Reached when the congestion check returns reason 1. clipOrderId must parse as a long, or
     * this throws. If the clip already has stored orders, the user confirms first: confirm saves
     * settings, shows loading and dispatches, while cancel does nothing.
     */
    public final void checkRegenerate() {
        //判断是否是重新生成字幕
        List<OrderInfo> orders = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(Long.parseLong(clipOrderId));

        if (!orders.isEmpty()) {
            Analytics.getInstance().logEvent("showRegenerate");
            if (getActivity() != null) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onSureClick() {
                        Analytics.getInstance().logEvent("clickRegenerate");
                        saveSettings();
                        showLoading();
                        if (watchedAd) {
                            Analytics.getInstance().logEvent("clickRecognizeAfterAd");
                        }
                        EventPoster.getInstance().postType(91);
                        dispatchRecognize();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                confirmDialog.setTexts(getStringSafe(R.string.regenerated_title),
                        getStringSafe(R.string.regenerate_content),
                        getStringSafe(R.string.recognition),
                        getStringSafe(R.string.cancel));
                confirmDialog.show();
            }
        } else {
            // When the clip has no earlier order, the dispatch event is posted and recognition
            // starts without the dialog.
            EventPoster.getInstance().postType(91);
            dispatchRecognize();
        }
    }

    public final void runWithSoundCheck(final Runnable action) {
        // On continue, the action runs and then the dialog closes. On cancel, the action is
        // dropped.
        if (!"1".equals(ifHasLegalVoice)) {
            showNoSoundDialog(new TwoButtonDialog2.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    action.run();
                    noSoundDialog.cancel();
                    Analytics.getInstance().logEvent("clickContinueWithNoSound");
                }

                @Override
                public void onLeftClick() {
                    noSoundDialog.cancel();
                }
            });
        } else {
            action.run();
        }
    }

    /**
     * Builds the recognition analytics payload, copies it into the survey parameters, adds to the
     * user's totals and asks the view model for an order; the result returns through the
     * create-order observer. In time-limited mode the payload leaves out the credit and user id
     * fields and is stored in preferences under the clip order id.
     */
    @SuppressLint("DefaultLocale")
    public void createOrder(String fileId, String filePath, String md5Value, boolean timeLimit) {
        timeLimitMode = timeLimit;
        if (languageId == -1) {
            ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
            return;
        }
        // Fonts for the recognition and translation languages start downloading before the order
        // when they are not on disk yet.
        downloadDefaultFonts();

        int userCreditCount = 0;
        if (ProUserManager.getInstance().getProUserInfo() != null) {
            // The account's left duration, not its left credits, is reported as accountCredit.
            userCreditCount = ProUserManager.getInstance().getProUserInfo().getLeftDuration();
        }
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("languageid", languageId);
        eventParams.put("languageName", CountryManager.getInstance().getLanguage(languageId).getDisplayName());
        eventParams.put("wordMaxCnt", wordCountPerLine);
        if (isTranslationSelected()) {
            eventParams.put("translationId", translationLanguageId);
            eventParams.put("translationName", CountryManager.getInstance().getLanguage(translationLanguageId).getDisplayName());
        }
        // The first unparsable size or count ends this block without an error, so every field
        // after it, such as aspectRatio, is missing from the payload.
        try {
            eventParams.put("videoDuration", videoDurationUs / 1000000L);
            eventParams.put("bpDuration", videoDurationUs / 1000000L);
            eventParams.put("bpMsDuration", videoDurationUs / 1000L);
            eventParams.put("videoWidth", Integer.valueOf(videoWidth));
            eventParams.put("videoHeight", Integer.valueOf(videoHeight));
            eventParams.put("videoNum", Integer.valueOf(videoNum));
            eventParams.put("videoClipNum", Integer.valueOf(videoClipNum));
            eventParams.put("ifHasIxteroEnding", Integer.valueOf(ifHasIxteroEnding));
            if (Integer.parseInt(videoHeight) > 0) {
                // Truncated to two decimals: 1080 × 1920 gives 0.5625, times 100 gives 56.25, the
                // cast gives 56, and dividing by 100 gives 0.56.
                eventParams.put("aspectRatio", (int) ((Integer.parseInt(videoWidth) * 1.0f / Integer.parseInt(videoHeight)) * 100) / 100f);
            }
        } catch (Exception e) {
        }


        if (!timeLimit) {
            eventParams.put("accountCredit", userCreditCount);
            eventParams.put("userid", UserSessionManager.getInstance().getUserId());
        }
        // Reco type "4" is reported as script alignment; initData gives the same type the
        // text-align title and turns auto recognition off for it.
        eventParams.put("ifAlignScript", "4".equals(recoType) ? 1 : 0);
        // Each switch reports 1 or 0 when its row is visible and -1 when the row is hidden.
        eventParams.put("autoHighlight", binding.rlHighlight.getVisibility() == View.VISIBLE ? (binding.cbHighlight.isChecked() ? 1 : 0) : -1);
        eventParams.put("showPunctuations", binding.lPunctuations.getVisibility() == View.VISIBLE ? (binding.cbPunctuations.isChecked() ? 1 : 0) : -1);

        List<String> aiNames = new ArrayList<>();
        if (emojiOn) aiNames.add("Emojis");
        if (stickerOn) aiNames.add("GIFs&Stickers");
        eventParams.put("ai_detect_speaker", speakerOn ? 1 : 0);
        eventParams.put("aiElementsName", aiNames);
        eventParams.put("recType", recType);
        AnalyticsParams.addCommonParams(eventParams);

        eventParams.put("clips", viewModel.getClipsInfo(resourceSource));

        // A null or unknown display mode leaves bilingualType out of the payload.
        String translationState = viewModel.getCaptionShowState().getValue();
        if (TYPE_BILINGUAL.equals(translationState)) {
            eventParams.put("bilingualType", "Bilingual");
        } else if (TYPE_TRANSLATED.equals(translationState)) {
            eventParams.put("bilingualType", "Translated");
        } else if (TYPE_ORIGINAL.equals(translationState)) {
            eventParams.put("bilingualType", "Original");
        }
        if (!timeLimit) {
            Analytics.getInstance().logEventWithParams("clickRecognize", eventParams);
        } else {
            // Stored under the clip order id followed by "_map", as a JSON copy of the payload.
            PreferenceStore.getInstance().putString(clipOrderId + "_" + "map", new Gson().toJson(eventParams));
            Analytics.getInstance().logEventWithParams("clickRecognize10Mins", eventParams);
        }
        // The home screen's survey after this recognition sends its rating with these parameters.
        SurveyParams.params.putAll(eventParams);

        // Total recognized seconds, truncated. An exception here is ignored so the order still
        // goes out.
        try {
            //总的识别时长
            Analytics.getInstance().incrementUserProperty("total_reco_time", (int) (videoDurationUs / 1000000L));
        } catch (Exception e) {
        }

        //总的识别单数
        Analytics.getInstance().incrementUserProperty("total_app_order", 1);

        // The punctuation value sent with the order: 1 or 0 when the switch is visible, -1
        // otherwise.
        int aligned = (binding.cbPunctuations.getVisibility() == View.VISIBLE) ? (binding.cbPunctuations.isChecked() ? 1 : 0) : -1;
        List<OrderInfo> orders = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(Long.parseLong(clipOrderId));
        String captionShow = String.valueOf(viewModel.getCaptionShowState().getValue());
        // Example: 90,000,000 µs gives 90,000 ms. With a payable duration of 60, that is capped at
        // 60,000 ms.
        payableSeconds = videoDurationUs / 1000L;
        if (payableSeconds > ProUserManager.getInstance().getProUserInfo().getCanPayCaptionDuration() * 1000L) {
            payableSeconds = (ProUserManager.getInstance().getProUserInfo().getCanPayCaptionDuration() * 1000L);
        }
        // Only when the clip has no stored order are settings saved, loading shown and a post-ad
        // recognition logged before the request.
        if (orders.isEmpty()) {
            saveSettings();
            showLoading();
            if (watchedAd) {
                Analytics.getInstance().logEvent("clickRecognizeAfterAd");
            }
            boolean autoHighlight = binding.rlHighlight.getVisibility() == View.VISIBLE ? binding.cbHighlight.isChecked() : false;
            int translationLangId = translationLanguageId;
            long duration = videoDurationUs / 1000000L;
            // recoType must be a numeric string, and the duration is sent in whole seconds,
            // truncated.
            viewModel.createOrder(fileId, wordCountPerLine, languageId, translationLangId, sourceType,
                    Integer.parseInt(recoType), clipOrderId, filePath, md5Value,
                    (int) duration, refText, autoHighlight, aligned, tiktokLink, timeLimitMode,
                    emojiOn, stickerOn, speakerOn, captionShow
            );
        } else {
            boolean autoHighlight = binding.rlHighlight.getVisibility() == View.VISIBLE ? binding.cbHighlight.isChecked() : false;
            int translationLangId = translationLanguageId;
            long duration = videoDurationUs / 1000000L;
            viewModel.createOrder(fileId, wordCountPerLine, languageId, translationLangId, sourceType, Integer.parseInt(recoType),
                    clipOrderId, filePath, md5Value, (int) duration, refText,
                    autoHighlight, aligned, tiktokLink, timeLimitMode,
                    emojiOn, stickerOn, speakerOn, captionShow
            );
        }
    }

    /**
     * Picks the subscribe source from the first matching case: pro credit shortage, free credit
     * shortage, translation plus AI, translation, AI, too long, popup types 1 and 2, the ad
     * layout, and finally the generic source while the popup flag is clear. Example: a free user
     * within the free length, with ad rewards left and a translation chosen, has
     * translationLimitHit set and goes out with "translationLimit".
     */
    public final void onGetProClicked(View ignored) {
        if (ProUserManager.getInstance().getProUserInfo() == null) {
            return;
        }
        Analytics.getInstance().logEvent("clickGetPro");
        // Both credit-shortage cases need the source that refreshProUi stored and also a current
        // check, so a stale fromSource alone does not pick them.
        if (ProUserManager.getInstance().isPro() && "pro_get_more_credits_for_captions".equals(fromSource)) {
            //已经是pro点数不够
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", fromSource);
            reportProClick("pro_get_more_credits_for_captions");
        } else if (ProUserManager.getInstance().getProUserInfo().getLeftCredits() < leftCreditsThreshold && "get_pro_for_more_credits".equals(fromSource)) {
            //是免费用户，点数不够
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", fromSource);
            reportProClick(fromSource);
        } else if (translationLimitHit && aiFeatureLimitHit) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "AIEmojiAndTranslationGetPro");
            reportProClick("AIEmojiAndTranslationGetPro");
        } else if (translationLimitHit) {
            Analytics.getInstance().logEvent("clickGetProForTranslation");
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "translationLimit");
            reportProClick("translationLimit");
        } else if (aiFeatureLimitHit) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "AIEmojiGetPro");
            reportProClick("AIEmojiGetPro");
        } else if (maxFreeDurationHit) {
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "maxFreeDurationLimitPro");
            reportProClick("maxFreeDurationLimitPro");
        }else if (durationLimitPopupType == 1) {
            fromSource = "maxFreeDurationLimitPopup";
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "maxFreeDurationLimitPopup");
            reportProClick(fromSource);
        }else if (durationLimitPopupType == 2) {
            fromSource = "adDurationLimit";
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "adDurationLimit");
            reportProClick("adDurationLimit");
        } else if (showAdsFlag) {
            Analytics.getInstance().logEvent("clickGetProWithAdBtn");
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "showAds");
            reportProClick("showAds");
        } else if (!getProPopupShown) {
            Analytics.getInstance().logEvent("clickGetProFromDurationLimitPop");
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "getPro");
        }
    }

    public final void onWatchAdClicked(View ignored) {
        if (languageId == -1) {
            ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
            return;
        }
        watchAd();
    }

    public final void unlockNextGuard() {
        nextGuard = true;
    }

    /**
     * Ignores repeat taps for 500 ms. With a template and a translation, an original or translated
     * mode sets captionShowType directly. A bilingual or missing mode asks through the effect tip
     * dialog, whose choice continues in onCaptionTypeSelected.
     */
    public final void onRecognizeConfirmed() {
        if (languageId == -1) {
            ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
            return;
        }
        if (!nextGuard) {
            return;
        }
        nextGuard = false;
        // The unlock is posted on the root view, so it runs on the main thread 500 ms later.
        binding.getRoot().postDelayed(this::unlockNextGuard, 500L);
        if (!"0".equals(captionTemplateId)) {
            if (isTranslationSelected()) {
                String displayState = viewModel.getCaptionShowState().getValue();
                if (TextUtils.equals(displayState, TYPE_ORIGINAL)) {
                    captionShowType = 2;
                } else if (TextUtils.equals(displayState, TYPE_TRANSLATED)) {
                    captionShowType = 1;
                } else {
                    showEffectTipDialog();
                    return;
                }
            }
        }
        requestRecognize();
    }

    public final void unlockRecognizeGuard() {
        nextGuard = true;
    }

    /**
     * Runs the same checks as onRecognizeConfirmed and shares the same nextGuard, so a tap on
     * either handler blocks both for 500 ms.
     */
    public final void onRecognizeRequested() {
        if (languageId == -1) {
            ToastHelper.getInstance().showText(getStringSafe(R.string.prompt_select_language));
            return;
        }
        if (!nextGuard) {
            return;
        }
        nextGuard = false;
        binding.getRoot().postDelayed(this::unlockRecognizeGuard, 500L);
        if (!"0".equals(captionTemplateId)) {
            if (isTranslationSelected()) {
                String displayState = viewModel.getCaptionShowState().getValue();
                if (TextUtils.equals(displayState, TYPE_ORIGINAL)) {
                    captionShowType = 2;
                } else if (TextUtils.equals(displayState, TYPE_TRANSLATED)) {
                    captionShowType = 1;
                } else {
                    showEffectTipDialog();
                    return;
                }
            }
        }
        requestRecognize();
    }

    public final void onFreeUseClicked(View ignored) {
        Analytics.getInstance().logEvent("clicFreeUseIcon");
        RouteHelper.navigateWithString("/module_vip/SubscribeActivity","from","freeChanceIcon");
        reportProClick("freeChanceIcon");
        if (showAdsFlag) {
            Analytics.getInstance().logEvent("clickGetProWithAdBtn");
        }

    }

    /**
     * Stores the choice both as captionShowType and as the display mode ("3" for original, "2" for
     * translated), then continues to the congestion check.
     */
    public final void onCaptionTypeSelected(EffectTipDialog.CaptionType type) {
        if (type == EffectTipDialog.CaptionType.ORIGINAL) {
            captionShowType = 2;
            viewModel.getCaptionShowState().setValue("3");
        } else {
            captionShowType = 1;
            viewModel.getCaptionShowState().setValue("2");
        }
        requestRecognize();
    }

    @SuppressLint("SetTextI18n")
    public final void applyTemplateConfig() {
        long effectId;
        try {
            effectId = Long.parseLong(captionTemplateId);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse fail: " + e);
            effectId = -1L;
        }
        // Load the effect configuration with the template ID
        EffectWholeConfig effectConfig = (effectId != -1L) ? EffectManager.getInstance().getWholeConfig(effectId) : null;
        if (effectConfig == null) {
            return;
        }
        EffectConfigItem effectItem = effectConfig.getEffectConfigItem();
        if (effectItem == null) {
            return;
        }

        // 0: Auto-highlight
        if (effectItem.isHideAutoHighlightSwitch()) {
            binding.rlHighlight.setVisibility(View.GONE);
            // A hidden highlight row is also unchecked, so createOrder sends -1 for it and
            // saveSettings leaves its saved value alone.
            binding.cbHighlight.setChecked(false);
        } else {
            binding.cbHighlight.setChecked(effectItem.isAutoHighlight());
        }
        // 1: Punctuation
        binding.cbPunctuations.setChecked(effectItem.isAutoPunctuation());
        // 2: AI-emoji
        applyAiFeature(AiFeatureView.AiFeature.AI_EMOJI, effectItem.isAutoShowEmoji(), false);
        // 3: Save character per line
        if (effectItem.getCharMultiples() != 0.0f) {
            // Example: a horizontal default of 16 with a multiplier of 1.5 gives 24. With 1.3 it
            // gives 20, because the product 20.8 is truncated.
            this.charMultiples = effectItem.getCharMultiples();
            // Immediately adjust the character count display
            if (isHorizontalFlag) {
                binding.countValue.setText("" + (int) (SingleCountManager.getInstance().getLimitModel(languageId).getHdefault() * charMultiples));
                wordCountPerLine = (int) (SingleCountManager.getInstance().getLimitModel(languageId).getHdefault() * charMultiples);
            } else {
                binding.countValue.setText("" + (int) (SingleCountManager.getInstance().getLimitModel(languageId).getVdefault() * charMultiples));
                wordCountPerLine = (int) (SingleCountManager.getInstance().getLimitModel(languageId).getVdefault() * charMultiples);
            }
        }
    }

    public final void reportNextBtnShown() {
        if (!nextBtnShown) {
            Analytics.getInstance().logEvent("ai_captions_page_show_next_btn");
            nextBtnShown = true;
        }
    }

    /**
     * Writes the choices that initData and updateLanguageUi read back on the next visit. A switch
     * whose row is hidden keeps its earlier saved value.
     */
    public final void saveSettings() {
        PreferenceStore.getInstance().putInt("key_default_language_id", languageId);

        if (binding != null && binding.cbPunctuations.getVisibility() == View.VISIBLE) {
            PreferenceStore.getInstance().putBoolean("key_identify_punctuations_switch", binding.cbPunctuations.isChecked());
        }
        PreferenceStore.getInstance().putInt("key_identify_translate_lang_id", translationLanguageId);
        PreferenceStore.getInstance().putInt("key_identify_word_cnt_per_line", wordCountPerLine);

        if (binding != null && binding.rlHighlight.getVisibility() == View.VISIBLE) {
            PreferenceStore.getInstance().putBoolean("KEY_IS_AUTO_HIGHLIGHT_BUTTON_OPEN", binding.cbHighlight.isChecked());
        }
    }

    public final void dispatchRecognize() {
        // Without a translation and with no matching history for this size and speaker setting,
        // the view model may mark the video as free-limited with class 1 or 2. That case posts
        // event 99 with the class and the free duration; every other case posts event 69 with
        // value 1.
        if (translationLanguageId == -1 && !EditManager.hasMatchingHistory(videoWidth, videoHeight, speakerOn)) {
            int result = viewModel.getFreeLimitType(videoWidth, videoHeight, videoDurationUs, languageId);
            if (result == 1) {
                int freeDu = viewModel.getFreeLimitDuration(videoWidth, videoHeight, videoDurationUs, languageId);

                BaseEvent event = new BaseEvent();
                event.setType(99);
                event.setIntData(1);
                event.setLongData(freeDu);
                EventPoster.getInstance().post(event);
            } else if (result == 2) {
                int freeDu = viewModel.getFreeLimitDuration(videoWidth, videoHeight, videoDurationUs, languageId);

                BaseEvent event = new BaseEvent();
                event.setType(99);
                event.setIntData(2);
                event.setLongData(freeDu);
                EventPoster.getInstance().post(event);
            }else {
                EventPoster.getInstance().postTypeAndInt(69, 1);
            }
        } else {
            EventPoster.getInstance().postTypeAndInt(69, 1);
        }
    }

    /**
     * Passing userCheck as false also pushes the state into the view, for changes made by code.
     * Every call overwrites userCheckedAiFeature, so a later code-driven call clears the user-tap
     * mark.
     */
    public final void applyAiFeature(AiFeatureView.AiFeature feature, boolean select, boolean userCheck) {
        userCheckedAiFeature = userCheck;
        if (!userCheck) {
            binding.aiFeature.updateFeatureState(feature, select);
        }
        if (feature == AiFeatureView.AiFeature.AI_EMOJI) {
            emojiOn = select;
        } else if (feature == AiFeatureView.AiFeature.AI_STICKER) {
            stickerOn = select;
        } else {
            speakerOn = select;
        }
    }

    /**
     * Injects the route arguments again, parses orientation and duration, and logs the page view.
     * It then sets the title and AI support from the reco type and restores the saved language,
     * template and translation choices.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        super.initData();
        RouteHelper.inject(this);


        // Returning true consumes every touch that reaches the root view, so touches do not pass
        // through to views beneath the fragment.
        getView().setOnTouchListener((v, event) -> true);
        // Always starts on the first page.
        backCount = 0;
        this.isHorizontalFlag = "true".equals(isHorizontal);
        try {
            this.videoDurationUs = Long.parseLong(audioLength.replace(",", ""));
        } catch (Exception e) {
        }
        Map<String, Object> params = new HashMap<>();
        if (ProUserManager.getInstance().getProUserInfo() != null) {
            params.put("leftFreeCnt", ProUserManager.getInstance().getProUserInfo().getLeftFreeCnt());
        }
        params.put("videoDuration", videoDurationUs / 1000000L);
        params.put("bpDuration", videoDurationUs / 1000000L);
        params.put("bpMsDuration", videoDurationUs / 1000L);

        Analytics.getInstance().logEventWithParams("showAutoRecognition", params);

        final boolean isFourType = "4".equals(this.recoType);
        if (isFourType) {
            titleText = getStringSafe(R.string.text_align);
        } else {
            titleText = getStringSafe(R.string.auto_recognize);
        }
        setBackTitleBar();
        long videoSeconds = videoDurationUs / 1000000L;
        int allowedEmoji = PreferenceStore.getInstance().getInt("key_config_emoji_max_seconds");
        LogUtils.d(TAG, "initView: emoji supported max=" + allowedEmoji + ", video=" + videoSeconds);
        // Emoji and sticker need a known length no longer than the configured maximum, and a reco
        // type other than "4". Example: a 120-second video with a 180-second maximum qualifies; a
        // 0-second length never does.
        emojiStickerSupported = videoSeconds > 0L && allowedEmoji >= videoSeconds && !isFourType;
        binding.aiFeature.setEnableEmojiAndSticker(emojiStickerSupported);
        autoRecognizeEnabled = !isFourType;
        // The last saved language is restored, and its UI is rebuilt only when a language was
        // saved.
        languageId = PreferenceStore.getInstance().getInt("key_default_language_id", -1);//获取上次选择的语言
        if (languageId != -1) {
            String name = CountryManager.getInstance().getLanguage(languageId).getLocalName();
            if (!TextUtils.isEmpty(name)) {
                setLanguageTitle(name);
            }
            updateLanguageUi(languageId);
            if (!"0".equals(captionTemplateId)) {
                applyTemplateConfig();
            }
        }
        // The translation is restored after the language. refreshProUi runs here only when the
        // translation has a non-empty local name.
        translationLanguageId = PreferenceStore.getInstance().getInt("key_identify_translate_lang_id", -1);
        binding.llSubtitleDisplay.setVisibility(translationLanguageId == -1 ? View.GONE : View.VISIBLE);
        binding.rlTranslate.setBackgroundResource(translationLanguageId == -1 ? R.drawable.bg_translate_unselected : 0);
        if (isTranslationSelected()) {
            String translationName = CountryManager.getInstance().getLanguage(translationLanguageId).getLocalName();
            if (!TextUtils.isEmpty(translationName)) {
                binding.item2Select.setText(translationName);
                refreshProUi();
            }
        }

    }

    @Override
    public boolean isEventBusEnabled() {
        // Event 62 (pro info changed) reaches handleEvent only while registered.
        return true;
    }

    @Override
    public void handleEvent(BaseEvent baseEvent) {
        super.handleEvent(baseEvent);
        // Event 62 redraws the pro UI until an order has succeeded; after that it is ignored.
        if (baseEvent.getType() == 62) {
            if (!freeDurationLimitReached) {
                refreshProUi();
            }
        }
    }

    public final void checkTransitionPeriod() {
        // Shows the renewal reminder to a pro user only while the transit end date is still ahead
        // and within the remind window, and only while fewer than three reminders have been shown.
        // Example: with the 28-day window, an end date 10 days away qualifies and one 30 days away
        // does not.
        if (ProUserManager.getInstance().isPro()) {
            long transitEndDate = ProUserManager.getInstance().getProUserInfo().getTransitEndDate();
            long now = System.currentTimeMillis();
            // 3 days when the environment type is 3, otherwise 28 days
            long remindWindow = AppEnv.getEnvType() == 3 ? 259200000L : 2419200000L;
            long shownCount = PreferenceStore.getInstance().getInt("key_show_transition_period_dialog_count");
            if (now < transitEndDate && now + remindWindow > transitEndDate && shownCount < 3L) {
                showTransitionDialog();
            }
        }
    }

    public final void requestRecognize() {
        // The answer arrives in the check-state observer, which goes on to recognition only for
        // reason 1.
        viewModel.checkCongestion();
    }


    /**
     * Default font ids are parsed as integers, so a non-numeric id throws NumberFormatException.
     */
    public final void downloadDefaultFonts() {
        if (languageId != -1) {
            String fontId = CountryManager.getInstance().getLanguage(languageId).getDefaultFontID();
            FontItem item = FontManager.getInstance().getFontItemById(Integer.parseInt(fontId));

            if (item == null) {
                return;
            }
            if (TextUtils.isEmpty(item.getFontFileLocalPath())) {
                FontManager.getInstance().downloadFont(item);
            }
        }

        if (isTranslationSelected()) {
            String fontId = CountryManager.getInstance().getLanguage(translationLanguageId).getDefaultFontID();
            FontItem item = FontManager.getInstance().getFontItemById(Integer.parseInt(fontId));

            if (item == null) {
                return;
            }
            if (TextUtils.isEmpty(item.getFontFileLocalPath())) {
                FontManager.getInstance().downloadFont(item);
            }
        }
    }

    public boolean isSpeakerOnFlag() {
        return speakerOn;
    }

    /**
     * The first-page title bar shows a close icon at the end and no back icon.
     */
    public final void setBackTitleBar() {
        binding.toolBar.setEndIconVisibility(true);
        binding.toolBar.setEndImageResource(R.drawable.ic_close);
        binding.toolBar.setStartIconVisibility(false);
        binding.toolBar.setTitle(titleText);
    }

    /**
     * The AI features page shows a back icon and the next-step title.
     */
    public final void setRecognizeTitleBar() {
        binding.toolBar.setEndIconVisibility(false);
        binding.toolBar.setStartIconVisibility(true);
        binding.toolBar.setTitle(getStringSafe(R.string.title_next_step));
    }

    /**
     * The settings page shows a back icon and the settings title.
     */
    public final void resetTitleBar() {
        binding.toolBar.setEndIconVisibility(false);
        binding.toolBar.setStartIconVisibility(true);
        binding.toolBar.setTitle(getStringSafe(R.string.title_caption_identity_settings));
    }

    /**
     * Returns to the first page from any page, lowers backCount by one, and allows the next-button
     * impression to log again.
     */
    public final void onBackPressedInternal() {
        if (backCount > 0) {
            backCount--;
        }
        nextBtnShown = false;
        binding.llPage1.setVisibility(View.VISIBLE);
        binding.llPage2.setVisibility(View.GONE);
        binding.aiFeature.setVisibility(View.GONE);
        setBackTitleBar();
        refreshProUi();
    }

    /**
     * 还原AI效果标点的开关状态
     */
    public final void restorePunctuationSwitch(int langId) {
        boolean cbPunctuationsFlag = false;
        // The switch is unchecked when it has never been saved.
        if (PreferenceStore.getInstance().contains("key_identify_punctuations_switch")) {
            cbPunctuationsFlag = PreferenceStore.getInstance().getBoolean("key_identify_punctuations_switch");
        }
        binding.cbPunctuations.setChecked(cbPunctuationsFlag);
    }

    /**
     * A translation equal to the recognition language, or one that lists it as repelled, clears
     * the recognition language. The matching check for recognition-language picks is in
     * LanguageSelectListener.
     */
    private void onTranslationPickerClicked(View v) {
        if (aiFeatureDialog == null) {
            aiFeatureDialog = new LanguageSelectDialog(getActivity());
        }
        aiFeatureDialog.setSelectListener((langId, displayName) -> {
            translationLanguageId = langId;
            binding.llSubtitleDisplay.setVisibility(langId == -1 ? View.GONE : View.VISIBLE);
            binding.rlTranslate.setBackgroundResource(translationLanguageId == -1 ? R.drawable.bg_translate_unselected : 0);
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("translationId", langId);
            Analytics.getInstance().logEventWithParams("clickTranslationLanguageConfirm", eventParams);
            binding.item2Select.setText(displayName);
            // langId -1 (no translation) never conflicts. A language without a repel list
            // conflicts only when it equals the recognition language.
            boolean repelFlag = langId < 0 || CountryManager.getInstance().getLanguage(langId).getRepelLanguage() == null ? false : CountryManager.getInstance().getLanguage(langId).getRepelLanguage().contains(languageId);
            if (langId == languageId || repelFlag) {
                languageId = -1;
                binding.item1Title.setText(getStringSafe(R.string.prompt_select_recognition_language));
                if (getContext() != null) {
                    binding.item1Title.setTextColor(getContext().getColor(R.color.text_hint));
                }
            }
            refreshProUi();
        });
        aiFeatureDialog.populateList(languageId, false, translationLanguageId);
        aiFeatureDialog.selectById(translationLanguageId);
        aiFeatureDialog.show();
    }

    /**
     * Opens the shared language dialog in recognition mode with the current language preselected.
     * The same dialog instance also serves the translation picker, so the listener is set again on
     * every open.
     */
    private void onCountPickerSetup(View v) {
        if (aiFeatureDialog == null && getContext() != null) {
            aiFeatureDialog = new LanguageSelectDialog(getContext());
        }
        aiFeatureDialog.setSelectListener(new LanguageSelectListener(this));
        aiFeatureDialog.populateList(languageId, true, translationLanguageId);
        aiFeatureDialog.selectById(languageId);
        aiFeatureDialog.show();
    }

    /**
     * Picker values: 0 or more is a fixed count, -1 means automatic wrapping, and anything lower
     * opens the custom range dialog.
     */
    @SuppressLint("SetTextI18n")
    private void onCountSelected(int count) {
        if (count >= 0) {
            wordCountPerLine = count;
            binding.countValue.setText("" + wordCountPerLine);
        } else if (count == -1) {
            wordCountPerLine = count;
            binding.countValue.setText(getStringSafe(R.string.auto_wrap));
        } else {
            showCustomCountDialog();
        }
    }

    private void onOriginalClicked(View v) {
        viewModel.getCaptionShowState().setValue(TYPE_ORIGINAL);
    }

    private void onTranslatedClicked(View v) {
        viewModel.getCaptionShowState().setValue(TYPE_TRANSLATED);
    }

    private void onBilingualClicked(View v) {
        viewModel.getCaptionShowState().setValue(TYPE_BILINGUAL);
    }

    private void updateBilingualState(String state) {
        // A known mode selects exactly one of the three buttons; a null or unknown mode selects
        // none.
        binding.tvBilingual.setSelected(TYPE_BILINGUAL.equals(state));
        binding.tvTranslated.setSelected(TYPE_TRANSLATED.equals(state));
        binding.tvOriginal.setSelected(TYPE_ORIGINAL.equals(state));
    }

    public final boolean isTranslationSelected() {
        return translationLanguageId != -1;
    }
}

/*
 * Shows a dialog that loops a short window of a video in ExoPlayer and draws a subtitle effect
 * over it, beside a VIP upsell area whose promotion text is fetched from the server. Callers run
 * init to build the dialog, size the video and create the player. They then run
 * updatePreviewAssSub to build the effect renderer with sizes scaled by the ratio init computed,
 * then choosePreviewItem to pick the caption and time window, then show. While shown, a
 * main-looper handler re-posts itself every 10 ms, rewinding playback at the window end and
 * drawing the current effect frame as a bitmap on the overlay view. Dismissal pauses playback and
 * ends that loop, and release frees the player.
 */
package cn.norvofen.caption.extendview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.VipActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.AnalyticsTracker;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.UserSession;
import preview.PreviewBitmapRenderer;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviewEffectDialog implements View.OnClickListener {
    private static final String TAG = "PreviewEffectDialog";
    private static final int PLAYER_VIEW_MARGIN_HORIZONTAL_DP = 36;
    private static final int UPDATE_CAPTION = 1;
    private static final int MIN_PREVIEW_CHARACTER_NUM = 4;
    private static final int DEFAULT_PREVIEW_START_TIME = 1000;
    private static final int DEFAULT_PREVIEW_DURATION_TIME = 4000;
    private static final int DEFAULT_PREVIEW_STRING_ID = R.string.app_name;
    public static final String PREVIEW_EFFECT_ID = "preview_effect_id";
    private AssEffectRenderer mAssSubPreviewManager;
    private Dialog mDialog;
    private PlayerView mPlayerView;
    private FrameLayout mLayoutPreviewVideoView;
    private SimpleExoPlayer mPlayer;
    private EffectCaptionTextView mEffectView;
    private MessageHandler mHandler;
    /**
     * Preview window in ms of player position; the handler seeks back to mStartTime once the
     * position reaches mEndTime.
     */
    private int mStartTime;
    private int mEndTime;

    private int mVideoWidthShow;
    private int mVideoHeightShow;

    /**
     * Displayed video height over source height, set in init; updatePreviewAssSub multiplies font
     * size and x position by it.
     */
    private double mScaleRatio;
    private String mPromotionText;
    private TextView mTvProduct;
    private TextView mTvBecomeBip;
    /**
     * Video duration in ms from setDurTime; choosePreviewItem uses it for the fallback window and
     * to clamp the end, so it should be set before that call.
     */
    private int mDurTime;
    private int mEffectId;

    /**
     * Uses the first list item if it lasts at least 4000 ms and its text (word-level text when
     * captionEveryWord, else sentence text) has at least 4 chars; otherwise it uses a placeholder
     * caption with the app name. Needs updatePreviewAssSub to have run, since the item goes to the
     * renderer that method creates.
     */
    public void choosePreviewItem(Context context, List<CaptionItem> captionItemList, boolean captionEveryWord) {
        CaptionItem firstAvailableItem = null;
        int startTime = 0;
        int endTime = 0;

        if (captionItemList != null && captionItemList.size() != 0) {
            CaptionItem item = captionItemList.get(0);
            // 字幕时长不少于4秒 且 字幕内容不少于4个字
            startTime = item.getStartTime();
            endTime = item.getEndTime();

            String srcString = captionEveryWord ? item.getT() : item.getS();
            // E.g. an item at 2000–7000 ms with "hello world": 5000 ≥ 4000 and 11 chars ≥ 4, so a
            // copy of it is used; the length counts UTF-16 code units.
            if (endTime - startTime >= DEFAULT_PREVIEW_DURATION_TIME
                    && srcString != null && srcString.toCharArray().length >= MIN_PREVIEW_CHARACTER_NUM) {
                firstAvailableItem = new CaptionItem(captionItemList.get(0));
                startTime = firstAvailableItem.getStartTime();
                endTime = firstAvailableItem.getEndTime();
            }
        }

        if (firstAvailableItem == null) {
            startTime = 0;
            // Fallback end is 5000 ms, or the whole duration if shorter: duration 10000 gives
            // 1000–5000, duration 3000 gives 0–3000.
            endTime = mDurTime >= (DEFAULT_PREVIEW_START_TIME + DEFAULT_PREVIEW_DURATION_TIME)
                    ? (DEFAULT_PREVIEW_START_TIME + DEFAULT_PREVIEW_DURATION_TIME) : mDurTime;
            // The start
            // moves to 1000 only when the full window fits.
            if (endTime >= DEFAULT_PREVIEW_START_TIME + DEFAULT_PREVIEW_DURATION_TIME) {
                startTime = DEFAULT_PREVIEW_START_TIME;
            }
            firstAvailableItem = new CaptionItem(-1, startTime, endTime,
                    context.getResources().getString(DEFAULT_PREVIEW_STRING_ID), context.getResources().getString(DEFAULT_PREVIEW_STRING_ID));

        }

        mAssSubPreviewManager.setPreviewCaption(firstAvailableItem);

        // A non-positive item time falls back to the local value chosen above.
        mStartTime = firstAvailableItem.getStartTime() > 0 ? firstAvailableItem.getStartTime() : startTime;

        mEndTime = firstAvailableItem.getEndTime() > 0 ? firstAvailableItem.getEndTime() : endTime;

        // Clamps the window end to the video length, e.g. an item ending at 7000 in a 6000 ms
        // video ends at 6000.
        mEndTime = mEndTime > mDurTime ? mDurTime : mEndTime;

    }

    public boolean hasData() {
        return mPlayer != null;
    }

    /**
     * Builds the dialog at most once: a null context or an existing mDialog returns at once. Back
     * presses and outside taps do not close it, so only its buttons or release dismiss it.
     */
    public void init(Context context, Uri videoUri, int videoWidth, int videoHeight) {
        if (context == null) {
            return;
        }

        if (mDialog != null) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_effect_preview, null);
        mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Every dismissal, from a button or release, pauses the player, drops queued
        // UPDATE_CAPTION messages so the refresh loop ends, and resets the shared bitmap renderer.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //随着弹窗的消失，停止播放
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(false);
                }
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                PreviewBitmapRenderer.reset();
            }
        });

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int dialogWidth = (int) (displayMetrics.widthPixels * 0.8F);
        // Portrait or square video gets 36 dp margins on each side; landscape video uses the full
        // dialog width.
        int horizontalMargin = DensityUtils.dpToPx(videoWidth > videoHeight ? 0 : PLAYER_VIEW_MARGIN_HORIZONTAL_DP);
        mVideoWidthShow = dialogWidth - 2 * horizontalMargin;
        // Height keeps the source aspect ratio at the chosen width.
        mVideoHeightShow = (int) (videoHeight * 1.0F * mVideoWidthShow / videoWidth);

        // Caps height at 55% of the screen and rederives width; e.g. a 1080x1920 screen and
        // 1080x1920 video with 36 dp as 108 px gives width 648, height 1152 > 1056, so height 1056
        // and width 1080*1056/1920+1 = 595.
        int heightLimit = (int) (displayMetrics.heightPixels * 0.55F);
        if (mVideoHeightShow > heightLimit) {
            mVideoHeightShow = heightLimit;
            mVideoWidthShow = (int) (videoWidth * 1.0F * mVideoHeightShow / videoHeight + 1);
        }
        // Ratio comes from height, the side that ends up fixed; in the example above 1056/1920 =
        // 0.55, and a 1920x1080 video on that screen gives 486/1080 = 0.45.
        mScaleRatio = mVideoHeightShow * 1.0 / videoHeight;


        mLayoutPreviewVideoView = view.findViewById(R.id.dialog_player_parent);
        ViewGroup.LayoutParams paramsLayout = mLayoutPreviewVideoView.getLayoutParams();
        // The parent spans the full dialog width while the player view only gets the height, so
        // the video surface can be narrower than the parent; adjustEffectViewLocation offsets the
        // overlay by that gap.
        paramsLayout.width = dialogWidth;
        paramsLayout.height = mVideoHeightShow;
        mLayoutPreviewVideoView.setLayoutParams(paramsLayout);

        mPlayerView = view.findViewById(R.id.dialog_preview_player);
        ViewGroup.LayoutParams paramsPlayer = mPlayerView.getLayoutParams();
        paramsPlayer.height = (mVideoHeightShow);
        mPlayerView.setLayoutParams(paramsPlayer);

        view.findViewById(R.id.bt_cancel).setOnClickListener(this);
        view.findViewById(R.id.layout_become_vip).setOnClickListener(this);
        view.findViewById(R.id.bt_image_cancel).setOnClickListener(this);
        mTvBecomeBip = view.findViewById(R.id.tv_become_vip);
        mTvProduct = view.findViewById(R.id.tv_product_info);
        // Starts the async promotion request; its result fills mTvProduct later.
        getProductMsg();

        mEffectView = view.findViewById(R.id.ev_preview_text_view);
        mHandler = new MessageHandler();

        mPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayer.setMediaItem(MediaItem.fromUri(videoUri));
        // Prepared here, so show later only seeks and starts playback.
        mPlayer.prepare();

        mPlayerView.setPlayer(mPlayer);
        // No playback controls; the handler drives seeking.
        mPlayerView.setUseController(false);
    }

    /**
     * Requests the VIP product list with the session token and shows the first non-blank
     * promotionText1. A non-zero code, an empty body, a parse error or a failed call leaves the
     * promotion views as they are.
     */
    private void getProductMsg() {
        String token = UserSession.getInstance(Application.instance).getToken();
        NorvoFenApiClient.getInstance().getVipProductList(token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject object = new JSONObject(response.body().string());
                                int code = object.optInt("code", -1);
                                JSONArray dataArray = object.optJSONArray("data");
                                // Scans products in order and stops at the first with usable text;
                                // a JSON null promotionText1 is skipped rather than read as text.
                                if (code == 0 && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject productObject = (JSONObject) dataArray.get(i);
                                        String promotionText = null;
                                        if (!productObject.isNull("promotionText1")) {
                                            promotionText = productObject.optString("promotionText1");
                                        }
                                        if (!StringUtils2.isBlank(promotionText)) {
                                            setProductText(0, promotionText);
                                            return;
                                        }
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * With text present, shows the promotion line and shrinks the VIP label to 12 dip; otherwise
     * hides it and uses 14 dip. The only caller passes type 0, so the choice rests on the text.
     */
    private void setProductText(int type, String text) {
        if (type != 8 && !StringUtils2.isBlank(text)) {
            mTvProduct.setText(text);
            mTvProduct.setVisibility(View.VISIBLE);
            mTvBecomeBip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            mTvProduct.setVisibility(View.GONE);
            mTvBecomeBip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens VipActivity with the source page and effect id as extras, then dismisses,
            // which pauses the preview.
            case R.id.layout_become_vip:
                if (mDialog != null) {
                    //开通VIP会员
                    AnalyticsTracker.trackVipClick(mEffectId);
                    Intent intent = new Intent();
                    intent.putExtra("extra_source_page", "effect_preview_dialog");
                    intent.putExtra(PREVIEW_EFFECT_ID, mEffectId);
                    intent.setClass(view.getContext(), VipActivity.class);
                    view.getContext().startActivity(intent);
                    mDialog.dismiss();
                }
                break;
            case R.id.bt_cancel:
            // Both cancel controls dismiss and log the same event.
            case R.id.bt_image_cancel:
                if (mDialog != null) {
                    mDialog.dismiss();
                    AnalyticsTracker.trackPreviewDismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses if shown, then frees the player and handler; afterwards hasData returns false.
     */
    public void release() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setDurTime(int durTime) {
        this.mDurTime = durTime;
    }

    /**
     * Resets the renderer, plays, seeks to mStartTime, shows the dialog and sends one
     * UPDATE_CAPTION to start the 10 ms loop. Needs init and choosePreviewItem first; does nothing
     * while already showing.
     */
    public void show() {
        if (mDialog == null || !mDialog.isShowing()) {
            AnalyticsTracker.trackPreviewShow(mEffectId);
            PreviewBitmapRenderer.reset();
            mPlayer.setPlayWhenReady(true);
            mPlayer.seekTo(mStartTime);
            mDialog.show();
            mHandler.sendEmptyMessage(UPDATE_CAPTION);
        }
    }

    /**
     * Pausing also ends the refresh loop; resuming restarts playback and the loop only while the
     * dialog is still up.
     */
    public void stopOrRecoverPlayer(boolean stop) {
        if (mPlayer != null) {
            if (stop) {//停止播放
                mPlayer.setPlayWhenReady(false);
                mHandler.removeCallbacksAndMessages(null);
            } else {
                if (mDialog.isShowing()) {//弹窗未消失的情况下才恢复播放
                    mPlayer.setPlayWhenReady(true);
                    mHandler.sendEmptyMessage(UPDATE_CAPTION);
                }
            }
        }
    }

    /**
     * Builds a new effect renderer, replacing any earlier one, from a copy of config when it is
     * shown, or of styleConfig otherwise, in which case the fallback style flag is set.
     */
    public void updatePreviewAssSub(CaptionConfigEntity config, final CaptionConfigEntity styleConfig, int posX,
                                    int effectId, long fontId) {
        mAssSubPreviewManager = new AssEffectRenderer(true);
        AssEffectRenderer.RenderParams params = new AssEffectRenderer.RenderParams();
        CaptionConfigEntity tmpConfig = new CaptionConfigEntity();
        if (config.isShown()) {
            tmpConfig.copyValuesFrom(config);
        } else {
            tmpConfig.copyValuesFrom(styleConfig);
        }
        mEffectId = effectId;
        // Scales to the preview size, e.g. font 40 at ratio 0.45 becomes 18; init must run first
        // or the ratio is 0.
        tmpConfig.setFontSize((float) (tmpConfig.getFontSize() * mScaleRatio));
        tmpConfig.setEffectTypeId(3);
        tmpConfig.setDynamicLyricId(effectId);
        // A positive fontId overrides the copied font by id and name.
        if (fontId > 0) {
            tmpConfig.setFontFamilyId(fontId);
            tmpConfig.setFontFamilyName(FontManager.getInstance().getFontById(Application.instance, fontId).getName());
        }
        // The item list is empty here; choosePreviewItem later supplies the caption through
        // setPreviewCaption.
        params.setConfig(tmpConfig).setItems(new ArrayList<CaptionItem>()).setStartTime(0L)
                .setEffectType(3).setPositionX((int) (posX * mScaleRatio))
                .setViewHeight(mVideoHeightShow).setViewWidth(mVideoWidthShow).setUseFallbackStyle(!config.isShown());
        mAssSubPreviewManager.applyParams(params, true);
    }

    /**
     * Bound to the main looper, so frame rendering and view updates in handleMessage run on the UI
     * thread.
     */
    public class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CAPTION:
                    // Loops the window: e.g. with 1000–5000, a position of 5003 seeks back to 1000
                    // before rendering.
                    if (mPlayer.getCurrentPosition() >= mEndTime) {
                        mPlayer.seekTo(mStartTime);
                    }
                    mAssSubPreviewManager.updateTime((int) mPlayer.getCurrentPosition());
                    int[] pixels = PreviewBitmapRenderer.renderFrame(mVideoWidthShow, mVideoHeightShow, mAssSubPreviewManager.getAssSource(), (int) mPlayer.getCurrentPosition());
                    // Null pixels clear the overlay, but the loop keeps going.
                    if (pixels != null) {
                        int subWidth = PreviewBitmapRenderer.getBitmapWidth();
                        int subHeight = PreviewBitmapRenderer.getBitmapHeight();
                        // 渲染结果为空时停止刷新
                        if (subWidth <= 0 || subHeight <= 0) {
                            return;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, subWidth, subHeight, Bitmap.Config.ARGB_8888);
                        mEffectView.setLineAndBitmapPosition(mAssSubPreviewManager.getLineAnchor(), PreviewBitmapRenderer.getBitmapLeft(), PreviewBitmapRenderer.getBitmapTop());
                        mEffectView.setBitmap(bitmap);

                        adjustEffectViewLocation();
                    } else {
                        mEffectView.setBitmapPixels(null, 0, 0);
                    }
                    // Re-posts itself every 10 ms; removing callbacks on dismiss, stop or release
                    // is what ends it.
                    sendEmptyMessageDelayed(UPDATE_CAPTION, 10);
                    break;
                default:
                    break;
            }
        }

        /**
         * Moves the overlay by half the gap between container and video surface on each axis; e.g.
         * an 864 px parent and a 595 px surface add 134 px to the start margin, lining the effect
         * up with the centered video.
         */
        private void adjustEffectViewLocation() {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEffectView.getLayoutParams();
            layoutParams.setMarginStart(mEffectView.getViewPositionLeft()
                    + (mLayoutPreviewVideoView.getWidth() - mPlayerView.getVideoSurfaceView().getWidth()) / 2);
            layoutParams.topMargin = mEffectView.getViewPositionTop() + (mPlayerView.getHeight() - mPlayerView.getVideoSurfaceView().getHeight()) / 2;
            mEffectView.setLayoutParams(layoutParams);
        }
    }
}

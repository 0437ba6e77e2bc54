/*
 * Shows a dialog that cycles through a banner of caption-effect previews, each drawn frame by
 * frame from sample text. setData builds one BannerModel per effect id, creates the adapter and
 * starts page 0. selectEffect prepares PreviewEngine for a page. updateImage pulls a pixel frame
 * from PreviewRenderer, stores it as a bitmap in that page's model and schedules the next tick on
 * the handler. The handler advances elapsed time and turns the page every 3000 ms, and the page
 * listener restarts the loop for the new page. dismiss resets the renderer and drops pending
 * ticks.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigInfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import engine.PreviewEngine;
import app.events.EventPoster;
import preview.PreviewDataFactory;
import render.PreviewRenderer;
import cn.norvofen.caption.R;
import route.RouteHelper;
import app.analytics.ClickTracker;
import widget.PreviewIndicator;

public class EffectPreviewDialog extends Dialog {

    public View rootView;

    public ImageView closeButton;

    public TextView tipView;

    public TextView moreTextView;

    /**
     * The full sample equals the two line fields joined by a space; the split lines are used only
     * for effect id 1011 in buildCaptionItems.
     */
    public final String sampleText = "This is Ixtero AI powered video editor Auto captions & subtitles";
    public final String sampleTextLine1 = "This is Ixtero AI powered video editor";
    public final String sampleTextLine2 = "Auto captions & subtitles";

    public RelativeLayout proButton;

    public Banner banner;

    /**
     * Created only in setData and null until then, so updateImage and the handler need setData to
     * have run first.
     */
    public EffectPreviewAdapter adapter;

    /**
     * One model per effect id given to setData, in banner page order; the adapter is built over
     * this same list, and updateImage writes frames into it before notifying the adapter.
     */
    public List<BannerModel> bannerModels = new ArrayList<>();

    /**
     * Milliseconds between frames, about 25 frames per second, so a 3000 ms page gets 75 frame
     * steps.
     */
    public static final int FRAME_DELAY = 40;

    public CaptionItemModel captionItemModel;

    public ClipEditInfo clipEditInfo;

    public List<CaptionItemModel> captionItems = new ArrayList<>();

    /**
     * Time in ms within the current page's 3000 ms cycle; it is passed to the renderer as an int
     * and reset to 0 on each page change and after each full cycle.
     */
    public long elapsedTime = 0L;

    /**
     * Page whose frames are rendered; set by selectEffect and read by buildCaptionItems and the
     * handler.
     */
    public int currentPosition = 0;

    /**
     * 0 marks the homepage entry: it hides the tip, shows the "more" text and tags the subscribe
     * route and event as homepage; any other value uses the preview variants.
     */
    public int showType;

    /**
     * Set in the constructor to 75% of screen width, e.g. 810 px on a 1080 px screen; used as both
     * the window width and the render width.
     */
    public int dialogWidth = 0;

    /**
     * 200 dp in pixels, used as the render and item height; the window attributes get only the
     * width.
     */
    public int dialogHeight = 0;

    // Renders the next frame every FRAME_DELAY ms and moves to the next page after 3 seconds
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick adds one frame step; once the total reaches 3000 the page turns and timing
            // restarts at 0.
            elapsedTime += FRAME_DELAY;
            if (elapsedTime >= 3000L) {
                elapsedTime = 0L;
                // Wraps to the first page after the last, e.g. with 4 items page 3 goes to (3 + 1)
                // % 4 = 0; the page listener then renders the new page and keeps the loop going.
                banner.setCurrentItem((banner.getCurrentItem() + 1) % banner.getItemCount());
                // With a single item the index stays (0 + 1) % 1 = 0, so the frame is rendered
                // here to keep the next tick scheduled.
                if (banner.getItemCount() == 1) {
                    updateImage(elapsedTime, currentPosition);
                }
            } else {
                // updateImage posts the next tick, so each tick schedules exactly one follower.
                updateImage(elapsedTime, currentPosition);
            }
        }
    };

    public EffectPreviewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public EffectPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is written to the window attributes; the height stays whatever the layout
        // gives.
        dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.75);
        dialogHeight = DensityUtils.dp2px(200);
        lp.width = dialogWidth;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Resetting the renderer and clearing the handler stops the frame loop; without
        // removeCallbacksAndMessages a queued tick would keep rendering and rescheduling after the
        // dialog is gone.
        super.dismiss();
        PreviewRenderer.reset();
        EventPoster.getInstance().postIntEvent(69, 0);
        handler.removeCallbacksAndMessages(null);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_effect_preview, null);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        moreTextView = (TextView) rootView.findViewById(R.id.tv_more);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });

        proButton = (RelativeLayout) rootView.findViewById(R.id.rl_pro);
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Users not logged in go to login instead of the subscribe page; the dialog closes
                // in both cases.
                if (ProUserManager.getInstance().isLogin()) {
                    if (showType == 0) {
                        RouteHelper.navigateWithString("/module_vip/SubscribeProActivity", "from", "effectHomepage");
                        Analytics.getInstance().logEvent("clickHomepageEffectGetPro");
                    } else {
                        RouteHelper.navigateWithString("/module_vip/SubscribeProActivity", "from", "effectPreview");
                        Analytics.getInstance().logEvent("clickEffectPreviewGetPro");
                    }
                } else {
                    RouteHelper.navigate("/module_login/LoginActivity");
                }
                dismiss();
            }
        });

        banner = (Banner) rootView.findViewById(R.id.banner);

        initBannerListener(context);

        setContentView(rootView);
    }

    public final void initBannerListener(Context context) {
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cancels pending ticks of the old page and restarts timing, so only one frame
                // loop runs at a time.
                handler.removeCallbacksAndMessages(null);
                elapsedTime = 0L;
                selectEffect(position);
                updateImage(elapsedTime, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * currentPosition is set first because buildCaptionItems reads it, and the engine is prepared
     * here before any frame of the page is rendered. The engine's effect id is taken from the
     * effect config of the clip info built for this page.
     */
    public final void selectEffect(int position) {
        currentPosition = position;
        clipEditInfo = PreviewDataFactory.createClipEditInfo(dialogWidth, dialogHeight, bannerModels.get(position).effectId);
        captionItemModel = PreviewDataFactory.createCaptionItem(sampleText, 3000L);
        buildCaptionItems();

        PreviewEngine.Config params = new PreviewEngine.Config();
        params.setEffectId(clipEditInfo.getEffectConfig().getEffectId())
                .setWidth(dialogWidth)
                .setHeight(dialogHeight)
                .setCaptionItems(captionItems)
                .setClipEditInfo(clipEditInfo);

        PreviewEngine.getInstance().prepare(params);
    }

    /**
     * Renders the frame at the given time through the engine's render handle; the parameter
     * shadows the field. A null pixel array leaves the page with a null bitmap and an empty rect.
     * The bitmap's width and height come from the rect's right and bottom, so the pixels are read
     * as starting at the origin.
     */
    public final void updateImage(long elapsedTime, int position) {
        int[] pixels = PreviewRenderer.renderFrame(dialogWidth, dialogHeight, PreviewEngine.getInstance().getRenderHandle(), (int) elapsedTime);

        Rect rect = new Rect();
        Bitmap bitmap = null;
        if (pixels != null) {
            rect.set(PreviewRenderer.getLeft(), PreviewRenderer.getTop(), PreviewRenderer.getRight(), PreviewRenderer.getBottom());
            bitmap = Bitmap.createBitmap(pixels, rect.right, rect.bottom, Bitmap.Config.ARGB_8888);
        }
        bannerModels.get(position).image = bitmap;
        bannerModels.get(position).rect = rect;
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessageDelayed(0, FRAME_DELAY);
    }

    /**
     * The list is cleared first so a new page never keeps the previous page's items. For effect id
     * 1011 the 3000 ms cycle is split into timed items: an empty one at 0–0 ms, the first line at
     * 0–1500 ms and the second at 1500–3000 ms. Every other effect gets one item with the whole
     * sample for 3000 ms.
     */
    public final void buildCaptionItems() {
        captionItems.clear();
        if (bannerModels.get(currentPosition).effectId == 1011) {
            CaptionItemModel captionItemModel0 = PreviewDataFactory.createTimedCaptionItem("", 0L, 0L);
            CaptionItemModel captionItemModel1 = PreviewDataFactory.createTimedCaptionItem(sampleTextLine1, 0L, 1500L);
            CaptionItemModel captionItemModel2 = PreviewDataFactory.createTimedCaptionItem(sampleTextLine2, 1500L, 3000L);
            captionItems.add(captionItemModel0);
            captionItems.add(captionItemModel1);
            captionItems.add(captionItemModel2);
        } else {
            CaptionItemModel captionItemModel = PreviewDataFactory.createCaptionItem(sampleText, 3000L);
            captionItems.add(captionItemModel);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Integer> data, int showType) {
        PreviewRenderer.reset();
        this.showType = showType;
        elapsedTime = 0L;
        bannerModels.clear();
        for (int i = 0; i < data.size(); i++) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.effectId = data.get(i);
            bannerModel.effectInfo = EffectManager.getInstance().getEffectInfo(data.get(i));
            bannerModels.add(bannerModel);
        }
        banner.setStartPosition(1);
        adapter = new EffectPreviewAdapter(bannerModels);
        adapter.setItemSize(dialogWidth, dialogHeight);
        banner.setAdapter(adapter)
                .setIndicator(new PreviewIndicator(getContext()));
        if (showType == 0) {
            tipView.setVisibility(View.GONE);
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            moreTextView.setVisibility(View.GONE);
        }
        // Page 0 is prepared and drawn directly; this call starts the frame loop.
        selectEffect(0);
        updateImage(0L, 0);
    }

    /**
     * Per-page state: the effect id and its config, plus the latest rendered bitmap and its bounds
     * written by updateImage.
     */
    public static class BannerModel implements Serializable {

        public int effectId;
        public Rect rect;
        public Bitmap image;
        public EffectConfigInfo effectInfo;

    }
}

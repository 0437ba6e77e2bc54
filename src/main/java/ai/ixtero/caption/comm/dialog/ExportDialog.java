/*
 * Builds a full-width export sheet at the bottom of the screen where the user picks an output
 * resolution and a frame rate, then hands the choice to an OnExportListener. The constructor wires
 * every view and restores the saved frame rate. updateVideo must then supply the source size; it
 * runs refresh, which decides which quality rows and subscription badges show and picks a default
 * row. selectQuality turns a row index into outputWidth and outputHeight. The export button passes
 * those and fpsRate to the listener, dismisses the dialog and sends an analytics event. The 50 and
 * 60 fps choices are limited to pro users.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import analytics.Analytics;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportDialog extends Dialog {

    public static final String TAG = "ExportDialog";
    public static final int SIZE_1080 = 1080;
    public static final int SIZE_720 = 720;
    /**
     * Quality rows in index order: 0 original, 1 1080, 2 720. qualityLayouts, qualityMarks and
     * qualityIndex all use this order.
     */
    public ConstraintLayout originalLayout;
    public ConstraintLayout layout1080;
    public ConstraintLayout layout720;
    /**
     * Badges that stand in for the original and 1080 rows for non-pro users; tapping either opens
     * the subscription screen.
     */
    public View originalVipBadge;
    public View vipBadge1080;
    public TextView originalSizeText;
    public TextView size1080Text;
    public TextView size720Text;
    /**
     * Resolution labels inside the badges. sizeText always shows the source size; sizeText1080 is
     * filled only for non-pro users when the 1080 option applies.
     */
    public TextView sizeText;
    public TextView sizeText1080;
    public View rootView;

    /**
     * Source size, zero until updateVideo sets it.
     */
    public int videoWidth, videoHeight;
    public boolean hasWatermark;
    /**
     * Size handed to the listener on export; every selectQuality call recomputes it.
     */
    public int outputWidth, outputHeight;

    public OnExportListener exportListener;
    public View removeWatermarkView;

    public void setExportListener(OnExportListener listener) {
        exportListener = listener;
    }

    public final List<View> qualityLayouts = new ArrayList<>();
    public final List<View> qualityMarks = new ArrayList<>();
    public View checkOriginal;
    public View check1080;

    /**
     * Index of the selected quality row, also used to pick the analytics quality label.
     */
    public int qualityIndex;
    public View check720;

    /**
     * Parallel lists: fpsViews.get(i) is the item whose click sets fpsValues.get(i), in the order
     * 24, 25, 30, 50, 60.
     */
    public List<LinearLayout> fpsViews = new ArrayList<>();
    /**
     * Replaced in initViews by the saved preference, so 30 here only holds until then.
     */
    public int fpsRate = 30;
    public List<Integer> fpsValues = new ArrayList<>();
    public LinearLayout fpsContainer;
    public FrameLayout fps50Frame;
    public FrameLayout fps60Frame;

    public ExportDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ExportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        // A transparent window background lets the inflated layout supply the visible background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_export, null);

        rootView.findViewById(R.id.close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        originalLayout = rootView.findViewById(R.id.first_option);
        layout1080 = rootView.findViewById(R.id.second_option);
        layout720 = rootView.findViewById(R.id.third_option);

        originalVipBadge = rootView.findViewById(R.id.original_vip);
        vipBadge1080 = rootView.findViewById(R.id.vip_1080);

        originalSizeText = rootView.findViewById(R.id.original_size);
        size1080Text = rootView.findViewById(R.id.size_1080);
        size720Text = rootView.findViewById(R.id.size_720);

        sizeText = rootView.findViewById(R.id.vip_original_size);
        sizeText1080 = rootView.findViewById(R.id.vip_1080_size);

        checkOriginal = rootView.findViewById(R.id.original_check);
        check1080 = rootView.findViewById(R.id.check_1080);
        check720 = rootView.findViewById(R.id.check_720);
        qualityMarks.add(checkOriginal);
        qualityMarks.add(check1080);
        qualityMarks.add(check720);

        originalLayout.setOnClickListener(this::onOriginalClick);
        layout1080.setOnClickListener(this::onClick1080);
        layout720.setOnClickListener(this::onClick720);
        qualityLayouts.add(originalLayout);
        qualityLayouts.add(layout1080);
        qualityLayouts.add(layout720);

        rootView.findViewById(R.id.export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate is saved only when a listener is set. The dialog is dismissed and an
                // analytics event is sent either way.
                if (null != exportListener) {
                    PreferenceStore.getInstance().putInt("key_export_fps_rate", fpsRate);
                    exportListener.onExport(outputWidth, outputHeight, fpsRate);
                }
                dismiss();
                if (hasWatermark) {
                    Analytics.getInstance().trackEvent("clickExportWithWatermark");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // qualityIndex 1 maps to "1080p", 2 to "720p", and any other value to
                    // "original".
                    params.put("exportQuality", qualityIndex == 1 ? "1080p" : qualityIndex == 2 ? "720p" : "original");
                    Analytics.getInstance().trackEvent("clickExportBtnFromSettings", params);
                }
            }
        });

        // Tapping a badge opens the subscription screen but leaves the selected quality and output
        // size unchanged.
        rootView.findViewById(R.id.original_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "originalQualityExport");
            }
        });

        rootView.findViewById(R.id.vip_1080).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "1080pExport");
            }
        });

        removeWatermarkView = rootView.findViewById(R.id.remove_watermark);
        removeWatermarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "exportRemoveWatermark");
                Analytics.getInstance().trackEvent("clickRemoveWatermark");
            }
        });


        fpsContainer = rootView.findViewById(R.id.fps_container);

        // fps options sit at the even child positions of the container
        FrameLayout frame24 = (FrameLayout) fpsContainer.getChildAt(0);
        LinearLayout view24 = frame24.findViewById(R.id.fps_item);
        view24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fpsRate = 24;
                updateFpsSelection();
            }
        });
        fpsViews.add(view24);
        fpsValues.add(24);

        FrameLayout frame25 = (FrameLayout) fpsContainer.getChildAt(2);
        LinearLayout view25 = frame25.findViewById(R.id.fps_item);
        view25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fpsRate = 25;
                updateFpsSelection();
            }
        });
        fpsViews.add(view25);
        fpsValues.add(25);

        FrameLayout frame30 = (FrameLayout) fpsContainer.getChildAt(4);
        LinearLayout view30 = frame30.findViewById(R.id.fps_item);
        view30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fpsRate = 30;
                updateFpsSelection();
            }
        });
        fpsViews.add(view30);
        fpsValues.add(30);

        fps50Frame = (FrameLayout) fpsContainer.getChildAt(6);
        LinearLayout view50 = fps50Frame.findViewById(R.id.fps_item);
        view50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pro status is checked at click time. A non-pro tap leaves fpsRate unchanged and
                // opens the subscription screen instead.
                if (ProUserManager.getInstance().isProUser()) {
                    fpsRate = 50;
                    updateFpsSelection();
                } else {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "export_50_fps");
                }
            }
        });
        fpsViews.add(view50);
        fpsValues.add(50);

        fps60Frame = (FrameLayout) fpsContainer.getChildAt(8);
        LinearLayout view60 = fps60Frame.findViewById(R.id.fps_item);
        view60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProUserManager.getInstance().isProUser()) {
                    fpsRate = 60;
                    updateFpsSelection();
                } else {
                    RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "export_60_fps");
                }
            }
        });
        fpsViews.add(view60);
        fpsValues.add(60);

        // Item labels come from fpsValues, so each item shows the rate its click sets.
        for (int i = 0; i < fpsViews.size(); i++) {
            TextView fpsText = fpsViews.get(i).findViewById(R.id.fps_text);
            fpsText.setText(String.valueOf(fpsValues.get(i)));
        }

        // Restores the rate used by the last export, defaulting to 30. A stored rate above 30
        // falls back to 30 for a non-pro user, so such a user never starts on 50 or 60.
        fpsRate = PreferenceStore.getInstance().getIntWithDefault("key_export_fps_rate", 30);
        if (fpsRate > 30 && !ProUserManager.getInstance().isProUser()) {
            fpsRate = 30;
        }
        updateFpsSelection();
        updateVipViews();

        // Runs before updateVideo has set a size, so index 0 copies the zero source size and the
        // output starts at 0x0.
        selectQuality(0);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public final void onOriginalClick(View v) {
        selectQuality(0);
    }

    public final void onClick1080(View v) {
        selectQuality(1);
    }

    public final void onClick720(View v) {
        selectQuality(2);
    }

    /**
     * Index 0 copies the source size. For index 1 or 2 the scaled side is truncated toward zero. A
     * 1500x3000 portrait source at index 1 gives 1080x2160, and a 2000x1000 landscape source at
     * index 2 gives 1440x720. A square source takes the landscape branch.
     */
    public final void selectQuality(int index) {
        qualityIndex = index;
        if (index == 0) {
            outputWidth = videoWidth;
            outputHeight = videoHeight;
        } else if (index == 1) {
            // the shorter side becomes the target size, keeping the aspect ratio
            if (videoHeight > videoWidth) {
                outputWidth = SIZE_1080;
                outputHeight = (int) (1.0f * SIZE_1080 * ((videoHeight * 1.0f) / videoWidth));
            } else {
                outputHeight = SIZE_1080;
                outputWidth = (int) (1.0f * SIZE_1080 * ((videoWidth * 1.0f) / videoHeight));
            }
        } else {
            if (videoHeight > videoWidth) {
                outputWidth = SIZE_720;
                outputHeight = (int) (1.0f * SIZE_720 * ((videoHeight * 1.0f) / videoWidth));
            } else {
                outputHeight = SIZE_720;
                outputWidth = (int) (1.0f * SIZE_720 * ((videoWidth * 1.0f) / videoHeight));
            }
        }
        LogUtils.logVerbose(TAG, String.format("resetClick:current%d %dX%d", index, outputWidth, outputHeight));
        for (int i = 0; i < qualityLayouts.size(); i++) {
            if (i == index) {
                qualityLayouts.get(i).setBackgroundResource(R.drawable.bg_option_selected);
            } else {
                qualityLayouts.get(i).setBackgroundResource(R.drawable.bg_option_normal);
            }
            // Every check mark is hidden, so the background drawable alone marks the chosen row.
            qualityMarks.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the quality choices from the current source size and pro status. It hides all three
     * rows and both badges first, then reveals only what applies, so nothing from an earlier size
     * stays visible. It ends by selecting a row, which recomputes the output size.
     */
    public void refresh() {
        boolean isPro = ProUserManager.getInstance().isProUser();
        layout720.setVisibility(View.GONE);
        layout1080.setVisibility(View.GONE);
        originalLayout.setVisibility(View.GONE);
        vipBadge1080.setVisibility(View.GONE);
        originalVipBadge.setVisibility(View.GONE);
        // The remove-watermark link is shown only to non-pro users.
        removeWatermarkView.setVisibility(isPro ? View.GONE : View.VISIBLE);
        sizeText.setText(getContext().getString(R.string.resolution) + ":" + videoWidth + "*" + videoHeight);
        originalSizeText.setText(getContext().getString(R.string.resolution) + ":" + videoWidth + "*" + videoHeight);
        // A 1080 option only appears when the shorter side exceeds 1080, so it never enlarges the
        // video. Pro users get the selectable row; others get the badge carrying the same size
        // text. A 1500x3000 source would show 1080*2160.
        if (Math.min(videoWidth, videoHeight) > SIZE_1080) {
            int outputWidth1080, outputHeight1080;
            if (videoHeight > videoWidth) {
                outputWidth1080 = SIZE_1080;
                outputHeight1080 = (int) (1.0f * SIZE_1080 * ((videoHeight * 1.0f) / videoWidth));
            } else {
                outputHeight1080 = SIZE_1080;
                outputWidth1080 = (int) (1.0f * SIZE_1080 * ((videoWidth * 1.0f) / videoHeight));
            }
            if (isPro) {
                layout1080.setVisibility(View.VISIBLE);
                size1080Text.setText(getContext().getString(R.string.resolution) + ":" + outputWidth1080 + "*" + outputHeight1080);
            } else {
                vipBadge1080.setVisibility(View.VISIBLE);
                sizeText1080.setText(getContext().getString(R.string.resolution) + ":" + outputWidth1080 + "*" + outputHeight1080);
            }
        }
        // When the shorter side exceeds 720 the 720 row is shown to everyone. Alongside it, the
        // original row is shown to pro users and the original badge to everyone else.
        if (Math.min(videoWidth, videoHeight) > SIZE_720) {
            int outputWidth720, outputHeight720;
            if (videoHeight > videoWidth) {
                outputWidth720 = SIZE_720;
                outputHeight720 = (int) (1.0f * SIZE_720 * ((videoHeight * 1.0f) / videoWidth));
            } else {
                outputHeight720 = SIZE_720;
                outputWidth720 = (int) (1.0f * SIZE_720 * ((videoWidth * 1.0f) / videoHeight));
            }
            layout720.setVisibility(View.VISIBLE);
            size720Text.setText(getContext().getString(R.string.resolution) + ":" + outputWidth720 + "*" + outputHeight720);
            if (isPro) {
                originalLayout.setVisibility(View.VISIBLE);
            } else {
                originalVipBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // A source whose shorter side is 720 or less offers only its original size, to any
            // user.
            originalLayout.setVisibility(View.VISIBLE);
        }

        // Picks the first visible row in the order original, 1080, 720. Every path above makes the
        // original row or the 720 row visible, so a row is always selected. For a 2000x1000 source
        // and a non-pro user, only the 720 row is visible, so index 2 (1440x720) is chosen.
        if (originalLayout.getVisibility() == View.VISIBLE) {
            selectQuality(0);
        } else if (layout1080.getVisibility() == View.VISIBLE) {
            selectQuality(1);
        } else if (layout720.getVisibility() == View.VISIBLE) {
            selectQuality(2);
        }
        // Re-syncs the 50 and 60 fps badges with the current pro status, but does not reset a rate
        // already chosen.
        updateVipViews();
    }

    /**
     * Stores the size and watermark flag, then refresh recomputes the rows and output size. The
     * isPro argument is only logged; refresh reads pro status from ProUserManager itself.
     */
    @SuppressLint("SetTextI18n")
    public void updateVideo(int width, int height, boolean isPro, boolean watermark) {
        hasWatermark = watermark;
        LogUtils.logVerbose(TAG, String.format("update: %dX%d, isPro=%b, hasWM=%b", width, height, isPro, watermark));
        videoHeight = height;
        videoWidth = width;
        refresh();
    }

    /**
     * The pro badge on the 50 and 60 fps items shows only for non-pro users.
     */
    public void updateVipViews() {
        if (ProUserManager.getInstance().isProUser()) {
            fps50Frame.findViewById(R.id.fps_vip).setVisibility(View.GONE);
            fps60Frame.findViewById(R.id.fps_vip).setVisibility(View.GONE);
        } else {
            fps50Frame.findViewById(R.id.fps_vip).setVisibility(View.VISIBLE);
            fps60Frame.findViewById(R.id.fps_vip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlights the item whose value equals fpsRate. A rate that matches none of the five leaves
     * every item unhighlighted.
     */
    public void updateFpsSelection() {
        for (int i = 0; i < fpsViews.size(); i++) {
            int fps = fpsValues.get(i);
            if (fpsRate == fps) {
                fpsViews.get(i).setBackgroundResource(R.drawable.bg_option_selected);
            } else {
                fpsViews.get(i).setBackgroundResource(R.drawable.bg_option_normal);
            }
        }
    }

    public interface OnExportListener {

        /**
         * Called with the selected output size and frame rate when export is pressed, before the
         * dialog dismisses.
         */
        void onExport(int outputWidth, int outputHeight, int fpsRate);

    }

}

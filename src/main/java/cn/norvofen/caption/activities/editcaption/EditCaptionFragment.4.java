package cn.norvofen.caption.activities.editcaption;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.ass.effect.AssEffectRenderer;
import cn.norvofen.caption.ass.effect.EffectCallback;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.CaptionView;
import cn.norvofen.caption.extendview.EffectCaptionTextView;
import cn.norvofen.caption.extendview.ListenBackEditText;
import cn.norvofen.caption.extendview.WatermarkView;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.utils.CaptionActionListener;
import cn.norvofen.caption.utils.DisplayUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import preview.PreviewBitmapRenderer;

/**
 * Hosts the player with primary and translation caption overlays. Each caption has a display view,
 * a drag-only twin and an effect view, and the twins always receive identical horizontal and
 * vertical constraints.
 */
public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    /** 消息：更新缩放 */
    public static final int MSG_UPDATE_SCALE = 1;
    /** 消息：关闭弹窗 */
    private static final int MSG_DISMISS_POPUP = 2;
    /**
     * Lazily created by obtainHandler. Use that method rather than reading this field directly.
     */
    private Handler handler;
    /** 第二语言字幕 */
    private CaptionTextView transCaptionTextView;
    /**
     * Pixel margins for the translation caption, derived from its config fractions, or written
     * back into the config when the config is empty.
     */
    private int transMarginTop;
    private int transMarginBottom;
    /** 第二语言字幕样式配置 */
    private CaptionConfigEntity transCaptionConfig;
    /** 第一语言字幕样式配置 */
    private CaptionConfigEntity captionConfig;
    private AssEffectRenderer effectRenderer;
    private GridView gridView;
    private LinearLayout toolLayout;
    private WatermarkView watermarkView;
    private int selectedIndex;
    private LinearLayout effectLayout;
    private WatermarkView dragWatermarkView;
    private GifImageView loadingGif;
    private EditText watermarkEditText;
    private GridView styleGridView;
    private CheckBox alwaysShowCheckBox;
    private FontFamilyAdapter fontAdapter;
    private GridView fontGridView;
    /** 播放器与字幕所在布局 */
    private ConstraintLayout videoLayout;
    private ListenBackEditText captionEditText;
    private CaptionEditPresenter.CaptionEditPresenterView presenter;
    private CaptionItem currentCaptionItem;
    private Dialog exportDialog;
    private int selectedEffect;
    private Dialog loadingDialog;
    private KaraokeAdapter karaokeAdapter;
    private WatermarkSettings watermarkSettings;
    private int renderMode;
    /** 界面元素根布局 */
    private ConstraintLayout rootLayout;
    private int videoWidth;
    private int marginTop;
    private MusicalTextColorAdapter musicalAdapter;
    private int videoHeight;
    private CaptionView captionView;
    private int marginBottom;
    private List<CaptionItem> captionItems;
    private RelativeLayout captionParentLayout;
    private long currentTime;
    private CaptionHorizontalScrollView scrollView;
    private long videoDuration;
    /** 播放器控件 */
    private PlayerView playerView;
    private TextView timeTextView;
    private TextView titleTextView;
    private EffectCaptionTextView effectCaptionTextView;
    private ImageView playButton;
    private EffectCaptionTextView transEffectCaptionTextView;
    private CaptionTextView captionTextView;
    private LinearLayout styleLayout;
    private CaptionTextView secondCaptionTextView;
    private LinearLayout colorLayout;
    private int captionStyle;
    private LinearLayout editTextLayout;
    private LinearLayout fontLayout;
    private ImageView fullScreenButton;
    private List<MusicalDanceElementItem> danceElementItems;
    private SeekBar progressSeekBar;
    /**
     * Only affects the effect caption views.
     */
    private boolean captionHidden = false;
    /** 待恢复选中状态的容器 id，-1 表示无 */
    private int selectedContainerId = -1;
    private final CaptionHorizontalScrollView.OnScrollListener scrollListener;

    /**
     * 显示第一语言字幕，非效果模式时按配置重新布局
     *
     * @param showEffect 是否显示效果字幕
     */
    private void layoutPrimaryCaption(boolean showEffect) {
        // If the config is not shown, both primary views are hidden regardless of mode.
        boolean shown = captionConfig.isShown();
        int visibility = 8;
        if (shown) {
            // Visibility uses View.VISIBLE (0) and View.GONE (8). captionHidden only suppresses
            // the effect view. The plain caption view still shows whenever showEffect is false.
            effectCaptionTextView.setVisibility(showEffect && !captionHidden ? 0 : 8);
            captionTextView.setVisibility(!showEffect ? 0 : visibility);
        } else {
            effectCaptionTextView.setVisibility(8);
            captionTextView.setVisibility(8);
        }
        // In effect mode, only visibility changes. The constraint layout is left as it was.
        if (showEffect) {
            return;
        }
        // Constraints are cloned from the current layout, so connections not touched here are
        // kept.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(videoLayout);
        if (!captionConfig.isEmptyConfig()) {
            // Pixel margins come from fractions of the video surface height, not the player
            // height. For example, a marginV of 0.1 on a 1080 px surface gives marginBottom = 108.
            marginBottom = (int) (captionConfig.getMarginV() * playerView.getVideoSurfaceView().getHeight());
            marginTop = (int) (captionConfig.getMarginTop2Top() * playerView.getVideoSurfaceView().getHeight());
            if (captionConfig.isCenterHorizontal()) {
                constraintSet.connect(R.id.tv_caption_text, 6, R.id.caption_player_view, 6, 0);
                constraintSet.connect(R.id.tv_caption_text, 7, R.id.caption_player_view, 7, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, 6,
                        R.id.caption_player_view, 6, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, 7,
                        R.id.caption_player_view, 7, 0);
            } else {
                // The end constraint is cleared so the view anchors only at start plus the margin.
                // If both sides stayed connected, ConstraintLayout would center it between them.
                constraintSet.clear(R.id.tv_caption_text, 7);
                // The start margin is the configured fraction of the surface width plus half the
                // letterbox gap. For example, with a 1080 px player, an 810 px surface and marginH
                // 0.05: 40 + 135 = 175 px.
                constraintSet.connect(R.id.tv_caption_text, 6, R.id.caption_player_view, 6,
                        (int) (captionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
                constraintSet.clear(R.id.tv_caption_text_for_drag_only, 7);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only, 6,
                        R.id.caption_player_view, 6,
                        (int) (captionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
            }
        } else {
            // With an empty config, the fractions are filled back from the current pixel margins,
            // divided by the player height. A player height of 0 gives Infinity or NaN here, not
            // an exception.
            captionConfig.setMarginV((double) marginBottom / playerView.getHeight());
            captionConfig.setMarginTop2Top((double) marginTop / playerView.getHeight());
            captionConfig.setCenterHorizontal(true);
            constraintSet.connect(R.id.tv_caption_text, 6, R.id.caption_player_view, 6, 0);
            constraintSet.connect(R.id.tv_caption_text, 7, R.id.caption_player_view, 7, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only, 6,
                    R.id.caption_player_view, 6, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only, 7,
                    R.id.caption_player_view, 7, 0);
        }
        // The drag-only view receives the same vertical anchoring as the display view.
        applyPrimaryVerticalConstraints(constraintSet, R.id.tv_caption_text, R.id.tv_caption_text_for_drag_only, marginTop,
                marginBottom);
        constraintSet.applyTo(videoLayout);
    }

    /**
     * Static accessors expose private state to the anonymous callbacks and to other classes in
     * this package.
     */
    public static CaptionHorizontalScrollView.OnScrollListener getScrollListener(EditCaptionFragment fragment) {
        return fragment.scrollListener;
    }

    public static void requestSelectionUpdate(EditCaptionFragment fragment, int first, int second, int third) {
        fragment.updateSelection(first, second, third);
    }

    public static GridView getGridView(EditCaptionFragment fragment) {
        return fragment.gridView;
    }

    /**
     * 配置效果字幕渲染器
     */
    private void initEffectRenderer() {
        CaptionConfigEntity entity = captionConfig;
        // The translation config drives the renderer whenever the translation is shown. The
        // primary config is used only otherwise.
        CaptionConfigEntity shownEntity = transCaptionConfig.isShown() ? transCaptionConfig : entity;
        AssEffectRenderer.Builder builder = new AssEffectRenderer.Builder();
        // Surface dimensions are passed only when the stored video size is nonzero. Otherwise 0 is
        // passed.
        builder.setCaptionConfig(shownEntity).setCaptionItems(captionItems).setRenderMode(renderMode).setDuration((int) videoDuration).setCaptionStyle(captionStyle).setVideoHeight(videoHeight != 0 ? playerView.getVideoSurfaceView().getHeight() : 0)
                .setVideoWidth(videoWidth != 0 ? playerView.getVideoSurfaceView().getWidth() : 0).setTranslationShown(transCaptionConfig.isShown()).setOnReadyCallback(new EffectCallback() {
            @Override
            public void onComplete() {
                // Callbacks may arrive after the fragment is detached, so a null activity ends the
                // callback. Views are only touched on the UI thread.
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditCaptionFragment.getPresenter(EditCaptionFragment.this).updateState(1);
                        EditCaptionFragment fragment = EditCaptionFragment.this;
                        EditCaptionFragment.setEffectDescription(fragment, EditCaptionFragment.getEffectRenderer(fragment).getEffectDescription());
                        // At play time 0, neither effect view is made visible here. When both are
                        // shown, only the primary effect view is turned on.
                        if (EditCaptionFragment.getCurrentPlayTime(EditCaptionFragment.this) != 0L) {
                            if (EditCaptionFragment.getCaptionConfig(EditCaptionFragment.this).isShown()) {
                                EditCaptionFragment.getEffectCaptionTextView(EditCaptionFragment.this).setVisibility(0);
                            } else if (EditCaptionFragment.getTransCaptionConfig(EditCaptionFragment.this).isShown()) {
                                EditCaptionFragment.getTransEffectCaptionTextView(EditCaptionFragment.this).setVisibility(0);
                            }
                        }
                    }
                });
            }
        }).setOnUpdateCallback(new EffectCallback() {
            // Update callbacks only refresh the effect description. They leave state and
            // visibility unchanged.
            @Override
            public void onComplete() {
                if (EditCaptionFragment.this.getActivity() == null) {
                    return;
                }
                EditCaptionFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditCaptionFragment fragment = EditCaptionFragment.this;
                        EditCaptionFragment.setEffectDescription(fragment, EditCaptionFragment.getEffectRenderer(fragment).getEffectDescription());
                    }
                });
            }
        });
        effectRenderer.configure(builder);
        // Runs after the renderer has been configured with the builder.
        PreviewBitmapRenderer.render();
    }

    /**
     * 显示第二语言字幕，非效果模式时按配置重新布局
     *
     * @param showEffect 是否显示效果字幕
     */
    private void layoutTranslationCaption(boolean showEffect) {
        // Same visibility rules as the primary caption, using the translation config.
        boolean shown = transCaptionConfig.isShown();
        int visibility = 8;
        if (shown) {
            transEffectCaptionTextView.setVisibility(showEffect && !captionHidden ? 0 : 8);
            transCaptionTextView.setVisibility(!showEffect ? 0 : visibility);
        } else {
            transEffectCaptionTextView.setVisibility(8);
            transCaptionTextView.setVisibility(8);
        }
        if (showEffect) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(videoLayout);
        if (!transCaptionConfig.isEmptyConfig()) {
            // Derived from the surface height. For example, a marginTop2Top of 0.2 on a 1080 px
            // surface gives 216.
            transMarginTop = (int) (transCaptionConfig.getMarginTop2Top() * playerView.getVideoSurfaceView().getHeight());
            transMarginBottom = (int) (transCaptionConfig.getMarginV() * playerView.getVideoSurfaceView().getHeight());
            if (transCaptionConfig.isCenterHorizontal()) {
                constraintSet.connect(R.id.tv_caption_text_trans, 6, R.id.caption_player_view,
                        6, 0);
                constraintSet.connect(R.id.tv_caption_text_trans, 7, R.id.caption_player_view,
                        7, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, 6,
                        R.id.caption_player_view, 6, 0);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, 7,
                        R.id.caption_player_view, 7, 0);
            } else {
                // End is cleared so only the start margin positions the translation views.
                constraintSet.clear(R.id.tv_caption_text_trans, 7);
                constraintSet.connect(R.id.tv_caption_text_trans, 6, R.id.caption_player_view,
                        6,
                        (int) (transCaptionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
                constraintSet.clear(R.id.tv_caption_text_for_drag_only_trans, 7);
                constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, 6,
                        R.id.caption_player_view, 6,
                        (int) (transCaptionConfig.getMarginH() * playerView.getVideoSurfaceView().getWidth())
                        + (playerView.getWidth() - playerView.getVideoSurfaceView().getWidth()) / 2);
            }
        } else {
            // Fractions are taken from pixel margins over the player height.
            transCaptionConfig.setMarginV((double) transMarginBottom / playerView.getHeight());
            transCaptionConfig.setCenterHorizontal(true);
            transCaptionConfig.setMarginTop2Top((double) transMarginTop / playerView.getHeight());
            constraintSet.connect(R.id.tv_caption_text_trans, 6, R.id.caption_player_view, 6,
                    0);
            constraintSet.connect(R.id.tv_caption_text_trans, 7, R.id.caption_player_view, 7,
                    0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, 6,
                    R.id.caption_player_view, 6, 0);
            constraintSet.connect(R.id.tv_caption_text_for_drag_only_trans, 7,
                    R.id.caption_player_view, 7, 0);
        }
        applyTranslationVerticalConstraints(constraintSet, R.id.tv_caption_text_trans,
                R.id.tv_caption_text_for_drag_only_trans, transMarginTop, transMarginBottom);
        constraintSet.applyTo(videoLayout);
    }

    public static CaptionItem getCurrentCaptionItem(EditCaptionFragment fragment) {
        return fragment.currentCaptionItem;
    }

    public static CaptionHorizontalScrollView getScrollView(EditCaptionFragment fragment) {
        return fragment.scrollView;
    }

    public static Dialog getExportDialog(EditCaptionFragment fragment) {
        return fragment.exportDialog;
    }

    public static void requestCloseEditPanels(EditCaptionFragment fragment) {
        fragment.closeEditPanels();
    }

    @SuppressLint("HandlerLeak")
    private Handler obtainHandler() {
        Handler current = handler;
        if (current != null) {
            return current;
        }
        // Created once and reused. The no-argument Handler binds to the looper of the thread that
        // first calls this method.
        return handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                int what = message.what;
                // what 1 is MSG_UPDATE_SCALE and what 2 is MSG_DISMISS_POPUP. Any other value is
                // ignored.
                if (what != 1) {
                    // The popup reference is cleared after dismissal so a second dismiss message
                    // does nothing.
                    if (what == 2 && EditCaptionFragment.getPopupWindow(EditCaptionFragment.this) != null) {
                        EditCaptionFragment.getPopupWindow(EditCaptionFragment.this).dismiss();
                        EditCaptionFragment.setPopupWindow(EditCaptionFragment.this, null);
                    }
                } else {
                    EditCaptionFragment.updateScale(EditCaptionFragment.this);
                    // A scale above 1 is applied and then replaced by its reciprocal, so 1.25
                    // becomes 0.8. The scaling flag is cleared only on the branch where the scale
                    // is at most 1.
                    if (EditCaptionFragment.getScale(EditCaptionFragment.this) > 1.0) {
                        EditCaptionFragment.applyScale(EditCaptionFragment.this);
                        EditCaptionFragment fragment = EditCaptionFragment.this;
                        EditCaptionFragment.setScale(fragment, 1.0 / EditCaptionFragment.getScale(fragment));
                    } else {
                        EditCaptionFragment.applyScale(EditCaptionFragment.this);
                        EditCaptionFragment.setScaling(EditCaptionFragment.this, false);
                    }
                }
            }
        };
    }

    /**
     * 恢复之前选中容器的显示与高亮状态
     */
    private void restoreSelectedContainer() {
        // A value of -1 means nothing to restore. A context is required to load the border
        // drawables.
        if (selectedContainerId > 0 && getContext() != null) {
            // The id is expected to resolve to a ViewGroup inside rootLayout.
            ViewGroup group = (ViewGroup) rootLayout.findViewById(selectedContainerId);
            group.setVisibility(0);
            selectContainer(group);
            switch (selectedContainerId) {
                case R.id.container_layout_edit_caption:
                    captionTextView.setBackground(ContextCompat.getDrawable(getContext(),
                            R.drawable.shape_rectangle_white_storke_1dp));
                    transCaptionTextView.setBackground(ContextCompat.getDrawable(getContext(),
                            R.drawable.shape_rectangle_white_storke_1dp));
                    // Focus and keyboard are only requested while the text edit row is visible.
                    if (editTextLayout.getVisibility() == 0) {
                        Editable text = captionEditText.getText();
                        // The cursor is placed at the end of the text, or at 0 when there is no
                        // text.
                        if (text == null) {
                            captionEditText.setSelection(0);
                        } else {
                            captionEditText.setSelection(text.length());
                        }
                        captionEditText.requestFocus();
                        showKeyboard(captionEditText);
                    }
                case R.id.container_layout_caption_effect:
                    effectCaptionTextView.setRedBackground(true);
                    transEffectCaptionTextView.setRedBackground(true);
                    break;
                case R.id.container_layout_edit_video:
                    // A hidden watermark gets no selection border.
                    if (!watermarkView.getWaterItem().isHide()) {
                        watermarkView.setBackground(ContextCompat.getDrawable(getContext(),
                                R.drawable.shape_rectangle_white_storke_1dp));
                    }
                    break;
                default:
                    break;
            }
            // Reset so the restore runs only once per saved selection.
            selectedContainerId = -1;
        }
    }

    public static CaptionView getCaptionView(EditCaptionFragment fragment) {
        return fragment.captionView;
    }

    public static void requestRefreshPreview(EditCaptionFragment fragment) {
        fragment.refreshPreview();
    }

    public static CaptionConfigEntity getCaptionConfig(EditCaptionFragment fragment) {
        return fragment.captionConfig;
    }

    /**
     * 第一语言字幕的纵向约束：两种字幕都显示且其位置靠上时贴顶部，否则贴底部
     */
    private void applyPrimaryVerticalConstraints(ConstraintSet constraintSet, int textId, int dragTextId, int top, int bottom) {
        // When both captions are shown, the primary caption is bottom-anchored if its top fraction
        // is less than or equal to the translation's. Otherwise it is top-anchored. Together with
        // the translation rule, this means exactly one caption is anchored to each edge.
        if (captionConfig.isShown() && transCaptionConfig.isShown()) {
            if (captionConfig.getMarginTop2Top() <= transCaptionConfig.getMarginTop2Top()) {
                // Side constants are ConstraintSet TOP (3) and BOTTOM (4). The opposite side is
                // cleared so the view is not centered between top and bottom.
                constraintSet.clear(textId, 3);
                constraintSet.clear(dragTextId, 3);
                constraintSet.connect(textId, 4, R.id.caption_player_view, 4, bottom);
                constraintSet.connect(dragTextId, 4, R.id.caption_player_view, 4, bottom);
            } else {
                constraintSet.clear(textId, 4);
                constraintSet.clear(dragTextId, 4);
                constraintSet.connect(textId, 3, R.id.caption_player_view, 3, top);
                constraintSet.connect(dragTextId, 3, R.id.caption_player_view, 3, top);
            }
        } else {
            constraintSet.clear(textId, 3);
            constraintSet.clear(dragTextId, 3);
            constraintSet.connect(textId, 4, R.id.caption_player_view, 4, bottom);
            constraintSet.connect(dragTextId, 4, R.id.caption_player_view, 4, bottom);
        }
    }

    public static CaptionView setCaptionView(EditCaptionFragment fragment, CaptionView view) {
        fragment.captionView = view;
        return view;
    }

    public static CaptionEditPresenter.CaptionEditPresenterView getPresenter(EditCaptionFragment fragment) {
        return fragment.presenter;
    }

    public static void requestToggleCaptionMode(EditCaptionFragment fragment, boolean enabled) {
        fragment.toggleCaptionMode(enabled);
    }

    /**
     * 第二语言字幕的纵向约束，与第一语言字幕的位置相对
     */
    private void applyTranslationVerticalConstraints(ConstraintSet constraintSet, int textId, int dragTextId, int top, int bottom) {
        if (captionConfig.isShown() && transCaptionConfig.isShown()) {
            // A strict less-than mirrors the primary's less-than-or-equal. On a tie, the primary
            // is bottom-anchored and the translation top-anchored, so the two never share an edge.
            if (transCaptionConfig.getMarginTop2Top() < captionConfig.getMarginTop2Top()) {
                constraintSet.clear(textId, 3);
                constraintSet.clear(dragTextId, 3);
                constraintSet.connect(textId, 4, R.id.caption_player_view, 4, bottom);
                constraintSet.connect(dragTextId, 4, R.id.caption_player_view, 4, bottom);
            } else {
                constraintSet.clear(textId, 4);
                constraintSet.clear(dragTextId, 4);
                constraintSet.connect(textId, 3, R.id.caption_player_view, 3, top);
                constraintSet.connect(dragTextId, 3, R.id.caption_player_view, 3, top);
            }
        } else {
            constraintSet.clear(textId, 3);
            constraintSet.clear(dragTextId, 3);
            constraintSet.connect(textId, 4, R.id.caption_player_view, 4, bottom);
            constraintSet.connect(dragTextId, 4, R.id.caption_player_view, 4, bottom);
        }
    }

    public static void requestRefreshCaptionViews(EditCaptionFragment fragment) {
        fragment.refreshCaptionViews();
    }

    public static Dialog getLoadingDialog(EditCaptionFragment fragment) {
        return fragment.loadingDialog;
    }

    public static void requestUpdatePanels(EditCaptionFragment fragment) {
        fragment.updatePanels();
    }

    /**
     * 读取视频宽高，读取失败时均置为 1
     */
    private void initVideoSize() {
        // Expects an array whose first two entries are width and height.
        int[] size = DisplayUtils.getVideoSize(presenter.getVideoPath());
        int width = videoWidth = size[0];
        int height = videoHeight = size[1];
        // If either dimension reads as 0, both become 1. A 0x720 result therefore yields 1x1, not
        // 1x720.
        if (width == 0 || height == 0) {
            videoWidth = 1;
            videoHeight = 1;
        }
    }
}

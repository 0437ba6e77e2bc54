/*
 * Shows a horizontal list of color swatches above three seekbar rows and two extra containers, and
 * hands almost all styling work to a BaseSeekBarPanel picked by setUseCase. setUseCase must run
 * before bindTemplate or reset, because both call styleProvider without a null check; it builds
 * the provider, fills the swatch list, binds the rows and attaches the seekbar listeners.
 * bindTemplate then stores the template and effect id and refreshes the rows and the swatch
 * selection. A tapped swatch or a color from the picker dialog is written through the provider,
 * the swatch select flags are redrawn, and events are posted whose callbacks call reset to resync
 * the seekbars.
 */
package app.caption.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.caption.fontsize.BackgroundPanel;
import app.caption.fontsize.BaseSeekBarPanel;
import app.caption.fontsize.CaptionFontPanel;
import app.caption.fontsize.ShadowPanel;
import app.caption.fontsize.StrokePanel;

import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.ColorEntity.ColorsBean;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.skydoves.colorpickerview.ColorEnvelope;

import java.util.ArrayList;
import java.util.List;

//颜色选择面板
public class ColorSelectPanel extends ConstraintLayout implements StylePanel {

    /**
     * Chosen by createStyleProvider from useCase; it writes colors into the template and binds
     * each seekbar row, title, value label and container this panel owns.
     */
    private BaseSeekBarPanel styleProvider;
    private ViewGroup topContainer;
    private ViewGroup bottomContainer;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Shows the colors list directly, so any change to select flags needs notifyDataSetChanged
     * before it is drawn.
     */
    private ColorListAdapter colorAdapter;
    private TemplateItem template;

    private View firstRow;
    private SeekBar firstSeekBar;
    private TextView firstTitle;
    private TextView firstValue;

    private View secondRow;
    private SeekBar secondSeekBar;
    private TextView secondTitle;
    private TextView secondValue;

    private View thirdRow;
    private SeekBar thirdSeekBar;
    private TextView thirdTitle;
    private TextView thirdValue;
    /**
     * Passed unchanged to every provider binding call in refreshState.
     */
    private long effectId = 0;

    /**
     * Shared by the adapter, the click handler and the selection matching in refreshState and
     * bindTemplate; order after loadColors is the optional "color_none" entry, then
     * "color_picker", then the FontManager colors.
     */
    private final List<ColorsBean> colors = new ArrayList<>();

    /**
     * Values for useCase; NONE, the default, matches no branch in createStyleProvider.
     */
    public static final int NONE = -1;
    public static final int MODE_SIZE = 2;
    public static final int MODE_STROKE = 3;
    public static final int MODE_SHADOW = 4;
    public static final int MODE_BACKGROUND = 5;

    /**
     * Marker annotation with no members, so it does not restrict which ints are passed.
     */
    public @interface UseCase {
    }

    @UseCase
    private int useCase = NONE;

    public ColorSelectPanel(@NonNull Context context) {
        this(context, null);
    }

    public ColorSelectPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.panel_color_select, this);

        // 初始化所有视图组件
        topContainer = findViewById(R.id.traslation_add_btn);
        bottomContainer = findViewById(R.id.constraintLayout2);

        // 初始化第一组seekbar
        firstRow = findViewById(R.id.import_face_btn);
        // All three rows reuse the same child ids, so each lookup is scoped to its row view to
        // reach that row's own widgets.
        firstSeekBar = firstRow.findViewById(R.id.cut_type_swithc);
        firstTitle = firstRow.findViewById(R.id.text_text_color);
        firstValue = firstRow.findViewById(R.id.space_revert_btn);

        // 初始化第二组seekbar
        secondRow = findViewById(R.id.import_rev);
        secondSeekBar = secondRow.findViewById(R.id.cut_type_swithc);
        secondTitle = secondRow.findViewById(R.id.text_text_color);
        secondValue = secondRow.findViewById(R.id.space_revert_btn);

        // 初始化第三组seekbar
        thirdRow = findViewById(R.id.impoert_cur);
        thirdSeekBar = thirdRow.findViewById(R.id.cut_type_swithc);
        thirdTitle = thirdRow.findViewById(R.id.text_text_color);
        thirdValue = thirdRow.findViewById(R.id.space_revert_btn);

        recyclerView = findViewById(R.id.text_tip);

        // Horizontal and not reversed, matching the centering math in scrollToPosition.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorListAdapter(R.layout.item_color_select, colors);
        recyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selects only the tapped entry and clears the others; the picker sentinel opens
                // the dialog instead of applying a color, and every other string, including
                // "color_none", goes to the provider.
                boolean isOpenColorPicker = false;
                for (int i = 0; i < colors.size(); i++) {
                    ColorsBean item = colors.get(i);
                    if (i == position) {
                        item.setSelect(true);
                        String color = item.getColor();
                        if ("color_picker".equals(color)) {
                            showColorPicker();
                            isOpenColorPicker = true;
                        } else {
                            applyColor(color);
                        }
                    } else {
                        item.setSelect(false);
                    }
                }

                // Redraws the whole list because up to two entries changed their select flag.
                colorAdapter.notifyDataSetChanged();

                // With the picker open, the dialog's own callback posts the events once a color is
                // chosen.
                if (!isOpenColorPicker) {
                    EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                    EventPoster.getInstance().postIntEvent(69, 0);
                }
                // Brings the tapped swatch into view or centers it.
                scrollToPosition(position);
            }

            private void onFontSettingsApplied(ClipEditInfo clipEditInfo) {
                reset();
            }

        });

    }

    private void scrollToPosition(int position) {
        // Off-screen targets get a smooth scroll; visible ones are centered with an exact offset.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            View targetView = layoutManager.findViewByPosition(position);
            if (targetView != null) {
                int itemWidth = targetView.getWidth();
                int recyclerViewWidth = recyclerView.getWidth();
                // Left offset that centers the item: a 1000 px list and a 100 px item give 500 -
                // 50 = 450.
                int offset = (recyclerViewWidth / 2) - (itemWidth / 2);
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        }
    }

    private void refreshState() {
        // Does nothing until both setUseCase and bindTemplate have supplied their parts.
        if (styleProvider != null && template != null) {
            styleProvider.setTemplate(template);
            styleProvider.bindViews(firstRow, firstSeekBar, firstTitle, firstValue,effectId);
            styleProvider.showTransparencyBar(secondRow, secondSeekBar,secondTitle, secondValue,effectId);
            styleProvider.bindThirdViews(thirdRow, thirdSeekBar,thirdTitle, thirdValue,effectId);

            // Matches swatches by their last six characters, so the alpha prefix is ignored:
            // "#80FF0000" and "#FF0000" both end in "FF0000" and select the same swatch. Entries
            // of six characters or fewer keep their flag here; bindTemplate settles them.
            String colorValueWithAlpha = styleProvider.getColor(template);
            if (colorValueWithAlpha != null) {
                int currentLength = colorValueWithAlpha.length();
                for (ColorsBean item : colors) {
                    String colorValue = item.getColor();
                    int itemLength = colorValue.length();
                    if (currentLength > 6 && itemLength > 6) {
                        String itemRgb = colorValue.substring(itemLength - 6);
                        String currentRgb = colorValueWithAlpha.substring(currentLength - 6);
                        item.setSelect(itemRgb.equalsIgnoreCase(currentRgb));
                    }
                }
            }

            colorAdapter.notifyDataSetChanged();
            // The provider decides whether its mode shows the swatch list at all.
            recyclerView.setVisibility(styleProvider.isColorListVisible() ? VISIBLE : GONE);
            styleProvider.buildSizeOptions(topContainer, template,effectId);
            styleProvider.bindCaseView(bottomContainer, template,effectId);
        }
    }

    private void applyColor(String color) {
        styleProvider.setColor(color, template);
    }

    private void showColorPicker() {
        ColorPickerDialog dialog = new ColorPickerDialog(getContext());
        dialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onOpacityChanged(SeekBar seekBar, int opacity, boolean fromUser) {
            }

            @Override
            public void onColorSelected(int file, boolean fromUser) {
                // ColorEnvelope turns the picked int into a hex code, prefixed with "#" so it has
                // the same form as the list colors.
                applyColor("#" + new ColorEnvelope(file).getHexCode());
                colorAdapter.notifyDataSetChanged();

                // A user pick posts event 27; any other pick posts a FontSettingsEvent whose
                // callback resyncs the seekbars through reset.
                if (fromUser) {
                    EventPoster.getInstance().postEvent(27);
                } else {
                    EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                }
                // Posted after every pick, in both branches.
                EventPoster.getInstance().postIntEvent(69, 0);

            }

            private void onFontSettingsApplied(ClipEditInfo clipEditInfo) {
                reset();
            }

            @Override
            public void onColorTrackingStopped(SeekBar seekBar) {

            }
        });
        dialog.show();
    }


    @Override
    public void reset() {
        // Lets the provider set its seekbars back to the template's current values.
        styleProvider.syncProgress();
    }

    @Override
    public void bindTemplate(TemplateItem template,long effectId) {
        // Both fields must be set before refreshState, which reads them.
        this.template = template;
        this.effectId = effectId;
        refreshState();
        // Entries the suffix match in refreshState could not compare are set here by exact
        // string equality. A null color clears every flag.
        String colorValue = styleProvider.getColor(template);
        for (ColorsBean item : colors) {
            if (colorValue == null || colorValue.length() <= 6 || item.getColor().length() <= 6) {
                item.setSelect(item.getColor().equals(colorValue));
            }
        }
        colorAdapter.notifyDataSetChanged();

    }

    public void setUseCase(@UseCase int type) {
        this.useCase = type;
        // The provider has to exist first, because loadColors asks it whether to add the picker
        // and no-color entries.
        createStyleProvider();
        loadColors();
        refreshState();
        // Listeners are attached after refreshState has bound the rows.
        setSeekBarListener(firstSeekBar);
        setSeekBarListener(secondSeekBar);
        setSeekBarListener(thirdSeekBar);

    }

    private boolean isSizeMode() {
        return useCase == MODE_SIZE;
    }

    private boolean isStrokeMode() {
        return useCase == MODE_STROKE;
    }

    private boolean isShadowMode() {
        return useCase == MODE_SHADOW;
    }

    private boolean isBackgroundMode() {
        return useCase == MODE_BACKGROUND;
    }

    private void createStyleProvider() {
        // Any value that matches no mode leaves styleProvider as it was.
        if (isSizeMode()) {
            styleProvider = new CaptionFontPanel();
        } else if (isStrokeMode()) {
            styleProvider = new StrokePanel();
        } else if (isBackgroundMode()) {
            styleProvider = new BackgroundPanel();
        } else if (isShadowMode()) {
            styleProvider = new ShadowPanel();
        }

    }

    private void loadColors() {
        List<ColorsBean> source = new ArrayList<>();
        for (ColorsBean bean : FontManager.getInstance().getColors()) {
            // Adds each bean's copy() rather than the FontManager instance, so select flags are
            // set on the panel's own entries.
            source.add(bean.copy());
        }
        colors.addAll(source);
        // Both sentinels go in at index 0, so "color_none", added last, ends up first, ahead of
        // "color_picker".
        if (styleProvider.supportsColorPicker()) {
            ColorsBean picker = new ColorsBean();
            picker.setColor("color_picker");
            colors.add(0, picker);
        }

        if (styleProvider.supportsNoColor()) {
            ColorsBean none = new ColorsBean();
            none.setColor("color_none");
            colors.add(0, none);
        }
    }

    private void setSeekBarListener(SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener class serves all three bars; it tells them apart by identity and
                // passes each bar's own value label to the matching provider callback.
                if (styleProvider != null) {
                    if (seekBar == firstSeekBar) {
                        styleProvider.onFirstProgressChanged(seekBar, progress, fromUser, firstValue);
                    } else if (seekBar == secondSeekBar) {
                        styleProvider.onSecondProgressChanged(seekBar, progress, fromUser, secondValue);
                    } else if (seekBar == thirdSeekBar) {
                        styleProvider.onThirdProgressChanged(seekBar, progress, fromUser, thirdValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (styleProvider != null) {
                    if (seekBar == firstSeekBar) {
                        styleProvider.onFirstTrackingStopped(seekBar);
                    }else if (seekBar == secondSeekBar) {
                        styleProvider.onSecondTrackingStopped(seekBar);
                    }else if (seekBar == thirdSeekBar) {
                        styleProvider.onThirdTrackingStopped(seekBar);
                    }
                }
            }
        });
    }
}

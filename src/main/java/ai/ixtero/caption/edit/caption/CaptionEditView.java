/*
 * Builds a caption style panel: a TabLayout above a non-swipeable ViewPager2 of style tab pages, a
 * primary/secondary mode switch and a speaker row. bind sets the caption type, info and item, and
 * picks a template from CaptionEditStore. It then rebuilds the tabs only when the tab list
 * changed. Picking a tab moves the pager, and the pager callback records currentTabIndex. Mode
 * clicks post BaseEvent 82 and speaker saves post BaseEvent 149. bind must run before refresh,
 * showSpeakerPicker or the mode methods, which read captionItem.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.font.style.StyleTabAdapter;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;

import app.events.EventPoster;

import analytics.Analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionEditView extends LinearLayout {
    /**
     * modeIndex values. postModeEvent sends these plus one, so 1 for primary and 2 for secondary,
     * the same numbering bind uses for its mode argument.
     */
    public static final int MODE_PRIMARY = 0;

    public static final int MODE_SECONDARY = 1;

    public TabLayout tabLayout;

    public LinearLayout translateContainer;

    public TextView primaryModeButton;

    public TextView secondaryModeButton;

    public LinearLayout speakerContainer;

    public LinearLayout speakerTagLayout;

    public ImageView speakerIcon;

    public TextView speakerName;

    public ViewPager2 viewPager;

    public StyleTabAdapter tabAdapter;

    public int modeIndex = MODE_PRIMARY;

    /**
     * Set only by the pager callback. rebuildTabs falls back to it when given a negative index.
     */
    public int currentTabIndex = 0;

    public boolean isWordCard = false; // 是否是词卡
    public CaptionInfo captionInfo;

    public CaptionItemModel captionItem;

    public CaptionEditPanel.CompleteClickListener completeClickListener;
    /**
     * Only 0 lets a selected effect trim the tab list, and only 0 makes bind take the template
     * from CaptionEditStore by mode.
     */
    public int captionType; // 样式类型

    public boolean hasSpeakers = false; // 当前是否有说话人
    /**
     * The same list object is handed to StyleTabAdapter. rebuildTabs changes it in place and then
     * notifies the adapter, so the reference must not be replaced.
     */
    public final List<StyleTab> tabs = new ArrayList<>();
    /**
     * Created on first use and reused on later calls to showSpeakerPicker.
     */
    public SpeakerSelectDialog speakerPicker;

    public CaptionEditView(@NonNull Context context) {
        this(context, null);
    }

    public CaptionEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, which initViews needs before its findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.captioneditview, this);
        
        initViews();
    }

    /**
     * Example: with an effect selected, captionType 0 and a style model that has a stroke base, no
     * secondary color and only a blur base, the result is Color, Font, Size, Stroke, Shadow,
     * Spacing. With no style model it is Size alone. In every other case all seven tabs are
     * returned.
     */
    public final List<StyleTab> buildStyleTabs() {


        List<StyleTab> tabs = new ArrayList<>();
        if (EffectManager.getInstance().hasSelectedEffect() && captionType == 0) {
            long styleId = CaptionEditStore.getInstance().getStyleId(captionItem);
            EffectStyleModel styleModel = EffectManager.getInstance().getStyleModel(styleId);
            if(styleModel != null) {
                tabs.add(StyleTab.Color);
                tabs.add(StyleTab.Font);
            }
            tabs.add(StyleTab.Size);
            if (styleModel != null) {
                if (styleModel.getStrokeBase() != null) {
                    tabs.add(StyleTab.Stroke);
                }
                if(!TextUtils.isEmpty(styleModel.getSecondaryColor())){
                    tabs.add(StyleTab.Background);
                }
                if (styleModel.getShadowBase() != null || styleModel.getBlurBase() != null) {
                    tabs.add(StyleTab.Shadow);
                }
                tabs.add(StyleTab.Spacing);
            }
        } else {
            tabs.add(StyleTab.Color);
            tabs.add(StyleTab.Font);
            tabs.add(StyleTab.Size);
            tabs.add(StyleTab.Stroke);
            tabs.add(StyleTab.Background);
            tabs.add(StyleTab.Shadow);
            tabs.add(StyleTab.Spacing);
        }

        return tabs;
    }

    public final void rebuildTabs(int newIndex) {
        // The index is read first because re-adding tabs can select the first tab. That moves the
        // pager and overwrites currentTabIndex through the page callback.
        int curIndex = currentTabIndex;
        tabs.clear();

        tabs.addAll(buildStyleTabs());
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).nameResId));
        }
        tabAdapter.setUseCaseAll(captionType);
        tabAdapter.notifyDataSetChanged();

        // For example, newIndex -1 with a previous index of 3 targets 3. If the new list holds
        // only Size, 3 is not below 1, so no tab is selected.
        final int target = newIndex < 0 ? curIndex : newIndex;
        if (target < tabLayout.getTabCount()) {
            tabLayout.selectTab(tabLayout.getTabAt(target));
            // setCurrentItem is posted so that it runs on a later pass of the UI thread, after
            // this method, and without a scroll animation.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(target, false);
                }
            });
        }
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        translateContainer = findViewById(R.id.translateContainer);
        primaryModeButton = findViewById(R.id.primaryModeButton);
        secondaryModeButton = findViewById(R.id.secondaryModeButton);

        speakerContainer = findViewById(R.id.speakerContainer);
        speakerTagLayout = findViewById(R.id.speakerTagLayout);
        speakerIcon = findViewById(R.id.speakerIcon);
        speakerName = findViewById(R.id.speakerName);

        viewPager = findViewById(R.id.viewPager);

        // Swiping is off, so pages change only through tab selection or code.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(3);

        // The adapter shares the tabs list, which is still empty at this point.
        tabAdapter = new StyleTabAdapter(tabs);
        viewPager.setAdapter(tabAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentTabIndex = position;

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.selectTab(tabLayout.getTabAt(0));

        findViewById(R.id.completeButton).setOnClickListener(this::onCompleteClick);

        // Marks the primary button to match the initial MODE_PRIMARY.
        updateModeButtons(true);
        primaryModeButton.setOnClickListener(this::onPrimaryModeClick);
        secondaryModeButton.setOnClickListener(this::onSecondaryModeClick);


        speakerTagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("style_pannel_click_speaker_tag");
                showSpeakerPicker();
            }
        });
    }

    /**
     * True only when a translation language is set (id not -1), the show type is 0 and no effect
     * is selected. Null info gives false.
     */
    public boolean canShowTranslateEntry(CaptionInfo captionInfo) {
        if (captionInfo == null) {
            return false;
        }
        return captionInfo.getTransLanguageId() != -1 && captionInfo.getCaptionShowType() == 0 && !EffectManager.getInstance().hasSelectedEffect();
    }

    public final void onCompleteClick(View view) {
        if (completeClickListener != null) {
            completeClickListener.onComplete();
        }
        // The listener runs first. The style report is then sent whether or not a listener is set.
        reportTextStyle();
    }

    public final void onPrimaryModeClick(View view) {
        // Clicking the mode that is already active changes nothing and posts no event.
        if (modeIndex == MODE_PRIMARY) {
            return;
        }
        selectPrimaryMode();

        postModeEvent(1);
    }

    public final void onSecondaryModeClick(View view) {
        if (modeIndex == MODE_SECONDARY) {
            return;
        }
        selectSecondaryMode();

        postModeEvent(2);
    }

    public final void postModeEvent(int index) {
        // Event 82 carries 1 for primary or 2 for secondary.
        BaseEvent event = new BaseEvent(82);
        event.setIntData(index);
        EventPoster.getInstance().post(event);
    }

    public void refresh() {
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        // Re-reads caption info from CaptionEditStore, then applies the template for the current
        // mode.
        applyTemplate(modeIndex == MODE_PRIMARY ? CaptionEditStore.getInstance().getTemplateFor(captionItem, true) : CaptionEditStore.getInstance().getTemplateFor(captionItem, false), modeIndex == MODE_PRIMARY);
        updateSpeakerInfo();
    }

    public void updateSpeakerInfo() {
        // The flag is set by bind, so before any bind call this does nothing.
        if (!hasSpeakers) {
            return;
        }

        if (captionItem != null && !TextUtils.isEmpty(captionItem.getSpeakerId())) {
            SpeakerItemModel speakerInfo = SpeakerManager.getInstance().findSpeaker(captionItem.getSpeakerId());
            // An unknown speaker id leaves the previous name and icon on screen.
            if (speakerInfo == null) {
                return;
            }

            speakerName.setText(speakerInfo.getName());

            speakerIcon.setImageResource(SpeakerManager.getInstance().getIconRes(captionItem.getSpeakerId()));
        }
    }

    public void setIsWordCard(boolean isWordCard) {
        this.isWordCard = isWordCard;
    }

    public void setOnCompleteClickListener(CaptionEditPanel.CompleteClickListener listener) {
        this.completeClickListener = listener;
    }

    public final void updateModeButtons(boolean isPrimary) {
        primaryModeButton.setSelected(isPrimary);
        secondaryModeButton.setSelected(!isPrimary);
    }

    /**
     * mode 2 selects the secondary template, and any other value selects the primary one.
     * selectTab is used only when the tab list changes. A non-zero caseCaption takes the template
     * from captionInfo and leaves modeIndex as it was.
     */
    public void bind(int caseCaption, CaptionInfo captionInfo, CaptionItemModel captionItem, int mode, int selectTab) {
        this.captionType = caseCaption;
        this.captionInfo = captionInfo;
        this.captionItem = captionItem;

        TemplateItem templateItem = null;
        if (caseCaption == 0) {
            if (mode == 2) {
                templateItem = CaptionEditStore.getInstance().getTemplateFor(captionItem, false);
                modeIndex = MODE_SECONDARY;
                updateModeButtons(false);
            } else
            {
                templateItem = CaptionEditStore.getInstance().getTemplateFor(captionItem, true);
                modeIndex = MODE_PRIMARY;
                updateModeButtons(true);
            }
        } else {
            // captionInfo must be non-null on this path.
            templateItem = captionInfo.getTemplateItem();
        }

        applyTemplate(templateItem, mode == 1);

        // 根据是否开启翻译决定显示双语切换入口
        if (canShowTranslateEntry(captionInfo)) {
            translateContainer.setVisibility(View.VISIBLE);
        } else {
            translateContainer.setVisibility(View.GONE);
        }

        List<StyleTab> result = buildStyleTabs();
        // Tabs are compared by identity, position by position. For example, an old list of Size
        // alone and a new list of seven tabs differ in size, so rebuildTabs(selectTab) runs.
        boolean changed = tabs.size() != result.size();
        if (!changed) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != result.get(i)) {
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            rebuildTabs(selectTab);
        } else {
            // With an unchanged tab list, only the caption type is pushed to the adapter. There is
            // no notifyDataSetChanged and selectTab is ignored.
            tabAdapter.setUseCaseAll(captionType);
        }

        // The speaker row is shown only for a caption and when CaptionEditStore has speakers. This
        // flag also gates updateSpeakerInfo.
        if (captionItem == null || CaptionEditStore.getInstance().getSpeakers().isEmpty()) {
            hasSpeakers = false;
            speakerContainer.setVisibility(GONE);
        } else {
            hasSpeakers = true;
            speakerContainer.setVisibility(VISIBLE);
        }

        updateSpeakerInfo();
    }

    public final void reportTextStyle() { // 上报文本样式
        // Runs only for word cards with the store flag on. Any exception in the block, such as a
        // null template or shadow color, drops the whole report silently.
        if (CaptionEditStore.getInstance().isZenreLioEnabled() && isWordCard) {
            try {
                TemplateItem templateItem = captionInfo.getTemplateItem();
                CaptionFg foreground = templateItem.getForeground();
                Map<String, Object> param = new HashMap<>();
                param.put("text_color", foreground.getTextColor());
                long fontId = foreground.getFontId();
                FontItem fontItem = FontManager.getInstance().getFontItem((int) fontId);
                if (fontItem != null) {
                    param.put("text_font_name", fontItem.getRealName());
                }
                int caseType = captionInfo.getTemplateItem().getCaseType();
                // Case type 1 is "lowercase", 2 "uppercase", 3 "titlecase" and anything else
                // "none".
                param.put("text_case", caseType == 1 ? "lowercase" : caseType == 2 ? "uppercase" :
                                caseType == 3 ? "titlecase" : "none");
                param.put("font_size", foreground.getFontSize());

                // 描边
                if (foreground.getStrokeLayers() != null && !foreground.getStrokeLayers().isEmpty()) {
                    // Stroke keys are added only when stroke layers exist, and the color comes
                    // from the first layer.
                    param.put("text_stroke_color", foreground.getStrokeLayers().get(0).getTextColor());

                    int strokeSizeNo = foreground.getStrokeSizeNo();
                    param.put("text_stroke_thickness", strokeSizeNo == 1 ? "small" : strokeSizeNo == 2 ? "medium" : strokeSizeNo == 3 ? "large" : "none");
                }

                // 背景
                param.put("text_background_color", foreground.getTextBackgroundColor());
                // Transparency is scaled to a percentage and truncated, so 0.456 becomes 45.
                param.put("text_background_opacity", (int) (foreground.getTextBackgroundColorTransparency() * 100.0F));
                param.put("text_background_rounded_corners", foreground.getTextBackgroundRadiusRatio());
                param.put("text_background_size", foreground.getTextBackgroundPaddingRatio());

                // 阴影
                CaptionFgShadow shadow = foreground.getShadow();
                if (shadow != null) {
                    param.put("text_shadow_color", shadow.getShadowColor());
                    int shadowSizeNo = foreground.getShadowSizeNo();
                    param.put("text_shadow_size", shadowSizeNo == 1 ? "small" : shadowSizeNo == 2 ? "medium" : shadowSizeNo == 3 ? "large" : "none");
                    String color = shadow.getShadowColor();
                    // Only 9-character colors give an opacity, read from the hex pair at indexes 1
                    // and 2. For example, "80" is 128, and 128 * 100 / 255 = 50.196 rounds to 50.
                    if (color.length() == 9) {
                        param.put("text_shadow_opacity", Math.round(Integer.parseInt(color.substring(1, 3), 16) * 100.0F / 255.0F));
                    }
                }

                // 间距对齐
                int textAlignment = foreground.getTextAlignment();
                // 1 is "left", 2 is "right", and any other value is reported as "center".
                param.put("text_spacing_align", textAlignment == 1 ? "left" : textAlignment == 2 ? "right" : "center");
                param.put("text_spacing_letter_spacing", foreground.getTextLetterSpacing());
                param.put("text_spacing_line_spacing", foreground.getTextLineSpacing());

                Analytics.getInstance().logEventWithParams("ai_film_step5_editor_select_text_type", param);
            } catch (Exception ignore) {

            }
        }
    }

    public final void applyTemplate(TemplateItem templateItem, boolean primary) {
        // The style id is looked up for the current captionItem, so setCaptionItem must assign the
        // new item before calling this.
        long styleId = CaptionEditStore.getInstance().getStyleId(captionItem);

        tabAdapter.updateData(captionInfo, templateItem, captionItem, styleId, primary);
    }

    public final void showSpeakerPicker() {
        List<SpeakerItemModel> speakers = CaptionEditStore.getInstance().getSpeakers();
        if (speakerPicker == null) {
            speakerPicker = new SpeakerSelectDialog(getContext());
        }
        // The listener is set again on every call so that it acts on the captionItem current at
        // that time. captionItem must be non-null here and in the line reading its speaker id.
        speakerPicker.setOnSaveListener(new SpeakerSelectDialog.OnSaveListener() {
            @Override
            public void onSave(String oldSpeakerId, String newSpeakerId) {
                // Saving updates the model, posts event 149 with the new id and refreshes the
                // speaker row.
                captionItem.setSpeakerId(newSpeakerId);
                BaseEvent event = new BaseEvent(149);
                event.setStringData(newSpeakerId);
                EventPoster.getInstance().post(event);
                updateSpeakerInfo();
            }
        });
        speakerPicker.setMode(1);
        speakerPicker.setSpeakers(speakers, captionItem.getSpeakerId(), "style_pannel");
        speakerPicker.show();
    }

    public void selectPrimaryMode() {
        modeIndex = MODE_PRIMARY;
        updateModeButtons(true);
        // When the store has no primary template, the buttons switch but the pages keep the
        // previous template.
        TemplateItem primary = CaptionEditStore.getInstance().getTemplateFor(captionItem, true);
        if (primary != null) {
            applyTemplate(primary, true);
        }
    }

    public void selectSecondaryMode() {
        modeIndex = MODE_SECONDARY;
        updateModeButtons(false);
        // When the store has no secondary template, the buttons switch but the pages keep the
        // previous template.
        TemplateItem secondary = CaptionEditStore.getInstance().getTemplateFor(captionItem, false);
        if (secondary != null) {
            applyTemplate(secondary, false);
        }
    }

    // 切换CaptionItem
    public void setCaptionItem(CaptionItemModel captionItemModel) {
        // Items are compared by reference, so passing the same object does nothing.
        if(captionItem != captionItemModel) {
            // The old speaker id is read before captionItem is replaced.
            String oldSpeakerId = captionItem != null ? captionItem.getSpeakerId() : null;
            captionItem = captionItemModel;
            updateSpeakerInfo();
            TemplateItem templateItem = CaptionEditStore.getInstance().getTemplateFor(captionItem, modeIndex == CaptionEditView.MODE_PRIMARY);
            if(templateItem != null) {
                applyTemplate(templateItem, modeIndex == CaptionEditView.MODE_PRIMARY);
            }

            // captionItemModel must be non-null here.
            String newSpeakerId = captionItemModel.getSpeakerId();
            // Tabs are rebuilt only when the old id was non-empty and differs. Moving from an item
            // with no speaker never triggers a rebuild.
            if(!TextUtils.isEmpty(oldSpeakerId) && !oldSpeakerId.equals(newSpeakerId)) {
                rebuildTabs(currentTabIndex);
            }
        }
    }
}

/*
 * Pager adapter for the caption style tabs. It builds a panel per StyleTab: a color view, a font
 * view, a spacing panel, or a ColorSelectPanel set up for size, stroke, background or shadow. Each
 * panel is kept in listeners, so updateData can rebind all of them when the template or effect
 * changes. refreshFromModel reloads the template and effect id from CaptionEditStore for the
 * current caption model before doing the same. Only the color view also receives the caption edit
 * context and the use case from setUseCaseAll.
 */
package ai.ixtero.caption.edit.caption.font.style;

import androidx.annotation.NonNull;

import app.caption.style.ColorSelectPanel;
import ai.ixtero.caption.edit.caption.font.StyleColorView;
import app.caption.style.StylePanel;
import app.caption.style.TextLayoutPanel;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.edit.caption.StyleTab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StyleTabAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public List<StyleTab> tabs;
    public TemplateItem templateItem;
    public long effectId = 0;
    /**
     * Applied only to the color view.
     */
    public int useCase;
    public CaptionInfo captionInfo;
    public FontMainView fontView;
    public StyleColorView colorView;
    public CaptionItemModel captionItemModel;
    /**
     * Passed to CaptionEditStore.getTemplateFor by refreshFromModel to choose which template it
     * returns.
     */
    public boolean isOrigin;

    /**
     * Each panel created so far, without duplicates, so updateData reaches them all.
     */
    public final List<StylePanel> listeners = new ArrayList<>();

    public StyleTabAdapter(List<StyleTab> tabs) {
        this.tabs = tabs;
    }

    private View createTabView(@NonNull View parent, int viewType) {
        if (viewType == StyleTab.Color.ordinal()) {
            // A new color view is made on each call, and colorView always points to the newest
            // one.
            StyleColorView colorStylePanel = new StyleColorView(parent.getContext());
            colorView = colorStylePanel;
            addListener(colorStylePanel);
            // Panels created before any template exists are bound later, when updateData runs.
            if (templateItem != null) {
                colorStylePanel.bindTemplate(templateItem, effectId);
            }
            colorStylePanel.setUseCase(useCase);
            colorStylePanel.setEditContext(captionInfo, captionItemModel);
            return colorStylePanel;
        } else if (viewType == StyleTab.Font.ordinal()) {
            // The font view is created once and reused; addListener keeps it from being registered
            // twice.
            if (fontView == null) {
                fontView = new FontMainView(parent.getContext());
            }
            addListener(fontView);
            if (templateItem != null) {
                fontView.bindTemplate(templateItem, effectId);
            }
            return fontView;
        } else if (viewType == StyleTab.Spacing.ordinal()) {
            TextLayoutPanel textLayoutPanel = new TextLayoutPanel(parent.getContext());
            addListener(textLayoutPanel);
            if (templateItem != null) {
                textLayoutPanel.bindTemplate(templateItem, effectId);
            }
            return textLayoutPanel;
        }
        ColorSelectPanel panel = new ColorSelectPanel(parent.getContext());
        // Size maps to 2, Stroke to 3, Background to 5, Shadow to 4, and any other tab to -1.
        // Example: the Background tab's panel gets 5.
        panel.setUseCase(
                viewType == StyleTab.Size.ordinal() ?
                        2 :
                        viewType == StyleTab.Stroke.ordinal() ? 3 :
                                viewType == StyleTab.Background.ordinal() ? 5 :
                                        viewType == StyleTab.Shadow.ordinal() ? 4 : -1);
        addListener(panel);
        if (templateItem != null) {
            panel.bindTemplate(templateItem, effectId);
        }
        return panel;
    }

    public final void addListener(StylePanel panel) {
        if (!listeners.contains(panel)) {
            listeners.add(panel);
        }
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // createTabView compares this value against StyleTab ordinals to decide which panel to
        // build.
        return tabs.get(position).ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createTabView(parent, viewType);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Forced even when the view already has layout params, so every panel fills the page.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        return new BaseViewHolder(view);
    }

    public void refreshFromModel() {
        // Reloads the template and effect id for the current caption model, then reuses the stored
        // captionInfo and isOrigin.
        templateItem = CaptionEditStore.getInstance()
                .getTemplateFor(captionItemModel, isOrigin);
        effectId = CaptionEditStore.getInstance().getEffectId(captionItemModel);
        updateData(captionInfo, templateItem, captionItemModel, effectId, isOrigin);
    }

    public void updateData(CaptionInfo captionInfo, TemplateItem template, CaptionItemModel captionItemModel, long effectId, boolean origin) {
        this.templateItem = template;
        this.captionInfo = captionInfo;
        this.captionItemModel = captionItemModel;
        this.isOrigin = origin;
        this.effectId = effectId;
        if (!listeners.isEmpty()) {
            for (StylePanel panel : listeners) {
                panel.bindTemplate(this.templateItem, effectId);
            }
        }

        // bindTemplate carries only the template and effect id, so the color view's edit context
        // is updated separately.
        if (colorView != null) {
            colorView.setEditContext(captionInfo, captionItemModel);
        }
    }

    public void setUseCaseAll(int useCase) {
        // The value is stored so that a color view created later picks it up in createTabView.
        this.useCase = useCase;
        if (colorView != null) {
            colorView.setUseCase(useCase);
        }
    }
}

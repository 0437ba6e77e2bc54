/*
 * Pager adapter for the font panel. Page 0 is a FontCustomStyleView and each later page is a
 * FontFamilyView for one language tab; each page view is built once and reused. Every page is
 * registered in listeners and given one shared FontSelectListener that routes each pick into
 * selectFont. selectFont clears the previous font's flag on all pages, marks the new one, writes
 * its id into the template foreground and posts events. A template must be bound before selectFont
 * runs, since it reads templateItem without a null check.
 */
package ai.ixtero.caption.edit.caption.font.style;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.caption.style.StylePanel;

import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.FontBean;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FontPagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Language ids per page. updateLanguages reads them from index 1 onward.
     */
    public List<Integer> tabs;
    public final ArrayList<FontStyleSelector> listeners;
    public List<FontFamilyView> fontViews;

    public FontPagerAdapter(Context context, List<Integer> tabs) {
        this.tabs = tabs;
        listeners = new ArrayList<>();
        fontViews = new ArrayList<>();
        fontViews.clear();
        // fontViews is indexed by page position, so createView and updateLanguages can use the
        // position directly.
        for (int i = 0; i < tabs.size(); i++) {
            FontFamilyView wordFontView = new FontFamilyView(context);
            this.fontViews.add(wordFontView);
        }
    }

    @Nullable
    public FontCustomStyleView customStyleView;
    public TemplateItem templateItem;
    public long effectId;

    public FontSelectListener changedListener = null;

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each page gets its own view type, so RecyclerView never reuses one page's holder for
        // another. createView also receives the position as viewType.
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createView(parent, viewType);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // Pages fill the parent in both dimensions whether or not the view already had layout
            // params.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(layoutParams);
        return new BaseViewHolder(view);
    }

    /**
     * The font last marked selected. selectedIndex is its position in the page that reported it,
     * or Integer.MIN_VALUE when the font is known only by id.
     */
    public FontItem selectedFont = null;
    public int selectedIndex = -1;

    public final void addListener(FontStyleSelector panel) {
        // createView can run again for the same view, so duplicates are filtered out here.
        if (!listeners.contains(panel)) {
            listeners.add(panel);
        }
    }

    public void refreshSelection() {
        // getSelectedFont is called for its side effect: each family page resets its flags from
        // the template. The returned values are discarded.
        for (FontStyleSelector listener : listeners) {
            listener.getSelectedFont();
        }
    }

    /**
     * First font of the most recently created family page. It is null until such a page exists, or
     * when that page's list is empty.
     */
    public FontItem defaultFont = null;

    // Page 0 holds the custom style view, the other pages one font family each.
    public final View createView(@NotNull View parent, int viewType) {
        // Created lazily and shared by every page, so all picks reach selectFont.
        if (changedListener == null) {
            changedListener = (index, fontItem) -> {
                selectFont(index, fontItem);
            };
        }
        if (viewType == 0) {
            // The custom view is created only once; later calls rebind the same instance.
            if (customStyleView == null) {
                customStyleView = new FontCustomStyleView(parent.getContext());
                customStyleView.setChangedListener(changedListener);
            }
            addListener(customStyleView);
            if (customStyleView != null) {
                customStyleView.bindTemplate(this.templateItem, 0);
            }
            return customStyleView;
        }
        FontFamilyView wordFontView = this.fontViews.get(viewType);
        wordFontView.setChangedListener(changedListener);
        addListener(wordFontView);
        wordFontView.bindTemplate(templateItem, 0);
        // Each family page created overwrites this, so the default follows the last page built.
        defaultFont = wordFontView.getDefaultFont();
        return wordFontView;
    }

    /**
     * Scans the current effect's font configs and returns the id of the first font bound to the
     * language. It returns -1 when the effect has no configs or no font matches.
     */
    public final long findFontIdForLanguage(long languageId) {
        List<FontBean.EffectFontConfig> fonts = EffectManager.getInstance().getFontConfigs(effectId);
        if (fonts == null) {
            return -1;
        }
        for (FontBean.EffectFontConfig fontConfig : fonts) {
            List<FontBean.FontConfig> fontConfigList = fontConfig.getFontList();
            if (fontConfigList == null) {
                continue;
            }
            for (FontBean.FontConfig config : fontConfigList) {
                if (config.getFontBindLanguage().contains((int) languageId)) {
                    return config.getFontItem().getId();
                }
            }
        }
        return -1;
    }

    public final void onFontChanged(ClipEditInfo info) {
        // Pushes the template's current font id into every page, so each updates its own flags.
        for (FontStyleSelector selector : listeners) {
            selector.setSelectedFontId(this.templateItem.getForeground().getFontId());
        }
    }

    /**
     * A call with index -1 and a null font means "choose a default". That is the language-bound
     * font when findFontIdForLanguage finds one, with the index set to Integer.MIN_VALUE so pages
     * match it by id. Otherwise it is defaultFont, with the index left at -1.
     */
    public final void selectFont(int index, FontItem fontItem) {
        long fontId = findFontIdForLanguage(templateItem.getLanguageId());
        if (index == -1 && fontItem == null) {
            if (fontId == -1) {
                fontItem = defaultFont;
            } else {
                fontItem = FontManager.getInstance().getFontItemById((int) fontId);
                if (fontItem != null) {
                    index = Integer.MIN_VALUE;
                }
            }
        }

        // On the first call, the previous font is taken from the template's id and marked as known
        // only by id.
        if (selectedFont == null) {
            selectedFont = FontManager.getInstance().getFontItemById((int) templateItem.getForeground().getFontId());
            selectedIndex = Integer.MIN_VALUE;
        }

        // Clears the old flag and asks each page to redraw the old font before the new one is set.
        if (selectedFont != null) {
            for (FontStyleSelector listener : listeners) {
                selectedFont.setSelect(false);
                listener.refreshFontSelection(selectedIndex, selectedFont);
            }
        }

        selectedFont = fontItem;
        // Integer.MIN_VALUE is kept, -1 becomes 0, and any other index is kept. Example: a tap on
        // the third cell of a family page gives 2, and other pages redraw row 2 only if the same
        // object sits there.
        if (index == Integer.MIN_VALUE) {
            selectedIndex = Integer.MIN_VALUE;
        } else if (index != -1) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }

        // When no font could be found, the previous selection is cleared and selectedFont becomes
        // null, so the next call re-derives it from the template.
        if (fontItem != null) {
            fontItem.setSelect(true);
            for (FontStyleSelector listener : listeners) {
                listener.refreshFontSelection(selectedIndex, selectedFont);
            }
            long previousFontId = this.templateItem.getForeground().getFontId();
            this.templateItem.getForeground().setFontId(selectedFont.getId());
            // A changed id posts a settings event whose callback is onFontChanged; an unchanged id
            // posts event 27 instead. Event 69 is posted in both cases.
            if (previousFontId != selectedFont.getId()) {
                EventPoster.getInstance().post(new FontSettingsEvent(this::onFontChanged));
            } else {
                EventPoster.getInstance().postEvent(27);
            }
            EventPoster.getInstance().postIntEvent(69, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    public void updateLanguages(TemplateItem templateItem) {
        // Starts at 1 because page 0 is the custom style view. The template is bound before the
        // language is set, so loadFonts can mark the template's font.
        for (int i = 1; tabs.size() > 1 && i < tabs.size(); i++) {
            fontViews.get(i).bindTemplate(templateItem, 0);
            fontViews.get(i).setLanguageId(tabs.get(i));
        }
    }


    public void bindTemplate(TemplateItem templateItem, long getEffectId) {
        this.templateItem = templateItem;
        CaptionFg fg = templateItem.getForeground();
        if (fg != null) {
            // selectedFont is set from the new template's font id, so the next selectFont clears
            // that font on the pages.
            selectedFont = FontManager.getInstance().getFontItemById((int) fg.getFontId());
        }
        boolean canSwitch = false;
        if (!listeners.isEmpty()) {
            for (StylePanel panel : listeners) {
                panel.bindTemplate(templateItem, getEffectId);
            }

            // canSwitch ends up holding only the last listener's answer.
            for (FontStyleSelector listener : listeners) {
                canSwitch = listener.canChange();
            }
        }
        if (!canSwitch) {
            findFontIdForLanguage(templateItem.getLanguageId());
        }
    }
}

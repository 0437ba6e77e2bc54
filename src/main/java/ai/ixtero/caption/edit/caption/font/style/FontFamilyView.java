/*
 * Grid of font choices for one language, three per row, that keeps each FontItem's select flag in
 * step with the template's foreground font id. setLanguageId fills fontItems from the language's
 * font id list, looked up in the font manager's map. A tap either starts a download for a font
 * with no local file or selects the font through selectFontAt. selectFontAt hands the choice to a
 * FontSelectListener when one is set; otherwise it writes the id into the template and posts an
 * int event itself. While attached to a window, the view also reacts to bus events that re-derive
 * the select flags.
 */
package ai.ixtero.caption.edit.caption.font.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import cn.norvofen.caption.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public class FontFamilyView extends ConstraintLayout implements FontStyleSelector {

    public static final String TAG = "FontFamilyView";
    public RecyclerView recyclerView;
    public FontItemAdapter adapter;

    /**
     * Passed as the index to refreshFontSelection to mean that the position is not known and items
     * must be matched by id. No list position can equal Integer.MIN_VALUE.
     */
    public static final int NO_SELECTION = Integer.MIN_VALUE;
    /**
     * While this is null, selectFontAt writes to the template directly instead of delegating.
     */
    public FontSelectListener changedListener = null;

    /**
     * Set by bindTemplate. getSelectedFont, the type 29 event branch and selectFontAt without a
     * listener all dereference it and its foreground.
     */
    public TemplateItem templateItem;

    /**
     * With the default of 0, loadFonts does nothing unless CountryManager knows a language with
     * that id.
     */
    public int languageId = 0;
    /**
     * Passed to the adapter as its data, and cleared and refilled in place by loadFonts.
     */
    public final List<FontItem> fontItems = new ArrayList<>();

    public FontFamilyView(@NonNull Context context) {
        this(context, null);
    }

    public FontFamilyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontFamilyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.fontfamilyview, this, true);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.fontList);
        adapter = new FontItemAdapter(R.layout.fontitem, fontItems);
        // Posted, so it runs after the list has been laid out and getHeight returns a real height
        // instead of 0.
        recyclerView.post(() -> {
            adjustHeight();
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    // Fixes the list height to its first measured height.
    private void adjustHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The height now becomes an exact value, so later changes in the number of fonts no longer
        // resize the list.
        layoutParams.height = recyclerView.getHeight();
        recyclerView.setLayoutParams(layoutParams);
    }

    private void loadFonts() {
        // Returns before clearing, so an unknown language leaves the current list as it was.
        if (CountryManager.getInstance().findLanguage(languageId) == null) {
            return;
        }
        fontItems.clear();
        SparseArray<FontItem> mp = FontManager.getInstance().getFontItemMap();
        // Each entry is parsed as an int, so a non-numeric entry throws NumberFormatException.
        List<String> fs = new ArrayList<>(CountryManager.getInstance().findLanguage(languageId).getFonts());
        for (int i = 0; i < fs.size(); i++) {
            int fId = Integer.parseInt(fs.get(i));
            FontItem item = mp.get(fId);
            // Ids missing from the map are skipped, so fontItems can be shorter than the
            // language's list. Example: ids "3", "7", "9" with 7 missing give two items.
            if (item == null) {
                continue;
            }
            boolean select = false;
            TemplateItem templateItem = this.templateItem;
            if (templateItem != null && templateItem.getForeground() != null) {
                if (fId == templateItem.getForeground().getFontId()) {
                    select = true;
                }
            }
            item.setSelect(select);
            fontItems.add(item);
            // The item was just appended, so size minus one is its index. In the example above, if
            // 9 is the template's font, selectFontAt(1) runs and re-announces it to the listener
            // or template.
            if (select) {
                selectFontAt(fontItems.size() - 1);
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void setSelectedFontId(long id) {
        long selectFontId = id;

        // Rows already selected are re-evaluated against the id and always redrawn. An unselected
        // row is changed and redrawn only when its id matches.
        for (int i = 0; i < fontItems.size(); i++) {
            FontItem item = fontItems.get(i);
            if (item.isSelect()) {
                item.setSelect(item.getId() == selectFontId);
                adapter.notifyItemChanged(i);
            } else {
                if (item.getId() == selectFontId) {
                    item.setSelect(true);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public FontItem getSelectedFont() {
        // Not a pure getter: it resets every flag from the template's font id and redraws every
        // row. It returns the matching item, or null when no item matches.
        FontItem select = null;
        for (int i = 0; i < fontItems.size(); i++) {
            FontItem item = fontItems.get(i);
            if (templateItem.getForeground().getFontId() == item.getId()) {
                item.setSelect(true);
                select = item;
            } else if (item.isSelect()) {
                item.setSelect(false);
            }
            adapter.notifyItemChanged(i);
        }
        return select;
    }

    @Override
    public void bindTemplate(TemplateItem templateItem, long id) {
        this.templateItem = templateItem;
        // A foreground font id of 0 is replaced with a fixed id, so later reads of the template
        // never see 0.
        if (templateItem != null && templateItem.getForeground().getFontId() == 0) {
            templateItem.getForeground().setFontId(1482);
        }
    }

    @Override
    public void refreshFontSelection(int index, FontItem fontItem) {
        // When the same object sits at that index, only that row is redrawn, and the caller is
        // expected to have set its flag already. NO_SELECTION re-derives every flag by id. Any
        // other index, such as -1 or one out of range, changes nothing here.
        if (fontItems.size() > index && index >= 0 && fontItems.get(index) == fontItem) {
            adapter.notifyItemChanged(index);
        } else if (index == NO_SELECTION) {
            for (int i = 0; i < fontItems.size(); i++) {
                fontItems.get(i).setSelect(fontItems.get(i).getId() == fontItem.getId());
                this.adapter.notifyItemChanged(i);
            }
        }
    }

    public FontItem getDefaultFont() {
        // Returns null when the list is empty; otherwise the first font in language order.
        if (fontItems.isEmpty()) {
            return null;
        }
        return fontItems.get(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister below, so bus events reach the view only while it is
        // attached.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Type 28 events carry a local font file path. The item with that path stops loading,
        // becomes selected and goes through selectFontAt. Every other item is unselected, and then
        // the whole list is redrawn.
        if (event.getType() == 28) {
            String fontPath = event.getStringData();
            for (int i = 0; i < fontItems.size(); i++) {
                FontItem item = fontItems.get(i);
                if (fontPath.equals(item.getFontFileLocalPath())) {
                    item.setLoading(false);
                    item.setSelect(true);
                    selectFontAt(i);
                } else {
                    item.setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (event.getType() == 29) {
            for (FontItem next : fontItems) {
                next.setSelect(next.getId() == this.templateItem.getForeground().getFontId());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs the tapped font's id first. A font without a local file is downloaded and shown as
     * loading, or a no-network toast appears when offline. A font with a local file is handed to
     * selectFontAt only if it is not already the selected row.
     */
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> quickAdapter, View view, int pos) {
        FontItem item = fontItems.get(pos);
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", item.getId());
        Analytics.getInstance().logEvent("clickPreTemplate", map);
        if (TextUtils.isEmpty(item.getFontFileLocalPath())) {
            if (NetworkUtils.isConnected(getContext())) {
                FontManager.getInstance().downloadFont(item);
                item.setLoading(true);
                adapter.notifyItemChanged(pos);
            } else {
                ToastHelper.getInstance().showResource(R.string.noNetwork);
            }
        } else {
            // When several items carry the flag, the last one found wins.
            int selectedIndex = -1;
            for (int i = 0; i < fontItems.size(); i++) {
                FontItem temp = fontItems.get(i);
                if (temp.isSelect()) {
                    selectedIndex = i;
                }
            }
            if (selectedIndex != pos) {
                // selectFontAt does not change flags itself. The two redraws show whatever the
                // listener has set by the time they run.
                selectFontAt(pos);
                if (selectedIndex != -1) {
                    adapter.notifyItemChanged(selectedIndex);
                }
                adapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Out-of-range positions are ignored silently. Without a listener, templateItem and its
     * foreground must be non-null.
     */
    public final void selectFontAt(int pos) {
        if (pos < 0 || pos >= fontItems.size()) {
            return;
        }
        FontItem item = fontItems.get(pos);
        if (changedListener != null) {
            changedListener.onFontSelectChanged(pos, item);
        } else {
            this.templateItem.getForeground().setFontId(item.getId());
            EventPoster.getInstance().postIntEvent(69, 0);
        }
    }

    @Override
    public void setChangedListener(FontSelectListener listener) {
        this.changedListener = listener;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
        // The adapter is created in the constructor, so each call reloads the fonts and redraws
        // the grid.
        if (adapter != null) {
            loadFonts();
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Font-panel contract that lets FontPagerAdapter push font ids or a changed item, read back the
 * selection and install its shared pick listener. canChange defaults to true.
 */
package ai.ixtero.caption.edit.caption.font.style;

import app.caption.style.StylePanel;

import ai.ixtero.caption.comm.model.font.FontItem;

import org.jetbrains.annotations.NotNull;

public interface FontStyleSelector extends StylePanel {

    void setSelectedFontId(long id);

    FontItem getSelectedFont();

    void refreshFontSelection(int index, @NotNull FontItem fontItem);

    void setChangedListener(FontSelectListener listener);

    default boolean canChange() {
        return true;
    }
}

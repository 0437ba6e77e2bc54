/*
 * Callback for a font pick, carrying its position in the reporting page and the font item.
 */
package ai.ixtero.caption.edit.caption.font.style;

import ai.ixtero.caption.comm.model.font.FontItem;

import javax.annotation.Nullable;

public interface FontSelectListener {

    void onFontSelectChanged(int index, @Nullable FontItem fontItem);

}

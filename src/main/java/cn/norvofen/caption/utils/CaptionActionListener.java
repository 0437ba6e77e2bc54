package cn.norvofen.caption.utils;

import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.models.WatermarkItem;

/**
 * Results of the caption editor's font, template and watermark actions (downloads, favourites),
 * delivered to the screen that shows them.
 */
public interface CaptionActionListener {

    void onTemplateSelected(String packageId);

    void onFontFavoriteChanged(FontItem fontItem, boolean favorite);

    void onFontDownloadChanged(FontItem fontItem, boolean downloaded);

    void showToast(String message);

    void onWatermarkDownloaded(WatermarkItem item, boolean success);
}

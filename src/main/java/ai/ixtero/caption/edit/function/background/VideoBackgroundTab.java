package ai.ixtero.caption.edit.function.background;

import app.main.AppResources;

/**
 * Tabs of the background editor; nameResId is each tab's label string.
 */
public enum VideoBackgroundTab {
    Blur(AppResources.StringIds.tab_blur),
    Color(AppResources.StringIds.tab_color),
    Image(AppResources.StringIds.tab_image);

    public final int nameResId;

    VideoBackgroundTab(int nameResId) {
        this.nameResId = nameResId;
    }
}

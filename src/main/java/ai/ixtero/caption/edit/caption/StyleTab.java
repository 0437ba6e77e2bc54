package ai.ixtero.caption.edit.caption;

import app.main.AppResources;

public enum StyleTab {
    Color(AppResources.StringIds.color),
    Font(AppResources.StringIds.font),
    FontPresets(AppResources.StringIds.font_presets),
    FontCustom(AppResources.StringIds.font_custom),
    Size(AppResources.StringIds.text),
    Stroke(AppResources.StringIds.stroke),
    Background(AppResources.StringIds.background),
    Shadow(AppResources.StringIds.shadow),
    Spacing(AppResources.StringIds.spacing);

    public final int nameResId;

    StyleTab(int nameResId) {
        this.nameResId = nameResId;
    }
}

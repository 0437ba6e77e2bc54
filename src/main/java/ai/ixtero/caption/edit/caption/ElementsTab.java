package ai.ixtero.caption.edit.caption;

import app.main.AppResources;

public enum ElementsTab {
    Image(AppResources.StringIds.image),
    Text(AppResources.StringIds.text),
    Decoration(AppResources.StringIds.decoration);

    public final int nameResId;

    ElementsTab(int nameResId) {
        this.nameResId = nameResId;
    }
}

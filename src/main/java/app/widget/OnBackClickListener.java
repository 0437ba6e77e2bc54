package app.widget;

/** Back press of a screen's title bar (WidgetNormalTitleView and the other title bars). */
public interface OnBackClickListener {
    void onBackClick();
}

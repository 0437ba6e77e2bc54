package app.view;

import android.view.View;

import g9.CaptionSessionHolder;

/**
 * Implementers hand out a single View through getView, whose result carries the
 * CaptionSessionHolder annotation.
 */
public interface ViewProvider {
    @CaptionSessionHolder View getView();
}

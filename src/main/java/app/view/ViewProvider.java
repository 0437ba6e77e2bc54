package app.view;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Implementers hand out a single View through getView, whose result is never null.
 */
public interface ViewProvider {
    @NotNull View getView();
}

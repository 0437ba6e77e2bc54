/*
 * Subclasses RecyclerView and passes each of its three constructors straight through, adding no
 * behaviour of its own, so it acts exactly like RecyclerView wherever it is declared.
 */
package ai.ixtero.caption.main.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollFriendlyRecyclerView  extends RecyclerView {
    public NestedScrollFriendlyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedScrollFriendlyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollFriendlyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

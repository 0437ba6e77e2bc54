/*
 * Binds the history layout, a ConstraintLayout holding a SwipeRefreshLayout, a RecyclerView and an
 * included empty-state view, to typed fields. bind resolves dataView, then emptyView, then hisRv.
 * It hands the included view to EmptyViewBinding.bind, so that layout's own children are checked
 * as well. The first missing id is reported by name in a NullPointerException.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HistoryBinding implements ViewBinding {
    @NonNull
    public final EmptyViewBinding emptyView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    public HistoryBinding(@NonNull ConstraintLayout rootView, @NonNull SwipeRefreshLayout dataView, @NonNull EmptyViewBinding emptyView, @NonNull RecyclerView hisRv) {
        this.rootView = rootView;
        this.swipeRefresh = dataView;
        this.emptyView = emptyView;
        this.recyclerView = hisRv;
    }

    @NonNull
    public static HistoryBinding bind(@NonNull View rootView) {
        int id = R.id.dataView;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
        if (swipeRefresh != null) {
            id = R.id.emptyView;
            View emptyViewRoot = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewRoot != null) {
                // If tvNoData is missing inside the included view, EmptyViewBinding.bind throws
                // its own NullPointerException naming tvNoData, and hisRv is never looked up.
                EmptyViewBinding emptyView = EmptyViewBinding.bind(emptyViewRoot);
                id = R.id.hisRv;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    return new HistoryBinding((ConstraintLayout) rootView, swipeRefresh, emptyView, recyclerView);
                }
            }
        }
        // Only outer lookups reach here; id holds whichever of dataView, emptyView or hisRv came
        // back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout params only. attachToParent true requires a non-null
        // parent for addView.
        View inflate = inflater.inflate(R.layout.history, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

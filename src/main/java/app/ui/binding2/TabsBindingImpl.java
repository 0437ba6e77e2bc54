/*
 * Implements the tabs binding with no expressions: views are located by mapBindings, curTab is
 * stored when set, and executeBindings only clears the dirty flags, so no view is changed by it.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class TabsBindingImpl extends TabsBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings sets it to
     * 0.
     */
    public long mDirtyFlags = -1L;

    public TabsBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View[] root) {
        // mapBindings collects the 2 tagged views into an array, which the next constructor reads
        // as toolBar at index 0 and list at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public TabsBindingImpl(DataBindingComponent bindingComponent, View[] root,
            Object[] bindings) {
        super(bindingComponent, root[0], 0, (RecyclerView) bindings[1], (WidgetNormalTitleView) bindings[0]);
        // The tags used for mapping are cleared, then setRootTag marks the root with this binding
        // before invalidateAll schedules the first rebind.
        this.list.setTag(null);
        this.toolBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.curTab == variableId) {
            // The Integer is unboxed, so a null value for curTab throws.
            setCurTab((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCurTab(int CurTab) {
        this.curTab = CurTab;
    }
}

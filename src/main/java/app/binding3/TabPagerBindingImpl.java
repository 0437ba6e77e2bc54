/*
 * Concrete data binding for the tab pager layout that tracks pending work in a dirtyFlags word
 * guarded by the instance lock. Construction maps the two views, clears their tags and marks
 * everything dirty. executeBindings then only resets the flags, as no view is updated from curTab.
 * setVariable routes the curTab id to setCurTab and rejects every other id.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class TabPagerBindingImpl extends TabPagerBinding2 {

  @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable public static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, so hasPendingBindings is true before the first executeBindings.
   */
  public long dirtyFlags = -1;

  public TabPagerBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // mapBindings collects 2 views; in the constructor below, slot 0 becomes the toolbar and slot
    // 1 the RecyclerView.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value makes hasPendingBindings report true until executeBindings resets the
      // flags to 0.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean returnValue = true;
    if (BR.curTab == variableId) {
      // The Integer is unboxed on the way to setCurTab, so variable must be a non-null Integer.
      setCurTab((java.lang.Integer) variable);
    }
    else {
      returnValue = false;
    }
    return returnValue;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count passed up is 0), so no change is
    // ever reported.
    return false;
  }

  @Override
  public void setCurTab(int CurTab) {
    this.curTab = CurTab;
  }

  public TabPagerBindingImpl(
      DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0, (RecyclerView) bindings[1], 
        (WidgetNormalTitleView) bindings[0]);
    // The tags served only to locate views during mapping and are cleared before setRootTag ties
    // the binding to the root.
    this.recyclerView.setTag(null);
    this.toolBar.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }
}

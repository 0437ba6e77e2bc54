/*
 * Declares the data-binding holder for a tab pager layout with a RecyclerView, a
 * WidgetNormalTitleView toolbar and a bindable curTab index. Subclasses supply setCurTab and the
 * binding logic. Every factory here goes through ViewDataBinding with the tabPager layout id and
 * casts the result to this type. Overloads without a component argument fill in DataBindingUtil's
 * default component.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TabPagerBinding2 extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @androidx.databinding.Bindable
  public int curTab;

  public TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, WidgetNormalTitleView toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  /**
   * Implemented by the concrete binding; getCurTab below reads the field that implementation
   * stores.
   */
  public abstract void setCurTab(int curTab);

  public int getCurTab() {
    return curTab;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the tabPager layout and builds its binding. The cast requires that
    // layout to map to a TabPagerBinding2 subclass.
    return (TabPagerBinding2)ViewDataBinding.inflateInternal(inflater, AppResourceIds.LayoutIds.tabPager, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attachment.
    return (TabPagerBinding2)ViewDataBinding.inflateInternal(inflater, AppResourceIds.LayoutIds.tabPager, null, false, component);
  }

  public static TabPagerBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabPagerBinding2 bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as the tabPager layout; the cast requires the resulting
    // binding to be this type.
    return (TabPagerBinding2)ViewDataBinding.bind(component, view, AppResourceIds.LayoutIds.tabPager);
  }
}

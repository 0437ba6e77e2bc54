/*
 * Declares the data-binding class for the tabs layout, holding its RecyclerView list, its title
 * view and a bindable curTab int whose setter a subclass supplies. The static inflate and bind
 * overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the TABS
 * layout id. They use the default binding component unless one is given, and cast the result to
 * this type.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TabsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    /**
     * Read through getCurTab; writes go through the abstract setCurTab, so a subclass decides what
     * a change does.
     */
    @Bindable
    public int curTab;

    public TabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView list, WidgetNormalTitleView toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        this.toolBar = toolBar;
    }

    public abstract void setCurTab(int curTab);

    public int getCurTab() {
        return curTab;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only when data binding maps the TABS layout to a TabsBinding subclass.
        return (TabsBinding) ViewDataBinding.inflateInternal(inflater, EditResIds.Layouts.TABS, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static TabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TabsBinding) ViewDataBinding.inflateInternal(inflater, EditResIds.Layouts.TABS, null, false, component);
    }

    public static TabsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that was already inflated instead of inflating a new one, with the same
        // cast requirement as inflate.
        return (TabsBinding) ViewDataBinding.bind(component, view, EditResIds.Layouts.TABS);
    }
}

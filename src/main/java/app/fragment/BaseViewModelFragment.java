/*
 * Adds a ViewModel that is created in onViewCreated, after the base class has already run initView
 * and initData, so viewModel is still null inside those two methods. initObservers runs once it
 * exists, and toast helpers are also provided.
 */
package app.fragment;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ToastUtils;

import android.os.Bundle;
import android.view.View;

import app.AppContextHolder;
import androidx.viewbinding.ViewBinding;
import base.BaseViewModel;

/**
 * 基础 ViewModel 数据的抽象类
 */
public abstract class BaseViewModelFragment<VB extends ViewBinding, VM extends BaseViewModel>
        extends BaseBindingFragment<VB> {

    public VM viewModel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        // Fails fast if createViewModel returns null.
        if (viewModel == null) {
            throw new RuntimeException("please accomplish initViewModel method");
        }
        initObservers();
    }

    public abstract VM createViewModel();


    public void initObservers() {

    }

    public void showToastRes(int resId) {
        // Resolves the string through the application context, so it works without the fragment
        // being attached.
        showToast(AppContextHolder.getContext().getString(resId));
    }

    public void showToast(String info) {
        ToastUtils.getInstance().showText(info);
    }



}

/*
 * Base fragment that logs each lifecycle callback under the Lifecycle tag and builds its view from
 * the binding returned by inflateBinding. It can tie event bus registration to the view's
 * lifetime. Subclasses opt in by returning true from isEventBusEnabled. Registration happens in
 * onViewCreated and unregistration in onDestroyView, and BaseEvents then reach handleEvent on the
 * main thread.
 */
package app.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.events.EventPoster;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.viewbinding.ViewBinding;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    public static final String TAG = "Lifecycle";
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    public VB binding;

    @Override
    public void onAttach(@NonNull Context context) {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onCreateView");
        binding = inflateBinding(inflater, container);
        // A subclass returning null from inflateBinding fails here rather than showing an empty
        // fragment.
        if (binding == null) {
            throw new RuntimeException("please accomplish initViewBinding method");
        }
        return binding.getRoot();
    }

    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onDestroy() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onDestroyView");
        super.onDestroyView();
        // isEventBusEnabled must give the same answer here as in onViewCreated, or the fragment
        // stays registered or is unregistered without having registered.
        if (isEventBusEnabled()) {
            EventPoster.getInstance().unregister(this);
        }
        // Cleared after super so the destroyed view hierarchy is no longer referenced from the
        // fragment.
        binding = null;
    }

    @Override
    public void onDetach() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onDetach");
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        handleEvent(event);
    }

    @Override
    public void onPause() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtils2.logDebug(TAG, getClass().getSimpleName() + " -> onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Registers before initView and initData, so events posted while those run already reach
        // handleEvent.
        if (isEventBusEnabled()) {
            EventPoster.getInstance().register(this);
        }
        // initView runs before initData, and both can use binding.
        initView();
        initData();
    }

    public void initView() { }

    public void initData() { }

    public void handleEvent(BaseEvent event) { }

    public boolean isEventBusEnabled() {
        return false;
    }
}

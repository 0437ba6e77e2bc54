package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.ToastUtils;

import app.events.EventPoster;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments (the counterpart of BaseActivity): a view binding VB as the view
 * and a view model VM.
 *
 * onCreateView makes the binding (createBinding, or inflateBinding that a fragment overrides).
 * onViewCreated then makes the view model (createViewModel), registers for events when the
 * fragment asks for them, and runs, in this order, the view hooks (initView, initViews,
 * setupViews, bindViews), the listener hooks (setupListeners, bindClickListeners), the observer
 * hooks (initObservers, observeViewModel, observeViewModels) and the data hooks (setupData,
 * initData, loadData). Every hook is empty here; a fragment fills the ones it needs. Events posted
 * through app.events.EventPoster reach onEvent on the main thread, which hands them to
 * handleEvent and onEventAccept.
 */
public abstract class BaseFragment<VB extends ViewBinding, VM extends ViewModel> extends Fragment {

    public VB binding;
    /** The same object as binding. */
    public VB mViewBinding;
    public VM viewModel;
    /** The same object as viewModel. */
    public VM mViewModel;
    /** Subscriptions that end with the view. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    private boolean eventRegistered;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        mViewBinding = binding;
        return binding != null ? binding.getRoot() : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setKeepScreenOn(keepOnScreen());
        viewModel = createViewModel();
        mViewModel = viewModel;
        if (!eventRegistered && (isEventBusEnabled() || registerEvents() || registerEventBus())) {
            EventPoster.getInstance().register(this);
            eventRegistered = true;
        }
        initView();
        initViews();
        setupViews();
        bindViews();
        setupListeners();
        bindClickListeners();
        initObservers();
        observeViewModel();
        observeViewModels();
        setupData();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (eventRegistered) {
            EventPoster.getInstance().unregister(this);
            eventRegistered = false;
        }
        disposables.clear();
        super.onDestroyView();
        binding = null;
        mViewBinding = null;
    }

    // ---- binding and view model ----

    public VB createBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    public VB inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public VM createViewModel() {
        return viewModel;
    }

    // ---- events ----

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean registerEvents() {
        return false;
    }

    public boolean registerEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        handleEvent(event);
        onEventAccept(event);
    }

    public void handleEvent(BaseEvent event) {
    }

    public void onEventAccept(BaseEvent event) {
    }

    // ---- hooks ----

    public void initView() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void bindViews() {
    }

    public void setupListeners() {
    }

    public void bindClickListeners() {
    }

    public void initObservers() {
    }

    public void observeViewModel() {
    }

    public void observeViewModels() {
    }

    public void setupData() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    /** Whether the page refreshes by pull; the base draws no refresh view. */
    public boolean usesSwipeRefresh() {
        return false;
    }

    /** Whether the screen stays on while this fragment's view is shown. */
    public boolean keepOnScreen() {
        return false;
    }

    // ---- messages ----

    /** The hosting screen's wait dialog (BaseActivity's); nothing when the host is another activity. */
    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).hideLoading();
        }
    }

    public void showTip(int resId) {
        ToastUtils.getInstance().showText(getString(resId));
    }
}

package base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.LoadingDialog;

import app.events.EventPoster;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: a view binding VB as content and a view model VM.
 *
 * onCreate runs, in this order: onPreInit, the binding (createBinding, or one of the other binding
 * factories a screen overrides) as content view, the view model (createViewModel or
 * getViewModel), setupStatusBar, event registration when a screen asks for events, onInit, the
 * view hooks (initView, initViews, setupViews), the listener hooks (initListener, initListeners,
 * setupListeners, bindListeners, initViewListeners), the observer hooks (initObserver,
 * initObservers, observeData, observeViewModel, bindData), then the data hooks (initData,
 * loadInitialData, loadSubscriptions) and onViewReady. Every hook is empty here; a screen fills the
 * ones it needs. Events posted through app.events.EventPoster reach onEvent on the main thread.
 */
public abstract class BaseActivity<VB extends ViewBinding, VM extends ViewModel> extends AppCompatActivity {

    public VB binding;
    public VM viewModel;
    /** Subscriptions that end with the screen. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable compositeDisposable = disposables;
    public Dialog loadingDialog;

    private boolean eventRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPreInit();
        super.onCreate(savedInstanceState);
        binding = createBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        viewModel = createViewModel();
        setupStatusBar();
        if (useEventBus() || isEventBusEnabled() || needEventBus() || isEventRegistered()
                || isEventEnabled() || enableEvent() || isRegisterEvent()) {
            EventPoster.getInstance().register(this);
            eventRegistered = true;
        }
        onInit();
        initView();
        initViews();
        setupViews();
        initListener();
        initListeners();
        setupListeners();
        bindListeners();
        initViewListeners();
        initObserver();
        initObservers();
        observeData();
        observeViewModel();
        bindData();
        initData();
        loadInitialData();
        loadSubscriptions();
        onViewReady();
    }

    @Override
    protected void onDestroy() {
        if (eventRegistered) {
            EventPoster.getInstance().unregister(this);
            eventRegistered = false;
        }
        disposables.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    // ---- binding and view model ----

    public VB createBinding() {
        return inflateBinding();
    }

    public VB inflateBinding() {
        return getViewBinding();
    }

    public VB getViewBinding() {
        return createViewBinding();
    }

    public VB createViewBinding() {
        return null;
    }

    public VM createViewModel() {
        return getViewModel();
    }

    public VM getViewModel() {
        return viewModel;
    }

    // ---- window ----

    /**
     * Applies the window style the screen asks for: transparent or full-screen status bar,
     * light or dark status bar icons, hidden navigation bar.
     */
    public void setupStatusBar() {
        if (isImmersive() || isFullScreen() || useImmersiveMode()) {
            StatusBarUtils.setFullScreenStatusBar(this);
        } else if (usesTransparentStatusBar() || isStatusBarTransparent() || isTransparentStatus()
                || isTransparentStatusBar() || enableEdgeToEdge()) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (useLightStatusBar()) {
            controller.setAppearanceLightStatusBars(false);
        } else if (usesDarkStatusBar()) {
            controller.setAppearanceLightStatusBars(true);
        }
        if (hideNavigationBar()) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    public boolean isImmersive() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean useImmersiveMode() {
        return false;
    }

    public boolean usesTransparentStatusBar() {
        return false;
    }

    public boolean isStatusBarTransparent() {
        return false;
    }

    public boolean isTransparentStatus() {
        return false;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public boolean enableEdgeToEdge() {
        return false;
    }

    /** Light (white) status bar content, for a dark page. */
    public boolean useLightStatusBar() {
        return false;
    }

    /** Dark status bar content, for a light page. */
    public boolean usesDarkStatusBar() {
        return false;
    }

    public boolean hideNavigationBar() {
        return false;
    }

    /** A screen that draws its own title bar says so here; this base draws none. */
    public boolean shouldShowTitleBar() {
        return false;
    }

    /** Same question under the name the editor answers it with. */
    public boolean isToolbarVisible() {
        return shouldShowTitleBar();
    }

    /** A screen that keeps the manifest's theme says so here; this base changes no theme. */
    public boolean useDefaultTheme() {
        return false;
    }

    /** A screen that allows swipe-back says so here; this base adds no swipe gesture. */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    // ---- events ----

    public boolean useEventBus() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean needEventBus() {
        return false;
    }

    public boolean isEventRegistered() {
        return false;
    }

    public boolean isEventEnabled() {
        return false;
    }

    public boolean enableEvent() {
        return false;
    }

    public boolean isRegisterEvent() {
        return false;
    }

    /** Receives every event of a screen that asked for events; passes it on to the other hooks. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        handleEvent(event);
        onEventAccept(event);
    }

    public void handleEvent(BaseEvent event) {
    }

    public void onEventAccept(BaseEvent event) {
    }

    // ---- life-cycle hooks ----

    public void onPreInit() {
    }

    public void onInit() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    /** Runs each time the screen comes to the front (from onResume). */
    public void onResumeView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeView();
    }

    public void setupViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setupListeners() {
    }

    public void bindListeners() {
    }

    public void initViewListeners() {
    }

    public void initObserver() {
    }

    public void initObservers() {
    }

    public void observeData() {
    }

    public void observeViewModel() {
    }

    public void bindData() {
    }

    public void initData() {
    }

    public void loadInitialData() {
    }

    public void loadSubscriptions() {
    }

    public void onViewReady() {
    }

    // ---- loading and toasts ----

    /** Shows the screen's wait dialog with the message (none when null), creating it once. */
    public void showLoadingMessage(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog instanceof LoadingDialog) {
            ((LoadingDialog) loadingDialog).setMessage(message);
        }
        loadingDialog.setCancelable(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        showLoadingMessage(null);
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String message) {
        showLoadingMessage(message);
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String message) {
        showLoadingMessage(message);
    }

    public void showProgress() {
        showLoading();
    }

    public boolean isLoadingShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void hideLoading() {
        if (isLoadingShow()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showToast(String text) {
        ToastHelper.getInstance().showText(text);
    }
}

/*
 * Hosts MeFragment as the whole content of a full-screen container. The status bar is made
 * transparent on API level 35 and above and full-screen below it, and the container is laid out
 * right to left only when the current language code is "ar". An event of type 79 restarts the
 * activity with its own intent and no animation, so the fragment and layout direction are rebuilt.
 */
package ai.ixtero.caption.main;

import cn.norvofen.caption.R;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.comm.manager.CountryManager;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding4.ConstraintLayoutBinding;
import app.home.AppViewModel;
import app.ui.me.MeFragment;
import base.BaseActivity;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/module_main/MeActivity")
public class MeActivity extends BaseActivity<ConstraintLayoutBinding, AppViewModel> {

    @Override
    public ConstraintLayoutBinding createBinding() {
        return ConstraintLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public AppViewModel createViewModel() {
        return new ViewModelProvider(this).get(AppViewModel.class);
    }

    @Override
    public void initView() {
        super.initView();
        // VANILLA_ICE_CREAM is API level 35, so older devices take the full-screen status bar path
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.setTransparentStatusBar(this);
        } else {
            StatusBarUtils.setFullScreenStatusBar(this);
        }
        String languageCode = CountryManager.getInstance().getCurrentLanguageCode();
        // Only "ar" switches to right-to-left; every other code, including null, uses
        // left-to-right.
        if ("ar".equals(languageCode)) {
            binding.container.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            binding.container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        MeFragment fragment = new MeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds before adding the new
        // MeFragment.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void initObservers() {
        super.initObservers();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Finishing and then starting the same intent recreates the screen;
        // overridePendingTransition(0, 0) suppresses the transition so the restart is not
        // animated.
        if (event.getType() == 79) {
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }
}

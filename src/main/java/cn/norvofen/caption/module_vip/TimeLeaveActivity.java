/*
 * Shows the user's remaining time and links to the buy and history screens. The value loads when
 * the observers are set up. It loads again on each event of type 44, which the buy screen posts
 * after a verified purchase, so returning from a purchase shows the new balance. An empty or null
 * value leaves the old text and shows a toast instead.
 */
package cn.norvofen.caption.module_vip;

import cn.norvofen.caption.R;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import databinding.ActivityTimeLeaveBinding;

import route.RouteHelper;

import analytics.Analytics;

import app.analytics.ClickTracker;

import viewmodel.TimeLeaveViewModel;

import app.widget.OnBackClickListener;

@Route(path = "/module_vip/TimeLeaveActivity")
public class TimeLeaveActivity extends BaseActivity<ActivityTimeLeaveBinding, TimeLeaveViewModel> {

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Navigation happens first, then the tap is logged as a simple analytics event.
                RouteHelper.navigate("/module_vip/TimeBuyActivity");
                Analytics.getInstance().logSimpleEvent("clickBuyTimeCard");
            }
        });
        binding.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                RouteHelper.navigate("/module_vip/TimeHisActivity");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        binding.titleBar.setTitle(getResources().getString(R.string.time_remaining_title));
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only type 44 is handled. This reload shows no loading indicator, unlike the first load,
        // though the observer still calls hideLoading.
        if(event.getType() == 44) {
            viewModel.loadRemainingTime();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        viewModel.getRemainingTime().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // TextUtils.isEmpty covers both null and an empty string, so either case keeps the
                // previous text and shows a fixed toast message.
                if(TextUtils.isEmpty(s)) {
                    ToastUtils.getInstance().showToast("\u83b7\u53d6\u5931\u8d25");
                } else {
                    binding.remainingTimeText.setText(s);
                }
                // Hidden in both branches, so the indicator from initObserver ends whatever value
                // arrives.
                hideLoading();
            }
        });
        // The request goes out before the indicator is shown; the observer hides it on any
        // delivered value.
        viewModel.loadRemainingTime();
        showLoading();
    }

    @Override
    public ActivityTimeLeaveBinding createBinding() {
        return ActivityTimeLeaveBinding.inflate(getLayoutInflater());
    }

    @Override
    public TimeLeaveViewModel createViewModel() {
        return new ViewModelProvider(this).get(TimeLeaveViewModel.class);
    }
}

/*
 * Shows the time-card history list and lets each record be deleted. The list loads once when the
 * observers are set up, with a loading indicator that each response hides. A delete tap sends the
 * row position and record id to the view model. The delete result returns that position, or -1,
 * and the row is removed locally without a reload.
 */
package cn.norvofen.caption.module_vip;

import cn.norvofen.caption.R;
import adapters.TimeHistoryAdapter;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.HisCardData;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import databinding.ActivityTimeHistoryBinding;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import viewmodel.TimeHistoryViewModel;

import app.widget.OnBackClickListener;

/**
 * Registered under this path, which the remaining-time screen navigates to.
 */
@Route(path = "/module_vip/TimeHisActivity")
public class TimeHisActivity extends BaseActivity<ActivityTimeHistoryBinding, TimeHistoryViewModel> {

    /**
     * The adapter shares this list, so each load replaces its contents in place.
     */
    public final List<HisCardData> hisCards = new ArrayList<>();
    public TimeHistoryAdapter adapter;

    @Override
    public void initListener() {
        super.initListener();
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        binding.titleBar.setTitle(getString(R.string.time_card_history_title));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimeHistoryAdapter(R.layout.item_time_history, hisCards);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the delete button inside a row reacts; other child clicks are ignored.
                if(view.getId() == R.id.delete_button) {
                    // The position travels with the request because the delete result hands it
                    // back to pick the row to remove. The list must not change while a delete is
                    // pending, or that index may point at another row.
                    viewModel.deleteCard(position, hisCards.get(position).getId());
                    showLoading();
                }
            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        viewModel.getHistoryCards().observe(this, new Observer<List<HisCardData>>() {
            @Override
            public void onChanged(List<HisCardData> hisCardData) {
                hideLoading();
                if(hisCardData != null) {
                    // Clearing and re-adding keeps the list object the adapter holds; a null
                    // result leaves the old rows.
                    hisCards.clear();
                    hisCards.addAll(hisCardData);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getDeleteResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                hideLoading();
                // -1 means the delete did not happen; any other value is the row index to drop.
                // The int cast picks remove(int index) over remove(Object), which would search for
                // an Integer element.
                if(integer != -1) {
                    hisCards.remove((int) integer);
                    adapter.notifyItemRemoved(integer);
                } else {
                    ToastUtils.getInstance().showToast("");
                }
            }
        });
        // The request is sent before the indicator is shown, and the history observer hides it on
        // any delivered value.
        viewModel.loadHistoryCards();
        showLoading();
    }

    @Override
    public ActivityTimeHistoryBinding createBinding() {
        return ActivityTimeHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public TimeHistoryViewModel createViewModel() {
        return new ViewModelProvider(this).get(TimeHistoryViewModel.class);
    }
}

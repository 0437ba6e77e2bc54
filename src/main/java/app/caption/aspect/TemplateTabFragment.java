/*
 * Shows template packages as icon tabs over a ViewPager2 whose TemplateTabAdapter shares the
 * templateInfos list. Tabs come first from TemplateManager's local packages, then from recommended
 * templates fetched remotely that are not local, with each tab and its info appended together so
 * tab index i and page i always match. Tab selection and page swipes drive each other, event 32
 * rebuilds everything, and selectedTemplate is re-applied to the adapter whenever it is set or the
 * list grows.
 */
package app.caption.aspect;

import adapter.TemplateTabAdapter;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.TemplateItemInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.TemplatePackage;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import cn.norvofen.caption.R;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import app.ui.binding2.MainTabBinding;
import app.fragment.BaseViewModelFragment;

import java.util.ArrayList;
import java.util.List;

import route.RouteHelper;

public class TemplateTabFragment extends BaseViewModelFragment<MainTabBinding, TemplateRecViewModel> {

    public TemplateTabAdapter pagerAdapter;

    public final List<TemplateItemInfo> templateInfos = new ArrayList<>();

    public TemplateItem selectedTemplate;

    /**
     * Enables delivery to handleEvent, which listens for event 32.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        initTabs();
    }

    @Override
    public MainTabBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return MainTabBinding.inflate(inflater, container, false);
    }

    @Override
    public TemplateRecViewModel createViewModel() {
        return new ViewModelProvider(this)
                .get(TemplateRecViewModel.class);
    }

    @Override
    public void initData() {
        super.initData();

        // The selected tab's custom view gets the highlight background and the unselected one
        // loses it; only custom views are styled.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
                View v = tab.getCustomView();
                if (v != null) {
                    v.setBackgroundResource(R.drawable.bg_home_tab_selected);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    v.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the tab strip in step with swipes, the other half of the tab listener above.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position));
            }
        });
        binding.shopButton.setOnClickListener(v -> {
            RouteHelper.navigate("/module_edit/TemplateWebViewActivity");
        });

    }

    @Override
    public void initView() {
        super.initView();

        pagerAdapter = new TemplateTabAdapter(R.layout.item_template_main, templateInfos);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Event 32 clears the info list and the tabs before initTabs runs, so the rebuild does not
        // append duplicates; the recommended templates are fetched again too.
        if (event.getType() == 32) {
            templateInfos.clear();
            binding.tabLayout.removeAllTabs();
            initTabs();
        }
    }

    private void initTabs() {
        SparseArray<TemplatePackage> templatePackages = TemplateManager.getInstance().getTemplatePackages();
        for (int i = 0; i < templatePackages.size(); i++) {
            // Iterates the SparseArray by index but reads each package by its key, the package id.
            int pid = templatePackages.keyAt(i);
            TabLayout.Tab tab = binding.tabLayout.newTab();
            ViewGroup customView = (ViewGroup) LayoutInflater.from(requireContext()).inflate(R.layout.item_test2, null);
            // The first tab starts highlighted and the others plain.
            if (i == 0) {
                customView.setBackgroundResource(R.drawable.bg_home_tab_selected);
            } else {
                customView.setBackgroundResource(0);
            }
            ImageView image = customView.findViewById(R.id.image);
            Glide.with(this)
                .load(templatePackages.get(pid).getIconPath())
                .into(image);
            tab.setCustomView(customView);
            binding.tabLayout.addTab(tab);
            templateInfos.add(new TemplateItemInfo(templatePackages.get(pid)));
        }
        // The adapter may not exist yet when this runs from initObservers, so it is checked before
        // notifying.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        applySelectedTemplate();
        loadRecTemplates();
    }

    public final void loadRecTemplates() {
        viewModel.loadRecommend(templates -> {
            for (TemplateRecItem recTempalete : templates) {
                //对于已经存在的, 忽略
                if (TemplateManager.getInstance().getTemplatePackages().get(recTempalete.getId()) != null) {
                    continue;
                }
                TabLayout tabLayout = binding.tabLayout;
                TabLayout.Tab tab = tabLayout.newTab();
                ViewGroup customView = (ViewGroup) LayoutInflater.from(requireContext()).inflate(R.layout.item_test2, null);
                ImageView image = customView.findViewById(R.id.image);
                Glide.with(requireContext())
                    .load(recTempalete.getIconUrl())
                    .into(image);

                tab.setCustomView(customView);
                binding.tabLayout.addTab(tab);
                // Appended after the local packages, keeping tab order and page order aligned.
                templateInfos.add(new TemplateItemInfo(recTempalete));
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            applySelectedTemplate();
        });
    }

    /**
     * Stored so that later list loads can re-apply it; it reaches the adapter only once
     * pagerAdapter exists.
     */
    public void setSelectedTemplate(TemplateItem templateItem) {
        this.selectedTemplate = templateItem;
        applySelectedTemplate();
    }

    /**
     * Skipped until both a template and the adapter exist, then followed by a full redraw.
     */
    public final void applySelectedTemplate() {
        if (selectedTemplate != null && pagerAdapter != null) {
            pagerAdapter.setSelectedTemplate(selectedTemplate);
            pagerAdapter.notifyDataSetChanged();
        }
    }
}

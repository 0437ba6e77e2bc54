package ai.ixtero.caption.ai.video.activity;

import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.caption.ui.IdeaTypePagerAdapter;
import app.mivovia.ExploreViewModel;
import app.widget.OnBackClickListener;

import base.BaseActivity;

import binding.MivoViaExploreBinding;

import cn.norvofen.caption.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * AI video explore: one tab per idea type from the server, each page the grid of that type's
 * cases (ExploreVideoFragment), from which a case opens on its detail screen.
 */
@Route(path = "/module_ai_video/MivoViaExploreActivity")
public class MivoViaExploreActivity extends BaseActivity<MivoViaExploreBinding, ExploreViewModel> {

    public IdeaTypePagerAdapter pagerAdapter;

    @Override
    public MivoViaExploreBinding createBinding() {
        return MivoViaExploreBinding.inflate(getLayoutInflater());
    }

    @Override
    public ExploreViewModel createViewModel() {
        return new ViewModelProvider(this).get(ExploreViewModel.class);
    }

    @Override
    public void initView() {
        super.initView();
        binding.toolBar.setTitle(getString(R.string.explore_title));
        // No pages until the idea types arrive; the tabs follow the pager's pages.
        pagerAdapter = new IdeaTypePagerAdapter(this, null);
        binding.viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(pagerAdapter.ideaTypes.get(position).getTypeName())).attach();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.getIdeaTypeData().observe(this, new Observer<IdeaTypeResponse>() {
            @Override
            public void onChanged(IdeaTypeResponse response) {
                // A failed load posts null (the view model has shown its message).
                if (response != null) {
                    pagerAdapter.setIdeaTypes(response.getExploreVideoIdeaTypeEntities());
                }
            }
        });
        viewModel.fetchIdeaTypes(LanguageResources.getSavedLanguageId());
    }
}

/*
 * Builds a tabbed panel of effect lists and a caption template page inside a ViewPager, plus a
 * caption button that forwards clicks to a listener. The constructor inflates the layout and calls
 * initViews, which creates five fragments, one tab label per fragment, and a pager adapter over
 * the activity's fragment manager. Tab positions match the order of the fragments list. setEffects
 * splits a full effect list by subject number and hands the parts to the fragments. Detaching from
 * the window removes the fragments again.
 */
package caption.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.caption.aspect.EffectListFragment;
import app.caption.aspect.TemplateBasicFragment;
import app.caption.aspect.TemplatePagerAdapter;

import ai.ixtero.caption.comm.manager.StringArrays;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.response.EffectResponse.EffectItem;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EffectTabView extends LinearLayout {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public EffectListFragment otherFragment;
    public EffectListFragment featuredFragment;
    public EffectListFragment subject2Fragment;
    public EffectListFragment subject3Fragment;
    public TemplateBasicFragment templateFragment;
    public CaptionInfo captionInfo;
    public TemplatePagerAdapter pagerAdapter;

    public interface OnCaptionClickListener {
        void onClick();
    }

    /**
     * Order is featured, other, template, subject 2, subject 3, and it sets the tab positions: tab
     * 2 is the template page.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public OnCaptionClickListener clickListener;

    public EffectTabView(@NonNull Context context) {
        this(context, null);
    }

    public EffectTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initViews, because initViews looks up
        // the tab layout, pager and caption button by id.
        LayoutInflater.from(context).inflate(cn.norvofen.caption.R.layout.effecttabview, this);
        initViews(context);
    }

    /**
     * Removes each fragment in its own transaction. When the fragment manager's state is saved it returns
     * early, and the list keeps its fragments.
     */
    public void clearFragments() {
        // The context must be a FragmentActivity, or this cast throws.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
        }
        fragments.clear();
    }

    public final void createFragments() {
        // 精选
        Bundle bundleX = new Bundle();
        // The featured list gets useCase 1. The other and both subject lists share the single
        // bundleY instance with useCase 0.
        bundleX.putInt("useCase", 1);

        Bundle bundleY = new Bundle();
        bundleY.putInt("useCase", 0);

        featuredFragment = new EffectListFragment();
        featuredFragment.setArguments(bundleX);
        fragments.add(featuredFragment);

        otherFragment = new EffectListFragment();
        otherFragment.setArguments(bundleY);
        fragments.add(otherFragment);

        templateFragment = new TemplateBasicFragment();
        Bundle zBundle = new Bundle();
        zBundle.putInt("type", 0);
        templateFragment.setArguments(zBundle);
        fragments.add(templateFragment);

        subject2Fragment = new EffectListFragment();
        subject2Fragment.setArguments(bundleY);
        fragments.add(subject2Fragment);

        subject3Fragment = new EffectListFragment();
        subject3Fragment.setArguments(bundleY);
        fragments.add(subject3Fragment);
    }

    public final void initViews(Context context) {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);

        createFragments();

        // The label array must have at least as many entries as there are fragments, currently
        // five, or the loop below goes out of bounds.
        String[] mainMenuItems = StringArrays.getPrimaryMenuItems(context);

        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mainMenuItems[i]));
        }

        // The adapter needs the activity's support fragment manager, so any other context stops
        // construction with an exception.
        if (context instanceof FragmentActivity) {
            pagerAdapter = new TemplatePagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
        } else {
            throw new RuntimeException("this view must use in activity");
        }
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Each time the template tab is selected, its selection state is refreshed.
                if (tab.getPosition() == 2) {
                    templateFragment.refreshSelection();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Tab 1, the other effects list, is selected at start.
        tabLayout.selectTab(tabLayout.getTabAt(1));

        findViewById(R.id.captionButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

    }

    public List<EffectItem> otherEffects = new ArrayList<>();
    public List<EffectItem> subject2Effects = new ArrayList<>();
    public List<EffectItem> subject3Effects = new ArrayList<>();

    /**
     * Each item can land in several lists, and an item with null subjects lands in none. For
     * example, subjects [2, 3] go to other, subject 2 and subject 3, while [1, 2] go only to
     * subject 2 because it contains 1.
     */
    public final void splitEffects(List<EffectItem> allList) {
        otherEffects.clear();
        subject2Effects.clear();
        subject3Effects.clear();
        for(EffectItem mEffectInfo : allList) {
            if (mEffectInfo.getSubjects() != null && !mEffectInfo.getSubjects().contains(1)) {
                otherEffects.add(mEffectInfo);
            }
            if (mEffectInfo.getSubjects() != null && mEffectInfo.getSubjects().contains(2)) {
                subject2Effects.add(mEffectInfo);
            }
            if (mEffectInfo.getSubjects() != null && mEffectInfo.getSubjects().contains(3)) {
                subject3Effects.add(mEffectInfo);
            }
        }
    }

    public void setEffects(List<EffectItem> effects, List<EffectItem> mFeaturedEffectList, boolean isShowPro) {
        // The featured list is passed through as given and is not split.
        splitEffects(effects);
        otherFragment.setEffectItems(otherEffects, isShowPro);
        subject2Fragment.setEffectItems(subject2Effects, isShowPro);
        subject3Fragment.setEffectItems(subject3Effects, isShowPro);
        featuredFragment.setEffectItems(mFeaturedEffectList, isShowPro);
    }

    /**
     * Only the other and featured lists are told about the selection.
     */
    public void setSelectedEffect(long effectId) {
        otherFragment.selectEffect(effectId);
        featuredFragment.selectEffect(effectId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pager's fragments when the view leaves the window. clearFragments returns
        // early if the manager's state has already been saved.
        clearFragments();
    }

    public void setCaptionInfo(CaptionInfo captionInfo) {
        // The field is set before setInfo, because setInfo passes this field to the template
        // fragment.
        this.captionInfo = captionInfo;
        setInfo(captionInfo.getTemplateItem());
    }

    private void setInfo(TemplateItem item) {
        templateFragment.refresh();
        templateFragment.setCaptionAndTemplate(captionInfo, item);
    }

    public void setOnCaptionClickListener(OnCaptionClickListener listener) {
        this.clickListener = listener;
    }

    public void setTabIndex(int index) {
        // An index outside the tab range is ignored.
        if (index >= 0 && index < tabLayout.getTabCount()) {
            tabLayout.selectTab(tabLayout.getTabAt(index));
        }
    }
}

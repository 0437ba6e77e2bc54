/*
 * Shows the works page as two sub-tabs, my creations and finished videos, each a child fragment in
 * a ViewPager linked to a TabLayout. The selected tab's title is drawn bold with a two-colour
 * gradient, and a separate indicator view slides under the tabs in step with pager scrolling.
 * MainActivity calls newOrderCreated, newProductCreated and onDeleteFile, which reach the tabs and
 * child fragments only after onCreateView has built them, and requestPermissionIfNotGrant, which
 * does not depend on the view.
 */
package cn.norvofen.caption.activities.main;

import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.main.works.FinishedWorksFragment;
import cn.norvofen.caption.activities.main.works.MyWorksFragment;
import cn.norvofen.caption.adapters.FragmentListAdapter;
import cn.norvofen.caption.utils.AnalyticsTracker;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class WorksFragment extends BaseFragment {

    public static final String TAG = WorksFragment.class.getSimpleName();

    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    private FragmentListAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    private MyWorksFragment mMyWorksFragment;
    private FinishedWorksFragment mFinishedWorksFragment;
    private View mRootView;


    /**
     * Finds the title TextView by position: the TabLayout's first child is taken as the row of tab
     * views, and each tab view's second child as its text. The gradient spans the measured text
     * width, so for a 120 px title it runs from the first colour at x=0 to the second at x=120,
     * repeating beyond that.
     */
    private void addTabTextGradientShader(int position) {
        LinearLayout tabChildAt = (LinearLayout) mTabLayout.getChildAt(0);
        LinearLayout viewChildAt = (LinearLayout) tabChildAt.getChildAt(position);
        TextView tabTextView = (TextView) viewChildAt.getChildAt(1);
        tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
        float width = tabTextView.getPaint().measureText(tabTextView.getText().toString());
        LinearGradient shader = new LinearGradient(0, 0,
                width, 0,
                ContextCompat.getColor(getContext(), R.color.colorNorvoFenPink),
                ContextCompat.getColor(getContext(), R.color.colorGradientEndOrange),
                Shader.TileMode.REPEAT);
        tabTextView.getPaint().setShader(shader);
    }

    /**
     * Undoes addTabTextGradientShader on the same child path: clears the shader and returns the
     * text to the normal weight.
     */
    private void removeTabTextGradientShader(int position) {
        LinearLayout tabChildAt = (LinearLayout) mTabLayout.getChildAt(0);
        LinearLayout viewChildAt = (LinearLayout) tabChildAt.getChildAt(position);
        TextView tabTextView = (TextView) viewChildAt.getChildAt(1);
        tabTextView.getPaint().setShader(null);
        tabTextView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Each indicator position is centred in half the screen; for example, with a 1080 px screen
     * and an 80 px indicator, dimens[0] is (540 - 80) / 2 = 230.
     */
    private void setUpTabLayout() {
        // [0]: 指示器初始左边距, [1]: 屏幕宽度
        final int[] dimens = {
                (Resources.getSystem().getDisplayMetrics().widthPixels / 2
                        - getContext().getResources().getDimensionPixelSize(R.dimen.tab_indicator_width))
                        / 2,
                Resources.getSystem().getDisplayMetrics().widthPixels
        };

        String[] title = new String[]{
                getString(R.string.my_creations),
                getString(R.string.finished_video)

        };
        // Reset so the lookup below, not a previous call, decides which instances are used.
        mMyWorksFragment = null;
        mFinishedWorksFragment = null;
        // Reuse the instances the child manager kept, since the pager attaches those.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof MyWorksFragment) {
                mMyWorksFragment = (MyWorksFragment) fragment;
            } else if (fragment instanceof FinishedWorksFragment) {
                mFinishedWorksFragment = (FinishedWorksFragment) fragment;
            }
        }
        if (mMyWorksFragment == null) {
            mMyWorksFragment = new MyWorksFragment();
        }
        if (mFinishedWorksFragment == null) {
            mFinishedWorksFragment = new FinishedWorksFragment();
        }
        mFragmentList = new ArrayList<Fragment>() {{
            add(mMyWorksFragment);
            add(mFinishedWorksFragment);
        }};
        // Views come from mRootView, which onCreateView assigns before calling this method.
        final View indicatorView = mRootView.findViewById(R.id.view_tab_indicator);
        mTabLayout = mRootView.findViewById(R.id.tablayout_works);
        mViewPager = mRootView.findViewById(R.id.viewpager_works);
        mFragmentAdapter = new FragmentListAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);

        mTabLayout.setTabRippleColor(null);
        mTabLayout.setupWithViewPager(mViewPager, true);
        // The count of 2 relies on the adapter having exactly two pages, matching the title array.
        for (int i = 0; i < 2; i++) {
            mTabLayout.getTabAt(i).setText(title[i]);
        }
        // default gradient color for first tab
        addTabTextGradientShader(0);
        // Keeps the styling on the selected tab only: the gradient is added on select and removed
        // on unselect, then the choice is logged.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                addTabTextGradientShader(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsTracker.trackMyCreationsTabSelected();
                        break;
                    case 1:
                        AnalyticsTracker.trackFinishedVideoTabSelected();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                removeTabTextGradientShader(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
                // Margin = (position + offset) * halfWidth + dimens[0]; with 1080 px and 230,
                // halfway from page 0 to 1 gives 0.5 * 540 + 230 = 500, and page 1 at rest gives
                // 770. The cast truncates.
                lp.leftMargin = (int) ((positionOffset + position) * dimens[1] / 2.0F + dimens[0]);
                indicatorView.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing before setUpTabLayout has run, because mTabLayout is still null then.
     */
    public void newOrderCreated() {
        if (mTabLayout != null && mMyWorksFragment != null) {
            mTabLayout.getTabAt(0).select();
            mMyWorksFragment.newOrderCreated();
        }
    }

    /**
     * Selects the finished-videos tab only; no child fragment is notified.
     */
    public void newProductCreated() {
        if (mTabLayout != null) {
            mTabLayout.getTabAt(1).select();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before setUpTabLayout, which finds its views through mRootView.
        mRootView = inflater.inflate(R.layout.fragment_main_works, container, false);
        setUpTabLayout();
        return mRootView;
    }

    /**
     * A no-op until setUpTabLayout has set mFinishedWorksFragment.
     */
    public void onDeleteFile() {
        if (mFinishedWorksFragment != null) {
            mFinishedWorksFragment.onDeleteFile();
        }
    }

    /**
     * Requests storage permission only when the check reports it has not been granted.
     */
    public void requestPermissionIfNotGrant() {
        if (!checkStoragePermission()) {
            requestStoragePermission();
        }
    }
}

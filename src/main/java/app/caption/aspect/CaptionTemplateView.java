/*
 * Hosts the caption template editor: a tab strip and ViewPager with one style page, plus two
 * header tabs that switch between a caption's main template and its translation template.
 * setCaption must run first, since the header tab handlers dereference captionInfo. Each switch
 * flips the header tabs' selected state, hands the chosen TemplateItem to both templateHelper and
 * basicFragment through setInfo, and posts event 82 carrying 1 for main or 2 for translation. The
 * confirm button only forwards to the registered CaptionClickListener.
 */
package app.caption.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.StringArrays;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.EditStack;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.events.EventPoster;

import java.util.ArrayList;
import java.util.List;

public class CaptionTemplateView extends LinearLayout {

    public TextView transTab;

    public TextView templateTab;

    public LinearLayout tabHeaderLayout;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Not a pager page; it only receives template selections from setInfo.
     */
    public CaptionMeFragment templateHelper;

    public TemplateBasicFragment basicFragment;

    /**
     * Pager pages in tab order; titleNames is indexed by the same positions, and only
     * basicFragment is added.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public TemplatePagerAdapter pagerAdapter;

    /**
     * Set by setCaption; showTemplate and showTransTemplate read it without a null check, so it
     * must be set before a header tab is clicked.
     */
    public CaptionInfo captionInfo;

    // 0: main caption template, 1: translation template
    public int currentTarget = 0;

    public CaptionTemplateView(@NonNull Context context) {
        this(context, null);
    }

    public CaptionTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating into this must come before initViews, because every findViewById there looks up
     * children of the inflated layout.
     */
    public CaptionTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_caption_template, this);
        initViews(context);
    }


    public final void initViews(Context context) {
        tabLayout = findViewById(R.id.tab_layout);
        tabHeaderLayout = findViewById(R.id.rlTabHeader);
        tabHeaderLayout.setVisibility(GONE);
        templateTab = findViewById(R.id.templatesTab);
        transTab = findViewById(R.id.transTab);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        templateHelper = new CaptionMeFragment();
        basicFragment = new TemplateBasicFragment();
        Bundle args = new Bundle();
        // TemplateBasicFragment reads "type" in onCreateView; TYPE_TRANS makes style taps apply
        // directly, with no effect-confirmation dialog.
        args.putInt("type", TemplateBasicFragment.TYPE_TRANS);
        basicFragment.setArguments(args);
        fragments.add(basicFragment);

        // The names array needs at least fragments.size() entries, one for each tab.
        String[] titleNames = StringArrays.getDefaultNames(context);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(titleNames[i]);
            tabLayout.addTab(tab);
        }
        // The pager adapter needs the activity's support FragmentManager, so building this view
        // from any other Context throws from the constructor.
        if (context instanceof FragmentActivity) {
            pagerAdapter = new TemplatePagerAdapter(((FragmentActivity)context).getSupportFragmentManager(), fragments);
        } else {
            throw new RuntimeException("this view must use in activity");
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabLayout.selectTab(tab);
        findViewById(R.id.tvConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
            }
        });

        // Starts with the main-template header tab marked, matching currentTarget 0.
        updateTabSelection(true);

        templateTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already-active header tab does nothing, so event 82 is not posted
                // again.
                if (currentTarget == 0) {
                    return;
                }
                showTemplate();
                // Outgoing target numbering is 1 for main and 2 for translation, unlike
                // currentTarget's 0 and 1; setCaption reads the same 1/2 convention.
                selectTarget(1);
            }
        });

        transTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTarget == 1) {
                    return;
                }
                showTransTemplate();
                selectTarget(2);
            }
        });

    }

    public final void showTemplate() {

        currentTarget = 0;
        updateTabSelection(true);
        setInfo(captionInfo.getTemplateItem());
    }


    public final void selectTarget(int target) {
        BaseEvent event = new BaseEvent(82);
        event.setIntData(target);
        EventPoster.getInstance().post(event);
    }

    public final void updateTabSelection(boolean isMain) {
        templateTab.setSelected(isMain);
        transTab.setSelected(!isMain);
    }

    public final void showTransTemplate() {
        currentTarget = 1;
        updateTabSelection(false);
        setInfo(captionInfo.getTransTemplateItem());
    }

    /**
     * Both consumers get the same item; basicFragment also re-marks the selected style from it.
     */
    private void setInfo(TemplateItem templateItem) {
        templateHelper.selectTemplate(templateItem, currentTarget);
        basicFragment.setCaptionAndTemplate(captionInfo, templateItem);
    }

    /**
     * currentSelectedTarget 2 picks the translation template; any other value, for example 1 or 0,
     * picks the main one. Unlike a header tab click, this posts no event 82.
     */
    public void setCaption(CaptionInfo captionInfo, int currentSelectedTarget) {
        this.captionInfo = captionInfo;
        TemplateItem target = null;
        if (currentSelectedTarget == 2) {
            target = captionInfo.getTransTemplateItem();
            currentTarget = 1;
            updateTabSelection(false);
        } else {
            target = captionInfo.getTemplateItem();
            currentTarget = 0;
            updateTabSelection(true);
        }
        setInfo(target);
    }

    public CaptionClickListener clickListener;

    public void setOnCaptionClickListener(CaptionClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Forwarded to basicFragment, which invokes it with null after each style it applies.
     */
    public void setTemplateChangedListener(EditStack.Callback2<Void> listener) {
        basicFragment.setDataChangeListener(listener);
    }

    public interface CaptionClickListener {
        void onConfirm();
    }
}

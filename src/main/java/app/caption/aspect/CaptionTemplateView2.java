/*
 * Shows a tabbed caption-template panel: it inflates its layout, builds seven fragments in a fixed
 * order and pages through them in a ViewPager, with tabs labelled from a string array. Callers
 * push data in through setEffects, which sorts effects by subject and decides whether the speaker
 * tag is shown, and through setCaptionItemModel or updateCaptionItem, which hand the current
 * caption item to every fragment. updateSpeakerView does nothing until setEffects has found
 * speakers in CaptionEditStore. A one-time guide popup is scheduled from the constructor, and the
 * fragments are removed from the activity's fragment manager when the view is detached.
 */
package app.caption.aspect;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.manager.StringArrays;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;
import ai.ixtero.caption.edit.redoundo.EditStack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import app.events.EventPoster;
import prefs.PreferenceStore;

public class CaptionTemplateView2 extends LinearLayout {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout speakerTagView;
    private LinearLayout speakerContainer;
    private ImageView speakerIcon;
    private TextView speakerNameView;

    /**
     * The list order fixes each fragment's tab and page position: 0 caption style, 1 featured, 2
     * all, 3 subject one, 4 template, 5 subject two, 6 subject three.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private TemplatePagerAdapter pagerAdapter;
    private int selectedIndex = 0;

    private CaptionMeFragment captionStyleFragment;
    private EffectListFragment featuredEffectFragment; // 精选特效Fragment
    private EffectListFragment allEffectFragment; // 全部特效Fragment
    private EffectListFragment subjectOneFragment; // 话题一特效Fragment
    private EffectListFragment subjectTwoFragment; // 话题二特效Fragment
    private EffectListFragment subjectThreeFragment; // 话题三特效Fragment

    private TemplateBasicFragment templateFragment;

    public void removeFragments() {
        // The cast assumes the view's context is a FragmentActivity, which the constructor already
        // requires.
        FragmentActivity activity = (FragmentActivity) getContext();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // When the state is saved, nothing is removed and the list is kept as it is.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        // Each fragment is removed in its own transaction, and the list is cleared only after
        // every removal has been committed.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
        fragments.clear();
    }

    /**
     * Set only by setEffects; while false, updateSpeakerView returns without touching the speaker
     * name or icon.
     */
    private boolean hasSpeakers = false;

    // 存储分类后的特效
    private List<EffectResponse.EffectItem> allEffects = new ArrayList<>();
    private List<EffectResponse.EffectItem> subjectOneEffects = new ArrayList<>();
    private List<EffectResponse.EffectItem> subjectTwoEffects = new ArrayList<>();
    private List<EffectResponse.EffectItem> subjectThreeEffects = new ArrayList<>();

    /**
     * The caption item currently being edited; the speaker dialog's save callback writes the
     * chosen speaker id into it.
     */
    private CaptionItemModel captionItemModel;
    private SpeakerSelectDialog speakerDialog;

    public CaptionTemplateView2(@NonNull Context context) {
        this(context, null);
    }

    public CaptionTemplateView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionTemplateView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must happen before initViews, because initViews finds its
        // children by id.
        LayoutInflater.from(context).inflate(R.layout.view_caption_template, this);
        initViews(context);

        // 延迟显示用户引导
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() { postShowUserGuide(); }
        }, 500);
    }

    private void postShowUserGuide() {
        tabLayout.post(new Runnable() {
            @Override
            public void run() { showUserGuide(); }
        });
    }

    private void initFragments() {
        // 创建各个Fragment
        Bundle featuredBundle = new Bundle();
        // Only the featured list gets useCase 1; every other effect list shares the single
        // normalBundle with useCase 0.
        featuredBundle.putInt("useCase", 1);
        Bundle normalBundle = new Bundle();
        normalBundle.putInt("useCase", 0);
        captionStyleFragment = new CaptionMeFragment();
        fragments.add(captionStyleFragment);
        // 精选
        featuredEffectFragment = new EffectListFragment();
        featuredEffectFragment.setArguments(featuredBundle);
        fragments.add(featuredEffectFragment);
        allEffectFragment = new EffectListFragment();
        allEffectFragment.setArguments(normalBundle);
        fragments.add(allEffectFragment);
        subjectOneFragment = new EffectListFragment();
        subjectOneFragment.setArguments(normalBundle);
        fragments.add(subjectOneFragment);
        // The template fragment is inserted at index 4, between subject one and subject two, and
        // the tab listener depends on that position.
        templateFragment = new TemplateBasicFragment();
        Bundle templateBundle = new Bundle();
        templateBundle.putInt("type", 0);
        templateFragment.setArguments(templateBundle);
        fragments.add(templateFragment);

        subjectTwoFragment = new EffectListFragment();
        subjectTwoFragment.setArguments(normalBundle);
        fragments.add(subjectTwoFragment);
        subjectThreeFragment = new EffectListFragment();
        subjectThreeFragment.setArguments(normalBundle);
        fragments.add(subjectThreeFragment);
    }

    private void initViews(Context context) {
        speakerContainer = findViewById(R.id.ll_speaker_container);
        tabLayout = findViewById(R.id.tab_layout);
        speakerTagView = findViewById(R.id.ll_speaker_tag);
        speakerIcon = findViewById(R.id.iv_speaker_icon);
        speakerNameView = findViewById(R.id.tv_speaker_name);

        viewPager = findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1); // 设置离屏缓存页面数量

        // 初始化所有Fragment
        initFragments();

        // 添加Tab - 根据标签名称动态创建
        String[] menus = StringArrays.getSecondaryMenuItems(context);
        // One tab is added per fragment, so the menu array needs at least as many entries as there
        // are fragments (seven).
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(menus[i]));
        }

        // 创建自定义的PagerAdapter
        if (context instanceof FragmentActivity) {
            // The adapter is attached before the tab listener and the default selection below, so
            // the first setCurrentItem call already has pages to show.
            pagerAdapter = new TemplatePagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            throw new RuntimeException("this view must use in activity");
        }

        // 设置TabLayout和ViewPager的联动
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Position 4 is the template fragment, which is asked to refresh its selection
                // each time its tab is chosen.
                if (tab.getPosition() == 4) {
                    templateFragment.refreshSelection();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 不需要特别处理
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 不需要特别处理
            }
        });

        // 默认选中第二个tab（索引为1）而不是第一个tab（索引为0）
        tabLayout.selectTab(tabLayout.getTabAt(1));
        findViewById(R.id.btn_caption).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCaptionClick();
                }
            }
        });

        speakerTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("template_pannel_click_speaker_tag");
                showSpeakerDialog();
            }
        });
    }

    private void showUserGuide() {
        // The flag is stored before anything is shown, so the guide is attempted at most once even
        // if inflating or showing the popup throws.
        if (PreferenceStore.getInstance().getBoolean("key_has_shown_user_guide_save_template")) {
            return;
        }

        PreferenceStore.getInstance().putBoolean("key_has_shown_user_guide_save_template", true);

        try {
            View userGuideView = LayoutInflater.from(getContext()).inflate(R.layout.popup_user_guide_save_template, null);
            // Measuring with an unspecified spec makes the measured height available before the
            // popup is shown, so it can be used to place the popup.
            userGuideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            PopupWindow pw = new PopupWindow(userGuideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景透明
            pw.setOutsideTouchable(true); // 设置点击外部可以dismiss
            pw.setTouchable(true); // 设置PopupWindow可被触摸

            int[] location = new int[2];
            tabLayout.getLocationOnScreen(location);

            // The y offset places the popup's bottom 18dp below the tab layout's top. For example,
            // with the tab top at 1200px, a popup height of 300px and 18dp equal to 54px, y = 1200
            // - 300 + 54 = 954.
            pw.showAtLocation(tabLayout, Gravity.NO_GRAVITY, DensityUtils.dp2px(18), location[1] - userGuideView.getMeasuredHeight() + DensityUtils.dp2px(18));

            // 3秒后自动dismiss
            tabLayout.postDelayed(new Runnable() {
                // The isShowing check matters because an outside touch may already have dismissed
                // the popup before the 3 s timer fires.
                @Override
                public void run() { dismissIfShowing(pw); }
            }, 3000);
        } catch (Exception e) {
        }
    }

    private static void dismissIfShowing(PopupWindow pw) {
        if (pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * Rebuilds the four lists in place from one response. An item can land in several subject
     * lists, and an item whose subjects are null goes only into allEffects.
     */
    private void classifyEffects(List<EffectResponse.EffectItem> effectItems) {
        allEffects.clear();
        subjectOneEffects.clear();
        subjectTwoEffects.clear();
        subjectThreeEffects.clear();

        // 所有特效
        allEffects.addAll(effectItems);

        // 根据subjects字段分类
        for (EffectResponse.EffectItem item : effectItems) {
            // 话题一特效：subjects包含1
            if (item.getSubjects() != null) {
                if (item.getSubjects().contains(1)) {
                    subjectOneEffects.add(item);
                }
            }
            // 话题二特效：subjects包含2
            if (item.getSubjects() != null) {
                if (item.getSubjects().contains(2)) {
                    subjectTwoEffects.add(item);
                }
            }
            // 话题三特效：subjects包含3
            if (item.getSubjects() != null) {
                if (item.getSubjects().contains(3)) {
                    subjectThreeEffects.add(item);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the view takes the fragments out of the activity's fragment manager.
        removeFragments();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        if (templateFragment != null) {
            templateFragment.refresh();
        }
        updateSpeakerView();
    }

    /**
     * 更新speaker view
     */
    public void updateSpeakerView() {
        // An empty speaker id, or an id SpeakerManager cannot find, leaves the previously shown
        // name and icon in place.
        if (!hasSpeakers) {
            return;
        }
        CaptionItemModel captionItemModel = this.captionItemModel;
        if (captionItemModel == null) return;
        if (!TextUtils.isEmpty(captionItemModel.getSpeakerId())) {
            //show user name
            SpeakerItemModel speakerItemModel = SpeakerManager.getInstance().findSpeaker(captionItemModel.getSpeakerId());
            if (speakerItemModel == null) {
                return;
            }
            speakerNameView.setText(speakerItemModel.getName());
            speakerIcon.setImageResource(SpeakerManager.getInstance().findResItem(captionItemModel.getSpeakerId()).getIcon());
        }
    }

    /**
     * The featured list is passed through unsorted. Every other list comes from classifyEffects,
     * and the speaker container is shown only when the edit store holds at least one speaker.
     */
    public void setEffects(List<EffectResponse.EffectItem> effectsList,
                           List<EffectResponse.EffectItem> mFeaturedEffectList,
                           boolean isShowPro) {
        // 分类特效
        classifyEffects(effectsList);

        // 更新各个Fragment的数据
        allEffectFragment.setEffectItems(allEffects, isShowPro);
        subjectOneFragment.setEffectItems(subjectOneEffects, isShowPro);
        subjectTwoFragment.setEffectItems(subjectTwoEffects, isShowPro);
        subjectThreeFragment.setEffectItems(subjectThreeEffects, isShowPro);
        // Featured items are set last, after the four sorted lists.
        featuredEffectFragment.setEffectItems(mFeaturedEffectList, isShowPro);

        // 刷新模板Fragment
        templateFragment.refresh();

        if (CaptionEditStore.getInstance().getSpeakers().isEmpty()) {
            hasSpeakers = false;
            speakerContainer.setVisibility(View.GONE);
        } else {
            hasSpeakers = true;
            speakerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and then reused, but its save listener is attached again on every
     * call.
     */
    private void showSpeakerDialog() {
        List<SpeakerItemModel> speakerItems = CaptionEditStore.getInstance().getSpeakers();
        if (speakerDialog == null) {
            speakerDialog = new SpeakerSelectDialog(getContext());
        }
        speakerDialog.setOnSaveListener(new SpeakerSelectDialog.OnSaveListener() {
            @Override
            public void onSave(String prevSpeakerId, String speakerId) {
                // Saving updates the caption item, posts event 149 carrying the new speaker id,
                // and then redraws the tag.
                captionItemModel.setSpeakerId(speakerId);
                BaseEvent event = new BaseEvent(149);
                event.setStringData(speakerId);
                EventPoster.getInstance().post(event);
                updateSpeakerView();
            }
        });
        speakerDialog.setMode(1);
        // Speakers are passed to the dialog only when a caption item is set; otherwise the dialog
        // keeps whatever it was given last.
        if (captionItemModel != null) {
            speakerDialog.setSpeakers(speakerItems, captionItemModel.getSpeakerId(), "template_pannel");
        }
        speakerDialog.show();
    }

    /**
     * Pushes the item to every fragment even when it is the same object as before, unlike
     * updateCaptionItem.
     */
    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
        allEffectFragment.setCaptionItemModel(captionItemModel);
        subjectOneFragment.setCaptionItemModel(captionItemModel);
        subjectTwoFragment.setCaptionItemModel(captionItemModel);
        subjectThreeFragment.setCaptionItemModel(captionItemModel);
        featuredEffectFragment.setCaptionItemModel(captionItemModel);
        templateFragment.loadCaptionItem(captionItemModel);

        // 设置字幕项数据给CaptionMeFragment
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            // Any show type other than 1 counts as portrait. For example, show type 1 gives
            // isPortrait false, so the template is looked up for landscape and index 1 is passed.
            boolean isPortrait = captionInfo.getCaptionShowType() != 1;
            captionStyleFragment.selectTemplate(CaptionEditStore.getInstance().getTemplateFor(captionItemModel, isPortrait), isPortrait ? 0 : 1);
            captionStyleFragment.updateSelection(captionInfo);
        }

        updateSpeakerView();
    }

    public void updateCaptionItem(CaptionItemModel captionItemModel) {
        // Passing the same instance again is a no-op, so the fragments are not reloaded.
        if (this.captionItemModel == captionItemModel) {
            return;
        }
        this.captionItemModel = captionItemModel;
        allEffectFragment.setCaptionItemModel(captionItemModel);
        subjectOneFragment.setCaptionItemModel(captionItemModel);
        subjectTwoFragment.setCaptionItemModel(captionItemModel);
        subjectThreeFragment.setCaptionItemModel(captionItemModel);
        featuredEffectFragment.setCaptionItemModel(captionItemModel);
        templateFragment.loadCaptionItem(captionItemModel);

        // 设置字幕项数据给CaptionMeFragment
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            boolean isPortrait = captionInfo.getCaptionShowType() != 1;
            captionStyleFragment.selectTemplate(CaptionEditStore.getInstance().getTemplateFor(captionItemModel, isPortrait), isPortrait ? 0 : 1);
            captionStyleFragment.updateSelection(captionInfo);
        }

        updateSpeakerView();
    }

    // 设置模板数据变化监听器
    public void setTemplateChangedListener(EditStack.Callback2<Void> listener) {
        templateFragment.setDataChangeListener(listener);
    }

    private CaptionTemplateView2.OnCaptionClickListener clickListener;

    public interface OnCaptionClickListener {
        void onCaptionClick();
    }

    public void setOnCaptionClickListener(CaptionTemplateView2.OnCaptionClickListener listener) {
        this.clickListener = listener;
    }

    //on select tag item
    public void setTabIndex(int page) {
        // Out-of-range pages are ignored; a valid page goes through the tab listener, which also
        // moves the pager.
        if (page >= 0 && page < tabLayout.getTabCount()) {
            tabLayout.selectTab(tabLayout.getTabAt(page));
        }
    }

    /**
     * Only the all and featured lists are told about the selection; the subject lists are not.
     */
    public void selectEffect(long effectId) {
        allEffectFragment.selectEffect(effectId);
        featuredEffectFragment.selectEffect(effectId);
    }
}

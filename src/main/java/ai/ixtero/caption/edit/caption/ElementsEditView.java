/*
 * A LinearLayout panel for editing a caption's effect elements and its speaker. bind() picks which
 * of the Image, Text and Decoration tabs to show from the caption's effect config, then rebuilds
 * the TabLayout and the ViewPager2 pages from the shared tabs list. It shows the speaker row only
 * when the store holds speakers. Selecting a tab moves the pager and posts an event carrying the
 * tab's index. The speaker tag opens a selection dialog; saving there writes the new speaker id
 * into the bound caption and broadcasts it. bind must run before showSpeakerDialog, which reads
 * captionItem.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.edit.caption.font.style.CaptionStyleAdapter;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import app.events.EventPoster;


import cn.norvofen.caption.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ElementsEditView extends LinearLayout {

    public LinearLayout speakerLayout;

    public LinearLayout speakerTagLayout;

    public ImageView speakerIcon;

    public TextView speakerName;

    public CaptionEditPanel.CompleteClickListener completeClickListener;

    public ImageView completeButton;

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    public CaptionStyleAdapter styleAdapter;

    public SpeakerSelectDialog speakerDialog;

    public CaptionItemModel captionItem;

    /**
     * This list instance is handed to CaptionStyleAdapter at construction. bind clears and refills
     * this same instance rather than replacing it, and TabLayout positions and pager positions
     * both index into it.
     */
    public List<ElementsTab> tabs = new ArrayList<>();

    /**
     * Set by bind from the store's speaker list. When false, updateSpeakerInfo leaves the hidden
     * speaker views untouched.
     */
    public boolean hasSpeakers = false;

    /**
     * Captured from the inflated layout in initViews and restored whenever the caption has no
     * speaker id.
     */
    private CharSequence defaultSpeakerName;

    private Drawable defaultSpeakerIcon;

    public ElementsEditView(Context context) {
        this(context, null);
    }

    public ElementsEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElementsEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the children, so this must happen before
        // initViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_elements_edit, this);

        initViews();
    }

    public final void initViews() {
        completeButton = findViewById(R.id.iv_complete);
        tabLayout = findViewById(R.id.tab_layout);
        speakerLayout = findViewById(R.id.ll_speaker);
        speakerTagLayout = findViewById(R.id.ll_speaker_tag);
        speakerIcon = findViewById(R.id.iv_speaker);
        speakerName = findViewById(R.id.tv_speaker_name);
        // Read before any speaker update overwrites the label and icon, so these hold the layout's
        // own defaults.
        defaultSpeakerName = speakerName.getText();
        defaultSpeakerIcon = speakerIcon.getDrawable();
        viewPager = findViewById(R.id.elements_view_pager);
        // 禁止滑动切换
        viewPager.setUserInputEnabled(false);

        // The adapter is created while tabs is still empty, so pages appear only after bind fills
        // the list and notifies.
        styleAdapter = new CaptionStyleAdapter(tabs);
        viewPager.setAdapter(styleAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // When the panel is hidden, a selection only moves the pager and posts nothing.
                // The posted value uses the same mapping as selectTabByType: Image 0, Text 1,
                // Decoration 2.
                if (getVisibility() == VISIBLE) {
                    // Tab positions line up with tabs indices because bind adds TabLayout tabs in
                    // the list's order.
                    ElementsTab elementsTab = tabs.get(tab.getPosition());
                    if (elementsTab == ElementsTab.Image) {
                        EventPoster.getInstance().postIntEvent(128, 0);
                    } else if (elementsTab == ElementsTab.Text) {
                        EventPoster.getInstance().postIntEvent(128, 1);
                    } else if (elementsTab == ElementsTab.Decoration) {
                        EventPoster.getInstance().postIntEvent(128, 2);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        completeButton.setOnClickListener(v -> {
            if (completeClickListener != null) {
                completeClickListener.onCancel();
            }
        });

        speakerTagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("style_pannel_click_speaker_tag");
                showSpeakerDialog();
            }
        });
    }

    /**
     * The pager index maps straight into tabs, since pages and tabs are both built from this list.
     */
    public ElementsTab getCurSelectTab() {
        int currentTab = viewPager.getCurrentItem();
        return tabs.get(currentTab);
    }

    public void refresh() {
        if (styleAdapter != null) {
            styleAdapter.refreshAll();
        }
        updateSpeakerInfo();
    }

    public void updateSpeakerInfo() {
        if (!hasSpeakers) return;
        // A null or empty speaker id falls back to the default name and icon captured at init.
        if (captionItem != null && !TextUtils.isEmpty(captionItem.getSpeakerId())) {
            SpeakerItemModel speakerItemModel = SpeakerManager.getInstance().findSpeaker(captionItem.getSpeakerId());
            speakerName.setText(speakerItemModel.getName());
            int resourceId = SpeakerManager.getInstance().findResItem(captionItem.getSpeakerId()).getIcon();
            speakerIcon.setImageResource(resourceId);
        } else {
            speakerName.setText(defaultSpeakerName);
            speakerIcon.setImageDrawable(defaultSpeakerIcon);
        }
    }

    /**
     * Type 0 selects Image, 1 selects Text and 2 selects Decoration, matched by label resource.
     * Any other type, or a type whose tab is not present, does nothing. For example, with tabs
     * [Text, Decoration] and type 2, index is 1. Selection is posted so it runs after work already
     * queued on the TabLayout, such as tabs just added by bind.
     */
    public void selectTabByType(int type) {
        ElementsTab targetTab = null;

        for (ElementsTab tab : tabs) {
            if (type == 1 && tab.nameResId == R.string.text) {
                targetTab = tab;
            }
            if (type == 0 && tab.nameResId == R.string.image) {
                targetTab = tab;
            }
            if (type == 2 && tab.nameResId == R.string.decoration) {
                targetTab = tab;
            }
        }

        if (targetTab != null) {
            int index = tabs.indexOf(targetTab);
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.selectTab(tabLayout.getTabAt(index));
                    viewPager.setCurrentItem(index);
                }
            });
        }

    }

    /**
     * The tab order is always Image, Text, Decoration, filtered to the effect config fields that
     * are non-empty. A config with only a text color and a decoration color gives [Text,
     * Decoration].
     */
    public void bind(CaptionItemModel captionItemModel, int position) {
        this.captionItem = captionItemModel;
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
        tabs.clear();
        styleAdapter.setItem(captionItemModel, position);
        if (!TextUtils.isEmpty(effectConfig.getCustomImage())) {
            tabs.add(ElementsTab.Image);
        }
        if (!TextUtils.isEmpty(effectConfig.getCustomTextColor())) {
            tabs.add(ElementsTab.Text);
        }
        if (!TextUtils.isEmpty(effectConfig.getCustomDecorationColor())) {
            tabs.add(ElementsTab.Decoration);
        }

        // All tabs are removed and re-added so TabLayout positions match the refilled tabs list
        // exactly.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).nameResId));
        }
        tabLayout.selectTab(tabLayout.getTabAt(0));
        viewPager.setCurrentItem(0);
        // Notified after tabs is refilled so the pager rebuilds its pages from the new list.
        styleAdapter.notifyDataSetChanged();


        List<SpeakerItemModel> speakers = CaptionEditStore.getInstance().getSpeakers();

        // The speaker row visibility and hasSpeakers are set together. updateSpeakerInfo then
        // fills or resets the row for the newly bound caption.
        if (speakers.isEmpty()) {
            hasSpeakers = false;
            speakerLayout.setVisibility(GONE);
        } else {
            hasSpeakers = true;
            speakerLayout.setVisibility(VISIBLE);
        }

        updateSpeakerInfo();
    }

    /**
     * The dialog is created once and reused. The save listener is installed on each call and
     * writes into whichever caption is bound at save time.
     */
    public final void showSpeakerDialog() {
        List<SpeakerItemModel> list = CaptionEditStore.getInstance().getSpeakers();
        if (speakerDialog == null) {
            speakerDialog = new SpeakerSelectDialog(getContext());
        }

        speakerDialog.setOnSaveListener(new SpeakerSelectDialog.OnSaveListener() {
            @Override
            public void onSave(String originSpeakerId, String targetSpeakerId) {
                // The caption is updated first, then event 149 carries the new id to other
                // listeners, then the label and icon are refreshed from the updated caption.
                captionItem.setSpeakerId(targetSpeakerId);
                BaseEvent baseEvent = new BaseEvent(149);
                baseEvent.setStringData(targetSpeakerId);
                EventPoster.getInstance().post(baseEvent);
                updateSpeakerInfo();

            }
        });

        speakerDialog.setMode(1);
        speakerDialog.setSpeakers(list, captionItem.getSpeakerId(), "style_pannel");
        speakerDialog.show();
    }

    public void setOnCompleteClickListener(CaptionEditPanel.CompleteClickListener onCancelClickListener) {
        this.completeClickListener = onCancelClickListener;
    }
}

/*
 * Hosts a close button, a tab strip and a ViewPager2 that cannot be swiped, whose three pages are
 * the blur, color and image panels created here. The constructor inflates the layout and wires the
 * tab listener in bindViews, then creates the panels and tabs in setupTabs. Choosing a tab moves
 * the pager, asks that panel to resync with the stored config, and saves the tab index in
 * preferences so a later instance opens on it. One listener set from outside is handed down to
 * every panel.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;

public class VideoBackgroundLayout extends LinearLayout {
    public ImageView closeButton;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public BackgroundPagerAdapter pagerAdapter;
    public VideoBackgroundColorView colorPanel;
    public BlurBackgroundView blurPanel;
    public VideoBackgroundImageView imagePanel;
    /**
     * Page order must match the tabs list and the position checks in onTabSelected: 0 blur, 1
     * color, 2 image.
     */
    public List<View> pages = new ArrayList<>();
    public List<VideoBackgroundTab> tabs = new ArrayList<>();
    // The tab selected while the tabs are first set up is not saved
    public boolean suppressSave = true;
    public BackgroundHandlerListener listener;

    public VideoBackgroundLayout(Context context) {
        this(context, null);
    }

    public VideoBackgroundLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBackgroundLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_video_background, this);
        bindViews();
        setupTabs();
    }

    public final void setupTabs() {
        // Panels must exist before the first addTab. TabLayout selects the first tab added to an
        // empty strip, which runs onTabSelected and calls blurPanel.loadSelection.
        this.blurPanel = new BlurBackgroundView(getContext());
        this.colorPanel = new VideoBackgroundColorView(getContext());
        this.imagePanel = new VideoBackgroundImageView(getContext());
        this.pages.add(this.blurPanel);
        this.pages.add(this.colorPanel);
        this.pages.add(this.imagePanel);
        this.pagerAdapter = new BackgroundPagerAdapter(this.pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabs.add(VideoBackgroundTab.Blur);
        this.tabs.add(VideoBackgroundTab.Color);
        this.tabs.add(VideoBackgroundTab.Image);
        for (int i = 0; i < this.tabs.size(); i++) {
            TabLayout tabLayout = this.tabLayout;
            tabLayout.addTab(tabLayout.newTab().setText(this.tabs.get(i).nameResId));
        }
        // With a saved 0, that tab is already selected, so selectTab counts as a reselect and
        // onTabSelected does not run again. With a saved 2, onTabSelected runs with suppressSave
        // already false and stores 2 again. Passing false to setCurrentItem jumps without
        // animation.
        int selectedIndex = PreferenceStore.getInstance().getIntWithDefault("key_user_select_background_tab_index", 0);
        this.tabLayout.selectTab(this.tabLayout.getTabAt(selectedIndex));
        this.viewPager.setCurrentItem(selectedIndex, false);
        this.pagerAdapter.notifyDataSetChanged();
    }

    public final void bindViews() {
        this.closeButton = findViewById(R.id.background_close_image);
        this.tabLayout = findViewById(R.id.background_tab_layout);
        this.viewPager = findViewById(R.id.background_view_pager);
        // With swiping off, only tabs change the page, which keeps the tab strip and pager in
        // step.
        this.viewPager.setUserInputEnabled(false);
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    blurPanel.loadSelection();
                } else if (tab.getPosition() == 1) {
                    colorPanel.syncSelectionWithConfig();
                } else if (tab.getPosition() == 2) {
                    imagePanel.syncWithClipConfig();
                }
                if (!suppressSave) {
                    PreferenceStore.getInstance().putInt("key_user_select_background_tab_index", tab.getPosition());
                }
                // The flag is cleared after the first selection, so every later selection is
                // saved.
                suppressSave = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void refreshPanels() {
        if (this.blurPanel != null) {
            this.blurPanel.refresh();
        }
        if (this.colorPanel != null) {
            this.colorPanel.refreshBackgroundSelection();
        }
        if (this.imagePanel != null) {
            this.imagePanel.restoreFromClipConfig();
        }
    }

    /**
     * Unlike refreshPanels, does nothing while the store has no edit info, and calls refresh on
     * the image panel rather than restoreFromClipConfig.
     */
    public void refreshIfConfigured() {
        if (CaptionEditStore.getInstance().getEditInfo() == null) {
            return;
        }
        if (this.blurPanel != null) {
            this.blurPanel.refresh();
        }
        if (this.colorPanel != null) {
            this.colorPanel.refreshBackgroundSelection();
        }
        if (this.imagePanel != null) {
            this.imagePanel.refresh();
        }
    }

    /**
     * The panels are created in the constructor, so a listener set afterwards reaches all three.
     */
    public void setOnBackgroundHandlerListener(BackgroundHandlerListener listener) {
        this.listener = listener;
        if (this.blurPanel != null) {
            this.blurPanel.setOnBackgroundHandlerListener(listener);
        }
        if (this.colorPanel != null) {
            this.colorPanel.setOnBackgroundHandlerListener(listener);
        }
        if (this.imagePanel != null) {
            this.imagePanel.setOnBackgroundHandlerListener(listener);
        }
    }

    /**
     * Within these views, the close button calls onClose, and the blur panel calls onNoneSelected
     * or onBlurRadiusChanged with 25, 50, 75 or 100.
     */
    public interface BackgroundHandlerListener {
        void onBlurRadiusChanged(int radius);

        void onClose();

        void onColorSelected(String color);

        void onImageSelected(String imagePath, boolean isCustom);

        void onImageTransformed(String imagePath, String originalPath, String cropPath, int width, int height, boolean applied);

        void onNoneSelected();
    }
}

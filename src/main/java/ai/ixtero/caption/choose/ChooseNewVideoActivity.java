/*
 * Media picker screen with three tabs, all, video and image, each backed by its own
 * ChooseVideoFragment that is filled from the matching LiveData of ChooseMediaLoader. Selections
 * live in selectedItems in the order they were picked, and each selected item stores its 1-based
 * position as its index. addItem and removeItem keep those indexes consecutive, update the bottom
 * horizontal list and refresh the item in all three fragments, because the same item can appear in
 * more than one tab. Opening a preview records pendingItem, and a later event of type 3 toggles
 * its selection. The confirm button checks that something is selected, then login, then network.
 */
package ai.ixtero.caption.choose;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.choose.widget.AlbumPopupWindow;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.utils.NetworkUtils;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import listener.OnAlbumItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import app.ui.binding5.ViewPagerBinding;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import cn.norvofen.caption.R;
import route.RouteHelper;
import base.BaseActivity;

@Route(path = "/module_choose/ChooseNewVideoActivity")
public class ChooseNewVideoActivity extends BaseActivity<ViewPagerBinding, ChooseMediaLoader> {

    /**
     * The three tab fragments; each refreshItem call goes to all of them.
     */
    public ChooseVideoFragment videoFragment;
    public ChooseVideoFragment imageFragment;
    public ChooseVideoFragment allFragment;
    public ChoosePagerAdapter pagerAdapter;

    public VideoAdapter selectedAdapter;
    public AlbumPopupWindow albumPopup;
    /**
     * Item last opened for preview; onEvent consumes it once and clears it.
     */
    public VideoItem pendingItem;

    /**
     * Selection order; an item's index always equals its position here plus one.
     */
    public final List<VideoItem> selectedItems = new ArrayList<>();
    public final List<ChooseVideoFragment> fragments = new ArrayList<>();

    @Override
    public void initListener() {
        super.initListener();
        binding.titleBack.setOnClickListener(v -> finish());
        binding.startEdit.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.statusBar));

        // Order of addition matters: fragments list position must match the tab position, because
        // onTabSelected passes the tab position straight to the pager.
        allFragment = new ChooseVideoFragment();
        videoFragment = new ChooseVideoFragment();
        imageFragment = new ChooseVideoFragment();

        fragments.add(allFragment);
        fragments.add(videoFragment);
        fragments.add(imageFragment);

        pagerAdapter = new ChoosePagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        setupTabs();

        setupSelectedList();
        setupAlbumPopup();
    }


    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

        // toggle the selection of the item that was opened for preview
        if (event.getType() == 3) {
            // An event with no preview open is ignored; clearing afterwards makes each preview
            // toggle at most once.
            if (pendingItem != null) {
                if (pendingItem.isSelect()) {
                    // The stored index is already 1-based, which is what removeItem expects.
                    removeItem(pendingItem, pendingItem.getIndex());
                } else {
                    addItem(pendingItem);
                }
                pendingItem = null;
            }
        }
    }

    private void setupSelectedList() {
        selectedAdapter = new VideoAdapter(R.layout.itemselectedvideo, selectedItems);
        binding.bottomRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.bottomRv.setAdapter(selectedAdapter);

        selectedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.deleteButton) {
                    VideoItem videoItem = selectedItems.get(position);
                    // Adapter positions are 0-based, so one is added to match removeItem's 1-based
                    // position.
                    removeItem(videoItem, position + 1);
                }
            }
        });
    }



    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Appends the item and gives it the new list size as its index; with two items selected, the
     * third gets index 3 and is inserted at adapter position 2. Returns the new selection count.
     */
    public int addItem(VideoItem item) {
        selectedItems.add(item);
        item.setSelect(true);
        item.setIndex(selectedItems.size());
        selectedAdapter.notifyItemInserted(selectedItems.size() - 1);
        allFragment.refreshItem(item);
        videoFragment.refreshItem(item);
        imageFragment.refreshItem(item);

        updateSummary();
        return selectedItems.size();
    }

    /**
     * position is 1-based. Items numbered after the removed one shift down by one, so removing
     * index 2 from 1, 2, 3 turns 3 into 2. The removed item's index is reset only after this loop,
     * because the loop compares against it.
     */
    public void removeItem(VideoItem item, int position) {
        selectedItems.remove(item);
        selectedAdapter.notifyItemRemoved(position - 1);

        for (VideoItem videoItem : selectedItems){
            if (videoItem.getIndex() > item.getIndex()){
                videoItem.setIndex(videoItem.getIndex() - 1);

                allFragment.refreshItem(videoItem);
                videoFragment.refreshItem(videoItem);
                imageFragment.refreshItem(videoItem);
            }
        }

        // Marks the item as unselected so the fragments draw it without a badge.
        item.setIndex(-1);
        item.setSelect(false);
        allFragment.refreshItem(item);
        videoFragment.refreshItem(item);
        imageFragment.refreshItem(item);

        updateSummary();
    }

    public final void setupTabs() {
        // Tab texts read All, Video and Image, in the same order as the fragments.
        binding.tab.addTab(binding.tab.newTab().setText("全部"));
        binding.tab.addTab(binding.tab.newTab().setText("视频"));
        binding.tab.addTab(binding.tab.newTab().setText("图片"));
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void setupAlbumPopup() {
        if (albumPopup == null) {
            albumPopup = new AlbumPopupWindow(this);
        }

        albumPopup.setOnAlbumItemClickListener(new OnAlbumItemClickListener() {
            @Override
            public void onAlbumItemClick(int index) {

            }
        });

        albumPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the arrow back to its closed rotation when the album popup closes.
                binding.arrow.setRotation(-90);
            }
        });
    }

    /**
     * Type 0 opens the video preview with an extra int of 1; every other type opens the image
     * preview. Both pass the item under the same key.
     */
    public void openPreview(VideoItem item) {
        pendingItem = item;
        if (item.getType() == 0) {
            RouteHelper.navigateWithParcelableAndInt("/module_choose/VideoPreviewActivity", "open_video_preview", item,
                    "open_choose_video", 1);
        } else {
            RouteHelper.navigateWithParcelable("/module_choose/ImagePreviewActivity", "open_video_preview", item);
        }
    }

    public boolean isSelectable() {
        return true;
    }

    @Override
    public ViewPagerBinding createViewBinding() {
        return ViewPagerBinding.inflate(getLayoutInflater());
    }

    @Override
    public ChooseMediaLoader createViewModel() {
        return new ViewModelProvider(this).get(ChooseMediaLoader.class);
    }


    @Override
    public void initData() {
        super.initData();
        updateSummary();
        // Observers are registered before loadMedia starts. Only the all-media list hides the
        // loading indicator.
        viewModel.getVideoLiveData().observe(this, new Observer<List<VideoItem>>() {
            @Override
            public void onChanged(List<VideoItem> videoItems) {
                videoFragment.setVideos(videoItems);
            }
        });

        viewModel.getAllLiveData().observe(this, new Observer<List<VideoItem>>() {
            @Override
            public void onChanged(List<VideoItem> videoItems) {
                hideLoading();
                allFragment.setVideos(videoItems);
            }
        });

        viewModel.getImageLiveData().observe(this, new Observer<List<VideoItem>>() {
            @Override
            public void onChanged(List<VideoItem> videoItems) {
                imageFragment.setVideos(videoItems);
            }
        });
        viewModel.loadMedia();
        showLoading();

    }

    /**
     * Counts only items flagged as selected and passes the summed duration, divided by 1000 with
     * integer division, to the formatter; 90500 becomes 90. The start button is enabled whenever
     * the list is non-empty.
     */
    private void updateSummary() {
        int count = 0;
        long totalDuration = 0L;

        for (VideoItem item : selectedItems){
            if (item.isSelect()) {
                count += 1;
                totalDuration += item.getDuration();
            }
        }
        binding.bottomTv.setText(getString(R.string.selectedSummary, String.valueOf(count), DateUtils.formatDuration(totalDuration / 1000)));
        binding.startEdit.setEnabled(!selectedItems.isEmpty());
    }

    /**
     * Does nothing with an empty selection. When logged in and online it only shows the loading
     * indicator; offline shows a toast; logged out routes to the login screen.
     */
    private void onConfirmClick(View view) {

        if (selectedItems.size() == 0){
            return;
        }

        if (UserSessionManager.getInstance().isLoggedIn()){
            if (NetworkUtils.isAvailable(this)){
                showLoading();

            }else{
                ToastHelper.getInstance().showResource(R.string.networkUnavailable);
            }
        }else{
            RouteHelper.navigate("/module_login/LoginActivity");
        }
    }
}

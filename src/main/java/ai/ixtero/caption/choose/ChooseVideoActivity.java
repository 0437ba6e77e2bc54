/*
 * Shows the device's albums as a three-column media grid and acts on taps according to the
 * openChooseVideo mode. Modes 1, 4 and 5 build an ordered selection of at most five items. Mode 2
 * opens a preview, mode 3 picks one item for audio extraction, mode 6 saves a head thumbnail and
 * posts its path, and mode 7 posts the item path directly. The view model loads albums and media
 * into LiveData observed here, and album and tab choices refill the shared displayItems list
 * behind the grid adapter. Edit now passes login and pro-info checks before the view model creates
 * or extends a project, and the resulting id routes to the editor.
 */
package ai.ixtero.caption.choose;

import cn.norvofen.caption.R;
import app.caption.api.CaptionApiRepository;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.choose.widget.AlbumPopupWindow;
import ai.ixtero.caption.comm.dialog.TwoButtonDialog;
import ai.ixtero.caption.comm.event.ThumbEvent;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.dialog.LoadingDialog;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.utils.GifUtils;
import ai.ixtero.caption.comm.utils.NetworkUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsStreamingContext;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;

import razerdp.basepopup.BasePopupWindow;

import app.events.EventPoster;
import route.RouteHelper;
import G.ChooseVideoBinding;
import analytics.Analytics;
import app.net.JsonCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import io.reactivex.schedulers.Schedulers;
import base.BaseActivity;

@Route(path = "/module_choose/ChooseVideoActivity")
public class ChooseVideoActivity extends BaseActivity<ChooseVideoBinding, ChooseVideoViewModel> {
    public static final String TAG = "ChooseVideoActivity";
    /**
     * Tabs are added in this constant order, so ordinal() doubles as the tab position compared
     * with getSelectedTabPosition and tab.getPosition.
     */
    public enum ChooseTab{
        All(R.string.app_select_all),
        Videos(R.string.app_select_videos),
        Photos(R.string.app_select_jpg);

        public final int tabResId;
        ChooseTab(@StringRes int id){
            this.tabResId = id;
        }
    }

    /**
     * Mode that decides tap behavior, which panels are visible and whether tabs are built. It
     * defaults to 1 when the extra is absent.
     */
    @Autowired(name = "open_choose_video")
    public int openChooseVideo = 1;
    @Autowired(name = "edit_id")
    public int editId = 0; // 编辑项目id
    @Autowired(name = "add_index")
    public int addIndex = 0; // 添加视频插入位置
    /**
     * This field, captionTemplateType and recoFromType are only forwarded unchanged to the editor
     * route once a project id arrives.
     */
    @Autowired(name = "caption_template_id")
    public long captionTemplateId;
    @Autowired(name = "caption_template_type")
    public int captionTemplateType;
    @Autowired(name = "reco_from_type")
    public int recoFromType = 0;

    /**
     * Created lazily by showLoading and reused for every later request.
     */
    public Dialog loadingDialog;
    public ChooseVideoAdapter mediaAdapter;
    public AlbumPopupWindow albumPopup;
    public TwoButtonDialog morePhotosDialog;
    /**
     * Read only by the All tab filter and set false only in mode 3.
     */
    public boolean showAllMedia = true;

    /**
     * Handed to mediaAdapter as its backing list. Every filter clears and refills this same list
     * before notifying, so positions given to click handlers index straight into it.
     */
    public final List<VideoItem> displayItems = new ArrayList<>();
    /**
     * Ordered selection behind selectedAdapter. Each item's index is its 1-based position in this
     * list, kept dense on every removal.
     */
    public final List<VideoItem> selectedItems = new ArrayList<>();
    public VideoSelectAdapter selectedAdapter;

    public final List<AlbumItem> albums = new ArrayList<>();

    /**
     * Grid position whose play icon was tapped, or -1 when none is pending. runPendingAction
     * consumes it on a type 3 event.
     */
    public int pendingPosition = -1;
    /**
     * Mode 3 only: grid position chosen for audio export, or -1 when none. It is dropped when the
     * album changes because the list is rebuilt.
     */
    public int exportPosition = -1;
    /**
     * Index into albums used by the tab filter and by onAlbumsLoaded. It is reset to 0 when a
     * reload shrinks the list below it.
     */
    public int albumIndex = 0;

    @Override
    public ChooseVideoBinding createBinding() {
        return ChooseVideoBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.tvEditNow.setOnClickListener(this::onEditNowClick);
        binding.llAlbum.setOnClickListener(this::onAlbumClick);
        binding.tvExportAudio.setOnClickListener(this::onExportAudioClick);
    }

    @Override
    public ChooseVideoViewModel createViewModel() {
        return new ViewModelProvider(this).get(ChooseVideoViewModel.class);
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before the setup calls below. setupGrid, setupSelectionList and setupTabs all
        // branch on openChooseVideo, which is filled from the intent only here.
        ARouter.getInstance().inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.c_000));
        setupGrid();
        setupSelectionList();
        setupTabs();
        setupAlbumPopup();
    }

    @Override
    public boolean enableEvent() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        updateSelectionText();
        viewModel.mediaType = openChooseVideo;
        // A value of -1 only shows the msg_max_can_create_as_pro toast and keeps this screen open.
        // Any other value is sent as edit_id, with the route parameters, to the editor, and this
        // screen closes.
        viewModel.getSelectedIdLiveData().observe(this, integer->{
            dismissLoading();
            if (integer == -1) {
                ToastUtils.getInstance().show(getString(R.string.msg_max_can_create_as_pro));
            } else {
                LogUtils.log("后续处理", "创建成功=" + integer);
                Map<String, Object> map = new HashMap<>();
                // The observed Integer is widened to Long for edit_id, while add_index and the
                // template values keep their field types.
                map.put("edit_id", Long.valueOf(integer));
                map.put("add_index", addIndex);
                map.put("caption_template_id", captionTemplateId);
                map.put("caption_template_type", captionTemplateType);
                map.put("reco_from_type", recoFromType);
                RouteHelper.navigateWithObjectParams("/module_edit/EditActivity", map);
                finish();
            }
        });
        viewModel.getVideoListLiveData().observe(this, this::onVideosLoaded);
        viewModel.getAlbumLiveData().observe(this, this::onAlbumsLoaded);
        viewModel.getAudioPathLiveData().observe(this, this::onExportResult);

        viewModel.loadAlbums(getBaseContext());
    }
    /**
     * Type 2 refreshes one thumbnail, type 3 replays the action left pending by a play-icon tap,
     * type 4 closes the screen, and type 1 resumes the edit flow.
     */
    @Override
    public void onEventAccept(BaseEvent eventAccept) {
        super.onEventAccept(eventAccept);
        if (eventAccept.getType() == 2) {
            if (eventAccept instanceof ThumbEvent) {
                ThumbEvent event = (ThumbEvent) eventAccept;
                updateThumbnail(event.getVideoPath(), event.getThumbnailCachePath());
            }
        } else if (eventAccept.getType() == 3) {
            if (pendingPosition != -1) {
                // Modes 6 and 7 run the pending action at once, while other modes post it 300 ms
                // later on the root view.
                boolean delay = openChooseVideo != 7 && openChooseVideo != 6;
                Runnable exec = this::runPendingAction;
                if (delay) {
                    binding.getRoot().postDelayed(exec, 300L);
                } else {
                    exec.run();
                }
            }
        } else if (eventAccept.getType() == 4) {
            finish();
        } else if (eventAccept.getType() == 1) {
            LogUtils.log(TAG, "onEventAccept: EVENT_LOGIN");
            fetchProInfoThenEdit();
        }
    }

    public final void onCancelClick(View view) {
        finish();
        Analytics.getInstance().track("clickCancel");
    }

    /**
     * Does nothing with an empty selection. Otherwise it logs selection analytics, then continues
     * to the pro check if logged in, or opens login; a later type 1 event re-enters
     * fetchProInfoThenEdit.
     */
    public final void onEditNowClick(View view) {
        if (selectedItems.isEmpty()) return;
        // analytics
        Map<String, Object> map = new HashMap<>();
        map.put("videoNum", computeSelectedStats()[0]);
        // Durations are in milliseconds and divided as longs. For example, 3 items totalling 12500
        // ms give videoNum 3 and videoDuration 12.
        map.put("videoDuration", computeSelectedStats()[1] / 1000);
        map.put("bpDuration", computeSelectedStats()[1] / 1000);
        map.put("bpMsDuration", computeSelectedStats()[1]);

        map.put("ifAddPhoto", hasPhotoOrGif() ? "1":"0");

        // maxGopSize is the largest keyframe interval the streaming SDK detects across video items
        // (type 0). MIN_VALUE acts as a sentinel, so the key is left out when the selection holds
        // no videos.
        int maxKeyFrame = Integer.MIN_VALUE;
        for (VideoItem videoItem : selectedItems) {
            if (videoItem.getType() == 0) {
                int keyFrame = NvsStreamingContext.getInstance().detectVideoFileKeyframeInterval(videoItem.getRealPath());
                maxKeyFrame = Math.max(maxKeyFrame, keyFrame);
            }
        }
        if (maxKeyFrame != Integer.MIN_VALUE) {
            map.put("maxGopSize", maxKeyFrame);
        }
        Analytics.getInstance().track("clickEditnow", map);

        if (UserSessionManager.getInstance().isLogin()) {
            fetchProInfoThenEdit();
        } else {
            RouteHelper.navigate("/module_login/LoginActivity");
        }
    }
    /**
     * Goes straight to startEdit when pro info is already cached. Otherwise it needs a network,
     * shows the loading dialog during the request, and starts editing only in onSuccess; the
     * onMessage path just shows the no-network toast.
     */
    public final void fetchProInfoThenEdit(){
        if (ProUserManager.getInstance().getProUserInfo() != null) {
            startEdit();
            return ;
        }
        if (!NetworkUtils.isAvailable(this)) {
            ToastUtils.getInstance().show(R.string.msg_no_network_and_res_not_available);
            LogUtils.log(TAG, "getProInfoAndStartEdit: network not available");
            return ;
        }
        // 没有pro 信息时，加菊花请求接口获取 pro 信息，请求成功后，跳转剪辑页。
        LogUtils.log(TAG, "getProInfoAndStartEdit: need get pro info first");
        showLoading();
        new CaptionApiRepository().getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                dismissLoading();
                ToastUtils.getInstance().show(R.string.msg_no_network_and_res_not_available);
            }

            @Override
            public void onSuccess(ProUserInfo result) {
                dismissLoading();
                startEdit();
            }
        });
    }
    /**
     * Counts only items flagged selected and returns {count, total duration in ms} as longs. For
     * example, durations 4000 and 6500 give {2, 10500}.
     */
    public final long[] computeSelectedStats() {
        long total = 0;
        int count = 0;
        for (VideoItem it : selectedItems) {
            if (it.isSelect()) {
                count++;
                total += it.getDuration();
            }
        }
        return new long[]{count, total};
    }
    /**
     * True as soon as any selected item is a photo (type 1) or GIF (type 3). False for an empty
     * selection.
     */
    public final boolean hasPhotoOrGif(){
        boolean has = false;
        if (!selectedItems.isEmpty()){
            for (VideoItem it : selectedItems) {
                if (it.getType() == 1 || it.getType() == 3) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Builds the dialog on first use, then shows the same instance each time.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so result paths can call
     * it unconditionally.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * A rotation of 90 marks the popup as open; the dismiss listener set in setupAlbumPopup turns
     * it back to -90.
     */
    public final void onAlbumClick(View view) {
        Analytics.getInstance().track("clickSelectAlbum");
        // anim
        albumPopup.showPopupWindow(binding.titleBar);
        binding.ivArrow.setRotation(90);
    }

    public final void setupAlbumPopup() {
        if (albumPopup == null) {
            albumPopup = new AlbumPopupWindow(this);
        }
        // Album taps arrive at selectAlbum with the tapped position in albums.
        albumPopup
                .setOnAlbumItemClickListener(this::selectAlbum);
        albumPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 箭头复位
                binding.ivArrow.setRotation(-90);
            }
        });
    }

    /**
     * Rebuilds displayItems from the chosen album using the current tab's filter. Any mode 3
     * export choice is cleared first because its position pointed into the previous list.
     */
    public final void selectAlbum(int index) {
        albumIndex = index;
        if (exportPosition != -1) {
            if (exportPosition < displayItems.size()) displayItems.get(exportPosition).setSelect(false);
            exportPosition = -1;
            binding.tvExportAudio.setBackgroundResource(R.drawable.bg_export_audio_unselected);
        }
        displayItems.clear();
        // With no albums loaded, the grid empties instead of indexing into an empty list.
        List<VideoItem> result = albums.isEmpty() ? new ArrayList<VideoItem>() :albums.get(index).getVideoList() ;
        if (binding.tabLayout.getSelectedTabPosition() == ChooseTab.Photos.ordinal()) {
            // 图片和 gif
            for (VideoItem item: result) {
                if (item.getType() ==  1 || item.getType() ==  3)
                    displayItems.add(item);
            }
        } else if(binding.tabLayout.getSelectedTabPosition() == ChooseTab.Videos.ordinal()){
            // 视频
            for (VideoItem item : result) {
                if (item.getType() == 0) {
                    displayItems.add(item);
                }
            }
        } else {
            displayItems.addAll(result);
        }
        updateEmptyView();
        mediaAdapter.notifyDataSetChanged();
        // The title and the album analytics are skipped when there is nothing to name.
        if (!albums.isEmpty()) {
            setTitle(albums.get(index).getAlbumName());

            Map<String, Object> map = new HashMap<>();
            map.put("albumName", albums.get(index).getAlbumName());
            map.put("assetNum", albums.get(index).getVideoList().size());
            Analytics.getInstance().track("clickAlbum", map);
        }
    }

    public final void setupGrid() {
        // The item animator is removed, so item changes redraw without change animations.
        binding.rvMedia.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvMedia.setItemAnimator(null);
        // The adapter receives displayItems itself, so later clear and add calls on that list show
        // once notified. The mode is passed along as well.
        mediaAdapter = new ChooseVideoAdapter(R.layout.item_media, displayItems, openChooseVideo);
        binding.rvMedia.setAdapter(mediaAdapter);
        mediaAdapter
                .setOnItemClickListener(this::onItemClick);
        mediaAdapter
                .setOnItemChildClickListener(this::onItemChildClick);
    }

    public final void setTitle(String title) {
        binding.tvAlbumTitle.setText(title);
    }

    /**
     * Dispatches on mode. In modes 1, 4 and 5, a selected item is always deselected, while a new
     * pick is refused with a toast once five are chosen; for example, with five selected, tapping
     * a sixth only shows the limit message.
     */
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        VideoItem item = displayItems.get(position);
        if (openChooseVideo == 1 || openChooseVideo == 4 || openChooseVideo == 5) {
            if (item.isSelect()) {
                toggleSelection(position, item);
            } else if(selectedItems.size() >= 5) {
                ToastUtils.getInstance().show( getString(R.string.msg_limit_choose, String.valueOf(5)));
            } else {
                toggleSelection(position, item);
            }
        } else if (openChooseVideo == 2) {
            RouteHelper.navigateWithParcelableAndInt("/module_choose/VideoPreviewActivity", "open_video_preview", displayItems.get(position), "open_choose_video", openChooseVideo);
        } else if (openChooseVideo == 3) {
            toggleExportSelection(position, item);
        } else if (openChooseVideo == 6) {
            exportVideo(item);
        } else if (openChooseVideo == 7) {
            // Posts the real path as string event 138, then closes the screen.
            EventPoster.getInstance().postStringEvent(138, displayItems.get(position).getRealPath());
            finish();
        }
    }
    /**
     * Only the play icon reacts. Its position is stored in pendingPosition before the preview
     * opens, so a later type 3 event can apply the mode's action to that item.
     */
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.iv_play) {
            pendingPosition = position;
            openPreview(displayItems.get(position), view);
        }
    }

    /**
     * Deselecting removes the item and closes the gap in the 1-based indexes; removing index 2
     * from {1,2,3} turns 3 into 2. Selecting a GIF whose frames are not counted yet first counts
     * them on an io thread, then adds it on the main thread.
     */
    public final void toggleSelection(int position, VideoItem item) {
        if (item.isSelect()) {
            selectedItems.remove(item);
            item.setSelect(false);
            // The strip notification uses the old 1-based index minus one, which must match the
            // item's list position. This runs before the index is reset to -1 below.
            selectedAdapter.notifyItemRemoved(item.getIndex()-1);
            for (VideoItem it : selectedItems) {
                if (it.getIndex() > item.getIndex()) it.setIndex(it.getIndex() - 1);
            }
            item.setIndex(-1);
            mediaAdapter.notifyDataSetChanged();
            updateSelectionText();
            binding.tvEditNow.setEnabled(!selectedItems.isEmpty());
        } else {
            // gif 先统计帧数再加入选择
            Runnable exec = ()->{
                addToSelection(item, position);
            };
            // If counting fails, the error is only logged and the item is not added.
            if (item.getType() == 3 && !item.isGifLoadDuration()) {
                // 帧数未统计
                countFramesAsync(new File(item.getRealPath()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            onFrameCountReady(item, exec, integer);
                        }, throwable -> LogUtils.log(TAG, "countFrames failed: " + throwable));
            } else {
                exec.run();
            }
        }
    }

    /**
     * The selection strip, and with it selectedAdapter, exists only in modes 1, 4 and 5, and the
     * export bar appears only in mode 3. Code that touches selectedAdapter must stay on paths
     * those modes reach.
     */
    public final void setupSelectionList() {
        if (openChooseVideo == 1 || openChooseVideo == 4 || openChooseVideo == 5) {
            binding.exportLayout.setVisibility(View.GONE);
            binding.selectedLayout.setVisibility(View.VISIBLE);
            binding.rvSelected.setVisibility(View.VISIBLE);

            selectedAdapter = new VideoSelectAdapter(R.layout.item_selected, selectedItems);
            binding.rvSelected.setLayoutManager(new GridLayoutManager(this, 5));
            binding.rvSelected.setAdapter(selectedAdapter);
            selectedAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Removes the strip item at this position and shifts each later index down by
                    // one, keeping indexes 1-based and dense.
                    if (view.getId() == R.id.iv_del) {
                        VideoItem item = selectedItems.get(position);
                        item.setSelect(false);
                        selectedItems.remove(item);
                        selectedAdapter.notifyItemRemoved(position);

                        for (VideoItem it : selectedItems) {
                            if (it.getIndex() > item.getIndex())
                                it.setIndex(it.getIndex() - 1);
                        }
                        item.setIndex(-1);
                        mediaAdapter.notifyDataSetChanged();
                        updateSelectionText();
                    }
                }
            });
        } else if (openChooseVideo == 2 || openChooseVideo == 6 || openChooseVideo == 7) {
            binding.exportLayout.setVisibility(View.GONE);
            binding.selectedLayout.setVisibility(View.GONE);
            binding.rvSelected.setVisibility(View.GONE);
        } else if (openChooseVideo == 3) {
            binding.exportLayout.setVisibility(View.VISIBLE);
            binding.selectedLayout.setVisibility(View.GONE);
            binding.rvSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Appends at the end, so the item's index becomes the new size; for example, the third pick
     * gets index 3 and is inserted at strip position 2.
     */
    public final void addToSelection(VideoItem item, int position) {
        selectedItems.add(item);
        item.setSelect(true);
        item.setIndex(selectedItems.size());
        selectedAdapter.notifyItemInserted(selectedItems.size() - 1);
        mediaAdapter.notifyItemChanged(position);
        updateSelectionText();
        binding.tvEditNow.setEnabled(!selectedItems.isEmpty());
    }

    /**
     * Stores the counted frames and marks the GIF as counted, so later selections skip counting,
     * then runs the deferred add.
     */
    public static void onFrameCountReady(VideoItem item, Runnable onSuccess, Integer integer) throws Exception {
        int frameCount = integer;
        item.setFrameCount(frameCount);
        item.setGifLoadDuration(true);
        onSuccess.run();
    }

    /**
     * Matches by real path and refreshes every grid item with that path, not only the first.
     */
    public final void updateThumbnail(String videoPath, String thumbnailCachePath) {
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).getRealPath().equals(videoPath)) {
                VideoItem v = displayItems.get(i);
                v.setThumbnailCachePath(thumbnailCachePath);
                mediaAdapter.notifyItemChanged(i);
            }
        }
    }

    private void openPreviewDefault(VideoItem item) {
        openPreview(item, null);
    }
    /**
     * Videos (type 0) open the video preview, and every other type opens the image preview.
     */
    public final void openPreview(VideoItem item, View targetView) {
        if (item.getType() == 0) {
            openVideoPreview(item, targetView);
        } else {
            openImagePreview(item, targetView);
        }
    }

    /**
     * With a source view, a shared-element transition runs on the thumbnail; without one, the same
     * route opens plainly. Both pass mode 1 instead of this screen's mode.
     */
    public final void openVideoPreview(VideoItem item, View targetView) {
        if (targetView != null) {
            String viewTransitionNameOfVideo = "shared_video_thumbnail";
            targetView.setTransitionName(viewTransitionNameOfVideo);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, targetView, viewTransitionNameOfVideo);
            ARouter.getInstance().build("/module_choose/VideoPreviewActivity")
                    .withParcelable("open_video_preview", item)
                    .withInt("open_choose_video", 1)
                    .withOptionsCompat(options)
                    .navigation(this);
            return;
        }
        RouteHelper.navigateWithParcelableAndInt("/module_choose/VideoPreviewActivity", "open_video_preview", item, "open_choose_video", 1);
    }
    public final void openImagePreview(VideoItem item, View targetView) {
        // The shared-element transition is used only with a source view and only outside modes 6
        // and 7. Every path forwards the current mode.
        boolean isImageFromChooseTab = openChooseVideo != 7 && openChooseVideo != 6;
        if (targetView != null && isImageFromChooseTab) {
            String viewTransitionNameOfImage = "shared_image_thumbnail";
            targetView.setTransitionName(viewTransitionNameOfImage);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, targetView, viewTransitionNameOfImage);
            ARouter.getInstance().build("/module_choose/ImagePreviewActivity")
                    .withParcelable("open_video_preview", item)
                    .withInt("open_choose_video", openChooseVideo)
                    .withOptionsCompat(options)
                    .navigation(this);
            return;
        }
        RouteHelper.navigateWithParcelableAndInt("/module_choose/ImagePreviewActivity", "open_video_preview", item, "open_choose_video", openChooseVideo);
    }

    /**
     * Mode 3 hides the bar and adds no tabs, so no tab listener exists there. Modes 6 and 7 hide
     * the bar but still build the tabs, which onAlbumsLoaded then selects in code.
     */
    public final void setupTabs() {
        if (openChooseVideo == 3) {
            showAllMedia = false;
            binding.tabLayout.setVisibility(View.GONE);
            return ;
        }
        if (openChooseVideo == 6 || openChooseVideo == 7) {
            binding.tabLayout.setVisibility(View.GONE);
        }
        showAllMedia = true;
        TabLayout tabs = binding.tabLayout;
        List<ChooseTab> chooseTabList = new ArrayList<>();
        chooseTabList.add(ChooseTab.All);
        chooseTabList.add(ChooseTab.Videos);
        chooseTabList.add(ChooseTab.Photos);

        for (ChooseTab chooseTab : chooseTabList) {
            // Adding tabs in enum order keeps each tab position equal to its ChooseTab ordinal.
            TabLayout.Tab tab = tabs.newTab().setText(chooseTab.tabResId);
            tabs.addTab(tab);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) return;
                // Each tab rebuilds displayItems from the current album and logs resourceType with
                // a GIF count. For example, an album of 2 videos, 3 photos and 1 GIF yields 6
                // items under All, 2 under Videos and 4 under Photos, with gifCount 1 under All
                // and Photos.
                displayItems.clear();
                List<VideoItem> videoItems = albums.isEmpty() ? new ArrayList<>() : albums.get(albumIndex).getVideoList();
                Map<String, Object> map = new HashMap<>();
                int gifCount = 0;
                if (tab.getPosition() == ChooseTab.All.ordinal()) {
                    map.put("resourceType", 0);
                    for (VideoItem t : videoItems) {
                        // 不展示全部时跳过图片和 gif
                        if (!showAllMedia && (t.getType() == 1 || t.getType() == 3)) {
                            continue;
                        }
                        if (t.getType() == 3) {
                            gifCount++;
                        }
                        displayItems.add(t);
                    }
                } else if (tab.getPosition() == ChooseTab.Videos.ordinal()){
                    map.put("resourceType", 1);
                    for (VideoItem item : videoItems) {
                        if (item.getType() == 0) {
                            displayItems.add(item);
                        }
                    }
                } else if (tab.getPosition() == ChooseTab.Photos.ordinal()){
                    map.put("resourceType", 2);
                    // 图片和 gif
                    for (VideoItem item: videoItems) {
                        if (item.getType() == 1) {
                            displayItems.add(item);
                        } else if (item.getType() == 3) {
                            gifCount++;
                            displayItems.add(item);
                        }
                    }
                } else {
                    map.put("resourceType", -1);
                }
                map.put("gifCount", gifCount);
                Analytics.getInstance().track("clickResourceType", map);
                mediaAdapter.setList(displayItems);
                updateEmptyView();
                mediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Keeps at most one item selected. Tapping the selected item clears it and exportPosition;
     * tapping another sets every flag false except the new position, and the export button
     * background tracks whether a choice exists.
     */
    public final void toggleExportSelection(int position, VideoItem item) {
        if (displayItems.get(position).isSelect()) {
            displayItems.get(position).setSelect(false);
            mediaAdapter.notifyItemChanged(position);
            exportPosition = -1;
            binding.tvExportAudio.setBackgroundResource(R.drawable.bg_export_audio_unselected);
        } else {
            for (int i = 0; i < displayItems.size(); i++) {
                displayItems.get(i).setSelect(i == position);
            }
            exportPosition = position;
            // update audio export select view state
            binding.tvExportAudio.setBackgroundResource(R.drawable.bg_export_audio_selected);
            mediaAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Applies the same mode action as a grid tap to pendingPosition, then clears it. Mode 2 has no
     * branch here, so the position is only cleared.
     */
    public final void runPendingAction() {
        if (pendingPosition == -1) return;
        if (openChooseVideo == 1 || openChooseVideo == 4 || openChooseVideo == 5) {
            toggleSelection(pendingPosition, displayItems.get(pendingPosition));
        } else if (openChooseVideo == 3) {
            toggleExportSelection(pendingPosition, displayItems.get(pendingPosition));
        } else if (openChooseVideo == 6) {
            exportVideo(displayItems.get(pendingPosition));
        } else if (openChooseVideo == 7) {
            EventPoster.getInstance().postStringEvent(138, displayItems.get(pendingPosition).getRealPath());
            finish();
        }

        pendingPosition = -1;
    }
    /**
     * If the view model returns an empty path, nothing is posted and the screen stays open.
     * Otherwise string event 126 carries the path and the screen closes.
     */
    public final void exportVideo(VideoItem item) {
        String publicPath = viewModel.saveHeadThumbnail(item.getRealPath());
        if (TextUtils.isEmpty(publicPath)) return;
        EventPoster.getInstance().postStringEvent(126, publicPath);
        finish();
    }
    /**
     * Replaces the grid contents with the loaded list, sorted newest first by add time (times 100
     * and 250 put the 250 item first), and drops any existing selection along with its count and
     * edit button state.
     */
    public final void onVideosLoaded(List<VideoItem> videoItems) {
        displayItems.clear();
        displayItems.addAll(videoItems);
        Map<String, Object> map = new HashMap<>();
        map.put("resourceType", -1);
        int gifCount = 0;
        for (VideoItem t : videoItems) {
            if (t.getType() == 3) {
                gifCount++;
            }
        }
        map.put("gifCount", gifCount);
        Analytics.getInstance().track("clickResourceType", map);
        Collections.sort(displayItems, (o1, o2) -> {
            return (int)(o2.getAddTime() - o1.getAddTime());
        });

        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
            selectedAdapter.notifyDataSetChanged();
            updateSelectionText();
            binding.tvEditNow.setEnabled(false);
        }
        updateEmptyView();
        mediaAdapter.notifyDataSetChanged();

        Map<String, Object> info = new HashMap<>();
        info.put("assetNum", displayItems.size());
        Analytics.getInstance().track("showDefaultAlbumAssets", info);

        // 未获取到图片，尝试埋点上传权限情况
        if (videoItems.isEmpty()) {
            try {
                HashMap<String, Object> permissionInfo = new HashMap<>();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {//>33
                    permissionInfo.put("visual_img_permission",(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// >=33
                    permissionInfo.put("img_permission",(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED));
                    permissionInfo.put("video_permission",(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED));
                } else {// 32-
                    permissionInfo.put("storage_permission",(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
                }
                Analytics.getInstance().track("dev_check_permission_status", permissionInfo);
            } catch (Throwable ignore) {}
        }
    }

    /**
     * Albums follow the TreeMap's key order, and the title shows the first album. albumIndex is
     * reset to 0 only when it no longer fits the reloaded list.
     */
    public final void onAlbumsLoaded(TreeMap<Long, AlbumItem> albumItemTreeMap) {
        albums.clear();
        albums.addAll(albumItemTreeMap.values());
        if (albumIndex >= albums.size()) albumIndex = 0;
        Map<String, Object> info = new HashMap<>();
        info.put("albumNum", albums.size());
        Analytics.getInstance().track("showAlbums", info);
        if (this.albumPopup != null) albumPopup.setAlbumItems(albums);
        if (!albums.isEmpty()) {
            setTitle(albums.get(0).getAlbumName());
        }
        // If selecting tab 2 (Photos) changes the selection, the tab listener first fills photos
        // and GIFs and logs analytics. The loop below then replaces that list with photos (type 1)
        // only.
        if (openChooseVideo == 6 || openChooseVideo == 7) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(2));
            List<VideoItem> items = albums.isEmpty() ? new ArrayList<>() : albums.get(albumIndex).getVideoList();
            displayItems.clear();
            for (VideoItem item: items) {
                if (item.getType() == 1) {
                    displayItems.add(item);
                }
            }
            if (!albums.isEmpty()) {
                setTitle(albums.get(0).getAlbumName());
            }
            mediaAdapter.setList(displayItems);
            updateEmptyView();
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading dialog is dismissed on every path, and null means extraction failed. Otherwise,
     * if exportPosition still points into the grid, event 14 carries the path and that item's
     * duration and the screen closes; an out-of-range position drops the result silently.
     */
    public final void onExportResult(String publicPath) {
        dismissLoading();
        if (publicPath == null) {
            ToastUtils.getInstance().show(getString(R.string.dialog_sp_export_fail_sorry));
            return;
        }

        if (exportPosition < 0 || exportPosition >= displayItems.size()) return;

        BaseEvent ev = new BaseEvent(14);
        ev.setStringData(publicPath);
        ev.setLongData(displayItems.get(exportPosition).getDuration());
        EventPoster.getInstance().post(ev);
        finish();
    }

    public final void onExportAudioClick(View v) { exportAudio(); }

    /**
     * Needs a chosen export item. The extracted path comes back through the audio-path LiveData to
     * onExportResult, which closes the loading dialog.
     */
    public final void exportAudio() {
        if (exportPosition == -1) return;
        showLoading();
        Analytics.getInstance().track("clickExportAudio");
        viewModel.extractAudio(displayItems.get(exportPosition).getRealPath(), displayItems.get(exportPosition).getDuration());
    }
    /**
     * Built once and reused. The first button re-requests the required media permissions, and the
     * second opens this app's page in system settings.
     */
    public final void showMoreDialog() {
        if (morePhotosDialog == null) {
            morePhotosDialog = new TwoButtonDialog(this);
            morePhotosDialog.setListener(new TwoButtonDialog.ButtonSelectListener() {
                @Override
                public void onFirstClick() {
                    Analytics.getInstance().track("click_select_more_videos");
                    morePhotosDialog.dismiss();
                    String[] perms = PermissionManager.getRequiredPermissions();
                    disposables.add(new RxPermissions(ChooseVideoActivity.this)
                            .request(perms)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // Albums reload whether or not the permissions were granted.
                                    viewModel.loadAlbums(getBaseContext());
                                }
                            }));
                }

                @Override
                public void onSecondClick() {
                    Analytics.getInstance().track("click_change_photos_settings");
                    morePhotosDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        morePhotosDialog.show();
    }

    // Pro Check -> Edit
    public final void startEdit(){
        // Checks the network again at this point. Modes 1 and 5 create a project and post event
        // 65, mode 4 adds the selection to project editId at addIndex, and other modes do nothing.
        if (!NetworkUtils.isAvailable(ChooseVideoActivity.this)){
            ToastUtils.getInstance().show(R.string.msg_no_network_and_res_not_available);
            return;
        }
        if (openChooseVideo == 1 || openChooseVideo == 5) {
            showLoading();
         viewModel.createProjectFromVideos(selectedItems);
        EventPoster.getInstance().postEvent(65);
        } else if (openChooseVideo == 4) {
            showLoading();
            viewModel.addClipsAndSelect(editId, selectedItems, addIndex);
        }
    }

    /**
     * Shows the selected count and total whole seconds; for example, 2 items totalling 10500 ms
     * pass "2" and formatTime(10).
     */
    public final void updateSelectionText() {
        binding.tvSelectInfo.setText(
                getString(R.string.app_select_length, String.valueOf(computeSelectedStats()[0]), DateUtils.formatTime(computeSelectedStats()[1]/1000L)));
    }

    /**
     * The tip is rechecked on each resume, so permission changes made in system settings show up
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLimitedAccessTip();
    }

    public final void updateEmptyView() {
        if (displayItems == null || displayItems.isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call in limited-access mode reattaches the click listener and rebuilds the hint text.
     */
    public final void updateLimitedAccessTip() {
        // 只在AllowLimitedAccess环境生效
        if (PermissionManager.PermissionType.ALLOW_LIMITED_ACCESS == PermissionManager.getPermissionType(this)) {
            binding.llLimitedAccess.setVisibility(View.VISIBLE);
            binding.llLimitedAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog();
                    Map<String, Object> properties = new HashMap<>();
                    if (displayItems.isEmpty()) {
                        properties.put("if_has_partially_accessed_photos", 0);
                    } else {
                        properties.put("if_has_partially_accessed_photos", 1);
                    }
                    Analytics.getInstance().track("click_limited_access_photos_tip_bar", properties);
                }
            });
            String hintFormat = getString(R.string.limited_access_hint_tv);
            String highlight = getString(R.string.limited_access);
            String hint = String.format(hintFormat, highlight);
            // Colors the first occurrence of the highlight phrase inside the formatted hint.
            int index = hint.indexOf(highlight);
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4FB9FD")), index, index + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvLimitedAccess.setText(spannableString);
            // RTL 布局下箭头翻转
            int rotationDesign = (this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                    ? 180 : 0;
            binding.ivLimitedAccessArrow.setRotation(rotationDesign);
        } else {
            binding.llLimitedAccess.setVisibility(View.GONE);
        }
    }

    /**
     * The count runs only on subscription; toggleSelection subscribes on io and observes on the
     * main thread.
     */
    public final Observable<Integer> countFramesAsync(File f){
        return Observable.fromCallable(() -> countFrames(f));
    }
    public final Integer countFrames(File file) throws Exception {
       return GifUtils.getFrameCount(file, this);
    }
}

/*
 * Bottom-anchored dialog that previews one scene: the chosen image, a horizontal strip of the
 * videos attached to that image, and a preview area for the highlighted video. setData fills the
 * strip from imageList, highlights and centers the requested video, passes it to showVideo for its
 * state view, and loads the scene image. The play button builds an ExoPlayer on first use, and
 * playback begins once the player reports STATE_READY; showVideo, dismiss and a playback error
 * each release it. The scene card and the confirm button report back through VideoSelectListener.
 * setData must run before the strip, scene card or confirm are used, since imageList is only
 * assigned there.
 */
package app.dialog2;

import ai.ixtero.caption.comm.utils.CacheFilePaths;
import cn.norvofen.caption.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.MaterialItem;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.utils.AssetUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScenePreviewDialog extends Dialog {

    /**
     * Index into videoItems of the highlighted video; copied into the adapter for drawing the
     * frame.
     */
    private int selectedIndex = 0;
    private long selectedImageId;
    private long selectedVideoId;
    /**
     * Assigned only by setData and read by the scene card, findImageById and collectVideos.
     */
    private List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> imageList;
    /**
     * Shared with VideoThumbAdapter from setupVideoList and refilled in place by setData; after
     * setData it holds at least one entry.
     */
    private List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean> videoItems = new ArrayList<>();
    private CardView confirmCard;
    private ImageView sceneImage;
    private RecyclerView videoList;
    private VideoThumbAdapter videoAdapter;
    private CardView previewCard;
    private ImageView videoThumb;
    private LinearLayout loadingView;
    private FrameLayout emptyView;
    private FrameLayout pendingView;
    private PlayerView playerView;
    private FrameLayout playButton;
    /**
     * Null until the play button is first pressed for the current video; releasePlayer sets it
     * back to null.
     */
    private ExoPlayer player;
    private VideoSelectListener listener;
    /**
     * Video currently in the preview, read by the play button and onConfirmClick.
     */
    private ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean selectedVideo;

    public ScenePreviewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ScenePreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run first, since it assigns videoList and the preview views used by
        // setupVideoList.
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setupVideoList();
    }

    // Smooth-scrolls so that the item at the given position sits in the horizontal center.
    private static void centerPosition(RecyclerView rv, int position) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        View view = llm.findViewByPosition(position);
        // Returns without scrolling when the item has no laid-out view yet.
        if (view == null) return;

        int rvWidth = rv.getWidth();
        int itemWidth = view.getWidth();
        // Distance from the item's left edge to where a centered item would start; e.g. a 1000px
        // strip with a 200px item at left 700 gives 700 - 400 = 300, so the item ends up spanning
        // 400 to 600. A negative delta scrolls left.
        int delta = view.getLeft() - (rvWidth - itemWidth) / 2;
        rv.smoothScrollBy(delta, 0);
    }

    public void setData(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images, long imageId, long videoId) {
        this.imageList = images;
        this.selectedImageId = imageId;
        this.selectedVideoId = videoId;

        videoItems.clear();
        // collectVideos never returns an empty list, so the get(selectedIndex) below has an entry;
        // an unmatched videoId selects position 0.
        videoItems.addAll(collectVideos(imageId));
        selectedIndex = indexOfVideo(videoId);
        videoAdapter.setSelectIndex(selectedIndex);
        videoAdapter.notifyDataSetChanged();

        // Scrolling runs after the adapter refresh so the new items exist when centerPosition
        // looks them up.
        scrollToCenter(videoList, selectedIndex);
        showVideo(videoItems.get(selectedIndex));

        ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image = findImageById(imageId);
        if (image != null) {
            String path = image.getImageRemotePath();
            // Uses the local cache file for this URL when it exists on disk, otherwise the remote
            // path; with no matching image the scene view is left unchanged.
            String cache = CacheFilePaths.getSceneImagePathByUrl(path, false);
            File file = new File(cache);
            if (!file.exists()) {
                cache = image.getImageRemotePath();
            }
            Glide.with(getContext()).load(cache).into(sceneImage);
        }
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes the preview card from asp. For 3 it is a square as wide as the screen minus 24dp, e.g.
     * 1080 - 72 = 1008px at density 3. For 5 the width is the same and height = width / 16 * 9
     * with the division done first, so 1008 gives 63 * 9 = 567. Any other value gives a 350dp tall
     * card with width height / 16 * 9, e.g. 1050 gives 65 * 9 = 585.
     */
    public void setAspectRatio(int asp) {
        int height = 0;
        int width = 0;
        if (asp == 3) {
            height = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(24);
            width = height;
        } else if (asp == 5) {
            width = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(24);
            height = width / 16 * 9;
        } else {
            height = DensityUtils.dp2px(350);
            width = height / 16 * 9;
        }

        ViewGroup.LayoutParams params = previewCard.getLayoutParams();
        params.width = width;
        params.height = height;
        // Reassigning the params makes the card lay out again at the new size.
        previewCard.setLayoutParams(params);
    }

    private void scrollToCenter(final RecyclerView rvView, final int pos) {
        // Jumping first brings the item on screen; the posted centering then runs after layout,
        // when findViewByPosition can return its view.
        rvView.scrollToPosition(pos);
        rvView.post(() -> centerPosition(rvView, pos));
    }

    private void showVideo(ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean video) {
        selectedVideo = video;
        // Any player from the previous video is released, so pressing play afterwards builds a new
        // one for this video.
        releasePlayer();
        // All six views are hidden first, so afterwards exactly one state view is visible, plus
        // the play button for state 20.
        videoThumb.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        pendingView.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        if (video.getId() == -1) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (video.getGenState() == 20) {
            videoThumb.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // The thumbnail comes from the video's cached file when present, otherwise from its
            // remote path; the play button repeats this lookup for playback.
            String path = selectedVideo.getVideoRemotePath();
            String cache = CacheFilePaths.getSceneVideoPathByUrl(path, false);
            File file = new File(cache);
            if (!file.exists()) {
                cache = selectedVideo.getVideoRemotePath();
            }
            Glide.with(getContext()).load(cache).into(videoThumb);
        } else if (video.getGenState() == 21) {
            pendingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing here stops playback whenever the dialog closes, including from onConfirmClick
        // and the placeholder tap.
        releasePlayer();
    }

    private ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean createEmptyVideo() {
        ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean video = new ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean();
        // Id -1 marks the placeholder that showVideo, the adapter, the click handler and
        // onConfirmClick each check.
        video.setId(-1);
        return video;
    }

    private ZenreLioOrderDetailResponse.SceneListBean.ImageListBean findImageById(long id) {
        // First match wins; returns null when no image has the id.
        for (ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image : imageList) {
            if (image.getId() == id) {
                return image;
            }
        }
        return null;
    }

    private int indexOfVideo(long videoId) {
        // Returns 0 when no video has the id, e.g. when the strip holds only the placeholder.
        int index = 0;

        for (int i = 0; i < videoItems.size(); i++) {
            if (videoId == videoItems.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean> collectVideos(long imageId) {
        List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean> videos = new ArrayList<>();
        for (ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image : imageList) {
            // Every image with this id contributes its videos in list order; images with a null
            // video list are skipped.
            if (image.getId() == imageId && image.getVideoList() != null) {
                videos.addAll(image.getVideoList());
            }
        }
        // Reversed so the last video of the list is shown first, e.g. [a, b, c] becomes [c, b, a].
        Collections.reverse(videos);

        // Falls back to a single placeholder entry when the image has no videos.
        if (videos.isEmpty()) {
            videos.add(createEmptyVideo());
        }
        return videos;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scene_preview, null);
        sceneImage = view.findViewById(R.id.iv_cover);
        videoList = view.findViewById(R.id.rv_videos);
        previewCard = view.findViewById(R.id.card_preview);
        videoThumb = view.findViewById(R.id.iv_video_thumb);
        loadingView = view.findViewById(R.id.layout_loading);
        emptyView = view.findViewById(R.id.layout_empty);
        pendingView = view.findViewById(R.id.layout_pending);
        playerView = view.findViewById(R.id.player_view);
        playButton = view.findViewById(R.id.btn_play);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to play until showVideo has set a video.
                if (selectedVideo == null) {
                    return;
                }

                if (player == null) {
                    // First press for this video: the player is built, attached to the view with
                    // controls hidden, and prepared without autoplay.
                    player = new ExoPlayer.Builder(getContext()).build();
                    playerView.setPlayer(player);
                    playerView.setUseController(false);

                    player.addListener(new Player.Listener() {
                        @Override
                        public void onPlaybackStateChanged(int state) {
                            // The player view stays hidden until the player is ready; the play
                            // button is hidden as playback starts.
                            if (state == Player.STATE_READY) {
                                playerView.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.GONE);
                                player.play();
                            } else if (state == Player.STATE_ENDED) {
                                // At the end the button returns; the next press seeks to 0 in the
                                // branch below.
                                playButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPlayerError(PlaybackException error) {
                            // Releasing nulls player, so the next press rebuilds it; the thumbnail
                            // and button are restored.
                            releasePlayer();
                            playerView.setVisibility(View.GONE);
                            videoThumb.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.VISIBLE);

                        }
                    });

                    String path = selectedVideo.getVideoRemotePath();
                    String cache = CacheFilePaths.getSceneVideoPathByUrl(path, false);
                    File file = new File(cache);
                    if (!file.exists()) {
                        cache = selectedVideo.getVideoRemotePath();
                    }

                    MediaItem mediaItem = MediaItem.fromUri(cache);
                    player.setMediaItem(mediaItem);
                    // play is not called here; onPlaybackStateChanged starts playback once
                    // STATE_READY arrives.
                    player.setPlayWhenReady(false);
                    player.prepare();
                } else if (!player.isPlaying()) {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                    player.play();
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        confirmCard = view.findViewById(R.id.card_scene);
        confirmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the whole image list and the current image id, not the video
                    // selection.
                    listener.onSceneSelected(imageList, selectedImageId);
                }
            }
        });

        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger pauses a playing video and shows the play button; returning
                // true consumes every touch on the player view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (player.isPlaying()) {
                        player.pause();
                        playButton.setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }
        });

        view.findViewById(R.id.btn_confirm_video).setOnClickListener(v -> onConfirmClick(v));

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void setupVideoList() {
        videoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new VideoThumbAdapter(R.layout.item_video_thumb, videoItems);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean item = videoItems.get(position);
                // The placeholder entry closes the dialog.
                if (item.getId() == -1) {
                    dismiss();
                }

                // Tapping the highlighted entry again changes nothing.
                if (selectedIndex == position) return;
                selectedIndex = position;

                videoAdapter.setSelectIndex(selectedIndex);
                videoAdapter.notifyDataSetChanged();
                scrollToCenter(videoList, selectedIndex);
                // showVideo releases any running player before showing the new entry.
                showVideo(videoItems.get(selectedIndex));
            }
        });
    }

    private void onConfirmClick(View view) {
        // A placeholder selection is reported as a null video; the dialog closes even with no
        // listener or no selected video.
        if (listener != null && selectedVideo != null) {
            if (selectedVideo.getId() != -1) {
                listener.onVideoSelected(selectedVideo, selectedImageId);
            } else {
                listener.onVideoSelected(null, selectedImageId);
            }
        }
        dismiss();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Binds one strip cell per video with the same id -1 and state branches as showVideo, adding a
     * cover for each state.
     */
    public static class VideoThumbAdapter extends BaseQuickAdapter<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean, BaseViewHolder> {
        private int selectIndex = 0;

        public VideoThumbAdapter(int layoutResId, @Nullable List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean item) {
            boolean isSelected = helper.getPosition() == selectIndex;
            if (item.getId() == -1) {
                helper.setVisible(R.id.view_pending, false);
                helper.setVisible(R.id.view_loading, false);
                helper.setVisible(R.id.iv_cover, false);
                helper.setVisible(R.id.iv_play_icon, false);
                helper.setVisible(R.id.view_empty, true);
                // The placeholder never draws the selection frame.
                helper.setBackgroundResource(R.id.view_selected_frame, 0);
            } else {
                helper.setBackgroundResource(R.id.view_selected_frame, isSelected ? R.drawable.bg_selected_frame : 0);
                if (item.getGenState() == 21) {
                    helper.setVisible(R.id.view_pending, true);
                    helper.setVisible(R.id.view_loading, false);
                    helper.setVisible(R.id.iv_cover, false);
                    helper.setVisible(R.id.view_empty, false);
                    helper.setVisible(R.id.iv_play_icon, false);
                } else if (item.getGenState() == 20) {
                    helper.setVisible(R.id.view_pending, false);
                    helper.setVisible(R.id.view_loading, false);
                    helper.setVisible(R.id.iv_cover, true);
                    helper.setVisible(R.id.iv_play_icon, true);
                    helper.setVisible(R.id.view_empty, false);
                    // For state 20 the cover is loaded from the video's remote path.
                    Glide.with(getContext()).load(item.getVideoRemotePath()).into((ImageView) helper.getView(R.id.iv_cover));
                } else {
                    helper.setVisible(R.id.view_pending, false);
                    helper.setVisible(R.id.view_loading, true);
                    helper.setVisible(R.id.view_empty, false);
                    helper.setVisible(R.id.iv_play_icon, false);

                    // For states other than 20 and 21, the cover comes from CaptionEditStore's
                    // material list at the same position. With no entry there, no cover is shown.
                    List<MaterialItem> materialItems = CaptionEditStore.getInstance().getMaterialItems();
                    int position = helper.getPosition();
                    if (materialItems != null && position < materialItems.size()) {
                        MaterialItem materialItem = materialItems.get(position);
                        helper.setVisible(R.id.iv_cover, true);
                        Glide.with(getContext()).load(materialItem.getCover()).into((ImageView) helper.getView(R.id.iv_cover));
                    } else {
                        helper.setVisible(R.id.iv_cover, false);
                    }
                }
            }
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }
    }

    /**
     * onSceneSelected comes from the scene card; onVideoSelected comes from the confirm button,
     * with null for the placeholder.
     */
    public interface VideoSelectListener {
        void onSceneSelected(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images, long selectedImageId);

        void onVideoSelected(ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean selectedVideo, long imageId);
    }

}

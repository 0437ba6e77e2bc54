/*
 * Binds preview rows that each show a cover image, and plays a muted video preview in one selected
 * row using a single SimpleExoPlayer the adapter owns. playingPosition names the selected row. A
 * tap on that row toggles pause and play. A tap on any other row shows the loading view, rebuilds
 * the player for that row through preparePlayer, tells the select listener and rebinds the
 * previous row. convert sizes each row's video container from itemWidth and the preview's aspect
 * ratio, then restores the selected or unselected look. Every row shares player, playerView and
 * playingPosition.
 */
package app.garrevo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import cn.norvofen.caption.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import ai.ixtero.caption.base.utils.DensityUtils;

public class GarrevoAdapter extends BaseQuickAdapter<GarrevoResponse.GarrevoItem, BaseViewHolder> {
    /**
     * Pixel width of each video container; setItemWidth changes it only for rows bound afterwards.
     */
    public int itemWidth = DensityUtils.dpToPx(170);
    /**
     * Holder position of the row that owns the player, or -1 when none does.
     */
    public int playingPosition = -1;
    public OnGarrevoSelectListener onSelectListener;
    public boolean loading = false;

    public GarrevoAdapter(int layoutResId, @Nullable List<GarrevoResponse.GarrevoItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, final GarrevoResponse.GarrevoItem item) {
        // Height over width of the preview: a preview 1080 wide and 1920 high gives 1.777…, so
        // with itemWidth 340 the container becomes 604 px high.
        float imgRatio = item.getPreviewVideo().getHeight() * 1.0f / item.getPreviewVideo().getWidth();

        PlayerView previewPlayerView = (PlayerView) holder.getView(R.id.player_view);

        // Set again on every bind; the position is read at tap time, so the handler follows the
        // row's current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playingPosition == holder.getPosition()) {
                    // 点击的播放项，控制播放状态
                    if (GarrevoAdapter.this.player != null) {
                        if (GarrevoAdapter.this.player.isPlaying()) {
                            GarrevoAdapter.this.player.pause();
                        }else{
                            GarrevoAdapter.this.player.play();
                        }
                    }
                }else{
                    // 显示加载
                    holder.setVisible(R.id.selected_frame, true);
                    holder.setVisible(R.id.loading_view, true);

                    // Saved before playingPosition is overwritten so the old row can be rebound
                    // below.
                    final int lastPlayingPosition = playingPosition;
                    // 点击的是其他播放项，重新加载播放
                    preparePlayer(holder, item);
                    playingPosition = holder.getPosition();
                    if (onSelectListener != null) {
                        onSelectListener.onGarrevoSelected(playingPosition, item);
                    }

                    // The old row is only rebound when its index still lies within the data.
                    if (lastPlayingPosition >= 0 && lastPlayingPosition <= getData().size() -1) {
                        // Rebinding runs convert's unselected branch for that row, which hides its
                        // frame and loading view, shows its overlay and detaches its PlayerView.
                        notifyItemChanged(lastPlayingPosition);
                    }
                }
            }
        });

        View itemView = holder.getView(R.id.video_container);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        lp.width = itemWidth;
        lp.height = (int) (lp.width * imgRatio);
        itemView.setLayoutParams(lp);

        Glide.with(holder.itemView)
                .load(item.getImageUrl())
                .placeholder(R.drawable.garrevo_placeholder)
                .error(R.drawable.garrevo_placeholder)
                .into((ImageView) holder.getView(R.id.iv_cover));

        holder.setVisible(R.id.iv_cover, true);


        // Rebinding the playing row detaches the player from the last remembered view and builds a
        // fresh player, so the preview starts again from the beginning.
        if (playingPosition == holder.getPosition()) {
            holder.setVisible(R.id.selected_frame, true);
            holder.setVisible(R.id.cover_overlay, false);
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            preparePlayer(holder, item);
        }else{
            holder.setVisible(R.id.selected_frame, false);
            holder.setVisible(R.id.loading_view, false);
            holder.setVisible(R.id.cover_overlay, true);
            // Views are recycled, so an unselected row drops any player its view still holds.
            if (previewPlayerView.getPlayer() != null) {
                previewPlayerView.setPlayer(null);
            }
        }

    }


    /**
     * Last PlayerView the shared player was attached to; convert detaches it before a new player
     * is made.
     */
    public PlayerView playerView;
    public SimpleExoPlayer player;


    /**
     * Releases any previous player before building the new one, so at most one exists. The new
     * player is muted, starts playing and is attached to this holder's PlayerView. On STATE_READY
     * it hides the loading view and overlay, shows the player view and hides the cover 100 ms
     * later.
     */
    public final void preparePlayer(final BaseViewHolder holder, final GarrevoResponse.GarrevoItem item) {

        if(player != null) {
            player.release();
            player = null;
        }
        player = new SimpleExoPlayer.Builder(getContext()).build();
        MediaItem mediaItem = MediaItem.fromUri(item.getPreviewVideo().getVideoUrl());
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setVolume(0f);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    // loading
                    holder.setVisible(R.id.loading_view, false);
                    holder.setVisible(R.id.player_view, true);
                    holder.setVisible(R.id.cover_overlay, false);  // 取消封面
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.setVisible(R.id.iv_cover, false);  // 取消封面
                        }
                    }, 100);
                }
            }
        });

        player.play();

        PlayerView playerView = (PlayerView) holder.getView(R.id.player_view);
        playerView.setPlayer(player);
        this.playerView = playerView;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Only clears the index; the player keeps running and no row is rebound.
     */
    public void resetPlayingPosition() {
        this.playingPosition = -1;
    }

    /**
     * True while the search view waits for the next page, so scrolling does not request it twice.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setOnSelectListener(OnGarrevoSelectListener listener) {
        this.onSelectListener = listener;
    }

    public interface OnGarrevoSelectListener {
        void onGarrevoSelected(int position, GarrevoResponse.GarrevoItem item);
    }
}

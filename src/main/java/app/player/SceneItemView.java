/*
 * A card that shows one material scene as an error message, an empty notice, a placeholder, or a
 * cover thumbnail with a play overlay. updateView() picks among these from the bound step and the
 * item's scene count. bind() supplies the item, step, size and position, and an event of type 152
 * on the shared EventPoster bus changes the step and redraws. Video only plays while the card is
 * selected: the first tap on the play overlay builds an ExoPlayer and prepares the item's URL, and
 * the listener starts playback once the player is ready. The player is released on deselected
 * redraws, on playback errors, when the bound URL changes, and on detach.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.model.MaterialItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;

import app.events.EventPoster;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.Subscribe;

public class SceneItemView extends FrameLayout {

    // 根视图、卡片视图、图片视图等UI组件的声明
    public View rootView;
    public CardView cardView;
    public ImageView thumbnail;
    public View selectionOverlay;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public FrameLayout placeholderLayout;
    public FrameLayout errorLayout;
    public TextView errorText;
    public TextView actionText;
    public FrameLayout playerLayout;
    public PlayerView playerView;

    /**
     * Null until the first overlay tap while selected; releasePlayer() sets it back to null, so
     * the next tap builds a fresh player.
     */
    public ExoPlayer player;

    /**
     * Set by bind() and sent as the int payload of event 172 when the action text is tapped.
     */
    public int position;
    // 视频相关信息，如视频路径和场景信息
    public MaterialItem sceneInfo;
    /**
     * URL the current player was built for. updateView() compares it with the bound item's URL and
     * drops the player when they differ; releasePlayer() leaves it unchanged.
     */
    public String videoPath;
    // 当前步骤和是否选中的状态变量
    public int step;
    /**
     * Gate for playback: while false, onPlayClicked() returns at once and updateView() releases
     * any player. Changed through setSelect().
     */
    public boolean selected = false;

    // 构造函数，初始化视图并设置监听器
    public SceneItemView(@NonNull Context context) {
        this(context, null);
    }

    public SceneItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children here, so rootView is
        // this view itself and the lookups below search those children.
        rootView = LayoutInflater.from(context).inflate(R.layout.scene_item_view, this);
        initViews();
    }

    // 初始化视图组件
    public final void initViews() {
        cardView = rootView.findViewById(R.id.card_view);
        thumbnail = rootView.findViewById(R.id.thumbnail);
        selectionOverlay = rootView.findViewById(R.id.selection_overlay);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = rootView.findViewById(R.id.empty_text);
        placeholderLayout = rootView.findViewById(R.id.placeholder_layout);
        errorLayout = rootView.findViewById(R.id.error_layout);
        errorText = rootView.findViewById(R.id.error_text);
        actionText = rootView.findViewById(R.id.action_text);
        playerLayout = rootView.findViewById(R.id.player_layout);
        playerView = rootView.findViewById(R.id.scene_player_view);
        // Setting even an empty listener makes the card clickable, so the card consumes taps
        // itself.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        actionText.setOnClickListener(this::onSceneClicked);
        playerLayout.setOnClickListener(this::onPlayClicked);
        // Returning true consumes every touch on the player surface. Lifting a finger while
        // playing pauses and shows the play overlay again, and the next overlay tap rewinds to the
        // start through onPlayClicked().
        playerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(getPlayer(SceneItemView.this) != null && getPlayer(SceneItemView.this).isPlaying()){
                        getPlayer(SceneItemView.this).pause();
                        getPlayerLayout(SceneItemView.this).setVisibility(VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    public final void onSceneClicked(View view) {
        // Posts event type 172 with this card's position, so a subscriber can tell which card's
        // action was tapped.
        EventPoster.getInstance().postIntEvent(172, position);
    }

    public CardView getCardView() {
        return cardView;
    }

    /**
     * The first tap creates and prepares the player without starting it, and playback begins from
     * the STATE_READY callback. Later taps made while it is paused or ended rewind to 0 and play
     * again.
     */
    public final void onPlayClicked(View v) {
        if (!selected) {
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            // The speed comes from config and the pitch stays at 1.0. For example, a configured
            // 1.5 plays 50% faster at normal pitch.
            float videoDefaultPlaySpeed = ConfigParamsManager.getInstance().getConfigParams().getZenreLioVideoDefaultPlaySpeed();
            player.setPlaybackParameters(new PlaybackParameters(videoDefaultPlaySpeed, 1.0f));
            playerView.setPlayer(player);
            // The built-in controls are hidden; the overlay tap and the surface touch listener act
            // as play and pause instead.
            playerView.setUseController(false);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                        case Player.STATE_IDLE:

                            break;
                        // READY follows prepare() and also every seek. Each time, the surface is
                        // shown, the overlay is hidden and play() is called, so
                        // setPlayWhenReady(false) below only delays the start until this point.
                        case Player.STATE_READY:
                            getPlayerView(SceneItemView.this).setVisibility(VISIBLE);
                            getPlayerLayout(SceneItemView.this).setVisibility(GONE);
                            getPlayer(SceneItemView.this).play();
                            break;
                        // When the video ends, the overlay comes back so that a tap rewinds with
                        // seekTo(0). The player view stays visible and shows the last frame.
                        case Player.STATE_ENDED:
                            getPlayerLayout(SceneItemView.this).setVisibility(VISIBLE);
                            break;
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // The whole player is dropped, so the next overlay tap builds and prepares a
                    // new one.
                    SceneItemView.this.releasePlayer();
                    getPlayerLayout(SceneItemView.this).setVisibility(VISIBLE);
                }
            });
            // Recorded so that updateView() can detect when the card has been rebound to a
            // different video.
            videoPath = sceneInfo.getVideoUrl();
            player.setMediaItem(MediaItem.fromUri(sceneInfo.getVideoUrl()));
            player.setPlayWhenReady(false);
            player.prepare();
        } else if (!player.isPlaying()) {
            player.seekTo(0);
            player.play();
            playerLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when there is no player. Afterwards the field is null, so onPlayClicked()
     * builds a new player on its next tap.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // 绑定场景信息并设置卡片尺寸
    public void bind(MaterialItem sceneInfo, int step, int minWidth, int minHeight, int position) {
        this.step = step;
        this.position = position;
        this.sceneInfo = sceneInfo;
        // minWidth and minHeight become the card's exact width and height. The cast requires the
        // card's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        params.width = minWidth;
        params.height = minHeight;
        cardView.setLayoutParams(params);
        // 更新UI显示
        updateView();
    }

    // 根据当前状态更新UI显示
    public void updateView() {
        // A deselected card never keeps a player, so a rebind or step change while it is
        // unselected stops any playback.
        if (!selected) {
            releasePlayer();
        }
        // Every state view is hidden first and at most one branch below shows its views, so no
        // state lingers from an earlier bind. With no sceneInfo, everything stays hidden.
        emptyLayout.setVisibility(GONE);
        placeholderLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        playerLayout.setVisibility(GONE);
        thumbnail.setVisibility(GONE);
        playerView.setVisibility(GONE);

        if (sceneInfo != null) {
            // The player survives a redraw only while the bound URL matches the one it was built
            // for.
            if (videoPath != null && !videoPath.equals(sceneInfo.getVideoUrl())) {
                releasePlayer();
            }

            // Traced cases at step 0: a count of 25 shows the expand error, a count of 5 with no
            // cover shows the empty notice, and any other case shows the cover. At any other step:
            // 0 shows the placeholder, 25 shows the add error, exactly 20 shows the cover plus
            // play overlay, and 1 to 19 show the too-few notice.
            int sceneCount = sceneInfo.getSceneCount();  // 获取场景段数
            // 根据步骤(step)和场景段数(sceneCount)的不同情况更新UI
            if (step == 0) {
                // 当步骤为0时，处理不同的场景段数情况
                if (sceneCount > 20) {
                    // 场景段数过多时显示错误状态
                    errorLayout.setVisibility(VISIBLE);
                    errorText.setText(getContext().getString(R.string.tip_film_expand_error));
                } else if (TextUtils.isEmpty(sceneInfo.getCoverUrl())) {
                    // 没有缩略图时显示空状态
                    emptyLayout.setVisibility(VISIBLE);
                    emptyText.setText(getContext().getString(R.string.tip_film_expand_empty));
                } else {
                    // 有缩略图时显示缩略图
                    thumbnail.setVisibility(VISIBLE);
                    Glide.with(getContext()).load(sceneInfo.getCoverUrl()).into(thumbnail);
                }
            } else {
                // 其他步骤的场景段数情况处理
                if (sceneCount == 0) {
                    // 没有场景段数时显示占位布局
                    placeholderLayout.setVisibility(VISIBLE);
                } else if (sceneCount > 20) {
                    // 场景段数过多时显示错误状态
                    errorLayout.setVisibility(VISIBLE);
                    errorText.setText(getContext().getString(R.string.tip_material_add_error));
                } else if (sceneCount == 20) {
                    // 场景段数正常时显示缩略图和播放按钮
                    thumbnail.setVisibility(VISIBLE);
                    Glide.with(getContext()).load(sceneInfo.getCoverUrl()).into(thumbnail);
                    // This is the only branch here that first shows the play overlay, so playback
                    // can start only for a non-zero step with exactly 20 scenes.
                    playerLayout.setVisibility(VISIBLE);
                } else {
                    // 场景段数不足时显示不足状态
                    emptyLayout.setVisibility(VISIBLE);
                    emptyText.setText(getContext().getString(R.string.toast_material_few_error));
                }
            }
        }

    }

    // 视图添加到窗口时注册事件总线
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow(), so only attached cards
        // receive step events.
        EventPoster.getInstance().register(this);
    }

    // 视图从窗口移除时注销事件总线并释放资源
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
        // Detaching also frees the player, so an off-screen card holds no decoder.
        releasePlayer();
    }

    // 处理事件总线事件
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Only type 152 is handled. Its int payload replaces step; for example, 0 switches the
        // card to the cover-preview rules before the redraw.
        switch (event.getType()) {
            case 152:
                step = event.getIntData();
                updateView();
                break;
        }
    }

    // 设置选择状态，并根据状态更新选择覆盖层的显示
    public void setSelect(boolean select) {
        // The overlay dims the card only when it is unselected and showing a thumbnail or the play
        // overlay. It reads the visibilities left by the last updateView(), and it does not redraw
        // or release the player itself.
        this.selected = select;
        if ((thumbnail.getVisibility() == VISIBLE
                || playerLayout.getVisibility() == VISIBLE) && !select) {
            selectionOverlay.setVisibility(VISIBLE);
        } else {
            selectionOverlay.setVisibility(GONE);
        }
    }

    /**
     * These static accessors let the anonymous listeners reach this card's fields.
     */
    public static ExoPlayer getPlayer(SceneItemView view) {
        return view.player;
    }

    public static PlayerView getPlayerView(SceneItemView view) {
        return view.playerView;
    }

    public static FrameLayout getPlayerLayout(SceneItemView view) {
        return view.playerLayout;
    }
}

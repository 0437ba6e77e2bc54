/*
 * Shows a sound-effect picker panel with tabs, previews a tapped sound with ExoPlayer, toggles
 * saved marks, and hands a chosen sound to a host listener. The constructor inflates the layout
 * and binds the views and adapter, then loadSoundData builds the player, fills the saved and
 * recent tabs from JSON in PreferenceStore, and requests types and sounds from the server. Each
 * response calls bindSounds, which waits until both lists are filled, then groups sounds by type,
 * builds the tab strip and selects the opening tab. displayedSounds backs the adapter, so tab
 * switches and saved-list changes refill it in place and then notify the adapter. The adapter
 * mirrors selectedPosition and the playing, preparing and downloading flags to draw the selected
 * row.
 */
package ai.ixtero.caption.comm.widget;

import app.caption.api.CaptionApiRepository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.model.response.SoundTypeResponse;

import app.api.ResultCallback;

import prefs.PreferenceStore;

import cn.norvofen.caption.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 音效选择页面
 */
public class SoundFxSelectView extends LinearLayout {

    public ImageView closeButton;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SoundAdapter soundAdapter;
    /**
     * Raw sound effects from the server, appended by the success callback in getSoundList.
     */
    public List<SoundResponse.SoundBean> sounds = new ArrayList<>();
    public List<SoundTypeResponse.SoundTypeBean> soundTypes = new ArrayList<>();
    /**
     * Filled from sounds in bindSounds; removeSavedSound clears saved flags on these beans, which
     * are the same objects the type tabs show.
     */
    public List<SoundResponse.SoundBean> allSounds = new ArrayList<>();
    /**
     * This exact list instance is given to the adapter, so it is only ever cleared and refilled,
     * never reassigned.
     */
    public List<SoundResponse.SoundBean> displayedSounds = new ArrayList<>();
    /**
     * Order matches tab positions: saved, featured (dropped when it has no sounds), recent, then
     * one tab per server type, so a tab's position indexes this list.
     */
    public List<String> tabNames = new ArrayList<>();
    /**
     * Keyed by tab name; type tabs use the type's name as key, so a type with the same name as
     * another tab would replace that tab's list.
     */
    public Map<String, List<SoundResponse.SoundBean>> soundsByTab = new HashMap<>();
    /**
     * -1 means no row is selected; a position indexes displayedSounds.
     */
    public int selectedPosition = -1; // 当前选中的项
    public boolean playing = false; // 播放状态
    public boolean downloading = false; // 是否正在下载
    public long curMusicId = 0L; // 当前的音乐id
    public ExoPlayer player;
    /**
     * The state listener set in loadSoundData; a player built again on attach gets it too.
     */
    public Player.Listener playerListener;
    public OnHandlerListener handlerListener;

    public CaptionApiRepository soundApi;

    /**
     * These three are static and set again from string resources by every constructor, so all
     * instances share them.
     */
    public static String savedTabName;
    public static String featuredTabName;
    public static String recentTabName;
    public String currentTabName;
    /**
     * Project type read in loadSoundData; 2 and 1 choose other request types in getSoundList, and
     * 2 also picks another featured flag in bindSounds.
     */
    public int featureType = 0;

    public SoundFxSelectView(Context context) {
        this(context, null);
    }

    public SoundFxSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the tab names must be read before loadSoundData adds them to tabNames, and
     * bindViews must create the adapter and tab views that the player listener and bindSounds use.
     */
    public SoundFxSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_sound_fx_select, this);
        soundApi = new CaptionApiRepository();
        savedTabName = getContext().getString(R.string.sound_fx_saved);
        featuredTabName = getContext().getString(R.string.sound_fx_featured);
        recentTabName = getContext().getString(R.string.sound_fx_recent);
        bindViews();
        loadSoundData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The panel is shown again after a detach released its player: build a new one.
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(playerListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayer();
        // The panel left the screen (another panel, or the editor closed): release the player.
        player.release();
        player = null;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the preview; INVISIBLE leaves it playing. The selection is kept, so the
        // selected row still shows its Use button.
        if (visibility == GONE) {
            pausePlayer();
            soundAdapter.setPlaybackState(false, false);
            soundAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only by bindSounds, which selects and scrolls to the matching row, so it has to be set
     * before both server lists have arrived.
     */
    public void setCurMusicId(long soundId) {
        this.curMusicId = soundId;
    }

    /**
     * The adapter shows the download spinner only on the selected row, in place of its status
     * icon.
     */
    public void setIsDownloading(boolean isDownloading) {
        this.downloading = isDownloading;
        soundAdapter.setDownloading(downloading);
        soundAdapter.notifyDataSetChanged();
    }

    public void setOnHandlerListener(OnHandlerListener handlerListener) {
        this.handlerListener = handlerListener;
    }

    public final void loadSoundData() {
        // With no current project featureType stays 0, which maps to request type 1.
        if (CaptionEditStore.getInstance().getCurrentProject() != null) {
            featureType = CaptionEditStore.getInstance().getCurrentProject().getType();
        }
        player = new ExoPlayer.Builder(getContext()).build();
        // The callback reads selectedPosition when the state changes. READY ends the preparing
        // state; ENDED clears both playing and preparing.
        player.addListener(playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == ExoPlayer.STATE_READY) {
                    soundAdapter.setPreparing(false);
                    soundAdapter.notifyItemChanged(selectedPosition);
                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                    soundAdapter.setPlaybackState(false, false);
                    soundAdapter.notifyItemChanged(selectedPosition);
                }
            }
        });
        // Adding in this order puts saved, featured and recent at tab positions 0, 1 and 2 until
        // bindSounds may drop featured.
        tabNames.add(savedTabName);
        tabNames.add(featuredTabName);
        tabNames.add(recentTabName);
        // The featured list starts empty and is filled in bindSounds from the per-sound featured
        // flags.
        soundsByTab.put(featuredTabName, new ArrayList<>());
        // 获取最近使用的音乐列表
        String recent_sounds = PreferenceStore.getInstance().getString("key_sound_fx_use_list", "");
        List<SoundResponse.SoundBean> recentList = new ArrayList<>();
        // An empty stored string means nothing was stored yet; otherwise the JSON array is parsed
        // into beans that are separate objects from the server's beans.
        if (!TextUtils.isEmpty(recent_sounds)) {
            recentList.addAll(
                new Gson().fromJson(recent_sounds,
                    new TypeToken<List<SoundResponse.SoundBean>>() {
                    }.getType()));
        }
        soundsByTab.put(recentTabName, recentList);
        // 获取已保存的音乐列表
        String saved_sounds = PreferenceStore.getInstance().getString("key_sound_fx_saved_list", "");
        List<SoundResponse.SoundBean> savedList = new ArrayList<>();
        if (!TextUtils.isEmpty(saved_sounds)) {
            savedList.addAll(
                new Gson().fromJson(saved_sounds, new TypeToken<List<SoundResponse.SoundBean>>() {
                }.getType()));
        }
        soundsByTab.put(savedTabName, savedList);
        // Both requests start here; the tab strip is built only once both have returned.
        getSoundList();
    }


    public final void setupTabs(int position) {
        // TabLayout selects the first tab added to an empty layout, so onTabSelected may run for
        // tab 0 before the requested tab is selected.
        for (int i = 0; i < tabNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabNames.get(i)));
        }
        // Selecting the tab runs onTabSelected, which refills displayedSounds and clears the
        // selection and playback state.
        tabLayout.selectTab(tabLayout.getTabAt(position));
    }

    public final void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds displayedSounds itself, so changes to that list show after a notify
        // call.
        soundAdapter = new SoundAdapter(R.layout.item_sound_fx, displayedSounds);
        recyclerView.setAdapter(soundAdapter);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerListener != null) {
                    handlerListener.onCloseClick();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes tabNames, so tabs must have been added in tabNames
                // order.
                currentTabName = tabNames.get(tab.getPosition());
                List<SoundResponse.SoundBean> soundBeans = soundsByTab.get(currentTabName);
                if (soundBeans != null) {
                    displayedSounds.clear();
                    displayedSounds.addAll(soundBeans);
                    // Positions refer to the old list, so the selection and the preview are
                    // cleared on every tab change.
                    selectedPosition = -1; // 重置选中的项
                    playing = false; // 重置播放状态
                    pausePlayer();
                    soundAdapter.setSelectedPosition(selectedPosition);
                    soundAdapter.setPlaybackState(playing, false);
                    soundAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        soundAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The row enters the preparing state here; the player listener turns preparing off
                // at STATE_READY, and at STATE_ENDED it clears both flags.
                playing = true;
                pausePlayer();
                selectedPosition = position;
                // 播放音频逻辑
                playSound(selectedPosition);
                soundAdapter.setPlaybackState(playing, true);
                soundAdapter.setSelectedPosition(selectedPosition);
                soundAdapter.notifyDataSetChanged();
            }
        });

        soundAdapter.setOnItemChildClickListener(
            new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Use hands the bean to the host, then moves it to the front of the recent
                    // list.
                    if (view.getId() == R.id.tv_use) { //使用
                        if (handlerListener != null) {
                            handlerListener.onSoundUse(displayedSounds.get(position));
                        }
                        markRecentlyUsed(position);
                    } else if (view.getId() == R.id.iv_save) { //收藏 不收藏
                        if (displayedSounds.get(position).isSaved()) { // 取消收藏
                            displayedSounds.get(position).setSaved(false);
                            removeSavedSound(displayedSounds.get(position));
                        } else { // 收藏
                            displayedSounds.get(position).setSaved(true);
                            addSavedSound(displayedSounds.get(position));
                        }
                        // On the saved tab removeSavedSound has already rebuilt displayedSounds,
                        // so the whole list changes; on other tabs only this row's icon does.
                        if (savedTabName.equals(currentTabName)) { // 如果当前是处于收藏界面,直接全局刷新
                            soundAdapter.notifyDataSetChanged();
                        } else {
                            soundAdapter.notifyItemChanged(position);
                        }
                    }
                }
            });
    }

    public final void playSound(int position) {
        // 使用Exo Player播放音频
        MediaItem mediaItem = MediaItem.fromUri(displayedSounds.get(position).getRemotePath());
        player.setMediaItem(mediaItem);
        // The state listener, added once in loadSoundData, reads selectedPosition, not the
        // position passed in here.
        player.prepare();
        player.play();
    }

    /**
     * Pauses without clearing the media item, so the player keeps the last source. While the view
     * is detached there is no player, and nothing plays.
     */
    public final void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Moves the sound to the front of the recent list by id, e.g. [A, B, C] with C used becomes
     * [C, A, B]; an unused sound is added at the front. There is no size limit, and the whole list
     * is saved to preferences each time.
     */
    public final void markRecentlyUsed(int position) {
        // 标记为最近使用的音乐逻辑
        SoundResponse.SoundBean sound = displayedSounds.get(position);
        List<SoundResponse.SoundBean> usedSounds = soundsByTab.get(recentTabName);
        if (usedSounds == null) {
            return;
        }
        for (int i = 0; i < usedSounds.size(); i++) {
            if (usedSounds.get(i).getId() == sound.getId()) {
                usedSounds.remove(i);
                break;
            }
        }
        usedSounds.add(0, sound);
        PreferenceStore.getInstance()
            .putString("key_sound_fx_use_list", new Gson().toJson(usedSounds));
    }

    /**
     * Prepends without checking for duplicates; the caller invokes it only when the bean was not
     * marked saved. The put is needed when no list existed, so the tab gets the new one.
     */
    public final void addSavedSound(SoundResponse.SoundBean sound) {
        List<SoundResponse.SoundBean> savedSounds = soundsByTab.get(savedTabName);
        if (savedSounds == null) {
            savedSounds = new ArrayList<>();
        }
        // Newest first, so the saved tab lists the latest saved sound at the top.
        savedSounds.add(0, sound);
        soundsByTab.put(savedTabName, savedSounds);
        PreferenceStore.getInstance()
            .putString("key_sound_fx_saved_list", new Gson().toJson(savedSounds));
    }

    /**
     * Removes the first saved entry with the same id, then saves the list. The caller notifies the
     * adapter afterwards.
     */
    public final void removeSavedSound(SoundResponse.SoundBean sound) {
        List<SoundResponse.SoundBean> savedSounds = soundsByTab.get(savedTabName);
        if (savedSounds == null) {
            return;
        }
        for (int i = 0; i < savedSounds.size(); i++) {
            if (savedSounds.get(i).getId() == sound.getId()) {
                savedSounds.remove(i);
                break;
            }
        }
        soundsByTab.put(savedTabName, savedSounds);
        // On the saved tab the shown list is rebuilt, so the selection and preview are reset
        // because positions shift.
        if (savedTabName.equals(currentTabName)) { // 取消收藏 需要从当前收藏列表中移除
            pausePlayer();
            selectedPosition = -1; // 重置选中项
            playing = false; // 重置播放状态
            soundAdapter.setSelectedPosition(selectedPosition);
            soundAdapter.setPlaybackState(playing, false);
            displayedSounds.clear();
            displayedSounds.addAll(soundsByTab.get(currentTabName));
            // Saved-list beans parsed from preferences are other objects than the server beans, so
            // the saved flag is also cleared by id on the matching allSounds beans, which the type
            // tabs show.
            for (int i = 0; i < allSounds.size(); i++) {
                if (allSounds.get(i).getId() == sound.getId()) {
                    allSounds.get(i).setSaved(false); // 重置下全局中已收藏的选择
                }
            }
        }
        PreferenceStore.getInstance()
            .putString("key_sound_fx_saved_list", new Gson().toJson(savedSounds));
    }

    /**
     * Stops the preview and clears the play indicators but keeps the selected row, so its Use
     * button stays visible.
     */
    public void resetPlayback() {
        pausePlayer();
        soundAdapter.setPlaybackState(false, false);
        soundAdapter.notifyDataSetChanged();
    }

    private void getSoundList() {
        // featureType 2 requests type 7, 1 requests type 6, any other value requests type 1.
        int soundRequestType = 1;
        if (featureType == 2) {
            soundRequestType = 7;
        } else if (featureType == 1) {
            soundRequestType = 6;
        }
        // The two requests are independent; each appends its result and calls bindSounds, so they
        // may finish in either order. Only onSuccess is handled.
        soundApi.getSoundTypes(soundRequestType,
            new ResultCallback<List<SoundTypeResponse.SoundTypeBean>>() {
                @Override
                public void onSuccess(List<SoundTypeResponse.SoundTypeBean> list)
                    throws JSONException {
                    soundTypes.addAll(list);
                    bindSounds();
                }
            });

        soundApi.getSoundEffects(soundRequestType,
            new ResultCallback<List<SoundResponse.SoundBean>>() {
                @Override
                public void onSuccess(List<SoundResponse.SoundBean> list) throws JSONException {
                    sounds.addAll(list);
                    bindSounds();
                }
            });
    }


    public final void bindSounds() {
        // The first response to arrive returns here because the other list is still empty; if
        // either list comes back empty, no tabs are built.
        if (soundTypes.isEmpty() || sounds.isEmpty()) {
            return;
        }
        // A sound goes into every type whose id is in its type id list, e.g. type ids [3, 5] put
        // it in both the type 3 and type 5 tabs.
        for (int index = 0; index < sounds.size(); index++) {
            SoundResponse.SoundBean soundBean = sounds.get(index);
            for (int i = 0; i < soundTypes.size(); i++) {
                SoundTypeResponse.SoundTypeBean soundTypeBean = soundTypes.get(i);
                if (soundBean.getSoundEffectTypeIdList().contains(soundTypeBean.getId())) {
                    if (soundTypeBean.getSoundBeans() == null) {
                        soundTypeBean.setSoundBeans(new ArrayList<>());
                    }
                    soundTypeBean.getSoundBeans().add(soundBean);
                }
            }
        }
        allSounds.addAll(sounds);
        // Saved flags are restored by id match against the saved list loaded from preferences.
        List<SoundResponse.SoundBean> savedSounds = soundsByTab.get(savedTabName);
        if (savedSounds != null && !savedSounds.isEmpty()) {
            for (SoundResponse.SoundBean sound : allSounds) {
                for (SoundResponse.SoundBean recent : savedSounds) {
                    if (sound.getId() == recent.getId()) {
                        sound.setSaved(true); // 设为已收藏
                    }
                }
            }
        }
        List<SoundResponse.SoundBean> featuredSounds = soundsByTab.get(featuredTabName);
        if (featuredSounds != null) {
            for (int i = 0; i < sounds.size(); i++) {
                // Both checks run, but featureType decides which flag counts, so each sound is
                // added at most once.
                if (featureType == 2 && sounds.get(i).getIsZenreLioMakerFeatured() == 1) {
                    featuredSounds.add(sounds.get(i));
                }
                if (featureType != 2 && sounds.get(i).getIsCaptionFeatured() == 1) {
                    featuredSounds.add(sounds.get(i));
                }
            }
            // With no featured sounds, recent moves to position 1 and the type tabs start at
            // position 2.
            if (featuredSounds.isEmpty()) {
                soundsByTab.remove(featuredTabName);
                tabNames.remove(featuredTabName);
            }
        }
        for (SoundTypeResponse.SoundTypeBean type : soundTypes) {
            // Type tabs follow the server order of types; a type with no matching sounds gets an
            // empty list.
            soundsByTab.put(type.getName(), type.getSoundBeans() != null ? type.getSoundBeans() : new ArrayList<SoundResponse.SoundBean>());
            tabNames.add(type.getName());
        }
        // Index 2 is the fallback for when featured was removed: tabNames is then [saved, recent,
        // first type, ...], so 2 is the first type tab. With featured present the index becomes 1.
        int setPosition = 2;
        displayedSounds.clear();
        if (tabNames.contains(featuredTabName)) {
            displayedSounds.addAll(featuredSounds);
            setPosition = tabNames.indexOf(featuredTabName);
        } else {
            // tabNames.get(2) exists here because soundTypes is non-empty, so at least one type
            // tab follows saved and recent.
            displayedSounds.addAll(soundsByTab.get(tabNames.get(2)));
        }
        setupTabs(setPosition); // Setup tabs based on available types
        // The selected tab's sounds are shown: the featured ones, or the first type's when there is
        // no featured tab (its tab is selected above, and showed nothing).
        displayedSounds.clear();
        displayedSounds.addAll(soundsByTab.get(tabNames.get(setPosition)));
        // Runs after setupTabs, whose tab selection reset selectedPosition to -1; if several rows
        // match, the last one stays selected.
        if (curMusicId != 0) { //需要在显示逻辑上 根据当前选择的音馆id进行定位显示
            for (int i = 0; i < displayedSounds.size(); i++) {
                if (curMusicId == displayedSounds.get(i).getId()) {
                    selectedPosition = i;
                    soundAdapter.setSelectedPosition(selectedPosition);
                }
            }
        }
        soundAdapter.notifyDataSetChanged(); // Notify adapter that data has been updated
        // Row 0 is already at the top, so only a later match needs scrolling.
        if (selectedPosition > 0) {
            layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    public static class SoundAdapter extends BaseQuickAdapter<SoundResponse.SoundBean, BaseViewHolder> {
        /**
         * Starts at 0 until the view sets it; the view uses -1 for no selection.
         */
        public int selectedPosition = 0;
        public boolean playing = false;
        public boolean downloading = false;
        public boolean preparing = false;

        public SoundAdapter(int layoutResId, @Nullable List<SoundResponse.SoundBean> data) {
            super(layoutResId, data);
            addChildClickViewIds(R.id.tv_use, R.id.iv_save);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setPlaybackState(boolean playing, boolean isPreparing) {
            this.playing = playing;
            this.preparing = isPreparing;
        }

        public void setPreparing(boolean isPreparing) {
            this.preparing = isPreparing;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, SoundResponse.SoundBean sound) {
            // Compares the holder's current position with the selected index, so a notify call is
            // needed after either changes.
            boolean isSelected = baseViewHolder.getPosition() == selectedPosition;
            // 设置UI内容，例如名字、时长等
            baseViewHolder.setImageResource(R.id.iv_save, sound.isSaved() ? R.drawable.ic_sound_saved : R.drawable.ic_sound_unsaved);
            baseViewHolder.setText(R.id.tv_name, sound.getName()); //音乐名字
            // Duration
            baseViewHolder.setText(R.id.tv_duration, TimeFormatUtils.formatDuration((sound.getMsDuration() + 999L) / 1000L)); //时长
            // Only the selected row shows the Use button.
            baseViewHolder.setVisible(R.id.tv_use, isSelected); //使用按钮
            LottieAnimationView lottieAnimationView =
                (LottieAnimationView) baseViewHolder.getView(R.id.lottie_playing);
            // Selected row: playing and preparing shows the preparing view, playing alone shows
            // the running animation, and not playing shows the play icon.
            if (isSelected) {
                if (playing) {
                    baseViewHolder.setVisible(R.id.iv_play, false);
                    if (preparing) {
                        lottieAnimationView.pauseAnimation();
                        baseViewHolder.setVisible(R.id.lottie_playing, false);
                        baseViewHolder.setVisible(R.id.preparing_view, true);
                    } else {
                        lottieAnimationView.playAnimation();
                        baseViewHolder.setVisible(R.id.lottie_playing, true);
                        baseViewHolder.setVisible(R.id.preparing_view, false);
                    }
                } else {
                    lottieAnimationView.pauseAnimation();
                    baseViewHolder.setVisible(R.id.lottie_playing, false);
                    baseViewHolder.setVisible(R.id.preparing_view, false);
                    baseViewHolder.setVisible(R.id.iv_play, true);
                }
                // The download state shows only on the selected row, swapping its status icon for
                // the loading view.
                baseViewHolder.setVisible(R.id.iv_status, !downloading);
                baseViewHolder.setVisible(R.id.loading_view, downloading);
            } else {
                // Unselected rows always show the idle play icon, whatever the playback flags are.
                lottieAnimationView.pauseAnimation();
                baseViewHolder.setVisible(R.id.lottie_playing, false);
                baseViewHolder.setVisible(R.id.preparing_view, false);
                baseViewHolder.setVisible(R.id.iv_play, true);
            }
        }
    }

    /**
     * Host callbacks: onSoundUse gets the bean whose Use button was tapped, onCloseClick fires on
     * the close button; both calls are skipped while no listener is set.
     */
    public interface OnHandlerListener {
        void onSoundUse(SoundResponse.SoundBean sound);

        void onCloseClick();
    }
}

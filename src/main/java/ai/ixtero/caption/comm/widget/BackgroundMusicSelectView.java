/*
 * A bottom panel for browsing background music by category tab, previewing tracks in an ExoPlayer,
 * saving favourites and choosing one to use. The constructor inflates the layout and calls
 * initViews and then initData. initData seeds the Saved, Featured and Recently used lists from
 * preferences and starts the remote fetch, and its callback runs refreshMusicList, which groups
 * tracks into style tabs and selects a starting tab. The adapter renders the single displayedMusic
 * list, which the tab, click, save and visibility handlers refill or redraw while keeping
 * selectedPosition and play state in step with the adapter's copies. Saved and recent lists are
 * written back as JSON under preference keys chosen by projectType.
 */
package ai.ixtero.caption.comm.widget;

import app.caption.api.CaptionApiRepository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ResultCallback;

import prefs.PreferenceStore;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.TimeFormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BackgroundMusicSelectView extends LinearLayout {

    public ImageView     closeButton;
    public TabLayout     tabLayout;
    public RecyclerView  recyclerView;

    public MusicAdapter         adapter;
    public LinearLayoutManager  layoutManager;

    /**
     * Every fetched track, sorted by getMusicStyle; it is the source for the Featured list and for
     * the style tabs.
     */
    public List<MivoViaMusicResponse.Music>                   allMusic           = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in initViews, so it is only ever cleared and
     * refilled, never reassigned.
     */
    public List<MivoViaMusicResponse.Music>                   displayedMusic     = new ArrayList<>();
    /**
     * Tab titles in tab order, so a tab's position indexes this list directly.
     */
    public List<String>                                       categoryNames      = new ArrayList<>();
    /**
     * Maps a tab title to its tracks; the Saved and Recently used lists here are the objects that
     * are edited in place and then serialized back to preferences.
     */
    public Map<String, List<MivoViaMusicResponse.Music>>      categoryMusicMap   = new HashMap<>();

    /**
     * Static, so every instance's constructor reassigns these from string resources, and initData
     * needs them set because they are map keys.
     */
    public static String savedCategoryName;
    public static String featuredCategoryName;
    public static String recentCategoryName;

    /**
     * Index into displayedMusic, with -1 meaning no row is selected.
     */
    public int     selectedPosition = -1;
    public boolean isPlaying        = false;
    public boolean isDownloading    = false;

    public ExoPlayer                   player;
    public CaptionApiRepository musicRepository;
    public String                      currentCategory;
    /**
     * Track id to preselect, with 0 meaning none; it is read only inside refreshMusicList.
     */
    public long                        curMusicId  = 0;
    /**
     * A value of 2 switches to the alternate featured and style fields, API type 7 and the film
     * preference keys.
     */
    public int                         projectType = 0;
    public OnMusicActionListener       actionListener;
    /**
     * Kept so that playMusic can detach the previous listener before attaching a new one.
     */
    private Player.Listener            playerListener;

    public BackgroundMusicSelectView(Context context) {
        this(context, null);
    }

    public BackgroundMusicSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initData, because the fetch callback uses adapter, tabLayout and
     * layoutManager.
     */
    public BackgroundMusicSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_background_music_select, this);
        musicRepository = new CaptionApiRepository();
        savedCategoryName      = getContext().getString(R.string.lab_value_saved);
        featuredCategoryName   = getContext().getString(R.string.lab_value_featured);
        recentCategoryName     = getContext().getString(R.string.lab_value_recently_used);
        initViews();
        initData();
    }

    /**
     * Requests type 0, or type 7 when projectType is 2. Only the success callback is overridden:
     * it appends the results to allMusic, sorts them and rebuilds the tabs.
     */
    private void getMusicList() {
        int ai_type = 0;
        if (projectType == 2) {
            ai_type = 7;
        }
        musicRepository.getMusic(ai_type, new ResultCallback<List<MivoViaMusicResponse.Music>>() {
            @Override
            public void onSuccess(List<MivoViaMusicResponse.Music> result) throws JSONException {
                allMusic.addAll(result);
                allMusic.sort(Comparator.comparing(MivoViaMusicResponse.Music::getMusicStyle));
                refreshMusicList();
            }
        });
    }

    public void refreshMusicList() {
        // This is the empty list that initData put under Featured; it is filled in place below, so
        // the map entry sees the added tracks.
        List<MivoViaMusicResponse.Music> musicList = categoryMusicMap.get(featuredCategoryName);
        if (null != musicList) {
            for (MivoViaMusicResponse.Music music : allMusic) {
                // A track is featured only by the flag that matches projectType; for example, a
                // track with only isCaptionFeatured set is skipped when projectType is 2.
                if (projectType == 2 && music.getIsZenreLioMakerFeatured() == 1) {
                    musicList.add(music);
                }
                if (projectType != 2 && music.getIsCaptionFeatured() == 1) {
                    musicList.add(music);
                }
            }

            // When nothing is featured the tab is dropped, leaving the names as Saved, Recently
            // used and then the styles.
            if (musicList.isEmpty()) {
                categoryMusicMap.remove(featuredCategoryName);
                categoryNames.remove(featuredCategoryName);
            }
        }

        // Groups by style in sorted order, adding a tab the first time a style appears; for
        // example, styles Pop, Pop, Rock give a Pop tab with two tracks and then a Rock tab. A
        // style whose text equals a fixed tab name adds to that fixed list.
        for (int i = 0; i < allMusic.size(); i++) {
            MivoViaMusicResponse.Music music = allMusic.get(i);
            String category;
            if (projectType == 2) {
                category = music.getMusicStyle4ZenreLio();
            } else {
                category = music.getMusicStyle();
            }
            if (categoryNames.contains(category)) {
                List<MivoViaMusicResponse.Music> listForCategory = categoryMusicMap.get(category);
                if (null != listForCategory) {
                    listForCategory.add(music);
                }
            } else {
                categoryNames.add(category);

                List<MivoViaMusicResponse.Music> newCategoryList = new ArrayList<>();
                newCategoryList.add(music);
                categoryMusicMap.put(category, newCategoryList);
            }
        }

        // Saved entries are separate objects from the fetched ones, so the saved flag is copied
        // onto the fetched tracks by matching id.
        List<MivoViaMusicResponse.Music> savedList = categoryMusicMap.get(savedCategoryName);
        if (null != savedList && !savedList.isEmpty()) {
            for (MivoViaMusicResponse.Music music : allMusic) {
                for (MivoViaMusicResponse.Music savedMusic : savedList) {
                    if (music.getId() == savedMusic.getId()) {
                        music.setSaved(true);
                    }
                }
            }
        }

        displayedMusic.clear();
        // Index 2 is the fallback when Featured was removed. Example: names [Saved, Recently used,
        // Pop, ...] make index 2 the first style tab. Without a fetched category, the Saved tab
        // at index 0 is shown.
        int tabIndex = 2;
        if (categoryNames.contains(featuredCategoryName)) {
            displayedMusic.addAll(musicList);
            tabIndex = categoryNames.indexOf(featuredCategoryName);
        } else if (categoryNames.size() > 2) {
            displayedMusic.addAll(categoryMusicMap.get(categoryNames.get(2)));
        } else {
            tabIndex = 0;
        }

        // Selecting a tab runs onTabSelected, which refills displayedMusic from the map and resets
        // the selection to -1; that is why the curMusicId search comes afterwards.
        setupTabs(tabIndex);

        if (curMusicId != 0) {
            for (int i = 0; i < displayedMusic.size(); i++) {
                // There is no break, so if several rows share the id, the last one stays selected.
                if (curMusicId == displayedMusic.get(i).getId()) {
                    selectedPosition = i;
                    adapter.setSelectedPosition(i);
                }
            }
        }

        adapter.notifyDataSetChanged();

        // Position 0 is already at the top, and -1 means that nothing was matched.
        if (selectedPosition > 0) {
            layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
        }
    }

    /**
     * Fixed names are added first so that they hold tab indices 0 to 2. Featured starts as an
     * empty list for refreshMusicList to fill. An empty stored string leaves the recent or saved
     * list empty instead of parsing it.
     */
    public final void initData() {
        if (CaptionEditStore.getInstance().getCurrentProject() != null) {
            projectType = CaptionEditStore.getInstance().getCurrentProject().getType();
        }

        // This player can be released on detach and rebuilt on attach.
        player = new ExoPlayer.Builder(getContext()).build();

        categoryNames.add(savedCategoryName);
        categoryNames.add(featuredCategoryName);
        categoryNames.add(recentCategoryName);
        categoryMusicMap.put(featuredCategoryName, new ArrayList<>());
        String useListKey;
        String savedListKey;
        if (projectType == 2) {
            useListKey = "key_ai_film_background_use_list";
            savedListKey = "key_ai_film_background_saved_list";
        } else {
            useListKey = "key_ai_video_background_use_list";
            savedListKey = "key_ai_video_background_saved_list";
        }
        String useListStr = PreferenceStore.getInstance().getString(useListKey, "");
        List<MivoViaMusicResponse.Music> recentMusicList = new ArrayList<>();
        if (!TextUtils.isEmpty(useListStr)) {
            recentMusicList.addAll(new Gson().fromJson(useListStr, new TypeToken<List<MivoViaMusicResponse.Music>>() {}.getType()));
        }
        categoryMusicMap.put(recentCategoryName, recentMusicList);

        String savedListStr = PreferenceStore.getInstance().getString(savedListKey, "");
        List<MivoViaMusicResponse.Music> musicList = new ArrayList<>();
        if (!TextUtils.isEmpty(savedListStr)) {
            musicList.addAll(new Gson().fromJson(savedListStr, new TypeToken<List<MivoViaMusicResponse.Music>>() {}.getType()));
        }
        categoryMusicMap.put(savedCategoryName, musicList);

        getMusicList();
    }

    /**
     * Adds one tab per entry of categoryNames, in order, and then selects the given index, so tab
     * positions match categoryNames indices.
     */
    public final void setupTabs(int tabIndex) {
        for (int i = 0; i < categoryNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categoryNames.get(i)));
        }
        tabLayout.selectTab(tabLayout.getTabAt(tabIndex));
    }


    public final void initViews() {
        closeButton     = findViewById(R.id.close_button);
        tabLayout       = findViewById(R.id.tab_layout);
        recyclerView    = findViewById(R.id.recycler_view);

        // recyclerView
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds a reference to displayedMusic, so changes to that list show after a
        // notify call.
        adapter = new MusicAdapter(R.layout.item_background_music, displayedMusic);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != actionListener) {
                    actionListener.onCloseClick();
                }
            }
        });

        // TabLayout selection listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position and categoryNames index agree because setupTabs adds tabs in list
                // order.
                currentCategory = categoryNames.get(tab.getPosition());
                List<MivoViaMusicResponse.Music> musicList = categoryMusicMap.get(currentCategory);
                // A title with no map entry leaves the current rows and playback untouched.
                if (null != musicList) {
                    displayedMusic.clear();
                    displayedMusic.addAll(musicList);
                    selectedPosition = -1;
                    isPlaying = false;
                    pausePlayer();
                    adapter.setSelectedPosition(selectedPosition);
                    adapter.setPlayState(isPlaying, false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // Only a tap on a different row acts: playback moves to the new track, and
                // setPlayState(true, true) shows the spinner until the player listener clears
                // preparing. Tapping the selected row again does nothing.
                if (position != selectedPosition) {
                    isPlaying = true;
                    pausePlayer();
                    selectedPosition = position;
                    playMusic(selectedPosition);
                    adapter.setPlayState(isPlaying, true);
                    adapter.setSelectedPosition(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Adapter child click listener
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // The use button reports the track first and then moves it to the front of the
                // recent list.
                if (view.getId() == R.id.btn_use) {
                    if (null != actionListener) {
                        actionListener.onMusicUse(displayedMusic.get(position));
                    }
                    recordRecentlyUsed(position);
                } else if (view.getId() == R.id.btn_collect) {
                    // Toggles the saved flag and updates the stored list. On the Saved tab,
                    // removeFromSavedList has already rebuilt displayedMusic, so the whole list is
                    // redrawn; elsewhere only the tapped row is redrawn.
                    if (displayedMusic.get(position).isSaved()) {
                        displayedMusic.get(position).setSaved(false);
                        removeFromSavedList(displayedMusic.get(position));
                    } else {
                        displayedMusic.get(position).setSaved(true);
                        addToSavedList(displayedMusic.get(position));
                    }
                    if (savedCategoryName.equals(currentCategory)) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                } else if (view.getId() == R.id.play_button) {
                    // On an unselected row the play button only selects it, paused and with a play
                    // icon, and starts nothing.
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        isPlaying = false;
                        adapter.setSelectedPosition(selectedPosition);
                        adapter.setPlayState(isPlaying, true);
                        pausePlayer();
                        adapter.notifyDataSetChanged();
                    } else {
                        // On the selected row it toggles play. Playback resumes in place only when
                        // the player still holds this row's URI and is neither ended nor idle; for
                        // example, after a track finishes (STATE_ENDED) it is reloaded from the
                        // start by playMusic.
                        isPlaying = !isPlaying;
                        adapter.setPlayState(isPlaying, false);
                        if (isPlaying) {
                            MediaItem current = player.getCurrentMediaItem();
                            if (current != null
                                    && player.getPlaybackState() != Player.STATE_ENDED
                                    && player.getPlaybackState() != Player.STATE_IDLE
                                    && current.equals(MediaItem.fromUri(displayedMusic.get(position).getMusicUrl()))) {
                                player.play();
                            } else {
                                playMusic(position);
                            }
                        } else {
                            pausePlayer();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the URL from displayedMusic, so position must be valid in the current list. It then
     * loads, prepares and starts the player at once.
     */
    public final void playMusic(int position) {
        MediaItem mediaItem = MediaItem.fromUri(displayedMusic.get(position).getMusicUrl());
        player.setMediaItem(mediaItem);
        // A new listener replaces the previous one on every call. When the player is ready it
        // clears the preparing state and redraws whatever row is selected at that moment.
        if (playerListener != null) {
            player.removeListener(playerListener);
        }
        playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                if (state == Player.STATE_READY) {
                    // Player is ready to start playback
                    adapter.setPreparing(false);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        };
        player.addListener(playerListener);
        player.prepare();
        player.play();
    }

    /**
     * Inserts the track at the front, so the newest saved track appears first, and stores the
     * whole list under the key for projectType.
     */
    public final void addToSavedList(MivoViaMusicResponse.Music music) {
        List<MivoViaMusicResponse.Music> musicList = categoryMusicMap.get(savedCategoryName);
        if (null == musicList) {
            musicList = new ArrayList<>();
        }
        musicList.add(0, music);
        categoryMusicMap.put(savedCategoryName, musicList);
        String savedListKey;
        if (projectType == 2) {
            savedListKey = "key_ai_film_background_saved_list";
        } else {
            savedListKey = "key_ai_video_background_saved_list";
        }
        PreferenceStore.getInstance().putString(savedListKey, new Gson().toJson(musicList));
    }

    /**
     * Removes the first entry with a matching id and stops looping at once, so the for-each
     * iterator is not advanced after the list has changed. If Saved is the open tab, playback and
     * selection are reset and the rows are rebuilt from the shortened list.
     */
    public final void removeFromSavedList(MivoViaMusicResponse.Music music) {
        List<MivoViaMusicResponse.Music> musicList = categoryMusicMap.get(savedCategoryName);
        if (null == musicList) {
            return;
        }
        for (MivoViaMusicResponse.Music item : musicList) {
            if (item.getId() == music.getId()) {
                musicList.remove(item);
                break;
            }
        }
        categoryMusicMap.put(savedCategoryName, musicList);
        if (savedCategoryName.equals(currentCategory)) {
            isPlaying = false;
            pausePlayer();
            selectedPosition = -1;
            adapter.setSelectedPosition(selectedPosition);
            adapter.setPlayState(isPlaying, false);
            displayedMusic.clear();
            displayedMusic.addAll(categoryMusicMap.get(currentCategory));
            // The removed entry may be a different object from the fetched track, so the fetched
            // copy is cleared too and other tabs show it as unsaved.
            for (MivoViaMusicResponse.Music mc : allMusic) {
                if (mc.getId() == music.getId()) {
                    mc.setSaved(false);
                }
            }
        }

        String savedListKey;
        if (projectType == 2) {
            savedListKey = "key_ai_film_background_saved_list";
        } else {
            savedListKey = "key_ai_video_background_saved_list";
        }
        PreferenceStore.getInstance().putString(savedListKey, new Gson().toJson(musicList));
    }

    /**
     * The flag affects only the selected row, where it swaps the use label for a loading icon.
     */
    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
        adapter.setDownloading(isDownloading);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes effect only if it is set before the fetch callback runs refreshMusicList.
     */
    public void setCurMusicId(long curMusicId) {
        this.curMusicId = curMusicId;
    }

    public void setOnHandlerListener(OnMusicActionListener onHandlerListener) {
        this.actionListener = onHandlerListener;
    }

    /**
     * Stops sound and shows the play icon but keeps the selected row.
     */
    public void resetPlayback() {
        pausePlayer();
        isPlaying = false;
        adapter.setPlayState(false, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * The null check covers the time between release in onDetachedFromWindow and rebuilding in
     * onAttachedToWindow.
     */
    public final void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Moves the track to the front, removing any earlier entry with the same id; for example,
     * recent [A, B, C] with B used becomes [B, A, C]. Nothing is stored if no recent list exists.
     */
    public final void recordRecentlyUsed(int position) {
        MivoViaMusicResponse.Music music = displayedMusic.get(position);
        List<MivoViaMusicResponse.Music> musicList = categoryMusicMap.get(recentCategoryName);
        if (null == musicList) {
            return;
        }
        for (MivoViaMusicResponse.Music item : musicList) {
            if (item.getId() == music.getId()) {
                musicList.remove(item);
                break;
            }
        }
        musicList.add(0, music);
        String recentListKey;
        if (projectType == 2) {
            recentListKey = "key_ai_film_background_use_list";
        } else {
            recentListKey = "key_ai_video_background_use_list";
        }
        PreferenceStore.getInstance().putString(recentListKey, new Gson().toJson(musicList));
    }

    /**
     * The player is released and set to null so that pausePlayer skips it and onAttachedToWindow
     * can build a new one.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayer();
        isPlaying = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the player from initData is kept.
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops playback; INVISIBLE leaves it running. The selection is kept either way.
        if (visibility == View.GONE) {
            pausePlayer();
            isPlaying = false;
            adapter.setPlayState(false, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders each row from four flags that the enclosing view sets before it calls a notify
     * method; every row is drawn from the same flags, with selectedPosition deciding which row
     * gets the playing state.
     */
    public static class     MusicAdapter extends BaseQuickAdapter<MivoViaMusicResponse.Music, BaseViewHolder> {
        public boolean isPlaying     = false;
        public boolean isDownloading = false;
        public boolean isPreparing = false;
        public int selectedPosition = 0;

        public MusicAdapter(int layoutResId, @Nullable List<MivoViaMusicResponse.Music> data) {
            super(layoutResId, data);
            // Registers these child views so that their taps reach the enclosing view's
            // onItemChildClick with the row position.
            addChildClickViewIds(R.id.btn_use, R.id.btn_collect, R.id.play_button);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public void setPlayState(boolean isPlaying, boolean isPreparing) {
            this.isPlaying = isPlaying;
            this.isPreparing = isPreparing;
        }

        public void setDownloading(boolean isDownloading) {
            this.isDownloading = isDownloading;
        }

        public void setPreparing(boolean isPreparing) {
            this.isPreparing = isPreparing;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MivoViaMusicResponse.Music item) {
            // Compares the holder position with the stored index, so a value of -1 selects no row.
            boolean isSelected = helper.getPosition() == selectedPosition;
            helper.setBackgroundResource(R.id.card_view, isSelected ? R.drawable.bg_card_frame : 0);
            helper.setImageResource(R.id.btn_collect, item.isSaved() ? R.drawable.icon_saved : R.drawable.icon_unsave );
            helper.setText(R.id.tv_name, item.getMusicName());
            // The duration is converted from milliseconds to whole seconds; for example, 95500 ms
            // becomes 95.
            helper.setText(R.id.tv_duration, TimeFormatUtils.formatDuration(item.getMsDuration() / 1000L));
            helper.setVisible(R.id.btn_use, isSelected);

            Glide.with(getContext()).load(item.getImageUrl()).placeholder(R.drawable.img_placeholder).into((ImageView) helper.getView(R.id.bg_cover));

            // Set play button and lottie animation visibility
            LottieAnimationView lottieAnimationView = helper.getView(R.id.lottie_ani);
            // The selected row shows a spinner while playing and preparing, the animation while
            // playing once ready, and the play icon while paused. Every other row hides all three.
            if (isSelected) {
                if (isPlaying) {
                    if (isPreparing) {
                        lottieAnimationView.pauseAnimation();
                        helper.setVisible(R.id.lottie_ani, false);
                        helper.setVisible(R.id.iv_play, false);
                        helper.setVisible(R.id.loading, true);
                    } else {
                        lottieAnimationView.playAnimation();
                        helper.setVisible(R.id.lottie_ani, true);
                        helper.setVisible(R.id.iv_play, false);
                        helper.setVisible(R.id.loading, false);
                    }
                } else {
                    lottieAnimationView.pauseAnimation();
                    helper.setVisible(R.id.lottie_ani, false);
                    helper.setVisible(R.id.iv_play, true);
                    helper.setVisible(R.id.loading, false);
                }

                helper.setVisible(R.id.cover_mask, true);
                // While a download is running, the selected row swaps its use label for a loading
                // icon.
                helper.setVisible(R.id.tv_use, !isDownloading);
                helper.setVisible(R.id.iv_loading, isDownloading);
            } else {
                lottieAnimationView.pauseAnimation();
                helper.setVisible(R.id.lottie_ani, false);
                helper.setVisible(R.id.iv_play, false);
                helper.setVisible(R.id.cover_mask, false);
                helper.setVisible(R.id.loading, false);
            }

        }
    }

    /**
     * onMusicUse fires from the use button with the row's track, and onCloseClick fires from the
     * close button.
     */
    public interface OnMusicActionListener {
        void onMusicUse(MivoViaMusicResponse.Music music);
        void onCloseClick();
    }

}

/*
 * Shows a 400dp-tall, full-width bottom sheet with a four-column grid of voices. Tapping a voice
 * selects it and plays its preview through an ExoPlayer the dialog builds. The adapter's playing
 * flag and the player are kept in step on each tap, when a preview ends and when the dialog is
 * dismissed. The close button reports the selected grid position, not the voice id, to the
 * listener. release frees the player; the dialog never calls it itself.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caption.ui.VoiceAdapter;
import cn.norvofen.caption.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoicePickerDialog extends Dialog {

    public View rootView;
    public ImageView closeView;
    public RecyclerView voiceList;
    public int itemWidth;

    public VoiceAdapter voiceAdapter;

    public OnVoiceSelectListener listener;
    /**
     * Grid position of the selected voice; setVoices maps the caller's voice id onto it.
     */
    public int selectedPosition = 0;

    public List<MivoViaSettingResponse.Voice> voices = new ArrayList<>();

    public interface OnVoiceSelectListener {
        void onSelected(int position);
    }

    public ExoPlayer player;

    /**
     * Created on the first preview and added to the player once. The null check in playAt stops
     * later previews from adding duplicates.
     */
    private Player.Listener previewListener;

    public VoicePickerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public VoicePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initView(context);

        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = DensityUtils.dp2px(400);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        player = new ExoPlayer.Builder(context).build();

        initList();
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.voice_pick_dialog, null);
        closeView = rootView.findViewById(R.id.close);
        closeView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSelected(selectedPosition);
            }
            dismiss();
        });
        voiceList = rootView.findViewById(R.id.voiceList);
        voiceList.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // Dismissing pauses any preview and clears the playing flag, so the grid shows nothing
        // playing. voiceAdapter is read only when the dismiss happens, by which time initList has
        // created it in the constructor.
        setOnDismissListener(dialog -> {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            voiceAdapter.setPlaying(false);
        });

        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initList() {
        itemWidth = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(48)) / 4;
        voiceAdapter = new VoiceAdapter(R.layout.voice_item, voices);
        voiceAdapter.setItemSize(itemWidth);
        voiceList.setAdapter(voiceAdapter);
        voiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (voices.get(position).getId() != -1) {
                // Tapping the voice that is already selected toggles its preview. Resuming calls
                // playAt, which loads the clip again from its start rather than continuing.
                if (selectedPosition == position) {
                    if (voiceAdapter.isPlaying()) {
                        voiceAdapter.setPlaying(false);
                        pauseOnSelect();
                    } else {
                        voiceAdapter.setPlaying(true);
                        playAt(position);
                    }
                    voiceAdapter.notifyDataSetChanged();
                } else {
                    // A different voice becomes selected and starts playing at once.
                    selectedPosition = position;
                    voiceAdapter.setPlaying(true);
                    voiceAdapter.setSelectedId(voices.get(position).getId());
                    voiceAdapter.notifyDataSetChanged();
                    playAt(position);
                }
            } else {
                // A voice with id -1 is selected without a preview
                selectedPosition = position;
                voiceAdapter.setSelectedId(voices.get(position).getId());
                voiceAdapter.notifyDataSetChanged();
                pauseOnSelect();
            }
        });
    }

    public final void pauseOnSelect() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public final void playAt(int position) {
        // setMediaItem replaces whatever clip was loaded, so tapping another voice cuts off the
        // previous preview.
        MediaItem mediaItem = MediaItem.fromUri(voices.get(position).getVoiceUrl());
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        if (previewListener != null) {
            return;
        }
        previewListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                // When a clip plays to its end the playing flag is cleared. The next tap on the
                // same voice then starts it again rather than pausing.
                if (playbackState == Player.STATE_ENDED) {
                    voiceAdapter.setPlaying(false);
                    voiceAdapter.notifyDataSetChanged();
                }
            }
        };
        player.addListener(previewListener);
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void setVoices(List<MivoViaSettingResponse.Voice> voices, int selectedId) {
        this.voices.clear();
        this.voices.addAll(voices);
        // If several voices share the id, the last one wins. If none matches, selectedPosition
        // keeps its previous value while the adapter is still given selectedId.
        for (int i = 0; i < this.voices.size(); i++) {
            if (this.voices.get(i).getId() == selectedId) {
                selectedPosition = i;
            }
        }
        voiceAdapter.setSelectedId(selectedId);
        voiceAdapter.notifyDataSetChanged();
    }

    public void setListener(OnVoiceSelectListener listener) {
        this.listener = listener;
    }

}

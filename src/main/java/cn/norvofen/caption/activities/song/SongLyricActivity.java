/*
 * Lets the user line up a song's lyrics with the audio track of a recorded video, then hands the
 * shifted captions on for editing. prepareAudioFile reuses a cached audio file or extracts mono 16
 * kHz PCM with FFmpeg. initMediaPlayer then starts loading lyrics, either decrypted from the
 * server or read from a local tmp JSON, and prepares playback; the waveform is built once the
 * duration is known. The user first fixes a start point on the scrollable waveform (step one) and
 * then picks a lyric line in the picker (step two). buildCaptionResult shifts every line from the
 * chosen one onward so that it begins at that point, saves and uploads the JSON, and onClick
 * passes the list to the caption editor or back to the caller. startPoint, selectedLyricIndex,
 * lyricList, duration and userScrolling are shared by the playback, scrolling and button handlers.
 */
package cn.norvofen.caption.activities.song;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.editcaption.EditCaptionActivity;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.TextWatermarkRecorder;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.CaptionHorizontalScrollView;
import cn.norvofen.caption.extendview.ScrollPicker.adapter.ScrollPickerAdapter;
import cn.norvofen.caption.extendview.ScrollPicker.provider.ScrollViewProvider;
import cn.norvofen.caption.extendview.ScrollPicker.view.ScrollPickerView;
import cn.norvofen.caption.extendview.WaveFormView;
import cn.norvofen.caption.manager.AudioCacheHelper;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.CaptionResultEntity;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.StringUtils2;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.CryptoUtils;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.DynamicLyricSupport;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single screen for both alignment steps; every button routes through onClick.
 */
public class SongLyricActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_FROM_CAPTION_EDIT_ACTIVITY = "extra_from_caption_edit_activity";
    public static final String EXTRA_FROM_SONG_SEARCH_ACTIVITY = "extra_from_song_search_activity";
    private static final String TAG = "SongLyricActivity";
    public static final String EXTRA_START_FROM_AUTO_RECO = "extra_start_from_auto_reco";
    public static final String EXTRA_START_FROM_TMP_FILE = "extra_start_from_tmp_file";
    public static final String EXTRA_SONG_ID = "extra_song_id";
    public static final String EXTRA_SONG_NAME = "extra_song_name";
    public static final String EXTRA_SONG_ARTISTS = "extra_song_artists";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    private TextView titleView;
    private ImageView playPauseButton;
    private TextView playerTimeView;
    private TextView playerDurationView;
    private ScrollPickerView lyricPicker;
    private ScrollPickerAdapter<CaptionItem> lyricAdapter;
    private TextView setStartPointButton;
    private TextView cancelStartPointButton;
    private TextView nextEnabledButton;
    /** 下一步按钮，灰色，禁用状态 */
    private TextView nextDisabledButton;
    private ImageView waveMaskView;
    /** 提醒文字 */
    private TextView warningText;
    private ImageView warningImage;
    private CaptionHorizontalScrollView waveScrollView;
    private RelativeLayout waveContentLayout;
    private WaveFormView waveFormView;
    /**
     * Audio length in milliseconds from MediaPlayer.getDuration; stays 0 until the player is
     * prepared.
     */
    private int duration;
    private Dialog loadingDialog;
    /**
     * Reused by saveTmpLyricFile and buildCaptionResult; always written with version 3 and
     * replaced with whichever list was saved last.
     */
    private CaptionResultEntity captionResult = new CaptionResultEntity();
    /**
     * Replaced by a fresh, released-and-recreated player in initMediaPlayer and set to null in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean fromSongSearch;
    private boolean startFromAutoReco;
    private boolean fromCaptionEdit;
    /**
     * When true, lyrics come from the JSON file recorded on the Works row instead of the server,
     * and parseLyric skips rewriting the tmp file.
     */
    private boolean startFromTmpFile;
    private String songId;
    private long orderId;
    /**
     * Drives the 8-second auto-hide of the warning set up in showUnableContinueTip.
     */
    private Handler warningHandler = new Handler();
    private Runnable hideWarningRunnable = new Runnable() {
        @Override
        public void run() {
            warningImage.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
        }
    };
    /**
     * Chosen start point in milliseconds of audio; -1 means step one is not done yet.
     */
    private int startPoint = -1;
    /**
     * Picker position minus one, as set by onSelectedItemClicked; onResume treats any value of 0
     * or more as permission to show the enabled Next button.
     */
    private int selectedLyricIndex = -1;
    private List<CaptionItem> lyricList;
    // true while the user drags the waveform; playback progress then stops driving the scroll
    private boolean userScrolling = false;
    /**
     * Last horizontal scroll offset of the waveform, used by showWaveMask to size the mask.
     */
    private int scrollX;
    /**
     * Becomes true after the first scroll event and is reported with the start-point analytics
     * event.
     */
    private boolean waveScrolled = false;
    private Handler progressHandler = new Handler();
    /**
     * Reposts itself every 50 ms, so the waveform position and time label follow playback until
     * onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                syncWaveScroll();
                updatePlayerTime();
            }
            progressHandler.postDelayed(this, 50);
        }
    };
    /**
     * Prepends up to two watermark lines before the first lyric, at most once per order: an
     * existing recorder for orderId stops it. The recorder is inserted even when no line fits
     * (count 0), so later calls skip too.
     */
    private void addTextWatermarks(List<CaptionItem> list) {
        if(list == null || list.size() <= 0 || DynamicLyricSupport.isWatermarkFree()) return;
        TextWatermarkRecorder recorder = DBManager.getInstance().queryTextWatermarkRecorder(orderId);
        if(recorder != null) return;
        recorder = new TextWatermarkRecorder();
        recorder.setOrderId(orderId);
        // The first lyric's start decides how many watermarks fit. For example, first = 3500 gives
        // lines spanning 0–2000 and 2000–3500; first = 1500 gives one line spanning 0–1500; first
        // = 900 adds none.
        int first = list.get(0).getStartTime();
        // watermark captions are marked with fixed negative ids
        if(first > 3000){
            // Capped at 4000 so the second watermark never runs past 4 seconds even when the
            // lyrics start later.
            CaptionItem secondWatermarkItem = new CaptionItem(-431451012, 2000,first > 4000? 4000 : first);
            secondWatermarkItem.setS(getString(R.string.lyric_order_text_watermark_2));
            // Inserted at index 0 before the first watermark is also inserted at index 0, which
            // leaves the final order as first watermark, second watermark, then the lyrics.
            list.add(0,secondWatermarkItem);
            CaptionItem firstWatermarkItem = new CaptionItem(-431451011, 0,2000);
            firstWatermarkItem.setS(getString(R.string.lyric_order_text_watermark_1));
            list.add(0,firstWatermarkItem);
            recorder.setCnt(2);
            recorder.setFirst(getString(R.string.lyric_order_text_watermark_1));
            recorder.setSecond(getString(R.string.lyric_order_text_watermark_2));
        }else if(first > 2000){
            CaptionItem captionItem = new CaptionItem(-431451011, 0,2000);
            captionItem.setS(getString(R.string.lyric_order_text_watermark_1));
            list.add(0,captionItem);
            recorder.setCnt(1);
            recorder.setFirst(getString(R.string.lyric_order_text_watermark_1));
            recorder.setSecond(null);
        }else if(first > 1000){
            CaptionItem captionItem = new CaptionItem(-431451011, 0,first);
            captionItem.setS(getString(R.string.lyric_order_text_watermark_1));
            list.add(0,captionItem);
            recorder.setCnt(1);
            recorder.setFirst(getString(R.string.lyric_order_text_watermark_1));
            recorder.setSecond(null);
        }else{
            recorder.setCnt(0);
            recorder.setFirst(null);
            recorder.setSecond(null);
        }
        // Only an actual insertion is counted in analytics.
        if(recorder.getCnt() != 0){
            AnalyticsTracker.logEvent("addSongTextMark");
        }
        DBManager.getInstance().insertTextWatermarkRecorder(recorder);
    }

    /**
     * The waveform data is read from the extracted audio file and scaled to the player's duration,
     * so this must run after onPrepared.
     */
    private void createWaveFormView(File file) {
        waveFormView = new WaveFormView(this, AssetCopier.readWaveData(file), duration);
        waveContentLayout.removeAllViews();
        // Width of the visible waveform strip: the screen width minus three play-button margins
        // and the play-button width.
        int pointWaveWidthInPx = DensityUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.activity_song_lyric_play_btn_maring) * 3
                -getResources().getDimensionPixelSize(R.dimen.activity_song_lyric_play_btn_width);
        // Half of that width is padded on each side, so that scroll offset 0 corresponds to the
        // start of the waveform and an offset equal to its width corresponds to the end.
        // syncWaveScroll and onScrollChanged rely on this mapping.
        waveContentLayout.setPadding(pointWaveWidthInPx/2, 0, pointWaveWidthInPx/2, 0);
        waveContentLayout.addView(waveFormView);
    }

    /**
     * Converts the playback position into a scroll offset. For example, position 30000 of a 120000
     * ms track on a 2000 px waveform scrolls to ceil(2000 × 0.25) = 500. It is skipped while the
     * user drags, so the drag is not fought.
     */
    private void syncWaveScroll() {
        if(!userScrolling && waveFormView != null) {
            int width = waveFormView.getWidth();
            float percent = ((float) mediaPlayer.getCurrentPosition()) / duration;
            waveScrollView.smoothScrollTo((int) Math.ceil(width * percent), 0);
        }
    }

    /**
     * FFmpeg arguments: drop the video stream, overwrite the output, and write 16-bit
     * little-endian PCM, mono, 16000 Hz. The same file is later played and read for the waveform.
     */
    private String[] buildExtractAudioArgs(String inputVideoFilePath, String outputFilePath)
    {
        return new String[]{"-hide_banner","-i", inputVideoFilePath, "-vn", "-y", "-acodec", "pcm_s16le", "-ac", "1", "-ar", "16000",  outputFilePath };
    }

    /**
     * Clears the path recorded on the Works row and removes <orderId>.json.tmp from the app's
     * external files directory; exceptions are only printed.
     */
    private void deleteTmpLyricFile() {
        try {
            clearSrtJsonLocalPath();
            File outputFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
            File recoResultFile = new File(outputFile, orderId + ".json.tmp");
            if(recoResultFile != null && recoResultFile.exists()) recoResultFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True means step one (choosing the waveform point) is the active step. iv_icon_step_1 being
     * enabled is also what showUnableContinueTip checks.
     */
    private void setStepOneEnabled(boolean chosen_wave) {
        this.findViewById(R.id.iv_icon_step_1).setEnabled(chosen_wave);
        this.findViewById(R.id.tv_title_step_1).setEnabled(chosen_wave);
        this.findViewById(R.id.wave_past_view).setVisibility(chosen_wave? View.VISIBLE : View.GONE);
    }

    /**
     * Besides the step header, this switches the picker in or out of selection mode; before the
     * adapter exists, only the header changes.
     */
    private void setStepTwoEnabled(boolean chosen_lyriclist) {
        this.findViewById(R.id.iv_icon_step_2).setEnabled(chosen_lyriclist);
        this.findViewById(R.id.tv_title_step_2).setEnabled(chosen_lyriclist);
        if(lyricAdapter != null) {
            if (chosen_lyriclist) {
                lyricAdapter.beginSelectItem();
            } else {
                lyricAdapter.cancelSelectItem();
            }
        }
    }

    /**
     * Cannot be cancelled or dismissed by an outside touch; its only exit clears the local lyric
     * path, deletes the tmp file and closes the screen.
     */
    private void showGetLyricFailedDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_get_lyric_failed);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteTmpLyricFile();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Posts {orderId, songId} as JSON with the session token. Only a response with code 0 reaches
     * parseLyric; a missing body, any other code, or any exception shows the failure dialog.
     */
    private void requestSongLyric() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("songId", songId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(params)).toString());
        NorvoFenApiClient.getInstance().songLyric(UserSession.getInstance(getApplicationContext()).getToken(), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        JSONObject object = new JSONObject(response.body().string());
                        int code = object.optInt("code", -1);
                        if (code == 0) {
                            final JSONObject data = object.optJSONObject("data");
                            // The lyric arrives Base64-encoded and encrypted; it is decoded,
                            // decrypted with the per-user, per-order key, and the resulting JSON
                            // text is parsed.
                            String lyric = data.optString("lyric");
                            // the lyric is encrypted with a key derived from the user and the order
                            String key = "AppVendor-" + UserSession.getInstance(getApplicationContext()).getUserId() + "-" + orderId;
                            byte[] lyricBytes = Base64.decode(lyric, Base64.DEFAULT);
                            byte[] b = CryptoUtils.decrypt(key, lyricBytes);
                            String s = new String(b);
                            parseLyric(s);
                        } else {
                            showGetLyricFailedDialog();
                        }
                    } else {
                        showGetLyricFailedDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showGetLyricFailedDialog();
                }
                // Reached after success and after every handled failure, so the loading dialog
                // closes in each case.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
                showGetLyricFailedDialog();
            }
        });
    }

    /**
     * A missing results array throws inside the try; the exception is printed and the failure
     * dialog is shown, as for an empty array.
     */
    private void parseLyric(String result) {
        try {
            // A fresh list replaces any earlier lyrics, so a second load does not append
            // duplicates.
            lyricList = new ArrayList();
            JSONArray results = (new JSONObject(result)).optJSONArray("results");
            if (results.length() > 0) {
                for (int i = 0; i < results.length(); ++i) {
                    JSONObject item = results.optJSONObject(i);
                    // Each array element is mapped to a CaptionItem by Gson, field by field.
                    CaptionItem captionItem = (new Gson()).fromJson(item.toString(), CaptionItem.class);
                    lyricList.add(captionItem);
                }
                initLyricAdapter();
                if (!startFromTmpFile) {
                    // Saving the raw, unshifted lyrics lets the screen be reopened later from the
                    // tmp file without another server call.
                    saveTmpLyricFile();
                }
                // Lyrics can arrive after the user has already set a start point, so step two is
                // enabled right away in that case.
                if (startPoint >= 0) {
                    setStepTwoEnabled(true);
                } else {
                    setStepTwoEnabled(false);
                }
            } else {
                showGetLyricFailedDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showGetLyricFailedDialog();
        }
    }

    /**
     * Acts only while the user is dragging. The position is clamped to [0, duration]; for example,
     * percent 0.25 of 120000 ms seeks to 30000.
     */
    private void seekToPercent(float percent) {
        if (mediaPlayer != null && userScrolling) {
            int currentPosition = (int) Math.min(Math.max(Math.ceil(duration * percent), 0), duration);
            mediaPlayer.seekTo(currentPosition);
            updatePlayerTime();
        }
    }

    /**
     * Any horizontal drag pauses playback and hands scrolling to the user; userScrolling is
     * cleared only when play is pressed again.
     */
    private void pauseForScroll() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseButton.setSelected(false);
        }
        userScrolling = true;
    }

    private void initLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the picker over lyricList with a vertical padding of one third of the screen height.
     * Clicking the selected line enables Next; cancelling the selection swaps back to the disabled
     * button.
     */
    private void initLyricAdapter() {
        lyricAdapter = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<CaptionItem>(this)
                .setItemViewProvider(new ScrollViewProvider())
                .selectedItemOffset(1)
                .setDataList(lyricList)
                .setInnerVerticalPadding(this.getResources().getDisplayMetrics().heightPixels / 3)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(int position) {
                        nextEnabledButton.setVisibility(View.VISIBLE);
                        nextDisabledButton.setVisibility(View.GONE);
                        selectedLyricIndex = position -1;
                    }

                    @Override
                    public void onCancelSelectedItemClicked() {
                        nextEnabledButton.setVisibility(View.GONE);
                        nextDisabledButton.setVisibility(View.VISIBLE);
                    }
                }).build();
        lyricPicker.setAdapter(lyricAdapter);
    }

    /**
     * A 70%-opaque overlay in the toolbar divider color, later stretched over the waveform left of
     * the start point.
     */
    private void createWaveMaskView() {
        waveMaskView = new ImageView(this);
        waveMaskView.setBackgroundColor(getColor(R.color.colorToolBarDivider));
        waveMaskView.setAlpha(0.7f);
    }

    private void onAudioExtracted(File wavFile) {
        initMediaPlayer(wavFile);
    }

    /**
     * Invoked on FFmpeg's callback thread, so UI work is posted to the main thread.
     */
    private void onExtractAudioComplete(File wavFile, FFmpegSession session) {
        // A null session or return code counts as failure (-9999). On failure the error is logged
        // and the screen closes.
        int rc = session != null && session.getReturnCode() != null? session.getReturnCode().getValue() : -9999;
        // On success, the extracted file becomes the player source and lyric loading starts.
        if (rc == ReturnCode.SUCCESS) {
            runOnUiThread(() -> {
                onAudioExtracted(wavFile);
            });
        } else {
            Log.e(TAG, "[BPCP] runFFmpegAsync: result =  " + rc);
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                finish();
            });
        }

    }

    private void loadLyricFromLocalFile() {
        // Builds the local JSON path from the path recorded on Works. When opened from the caption
        // editor, the ".tmp" sibling of that path is read instead; if the file is absent, lyrics
        // are fetched from the server.
        Works works = DBManager.getInstance().queryWorksById(orderId);
        String srtJsonLocalPath = works.getSrtJsonLocalPath();
        srtJsonLocalPath = fromCaptionEdit ? srtJsonLocalPath + ".tmp" : srtJsonLocalPath;
        File file = new File(srtJsonLocalPath);
        if (file.exists()) {
            String jsonString = AssetCopier.readFileToString(file);
            parseLyric(jsonString);
        } else {
            requestSongLyric();
        }
    }

    /**
     * The cache path depends on both the video path and its byte length, so a changed video of the
     * same name gets a fresh extraction.
     */
    private void prepareAudioFile() {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works == null) {
            finish();
            return;
        }
        File videoFile = new File(works.getVideoPath());
        File outputFile = new File(AudioCacheHelper.getAudioCachePath(videoFile.getAbsolutePath(), videoFile.length()));
        if(!outputFile.exists()) {
            // Prefers a sibling file sharing the video's base name (looked up with "r") as the
            // FFmpeg input and falls back to the video itself.
            String sdfFilePath = AssetCopier.findSiblingFile(videoFile.getAbsolutePath(), AssetCopier.getNameWithoutExtension(videoFile.getAbsolutePath()), "r");
            if(StringUtils2.isEmpty(sdfFilePath)) {
                Log.w(TAG, "prepareAudioFile: do not find video sdf, path = " + videoFile.getAbsolutePath());
                sdfFilePath = videoFile.getAbsolutePath();
            }
            FFmpegKit.executeWithArgumentsAsync(buildExtractAudioArgs(sdfFilePath, outputFile.getAbsolutePath()), complete -> {
                onExtractAudioComplete(outputFile, complete);
            });
            // Shown after the asynchronous extraction is started; on failure
            // onExtractAudioComplete closes it along with the screen, and on success
            // requestSongLyric closes it when the server replies.
            loadingDialog.show();
        } else {
            initMediaPlayer(outputFile);
        }

    }

    /**
     * Lyric loading is started first so it runs while the audio prepares asynchronously.
     */
    private void initMediaPlayer(File outputFile) {
        if (startFromTmpFile) {
            loadLyricFromLocalFile();
        } else {
            requestSongLyric();
        }
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(outputFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playPauseButton.setSelected(false);
                }
            });
            // Duration and the waveform are only known once preparation finishes; the waveform and
            // its mask are created on the first preparation only.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mediaPlayer.getDuration();
                    playerDurationView.setText(TimeFormatter.format(duration / 1000));
                    if(waveFormView == null){
                        createWaveFormView(outputFile);
                        addWaveMaskView();
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the recorded lyric JSON path; with no Works row for the order, the screen closes
     * instead.
     */
    private void clearSrtJsonLocalPath() {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works == null) {
            finish();
            return;
        }
        works.setSrtJsonLocalPath("");
        DBManager.getInstance().updateWork(works);
    }

    /**
     * The selected line and every later line are shifted by the same amount. For example, a
     * selected line at 15000 ms with startPoint 3000 gives timeshift 12000, so a line spanning
     * 15000–18000 becomes 3000–6000. Lines starting at or past the audio duration are dropped,
     * ends are clamped to duration, and earlier lines are left out.
     */
    private void buildCaptionResult() {
        List<CaptionItem> list = new ArrayList<>();
        // shift the lyric times so the selected line starts at the chosen point in the audio
        final int timeshift = lyricList.get(selectedLyricIndex).getStartTime() - startPoint;
        final int endtime = duration;
        for (int i = selectedLyricIndex, size = lyricList.size(); i < size; i++) {
            if (lyricList.get(i).getStartTime() - timeshift < endtime) {
                CaptionItem captionItem = new CaptionItem();
                // seq keeps the line's index in the original lyric list, not its position in the
                // new list.
                captionItem.setSeq(i);
                captionItem.setBt(lyricList.get(i).getStartTime() - timeshift);
                captionItem.setEt(Math.min(lyricList.get(i).getEndTime() - timeshift, endtime));
                captionItem.setS(lyricList.get(i).getS());
                list.add(captionItem);
            }
        }
        captionResult.setVersion(3);
        captionResult.setResults(list);
        String jsonString = (new Gson()).toJson(captionResult);
        // Writes <orderId>.json and, through saveToFile, points the Works row at it before
        // uploading the same text.
        saveToFile(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8)), orderId + ".json");
        uploadJsonResult(jsonString, orderId + ".json");
    }

    private void updateSrtJsonLocalPath(String path) {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works == null) {
            finish();
            return;
        }
        works.setSrtJsonLocalPath(path);
        DBManager.getInstance().updateWork(works);
    }

    /**
     * Saves the full, unshifted lyric list to <orderId>.json.tmp; saveToFile also makes this the
     * recorded path on the Works row.
     */
    private void saveTmpLyricFile() {
        captionResult.setVersion(3);
        captionResult.setResults(lyricList);
        String jsonString = (new Gson()).toJson(captionResult);
        saveToFile(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8)), orderId + ".json.tmp");
    }

    /**
     * Returns the written file, or null when no name is given or the copy throws. Only a
     * successful copy updates the path on Works.
     */
    private File saveToFile(InputStream inputStream, String fileName) {
        File tarFile = null;
        if (fileName != null) {
            try {
                File outputFile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
                tarFile = new File(outputFile, fileName);
                FileUtils.copyInputStreamToFile(inputStream, tarFile);
                updateSrtJsonLocalPath(tarFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                tarFile = null;
            }
        }
        return tarFile;
    }

    private void showUnableContinueTip() {
        warningImage.setVisibility(View.VISIBLE);
        warningText.setVisibility(View.VISIBLE);
        // The message explains which step is still missing: step one while it is active, otherwise
        // step two.
        if(this.findViewById(R.id.iv_icon_step_1).isEnabled()){
            warningText.setText(R.string.tip_click_unable_continue_step_one);
        }else{
            warningText.setText(R.string.tip_click_unable_continue_step_two);
        }
        // Repeated taps restart the 8-second timer instead of stacking hide callbacks.
        warningHandler.removeCallbacks(hideWarningRunnable);
        warningHandler.postDelayed(hideWarningRunnable, 8000);
    }

    private void updatePlayerTime() {
        if (mediaPlayer != null) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Shown in whole seconds; getCurrentPosition is in milliseconds.
            playerTimeView.setText(TimeFormatter.format(currentPosition / 1000));
        }
    }

    private void showWaveMask(boolean boolShow) {
        if(boolShow){
            ViewGroup.LayoutParams layoutParams = waveMaskView.getLayoutParams();
            // The mask spans from the left edge up to half the highlight width before the current
            // scroll offset. For example, scrollX 500 with a 20 px highlight gives a 490 px mask.
            layoutParams.width = scrollX - ((int) (waveFormView.getHighlightWidth() / 2f));
            waveMaskView.setLayoutParams(layoutParams);
            waveMaskView.setVisibility(View.VISIBLE);
        }else{
            waveMaskView.setVisibility(View.GONE);
        }
    }

    public void addWaveMaskView() {
        if (waveMaskView == null) {
            createWaveMaskView();
        }
        // Added with zero width and full height at the left, so it stays invisible until
        // showWaveMask sizes it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        waveMaskView.setLayoutParams(lp);
        waveContentLayout.addView(waveMaskView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_next_unenable){
            showUnableContinueTip();
        } else if (id == R.id.btn_next_enable) {
            AnalyticsTracker.logEvent("clickContinueEdit");
            buildCaptionResult();
            // Opened from the caption editor, the shifted list is returned as the result.
            // Otherwise the editor is started with orderId and the list, and this screen's caller
            // just gets RESULT_OK.
            if (fromCaptionEdit) {
                setResult(RESULT_OK, new Intent().putExtra("captionListStr", (new Gson()).toJson(captionResult.getResults())));
            } else {
                Intent intent = new Intent(this, EditCaptionActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("captionListStr", (new Gson()).toJson(captionResult.getResults()));
                startActivity(intent);
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.iv_play_pause) {
            // The button's selected state mirrors playback: selected means playing.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                AnalyticsTracker.logEvent("clickPlayOnSetST");
                // Clearing userScrolling lets playback drive the waveform again after a drag.
                userScrolling = false;
                mediaPlayer.start();
                progressHandler.post(progressRunnable);
            } else {
                AnalyticsTracker.logEvent("clickStopOnSetST");
                mediaPlayer.pause();
            }
        } else if (id == R.id.btn_set_lyric_starting_point) {
            AnalyticsTracker.logEvent("clickSetStartPoint");
            AnalyticsTracker.logStartPointSet(waveScrolled);
            // The start point is the player's current position in milliseconds, wherever playback
            // or dragging left it.
            int currentPosition = mediaPlayer.getCurrentPosition();
            startPoint = currentPosition;
            waveFormView.setHighlightPoint(currentPosition);
            setStepOneEnabled(false);
            setStepTwoEnabled(true);
            showWaveMask(true);
            setStartPointButton.setVisibility(View.GONE);
            cancelStartPointButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_cancel_lyric_starting_point) {
            // Undoes the start point: the highlight, mask and buttons return to the step-one
            // state, and the picker leaves selection mode.
            startPoint = -1;
            waveFormView.setHighlightPoint(-1);
            setStepOneEnabled(true);
            setStepTwoEnabled(false);
            showWaveMask(false);
            setStartPointButton.setVisibility(View.VISIBLE);
            cancelStartPointButton.setVisibility(View.GONE);
        } else if (id == R.id.tv_wrong_recognition) {
            AnalyticsTracker.logSearchSongAgain();
            AnalyticsTracker.logEvent("clickSearchSongAgain");
            Intent intent = new Intent(this, SongSearchActivity.class);
            if (fromCaptionEdit) {
                // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target to the search
                // screen, so its result reaches the caption editor directly once this screen
                // finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra(EXTRA_FROM_CAPTION_EDIT_ACTIVITY, true);
            }
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            intent.putExtra("extra_from_auto_reco", false);
            startActivity(intent);
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_lyric);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        fromSongSearch = getIntent().getBooleanExtra(EXTRA_FROM_SONG_SEARCH_ACTIVITY, false);
        fromCaptionEdit = getIntent().getBooleanExtra(EXTRA_FROM_CAPTION_EDIT_ACTIVITY, false);
        startFromTmpFile = getIntent().getBooleanExtra(EXTRA_START_FROM_TMP_FILE, false);
        // Defaults to true, so the "wrong recognition" link is shown unless the caller turns it
        // off.
        startFromAutoReco = getIntent().getBooleanExtra(EXTRA_START_FROM_AUTO_RECO, true);
        songId = getIntent().getStringExtra(EXTRA_SONG_ID);
        // Defaults to 0 when no order id is passed.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(startFromTmpFile ? getString(R.string.label_continue_song_lyric_edit) : getIntent().getStringExtra(EXTRA_SONG_NAME));
        findViewById(R.id.tv_wrong_recognition).setVisibility(startFromAutoReco ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_wrong_recognition).setOnClickListener(this);
        playPauseButton = findViewById(R.id.iv_play_pause);
        playPauseButton.setOnClickListener(this);
        playerTimeView = findViewById(R.id.tv_player_time);
        playerDurationView = findViewById(R.id.tv_player_duration);
        setStartPointButton = findViewById(R.id.btn_set_lyric_starting_point);
        setStartPointButton.setVisibility(View.VISIBLE);
        setStartPointButton.setOnClickListener(this);
        cancelStartPointButton = findViewById(R.id.btn_cancel_lyric_starting_point);
        cancelStartPointButton.setVisibility(View.GONE);
        cancelStartPointButton.setOnClickListener(this);
        nextEnabledButton = findViewById(R.id.btn_next_enable);
        nextDisabledButton = findViewById(R.id.btn_next_unenable);
        nextEnabledButton.setVisibility(View.GONE);
        nextDisabledButton.setVisibility(View.VISIBLE);
        nextEnabledButton.setOnClickListener(this);
        nextDisabledButton.setOnClickListener(this);

        warningText = findViewById(R.id.tv_waring_text);
        warningImage = findViewById(R.id.iv_warning_image);
        warningText.setVisibility(View.GONE);
        warningImage.setVisibility(View.GONE);

        lyricPicker = findViewById(R.id.lyric_scroll_picker);
        lyricPicker.setLayoutManager(new LinearLayoutManager(this));
        waveContentLayout = findViewById(R.id.layout_wave_scrollview_content);
        waveScrollView = findViewById(R.id.wave_scoll_view);
        waveScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Returning false leaves normal scrolling to the view; the listener only pauses playback
        // on the first move.
        waveScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    pauseForScroll();
                }
                return false;
            }
        });
        waveScrollView.setOnScrollListener(new CaptionHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CaptionHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                if(!waveScrolled){
                    waveScrolled = true;
                }
                // Kept for every scroll, user or programmatic, because showWaveMask sizes the mask
                // from it.
                scrollX = l;
                if(userScrolling) {
                    int width = waveFormView.getWidth();
                    // The offset is clamped to the waveform width, so the fraction stays at most 1
                    // before seeking.
                    l = l > width? width : l;
                    float percent = ((float)l) / width;
                    seekToPercent(percent);
                }
            }

            @Override
            public void onEndScroll(CaptionHorizontalScrollView view) {

            }
        });
        findViewById(R.id.toolbar_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logOperationCourse();
                AnalyticsTracker.logEvent("clickOperationCourse");
                Intent intent = new Intent();
                intent.setClass(SongLyricActivity.this, BannerWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getCourseUrl());
                startActivity(intent);
            }
        });
        // Initial state: step one active, picker not selectable. The loading dialog must exist
        // before prepareAudioFile, which may show it.
        setStepOneEnabled(true);
        setStepTwoEnabled(false);
        initLoadingDialog();
        prepareAudioFile();
        createWaveMaskView();

        AnalyticsTracker.logEvent("showSetSongStartTimePage");
    }

    /**
     * The player is stopped and released, and pending callbacks are removed, so neither runnable
     * touches the player after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        warningHandler.removeCallbacks(hideWarningRunnable);
        progressHandler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores Next button visibility from whether a lyric line has been chosen.
        if(selectedLyricIndex >= 0){
            nextEnabledButton.setVisibility(View.VISIBLE);
            nextDisabledButton.setVisibility(View.GONE);
        }else{
            nextEnabledButton.setVisibility(View.GONE);
            nextDisabledButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the JSON text as a multipart "file" part named after the given file name. onClick
     * finishes the screen right after this is enqueued, so the callbacks only read or log the
     * response.
     */
    public void uploadJsonResult(String jsonStr, String recoResultFileName) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), jsonStr);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", StringUtils2.getFileName(recoResultFileName), requestFile);
        NorvoFenApiClient.getInstance().uploadJsonResult(UserSession.getInstance(getApplicationContext()).getToken(), orderId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        int code = object.optInt("code", -1);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("BPCP", "uploadEditedFileToServer onFailure: ", t);
            }
        });
    }

}

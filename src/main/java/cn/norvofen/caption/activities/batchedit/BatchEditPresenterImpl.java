/*
 * Runs one MediaPlayer on the main thread: start() creates it, setMediaFile() names the file, and
 * loadCaptions() prepares it asynchronously, turning on the screen's playback mode only when
 * preparation succeeds. Every player call is gated by the prepared flag, so calls made before
 * preparation, after a media error or after release() do nothing. A row's own span is played by
 * seeking to its start and polling until its end. Splits and merges move text, start and end
 * times, and per-character duration lists between rows. Translation runs on a worker thread and
 * posts its result back through the same main-thread handler that release() clears.
 */
package cn.norvofen.caption.activities.batchedit;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Presenter of the batch-edit screen: plays the work's media (whole, or one caption's span),
 * splits and merges caption rows at the cursor, and translates a row through trans/send and
 * trans/query.
 */
public class BatchEditPresenterImpl implements BatchEditContract.BatchEditPresenter {

    private static final String TAG = "BatchEditPresenter";
    /**
     * Together with TRANSLATE_MAX_POLLS this caps waiting for a translation at 60 × 500 ms = 30 s
     * of sleeps, plus the time the requests take.
     */
    private static final long TRANSLATE_POLL_MS = 500;
    private static final int TRANSLATE_MAX_POLLS = 60;

    private final BatchEditContract.BatchEditView view;
    /**
     * Main-looper handler: the end checker and translation results both run here, so view calls
     * stay on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaFile mediaFile;
    private MediaPlayer player;
    /**
     * Set only by the prepared listener and cleared on failure or release; it guards every player
     * call.
     */
    private boolean prepared;
    /**
     * Kept so that a speed chosen before preparation is applied once the player is prepared.
     */
    private float speed = 1f;
    /**
     * The row whose own span is playing, or null while the whole media plays or nothing plays.
     */
    private CaptionItem playingItem;
    /**
     * Re-posts itself every 50 ms until the position reaches the row's end time or playback stops,
     * then calls pauseItem(), so a row can overrun its end by up to one 50 ms tick.
     */
    private final Runnable itemEndChecker = new Runnable() {
        @Override
        public void run() {
            if (playingItem == null || player == null) {
                return;
            }
            if (player.getCurrentPosition() >= playingItem.getEndTime() || !player.isPlaying()) {
                pauseItem();
            } else {
                handler.postDelayed(this, 50);
            }
        }
    };

    public BatchEditPresenterImpl(BatchEditContract.BatchEditView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Must run before loadCaptions(), which uses the player without creating it.
        player = new MediaPlayer();
    }

    @Override
    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    @Override
    public void loadCaptions(long orderId, List<CaptionItem> captionItems) {
        // With no readable file, the rows are shown without playback and no loading indicator is
        // shown.
        if (mediaFile == null || mediaFile.getPath() == null || !new File(mediaFile.getPath()).exists()) {
            view.resetPlayback();
            return;
        }
        view.showLoading();
        // setDataSource can throw for an unreadable source; the catch treats that like a media
        // error.
        try {
            player.setDataSource(mediaFile.getPath());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                // Applies a speed chosen while the player was still preparing.
                if (speed != 1f) {
                    setSpeed(speed);
                }
                view.hideLoading();
                view.setDuration(mp.getDuration());
                view.setPlaybackMode(true);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Logger.error(TAG, "media error " + what + "/" + extra);
                onMediaFailed();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // At the end of the media only the play/pause button is reset; a row being played is
            // stopped by its own checker.
            player.setOnCompletionListener(mp -> view.setPlayPauseSelected(false));
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "cannot open media: " + e);
            onMediaFailed();
        }
    }

    private void onMediaFailed() {
        prepared = false;
        view.hideLoading();
        view.resetPlayback();
    }

    @Override
    public int getCurrentPosition() {
        // Reports 0 until the player is prepared.
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void play() {
        if (prepared) {
            player.start();
            view.setPlayPauseSelected(true);
        }
    }

    @Override
    public void pause() {
        // Ends row playback first, so its checker stops and its row no longer shows as playing.
        if (playingItem != null) {
            pauseItem();
        }
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        view.setPlayPauseSelected(false);
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // PlaybackParams exists from API 23; on older devices the speed is only stored and never
        // applied.
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean wasPlaying = player.isPlaying();
            PlaybackParams params = player.getPlaybackParams().setSpeed(speed);
            player.setPlaybackParams(params);
            // Setting a speed starts a paused player; keep it as it was.
            if (!wasPlaying && player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void playItem(CaptionItem item) {
        if (!prepared) {
            return;
        }
        // When switching from one row to another, the old row's playing indicator is turned off
        // first.
        if (playingItem != null && playingItem != item) {
            view.setItemPlaying(playingItem, false);
        }
        playingItem = item;
        // Drops any pending check so only one checker loop runs, for the new row.
        handler.removeCallbacks(itemEndChecker);
        player.seekTo(item.getStartTime());
        player.start();
        view.setItemPlaying(item, true);
        handler.post(itemEndChecker);
    }

    @Override
    public void pauseItem() {
        // Stops the checker first, so it cannot call back into pauseItem() a second time.
        handler.removeCallbacks(itemEndChecker);
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        if (playingItem != null) {
            // The field is cleared before the view is told, so a view callback already sees no row
            // playing.
            CaptionItem item = playingItem;
            playingItem = null;
            view.setItemPlaying(item, false);
        }
    }

    @Override
    public void divideItem(CaptionItem item, int cursorPosition) {
        String s = item.getS();
        // A cursor at 0 or at the end would leave one side empty, so such calls, and rows with no
        // text, change nothing.
        if (s == null || cursorPosition <= 0 || cursorPosition >= s.length()) {
            return;
        }
        // Worked example: row 1000–3000 ms, text "abcd", no durations, cursor 1 gives 1000 + 2000
        // × 1 / 4 = 1500, so "a" keeps 1000–1500 and "bcd" becomes a new row 1500–3000.
        int splitTime = timeAt(item, cursorPosition);
        CaptionItem newItem = new CaptionItem(splitTime, item.getEndTime());
        newItem.setS(s.substring(cursorPosition));
        // Must run before the next line, which replaces the list both halves are cut from.
        newItem.setWordsDuration(tail(item.getWordsDuration(), s.length(), cursorPosition));
        item.setWordsDuration(head(item.getWordsDuration(), s.length(), cursorPosition));
        item.setS(s.substring(0, cursorPosition));
        item.setEt(splitTime);
        view.insertItemAfter(item, newItem, true);
    }

    @Override
    public void mergeWithLast(CaptionItem last, CaptionItem current, int cursorPosition) {
        String s = current.getS();
        // Taken before current changes, since timeAt reads its text and times; cursorPosition must
        // lie within 0..length of current's text or substring throws.
        int moveEnd = timeAt(current, cursorPosition);
        List<Integer> words = current.getWordsDuration();
        last.setS(last.getS() + s.substring(0, cursorPosition));
        // last's text already has the moved part appended, so subtracting cursorPosition gives its
        // old length, which join needs to check last's durations.
        last.setWordsDuration(join(last.getWordsDuration(), last.getS().length() - cursorPosition,
                head(words, s.length(), cursorPosition), cursorPosition));
        last.setEt(moveEnd);
        current.setWordsDuration(tail(words, s.length(), cursorPosition));
        current.setS(s.substring(cursorPosition));
        current.setBt(moveEnd);
        if (current.getS().isEmpty()) {
            // The whole row moved up: its translation goes with it, and the row is dropped.
            last.setT(last.getT() + current.getT());
        }
        view.insertItemAfter(current, last, false);
    }

    @Override
    public void mergeWithNext(CaptionItem next, CaptionItem current, int cursorPosition) {
        String s = current.getS();
        // Example: current "hello" at 0–1000 ms with no durations and cursor 3 gives 600, so "lo"
        // moves down and next starts at 600, while "hel" ends at 600.
        int moveStart = timeAt(current, cursorPosition);
        List<Integer> words = current.getWordsDuration();
        String moved = s.substring(cursorPosition);
        // Computed before next.setS, since join must see next's old text length.
        next.setWordsDuration(join(tail(words, s.length(), cursorPosition), moved.length(),
                next.getWordsDuration(), next.getS().length()));
        next.setS(moved + next.getS());
        next.setBt(moveStart);
        current.setWordsDuration(head(words, s.length(), cursorPosition));
        current.setS(s.substring(0, cursorPosition));
        current.setEt(moveStart);
        if (current.getS().isEmpty()) {
            // The whole row moved down: its translation goes with it, and the row is dropped.
            next.setT(current.getT() + next.getT());
        }
        view.insertItemAfter(current, next, false);
    }

    /**
     * The time at a cursor position of the item's text: from the per-character durations when
     * there is one for each character, else shared out evenly over the characters.
     */
    static int timeAt(CaptionItem item, int cursorPosition) {
        int start = item.getStartTime();
        int end = item.getEndTime();
        String s = item.getS();
        int length = s == null ? 0 : s.length();
        if (length == 0 || cursorPosition <= 0) {
            return start;
        }
        if (cursorPosition >= length) {
            return end;
        }
        List<Integer> words = item.getWordsDuration();
        // The durations are used only when there is exactly one per character; for example start
        // 1000, durations [200, 300, 400] and cursor 2 give 1500.
        if (words != null && words.size() == length) {
            int time = start;
            for (int i = 0; i < cursorPosition; i++) {
                time += words.get(i);
            }
            // Clamped so that durations adding up past the end never give a time after the row's
            // end.
            return Math.min(time, end);
        }
        // The product is taken as a long: a 3,000,000 ms span times cursor 1000 is 3e9, which
        // would overflow an int.
        return start + (int) ((long) (end - start) * cursorPosition / length);
    }

    /**
     * Returns a new list, not a subList view, so the two halves do not share the original's
     * storage; untimed rows yield an empty list.
     */
    private static List<Integer> head(List<Integer> words, int length, int cursorPosition) {
        if (words == null || words.size() != length) {
            return new ArrayList<>();
        }
        return new ArrayList<>(words.subList(0, cursorPosition));
    }

    private static List<Integer> tail(List<Integer> words, int length, int cursorPosition) {
        if (words == null || words.size() != length) {
            return new ArrayList<>();
        }
        return new ArrayList<>(words.subList(cursorPosition, length));
    }

    /** Joins two per-character duration lists; when either side has none, the result has none. */
    private static List<Integer> join(List<Integer> first, int firstLength, List<Integer> second, int secondLength) {
        List<Integer> joined = new ArrayList<>();
        boolean firstTimed = first != null && first.size() == firstLength;
        boolean secondTimed = second != null && second.size() == secondLength;
        // An empty side counts as timed: [100, 200] joined with an empty second side gives [100,
        // 200], but if the second side has 3 characters and no durations the result is empty.
        if ((firstTimed || firstLength == 0) && (secondTimed || secondLength == 0)) {
            if (firstLength > 0) {
                joined.addAll(first);
            }
            if (secondLength > 0) {
                joined.addAll(second);
            }
        }
        return joined;
    }

    @Override
    public void translateItem(CaptionItem item, long orderId, int srcLanguage, int dstLanguage, String[] srcs) {
        // The token is read on the calling thread, before the worker starts.
        String token = UserSession.getInstance(Application.instance).getToken();
        // Retrofit's execute() blocks, so both requests and the polling sleeps run on this new
        // thread.
        new Thread(() -> {
            String translation = null;
            try {
                Map<String, Object> send = new HashMap<>();
                send.put("orderId", orderId);
                send.put("srcLang", srcLanguage);
                send.put("dstLang", dstLanguage);
                send.put("srcs", new JSONArray(srcs));
                JSONObject sent = call(NorvoFenApiClient.getInstance().requestTranslate(token, json(send)).execute());
                String transKey = sent == null ? null : sent.optJSONObject("data").optString("transKey", null);
                // Polling stops when no key came back, after 60 polls, or once a translation is
                // found.
                for (int i = 0; transKey != null && i < TRANSLATE_MAX_POLLS && translation == null; i++) {
                    Thread.sleep(TRANSLATE_POLL_MS);
                    Map<String, Object> query = new HashMap<>();
                    query.put("transKey", transKey);
                    JSONObject result = call(NorvoFenApiClient.getInstance().queryTranslation(token, json(query)).execute());
                    // An empty body or a non-zero code ends polling, and the row is then reported
                    // as failed.
                    if (result == null) {
                        break;
                    }
                    JSONObject data = result.optJSONObject("data");
                    // Only state 1 is taken as finished; any other state leads to another poll.
                    if (data != null && data.optInt("state") == 1) {
                        JSONArray dsts = data.optJSONArray("dsts");
                        StringBuilder text = new StringBuilder();
                        // The translated pieces are joined with no separator between them.
                        for (int j = 0; dsts != null && j < dsts.length(); j++) {
                            text.append(dsts.optString(j));
                        }
                        translation = text.toString();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "translation failed: " + e);
            }
            final String t = translation;
            // Goes back to the main thread before touching the row or the view.
            handler.post(() -> {
                if (t == null) {
                    view.showToast(Application.instance.getString(R.string.translate_failed));
                    // On failure the row keeps its existing translation, and the view is still
                    // told translation has finished.
                    view.setTranslating(item, item.getT(), true);
                } else {
                    item.setT(t);
                    view.setTranslating(item, t, true);
                }
            });
        }).start();
    }

    private static RequestBody json(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
    }

    /** The response's JSON when its code is 0, else null. */
    private static JSONObject call(Response<ResponseBody> response) throws Exception {
        // Retrofit gives a null body for unsuccessful HTTP responses, so those also return null.
        if (response.body() == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(response.body().string());
        // A missing code reads as -1 and counts as a failure.
        return jsonObject.optInt("code", -1) == 0 ? jsonObject : null;
    }

    @Override
    public void release() {
        // Removes the end checker and any translation result not yet delivered, so the view is not
        // called after release.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared so that later player calls become no-ops; getCurrentPosition() then returns 0.
        prepared = false;
    }
}

/*
 * Drives the caption editor's lyric link end to end under Robolectric. It writes a real
 * ffmpeg-made video to the work's path and registers its audio cache with ShadowMediaPlayer. It
 * then lets the editor open the song search for a result. Each screen's result is handed back to
 * the editor by hand with receiveResult, first after a back-out and then from the lyric screen.
 * The editor's fragment must end up holding exactly one caption.
 */
package cn.norvofen.caption.activities.editcaption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.song.SongLyricActivity;
import cn.norvofen.caption.activities.song.SongLyricFlowTest;
import cn.norvofen.caption.activities.song.SongSearchActivity;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.extendview.ScrollPicker.adapter.ScrollPickerAdapter;
import cn.norvofen.caption.extendview.ScrollPicker.view.ScrollPickerView;
import cn.norvofen.caption.manager.AudioCacheHelper;
import cn.norvofen.caption.models.CaptionItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/**
 * L7 to L6: the editor of a work sent from the preview's direct edit links to the song search (request 6);
 * backing out returns to the editor, and the lyric picked on the song screens comes back as its captions.
 */
public class LyricLinkTest extends OldAppWithServer {

    /**
     * Order id passed to both EditCaptionActivityTest.work and EditCaptionActivityTest.open, so
     * the editor opens on the same work whose pay type and video are prepared here.
     */
    private static final long ORDER_ID = 51L;

    @Test
    public void directEditWorksLinkBringsTheSongsLyricBackAsCaptions() throws Exception {
        OldAppTests.mainThreadCallbacks();
        Works works = EditCaptionActivityTest.work(ORDER_ID);
        // recognised for free (pay type 5); its video has the sound track the song screen extracts
        works.setPayType(5);
        // The change is saved to the database before the editor opens, because the editor is
        // opened by order id rather than given this Works object.
        DBManager.getInstance().updateWork(works);
        // Writes a 4 s, 320x240, 10 fps black video with a 440 Hz sine track to the work's video
        // path. The -shortest flag ends the file at the shorter input, and -y overwrites any file
        // already there; ffmpeg must be on the PATH.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=320x240:d=4:r=10",
                "-f", "lavfi", "-i", "sine=f=440:d=4", "-shortest", "-pix_fmt", "yuv420p", works.getVideoPath())
                .redirectErrorStream(true).start();
        // Draining the merged stdout and stderr keeps ffmpeg from blocking on a full pipe before
        // waitFor. Any exit code other than 0 fails the test here rather than later at playback.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        // ShadowMediaPlayer only plays sources registered in advance. The key is the cache path
        // AudioCacheHelper derives from the file's path and length, so it must be read after
        // ffmpeg has finished. MediaInfo(4000, 0) gives a 4000 ms duration, matching the 4 s clip,
        // with no preparation delay.
        File video = new File(works.getVideoPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioCacheHelper.getAudioCachePath(video.getPath(), video.length())),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        EditCaptionActivity editor = EditCaptionActivityTest.open(ORDER_ID);
        TextView link = editor.findViewById(R.id.text_link_reset_lyric_begin_time);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(editor.getString(R.string.label_research_lyric), link.getText().toString());

        // the link opens the song search; backing out of it returns to the editor
        link.performClick();
        // The click is recorded, not launched: Robolectric keeps the intent and request code, and
        // the search screen is then built from that intent by hand.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SongSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(6, request.requestCode);
        SongSearchActivity search = Robolectric.buildActivity(SongSearchActivity.class, request.intent).setup().get();
        search.onBackPressed();
        // Delivers the search screen's result, produced by the back press, against the intent the
        // editor sent; the editor must handle it and stay open.
        shadowOf(editor).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertFalse(editor.isFinishing());

        // again: a song found and its first line set at the start; the lyric screen answers the editor
        link.performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        SongSearchActivity search2 = Robolectric.buildActivity(SongSearchActivity.class, request.intent).setup().get();
        ((EditText) search2.findViewById(R.id.edit_text)).setText("river");
        search2.findViewById(R.id.btn_search).performClick();
        ListView results = search2.findViewById(R.id.search_result_list);
        // Search results come back asynchronously, so the list is polled until its adapter exists
        // and holds more than one row.
        SongLyricFlowTest.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        // The list has had no layout pass and so no child views, so a row view for position 0 is
        // built from the adapter to click.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        SongLyricActivity lyric = Robolectric.buildActivity(SongLyricActivity.class, shadowOf(search2).getNextStartedActivity()).setup().get();
        // Waits until the wave strip has children before pressing the starting-point button.
        SongLyricFlowTest.waitFor(() -> ((ViewGroup) lyric.findViewById(R.id.layout_wave_scrollview_content)).getChildCount() > 0);
        lyric.findViewById(R.id.btn_set_lyric_starting_point).performClick();
        ScrollPickerView picker = lyric.findViewById(R.id.lyric_scroll_picker);
        SongLyricFlowTest.waitFor(() -> picker.getAdapter() != null && picker.getAdapter().getItemCount() > 2);
        ((ScrollPickerAdapter<?>) picker.getAdapter()).setSelectItemPosition(1);
        SongLyricFlowTest.waitFor(() -> lyric.findViewById(R.id.btn_next_enable).getVisibility() == View.VISIBLE);
        lyric.findViewById(R.id.btn_next_enable).performClick();
        // The lyric screen, not the search screen, holds this result, and it is delivered against
        // the second request's intent.
        shadowOf(editor).receiveResult(request.intent, shadowOf(lyric).getResultCode(), shadowOf(lyric).getResultIntent());
        EditCaptionFragment fragment = EditCaptionActivity.getFragment(editor);
        // Captions are filled in asynchronously after the result, so the fragment's list is polled
        // until it holds exactly one item; that item's text must be the chosen lyric line.
        SongLyricFlowTest.waitFor(() -> EditCaptionFragment.getCaptionItems(fragment).size() == 1);
        List<?> captions = EditCaptionFragment.getCaptionItems(fragment);
        assertEquals(1, captions.size());
        assertEquals("Down the river slow and wide", ((CaptionItem) captions.get(0)).getS());
    }
}

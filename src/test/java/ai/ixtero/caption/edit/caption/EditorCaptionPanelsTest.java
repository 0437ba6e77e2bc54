package ai.ixtero.caption.edit.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.event.WordEditEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.edit.EditFunction;
import ai.ixtero.caption.edit.EditorProjects;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.edit.widget.WordEffectLineView;
import app.caption.wordedit.WordEffectStripView;
import app.events.EventPoster;
import app.garrevo.CaptionTimelineView;
import app.garrevo.GarrevoSearchView;
import batchedit.BatchEditView;
import cn.norvofen.caption.R;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import wordstyle.WordHighlightView;
import java.util.concurrent.atomic.AtomicReference;
import ai.ixtero.caption.comm.dialog.AddCaptionView;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import app.api.ResultCallback;
import app.remote.ClipEditRepository;
import app.splash.SplashAdManager;
import testsupport.AppHost;

/**
 * B17-B20 from the opened editor: a saved project whose finished caption order the editor reads
 * (handleOrderDetail, state 2), then each caption panel reached through the editor's own entries.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorCaptionPanelsTest {

    private static final long ORDER_ID = 7301;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<EditActivity> controller;
    private EditActivity editor;

    @Before
    public void openEditor() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        AppHost.freshStores();
        SpeakerManager.instance = null;
        AppHost.startServer();
        AppHost.loadRoutes();

        ClipEditInfo info = EditorProjects.project(73, video, 1);
        CaptionInfo captionInfo = EditorProjects.withOrder(info, ORDER_ID);
        SpeakerItemModel speaker = new SpeakerItemModel();
        speaker.setId("0");
        speaker.setName("Speaker 1");
        captionInfo.getSpeakers().add(speaker);
        EditorProjects.save(info);
        controller = EditorProjects.open(73);
        editor = controller.get();

        // the finished order as the editor keeps it on the device: two lines, each word timed
        EditorProjects.readOrder(editor, ORDER_ID, "["
                + line(1, "00:00:00,000", "00:00:01,500", "hello big world", "00:00:00,500", "00:00:01,000")
                + "," + line(2, "00:00:01,500", "00:00:03,000", "good morning all", "00:00:02,000", "00:00:02,500")
                + "]");
        assertEquals(2, CaptionEditStore.getInstance().getCaptions().size());
    }

    private static String line(int seq, String bt, String et, String text, String w1, String w2) {
        String[] w = text.split(" ");
        return "{\"seq\":" + seq + ",\"bt\":\"" + bt + "\",\"et\":\"" + et + "\",\"s\":\"" + text
                + "\",\"ts\":\"\",\"speakerId\":\"0\",\"words\":["
                + "{\"bt\":\"" + bt + "\",\"et\":\"" + w1 + "\",\"s\":\"" + w[0] + "\"},"
                + "{\"bt\":\"" + w1 + "\",\"et\":\"" + w2 + "\",\"s\":\"" + w[1] + "\"},"
                + "{\"bt\":\"" + w2 + "\",\"et\":\"" + et + "\",\"s\":\"" + w[2] + "\"}]}";
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    /** Presses the title bar's undo or redo button; the editor drops a press within 500 ms (wall clock) of the last one. */
    private void press(int button) throws InterruptedException {
        Thread.sleep(600);
        editor.findViewById(button).performClick();
        AppHost.idle();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /**
     * B20: the bar's B-roll search entry lists the captions; a caption's tag opens the search with the server's popular clips; a
     * searched clip is applied to the caption (downloaded, placed at the caption's times); undo takes it off.
     */
    @Test
    public void brollClipLandsOnACaption() throws Exception {
        editor.binding.container.menuView.findViewById(R.id.Q).performClick();
        AppHost.idle();
        CaptionTimelineView lines = editor.garrevoView;
        assertNotNull(lines);
        AppHost.waitFor(() -> lines.garrevoAdapter.getItemCount() == 2);
        assertEquals(2, lines.garrevoAdapter.getItemCount());
        holder(lines.recyclerView, 1).itemView.findViewById(R.id.time_tag).performClick();
        AppHost.idle();
        GarrevoSearchView search = editor.garrevoAddView;
        assertNotNull(search);
        assertEquals(View.VISIBLE, search.getVisibility());
        AppHost.waitFor(() -> search.garrevoAdapter.getItemCount() > 0);
        assertEquals(3, search.garrevoItems.size());
        // search the stock clips for "beach"
        search.searchInputView.setText("beach");
        search.searchTextView.performClick();
        AppHost.waitFor(() -> search.garrevoItems.size() == 1);
        assertEquals("b2", search.garrevoItems.get(0).getVideoId());
        holder(search.resultRecyclerView, 0).itemView.performClick();
        search.applyButton.performClick();
        // Robolectric runs no services: the download service the panel starts is run here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().endsWith(".DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppHost.waitFor(() -> CaptionEditStore.getInstance().getGarrevoItems() != null
                && !CaptionEditStore.getInstance().getGarrevoItems().isEmpty());
        List<GarrevoItemInfo> placed = CaptionEditStore.getInstance().getGarrevoItems();
        assertEquals(1, placed.size());
        assertEquals(1500, placed.get(0).getBtms());
        assertEquals(3000, placed.get(0).getEtms());
        assertTrue(new File(placed.get(0).getFilePath()).length() > 0);
        assertEquals(View.GONE, search.getVisibility());

        // undo takes the clip off, redo puts it back
        press(R.id.undo_button);
        AppHost.waitFor(() -> CaptionEditStore.getInstance().getGarrevoItems() == null
                || CaptionEditStore.getInstance().getGarrevoItems().isEmpty());
        assertTrue(CaptionEditStore.getInstance().getGarrevoItems() == null || CaptionEditStore.getInstance().getGarrevoItems().isEmpty());
        press(R.id.redo_button);
        AppHost.waitFor(() -> CaptionEditStore.getInstance().getGarrevoItems() != null
                && !CaptionEditStore.getInstance().getGarrevoItems().isEmpty());
        assertEquals(1500, CaptionEditStore.getInstance().getGarrevoItems().get(0).getBtms());
    }

    /** B11/B24: a line's text saved in the caption text panel is one undo step: undo gives the old text, redo the new. */
    @Test
    public void captionTextEditSurvivesUndoThenRedo() throws Exception {
        ai.ixtero.caption.comm.event.CaptionEditDialogEvent open = new ai.ixtero.caption.comm.event.CaptionEditDialogEvent(101);
        open.setIndex(0);
        EventPoster.getInstance().post(open);
        AppHost.idle();
        editor.captionToolbar.editText.setText("hello there");
        editor.captionToolbar.findViewById(R.id.save_button).performClick();
        AppHost.idle();
        assertEquals("hello there", CaptionEditStore.getInstance().getCaptions().get(0).getS());
        press(R.id.undo_button);
        assertEquals("hello big world", CaptionEditStore.getInstance().getCaptions().get(0).getS());
        assertEquals("good morning all", CaptionEditStore.getInstance().getCaptions().get(1).getS());
        press(R.id.redo_button);
        assertEquals("hello there", CaptionEditStore.getInstance().getCaptions().get(0).getS());
    }

    /** B12: back closes the open batch panel and keeps the editor open. */
    @Test
    public void backClosesTheBatchPanel() throws Exception {
        editor.showBatchEditView(0);
        AppHost.idle();
        assertTrue(editor.isBatchViewVisible);
        editor.onBackPressed();
        AppHost.idle();
        assertFalse(editor.isBatchViewVisible);
        assertFalse(editor.isFinishing());
    }

    /** B18: in the batch panel a line's speaker tag opens the speakers; a new one is created, given to the line and renamed. */
    @Test
    public void speakerIsCreatedAssignedAndRenamed() throws Exception {
        editor.showBatchEditView(0);
        AppHost.idle();
        BatchEditView batch = editor.batchEditFragment;
        assertNotNull(batch);
        holder(batch.recyclerView, 0).itemView.findViewById(R.id.speaker_tag).performClick();
        AppHost.idle();
        SpeakerSelectDialog speakers = batch.speakerDialog;
        assertNotNull(speakers);
        assertTrue(speakers.isShowing());
        int before = speakers.speakers.size();

        // create "Ann"
        speakers.addButton.performClick();
        speakers.operateDialog.inputEditText.setText("Ann");
        speakers.operateDialog.confirmButton.performClick();
        AppHost.idle();
        assertEquals(before + 1, speakers.speakers.size());
        SpeakerItemModel ann = speakers.speakers.get(before);
        assertEquals("Ann", ann.getName());

        // give her the first line
        holder(speakers.recyclerView, before).itemView.performClick();
        speakers.saveButton.performClick();
        AppHost.idle();
        CaptionItemModel first = CaptionEditStore.getInstance().getCaptions().get(0);
        assertEquals(ann.getId(), first.getSpeakerId());
        assertTrue(CaptionEditStore.getInstance().getSpeakers().contains(ann));

        // rename her through the row's menu
        holder(batch.recyclerView, 0).itemView.findViewById(R.id.speaker_tag).performClick();
        AppHost.idle();
        holder(speakers.recyclerView, before).itemView.findViewById(R.id.iv_more).performClick();
        speakers.renameButton.performClick();
        assertEquals("Ann", speakers.operateDialog.inputEditText.getText().toString());
        speakers.operateDialog.inputEditText.setText("Ann B");
        speakers.operateDialog.confirmButton.performClick();
        AppHost.idle();
        assertEquals("Ann B", SpeakerManager.getInstance().findSpeaker(first.getSpeakerId()).getName());
    }

    /** B19: with a caption selected on the track, its handle's emoji button opens the emoji panel; the picked emoji goes on it. */
    @Test
    public void emojiIsPutOnTheSelectedCaption() throws Exception {
        CaptionLineView track = editor.binding.content.blueEditView.captionLineView;
        // the first caption, under the playhead
        CaptionLineView.getCaptionItemViews(track).get(0).performClick();
        AppHost.idle();
        // the caption handle bar's emoji button
        EditorProjects.pressHandle(editor, EditFunction.CAPTION_EMOJI);
        EmojiEditView panel = editor.emojiEditView;
        assertNotNull(panel);
        assertTrue(panel.isAttachedToWindow());
        EmojisPickerView picker = EditorProjects.find(panel, EmojisPickerView.class);
        RecyclerView emojis = EditorProjects.find(picker, RecyclerView.class);
        AppHost.waitFor(() -> emojis.getAdapter() != null && emojis.getAdapter().getItemCount() > 1);
        // the first emoji cell (after the group titles)
        List<EmojisPickerView.EmojiItemModel> cells = ((EmojisPickerAdapter) emojis.getAdapter()).getData();
        int cell = 0;
        while (cells.get(cell).isGroup()) {
            cell++;
        }
        EditorProjects.tap(emojis, cell);
        String emoji = CaptionEditStore.getInstance().getCaptions().get(0).getEmoji();
        assertNotNull(emoji);
        assertEquals(null, CaptionEditStore.getInstance().getCaptions().get(1).getEmoji());
        press(R.id.undo_button);
        assertEquals(null, CaptionEditStore.getInstance().getCaptions().get(0).getEmoji());
        press(R.id.redo_button);
        assertEquals(emoji, CaptionEditStore.getInstance().getCaptions().get(0).getEmoji());
    }

    /** B19: two emojis picked one after the other both stand under "recent", newest first, in the next picker. */
    @Test
    public void pickedEmojisShowUnderRecentInTheNextPicker() throws Exception {
        CaptionLineView.getCaptionItemViews(editor.binding.content.blueEditView.captionLineView).get(0).performClick();
        AppHost.idle();
        EditorProjects.pressHandle(editor, EditFunction.CAPTION_EMOJI);
        RecyclerView emojis = EditorProjects.find(EditorProjects.find(editor.emojiEditView, EmojisPickerView.class), RecyclerView.class);
        AppHost.waitFor(() -> emojis.getAdapter() != null && emojis.getAdapter().getItemCount() > 1);
        List<EmojisPickerView.EmojiItemModel> cells = ((EmojisPickerAdapter) emojis.getAdapter()).getData();
        String[] picked = new String[2];
        for (int n = 0; n < 2; n++) {
            // the first emoji of the first group after "recent"
            int cell = 1;
            while (!cells.get(cell).isGroup()) {
                cell++;
            }
            picked[n] = cells.get(cell + 1).getHexCode();
            EditorProjects.tap(emojis, cell + 1);
        }
        EmojisPickerView next = new EmojisPickerView(editor);
        List<EmojisPickerView.EmojiItemModel> recent = ((EmojisPickerAdapter) EditorProjects.find(next, RecyclerView.class).getAdapter()).getData();
        assertEquals(picked[1], recent.get(1).getHexCode());
        assertEquals(picked[0], recent.get(2).getHexCode());
    }

    /**
     * B17: the word track's highlight handle on a word of a template with highlight colours posts
     * WordEditEvent 133 (handle type 2); the editor opens the word highlight panel, whose second
     * colour highlights that word.
     */
    @Test
    public void wordHighlightPanelHighlightsTheWord() throws Exception {
        CaptionItemModel.WordItem word = CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(1);
        assertFalse(word.isHighlight());
        WordEditEvent event = new WordEditEvent(133);
        event.setWordItem(word);
        event.setCurSelectIndex(1);
        event.setIndexInPhrases(1);
        event.setHandleType(2);
        EventPoster.getInstance().post(event);
        AppHost.idle();
        WordHighlightView panel = editor.wordHighlightView;
        assertNotNull(panel);
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        panel.getChildAt(2).performClick();
        AppHost.idle();
        assertTrue(word.isHighlight());
        assertEquals(2, word.getHighlightColorNo());
        assertFalse(CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(0).isHighlight());
        // "done" closes the panel; the next word's panel opens in its place
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        AppHost.idle();
        CaptionItemModel.WordItem next = CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(2);
        event.setWordItem(next);
        event.setCurSelectIndex(2);
        event.setIndexInPhrases(2);
        EventPoster.getInstance().post(event);
        AppHost.idle();
        assertEquals(View.VISIBLE, ((View) panel.getParent()).getVisibility());
        panel.getChildAt(1).performClick();
        AppHost.idle();
        assertTrue(next.isHighlight());
        press(R.id.undo_button);
        assertFalse(CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(2).isHighlight());
        assertTrue(CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(1).isHighlight());
        press(R.id.redo_button);
        assertTrue(CaptionEditStore.getInstance().getCaptions().get(0).getPhrases().get(2).isHighlight());
    }

    /**
     * B19: the emoji panel's GIF tab opens the Giphy picker (its stand-in asks the server stand-in); the
     * chosen GIF is downloaded, converted and set as the selected caption's sticker.
     */
    @Test
    public void gifFromThePickerIsPutOnTheSelectedCaption() throws Exception {
        CaptionLineView track = editor.binding.content.blueEditView.captionLineView;
        CaptionLineView.getCaptionItemViews(track).get(0).performClick();
        AppHost.idle();
        // the caption handle bar's emoji button
        EditorProjects.pressHandle(editor, EditFunction.CAPTION_EMOJI);
        editor.emojiEditView.findViewById(R.id.ivGif).performClick();
        AppHost.idle();
        GiphyDialogFragment picker = (GiphyDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("giphy_dialog");
        assertNotNull(picker);
        picker.search("cat");
        AppHost.waitFor(() -> !picker.getResults().isEmpty());
        assertEquals("happy-cat", picker.getResults().get(0).getId());
        picker.select(0);
        AppHost.idle();
        // Robolectric runs no services: the download service the manager starts is run here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().endsWith(".DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        CaptionItemModel first = CaptionEditStore.getInstance().getCaptions().get(0);
        AppHost.waitFor(() -> first.getStickers() != null && !first.getStickers().isEmpty());
        assertEquals("giphy-happy-cat", first.getStickers().get(0).getId());
        assertTrue(new File(GiphyManager.getInstance().getCachePath("giphy-happy-cat", GiphyManager.FileType.TYPE_CAF)).length() > 0);
        assertEquals(null, CaptionEditStore.getInstance().getCaptions().get(1).getStickers());
        press(R.id.undo_button);
        List<CaptionItemModel.Sticker> none = CaptionEditStore.getInstance().getCaptions().get(0).getStickers();
        assertTrue(none == null || none.isEmpty());
        press(R.id.redo_button);
        assertEquals("giphy-happy-cat", CaptionEditStore.getInstance().getCaptions().get(0).getStickers().get(0).getId());
    }

    /** B17: the word editor (the word strip's "edit" handle) lists every word; a word typed anew replaces it in its caption. */
    @Test
    public void wordEditorReplacesAWord() throws Exception {
        EditorProjects.tap(editor.binding.container.menuView.subHandleRecycler, 0);
        WordEffectStripView words = editor.wordEffectView;
        assertNotNull(words);
        assertEquals(View.VISIBLE, ((View) words.getParent()).getVisibility());
        assertEquals(6, words.adapter.getItemCount());
        EditorProjects.tap(words.recyclerView, 1);
        words.etWord.setText("small");
        AppHost.idle();
        CaptionItemModel first = CaptionEditStore.getInstance().getCaptions().get(0);
        assertEquals("small", first.getPhrases().get(1).getS());
        assertEquals("hello small world", first.getS());
        words.confirmButton.performClick();
        AppHost.idle();
        assertEquals("hello small world", CaptionEditStore.getInstance().getCaptions().get(0).getS());
        press(R.id.undo_button);
        assertEquals("hello big world", CaptionEditStore.getInstance().getCaptions().get(0).getS());
        press(R.id.redo_button);
        assertEquals("hello small world", CaptionEditStore.getInstance().getCaptions().get(0).getS());
    }

    /**
     * B17: on a selected caption the handle strip's word-effect entry brings up the captions' word track; on a word
     * picked there, the word strip's super size, highlight and line break handles change that word only.
     */
    @Test
    public void wordHandlesChangeTheSelectedWord() throws Exception {
        CaptionLineView track = editor.binding.content.blueEditView.captionLineView;
        CaptionLineView.getCaptionItemViews(track).get(0).performClick();
        AppHost.idle();
        EditorProjects.pressHandle(editor, EditFunction.CAPTION_WORD_EFFECT);
        WordEffectLineView words = editor.binding.content.blueEditView.wordEffectLineView;
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals(View.GONE, track.getVisibility());
        EditorProjects.tap(words.recyclerView, 1);
        List<CaptionItemModel.WordItem> phrases = CaptionEditStore.getInstance().getCaptions().get(0).getPhrases();
        RecyclerView strip = editor.binding.container.menuView.subHandleRecycler;
        EditorProjects.tap(strip, 2);
        assertEquals(3, phrases.get(1).getSuperSize());
        EditorProjects.tap(strip, 3);
        assertTrue(phrases.get(1).isHighlight());
        // line break: the break panel for the word, its line-break button
        EditorProjects.tap(strip, 1);
        editor.lineBreakView.lineBreakButton.performClick();
        AppHost.idle();
        assertEquals(3, phrases.get(1).getBreakType());
        for (int other : new int[] {0, 2}) {
            assertEquals(0, phrases.get(other).getSuperSize());
            assertFalse(phrases.get(other).isHighlight());
            assertEquals(0, phrases.get(other).getBreakType());
        }
    }

    /**
     * B17: the editor's add-text function (onEditItemClick ADD_TEXT; no view the code names hands that code) opens the text input over a new card on the word-card track at the playhead; the
     * typed text is the card's, on the track and on the preview, and the card is kept in the saved project.
     */
    @Test
    public void wordCardIsAddedThroughTheTextPanel() throws Exception {
        // what the app's start does: the bundled caption templates are unpacked (a new card takes the first one)
        SplashAdManager start = new SplashAdManager();
        start.copyResources();
        AppHost.waitFor(() -> start.getLoadResult().getValue() != null);

        editor.onEditItemClick(EditFunction.ADD_TEXT);
        AppHost.idle();
        AddCaptionView input = editor.binding.content.textEditView;
        assertEquals(View.VISIBLE, input.getVisibility());
        input.inputEditText.setText("Hi card");
        input.findViewById(R.id.btn_done).performClick();
        AppHost.idle();
        assertEquals(View.GONE, input.getVisibility());
        List<WordCardTrackInfo.WordCardItemInfo> cards = CaptionEditStore.getInstance().getWordCardTracks().get(0).getClips();
        assertEquals(1, cards.size());
        assertEquals("Hi card", cards.get(0).getCaptionItemModel().getS());
        assertEquals("00:00:00,000", cards.get(0).getCaptionItemModel().getBt());
        assertEquals("Hi card", editor.binding.container.timelineView.wordCardEditView.cardViews.get(0).getView().getText().toString());
        assertEquals("Hi card", editor.binding.container.timeline.wordCardView.textViews.get(0).getText().toString());

        // the card is in the project the editor saves
        assertTrue(CaptionEditStore.getInstance().getClipEditInfo().getWordCard().getTracks().get(0).getClips().contains(cards.get(0)));
        AtomicReference<ClipEditInfo> saved = new AtomicReference<>();
        AppHost.waitFor(() -> {
            new ClipEditRepository().loadClipEditInfo(73, new ResultCallback<ClipEditInfo>() {
                @Override
                public void onSuccess(ClipEditInfo info) {
                    saved.set(info);
                }
            });
            AppHost.idle();
            return saved.get() != null && !saved.get().getWordCard().getTracks().get(0).getClips().isEmpty();
        });
        assertEquals(1, saved.get().getWordCard().getTracks().get(0).getClips().size());
    }
}

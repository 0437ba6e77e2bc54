package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ai.ixtero.caption.comm.db.AppDatabase;
import ai.ixtero.caption.comm.dialog.AddCaptionView;
import ai.ixtero.caption.comm.dialog.ConfirmDialog;
import ai.ixtero.caption.comm.dialog.LanguageSelectDialog;
import ai.ixtero.caption.comm.dialog.TextInputDialog;
import ai.ixtero.caption.comm.dialog.TranslationDialog;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.CaptionEditDialogEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.request.AppOrderRequest;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.edit.widget.CaptionTextEditView;
import app.caption.db.CaptionOrder;
import app.caption.db.OrderInfo;
import app.events.EventPoster;
import app.splash.SplashAdManager;
import app.upload.S3Proxy;
import app.upload.ShadowInetAddresses;
import batchedit.BatchEditView;
import cn.norvofen.caption.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B10-B12 from the opened editor: a saved project opened in /module_edit/EditActivity asks for
 * captions; they are recognised on the server stand-in and land in the project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class EditorCaptionsTest {

    private static final long CLIP_ORDER_ID = 5151;
    private static final int FRENCH = 6;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private long userId;
    private String token;
    private ActivityController<EditActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        StubServer.setWorkDelayMs(0);
        // the object store speaks HTTPS with its own certificates: this device trusts them, and its
        // HTTPS proxy is the stand-in's, where the S3 client's amazonaws.com calls land
        S3Proxy.use();
        userId = StubServer.addAccount("editor" + System.nanoTime() + "@example.com", "secret1");
        token = StubServer.signIn(userId);
        UserSessionManager.getInstance().saveLoginInfo(token, userId, "editor");
        ProUserManager.getInstance().clearProInfo();
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 10);
        // what the app's start does: the bundled caption templates, fonts and styles are unpacked
        unpackStartResources();
        // the language the user chose last time (English)
        PreferenceStore.getInstance().putInt("key_default_language_id", 2);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        S3Proxy.forget();
        AppHost.stopServer();
    }

    /** Saves a project as the picker leaves it and opens it in the editor through ARouter. */
    private EditActivity openEditor(boolean recognisedBefore) throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        // as the picker leaves it: the project's row with the server's clip order id, its id the project's
        CaptionOrder row = new CaptionOrder();
        row.userId = userId;
        row.serverId = CLIP_ORDER_ID;
        long editId = AppDatabase.getInstance().getHistoryDao().insert(row);
        ClipEditInfo info = EditorProjects.project(editId, video, 1);
        info.setClipOrderId(CLIP_ORDER_ID);
        if (recognisedBefore) {
            // the project's caption settings, as a recognition leaves them (English, no translation)
            CaptionInfo captionInfo = new CaptionInfo();
            captionInfo.setIndex(1);
            captionInfo.setLanguageId(2);
            captionInfo.setTransLanguageId(-1);
            HashMap<Integer, CaptionInfo> captions = new HashMap<>();
            captions.put(1, captionInfo);
            info.setCaptions(captions);
        }
        EditorProjects.save(info);
        controller = EditorProjects.open(editId);
        return controller.get();
    }

    /** B10: the editor's AI-captions entry gets captions recognised on the server into the project. */
    @Test
    public void recognisedCaptionsArriveInTheProject() throws Exception {
        EditActivity editor = openEditor(false);
        long orderId = recognise(editor);
        // paid with one credit (3 s)
        assertEquals(9, ProUserManager.getInstance().getProUserInfo().getLeftCredits());
        // the recognition panel is gone from the editor
        assertEquals(null, editor.getSupportFragmentManager().findFragmentById(R.id.identify_container));
        // the recognised lines are in the project
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        assertFalse(lines.isEmpty());
        // and on the caption track, one item a line
        assertEquals(lines.size(), CaptionLineView.getCaptionItemViews(editor.binding.content.blueEditView.captionLineView).size());
        String local = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID).get(0).localAsrJsonPath;
        assertEquals(CacheFilePaths.getOrderJsonPath(orderId), local);
        String json = new String(Files.readAllBytes(new File(local).toPath()), "UTF-8");
        // (split into the project's lines: the first one opens the server's first sentence)
        String first = CaptionHandler.parseCaptionResults(json, local + ".tmp").get(0).getS();
        assertTrue(first.startsWith(lines.get(0).getS()));
    }

    /** B10: a project recognised before is asked for captions again: the dialog's "Recognize again" orders them. */
    @Test
    public void recognizeAgainOrdersTheClipAgain() throws Exception {
        EditActivity editor = openEditor(true);
        recognise(editor);
        // the bottom bar's AI-captions entry
        editor.binding.container.menuView.findViewById(R.id.e).performClick();
        AppHost.waitFor(() -> editor.captionIdentifyFragment != null && editor.captionIdentifyFragment.isAdded()
                && editor.captionIdentifyFragment.leftCreditsThreshold >= 0);
        CaptionIdentifyFragment panel = editor.captionIdentifyFragment;
        panel.binding.flIdentify.performClick();
        if (panel.autoRecognizeEnabled) {
            panel.binding.flIdentify.performClick();
        }
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog again = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.recognition), again.sureView.getText().toString());
        again.sureView.performClick();
        AppHost.waitFor(() -> AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID).size() == 2);
        assertEquals(2, AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID).size());
    }

    /** B10: the AI-captions panel's features page shows its choices; its looping speaker preview has no player controls. */
    @Test
    public void aiFeaturesPageShowsThePreviewWithoutControls() throws Exception {
        EditActivity editor = openEditor(false);
        // the bottom bar's AI-captions entry
        editor.binding.container.menuView.findViewById(R.id.e).performClick();
        AppHost.waitFor(() -> editor.captionIdentifyFragment != null && editor.captionIdentifyFragment.isAdded());
        CaptionIdentifyFragment panel = editor.captionIdentifyFragment;
        panel.binding.flIdentify.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, panel.binding.aiFeature.getVisibility());
        PlayerView preview = panel.binding.aiFeature.playerView;
        assertFalse(preview.isControllerVisible());
        assertTrue(preview.getHeight() < editor.getWindow().getDecorView().getHeight() / 2);
    }

    /** B11: a recognised line's text is edited in the editor's caption text panel. */
    @Test
    public void captionLineTextIsEditedInThePanel() throws Exception {
        EditActivity editor = openEditor(true);
        recognise(editor);
        editFirstLine(editor);
        assertEquals("an edited caption line", CaptionEditStore.getInstance().getCaptions().get(0).getS());
    }

    /** Taps the first caption line, which opens the text panel on it, and types a new text there. */
    private static void editFirstLine(EditActivity editor) {
        CaptionEditDialogEvent open = new CaptionEditDialogEvent(101);
        open.setIndex(0);
        EventPoster.getInstance().post(open);
        AppHost.idle();
        CaptionTextEditView panel = editor.captionToolbar;
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(CaptionEditStore.getInstance().getCaptions().get(0).getS(), panel.editText.getText().toString());
        panel.editText.setText("an edited caption line");
        AppHost.idle();
    }

    /** B9: a recognised project whose line was edited is left and opened again: it comes back with the edited line. */
    @Test
    public void reopenedProjectKeepsItsEditedLine() throws Exception {
        EditActivity editor = openEditor(true);
        recognise(editor);
        editFirstLine(editor);
        int count = CaptionEditStore.getInstance().getCaptions().size();
        // back closes the text panel, then leaves the editor
        for (int i = 0; i < 3 && !editor.isFinishing(); i++) {
            editor.onBackPressed();
            AppHost.idle();
        }
        assertTrue(editor.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(CaptionEditStore.getInstance().isCaptionEmpty());

        controller = EditorProjects.open(editor.editId);
        EditActivity reopened = controller.get();
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        assertEquals(count, lines.size());
        assertEquals("an edited caption line", lines.get(0).getS());
        assertEquals(count, CaptionLineView.getCaptionItemViews(reopened.binding.content.blueEditView.captionLineView).size());
    }

    /**
     * B10: the rest of a partly recognised clip, confirmed in the credits pop-up, is ordered again on the panel's last
     * request; the editor reads the new order in (not the export page).
     */
    @Test
    public void confirmedRestIsOrderedAndReadIn() throws Exception {
        EditActivity editor = openEditor(true);
        recognise(editor);
        AppOrderRequest last = new Gson().fromJson(PreferenceStore.getInstance().getString(String.valueOf(CLIP_ORDER_ID)), AppOrderRequest.class);
        OssFileVerityResponse file = new OssFileVerityResponse();
        file.setOssFileId(last.getFileId());

        editor.onDeductTimeConfirmed(file, last.getVideoPathInApp(), last.getVideoMd5());
        List<OrderInfo>[] tasks = new List[]{Collections.emptyList()};
        AppHost.waitFor(() -> (tasks[0] = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID)).size() == 2
                && tasks[0].stream().allMatch(task -> task.remoteAsrJsonPath != null && !task.remoteAsrJsonPath.isEmpty()));
        assertEquals(2, tasks[0].size());
        assertTrue(tasks[0].stream().allMatch(task -> task.remoteAsrJsonPath != null && !task.remoteAsrJsonPath.isEmpty()));
        assertEquals(2, editor.captionMode);
        assertEquals(null, editor.exportView);
    }

    /** B11: a line typed in the track's add-caption area is added at the playhead. */
    @Test
    public void typedCaptionIsAddedAtThePlayhead() throws Exception {
        EditActivity editor = openEditor(false);
        editor.binding.content.blueEditView.addCapLayout.performClick();
        AppHost.idle();
        AddCaptionView input = editor.binding.content.textEditView;
        assertEquals(View.VISIBLE, input.getVisibility());
        input.inputEditText.setText("a typed line");
        input.findViewById(R.id.btn_done).performClick();
        AppHost.idle();
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        assertEquals(1, lines.size());
        assertEquals("a typed line", lines.get(0).getS());
        assertEquals("00:00:00,000", lines.get(0).getBt());
        assertTrue(TimeUtils.parseSrtTimeToMillis(lines.get(0).getEt()) > 0);
        assertEquals(1, CaptionLineView.getCaptionItemViews(editor.binding.content.blueEditView.captionLineView).size());
    }

    /** B12: the editor's batch panel splits a line at the cursor and merges it back. */
    @Test
    public void batchPanelSplitsAndMergesLines() throws Exception {
        EditActivity editor = openEditor(true);
        recognise(editor);
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        int count = lines.size();
        String text = lines.get(0).getS();
        int cut = text.indexOf(' ');
        assertTrue(cut > 0);

        editor.showBatchEditView(0);
        BatchEditView batch = editor.batchEditFragment;
        assertNotNull(batch);
        // the cursor in the first line after its first word: split in two
        batch.adapter.listener.onItemDrag(0, 0, cut, 1);
        assertTrue(batch.widgetItems.get(0).isEnabled());
        batch.widgetItems.get(0).performClick();
        AppHost.idle();
        assertEquals(count + 1, lines.size());
        assertEquals(text.substring(0, cut), lines.get(0).getS());
        assertEquals(text.substring(cut).trim(), lines.get(1).getS());

        // the cursor at the end of the second line: merge it into the first again
        batch.adapter.listener.onItemDrag(1, 0, lines.get(1).getS().length(), 1);
        batch.widgetItems.get(1).performClick();
        AppHost.idle();
        assertEquals(count, lines.size());
        assertEquals(text, lines.get(0).getS());
    }

    private static void unpackStartResources() throws InterruptedException {
        SplashAdManager start = new SplashAdManager();
        start.copyResources();
        AppHost.waitFor(() -> start.getLoadResult().getValue() != null);
    }

    /** Opens the bar's translation on the caption line 0; returns it once the order's details are in. */
    private TranslationDialog openTranslation(EditActivity editor) throws Exception {
        editor.onEditItemClick(EditFunction.CAPTION_TRANSLATE);
        TranslationDialog dialog = editor.translationDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View translateAll = dialog.findViewById(R.id.rl_translate);
        AppHost.waitFor(translateAll::isEnabled);
        assertTrue(translateAll.isEnabled());
        return dialog;
    }

    /** Picks French in the dialog's language picker and presses "translate all". */
    private void translateAllToFrench(TranslationDialog dialog) {
        dialog.findViewById(R.id.ll_language).performClick();
        LanguageSelectDialog picker = (LanguageSelectDialog) ShadowDialog.getLatestDialog();
        picker.selectById(FRENCH);
        picker.confirmSelection(picker.getContext());
        dialog.findViewById(R.id.rl_translate).performClick();
        AppHost.idle();
    }

    /**
     * B11: a line edited in the editor is written back to the server (PUT order/{orderId}/upload) when
     * the project is translated, and every line gets its translation (B13).
     */
    @Test
    public void editedLinesAreWrittenBackToTheServer() throws Exception {
        EditActivity editor = openEditor(true);
        long orderId = recognise(editor);
        CaptionEditDialogEvent open = new CaptionEditDialogEvent(101);
        open.setIndex(0);
        EventPoster.getInstance().post(open);
        AppHost.idle();
        editor.captionToolbar.editText.setText("an edited caption line");
        AppHost.idle();

        translateAllToFrench(openTranslation(editor));
        // the first translation of an order asks once
        ConfirmDialog tip = (ConfirmDialog) ShadowDialog.getLatestDialog();
        tip.sureView.performClick();
        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        AppHost.waitFor(() -> lines.stream().allMatch(line -> line.getTs() != null && !line.getTs().isEmpty()));

        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StubServer.baseUrl() + "files/order/" + orderId + "/user.json").header("auth-token", token)
                .build()).execute()) {
            assertTrue(response.body().string().contains("\"an edited caption line\""));
        }
        assertEquals("[" + FRENCH + "] an edited caption line", lines.get(0).getTs());
        for (CaptionItemModel line : lines) {
            assertTrue(line.getTs().startsWith("[" + FRENCH + "] "));
        }
        assertEquals(FRENCH, CaptionEditStore.getInstance().getCaptionInfo().getTransLanguageId());
    }

    /** B13: a line of a project recognised with a translation is translated on its own (trans/send, trans/query). */
    @Test
    public void translationAddsTheTranslatedLine() throws Exception {
        // the translation the user chose in the recognition panel last time
        PreferenceStore.getInstance().putInt("key_identify_translate_lang_id", FRENCH);
        EditActivity editor = openEditor(true);
        recognise(editor);
        CaptionItemModel line = CaptionEditStore.getInstance().getCaptions().get(0);
        TranslationDialog dialog = openTranslation(editor);
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitFor(() -> line.getTs() != null && !line.getTs().isEmpty());
        assertEquals("[" + FRENCH + "] " + line.getS(), line.getTs());
    }

    /** B13: full translation is Pro-only: a free user's "translate all" opens the subscription page. */
    @Test
    public void freeUsersFullTranslationGoesToThePaywall() throws Exception {
        StubServer.setPro(userId, 0, 10);
        EditActivity editor = openEditor(true);
        recognise(editor);
        translateAllToFrench(openTranslation(editor));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("cn.norvofen.caption.module_vip.SubscribeV7Activity", next.getComponent().getClassName());
        assertEquals("translationLimit", next.getStringExtra("from"));
    }

    /**
     * B14: the script a user gives the bar's align-script entry is recognised with the clip: it becomes
     * the lines, timed over the clip's audio; a word corrected in a line keeps the time align.js finds.
     */
    @Test
    public void scriptSetsTheLinesTimes() throws Exception {
        EditActivity editor = openEditor(true);
        String script = "one two three four five six seven eight nine ten eleven twelve";
        editor.onEditItemClick(EditFunction.ALIGN_SCRIPT);
        TextInputDialog scriptDialog = editor.tipDialog;
        assertTrue(scriptDialog.isShowing());
        scriptDialog.inputEdit.setText(script);
        scriptDialog.confirmButton.performClick();
        AppHost.waitFor(() -> editor.captionIdentifyFragment != null && editor.captionIdentifyFragment.isAdded());
        // the panel aligns the script (recognition type 4)
        assertEquals("4", editor.captionIdentifyFragment.recoType);
        assertEquals(script, editor.captionIdentifyFragment.refText);
        recogniseInPanel(editor);

        List<CaptionItemModel> lines = CaptionEditStore.getInstance().getCaptions();
        StringBuilder text = new StringBuilder();
        long end = 0;
        for (CaptionItemModel line : lines) {
            long bt = TimeUtils.parseSrtTimeToMillis(line.getBt());
            assertTrue(bt >= end);
            end = TimeUtils.parseSrtTimeToMillis(line.getEt());
            assertTrue(end > bt);
            text.append(text.length() == 0 ? "" : " ").append(line.getS());
        }
        assertEquals(script, text.toString());
        // the lines run over the clip's 3 s of audio
        assertTrue(end >= 2900);

        // "two" corrected to "too" in the text panel: align.js gives it the recognised word's time
        CaptionItemModel first = lines.get(0);
        CaptionItemModel.WordItem two = first.getWords().get(1);
        assertEquals("two", two.getS());
        CaptionEditDialogEvent open = new CaptionEditDialogEvent(101);
        open.setIndex(0);
        EventPoster.getInstance().post(open);
        AppHost.idle();
        editor.captionToolbar.editText.setText(first.getS().replace("two", "too"));
        AppHost.idle();
        CaptionItemModel.WordItem too = first.getPhrases().get(1);
        assertEquals("too", too.getS());
        assertEquals(two.getBt(), too.getBt());
        assertEquals(two.getEt(), too.getEt());
    }

    /**
     * Runs recognition from the editor's entry and returns the order id once the editor has read
     * the finished order.
     */
    private long recognise(EditActivity editor) throws Exception {
        // the bottom bar's AI-captions entry
        editor.onEditItemClick(EditFunction.AI_CAPTIONS);
        return recogniseInPanel(editor);
    }

    /** Recognition from the editor's open recognition panel; returns the finished order's id. */
    private long recogniseInPanel(EditActivity editor) throws Exception {
        AppHost.waitFor(() -> editor.captionIdentifyFragment != null && editor.captionIdentifyFragment.isAdded()
                && editor.captionIdentifyFragment.leftCreditsThreshold >= 0);
        CaptionIdentifyFragment panel = editor.captionIdentifyFragment;
        assertNotNull(panel);
        assertTrue(panel.isAdded());
        assertEquals(2, panel.languageId);

        // Recognise (the first tap turns a recognition to the AI features page): the congestion check
        // passes and the panel hands over to the editor, which uploads the clip (FileUploader type 39, S3
        // through the AWS SDK, landing on the stand-in) and has the panel create the order for it
        panel.binding.flIdentify.performClick();
        if (panel.autoRecognizeEnabled) {
            panel.binding.flIdentify.performClick();
        }
        List<OrderInfo>[] tasks = new List[]{Collections.emptyList()};
        AppHost.waitFor(() -> !(tasks[0] = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(CLIP_ORDER_ID)).isEmpty());
        assertEquals(1, tasks[0].size());
        assertTrue(tasks[0].get(0).orderId > 0);
        // the panel reads the user's credits again and hands the result back
        AppHost.waitFor(() -> editor.captionIdentifyFragment == null);
        assertEquals(null, editor.captionIdentifyFragment);

        // the editor reads its order until it is done and takes the recognised lines in
        AppHost.waitFor(() -> editor.captionMode == 2);
        assertEquals(2, editor.captionMode);
        return tasks[0].get(0).orderId;
    }
}

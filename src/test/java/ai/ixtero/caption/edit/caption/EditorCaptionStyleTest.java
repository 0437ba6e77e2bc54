package ai.ixtero.caption.edit.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import ai.ixtero.caption.comm.dialog.GetProDialog2;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import ai.ixtero.caption.comm.model.style.StyleEntity;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.edit.EditFunction;
import ai.ixtero.caption.edit.EditorProjects;
import ai.ixtero.caption.edit.caption.font.style.FontCustomStyleView;
import ai.ixtero.caption.edit.caption.font.style.FontFamilyView;
import ai.ixtero.caption.edit.caption.font.style.FontMainView;
import ai.ixtero.caption.edit.caption.font.style.FontPagerAdapter;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.edit.widget.EditBottomView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.EffectListView;
import app.caption.aspect.EffectListFragment;
import app.caption.aspect.TemplateBasicFragment;
import app.caption.rect.CaptionRectUtils;
import app.caption.style.ColorPickerDialog;
import app.splash.SplashAdManager;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.Screens;

/**
 * B15/B16 from the opened editor: a saved project whose finished caption order the editor reads, then the caption style
 * panel, the template panel's styles and effects.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorCaptionStyleTest {

    private static final long ORDER_ID = 7401;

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

        ClipEditInfo info = EditorProjects.project(74, video, 1);
        EditorProjects.withOrder(info, ORDER_ID);
        EditorProjects.save(info);
        controller = EditorProjects.open(74);
        editor = controller.get();
        // what the app's start does: the bundled caption templates and styles are unpacked
        SplashAdManager start = new SplashAdManager();
        start.copyResources();
        AppHost.waitFor(() -> start.getLoadResult().getValue() != null);
        // what the editor does when the order is created (state 1): the project's caption style
        editor.viewModel.applyBasicTemplate(editor, ORDER_ID, "" + ORDER_ID, 2, -1, 0, 0, false);
    }

    /** The finished order as the editor keeps it on the device, read as the editor reads it (state 2); speakers or none. */
    private void captions(boolean speakers) throws Exception {
        EditorProjects.readOrder(editor, ORDER_ID, "["
                + "{\"seq\":1,\"bt\":\"00:00:00,000\",\"et\":\"00:00:01,500\",\"s\":\"hello world\",\"ts\":\"\""
                + (speakers ? ",\"speakerId\":\"SPEAKER_00\"" : "") + "},"
                + "{\"seq\":2,\"bt\":\"00:00:01,500\",\"et\":\"00:00:03,000\",\"s\":\"good morning\",\"ts\":\"\""
                + (speakers ? ",\"speakerId\":\"SPEAKER_01\"" : "") + "}]");
        assertEquals(2, CaptionEditStore.getInstance().getCaptions().size());
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    /** Lays a view out 1080 px wide and height px high, as on a phone, and lets the looper run. */
    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        AppHost.idle();
    }

    /** The style panel's Font tab. */
    private static FontMainView fontTab(CaptionEditView style) {
        style.tabLayout.getTabAt(style.tabs.indexOf(StyleTab.Font)).select();
        AppHost.idle();
        layOut(style, 1200);
        FontMainView fonts = style.tabAdapter.fontView;
        assertNotNull(fonts);
        layOut(fonts, 1000);
        return fonts;
    }

    /** Selects caption index on the track and opens the editor's style panel on it from its handle (its Color tab first). */
    private CaptionEditView openStylePanel(int index) {
        CaptionLineView track = editor.binding.content.blueEditView.captionLineView;
        CaptionLineView.getCaptionItemViews(track).get(index).performClick();
        AppHost.idle();
        // the caption handle bar's style entry
        EditorProjects.pressHandle(editor, EditFunction.CAPTION_STYLE);
        assertEquals(index, editor.selectedCaptionIndex);
        editor.captionToolbar.styleIcon.performClick();
        AppHost.idle();
        CaptionEditView style = EditorProjects.find(editor.captionToolbar, CaptionEditView.class);
        assertNotNull(style);
        layOut(style, 1200);
        return style;
    }

    private static String strokeColor(int caption) {
        CaptionItemModel item = CaptionEditStore.getInstance().getCaptions().get(caption);
        return CaptionEditStore.getInstance().getTemplateFor(item, true).getForeground().getStrokeLayers().get(0).getTextColor();
    }

    private static String textColor(int caption) {
        CaptionItemModel item = CaptionEditStore.getInstance().getCaptions().get(caption);
        return CaptionEditStore.getInstance().getTemplateFor(item, true).getForeground().getTextColor();
    }

    /**
     * B15: the style panel of the first caption (its speaker's style), from its handle; the Color tab's text colour and
     * the Stroke tab's colour, picked from the palettes, go to that caption's style only: the other speaker's caption and
     * the project style keep theirs.
     */
    @Test
    public void textColourGoesToTheSelectedCaptionsStyle() throws Exception {
        captions(true);
        String second = textColor(1);
        String project = CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground().getTextColor();
        CaptionEditView style = openStylePanel(0);
        assertEquals(StyleTab.Color, style.tabs.get(0));
        View colorPage = ((RecyclerView) style.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        colorPage.findViewById(R.id.text_color_item).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        int red = -1;
        for (int i = 0; i < picker.colorList.size(); i++) {
            if ("#FF3B30".equals(picker.colorList.get(i).getColor())) {
                red = i;
            }
        }
        picker.adapter.getOnItemClickListener().onItemClick(picker.adapter, null, red);
        AppHost.idle();
        assertEquals("#FFFF3B30", textColor(0).toUpperCase());
        assertEquals(second, textColor(1));
        assertEquals(project, CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground().getTextColor());

        // the Stroke tab's palette: the stroke of that caption's style only
        String secondStroke = strokeColor(1);
        int strokeTab = style.tabs.indexOf(StyleTab.Stroke);
        style.tabLayout.getTabAt(strokeTab).select();
        layOut(style, 1200);
        View strokePage = ((RecyclerView) style.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(strokeTab).itemView;
        BaseQuickAdapter<ColorEntity.ColorsBean, ?> swatches =
                (BaseQuickAdapter<ColorEntity.ColorsBean, ?>) ((RecyclerView) strokePage.findViewById(R.id.text_tip)).getAdapter();
        int yellow = -1;
        for (int i = 0; i < swatches.getData().size(); i++) {
            if ("#FFCC00".equals(swatches.getData().get(i).getColor())) {
                yellow = i;
            }
        }
        swatches.getOnItemClickListener().onItemClick(swatches, strokePage, yellow);
        AppHost.idle();
        assertEquals("#FFCC00", strokeColor(0));
        assertEquals(secondStroke, strokeColor(1));
    }

    /** B15: the bar's font entry opens the caption panel, whose style page lists the fonts. */
    @Test
    public void fontEntryOpensTheFonts() throws Exception {
        captions(false);
        editor.binding.container.menuView.findViewById(R.id.z5).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, editor.captionToolbar.getVisibility());
        assertEquals(0, editor.captionToolbar.textType);
        editor.captionToolbar.styleIcon.performClick();
        AppHost.idle();
        FontMainView fonts = fontTab(EditorProjects.find(editor.captionToolbar, CaptionEditView.class));
        // the language tabs are labelled with the language names
        RecyclerView languages = fonts.findViewById(R.id.f6);
        assertEquals(editor.getString(R.string.I3),
                ((android.widget.TextView) languages.getChildAt(0).findViewById(R.id.optionText)).getText().toString());
    }

    /** B15/B16: the bar's style entry opens the style bar over the text style panel; the effect entry the effect bar over the template panel's effects. */
    @Test
    public void styleAndEffectBarsOpenTheirPanels() throws Exception {
        captions(false);
        EditBottomView bar = editor.binding.container.menuView;
        bar.findViewById(R.id.n).performClick();
        AppHost.idle();
        assertTrue(bar.filterBarOpen);
        assertEquals(View.VISIBLE, editor.captionToolbar.getVisibility());
        assertEquals(1, editor.captionToolbar.textType);
        bar.findViewById(R.id.o).performClick();
        bar.findViewById(R.id.t9).performClick();
        AppHost.idle();
        assertTrue(bar.effectBarOpen);
        assertEquals(View.VISIBLE, editor.bottomMenu.getVisibility());
        assertTrue(editor.isCaptionPanelShown);
    }

    /** B10/B13/B20: the bar's captions entry opens the captions' (speaker) bar with its AI captions, translate and B-roll entries. */
    @Test
    public void captionsBarOpensWithItsEntries() throws Exception {
        captions(false);
        EditBottomView bar = editor.binding.container.menuView;
        bar.findViewById(R.id.P).performClick();
        AppHost.idle();
        assertTrue(bar.speakerBarOpen);
        assertEquals(0f, bar.speakerBar.getTranslationY(), 0f);
        assertEquals(View.GONE, bar.barContainer.getVisibility());
        for (int entry : new int[] {R.id.R, R.id.i, R.id.Q}) {
            assertEquals(View.VISIBLE, bar.speakerBar.findViewById(entry).getVisibility());
        }
        bar.findViewById(R.id.S).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, bar.barContainer.getVisibility());
    }

    /**
     * B15 Pro gate: in the style panel's Font tab, a free user's "add custom font" meets the Pro popup, whose button
     * leads to the subscription page (from "getProUploadCustomFont"); no file picker opens.
     */
    @Test
    public void customFontIsProGatedForAFreeUser() throws Exception {
        captions(false);
        FontMainView fonts = fontTab(openStylePanel(0));
        // the Font tab's "custom" entry
        fonts.findViewById(R.id.v7).performClick();
        layOut(fonts, 1000);
        FontCustomStyleView custom = EditorProjects.find(fonts, FontCustomStyleView.class);
        assertNotNull(custom);
        custom.findViewById(R.id.btn_add_custom_font).performClick();
        GetProDialog2 pro = (GetProDialog2) ShadowDialog.getLatestDialog();
        assertTrue(pro.isShowing());
        pro.findViewById(R.id.get_pro_confirm).performClick();
        AppHost.idle();
        Intent next = Screens.next();
        assertNotNull(next);
        assertEquals("getProUploadCustomFont", next.getStringExtra("from"));
        assertEquals("cn.norvofen.caption.module_vip.SubscribeV7Activity", next.getComponent().getClassName());
    }

    /**
     * B16: the bar's template entry opens the template panel; a style from its template tab becomes the project's caption
     * style (the panel was opened for no single caption); undo takes it back, redo brings it again.
     */
    @Test
    public void templateFromTheTemplateTabApplies() throws Exception {
        captions(false);
        editor.binding.container.menuView.findViewById(R.id.j9).performClick();
        AppHost.idle();
        assertNotNull(editor.bottomMenu);
        editor.bottomMenu.setTabIndex(4);
        AppHost.idle();
        TemplateBasicFragment templates = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateBasicFragment) {
                templates = (TemplateBasicFragment) f;
            }
        }
        assertNotNull(templates);
        RecyclerView grid = templates.binding.rvStyles;
        layOut(grid, 1600);
        StyleEntity chosen = FontManager.getInstance().getStyles().get(1);
        long before = CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getId();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.idle();
        TemplateItem project = CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem();
        assertEquals(chosen.getId(), project.getId());
        assertEquals(chosen.getForeground().getTextColor(), project.getForeground().getTextColor());

        // undo takes the style back
        View undo = editor.findViewById(R.id.undo_button);
        Thread.sleep(600);
        AppHost.waitFor(undo::isEnabled);
        undo.performClick();
        AppHost.idle();
        assertEquals(before, CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getId());

        // redo brings it back
        View redo = editor.findViewById(R.id.redo_button);
        Thread.sleep(600);
        AppHost.waitFor(redo::isEnabled);
        redo.performClick();
        AppHost.idle();
        assertEquals(chosen.getId(), CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getId());
    }

    /**
     * B16: the template panel's effect list (from the server stand-in) and its "Bold Pop" effect: the package is
     * downloaded and becomes the project's effect; its script runs on the JavaScript stand-in into an ASS script of the
     * caption, which the libass stand-in draws (what the engine's caption renderer and the preview do each frame).
     */
    @Test
    public void effectFromTheEffectListApplies() throws Exception {
        captions(false);
        editor.binding.container.menuView.findViewById(R.id.j9).performClick();
        AppHost.idle();
        editor.bottomMenu.setTabIndex(2);
        AppHost.idle();
        EffectListView list = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof EffectListFragment && ((EffectListFragment) f).effectView != null
                    && ((EffectListFragment) f).useCase == 0 && ((EffectListFragment) f).effectView.isAttachedToWindow()) {
                list = ((EffectListFragment) f).effectView;
            }
        }
        assertNotNull(list);
        EffectListView effects = list;
        AppHost.waitFor(() -> effects.effects.size() > 1);
        int boldPop = effects.indexOfEffect(101);
        layOut(effects.recycler, 1600);
        effects.recycler.findViewHolderForAdapterPosition(boldPop).itemView.performClick();
        AppHost.waitFor(() -> EffectManager.isTemplateDownloaded(101) && effects.selectedEffectId == 101);
        AppHost.idle();
        ClipEditInfo project = CaptionEditStore.getInstance().getClipEditInfo();
        assertEquals(101, project.getEffectId());

        // what the player does for a project with effects: the scripts are loaded, then each caption's ASS is made
        EffectAssGenerator generator = EffectAssGenerator.getInstance();
        EffectAssGenerator.PlayResolution frame = new EffectAssGenerator.PlayResolution();
        frame.setPlayResX(project.getTargetWidth()).setPlayResY(project.getTargetHeight());
        AtomicBoolean ready = new AtomicBoolean();
        generator.prepareEffects(frame, () -> ready.set(true));
        AppHost.waitFor(ready::get);
        generator.generateAssByIndex(0);
        String ass = generator.getAssText();
        assertNotNull(ass);
        assertTrue(ass.contains("Dialogue: 0,0:00:00.00,0:00:01.50,Default,"));
        assertTrue(ass.contains("HELLO"));
        // drawn by the libass stand-in: at 0.3 s only the first word has popped in, at 1 s both
        int[] early = CaptionRectUtils.computeRect(project.getTargetWidth(), project.getTargetHeight(), ass, 300, false);
        assertNotNull(early);
        int earlyWidth = CaptionRectUtils.getRight();
        int[] pixels = CaptionRectUtils.computeRect(project.getTargetWidth(), project.getTargetHeight(), ass, 1000, false);
        assertNotNull(pixels);
        assertEquals(CaptionRectUtils.getRight() * CaptionRectUtils.getBottom(), pixels.length);
        assertTrue(CaptionRectUtils.getRight() > earlyWidth);

        // the preview: the player draws the effect's frame at the playhead (0 s) on its caption view, at the line's place
        EditVideoView player = editor.binding.container.editVideoView;
        player.refreshCaptionEffects();
        AppHost.idle();
        CaptionElementView shown = EditVideoView.getCaptionView(player).getMainCaptionTextView();
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getTextView().clipRect);
        assertEquals(generator.getEventAtTime(0).getTextPositionRect(), shown.getTextView().fullRect);
    }

    /**
     * B15: with the start's font lists (the server stand-in's fonts and each language's font ids), the style panel's Font
     * tab lists the caption language's fonts; tapping one downloads it and gives it to the caption's style.
     */
    @Test
    public void fontFromTheServerIsDownloadedAndApplied() throws Exception {
        captions(false);
        // what the app's start does: the config (its font-language file) and the font list
        new SplashAdManager().fetchConfig();
        AppHost.waitFor(() -> !CountryManager.getInstance().findLanguage(2).getFonts().isEmpty());
        AtomicBoolean loaded = new AtomicBoolean();
        FontManager.getInstance().loadFonts(new FontManager.FontLoadListener() {
            @Override
            public void onLoaded() {
                loaded.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        AppHost.waitFor(loaded::get);

        FontMainView fonts = fontTab(openStylePanel(0));
        FontFamilyView english = null;
        for (FontFamilyView page : ((FontPagerAdapter) ((ViewPager2) fonts.findViewById(R.id.r9))
                .getAdapter()).fontViews) {
            if (page.languageId == 2 && page.isAttachedToWindow()) {
                english = page;
            }
        }
        assertNotNull(english);
        assertEquals(1, english.fontItems.size());
        assertEquals(1, english.fontItems.get(0).getId());
        english.onItemClick(english.adapter, null, 0);
        // Robolectric runs no services: the download service the font manager starts is run here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().endsWith(".DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppHost.waitFor(() -> CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground().getFontId() == 1);
        File file = new File(FontManager.getInstance().getFontFilePathById(editor, 1));
        assertTrue(file.length() > 0);
    }
}

/*
 * Turns caption sentences into ASS subtitle text and timed layout events by running downloaded
 * effect scripts in V8 JavaScript runtimes. One shared instance holds mutable state across calls.
 * prepareEffects records the play resolution and edit info, derives a default font size and loads
 * any missing effect scripts before firing its callback. applyStyle must run before
 * buildEffectModel, because it sets the template, language, font, text paint, line height and case
 * mode that the model reads. The generate methods serialize that model to JSON, call the script's
 * generateAssSub, keep the resulting ASS or effect string, and let parseEventList rebuild
 * eventList, which getEventAt searches by time.
 */
package ai.ixtero.caption.comm.effect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectJsModel;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.SplitSentencesJsResult;
import ai.ixtero.caption.comm.model.TextMetrics;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;

import app.AppContextHolder;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.google.gson.Gson;

import app.main.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ai.ixtero.caption.comm.jni.LibassJNI;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;

/**
 * js解析渗透到android端样式实现类
 */
public class EffectAssGenerator {


    public static final String LOG_TAG = "g";

    /**
     * Script source per effect id. A failed load stores nothing here, so the next prepareEffects
     * call puts that id on its download list again.
     */
    public Map<Long, String> effectScripts = new HashMap<>();
    public Map<Long, Paint> paintCache = new HashMap<>();

    /**
     * Last ASS or effect string produced. It is set to null when the target caption has empty
     * text.
     */
    public String assText;

    /**
     * Recreated by each prepareEffects call that finds caption info; applyStyle sets its size and
     * typeface, and buildEffectModel measures unit widths with it.
     */
    public TextPaint textPaint;

    /*字体文件路径*/
    public String fontPath;

    /**
     * Both values come from the PlayResolution passed to prepareEffects and are sent to the script
     * as the canvas size.
     */
    public int playResX;
    public int playResY;
    public PlayResolution editParams;
    public int languageId;
    public TemplateItem templateItem;

    /**
     * Template font size in dp from the last applyStyle, passed with fontPath when font metrics
     * are measured.
     */
    public int fontSize;

    /**
     * Edit-wide scale applied to widths, margins and line height; a stored 0 is replaced by 1 so
     * the scaling and the division in the default size stay defined.
     */
    public float fontSizeScale = 1.0f;
    /**
     * Used in place of a template foreground font size of 0.
     */
    public int defaultFontSize;
    public EffectConfigItem effectConfigItem;
    public ClipEditInfo clipEditInfo;
    public CaptionInfo captionInfo;

    /**
     * Written by every parseRect call, so they hold the edges of the last rect parsed, not of any
     * particular event.
     */
    public int rectTop, rectLeft, rectRight, rectBottom;

    /**
     * Cleared and refilled by each parseEventList call; the time lookups walk it in order.
     */
    public List<TextEffect> eventList = new ArrayList<>();

    /**
     * Runtime holding the script for lastStyleId. applyStyle replaces it only when the effect
     * changes, and generateAssForModel and generateEffectString reuse it.
     */
    public V8 mainV8Runtime;

    /**
     * Created anew by each generateAssByIndex call and released before that call ends.
     */
    public V8 scriptV8Runtime;

    /**
     * 0 keeps the text, 1 lowercases, 2 uppercases, 3 uppercases only the unit at character index
     * 0 and lowercases the rest; see applyCase.
     */
    public int effectCaseType = 0; // 默认不做变换

    /**
     * Keeps its previous value when neither the template font id nor the language default font
     * resolves to a font item.
     */
    public String realFontName;
    /**
     * Chooses the translated text and phrases over the originals, and is set on every applyStyle
     * call that gets past the caption info check.
     */
    public boolean isTranslation = false;
    /**
     * Font file bytes by path. A failed read stores null, so the file is read again on the next
     * lookup.
     */
    public Map<String, byte[]> fontBytesCache = new HashMap<>();
    /**
     * Font height in pixels times fontSizeScale; used as each unit's height, as the script's font
     * size and as the base for stroke and shadow sizes.
     */
    public float lineHeight = 0;
    public Gson gson = new Gson();

    /**
     * Fired once the scripts requested by prepareEffects have loaded or failed.
     */
    public interface GenerateCallback {
        void onFinished();
    }

    /**
     * Script loads still outstanding for the current prepareEffects call.
     */
    public int pendingCount = 0;
    /**
     * Effect id whose script is loaded in mainV8Runtime; starting at 0, any other id causes the
     * first runtime build.
     */
    public long lastStyleId = 0;
    public int itemFontSize;

    public static EffectAssGenerator instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static EffectAssGenerator getInstance() {
        if (instance == null) {
            synchronized (EffectAssGenerator.class) {
                if (instance == null) {
                    instance = new EffectAssGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * Stores resolution and edit state, then loads every effect script not yet cached. The
     * callback fires at once when nothing is missing, otherwise after the last load settles.
     */
    public void prepareEffects(
        PlayResolution playResolution,
        @NonNull GenerateCallback callback
    ) {
        editParams = playResolution;
        playResX = PlayResolution.getPlayResX(playResolution);
        playResY = PlayResolution.getPlayResY(playResolution);
        clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        // Empties the paint cache on every call, before the caption info check.
        paintCache.clear();

        // Without caption info the method returns early and the callback is never fired, so the
        // caller gets no completion signal.
        if (captionInfo == null) {
            return;
        }

        fontSizeScale = clipEditInfo.getFontSizeScale();
        if (fontSizeScale == 0) {
            fontSizeScale = 1f;
        }

        // Landscape or square targets use 7% of the height, portrait ones 4.375%, both divided by
        // the scale. For example, a 1080 by 1920 target at scale 1 gives 1920 × 0.04375 = 84, and
        // a 1920 by 1080 target gives 1080 × 0.07 = 75.6, truncated to 75.
        if (clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight()) {
            defaultFontSize =
                (int) (1f * clipEditInfo.getTargetHeight() * 0.07f / fontSizeScale);
        } else {
            defaultFontSize =
                (int) (1f * clipEditInfo.getTargetHeight() * 0.04375f / fontSizeScale);
        }
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);


        List<Long> effectIds = CaptionEditStore.getInstance().getEffectIds();
        List<Long> downloadList = new ArrayList<>();
        for (Long effectId : effectIds) {
            if (!effectScripts.containsKey(effectId)) {
                downloadList.add(effectId);
            }
        }
        if (downloadList.isEmpty()) {
            callback.onFinished();
        } else {
            // Set before any load starts, so a callback arriving during the loop still counts down
            // from the full total.
            pendingCount = downloadList.size();
            for (Long effectId : downloadList) {
                // Success and failure both count down, and the callback fires when the count
                // reaches zero, so one failing script does not hold back completion.
                EffectManager.loadTemplateScript(effectId, new FileContentCache.FileReadCallback() {
                    @Override
                    public void onSuccess(String text) {
                        effectScripts.put(effectId, text);
                        pendingCount--;
                        if (pendingCount <= 0) {
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onError(String err) {
                        pendingCount--;
                        if (pendingCount <= 0) {
                            callback.onFinished();
                        }
                    }
                });
            }
        }

    }

    /**
     * Loads the template, font, text paint, line height and case mode for one caption into the
     * shared fields. With needInitV8, it also rebuilds mainV8Runtime when the caption's effect
     * differs from the one already loaded.
     */
    public final void applyStyle(
        CaptionItemModel captionItemModel,
        boolean needInitV8
    ) {
        if (captionInfo == null) {
            return;
        }
        long effectId = CaptionEditStore.getInstance().getEffectId(captionItemModel);

        // 支持双语字幕
        if (captionInfo.getTransLanguageId() != -1 && captionInfo.getCaptionShowType() == 1) {
            // With a translation language set and show type 1, the translation template and
            // language are used. Otherwise the original ones are used.
            isTranslation = true;
            templateItem =
                CaptionEditStore.getInstance().getTemplateFor(captionItemModel, false);
            languageId = captionInfo.getTransLanguageId();
        } else {
            isTranslation = false;
            templateItem = CaptionEditStore.getInstance().getTemplateFor(captionItemModel, true);
            languageId = captionInfo.getLanguageId();
        }

        // A missing template returns before the config, font and runtime are updated, so those
        // fields keep the values of the previous call.
        if (templateItem == null) {
            return;
        }


        if (fontSizeScale == 0) {
            fontSizeScale = 1f;
        }

        effectConfigItem = EffectManager.getInstance().getConfigItem(effectId);
        // Falls back to defaultFontSize when the template gives 0.
        itemFontSize =
            templateItem.getForeground().getFontSize() == 0 ? defaultFontSize : templateItem.getForeground().getFontSize();
        effectCaseType = templateItem.getEffectCaseType();
        // The template size is in dp and the paint works in pixels, so it is converted with the
        // device density.
        textPaint.setTextSize(
            DensityUtils.dpToPx(AppContextHolder.getContext().getApplicationContext(),
                itemFontSize));
        String fontFilePath = FontManager.getInstance().getFontFilePathById(
            AppContextHolder.getContext().getApplicationContext(), templateItem.getForeground().getFontId()
        );

        lineHeight = computeLineHeight(fontFilePath, itemFontSize);
        fontPath = fontFilePath;
        fontSize = itemFontSize;

        // With no font path the paint keeps the typeface of the previous call. If the file cannot
        // be loaded, the font with id 0 is used instead.
        if (fontFilePath != null) {
            Typeface typeface;
            try {
                typeface = Typeface.createFromFile(fontFilePath);
            } catch (Exception ignored) {
                typeface = Typeface.createFromFile(
                    FontManager.getInstance().getFontFilePathById(
                        AppContextHolder.getContext().getApplicationContext(), 0L
                    )
                );
            }
            textPaint.setTypeface(typeface);
        }

        // When the template font id has no font item, the language's default font id, parsed from
        // its string form, is tried; lookups cast the id to int.
        long fontId = templateItem.getForeground().getFontId();
        if (FontManager.getInstance().getFontItemById((int) fontId) == null) {
            fontId = Long.parseLong(
                CountryManager.getInstance().findLanguage(languageId).getDefaultFontID()
            );
        }
        if (FontManager.getInstance().getFontItemById((int) fontId) != null) {
            realFontName =
                FontManager.getInstance().getFontItemById((int) fontId).getRealName();
        }

        // Rebuilds only when a script is cached and the effect changed, releasing the previous
        // runtime first. If the script throws, the error is logged and lastStyleId keeps its old
        // value, so the next call tries again.
        if (needInitV8) {
            if (effectScripts.get(effectId) != null && lastStyleId != effectId) {
                if (mainV8Runtime != null) {
                    mainV8Runtime.release(false);
                }
                try {
                    mainV8Runtime = V8.createV8Runtime();
                    mainV8Runtime.executeScript(effectScripts.get(effectId));
                    lastStyleId = effectId;
                } catch (Exception e) {
                    LogUtils.logVerbose(LOG_TAG, "refreshStyle:" + e.toString());
                }
            }
        }
    }

    /**
     * Sent to the script as the row limit for one frame.
     */
    public int maxRowCountPerFrame = 3; // 最大显示行数

    /**
     * Builds the optional custom text and decoration elements from the caption's effect config, or
     * returns null when it has no config. The text width is the measured width times the size
     * factor; for example, 200 px at factor 1.5 gives 300. The height is lineHeight times the same
     * factor. The returned object can hold neither element when both settings are empty.
     */
    public final EffectJsModel.Elements buildCustomElements(
        CaptionItemModel captionItemModel,
        Paint textPaint,
        float lineHeight
    ) {
        ClipEditInfo.EffectConfig effectConfig =
            CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
        if (effectConfig != null) {
            EffectJsModel.Elements elements = new EffectJsModel.Elements();
            EffectJsModel.CustomText customText = new EffectJsModel.CustomText();
            if (effectConfig.getCustomText() != null) {
                customText.setText(effectConfig.getCustomText());
                customText.setTextColor(effectConfig.getCustomTextColor());
                EffectJsModel.WordTextSize textSize = new EffectJsModel.WordTextSize();
                textSize.setWidth(
                    textPaint.measureText(effectConfig.getCustomText()) * effectConfig.getTextSizeScaleFactor()
                );
                textSize.setHeight(lineHeight * effectConfig.getTextSizeScaleFactor());
                customText.setTextSize(textSize);
                elements.setCustomText(customText);
            }

            if (!TextUtils.isEmpty(effectConfig.getCustomDecorationColor())) {
                EffectJsModel.CustomDecoration customDecoration = new EffectJsModel.CustomDecoration();
                customDecoration.setColor(effectConfig.getCustomDecorationColor());
                elements.setCustomDecoration(customDecoration);
            }

            return elements;
        }
        return null;
    }

    /**
     * Builds the script input for the given sentences from the state set by applyStyle. The list
     * must not be empty, since the effect id and the custom elements come from its first item.
     * isExport fixes the sequence number at 1 and always uses original phrases.
     */
    public final EffectJsModel buildEffectModel(List<CaptionItemModel> sentenceList, boolean isExport) {
        EffectJsModel effectJsModel = new EffectJsModel();
        effectJsModel.setVersion(1);
        effectJsModel.setPlatform(2);
        effectJsModel.setLang(languageId);
        long effectId = CaptionEditStore.getInstance().getEffectId(sentenceList.get(0));
        effectJsModel.setEffectId(CaptionEditStore.getInstance().getEffectId(sentenceList.get(0)));
        effectJsModel.setPlayResX(playResX);
        effectJsModel.setPlayResY(playResY);
        effectJsModel.setAppVersion(AppUtil.getVersionCode(AppContextHolder.getContext().getApplicationContext()));
        effectJsModel.setMaxRowCountPerFrame(maxRowCountPerFrame);

        List<EffectJsModel.Sentence> sentences = new ArrayList<>();
        // These are declared outside the sentence loop, so they carry over from one sentence to
        // the next. Within a word, each unit gets the summed width of all units in that word.
        int lastWordIndex = Integer.MIN_VALUE;
        float lastWordWidth = Float.MIN_VALUE;
        for (CaptionItemModel captionItemModel : sentenceList) {

            Paint tp = getTextPaint();

            EffectJsModel.Sentence sentence = new EffectJsModel.Sentence();

            // Outside export, the sequence is the caption's 1-based position in the store list,
            // and 0 when indexOf finds no match.
            sentence.setSeq(isExport ? 1 : CaptionEditStore.getInstance().getCaptions().indexOf(captionItemModel) + 1);
            sentence.setBt(captionItemModel.getBt());
            sentence.setEt(captionItemModel.getEt());
            sentence.setS(isTranslation ? captionItemModel.getTs() : captionItemModel.getS());
            // False only for a non-export translation. An export therefore uses the original
            // phrases even while the translated text fills the sentence string.
            boolean isOrigin = !(isTranslation && !isExport);

            // Sent as segment type 0 when units are single characters, and 1 otherwise.
            boolean needCharSplit = CountryManager.getInstance().needsCharSplit(languageId);


            List<CaptionItemModel.WordItem> wordItems;
            if (isOrigin) {
                wordItems = captionItemModel.getPhrases();
            } else {
                wordItems = captionItemModel.getTransPhrases();
            }

            List<EffectJsModel.UnitWord> characterList =
                CaptionHandler.getUnitWords(captionItemModel, isOrigin, needCharSplit);

            float totalTextWidth = 0;
            Map<Integer, Float> wordWidths = new HashMap<>();
            // Each unit is case-adjusted and stored back before measuring, so widths match the
            // text the script will draw.
            for (EffectJsModel.UnitWord unitWord : characterList) {
                String displayCharacter = unitWord.getS();
                displayCharacter = applyCase(displayCharacter, unitWord.getCharacterIndex());
                unitWord.setS(displayCharacter);
                if (unitWord.isHighlight()) {
                    int highlightColorNo = 0;
                    // The bounds check keeps a word index past the phrase list from failing; such
                    // units use color number 0, which getHighlightColor treats as the first
                    // highlight color.
                    if (wordItems != null && wordItems.size() > unitWord.getWordIndex()) {
                        highlightColorNo = wordItems.get(unitWord.getWordIndex()).getHighlightColorNo();
                    }
                    String highlightColor =
                        getHighlightColor(captionItemModel, isOrigin, highlightColorNo);
                    unitWord.setHighlightColor(highlightColor);
                }
                EffectJsModel.WordTextSize textSize = new EffectJsModel.WordTextSize();
                // The paint width is scaled like every other length; a unit measuring 20 px at
                // scale 1.5 gets 30.
                float measureText = tp.measureText(displayCharacter) * fontSizeScale;
                totalTextWidth += measureText;
                // Sums unit widths per word index; for example, units of 10 and 12 px in word 3
                // leave 22 under key 3.
                Float wordWidth = wordWidths.get(unitWord.getWordIndex());
                wordWidths.put(unitWord.getWordIndex(), (wordWidth == null ? 0f : wordWidth) + measureText);
                textSize.setWidth(measureText);
                textSize.setHeight(lineHeight);
                unitWord.setTextSize(textSize);
                if (unitWord.getWordIndex() != lastWordIndex) {
                    lastWordIndex = unitWord.getWordIndex();
                    lastWordWidth = tp.measureText(displayCharacter) * fontSizeScale;
                    unitWord.setWordWidth(lastWordWidth);
                } else {
                    unitWord.setWordWidth(lastWordWidth);
                }
            }
            // Runs after all widths are summed, since a word's total is only known once its last
            // unit has been measured.
            for (EffectJsModel.UnitWord unitWord : characterList) {
                unitWord.setWordWidth(wordWidths.get(unitWord.getWordIndex()));
            }
            sentence.setCharList(characterList);

            EffectJsModel.WordStyle wordStyle = new EffectJsModel.WordStyle();
            // The font size sent is the line height in pixels, not the template size in dp.
            wordStyle.setFontName(getFontName());
            wordStyle.setFontSize(lineHeight);
            // Native metrics for the whole original sentence string; null when the font file
            // cannot be read.
            wordStyle.setFontMetrics(
                measureFontMetrics(
                    fontPath, fontSize, captionItemModel.getS(),
                    effectConfigItem.isShouldCalFontMetrics()
                )
            );

            wordStyle.setSegmentType(needCharSplit ? 0 : 1);
            wordStyle.setTextAlignment(getTextAlignment());
            // A location X of -1 means the default small margin scaled. Otherwise X is scaled and
            // rounded; for example, 101 × 1.5 + 0.5 = 152.
            int l = templateItem.getLocationX() == -1 ? (int) (AppConstants.MARGIN_TINY * fontSizeScale) : (int) (templateItem.getLocationX() * fontSizeScale + 0.5);
            wordStyle.setMarginL(l);

            wordStyle.setMarginV(computeMarginV());

            // The same value is computed again on the next line, so both calls must stay free of
            // side effects.
            int alignment = computeAlignment();
            wordStyle.setAlignment(computeAlignment());

            // 左对齐（1、4、7）时内容宽度从左边距算起
            if (alignment == 1
                || alignment == 4
                || alignment == 7) {
                // Left-aligned content spans from the left margin to one scaled small margin
                // before the right edge.
                wordStyle.setContentWidth(
                    playResX - l - AppConstants.MARGIN_TINY * fontSizeScale);
            } else {
                // Centered or right-aligned content spans the width less a scaled small margin on
                // each side.
                wordStyle.setContentWidth(playResX - AppConstants.MARGIN_TINY * 2 * fontSizeScale);
            }

            // Starting colors come from the edit info and effect config. Each non-empty template
            // foreground color then replaces its slot after transparency is applied.
            String primaryColor = clipEditInfo.getEffectColor();
            String secondaryColor = effectConfigItem.getSecondaryColor();
            String textOutlineColor = effectConfigItem.getOutlineColor();
            String shadowColor = effectConfigItem.getBackColor();

            String textColor = templateItem.getForeground().getTextColor();
            String textBackgroundColor = templateItem.getForeground().getTextBackgroundColor();

            List<CaptionFgStrokeLayer> layers = templateItem.getForeground().getStrokeLayers();
            // Only the first stroke layer's color is used; with no layers the outline keeps the
            // effect config color.
            String strokeTextColor = layers.isEmpty() ? null : layers.get(0).getTextColor();
            CaptionFgShadow shadow = templateItem.getForeground().getShadow();
            String fillTextColor = shadow != null ? shadow.getShadowColor() : null;

            // 控制透明度
            float letterColorTransparency =
                templateItem.getForeground().getTextColorTransparency();

            if (!TextUtils.isEmpty(textColor)) {
                primaryColor = CaptionEffectUtils.applyTransparency(textColor, letterColorTransparency);
            }

            if (!TextUtils.isEmpty(textBackgroundColor)) {
                secondaryColor = CaptionEffectUtils.applyTransparency(
                    textBackgroundColor,
                    templateItem.getForeground().getTextBackgroundColorTransparency()
                );
            }

            if (!TextUtils.isEmpty(strokeTextColor)) {
                // A fully transparent stroke color is kept at transparency 0, while any other
                // stroke color takes the letter transparency.
                float textOutlineColorTransparency =
                    "#00000000".equals(strokeTextColor) ? 0 :
                        letterColorTransparency;
                textOutlineColor =
                    CaptionEffectUtils.applyTransparency(strokeTextColor, textOutlineColorTransparency);
            }

            if (!TextUtils.isEmpty(fillTextColor)) {
                // A 9-character color carries its own alpha in the two hex digits after the sign,
                // scaled to 0..1; for example, FF gives 255 / 255 = 1. Other lengths take the
                // letter transparency.
                float textFillColorTransparency =
                    fillTextColor.length() == 9 ? Integer.parseInt(
                        fillTextColor.substring(1, 3),
                        16
                    ) * 1.0f / 255 : letterColorTransparency;
                shadowColor = CaptionEffectUtils.applyTransparency(fillTextColor, textFillColorTransparency);
            }

            // Slots left empty are not set on the style.
            if (!TextUtils.isEmpty(primaryColor)) {
                wordStyle.setPrimaryColor(primaryColor);
            }

            if (!TextUtils.isEmpty(secondaryColor)) {
                wordStyle.setSecondaryColor(secondaryColor);
            }

            if (!TextUtils.isEmpty(textOutlineColor)) {
                wordStyle.setOutlineColor(textOutlineColor);
            }

            if (!TextUtils.isEmpty(shadowColor)) {
                wordStyle.setBackColor(shadowColor);
            }

            // Each active color gets the letter transparency, in the template's order.
            List<String> activeColors = templateItem.getForeground().getActiveColors();
            if (activeColors != null && !activeColors.isEmpty()) {
                List<String> newColors = new ArrayList<>();
                for (String activeColor : activeColors) {
                    String newActiveColor = CaptionEffectUtils.applyTransparency(
                        activeColor,
                        letterColorTransparency
                    );
                    newColors.add(newActiveColor);
                }
                wordStyle.setActiveColors(newColors);
            }

            // 设置单词高亮颜色
            String color1 = templateItem.getForeground().getTextHighlightColor();
            String color2 = templateItem.getForeground().getTextHighlightColor2();
            String color3 = templateItem.getForeground().getTextHighlightColor3();
            String color4 = templateItem.getForeground().getTextHighlightColor4();
            // Each of the four highlight slots is set only when the template gives that color,
            // with the letter transparency applied.
            if (!TextUtils.isEmpty(color1)) {
                String newColor1 = CaptionEffectUtils.applyTransparency(color1, letterColorTransparency);
                wordStyle.setHighlightColor1(newColor1);
            }
            if (!TextUtils.isEmpty(color2)) {
                String newColor2 = CaptionEffectUtils.applyTransparency(color2, letterColorTransparency);
                wordStyle.setHighlightColor2(newColor2);
            }
            if (!TextUtils.isEmpty(color3)) {
                String newColor3 = CaptionEffectUtils.applyTransparency(color3, letterColorTransparency);
                wordStyle.setHighlightColor3(newColor3);
            }
            if (!TextUtils.isEmpty(color4)) {
                String newColor4 = CaptionEffectUtils.applyTransparency(color4, letterColorTransparency);
                wordStyle.setHighlightColor4(newColor4);
            }

            // Looked up by effect id; without a style model, stroke and shadow sizes are not sent.
            EffectStyleModel styleModel = EffectManager.getInstance().getStyleModel(effectId);
            // 设置描边信息
            int strokeSizeNo = templateItem.getForeground().getStrokeSizeNo();
            // Size numbers 1, 2 and 3 map to small, medium and large of the base. Other numbers leave the value
            // at 0, which is not sent. The value is a fraction of line height; for example, 0.05 ×
            // 60 gives 3.
            if (strokeSizeNo > 0 && styleModel != null && styleModel.getStrokeBase() != null) {
                double strokeValue = 0;
                if (strokeSizeNo == 1) {
                    strokeValue = styleModel.getStrokeBase().getSmall();
                } else if (strokeSizeNo == 2) {
                    strokeValue = styleModel.getStrokeBase().getMedium();
                } else if (strokeSizeNo == 3) {
                    strokeValue = styleModel.getStrokeBase().getLarge();
                }

                if (strokeValue != 0) {
                    wordStyle.setOutlineWidth((float) (strokeValue * lineHeight));
                }
            }

            // 设置阴影信息
            int shadowSizeNo = templateItem.getForeground().getShadowSizeNo();
            // Size numbers 1, 2 and 3 pick small, medium or large bases, which are fractions of
            // line height. Blur and offsets are sent only when non-zero. For example, offsets 0.02
            // and 0.03 at line height 60 give 1.2 and 1.8.
            if (shadowSizeNo > 0) {

                if (styleModel != null && styleModel.getBlurBase() != null) {
                    double blurValue = 0;
                    if (shadowSizeNo == 1) {
                        blurValue = styleModel.getBlurBase().getSmall();
                    } else if (shadowSizeNo == 2) {
                        blurValue = styleModel.getBlurBase().getMedium();
                    } else if (shadowSizeNo == 3) {
                        blurValue = styleModel.getBlurBase().getLarge();
                    }

                    if (blurValue != 0) {
                        wordStyle.setShadowBlurRadius((float) (blurValue * lineHeight));
                    }
                }

                if (styleModel != null && styleModel.getShadowBase() != null) {
                    double shadowX = 0;
                    double shadowY = 0;
                    if (shadowSizeNo == 1) {
                        // Each offset base is a pair holding X at index 0 and Y at index 1.
                        shadowX = styleModel.getShadowBase().getSmall().get(0);
                        shadowY = styleModel.getShadowBase().getSmall().get(1);
                    } else if (shadowSizeNo == 2) {
                        shadowX = styleModel.getShadowBase().getMedium().get(0);
                        shadowY = styleModel.getShadowBase().getMedium().get(1);
                    } else if (shadowSizeNo == 3) {
                        shadowX = styleModel.getShadowBase().getLarge().get(0);
                        shadowY = styleModel.getShadowBase().getLarge().get(1);
                    }

                    if (shadowX != 0) {
                        wordStyle.setShadowOffsetX((float) (shadowX * lineHeight));
                    }
                    if (shadowY != 0) {
                        wordStyle.setShadowOffsetY((float) (shadowY * lineHeight));
                    }
                }
            }

            sentence.setStyle(wordStyle);

            // 设置句子文本大小
            EffectJsModel.WordTextSize textSize = new EffectJsModel.WordTextSize();
            textSize.setHeight(lineHeight);
            // The total is the sum of all scaled unit widths measured above.
            textSize.setWidth(totalTextWidth);
            sentence.setTextSize(textSize);


            // 构建自定义模块
            sentence.setElements(buildCustomElements(sentenceList.get(0), tp, lineHeight));

            sentences.add(sentence);
        }
        effectJsModel.setSentences(sentences);
        return effectJsModel;
    }


    /**
     * Rebuilds eventList from the script's events array. Every field is read as a V8 handle,
     * copied into a TextEffect, and then the handles for that item are released.
     */
    public final void parseEventList(V8Array events) {
        eventList.clear();
        for (int i = 0; i < events.length(); i++) {
            V8Object item = events.getObject(i);
            V8Array characters = (V8Array) item.get("characters");
            V8Object textPositionRect = (V8Object) item.get("textPositionRect");
            V8Object customTextPositionRect = (V8Object) item.get("customTextPositionRect");
            V8Object customImagePositionRect = (V8Object) item.get("customImagePositionRect");
            V8Object customDecorationPositionRect = (V8Object) item.get("customDecorationPositionRect");
            V8Object entirePositionRect = (V8Object) item.get("entirePositionRect");
            V8Object emojiPosition = (V8Object) item.get("emojiPosition");
            V8Object stickerV8Array = (V8Object) item.get("stickers");
            TextEffect event = new TextEffect();
            // Times run from the first character's start to the last character's end, in
            // milliseconds. A missing or non-numeric value leaves both times unset.
            if (!characters.isUndefined()) {
                try {
                    Number bt = (Number) characters.getObject(0).get("btms");
                    Number et = (Number) characters.getObject(characters.length() - 1).get("etms");
                    long startTime = bt.longValue();
                    long endTime = et.longValue();
                    event.setStartTime(startTime);
                    event.setEndTime(endTime);
                } catch (Exception ignored) {
                }
            }

            if (!stickerV8Array.isUndefined()) {
                V8Array stickers = (V8Array) stickerV8Array;
                List<TextEffect.StickerItem> stickerItems = new ArrayList<>();
                for (int j = 0; j < stickers.length(); j++) {
                    V8Object stickerItem = stickers.getObject(j);
                    stickerItems.add(parseSticker(stickerItem));
                }
                event.setStickers(stickerItems);
            }

            if (!emojiPosition.isUndefined()) {
                try {
                    // Each edge is rounded to the nearest pixel by adding 0.5 before truncating;
                    // for example, 12.6 becomes 13.
                    int top = (int) (((Number) emojiPosition.get("top")).floatValue() + 0.5);
                    int bottom = (int) (((Number) emojiPosition.get("bottom")).floatValue() + 0.5);
                    int left = (int) (((Number) emojiPosition.get("left")).floatValue() + 0.5);
                    int right = (int) (((Number) emojiPosition.get("right")).floatValue() + 0.5);
                    TextEffect.EmojiLayout emojiLayout = new TextEffect.EmojiLayout();
                    emojiLayout.setTop(top);
                    emojiLayout.setBottom(bottom);
                    emojiLayout.setLeft(left);
                    emojiLayout.setRight(right);
                    event.setEmojiPosition(emojiLayout);
                } catch (Exception ignored) {
                    // A malformed or missing emoji position still gets an empty layout, so the
                    // size ratio below always has an object to go on.
                    event.setEmojiPosition(new TextEffect.EmojiLayout());
                }
            } else {
                event.setEmojiPosition(new TextEffect.EmojiLayout());
            }
            // 1.75 is used when the script gives no ratio or gives one that is not a number.
            double emojiSizeRatio = 1.75;
            try {
                emojiSizeRatio = ((Number) item.get("emojiSizeRatio")).doubleValue();
            } catch (Exception ignored) {
            }


            event.getEmojiPosition().setEmojiSizeRatio((float) emojiSizeRatio);

            // Each rect is null when the script left it undefined or gave a non-numeric edge.
            Rect textPositionRectObj = parseRect(textPositionRect);
            Rect customImagePositionRectObj = parseRect(customImagePositionRect);
            Rect customTextPositionRectObj = parseRect(customTextPositionRect);
            Rect customDecorationPositionRectObj = parseRect(customDecorationPositionRect);
            Rect entirePositionRectObj = parseRect(entirePositionRect);

            event.setTextPositionRect(textPositionRectObj);
            event.setCustomImagePositionRect(customImagePositionRectObj);
            event.setCustomTextPositionRect(customTextPositionRectObj);
            event.setCustomDecorationPositionRect(customDecorationPositionRectObj);
            event.setEntirePositionRect(entirePositionRectObj);

            // The handles are released only after their values have been copied into Java objects.
            eventList.add(event);
            item.release();
            characters.release();
            textPositionRect.release();
            customTextPositionRect.release();
            customImagePositionRect.release();
            customDecorationPositionRect.release();
            entirePositionRect.release();
            emojiPosition.release();
            stickerV8Array.release();
        }

    }


    /**
     * Generates ASS for the caption at an index with a throwaway runtime, leaving mainV8Runtime
     * untouched. applyStyle runs without a runtime rebuild. The same parameters then go to
     * generateAssSub for events and to generateAss for the text.
     */
    public void generateAssByIndex(int captionIndex) {
        CaptionItemModel captionItemModel = CaptionEditStore.getInstance().getCaption(captionIndex);
        if (captionItemModel == null) {
            return;
        }

        ClipEditInfo.EffectConfig effectConfig =
            CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
        // Returns quietly when the caption has no effect config, or when that config has no item.
        if (effectConfig == null) {
            return;
        }

        EffectConfigItem currentConfigItem =
            EffectManager.getInstance().getConfigItem(effectConfig.getId());
        if (currentConfigItem == null) {
            return;
        }

        try {
            List<CaptionItemModel> changedSentences = new ArrayList<>();
            changedSentences.add(captionItemModel);

            applyStyle(captionItemModel, false);
            EffectJsModel effectModel = buildEffectModel(changedSentences, false);

            Gson gson = new Gson();
            String jsonString = gson.toJson(effectModel);
            LogUtils.logVerbose(LOG_TAG, "ass input data = " + jsonString);

            /*对应ass v8*/
            scriptV8Runtime = V8.createV8Runtime();
            // The script comes from the cache filled by prepareEffects, keyed by the config item's
            // id.
            scriptV8Runtime.executeScript(effectScripts.get(currentConfigItem.getId()));

            V8Array parameters = new V8Array(scriptV8Runtime);
            parameters.push(jsonString);

            // The script object named by the config item goes in as the second argument, after the
            // JSON model.
            V8Value currentV8 = scriptV8Runtime.getObject(currentConfigItem.getName());
            parameters.push(currentV8);

            V8Object result = scriptV8Runtime.executeObjectFunction("generateAssSub", parameters);

            /*得到 ASS 字符串*/
            this.assText = scriptV8Runtime.executeStringFunction("generateAss", parameters);

            V8Array events = (V8Array) result.get("events");
            parseEventList(events);

            LogUtils.logVerbose(LOG_TAG, "ass output data = " + assText);
            currentV8.release();
            parameters.release();
            scriptV8Runtime.release(false);

        } catch (Exception e) {
            LogUtils.logVerbose(LOG_TAG, "generate ass Exception  = " + e);
            if (scriptV8Runtime != null && !scriptV8Runtime.isReleased()) {
                scriptV8Runtime.release(false);
            }
        }
    }

    /**
     * Runs the caption through mainV8Runtime after applyStyle has loaded the right script.
     * needEffectResult decides whether assText and eventList are updated. The script's sentence
     * split is applied back to the caption either way.
     */
    public final void generateAssForModel(CaptionItemModel target, boolean needEffectResult) {
        if (CaptionEditStore.getInstance().isCaptionListEmpty()) {
            return;
        }
        // Captions not held by the store are ignored.
        if (target == null || !CaptionEditStore.getInstance().containsCaption(target)) {
            return;
        }
        applyStyle(target, true);
        if (effectConfigItem == null) {
            return;
        }
        String text = isTranslation ? target.getTs() : target.getS();

        // Empty text clears assText without calling the script, and eventList keeps its previous
        // events.
        if (TextUtils.isEmpty(text)) {
            this.assText = null;
        } else {
            V8Array parameters = null;
            V8Value currentV8 = null;
            V8Object result = null;
            try {
                List<CaptionItemModel> changedSentences = new ArrayList<>();
                changedSentences.add(target);
                EffectJsModel effectModel = buildEffectModel(changedSentences, false);

                String jsonString = gson.toJson(effectModel);
                LogUtils.logVerbose(LOG_TAG, "ass input data = " + jsonString);

                /*对应ass v8*/

                parameters = new V8Array(mainV8Runtime);
                parameters.push(jsonString);

                currentV8 = mainV8Runtime.getObject(effectConfigItem.getName());

                parameters.push(currentV8);
                result =
                    mainV8Runtime.executeObjectFunction("generateAssSub", parameters);
                /*得到 ASS 字符串*/
                if (needEffectResult) {
                    assText = result.executeStringFunction("toEffectString", null);
                    V8Array events = (V8Array) result.get("events");
                    parseEventList(events);
                    events.release();
                }
                // The split result is JSON from the script's result object, parsed into the model
                // that CaptionHandler applies to the target.
                String splitResultString =
                    result.executeStringFunction("toJsonString", null);
                SplitSentencesJsResult jsResult = gson.fromJson(
                    splitResultString,
                    SplitSentencesJsResult.class
                );
                CaptionHandler.applySplitResult(jsResult, target);

                currentV8.release();
                parameters.release();
            } catch (Exception e) {
                LogUtils.logVerbose(LOG_TAG, "generate ass Exception  = " + e.getMessage());
            } finally {
                if (result != null) {
                    result.release();
                }
                if (currentV8 != null) {
                    currentV8.release();
                }
                if (parameters != null) {
                    parameters.release();
                }
            }
        }
    }

    /**
     * Returns the effect string for a caption and refreshes eventList, using the state of the last
     * applyStyle call, since applyStyle is not run here. The export flag fixes the sequence at 1
     * and uses original phrases. On an empty list, a missing config item or any failure it returns
     * null.
     */
    public String generateEffectString(CaptionItemModel target) {
        if (CaptionEditStore.getInstance().isCaptionListEmpty()) {
            return null;
        }
        if (effectConfigItem == null) {
            return null;
        }

        try {
            List<CaptionItemModel> changedSentences = new ArrayList<>();
            changedSentences.add(target);
            EffectJsModel effectModel = buildEffectModel(changedSentences, true);

            String jsonString = gson.toJson(effectModel);
            LogUtils.logVerbose(LOG_TAG, "ass input data = " + jsonString);

            /*对应ass v8*/

            V8Array parameters = new V8Array(mainV8Runtime);
            parameters.push(jsonString);

            V8Value currentV8 = mainV8Runtime.getObject(effectConfigItem.getName());

            parameters.push(currentV8);
            V8Object result = mainV8Runtime.executeObjectFunction("generateAssSub", parameters);
            /*得到 ASS 字符串*/
            String effectString = result.executeStringFunction("toEffectString", null);
            V8Array events = (V8Array) result.get("events");
            parseEventList(events);
            events.release();
            result.release();
            currentV8.release();
            parameters.release();
            return effectString;
        } catch (Exception e) {
            LogUtils.logVerbose(LOG_TAG, "generate ass Exception  = " + e.getMessage());
        }

        return null;
    }

    /**
     * Ensures generateAssForModel, and with it every call into mainV8Runtime, runs on the main
     * thread. From another thread the work is posted there; on the main thread it runs at once.
     */
    public void generateAssAsync(CaptionItemModel target, boolean needEffectResult) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        generateAssForModel(target, needEffectResult);
                    }
                });
        } else {
            generateAssForModel(target, needEffectResult);
        }
    }

    /**
     * Truncates each edge to an int and also leaves those values in the shared rect fields;
     * returns null for an undefined object or a non-numeric edge.
     */
    public final Rect parseRect(V8Object rectV8) {
        if (!rectV8.isUndefined()) {
            try {
                rectLeft = ((Number) rectV8.get("left")).intValue();
                rectTop = ((Number) rectV8.get("top")).intValue();
                rectRight = ((Number) rectV8.get("right")).intValue();
                rectBottom = ((Number) rectV8.get("bottom")).intValue();
                return new Rect(rectLeft, rectTop, rectRight, rectBottom);
            } catch (Exception e) {
                LogUtils.logVerbose(LOG_TAG, "Exception  = " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Numeric fields are read as numbers and truncated to whole values. A malformed field makes the
     * whole sticker null. That null is still added to the sticker list.
     */
    public final TextEffect.StickerItem parseSticker(V8Object stickerItem) {
        if (!stickerItem.isUndefined()) {
            try {
                TextEffect.StickerItem sticker = new TextEffect.StickerItem();
                sticker.setFile((String) stickerItem.get("file"));
                sticker.setBeginTime(((Number) stickerItem.get("bt")).intValue());
                sticker.setEndTime(((Number) stickerItem.get("et")).intValue());
                sticker.setSizeMode(((Number) stickerItem.get("sizeMode")).intValue());
                sticker.setRotationZ(((Number) stickerItem.get("rotationZ")).intValue());
                sticker.setHorizontalFlip((Boolean) stickerItem.get("horizontalFlip"));
                Object obj = stickerItem.get("inAnimation");
                // The entry animation is optional and is set only when the value is present and
                // not undefined.
                if (obj != null && !V8.getUndefined().equals(obj)) {
                    sticker.setInAnimation((String) stickerItem.get("inAnimation"));
                }
                sticker.setInAnimationDuration(
                    ((Number) stickerItem.get("inAnimationDuration")).intValue()
                );
                sticker.setAboveFg((Boolean) stickerItem.get("aboveFg"));

                // Size and center are optional; when undefined, each is left unset on the sticker.
                V8Object estimatedSize = stickerItem.getObject("estimatedSize");
                V8Object centerPoint = stickerItem.getObject("centerPoint");
                if (!estimatedSize.isUndefined()) {
                    TextEffect.Size size = new TextEffect.Size();
                    size.setWidth(((Number) estimatedSize.get("width")).intValue());
                    size.setHeight(((Number) estimatedSize.get("height")).intValue());
                    sticker.setEstimatedSize(size);
                }

                if (!centerPoint.isUndefined()) {
                    TextEffect.Point point = new TextEffect.Point();
                    point.setX(((Number) centerPoint.get("x")).intValue());
                    point.setY(((Number) centerPoint.get("y")).intValue());
                    sticker.setCenterPoint(point);
                }

                return sticker;
            } catch (Exception ignored) {
            }


        }
        return null;
    }

    /**
     * Returns the first event in list order whose inclusive range holds the time. For example,
     * with events 0–1000 and 1000–2000, time 1000 gives the first.
     */
    @Nullable
    public TextEffect getEventAt(long time) {
        long startTime;
        long endTime;
        for (TextEffect event : eventList) {
            startTime = event.getStartTime();
            endTime = event.getEndTime();
            if (startTime <= time && endTime >= time) {
                return event;
            }
        }

        return null;
    }

    /**
     * Same search as getEventAt: first match in list order, inclusive at both ends, null when
     * none.
     */
    public TextEffect getEventAtTime(long time) {
        long startTime;
        long endTime;
        for (TextEffect event : eventList) {
            startTime = event.getStartTime();
            endTime = event.getEndTime();
            if (startTime <= time && endTime >= time) {
                return event;
            }
        }

        return null;
    }

    public List<TextEffect> getEventList() {
        return eventList;
    }

    public String getAssText() {
        return assText;
    }

    public final String getFontName() {
        return realFontName;
    }

    /**
     * Color numbers 2 to 4 pick the matching highlight color, and any other number picks the
     * first. An empty pick falls back to the first highlight color, then to the text color, and
     * null when all are empty. The transparency parsed from the effect config's effect color is
     * then applied.
     */
    public final String getHighlightColor(
        CaptionItemModel captionItemModel,
        boolean isOrigin,
        int highlightColorNo
    ) {
        TemplateItem templateItem =
            CaptionEditStore.getInstance().getTemplateFor(captionItemModel, isOrigin);
        ClipEditInfo.EffectConfig effectConfig =
            CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
        if (templateItem == null) {
            return null;
        }
        CaptionFg foreground = templateItem.getForeground();
        String color;
        if (highlightColorNo == 2) {
            color = foreground.getTextHighlightColor2();
        } else if (highlightColorNo == 3) {
            color = foreground.getTextHighlightColor3();
        } else if (highlightColorNo == 4) {
            color = foreground.getTextHighlightColor4();
        } else {
            color = foreground.getTextHighlightColor();
        }

        if (TextUtils.isEmpty(color)) {
            color = foreground.getTextHighlightColor();
        }

        if (TextUtils.isEmpty(color)) {
            color = foreground.getTextColor();
        }

        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String transparency = effectConfig.getEffectColor();


        return CaptionEffectUtils.applyTransparency(color, CaptionEffectUtils.parseTransparency(transparency));
    }

    /**
     * Asks the native font code for the height of the font at the item size in pixels, scaled by
     * fontSizeScale. An unreadable file or a negative result falls back to the pixel size itself;
     * for example, 20 dp at density 3 is 60 px, and at scale 1.5 that gives 90.
     */
    public final float computeLineHeight(String fontPath, int itemFontSize) {
        if (fontBytesCache.get(fontPath) == null) {
            byte[] bytes = FileUtil.readFileBytes(fontPath);
            fontBytesCache.put(fontPath, bytes);
        }

        float lineHeight;
        if (fontBytesCache.get(fontPath) != null) {
            byte[] fontBytes = fontBytesCache.get(fontPath);
            long fontBytesLength = fontBytesCache.get(fontPath).length;
            double fontHeight =
                LibassJNI.getFontSizeByBuffer(
                    fontBytes,
                    fontBytesLength,
                    DensityUtils.dpToPx(
                        AppContextHolder.getContext().getApplicationContext(), itemFontSize
                    )
                );
            if (fontHeight < 0) {
                lineHeight =
                    DensityUtils.dpToPx(
                        AppContextHolder.getContext().getApplicationContext(), itemFontSize
                    ) * fontSizeScale;
            } else {
                lineHeight = (float) fontHeight * fontSizeScale;
            }
        } else {
            lineHeight =
                DensityUtils.dpToPx(
                    AppContextHolder.getContext().getApplicationContext(), itemFontSize
                ) * fontSizeScale;
        }

        return lineHeight;
    }

    /**
     * Measures the text with the cached font bytes at the pixel size and parses the native JSON
     * reply into TextMetrics; returns null when the font file cannot be read.
     */
    public final TextMetrics measureFontMetrics(
        String fontPath,
        int fontSize,
        String text,
        boolean shouldCalFontMetrics
    ) {
        if (fontBytesCache.get(fontPath) == null) {
            byte[] bytes = FileUtil.readFileBytes(fontPath);
            fontBytesCache.put(fontPath, bytes);
        }

        if (fontBytesCache.get(fontPath) != null) {
            byte[] fontBytes = fontBytesCache.get(fontPath);
            int fontSizePx = DensityUtils.dpToPx(
                AppContextHolder.getContext().getApplicationContext(), fontSize
            );
            String fontMetricsStr =
                LibassJNI.getTextMetricsByBuffer(
                    fontBytes,
                    fontBytes.length,
                    fontSizePx,
                    text,
                    shouldCalFontMetrics
                );
            return gson.fromJson(fontMetricsStr, TextMetrics.class);
        }
        return null;
    }

    /**
     * Alignments 0 to 3 and 7 or more measure the vertical margin from the bottom as playResY
     * minus the scaled location Y; 4 to 6 use the scaled Y itself. For example, 1920 − 1500 × 1 =
     * 420. For 7 and up, a negative result is replaced by the line height.
     */
    public final int computeMarginV() {
        if (templateItem.getAlignment() == 0) {
            return (int) (playResY - templateItem.getLocationY() * fontSizeScale);
        } else if (templateItem.getAlignment() > 3) {
            if (templateItem.getAlignment() >= 7) {
                int marginV =
                    (int) (playResY - templateItem.getLocationY() * fontSizeScale);
                if (marginV < 0) {
                    marginV = (int) lineHeight;
                }
                return marginV;
            } else {
                return (int) (templateItem.getLocationY() * fontSizeScale);
            }
        } else {
            return (int) (playResY - templateItem.getLocationY() * fontSizeScale);
        }
    }

    /**
     * A positive effect alignment wins outright. Otherwise the template alignment picks the
     * bottom, middle or top row of the ASS numpad layout (1–3, 4–6, 7–9), and a location X of -1
     * picks the centered cell (2, 5 or 8) over the left one (1, 4 or 7).
     */
    public final int computeAlignment() {
        if (templateItem.getEffectAlignment() > 0) {
            return templateItem.getEffectAlignment();
        } else {
            if (templateItem.getAlignment() <= 3) {
                return templateItem.getLocationX() == -1 ? 2 : 1;
            } else if (templateItem.getAlignment() >= 7) {
                return templateItem.getLocationX() == -1 ? 8 : 7;
            } else {
                return templateItem.getLocationX() == -1 ? 5 : 4;
            }
        }
    }


    public final Paint getTextPaint() {
        return textPaint;
    }

    public PlayResolution getParams() {
        return editParams;
    }

    public final int getTextAlignment() {
        return templateItem.getForeground().getTextAlignment();
    }

    /**
     * Null becomes an empty string; case changes follow the device's default locale.
     */
    public final String applyCase(String text, int charIndex) {
        if (text == null) {
            return "";
        }

        if (effectCaseType == 1) {
            // 小写
            return text.toLowerCase(Locale.getDefault());
        } else if (effectCaseType == 2) {
            // 大写
            return text.toUpperCase(Locale.getDefault());
        } else if (effectCaseType == 3) {
            // 首单词大写
            if (charIndex == 0) {
                return text.toUpperCase(Locale.getDefault());
            } else {
                return text.toLowerCase(Locale.getDefault());
            }
        }
        return text;
    }

    /**
     * Canvas size for the script; the setters return this so both values can be set in one chained
     * expression.
     */
    public static class PlayResolution {
        public int playResX;
        public int playResY;

        public PlayResolution setPlayResX(int playResX) {
            this.playResX = playResX;
            return this;
        }

        public static int getPlayResX(PlayResolution playResolution) {
            return playResolution.playResX;
        }

        public static int getPlayResY(PlayResolution playResolution) {
            return playResolution.playResY;
        }

        public PlayResolution setPlayResY(int playResY) {
            this.playResY = playResY;
            return this;
        }
    }
}

/*
 * Static helpers that turn caption lines into timed phrases and per-character units, and keep them
 * in step when text is edited, split or merged. Caption JSON enters through parseCaptions, which
 * runs these steps in order: an optional V8 sentence split (splitCaptionsByOrder,
 * splitCaptionWithScript), parsing of either the nested ASR shape or the flat user shape, speaker
 * assignment, and phrase building for each language (prepareCaptionLanguages). Text edits send the
 * word list, the old phrases and the new phrases as Gson JSON to JsAlignManager.alignPhrases, and
 * store whatever phrase list it returns. Rendering reads getUnitWords, which expands phrases into
 * grapheme units with gap units between words. The only state shared across calls is the pair of
 * static Random generators used for emoji animations.
 */
package ai.ixtero.caption.comm.effect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.JsAlignManager;
import ai.ixtero.caption.comm.manager.SingleCountManager;
import ai.ixtero.caption.comm.model.GarrevoAndCaptionModel;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionAsrModel;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionItemModel.WordItem;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.CaptionUserModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectJsModel.UnitWord;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.RemoteSpeakModel;
import ai.ixtero.caption.comm.model.SingleCountLimitModel;
import ai.ixtero.caption.comm.model.SpeakerResponse;
import ai.ixtero.caption.comm.model.SplitSentencesJsResult;
import ai.ixtero.caption.comm.model.StickerAnimCombination;
import ai.ixtero.caption.comm.model.StickerAnimIn;
import ai.ixtero.caption.comm.model.StickerAnimOut;
import ai.ixtero.caption.comm.model.request.AppOrderRequest;
import ai.ixtero.caption.comm.utils.TimeUtils;

import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;

import app.AppContextHolder;

import prefs.PreferenceStore;

import analytics.Analytics;

import android.content.Context;
import android.icu.text.BreakIterator;
import android.text.TextUtils;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import org.json.JSONObject;

/**
 * 字幕处理工具类
 */
public class CaptionHandler {

    public static final String SPACE = " ";
    public static final String NEWLINE = "\n";
    /**
     * The fixed seed 13 makes the animation indexes drawn in assignRandomEmojiAnimation repeat in
     * the same sequence in each process, as long as the calls come in the same order; every caller
     * shares this one generator, so an extra draw anywhere shifts all later picks.
     */
    public static final Random SEEDED_RANDOM = new Random(13); // 固定种子
    /**
     * Unseeded generator, used only to pick the emoji animation type, so that choice varies from
     * run to run.
     */
    public static final Random RANDOM = new Random();
    public static final java.util.regex.Pattern PUNCTUATION_PATTERN = java.util.regex.Pattern.compile("$+[?\u060c\uff1a\u06d4\u0f14\uff1b\u0f0d\uff0c\u3002,\u0964\u104a.\u3001\u104b\\\u0e4f/!:\u061f;\uff1f\uff01]");
    /**
     * Matches one or more punctuation characters at the very end; in Java's default mode \p{Punct}
     * covers only ASCII punctuation, so a full-width mark such as "。" at the end does not match.
     */
    public static final Pattern TRAILING_PUNCTUATION_PATTERN = Pattern.compile("[\\p{Punct}]+$");
    /**
     * Matches a single ASCII punctuation character anywhere in the input.
     */
    public static final java.util.regex.Pattern PUNCT_PATTERN = java.util.regex.Pattern.compile("\\p{Punct}");

    @Deprecated
    public static final Regex EMOJI_REGEX = new Regex(
            "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)" +
                    "+(\u200D(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)" +
                    "+)*"
    );


    /**
     * 根据短语生成组装UnitWords
     *
     * @param captionItemModel 字幕
     * @param origin           true 原始字幕，false 翻译字幕
     * @param contain          true 按字符拆分，不添加单词间的间隔单元
     * @return UnitWord列表
     */
    public static List<UnitWord> buildUnitWords(CaptionItemModel captionItemModel, boolean origin, boolean contain) {
        // The result lists each word's grapheme units in order and, when contain is false, a gap
        // unit after each word except the last; for phrases "hi" and "you" that gives h, i, gap,
        // y, o, u. A null caption or a null or empty phrase list gives an empty new list.
        List<UnitWord> wordsList = new ArrayList<>();
        if (null == captionItemModel) {
            return wordsList;
        }
        // Chooses the original or the translated phrase list; the units carry that list's phrase
        // index as wordIndex.
        List<WordItem> wordItemList = origin ? captionItemModel.getPhrases() : captionItemModel.getTransPhrases();
        if (null == wordItemList || wordItemList.isEmpty()) {
            return wordsList;
        }
        if (!contain) {
            for (int i = 0; i < wordItemList.size(); i++) {
                WordItem wordItem = wordItemList.get(i);
                List<UnitWord> units = splitWordToUnits(wordItem, i);
                wordsList.addAll(units);
                // 添加间隔单元
                if (i < wordItemList.size() - 1) {
                    // The gap spans from this word's end to the next word's start and carries this
                    // word's index, so the renderer can treat the silence as part of the word that
                    // precedes it.
                    wordsList.add(createGapUnit(wordItem, i, wordItemList.get(i + 1).getBt()));
                }
            }
        } else {
            // With contain the units follow one another with no gap units, so any pause between
            // words has no unit covering it.
            for (int i = 0; i < wordItemList.size(); i++) {
                WordItem wordItem = wordItemList.get(i);
                List<UnitWord> units = splitWordToUnits(wordItem, i);
                wordsList.addAll(units);
            }
        }

        return wordsList;
    }

    /**
     * 将单词拆分为独立字符的UnitWord列表，并分配精确时间
     *
     * @param wordItem 输入的单词项
     * @param wordIndex 当前单词在整句中的位置序号
     * @return 拆分后的UnitWord列表
     */
    public static List<UnitWord> splitWordToUnits(WordItem wordItem, int wordIndex) {
        // 参数校验
        List<UnitWord> wordsList = new ArrayList<>();
        if (wordItem == null) {
            return wordsList;
        }

        // Both bounds are parsed to milliseconds so the word's span can be divided among its
        // characters and then formatted back.
        long startMillis = TimeUtils.parseSrtTimeToMillis(wordItem.getBt());
        long endMillis = TimeUtils.parseSrtTimeToMillis(wordItem.getEt());
        String fullText = wordItem.getS();

        long durationMillis = endMillis - startMillis;
        // \X matches one extended grapheme cluster, so an emoji with modifiers or a letter with
        // combining marks stays one unit and gets one time share instead of being split into code
        // points.
        Pattern pattern = Pattern.compile("\\X");
        Matcher matcher = pattern.matcher(fullText);
        while (matcher.find()) {
            UnitWord unitWord = new UnitWord();
            unitWord.setS(matcher.group());
            wordsList.add(unitWord);
        }
        // 计算单个字符时长（最后一个字符特殊处理）
        long charDuration = fullText.isEmpty() || wordsList.isEmpty() ? 0 : durationMillis / wordsList.size();
        // lastCharPos counts UTF-16 chars, so characterIndex is each cluster's offset within the
        // word text; "a", a two-char emoji and "b" get offsets 0, 1 and 3.
        int lastCharPos = 0;
        for (int i = 0; i < wordsList.size(); i++) {
            UnitWord unitWord = wordsList.get(i);
            int unitWordLen = unitWord.getS().length();
            // 计算当前字符时长
            if (i < wordsList.size() - 1) {
                unitWord.setBt(TimeUtils.formatSrtTime(startMillis));
                // The end advances by one charDuration per cluster, so a two-char emoji takes one
                // share. Example: "a", an emoji and "b" over 0–1000 ms give charDuration 333,
                // with units at 0–333, 333–666 and 666–1000.
                long et = startMillis + charDuration;
                unitWord.setEt(TimeUtils.formatSrtTime(et));
            } else {
                // 最后一个字符结束时间 = 单词结束时间
                unitWord.setBt(TimeUtils.formatSrtTime(startMillis));
                // The last unit takes the word's exact end time, which absorbs the remainder lost
                // to integer division, e.g. 1000 ms over 3 units leaves 1 ms for the last.
                unitWord.setEt(TimeUtils.formatSrtTime(endMillis));
            }

            // 更新起止时间戳
            startMillis += charDuration;
            // 设置字符元数据
            unitWord.setWordIndex(wordIndex);
            // 计算单词内字符位置
            unitWord.setCharacterIndex(lastCharPos);
            lastCharPos += unitWordLen;
            // Every unit of the word receives the whole word's UTF-16 length here, not an index of
            // its own.
            unitWord.setWordLastCharacterIndex(fullText.length());

            // 从原始输入继承属性
            unitWord.setBreakType(wordItem.getBreakType());
            // Break type, super size and highlight are copied from the word, so every unit of a
            // word renders with the same emphasis.
            unitWord.setSuperSize(wordItem.getSuperSize());
            unitWord.setHighlight(wordItem.isHighlight());
        }
        return wordsList;
    }

    /**
     * 创建间隔单元
     *
     * @param wordItem  当前词语
     * @param index     当前词语索引
     * @param nextWordBt 下一个词语的开始时间
     */
    public static UnitWord createGapUnit(WordItem wordItem, int index, String nextWordBt) {
        // Builds a single-space unit covering the pause between two words. Both character indexes
        // equal the word's length, which places the gap just past its last character, and a null
        // word text gives 0. For a word "hi" ending at 1000 ms and a next word starting at 1400
        // ms, the gap covers 1000–1400 ms and has indexes 2 and 2.
        UnitWord unitWord = new UnitWord();
        unitWord.setS(" ");
        unitWord.setBt(wordItem.getEt());
        unitWord.setEt(nextWordBt);
        unitWord.setWordIndex(index);
        unitWord.setCharacterIndex(wordItem.getS() != null ? wordItem.getS().length() : 0);
        unitWord.setWordLastCharacterIndex(wordItem.getS() != null ? wordItem.getS().length() : 0);
        unitWord.setBreakType(wordItem.getBreakType());
        unitWord.setSuperSize(wordItem.getSuperSize());
        unitWord.setHighlight(wordItem.isHighlight());
        return unitWord;
    }


    /**
     * 获取指定时间点的短语列表
     *
     * @param captionItemModel 字幕
     * @param time             时间点（毫秒）
     * @return 覆盖该时间点的短语列表
     */
    public static List<WordItem> findPhraseAtTime(CaptionItemModel captionItemModel, long time) {
        // Searches the break groups in order and returns the first one whose span, from its first
        // phrase's start to its last phrase's end with both ends included, contains the time. With
        // groups at 0–800 and 800–1500 ms, a time of 800 matches the first group. When nothing
        // matches, a new empty list is returned.
        List<List<WordItem>> lists = groupPhrasesByBreak(captionItemModel);
        for (int i = 0; i < lists.size(); i++) {
            List<WordItem> phrases = lists.get(i);
            // groupPhrasesByBreak yields an empty first group when the very first phrase opens a
            // group; skipping it avoids calling get(0) on an empty list.
            if (phrases.isEmpty()) {
                continue;
            }
            // 获取短语的起止时间
            long phraseStart = TimeUtils.parseSrtTimeToMillis(phrases.get(0).getBt());
            long phraseEnd = TimeUtils.parseSrtTimeToMillis(phrases.get(phrases.size() - 1).getEt());
            // 检查时间是否在短语范围内
            if (time >= phraseStart && time <= phraseEnd) {
                return phrases;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 按断句类型将短语分组
     *
     * @param captionItemModel 字幕
     * @return 分组后的短语列表
     */
    public static List<List<WordItem>> groupPhrasesByBreak(CaptionItemModel captionItemModel) {
        // Only breakType 2 or 4 opens a new group, and the phrase that carries it becomes the
        // first member of that group; every other value, including 1 and 3, keeps the phrase in
        // the current group. For types [0,0,2,0,4] the groups are [p0,p1], [p2,p3] and [p4]. A
        // list that starts with type 2 or 4 produces an empty leading group. A null caption or
        // empty phrase list returns an empty list.
        List<List<WordItem>> grouped = new ArrayList<>();
        if (captionItemModel == null) {
            return grouped;
        }
        if (captionItemModel.getPhrases() == null || captionItemModel.getPhrases().isEmpty()) {
            return grouped;
        }
        List<WordItem> phrases = captionItemModel.getPhrases();
        List<WordItem> currentGroup = new ArrayList<>();
        for (int i = 0; i < phrases.size(); i++) {
            WordItem current = phrases.get(i);
            int breakType = current.getBreakType();
            // 开始新组
            if (breakType == 2 || breakType == 4) {
                grouped.add(currentGroup);
                currentGroup = new ArrayList<>();
            }
            // 添加到当前组
            currentGroup.add(current);
            // 处理最后一个元素
            if (i == phrases.size() - 1) {
                // The final group is added only here, after the last phrase is placed, because
                // inside the loop a group is added only when the next group starts.
                grouped.add(currentGroup);
            }
        }
        return grouped;
    }


    /**
     * 将字幕文本拆分为短语，用于切句工具
     *
     * @param captionItemModel 字幕
     * @param languageId       语言
     * @param originType       true 原始字幕，false 翻译字幕
     */
    public static List<WordItem> splitTextIntoWordItems(CaptionItemModel captionItemModel, int languageId, boolean originType) {
        // Picks the original or translated text, splits it with splitTextByLanguage, and gives
        // each piece a share of the caption span in proportion to its UTF-16 length. Every piece
        // starts out unhighlighted, with colour 0.
        String otherCaption;
        if (originType) {
            otherCaption = captionItemModel.getS();
        } else {
            otherCaption = captionItemModel.getTs();
        }
        List<WordItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(otherCaption)) {
            return list;
        }
        List<String> words = splitTextByLanguage(languageId, otherCaption);
        long firstSBegin = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
        long lastSEnd = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
        // 每个字符的平均时长
        long wordTime = otherCaption.isEmpty() ? 0 : (lastSEnd - firstSBegin) / otherCaption.length();
        long bt = firstSBegin;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            WordItem wordItem = new WordItem();
            wordItem.setS(word);
            wordItem.setBt(TimeUtils.formatSrtTime(bt));
            if (i == words.size() - 1) {
                wordItem.setEt(TimeUtils.formatSrtTime(lastSEnd));
            } else {
                long et = bt + words.get(i).length() * wordTime;
                wordItem.setEt(TimeUtils.formatSrtTime(et));
            }
            wordItem.setHighlight(false);
            wordItem.setHighlightColorNo(0);
            bt += words.get(i).length() * wordTime;
            list.add(wordItem);
        }
        return list;
    }

    /**
     * 过滤出首条字幕开始后十秒内的字幕
     *
     * @param captionItemModels 原始字幕
     */
    public static List<CaptionItemModel> filterLeadingCaptions(List<CaptionItemModel> captionItemModels) {
        // The cutoff is the first caption's start plus 10 s, and each caption is kept when its
        // start is strictly earlier. The list is not assumed to be sorted, so a later entry with
        // an earlier start is also kept. With a first start of 2000 ms, starts below 12000 ms stay
        // and a start of exactly 12000 ms is dropped. An empty input returns an empty list.
        List<CaptionItemModel> captions = new ArrayList<>();
        if (captionItemModels.size() == 0) {
            return captions;
        }
        long lstTime = TimeUtils.parseSrtTimeToMillis(captionItemModels.get(0).getBt()) + 10_000;

        for (int i = 0; i < captionItemModels.size(); i++) {
            if (TimeUtils.parseSrtTimeToMillis(captionItemModels.get(i).getBt()) < lstTime) {
                captions.add(captionItemModels.get(i));
            }
        }
        return captions;
    }

    /**
     * Returns the first speaker whose range overlaps the caption range; the comparisons are
     * strict, so ranges that only touch do not count: a speaker at 0–1000 ms does not match a
     * caption at 1000–2000 ms. With no overlap it falls back to the first speaker, so it returns
     * null only for an empty list.
     */
    public static RemoteSpeakModel findSpeakerAt(List<RemoteSpeakModel> speakers, long bt, long et) {
        for (RemoteSpeakModel speaker : speakers) {
            if (speaker.getStart() < et && bt < speaker.getEnd()) {
                return speaker;
            }
        }
        return speakers.isEmpty() ? null : speakers.get(0);
    }


    /**
     * 获取所有说话人id
     *
     * @param captions 字幕列表
     * @return 说话人id列表
     */
    public static List<String> collectSpeakerIds(List<CaptionItemModel> captions) {
        // Keeps the first-seen order and skips empty ids and repeats; contains is a linear scan,
        // so the cost grows with the square of the number of distinct speakers.
        List<String> speakers = new ArrayList<>();
        for (CaptionItemModel caption : captions) {
            if (TextUtils.isEmpty(caption.getSpeakerId())) {
                continue;
            }
            if (speakers.contains(caption.getSpeakerId())) {
                continue;
            }
            speakers.add(caption.getSpeakerId());
        }
        return speakers;
    }


    /**
     * 拆分原始文字 -- 获取所有单词
     *
     * @param language 语言
     * @return 单词列表
     */
    public static List<String> splitTextByLanguage(int language, String originText) {
        // Splits on ICU word boundaries under a locale chosen from the language id, then rebuilds
        // the pieces so that punctuation stays attached to the word before it. A null or empty
        // text returns a new empty list.
        if (TextUtils.isEmpty(originText)) {
            return new ArrayList<>();
        }
        // Any id not listed below keeps the Chinese locale's word rules.
        Locale locale = Locale.CHINESE; // 默认中文
        // 根据语言代码设置Locale
        if (language == 28 || language == 18) {//中文，广东话
            locale = Locale.TAIWAN;
        } else if (language == 4) {//日语
            locale = Locale.JAPANESE;
        } else if (language == 7) {//泰语
            locale = Locale.forLanguageTag("th");
        } else if (language == 17) {//藏语
            locale = Locale.forLanguageTag("bo");
        } else if (language == 25) {//缅甸语
            locale = Locale.forLanguageTag("my");
        } else if (language == 124) {//库尔德语
            locale = Locale.forLanguageTag("ku");
        } else if (language == 188) {//低地索布语
            locale = Locale.forLanguageTag("dsb");
        }
        BreakIterator iterator = BreakIterator.getWordInstance(locale);
        iterator.setText(originText);

        List<String> words = new ArrayList<>();
        int start = iterator.first();
        StringBuilder builder = new StringBuilder();
        // 遍历分词结果
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            String word = originText.substring(start, end).trim();
            if (word.isEmpty()) {
                words.add(SPACE);
                continue;
            }
            // isPunctuationText accepts exactly one character, so a segment made of several
            // punctuation marks is handled as a word.
            if (isPunctuationText(word)) {
                //标点符号，追加到上一个单词后面
                if (builder.length() > 0) {
                    builder.append(word);

                } else {
                    // A punctuation mark that comes before any word has nothing to attach to and
                    // is added as its own entry.
                    words.add(word);
                }
            } else {
                if (builder.length() > 0) {
                    words.add(builder.toString());
                    builder.setLength(0);
                }
                builder.append(word);
            }
        }
        // 添加剩余的单词
        if (builder.length() > 0) {
            words.add(builder.toString());
        }
        // 防止遗漏汉字，再校验
        StringBuilder sbValue = new StringBuilder();
        // The pieces are joined with no separator and compared with the input; if any character
        // was dropped or reordered by the rules above, the word split is thrown away.
        for (String s : words) {
            sbValue.append(s);
        }
        LogUtils.logVerbose(CaptionHandler.class.getSimpleName(), "split language = " + language + " str = " + originText + "split list = " + words);
        if (!originText.equals(sbValue.toString())) {
            // 使用 BreakIterator 按字符分割
            words.clear();
            // Fallback split on grapheme-character boundaries: a punctuation character is merged
            // into the previous entry, so "你好，" becomes "你" and "好，", while a leading punctuation
            // mark stays alone.
            java.text.BreakIterator charIterator = java.text.BreakIterator.getCharacterInstance(locale);
            charIterator.setText(originText);
            int charStart = charIterator.first();
            int charEnd = charIterator.next();
            while (charEnd != java.text.BreakIterator.DONE) {
                String character = originText.substring(charStart, charEnd);
                // 只有当前字符是标点且有上一个元素时才合并
                if (isPunctuationText(character) && !words.isEmpty()) {
                    String lastElement = words.get(words.size() - 1);
                    words.remove(words.size() - 1);
                    lastElement += character;
                    words.add(lastElement);
                } else {
                    words.add(character);
                }

                charStart = charEnd;
                charEnd = charIterator.next();
            }
        }
        return words;
    }


    /**
     * Builds nested ordered maps in the flat CaptionUserModel shape, with one map per caption
     * under "results", the shape that parseCaptionResults reads as its fallback. LinkedHashMap
     * keeps the keys in insertion order.
     */
    public static LinkedHashMap<String, Object> toUserMap(CaptionUserModel userModel, List<CaptionItemModel> captionItemModels) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", userModel.getOrderId());
        data.put("version", userModel.getVersion());
        data.put("hasSplitFinished", userModel.isHasSplitFinished());
        data.put("hasMappingPhrases", userModel.isHasMappingPhrases());
        LinkedList<LinkedHashMap<String, Object>> results = new LinkedList<>();
        for (CaptionItemModel captionItemModel : captionItemModels) {
            LinkedHashMap<String, Object> itemMap = new LinkedHashMap<>();
            itemMap.put("seq", captionItemModel.getSeq());
            itemMap.put("bt", captionItemModel.getBt());
            itemMap.put("et", captionItemModel.getEt());
            itemMap.put("s", captionItemModel.getS());
            itemMap.put("ts", captionItemModel.getTs());
            // A null word or phrase list becomes a null value under its key, since wordItemsToMaps
            // returns null for it.
            itemMap.put("words", wordItemsToMaps(captionItemModel.getWords()));
            itemMap.put("phrases", wordItemsToMaps(captionItemModel.getPhrases()));
            itemMap.put("transPhrases", wordItemsToMaps(captionItemModel.getTransPhrases()));
            results.add(itemMap);
        }
        data.put("results", results);
        return data;
    }

    /**
     * Produces one map per word with fixed keys; "ai_element" is written only when present and
     * holds just its gif URL, so the element's other fields are not carried. A null list returns
     * null and an empty list returns an empty list.
     */
    public static LinkedList<LinkedHashMap<String, Object>> wordItemsToMaps(List<WordItem> wordItemArrayList) {
        if (wordItemArrayList == null) {
            return null;
        }
        LinkedList<LinkedHashMap<String, Object>> desArray = new LinkedList<>();
        for (WordItem wordItem : wordItemArrayList) {
            Map<String, Object> wordMap = new LinkedHashMap<>();
            wordMap.put("bt", wordItem.getBt());
            wordMap.put("et", wordItem.getEt());
            wordMap.put("s", wordItem.getS());
            wordMap.put("isHighlight", wordItem.isHighlight());
            wordMap.put("highlightColorNo", wordItem.getHighlightColorNo());
            wordMap.put("breakType", wordItem.getBreakType());
            wordMap.put("superSize", wordItem.getSuperSize());
            wordMap.put("ai_emoji", wordItem.getAi_emoji());
            if (wordItem.getAi_element() != null) {
                wordMap.put("ai_element", wordItem.getAi_element().getGifUrl());
            }
            // The cast holds because wordMap was created as a LinkedHashMap just above.
            desArray.add((LinkedHashMap<String, Object>) wordMap);
        }
        return desArray;
    }


    /**
     * 设置高亮显示
     *
     * @param captionItemModel 字幕
     * @param init             初始化
     *                         true 让系统随机选中一个最长的单词，并给此单词赋予高亮色
     *                         false 字幕对象已初始化单词高亮属性，把原高亮的单词依次赋予此颜色 （style 切换）
     * @param colorNo          高亮颜色序号
     * @param origin           true 原始字幕
     *                         false 翻译字幕
     */
    public static void applyHighlight(CaptionItemModel captionItemModel, boolean init, int colorNo, boolean origin) {
        if (captionItemModel == null) {
            return;
        }
        List<WordItem> phrases = origin ? captionItemModel.getPhrases() : captionItemModel.getTransPhrases();
        if (null == phrases || phrases.isEmpty()) {
            return;
        }
        // Collects the phrases of maximal UTF-16 length and highlights one picked at random. For
        // "I", "love" and "code", both four-letter phrases tie and one of them gets highlight and
        // colorNo. Phrases that were highlighted before are not cleared here.
        if (init) {
            // 初始化高亮显示
            int maxWordCount = -1;
            List<WordItem> items = new ArrayList<>();
            for (WordItem item : phrases) {
                int count = item.getS().length();
                //找到字符数最多的
                if (count == maxWordCount) {
                    items.add(item);
                } else if (count > maxWordCount) {
                    items.clear();
                    items.add(item);
                    maxWordCount = count;
                }
            }
            // Math.random() is below 1, so the index stays below items.size(); items is never
            // empty here because the phrase list is non-empty and any length beats the starting
            // -1.
            int index = (int) (Math.random() * items.size());
            items.get(index).setHighlight(true);
            items.get(index).setHighlightColorNo(colorNo);
        } else {
            // 重置高亮显示
            for (WordItem item : phrases) {
                if (item.isHighlight()) {
                    item.setHighlightColorNo(colorNo);
                }
            }
        }
    }


    /**
     * 字幕是否落在分镜时间内
     *
     * @param caption    字幕
     * @param clipEditInfo 分镜信息
     * @return 0：与分镜时间重叠；-1：字幕在分镜之前；1：字幕在分镜之后
     */
    public static int compareWithGarrevo(CaptionItemModel caption, GarrevoItemInfo clipEditInfo) {
        // Uses TimeUtils.parseSrtToMillis, a different TimeUtils method from the
        // parseSrtTimeToMillis used elsewhere in this class. The overlap test treats ranges as
        // half-open: a caption at 1000–2000 ms against a clip at 2000–3000 ms gives -1, and a
        // caption at 3000–4000 ms against it gives 1.
        long sBt = TimeUtils.parseSrtToMillis(caption.getBt());
        long sEt = TimeUtils.parseSrtToMillis(caption.getEt());
        long wBt = clipEditInfo.getBtms();
        long wEt = clipEditInfo.getEtms();
        if (sBt < wEt && wBt < sEt) {
            return 0;
        } else if (sEt <= wBt) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * 字幕中是否存在 ts
     */
    public static boolean hasTimedText(List<CaptionItemModel> results) {
        // Returns true at the first caption with a non-empty ts; an empty list gives false.
        for (CaptionItemModel captionItemModel : results) {
            if (captionItemModel.getTs() != null && !captionItemModel.getTs().isEmpty()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 将说话人信息分配到字幕列表
     *
     * @param remoteSpeakModels 说话人列表
     * @param captions          字幕列表
     */
    public static void assignSpeakers(List<RemoteSpeakModel> remoteSpeakModels, List<CaptionItemModel> captions) {
        // Each caption gets the speaker chosen by findSpeakerAt for its span. That method falls
        // back to the first speaker, so with any speakers at all every caption gets an id; an
        // empty speaker list leaves every caption's id unchanged.
        for (CaptionItemModel caption : captions) {
            long bt = TimeUtils.parseSrtTimeToMillis(caption.getBt());
            long et = TimeUtils.parseSrtTimeToMillis(caption.getEt());
            RemoteSpeakModel speaker = findSpeakerAt(remoteSpeakModels, bt, et);
            if (speaker != null) {
                caption.setSpeakerId(speaker.getSpeaker());
            }
        }
    }

    /**
     * 检查字符是否为非间距标记（Unicode 类别 Mn）
     */
    public static boolean isNonSpacingMark(int codePoint) {
        // Only category Mn counts; spacing combining marks (Mc) and enclosing marks (Me) give
        // false.
        int type = Character.getType(codePoint);
        return type == Character.NON_SPACING_MARK;
    }

    /**
     * 判断是否为单个标点符号
     */
    public static boolean isPunctuationText(String word) {
        // matches() must cover the whole string, so this is true only for one ASCII punctuation
        // character or one of the six full-width marks listed; "!!" and "" give false.
        return word.matches("\\p{Punct}") || word.matches("[，。！？；：]");
    }

    /**
     * 添加Unicode字符单元
     */
    public static void addCodePointUnit(List<UnitWord> units, int codePoint) {
        // Character.toChars gives one or two UTF-16 chars, so a supplementary code point yields a
        // unit whose text has length 2; no times are set here, and the caller assigns them.
        UnitWord unit = new UnitWord();
        unit.setS(new String(Character.toChars(codePoint)));
        units.add(unit);
    }


    /**
     * 字幕预处理，切分单词
     *
     * @param captions                待预处理的字幕列表
     * @param languageId              源语言ID
     * @param localDefaultLanguageID  目标语言ID
     */
    public static void prepareCaptionsForLanguages(List<CaptionItemModel> captions,
                                                   int languageId,
                                                   int localDefaultLanguageID) {
        // A null list is ignored; each caption is prepared on its own, and a null entry is skipped
        // by prepareCaptionLanguages.
        if (captions == null) {
            return;
        }
        for (CaptionItemModel caption : captions) {
            prepareCaptionLanguages(caption, languageId, localDefaultLanguageID);
        }
    }

    /**
     * 预处理单个字幕的语言数据
     *
     * @param caption                 待预处理的字幕
     * @param languageId              源语言ID
     * @param localDefaultLanguageID 目标语言ID
     */
    public static void prepareCaptionLanguages(CaptionItemModel caption,
                                               int languageId,
                                               int localDefaultLanguageID) {
        if (caption == null) {
            return;
        }

        // An id of -1 skips that side. Phrases come from the first source available: the unit
        // array is rebuilt into phrases, otherwise the word list is set as the phrases, otherwise
        // the text is split by spaces or language rules.
        if (languageId != -1) {
            if (null != caption.getUnitWordArray() && !caption.getUnitWordArray().isEmpty()) {
                rebuildPhrasesFromUnits(caption, languageId, true);
            } else if (null != caption.getWords() && !caption.getWords().isEmpty()) {
                caption.setPhrases(caption.getWords());
            } else {
                splitPhrasesBySpace(caption, languageId, true);
            }
        }

        // 处理翻译文本
        if (localDefaultLanguageID != -1) {
            // The translated side follows the same order, with the translated unit array and
            // asrDstWords as its sources.
            if (null != caption.getTransUnitWordArray() && !caption.getTransUnitWordArray().isEmpty()) {
                rebuildPhrasesFromUnits(caption, localDefaultLanguageID, false);
            } else if (null != caption.getAsrDstWords() && !caption.getAsrDstWords().isEmpty()) {
                caption.setTransPhrases(caption.getAsrDstWords());
            } else {
                splitPhrasesBySpace(caption, localDefaultLanguageID, false);
            }
        }
    }

    /**
     * 将字幕列表与分镜列表进行配对
     *
     * @param captionItemModelList 待配对的字幕列表
     * @param garrevoItemInfoList 分镜信息列表（会在方法内部被排序）
     * @return 配对后的分镜与字幕组合列表
     */
    public static List<GarrevoAndCaptionModel> pairCaptionsWithGarrevo(
            List<CaptionItemModel> captionItemModelList,
            List<GarrevoItemInfo> garrevoItemInfoList) {
        // Sorts the caller's clip list in place by start time. A null clip list becomes empty, so
        // every caption is then emitted without a clip. The clip index only moves forward, so each
        // clip is attached to at most one caption.
        if (garrevoItemInfoList != null) {
            garrevoItemInfoList.sort(Comparator.comparingLong(GarrevoItemInfo::getBtms));
        } else {
            garrevoItemInfoList = new ArrayList<>();
        }
        List<GarrevoAndCaptionModel> res = new ArrayList<>();
        int garrevoIndex = 0;
        for (CaptionItemModel captionItemModel : captionItemModelList) {
            // With no clips left the comparison is treated as -1, so the caption is emitted alone.
            int compareValue = (garrevoItemInfoList.size() > garrevoIndex) ?
                    compareWithGarrevo(captionItemModel, garrevoItemInfoList.get(garrevoIndex)) : -1;

            // The caption overlaps the current clip: the two are paired and the index moves past
            // that clip.
            if (compareValue == 0) {
                // 当前字幕刚好在分镜内：创建组，绑定当前分镜
                GarrevoAndCaptionModel model = new GarrevoAndCaptionModel();
                model.setCaptionItemModel(captionItemModel);
                model.setGarrevoItemInfo(garrevoItemInfoList.get(garrevoIndex));
                garrevoIndex++;
                res.add(model);

            } else if (compareValue < 0) {
                // 当前字幕在下一个分镜之前，独立存在
                GarrevoAndCaptionModel model = new GarrevoAndCaptionModel();
                // The caption ends at or before the current clip starts, so it is emitted alone
                // and the clip stays available for later captions.
                model.setCaptionItemModel(captionItemModel);
                res.add(model);

            } else {
                // 处理当前字幕之前的独立分镜
                while (garrevoItemInfoList.size() > garrevoIndex &&
                        compareWithGarrevo(captionItemModel, garrevoItemInfoList.get(garrevoIndex)) > 0) {
                    // Every clip that ends at or before this caption starts is emitted on its own,
                    // in time order, ahead of the caption.
                    GarrevoAndCaptionModel model = new GarrevoAndCaptionModel();
                    model.setGarrevoItemInfo(garrevoItemInfoList.get(garrevoIndex));
                    garrevoIndex++;
                    res.add(model);
                }

                // 处理当前字幕与分镜的组合
                GarrevoAndCaptionModel model = new GarrevoAndCaptionModel();
                model.setCaptionItemModel(captionItemModel);

                // After those clips are skipped, the next clip may overlap the caption. For clips
                // A at 0–1000 and B at 5000–6000 ms and captions c1 at 2000–3000 and c2 at
                // 5500–5800 ms, the result is [A], [c1], [c2 with B].
                if (garrevoItemInfoList.size() > garrevoIndex &&
                        compareWithGarrevo(captionItemModel, garrevoItemInfoList.get(garrevoIndex)) == 0) {
                    model.setGarrevoItemInfo(garrevoItemInfoList.get(garrevoIndex));
                    garrevoIndex++;
                }
                res.add(model);
            }
        }
        // Clips that no caption reached before the loop ended get no entry in the result.
        return res;
    }

    /**
     * 合并两个字幕列表，并将后续列表的时间偏移到前一个列表之后
     *
     * @param currentList         当前已合并的字幕列表
     * @param nextList            需要偏移的下一个字幕列表
     * @param currentDurationMillis 当前列表的总时长（毫秒）
     * @return 合并后的完整字幕列表
     */
    public static List<CaptionItemModel> appendShiftedCaptions(List<CaptionItemModel> currentList, List<CaptionItemModel> nextList, long currentDurationMillis) {
        // The result is a new list that starts with currentList's items, but nextList's items are
        // shifted in place and added themselves, so the caller's objects change. Only the
        // caption's start and end and its word times move; phrases and translated phrases keep
        // their old times. With an offset of 60000 ms, a start of 1000 ms becomes 61000 ms.
        List<CaptionItemModel> res = new ArrayList<>(currentList);
        for (int i = 0; i < nextList.size(); i++) {
            CaptionItemModel captionItemModel = nextList.get(i);
            long bt = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
            long et = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
            captionItemModel.setBt(TimeUtils.formatSrtTime(bt + currentDurationMillis));
            captionItemModel.setEt(TimeUtils.formatSrtTime(et + currentDurationMillis));
            for (int j = 0; j < captionItemModel.getWords().size(); j++) {
                WordItem wordItem = captionItemModel.getWords().get(j);
                long wb = TimeUtils.parseSrtTimeToMillis(wordItem.getBt());
                long we = TimeUtils.parseSrtTimeToMillis(wordItem.getEt());
                wordItem.setBt(TimeUtils.formatSrtTime(wb + currentDurationMillis));
                wordItem.setEt(TimeUtils.formatSrtTime(we + currentDurationMillis));
            }
            res.add(captionItemModel);
        }
        return res;
    }


    /**
     * 应用断句结果到字幕短语
     *
     * @param result           断句处理结果
     * @param captionItemModel 字幕项，其短语列表将被更新
     */
    public static void applySplitResult(SplitSentencesJsResult result, CaptionItemModel captionItemModel) {
        if (result == null || result.getEvents() == null) {
            return;
        }
        if (captionItemModel == null) {
            return;
        }

        // markWordIndex lives outside the event loop, so when an event starts with characters of
        // the word the previous event ended on, that word is not updated a second time.
        int markWordIndex = -1;
        for (SplitSentencesJsResult.Event sEvent : result.getEvents()) {
            List<SplitSentencesJsResult.Character> characters = sEvent.getCharacters();
            List<WordItem> phrases = captionItemModel.getPhrases();
            for (int i = 0; i < characters.size(); i++) {
                SplitSentencesJsResult.Character character = characters.get(i);
                // 检查单词索引是否变化
                if (character.getWordIndex() != markWordIndex) {
                    markWordIndex = character.getWordIndex();
                    // 更新短语的语义属性
                    phrases.get(markWordIndex).setBreakType(character.getBreakType());
                    phrases.get(markWordIndex).setSuperSize(character.getSuperSize());
                }
            }
        }
    }


    /**
     * 根据单词单元重建字幕短语
     *
     * @param caption       字幕项，其短语列表将被更新
     * @param language      语言代码，用于确定分词和对齐规则
     * @param origin        true 原始字幕
     *                      false 翻译字幕
     */
    public static void rebuildPhrasesFromUnits(CaptionItemModel caption, int language, boolean origin) {
        // isNoSpaceLanguage chooses between the two branches; the new list replaces the stored
        // phrases only when the whole build finishes without an exception.
        boolean contain = CountryManager.getInstance().isNoSpaceLanguage(language);
        List<WordItem> captionTemp = new ArrayList<>();
        List<CaptionItemModel.UnitWord> unitWords = origin ? caption.getUnitWordArray() : caption.getTransUnitWordArray();
        try {
            if (contain) {
                // 单词间无空格分隔的语言，按语言规则重新拆分成单词
                String strProtoText = origin ? caption.getS() : caption.getTs();
                // Word boundaries come from the text, and units are consumed in order: each word
                // takes its start from its first unit and its end from the last unit it consumed.
                List<String> text = splitTextByLanguage(language, strProtoText);
                int count = 0;
                for (int i = 0; i < text.size(); i++) {
                    String s = text.get(i);
                    int rangeCount = s.length();
                    int end = count + rangeCount;

                    CaptionItemModel.UnitWord unitWord = unitWords.get(count);
                    WordItem wordItem = new WordItem();
                    wordItem.setBt(unitWord.getBt());
                    wordItem.setHighlight(unitWord.isHighlight());
                    wordItem.setHighlightColorNo(unitWord.getHighlightColorNo());
                    StringBuilder sb = new StringBuilder();
                    String et = "";
                    CaptionItemModel.UnitWord unitWord1;
                    // Each pass appends one unit and moves count by that unit's text length while
                    // end grows by that length minus one; with one-char units this consumes as
                    // many units as the word has chars, so "你好" takes units 0 and 1.
                    for (; count < end; count += unitWord1.getUnitWord().length()) {
                        unitWord1 = unitWords.get(count);
                        sb.append(unitWord1.getUnitWord());
                        end -= (1 - unitWord1.getUnitWord().length());
                        et = unitWord1.getEt();
                    }
                    wordItem.setEt(et);
                    wordItem.setS(sb.toString());
                    captionTemp.add(wordItem);
                }
            } else {
                // 以空格分隔的语言，直接按空格切分单词
                if (unitWords == null || unitWords.isEmpty()) {
                    // Missing units leave the existing phrases untouched, as does a failed rebuild.
                    return;
                }
                String strProtoText = origin ? caption.getS() : caption.getTs();
                // The -1 limit keeps empty strings produced by leading, trailing or doubled
                // spaces, so each of them becomes a piece of its own below.
                String[] s = strProtoText.split(SPACE, -1);
                int count = 0;
                for (int i = 0; i < s.length; i++) {
                    String wordItem = s[i];
                    int len = wordItem.length();
                    int end = count + len;
                    // An empty piece becomes a zero-length phrase at its unit's start time and
                    // consumes one unit; for "a  b" the phrases are "a", "" and "b".
                    if (len == 0) {
                        CaptionItemModel.UnitWord unitWord = unitWords.get(count);
                        WordItem stringItem = new WordItem();
                        stringItem.setBt(unitWord.getBt());
                        stringItem.setEt(unitWord.getBt());
                        stringItem.setHighlight(false);
                        stringItem.setHighlightColorNo(0);
                        stringItem.setS("");
                        captionTemp.add(stringItem);
                        count = count + 1;
                        continue;
                    }
                    CaptionItemModel.UnitWord unitWord = unitWords.get(count);
                    WordItem stringItem = new WordItem();
                    stringItem.setBt(unitWord.getBt());
                    stringItem.setHighlight(unitWord.isHighlight());
                    stringItem.setHighlightColorNo(unitWord.getHighlightColorNo());
                    StringBuilder sb = new StringBuilder();
                    String et = "";
                    CaptionItemModel.UnitWord unitWord1;
                    for (; count < end; count += unitWord1.getUnitWord().length()) {
                        unitWord1 = unitWords.get(count);
                        sb.append(unitWord1.getUnitWord());
                        end -= (1 - unitWord1.getUnitWord().length());
                        et = unitWord1.getEt();
                    }
                    // The extra step passes over the unit for the space after the word; for "hi
                    // you", h and i bring count to 2, the space is skipped to reach 3, and y, o
                    // and u follow.
                    count++;
                    stringItem.setEt(et);
                    stringItem.setS(sb.toString());
                    captionTemp.add(stringItem);
                }
            }
        } catch (Exception e) {
            // Units out of step with the text: keep the phrases rather than a partial list.
            return;
        }
        if (origin) {
            caption.setPhrases(captionTemp);
        } else {
            caption.setTransPhrases(captionTemp);
        }
    }


    /**
     * For languages written without spaces, the phrase at index is replaced and the caption text
     * is rebuilt by concatenating all phrases, with no realignment; an index outside the list
     * leaves everything unchanged.
     */
    public static void replacePhraseText(CaptionItemModel captionItemModel, int index, String replaceStr, int languageId) {
        if(captionItemModel == null) return;
        boolean contain = CountryManager.getInstance().isNoSpaceLanguage(languageId);
        if (contain) {
            List<WordItem> captionTemp = captionItemModel.getPhrases();
            if (index < 0 || index > captionTemp.size() - 1) {
                return;
            }
            captionTemp.get(index).setS(replaceStr);
            StringBuilder originText = new StringBuilder();
            for (int i = 0; i < captionTemp.size(); i++) {
                originText.append(captionTemp.get(i).getS());
            }
            captionItemModel.setS(originText.toString());
        } else {
            // This branch runs only when contain is false, and notSplitByWhiteSpace repeats the
            // same check, so it is false here: spacePhrases is SPACE and the aligner is told the
            // text splits on whitespace.
            Gson gson = new Gson();
            String wordsStr = "";
            if (captionItemModel.getWords()!= null && !captionItemModel.getWords().isEmpty()) {
                wordsStr = gson.toJson(captionItemModel.getWords());
            }
            boolean notSplitByWhiteSpace = CountryManager.getInstance()
                    .isNoSpaceLanguage(languageId);
            String originPhrases = "[]";
            String spacePhrases = notSplitByWhiteSpace ? "" : SPACE;
            if (captionItemModel.getPhrases() != null && !captionItemModel.getPhrases().isEmpty()) {
                // The old phrases are serialized before the replacement, so the aligner receives
                // the phrase list both before and after the edit.
                originPhrases = gson.toJson(captionItemModel.getPhrases());
                StringBuilder sb = new StringBuilder();
                List<WordItem> temp = captionItemModel.getPhrases();
                for (int i = 0; i < temp.size(); i++) {
                    if (i == index) {
                        sb.append(spacePhrases).append(replaceStr);
                    } else {
                        sb.append(spacePhrases).append(temp.get(i).getS());
                    }
                }
                // Every phrase is written with a leading space and replaceFirst removes the first
                // one: "a", "B", "c" gives " a B c" and then "a B c".
                captionItemModel.setS(sb.toString().replaceFirst(SPACE, ""));
            }

            // index must be a valid phrase position; get throws otherwise.
            List<WordItem> temp = captionItemModel.getPhrases();
            WordItem wordItem = temp.get(index);
            wordItem.setS(replaceStr);
            String strPhrases = gson.toJson(temp);
            long bt = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
            long et = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());

            // The aligner receives the words JSON (an empty string when there are none), the old
            // and new phrase JSON, the new text and the caption span in ms; an empty result keeps
            // the locally edited phrase list.
            String phrasesStr = JsAlignManager.getInstance().alignPhrases(wordsStr,
                    originPhrases, strPhrases, captionItemModel.getS(), bt, et,
                    !notSplitByWhiteSpace);
            if (!TextUtils.isEmpty(phrasesStr)) {
                captionItemModel.setPhrases(
                        gson.fromJson(phrasesStr, new TypeToken<ArrayList<WordItem>>() {
                        }.getType()));
            }
        }
    }

    /**
     * 按样式的高亮色数量依次给字幕分配高亮色
     *
     * @param captionItemModels 字幕列表
     * @param isOpen            是否进行高亮
     * @param origin            true 原始字幕
     *                          false 翻译字幕
     */
    public static void applyColorHighlights(List<CaptionItemModel> captionItemModels, boolean isOpen, boolean origin) {
        // The counter p runs across all captions. Three captions whose style has 3 colours get
        // colours 1, 2 and 3. With mixed palettes the counter is shared, so the colour is 1 + p
        // modulo that caption's own palette size; at p = 2 with a 2-colour palette the colour is
        // 1. An empty palette gives colour 1 and leaves the counter unchanged.
        int p = 0;
        for (CaptionItemModel captionItemModel : captionItemModels) {
            int useTeamSize = 1;
            long styleId = CaptionEditStore.getInstance().getStyleId(captionItemModel);
            if (styleId > 0) {
                EffectStyleModel style = EffectManager.getInstance().getStyle(styleId);
                if (style != null && style.getHighlightColors() != null) {
                    useTeamSize = style.getHighlightColors().size();
                }
            }
            int highlightColorNo = 1;
            if (useTeamSize > 0) {
                highlightColorNo = 1 + p % useTeamSize;
                p++;
            }
            LogUtils.logVerbose("Highlight", "highlightColorNo=" + highlightColorNo + ", p=" + p);
            // isOpen is passed as init: true picks a new longest phrase to highlight, while false
            // only recolours phrases that are already highlighted.
            CaptionHandler.applyHighlight(captionItemModel, isOpen, highlightColorNo, origin);
        }
    }

    /**
     * 重新分句
     *
     * @param captionItemModel 字幕类
     * @param str              新的字幕文本
     * @param languageId       语言
     * @param origin           true 更新原始字幕 false 更新翻译字幕
     * @param contain          true 按字符拆分（单词间无空格）  false 单词间以空格分隔
     */
    public static void resplitPhrasesWithService(CaptionItemModel captionItemModel, String str, boolean contain, boolean origin, int languageId) {
        // Chooses the original or translated words and phrases; for languages without spaces it
        // also builds evenly timed character-level items from the current text to send to the
        // aligner.
        List<WordItem> words = origin ? captionItemModel.getWords() : captionItemModel.getAsrDstWords();
        List<WordItem> captionTemp = origin ? captionItemModel.getPhrases() : captionItemModel.getTransPhrases();
        List<WordItem> characterList = null;
        if (contain) {
            characterList = splitTextIntoWordItems(captionItemModel, languageId, origin);
        }
        Gson gson = new Gson();
        String wordsStr = "";
        if (null != words && !words.isEmpty()) {
            wordsStr = gson.toJson(words);
        }
        String phrasesStr = "[]";
        if (captionTemp != null) {
            phrasesStr = gson.toJson(captionTemp);
        }
        String characterListStr = "[]";
        if (characterList != null) {
            characterListStr = gson.toJson(characterList);
        }
        // The last argument, !contain, tells the aligner whether words are separated by spaces.
        phrasesStr = JsAlignManager.getInstance().alignPhrases(wordsStr,
                phrasesStr, characterListStr, str, TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt()),
                TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt()), !contain);
        // A non-empty result replaces the chosen phrase list with the aligner's phrases.
        if (!TextUtils.isEmpty(phrasesStr)) {
            captionTemp = gson.fromJson(phrasesStr, new TypeToken<ArrayList<WordItem>>() {
            }.getType());
            if (origin) {
                captionItemModel.setPhrases(captionTemp);
            } else {
                captionItemModel.setTransPhrases(captionTemp);
            }
        } else {
            // An empty aligner result clears the phrases only when the new text is empty;
            // otherwise the old phrases are kept.
            if (TextUtils.isEmpty(str)) {
                if (origin) {
                    captionItemModel.setPhrases(new ArrayList<>());
                } else {
                    captionItemModel.setTransPhrases(new ArrayList<>());
                }
            }
        }
    }

    /**
     * 查找包含指定时间点的第一个字幕索引
     *
     * @param startTime  查询的时间点（毫秒）
     * @param sTimeModelLst 字幕时间模型列表
     * @return 匹配的字幕索引，未找到返回-1
     */
    public static int indexOfTimeSlot(long startTime,
                                      List<CaptionTimeModel> sTimeModelLst) {
        // Both ends are included, so when two captions share a boundary the earlier one wins: for
        // [0–1000] and [1000–2000], a time of 1000 gives index 0. A null list gives -1.
        if (sTimeModelLst == null) {
            return -1;
        }
        // 遍历字幕时间模型列表
        for (int i = 0; i < sTimeModelLst.size(); i++) {
            CaptionTimeModel model = sTimeModelLst.get(i);
            // 检查时间点是否落在字幕时间范围内
            if (model.getStartTime() <= startTime && model.getEndTime() >= startTime) {
                return i; // 找到第一个匹配项，立即返回
            }
        }
        return -1; // 未找到匹配项
    }

    /**
     * 查找包含指定时间点的第一个字幕索引
     *
     * @param time     查询的时间点（毫秒）
     * @param timeList 字幕时间模型列表
     * @return 匹配的字幕索引，未找到返回-1
     */
    public static int findTimeSlotIndex(long time, List<CaptionTimeModel> timeList) {
        // Same test as indexOfTimeSlot; the aliases findTimeIndex and findIndex delegate here.
        if (timeList == null) {
            return -1;
        }
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).getStartTime() <= time && timeList.get(i).getEndTime() >= time) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 指定时间点是否落在任一字幕时间范围内
     *
     * @param time     查询的时间点（毫秒）
     * @param timeList 字幕时间模型列表
     */
    public static boolean isInTimeSlot(long time, List<CaptionTimeModel> timeList) {
        // Same inclusive test, giving only yes or no; a null or empty list gives false.
        if (timeList == null) {
            return false;
        }
        for (CaptionTimeModel model : timeList) {
            if (model.getStartTime() <= time && model.getEndTime() >= time) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置字幕的换行和超大字体设置
     * 遍历所有字幕及其短语，将 breakType 为 1 或 2 的短语重置为 0，
     * 将 superSize 为 1 的短语重置为 0
     *
     * @param subtitles 字幕列表，若为 null 或空列表则直接返回
     */
    public static void resetBreakTypes(List<CaptionItemModel> subtitles) {
        if (subtitles == null || subtitles.isEmpty()) {
            return;
        }

        // 遍历字幕列表
        for (CaptionItemModel caption : subtitles) {
            List<WordItem> phrases = caption.getPhrases();
            // 若短语列表为 null 则跳过该字幕
            if (phrases == null) {
                // This skips only that caption, so later captions are still reset.
                continue;
            }
            // 遍历短语列表，重置满足条件的属性
            for (WordItem phrase : phrases) {
                // 重置 breakType 为 1 或 2 的短语
                if (phrase.getBreakType() == 1 || phrase.getBreakType() == 2) {
                    // Types 3 and 4 are left as they are, so groupPhrasesByBreak still opens a
                    // group at a type 4 phrase after the reset.
                    phrase.setBreakType(0);
                }
                // 重置 superSize 为 1 的短语
                if (phrase.getSuperSize() == 1) {
                    phrase.setSuperSize(0);
                }
            }
        }
    }


    /**
     * 重新进行字幕切句处理，以重建短语列表
     * <p>
     * 收集单词、原短语和按字符拆分的数据，交给对齐服务生成新的短语列表，
     * 然后更新字幕项的原始短语或翻译短语。如果结果为空，则不更新短语。
     *
     * @param captionItemModel 要重新处理的字幕项
     * @param specialCharacter 新的字幕文本
     * @param contain          true 按字符拆分（单词间无空格），false 单词间以空格分隔
     * @param origin           true 表示操作原始文本短语， false 表示操作翻译文本短语
     * @param languageId       语言ID
     */
    public static void resplitCaption(CaptionItemModel captionItemModel, String specialCharacter, boolean contain, boolean origin, int languageId) {
        // Unlike resplitPhrasesWithService, an empty phrase list is also sent as "[]", and an
        // empty aligner result never clears the phrases.
        if (null == captionItemModel) return;
        // 获取单词数据，如果可用则转换为 JSON 字符串
        Gson gson = new Gson();
        String wordsStr = "";
        if (origin) {
            if (null != captionItemModel.getWords() && !captionItemModel.getWords().isEmpty()) {
                wordsStr = gson.toJson(captionItemModel.getWords());
            }
        } else {
            if (null != captionItemModel.getAsrDstWords() && !captionItemModel.getAsrDstWords().isEmpty()) {
                wordsStr = gson.toJson(captionItemModel.getAsrDstWords());
            }
        }

        // 获取短语数据，如果可用则转换为 JSON 字符串，否则使用空数组字符串
        String phrasesStr = "[]";
        if (origin) {
            if (captionItemModel.getPhrases() != null && !captionItemModel.getPhrases().isEmpty()) {
                phrasesStr = gson.toJson(captionItemModel.getPhrases());
            }
        } else {
            if (captionItemModel.getTransPhrases() != null && !captionItemModel.getTransPhrases().isEmpty()) {
                phrasesStr = gson.toJson(captionItemModel.getTransPhrases());
            }
        }

        // The character-level items are built only for languages without spaces; otherwise "[]" is
        // sent in their place.
        List<WordItem> characterList = null;
        if (contain) {
            characterList = splitTextIntoWordItems(captionItemModel, languageId, origin);
        }

        // 获取字符列表字符串，如果为空则使用空数组字符串
        String characterListStr = "[]";
        if (characterList != null) {
            characterListStr = gson.toJson(characterList);
        }
        String strCharacters = JsAlignManager.getInstance().alignPhrases(wordsStr,
                phrasesStr, characterListStr, specialCharacter, TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt()),
                TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt()), !contain);

        // 结果不为空则更新字幕项的原始短语或翻译短语
        if (!TextUtils.isEmpty(strCharacters)) {
            List<WordItem> list = gson.fromJson(strCharacters, new TypeToken<ArrayList<WordItem>>() {
            }.getType());
            if (origin) {
                captionItemModel.setPhrases(list);
            } else {
                captionItemModel.setTransPhrases(list);
            }
        }
    }


    /**
     * 给字幕项分配随机的emoji动画属性
     *
     * @param captionItemModels 需要分配动画的字幕项列表，不可为null
     */
    public static void assignEmojiAnimations(List<CaptionItemModel> captionItemModels) {
        // 遍历所有字幕项并随机分配动画
        for (CaptionItemModel item : captionItemModels) {
            // Captions that already have an animation type are skipped inside the callee, so
            // repeated calls keep earlier choices; the list must not be null.
            assignRandomEmojiAnimation(item);
        }
    }

    /**
     * 将字幕文本拆分为短语
     * 单词间无空格的语言按语言规则拆分，其余语言按空格拆分，并按字符数分配时间
     *
     * @param captionItemModel 字幕项
     * @param languageId       语言ID，用于判断单词间是否有空格
     * @param origin           true 表示分割原始文本，false 表示分割翻译文本
     */
    public static void splitPhrasesBySpace(CaptionItemModel captionItemModel, int languageId, boolean origin) {
        if (captionItemModel == null) {
            return;
        }
        boolean contain = CountryManager.getInstance().isNoSpaceLanguage(languageId);
        // 初始化字符列表
        List<WordItem> charList = new ArrayList<>();
        // 根据 origin 决定使用原始文本还是翻译文本
        String otherCaption;
        if (origin) {
            otherCaption = captionItemModel.getS();
        } else {
            otherCaption = captionItemModel.getTs();
        }
        // 空字符串检查，直接返回
        if (TextUtils.isEmpty(otherCaption)) {
            // Empty text stores a new empty list rather than leaving the old phrases in place.
            if (origin) {
                captionItemModel.setPhrases(charList);
            } else {
                captionItemModel.setTransPhrases(charList);
            }
            return;
        }

        // 如果语言单词间无空格，调用 splitTextIntoWordItems 分割
        if (contain) {
            // Languages without spaces use word boundaries and per-character timing from
            // splitTextIntoWordItems.
            charList = splitTextIntoWordItems(captionItemModel, languageId, origin);
        } else {
            // The -1 limit keeps empty pieces from doubled, leading or trailing spaces, so each
            // space stays accounted for in the timing.
            String[] split = otherCaption.split(SPACE, -1);
            long begin = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
            long end = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
            // Time per char of the whole text, spaces included, and each word is charged for its
            // trailing space; "hi you" over 0–600 ms gives 100 per char, so "hi" gets 0–300 and
            // "you" gets 300 ms to the caption's own end. The text is non-empty here, so the
            // division is safe.
            long wordTime = (end - begin) / otherCaption.length();
            for (int i = 0; i < split.length; i++) {
                WordItem wordItem = new WordItem();
                // 按字符数为每个单词分配时间
                wordItem.setS(split[i]);
                wordItem.setHighlight(false);
                wordItem.setHighlightColorNo(0);
                wordItem.setBt(TimeUtils.formatSrtTime(begin));
                if (i < split.length - 1) {
                    // 非最后一个分割，计算时间
                    wordItem.setEt(TimeUtils.formatSrtTime(begin + (1 + split[i].length()) * wordTime));
                } else {
                    // 最后一个分割，使用整体结束时间
                    wordItem.setEt(captionItemModel.getEt());
                }
                begin += (1 + split[i].length()) * wordTime;
                charList.add(wordItem);
            }
        }
        if (origin) {
            captionItemModel.setPhrases(charList);
        } else {
            captionItemModel.setTransPhrases(charList);
        }
    }

    /**
     * 为单个字幕项随机分配emoji动画属性
     *
     * @param item 字幕项，不可为null
     */
    public static void assignRandomEmojiAnimation(CaptionItemModel item) {
        // 获取各动画类型的数量
        int inCount = StickerAnimIn.values().length;
        // These counts bound each nextInt below, so every drawn index is a valid position among
        // its enum's values.
        int outCount = StickerAnimOut.values().length;
        int combinationCount = StickerAnimCombination.values().length;

        // 如果已经分配过动画类型，则不再处理
        if (item.getEmojiAnimationType() != -1) {
            // -1 marks an unassigned caption; an assigned caption keeps all four values and makes
            // no random draws, so the seeded sequence is not advanced for it.
            return;
        }

        // 随机选择动画类型 1、2 或 3
        int animType = RANDOM.nextInt(3);
        // nextInt(3) returns 0, 1 or 2, which map to types 1, 2 and 3.
        if (animType == 0) {
            item.setEmojiAnimationType(1);

        } else if (animType == 1) {
            item.setEmojiAnimationType(2);

        } else {
            item.setEmojiAnimationType(3);
        }
        // Three seeded draws per newly assigned caption, always in the order in, out, combination,
        // and all three are set whichever type was chosen.
        item.setEmojiInAnimation(SEEDED_RANDOM.nextInt(inCount));
        item.setEmojiOutAnimation(SEEDED_RANDOM.nextInt(outCount));
        item.setEmojiCombinationAnimation(SEEDED_RANDOM.nextInt(combinationCount));
    }

    /**
     * 将短语时间均匀分配给字幕短语列表
     * 根据字幕时间范围和短语数量均匀分配时间
     *
     * @param captionItemModel 字幕项
     * @param origin           true 表示分配原始文本短语时间，false 表示分配翻译文本短语时间
     */
    public static void distributePhraseTimes(CaptionItemModel captionItemModel, boolean origin) {
        // Gives every phrase an equal share of the caption span; over 0–1000 ms with three phrases
        // the share is 333, giving 0–333, 333–666 and 666 ms to the caption's own end, which
        // absorbs the remainder. A null caption or phrase list is ignored.
        if (captionItemModel == null) {
            return;
        }
        // 根据 origin 决定使用原始短语还是翻译短语列表
        List<WordItem> phrases;
        if (origin) {
            phrases = captionItemModel.getPhrases();
        } else {
            phrases = captionItemModel.getTransPhrases();
        }
        // 空列表检查
        if (phrases == null || phrases.isEmpty()) {
            return;
        }
        // 计算总时间范围
        long totalStartMS = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
        long totalEndMS = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
        long avgTime = (totalEndMS - totalStartMS) / phrases.size();
        // 遍历分配时间，除最后一个外均匀分配，最后一个使用整体结束时间
        for (int i = 0; i < phrases.size(); i++) {
            phrases.get(i).setBt(TimeUtils.formatSrtTime(totalStartMS + i * avgTime));
            if (i < phrases.size() - 1) {
                phrases.get(i).setEt(TimeUtils.formatSrtTime(totalStartMS + (i + 1) * avgTime));
            } else {
                phrases.get(i).setEt(captionItemModel.getEt());
            }
        }
    }

    /**
     * 根据订单设置对字幕进行切句
     * <p>
     * 若本地存有该订单的请求信息，则按其字数上限、语言和标点设置切句；
     * 否则在有源语言时按默认字数上限切句，都不满足时原样返回。
     *
     * @param context           应用程序上下文
     * @param captionServiceStr 服务返回的原始字幕字符串
     * @param orderId           订单ID
     * @param originLocal       源语言ID
     * @param transSrcLocal     翻译语言ID
     * @return 切句后的字幕字符串，或原始字幕字符串
     */
    public static String splitCaptionsByOrder(Context context,
                                              String captionServiceStr,
                                              long orderId,
                                              int originLocal,
                                              int transSrcLocal) {
        // 尝试从本地存储中获取之前的订单请求信息
        String orderRequestStr = PreferenceStore.getInstance()
                .getString("key_punctuation_switch_order_prefix_" + orderId);
        // A stored request for this order takes precedence, and its word limit, languages and
        // punctuation setting drive the split.
        if (!TextUtils.isEmpty(orderRequestStr)) {
            AppOrderRequest orderRequest = new Gson().fromJson(orderRequestStr, AppOrderRequest.class);
            int vDefaultWordLimitCount = orderRequest.getWordMaxCnt();
            // A negative stored limit becomes Integer.MAX_VALUE, which passes no effective limit
            // to the script.
            if (vDefaultWordLimitCount < 0) {
                vDefaultWordLimitCount = Integer.MAX_VALUE;
            }
            // A punctuation switch of 1 passes false as the script's punctuation flag; any other
            // value passes true.
            return splitCaptionWithScript(context,
                    captionServiceStr,
                    vDefaultWordLimitCount,
                    orderRequest.getLang(),
                    orderRequest.getDstLang(),
                    orderRequest.getPunctuationSwitch() != 1,
                    orderId);
        } else if (originLocal > 0) { //有原语言的情况才会再切
            // With no stored request, the per-language vdefault is used, or 30 when no limit model
            // exists, and the punctuation flag is always true.
            SingleCountLimitModel singleCountLimitModel = SingleCountManager.getInstance()
                    .getLimit(originLocal);
            int vDefaultWordLimitCount = 30;
            if (singleCountLimitModel != null) {
                vDefaultWordLimitCount = singleCountLimitModel.getVdefault();
            }
            return splitCaptionWithScript(context,
                    captionServiceStr,
                    vDefaultWordLimitCount,
                    originLocal,
                    transSrcLocal,
                    true,
                    orderId);
        } else {
            // With no stored request and no source language id above 0, the input comes back
            // unchanged.
            return captionServiceStr;
        }
    }


    /**
     * 判断是否存在已删除标点或结尾标点
     */
    public static boolean hasDeletedPunctuation(CaptionItemModel caption) {
        // True when punctuation was recorded as deleted or the text ends in ASCII punctuation
        // after trimming; mergeBySequence uses this to decide where a merged piece ends.
        return !TextUtils.isEmpty(caption.getDeletePunctuation()) || endsWithPunctuation(caption.getS());

    }

    /**
     * 使用 Javascript 脚本拆分字幕文本
     *
     * <p>通过 V8 执行 javascript/splitCaption.js 中的 splitCaptionsForAndroid 函数</p>
     *
     * @param context             Android 应用上下文，用于加载脚本文件
     * @param captionString       待拆分的原始字幕文本
     * @param vDefaultWordLimit   单段文字的最大字数
     * @param originLanguageID    原始语言标识符
     * @param transLanguageID     翻译语言标识符
     * @param whetherRemovePunctuation  传给脚本的标点开关
     * @param orderId             订单ID，用于失败上报
     * @return 拆分后的字幕结果字符串，如果拆分失败则返回原始字幕文本
     */
    public static String splitCaptionWithScript(Context context, String captionString, int vDefaultWordLimit, int originLanguageID, int transLanguageID, boolean whetherRemovePunctuation, long orderId) {
        V8 mV8 = null;
        V8Array parameters = null;
        try {
            // The script takes flags as the strings "true" and "false"; whetherContainSpace is
            // "true" when the source language does not split on spaces.
            String whetherContainSpace = !CountryManager.getInstance().getLanguage(originLanguageID).getSplitByWhiteSpace() + "";
            // With no translation language, i.e. a negative id, the translation flag stays
            // "false".
            String whetherTransContainSpace = false + "";
            if (transLanguageID >= 0) {
                whetherTransContainSpace = !CountryManager.getInstance().getLanguage(transLanguageID).getSplitByWhiteSpace() + "";
            }

            // The script is read from the assets and run in a fresh V8 runtime on every call, so
            // no state carries over between calls.
            String captionCutJsString = FileUtil.readAssetText(context, "javascript/splitCaption.js");

            mV8 = V8.createV8Runtime();
            // 执行JS脚本
            mV8.executeScript(captionCutJsString);

            parameters = new V8Array(mV8);

            parameters.push(captionString)
                    .push(vDefaultWordLimit)
                    .push(originLanguageID)
                    .push(transLanguageID)
                    .push(whetherRemovePunctuation + "")
                    .push(whetherContainSpace)
                    .push(whetherTransContainSpace);

            String result = mV8.executeStringFunction("splitCaptionsForAndroid", parameters);
            // Both V8 handles are released before returning on success.
            parameters.release();
            mV8.release();
            return result;
        } catch (Exception exp) {
            // On failure, only handles that exist and are not yet released get released, so an
            // exception thrown after the normal release does not release them twice.
            if (parameters != null && !parameters.isReleased()) {
                parameters.release();
            }
            if (mV8 != null && !mV8.isReleased()) {
                mV8.release();
            }
            LogUtils.logVerbose("exception", exp.getMessage());
            Map<String, Object> data = new HashMap<>();
            data.put("order_id", orderId);
            data.put("errMsg", exp.getMessage());
            // The report includes the text length and, for texts under 200 chars, the text itself;
            // the input is returned unchanged so the caller continues with unsplit captions.
            if (!TextUtils.isEmpty(captionString)) {
                data.put("str_length", captionString.length());
                if (captionString.length() < 200) {
                    data.put("str_content", captionString);
                }
            }
            Analytics.getInstance().logEvent("dev_cpl_split_failed", data);
            return captionString;

        }

    }

    /**
     * Wraps the caption in a one-element list and runs processCaptions with no clip info and
     * isOpenColor false, so existing highlights are only recoloured; emoji and sticker extraction
     * and animation assignment then apply to this caption.
     */
    public static void remodelCaption(int languageId, int tranLanguageId, CaptionItemModel captionItemModel, boolean translateChange) {
        if (captionItemModel == null) {
            return;
        }
        LogUtils.logVerbose("Highlight", "captionItemReModeling: " + captionItemModel.getS());
        List<CaptionItemModel> captionItemModels = new ArrayList<>();
        captionItemModels.add(captionItemModel);
        processCaptions(null, languageId, tranLanguageId, captionItemModels, false, translateChange);

    }

    /**
     * 将字幕写入临时 JSON 文件后提交
     *
     * @param captionItemModels 字幕对象
     * @param orderId           订单号
     */
    public static void exportCaptionsToFile(List<CaptionItemModel> captionItemModels, long orderId, JsonCallback<Boolean> callback) {
        // A null or empty list reports a message to the callback at once, without writing any
        // file.
        if ((null != captionItemModels) && !captionItemModels.isEmpty()) {
            CaptionApiRepository captionApiRepository = new CaptionApiRepository();
            // The JSON is built synchronously before the asynchronous write; buildAsrJson needs a
            // non-empty list, which the check above guarantees.
            String jsonStr = buildAsrJson(captionItemModels, orderId);
            // This path must match the one clearTempJsonPath builds, since that method removes the
            // same file.
            String localTempPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath()
                    + File.separatorChar + orderId + "_temp.json";
            FileContentCache.getInstance().writeFileAsync(localTempPath, jsonStr, new FileContentCache.FileWriteCallback() {
                @Override
                public void onSuccess() {
                    File tempFile = new File(localTempPath);
                    // Upload happens only if the file exists after the write. Otherwise the error
                    // is routed through onError, so the callback still hears about it.
                    if (tempFile.exists()) {
                        captionApiRepository.uploadUserJson(orderId, tempFile, callback);
                    } else {
                        onError("File not exists");
                    }
                }

                @Override
                public void onError(String message) {
                    // A null callback is allowed; the error is then dropped.
                    if (callback != null) {
                        callback.onMessage(message);
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onMessage("CaptionItemModel is null");
            }
        }
    }

    /**
     * 删除订单的临时 JSON 文件，并返回其路径
     *
     * @param orderId 订单号
     */
    public static String clearTempJsonPath(long orderId) {
        // Builds the same path as exportCaptionsToFile, deletes the file when it exists without
        // checking the result, and returns the path either way.
        String localTempPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separatorChar + orderId + "_temp.json";
        File tempFile = new File(localTempPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        return localTempPath;
    }

    /**
     * Splits the text into grapheme clusters and gives each an equal share of the span; "ab" plus
     * an emoji over 0–900 ms gives 0–300, 300–600 and 600 ms to the given end. An empty text
     * returns before the division.
     */
    public static List<CaptionItemModel.UnitWord> buildUnitWordsFromText(String bt, String et, String text) {
        List<CaptionItemModel.UnitWord> wordsList = new ArrayList<>();
        long duringTime = TimeUtils.parseSrtTimeToMillis(et) - TimeUtils.parseSrtTimeToMillis(bt);
        long beginTime = TimeUtils.parseSrtTimeToMillis(bt);
        Pattern pattern = Pattern.compile("\\X");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            CaptionItemModel.UnitWord unitWord = new CaptionItemModel.UnitWord();
            unitWord.setUnitWord(matcher.group());
            wordsList.add(unitWord);
        }
        if (wordsList.isEmpty()) {
            return wordsList;
        }
        long singleTime = duringTime / wordsList.size();

        for (int i = 0; i < wordsList.size(); i++) {
            CaptionItemModel.UnitWord unitWord = wordsList.get(i);
            unitWord.setBt(TimeUtils.formatSrtTime(beginTime));
            beginTime += singleTime;
            unitWord.setEt(TimeUtils.formatSrtTime(beginTime));
            // 最后一个单元使用整体结束时间
            if (i == (wordsList.size() - 1)) {
                // The last unit takes the end string exactly as given, which absorbs the remainder
                // of the division.
                unitWord.setEt(et);
            }
        }
        return wordsList;
    }

    /**
     * Gives the phrases equal consecutive shares of the span and then sets the last end to the
     * given string; two phrases over 0–1001 ms get 0–500 and 500 ms to the given end. A null or
     * empty list is ignored.
     */
    public static void distributeWordTimes(List<WordItem> phrases, String bt, String et) {
        if (phrases == null || phrases.isEmpty()) {
            return;
        }
        long totalStartMS = TimeUtils.parseSrtTimeToMillis(bt);
        long totalEndMS = TimeUtils.parseSrtTimeToMillis(et);
        long avgTime = (totalEndMS - totalStartMS) / phrases.size();
        long beginTime = totalStartMS;
        for (int i = 0; i < phrases.size(); i++) {
            WordItem wordItem = phrases.get(i);
            wordItem.setBt(TimeUtils.formatSrtTime(beginTime));
            beginTime += avgTime;
            wordItem.setEt(TimeUtils.formatSrtTime(beginTime));
        }
        phrases.get(phrases.size() - 1).setEt(et);
    }

    public static void processCaptions(ClipEditInfo clipEditInfo, int languageId, int localDefaultLanguageID, List<CaptionItemModel> captionItemModels, boolean isOpenColor, boolean translateChange) {
        if (captionItemModels == null || captionItemModels.isEmpty()) {
            return;
        }

        // Highlight colours are applied only when languageId is above 0, and only to the original
        // phrases.
        if (languageId > 0) {
            applyColorHighlights(captionItemModels, isOpenColor, true);
        }

        // 提取表情
        for (CaptionItemModel captionItemModel : captionItemModels) {
            // An emoji is extracted only when the caption has none yet; the extraction also clears
            // ai_emoji on its words.
            if (TextUtils.isEmpty(captionItemModel.getEmoji())) {
                captionItemModel.setEmoji(CaptionHandler.extractAndClearEmoji(captionItemModel));
                // A caption that gains an emoji loses its stickers, so the emoji takes precedence.
                if (!TextUtils.isEmpty(captionItemModel.getEmoji()) && captionItemModel.getStickers() != null && !captionItemModel.getStickers().isEmpty()){
                    captionItemModel.getStickers().clear();
                }
            }
            // 提取贴纸 giphy
            // 只在既无贴纸也无emoji的时候，才提取新贴纸
            if (captionItemModel.getStickers() != null && !captionItemModel.getStickers().isEmpty() || !TextUtils.isEmpty(captionItemModel.getEmoji())) {
                continue;
            }
            // Takes the first word's element and removes it from that word; a found sticker
            // replaces the null or empty sticker list with a one-item list.
            CaptionItemModel.Sticker sticker = CaptionHandler.extractSticker(captionItemModel);
            if (sticker != null) {
                List<CaptionItemModel.Sticker> stickers = new ArrayList<>();
                stickers.add(sticker);
                captionItemModel.setStickers(stickers);
            }
        }
        // Animations are assigned after the loop to every caption, including those skipped by the
        // continue above.
        CaptionHandler.assignEmojiAnimations(captionItemModels);

    }

    /**
     * 对单词列表进行时间偏移处理
     *
     * @param words    单词列表
     * @param duration 时间偏移量（毫秒），可为正数或负数
     */
    public static void shiftWordTimes(List<WordItem> words, long duration) {
        // 如果单词列表为空或时间偏移量为0，直接返回
        if (words == null || words.isEmpty() || duration == 0) {
            return;
        }

        // 遍历单词列表
        for (WordItem item : words) {
            // 解析原始开始时间并应用偏移量
            long bt = TimeUtils.parseSrtTimeToMillis(item.getBt()) + duration;
            // The offset may be negative: -500 turns a start of 1200 ms into 700 ms.
            item.setBt(TimeUtils.formatSrtTime(bt));

            // 解析原始结束时间并应用偏移量
            long et = TimeUtils.parseSrtTimeToMillis(item.getEt()) + duration;
            item.setEt(TimeUtils.formatSrtTime(et));

        }

    }

    //长句拆短句处理
    public static List<CaptionItemModel> mergeBySequence(List<CaptionItemModel> captionItemModels) {
        // Merges captions by seq. A group that spans more than 5 s is rebuilt in two passes: first
        // into pieces that end at punctuation, then into chunks of at most about 5 s. Any other
        // group becomes a single caption. The merged items carry only start, end, s and ts, with
        // no word or phrase lists.
        List<CaptionItemModel> mergeCaptionItemModels = new ArrayList<>();
        if (captionItemModels == null || captionItemModels.isEmpty()) {
            return mergeCaptionItemModels;
        }
        List<List<CaptionItemModel>> captionLists = new ArrayList<>();
        // Only consecutive captions with the same seq form a group, so a seq that shows up again
        // later starts a new group: seqs 1, 1, 2, 1 give [1,1], [2] and [1].
        int num = captionItemModels.get(0).getSeq();
        List<CaptionItemModel> seqGroup = new ArrayList<>();
        for (CaptionItemModel captionItemModel : captionItemModels) {

            if (num == captionItemModel.getSeq()) {
                seqGroup.add(captionItemModel);

            }

            if (num != captionItemModel.getSeq()) {
                captionLists.add(seqGroup);
                seqGroup = new ArrayList<>();
                num = captionItemModel.getSeq();
                seqGroup.add(captionItemModel);
            }

        }
        // The last group is added after the loop; it is never empty because the input is not
        // empty.
        captionLists.add(seqGroup);

        for (int i = 0; i < captionLists.size(); i++) {
            List<CaptionItemModel> list = captionLists.get(i);
            long bt = TimeUtils.parseSrtToMillis(list.get(0).getBt());
            long et = TimeUtils.parseSrtToMillis(list.get(list.size() - 1).getEt());
            long diff = et - bt;
            // The two-pass path runs only when the group spans more than 5000 ms and has more than
            // one item; otherwise the group is merged into one caption.
            if (diff > 5000L && list.size() != 1) {
                List<CaptionItemModel> modelList = new ArrayList<>();
                CaptionItemModel temp = new CaptionItemModel();
                temp.setBt(list.get(0).getBt());

                for (int j = 0; j < list.size(); j++) {

                    CaptionItemModel captionItemModel = list.get(j);

                    // Each item's text is followed by its recorded deleted punctuation and a
                    // space, or by a single space; "Hello" with a deleted "," adds "Hello, ".
                    String deletePunctuation = TextUtils.isEmpty(captionItemModel.getDeletePunctuation()) ? " " : captionItemModel.getDeletePunctuation() + " ";
                    String deleteTsPunctuation = TextUtils.isEmpty(captionItemModel.getDeleteTsPunctuation()) ? " " : captionItemModel.getDeleteTsPunctuation() + " ";

                    String temp_s = TextUtils.isEmpty(temp.getS()) ? "" : temp.getS();
                    String temp_ts = TextUtils.isEmpty(temp.getTs()) ? "" : temp.getTs();

                    temp.setEt(captionItemModel.getEt());
                    temp.setS(temp_s + captionItemModel.getS() + deletePunctuation);
                    // ts is appended only when the item has one, so a missing translation adds no
                    // extra space.
                    if (!TextUtils.isEmpty(captionItemModel.getTs())) {
                        temp.setTs(temp_ts + captionItemModel.getTs() + deleteTsPunctuation);
                    }

                    temp.setEt(captionItemModel.getEt());

                    // A piece ends at an item with deleted or trailing punctuation, or at the end
                    // of the group; the next piece starts at the following item's start time.
                    if (CaptionHandler.hasDeletedPunctuation(captionItemModel) || j == list.size() - 1) {
                        modelList.add(temp);
                        if (j != list.size() - 1) {
                            temp = new CaptionItemModel();
                            temp.setBt(list.get(j + 1).getBt());
                        }
                    }

                }

                // Pieces are packed into chunks. Pieces at 0–2000, 2000–4000 and 4000–7000 ms:
                // after the second piece the next end minus the chunk start is 7000 − 0 > 5000, so
                // the chunk 0–4000 is emitted, and the last piece forms 4000–7000.
                CaptionItemModel chunk = new CaptionItemModel();
                chunk.setBt(modelList.get(0).getBt());
                long chunkStartMs = TimeUtils.parseSrtToMillis(chunk.getBt());
                for (int j = 0; j < modelList.size(); j++) {

                    CaptionItemModel captionItemModel = modelList.get(j);

                    String temp_s = TextUtils.isEmpty(chunk.getS()) ? "" : chunk.getS();
                    String temp_ts = TextUtils.isEmpty(chunk.getTs()) ? "" : chunk.getTs();

                    chunk.setEt(captionItemModel.getEt());
                    chunk.setS(temp_s + captionItemModel.getS());
                    if (!TextUtils.isEmpty(captionItemModel.getTs())) {
                        chunk.setTs(temp_ts + captionItemModel.getTs());
                    }

                    long chunkEndMs = TimeUtils.parseSrtToMillis(chunk.getEt());
                    long chunkSpanMs = chunkEndMs - chunkStartMs;
                    // The last-piece test comes before get(j + 1), and || stops at the first true
                    // operand, so the lookahead never reads past the end.
                    if (chunkSpanMs > 5000L || j == modelList.size() - 1 || TimeUtils.parseSrtToMillis(modelList.get(j + 1).getEt()) - chunkStartMs > 5000L) {
                        mergeCaptionItemModels.add(chunk);
                        if (j < modelList.size() - 1) {
                            chunk = new CaptionItemModel();
                            chunk.setBt(modelList.get(j + 1).getBt());
                            chunkStartMs= TimeUtils.parseSrtToMillis(chunk.getBt());
                        }

                    }

                }


            } else {
                // A short group becomes one caption spanning the whole group, its text keeping
                // each item's trailing separator, including the one after the last item.
                CaptionItemModel temp = new CaptionItemModel();
                temp.setBt(list.get(0).getBt());
                temp.setEt(list.get(list.size() - 1).getEt());
                for (CaptionItemModel captionItemModel : list) {

                    String deletePunctuation = TextUtils.isEmpty(captionItemModel.getDeletePunctuation()) ? " " : captionItemModel.getDeletePunctuation() + " ";
                    String deleteTsPunctuation = TextUtils.isEmpty(captionItemModel.getDeleteTsPunctuation()) ? " " : captionItemModel.getDeleteTsPunctuation() + " ";

                    String temp_s = TextUtils.isEmpty(temp.getS()) ? "" : temp.getS();
                    String temp_ts = TextUtils.isEmpty(temp.getTs()) ? "" : temp.getTs();

                    temp.setS(temp_s + captionItemModel.getS() + deletePunctuation);
                    if (!TextUtils.isEmpty(captionItemModel.getTs())) {
                        temp.setTs(temp_ts + captionItemModel.getTs() + deleteTsPunctuation);
                    }

                }
                mergeCaptionItemModels.add(temp);

            }

        }
        return mergeCaptionItemModels;
    }


    /**
     * Groups consecutive captions by seq into nested lists, the same way mergeBySequence does, and
     * serializes them with version 2. The cast to int keeps only the low 32 bits of orderId. The
     * list must not be empty, because get(0) throws on an empty list.
     */
    public static String buildAsrJson(List<CaptionItemModel> captionItemModels, long orderId) {
        CaptionAsrModel captionAsrModel = new CaptionAsrModel();
        captionAsrModel.setOrderId((int) orderId);
        captionAsrModel.setVersion(2);
        List<List<CaptionItemModel>> captionLists = new ArrayList<>();
        int num = captionItemModels.get(0).getSeq();
        List<CaptionItemModel> seqGroup = new ArrayList<>();
        for (CaptionItemModel captionItemModel : captionItemModels) {

            if (num == captionItemModel.getSeq()) {
                seqGroup.add(captionItemModel);

            }

            if (num != captionItemModel.getSeq()) {
                captionLists.add(seqGroup);
                seqGroup = new ArrayList<>();
                num = captionItemModel.getSeq();
                seqGroup.add(captionItemModel);
            }

        }
        captionLists.add(seqGroup);
        // The nested list shape is the one that parseCaptionResults flattens first.
        captionAsrModel.setResults(captionLists);
        Gson gson = new Gson();
        String captionStr = gson.toJson(captionAsrModel);
        return captionStr;
    }

    /**
     * 删除所有字幕中文本为空的短语
     *
     * @param captionItemModels 字幕列表
     * @return 是否删除了短语
     */
    public static boolean removeEmptyPhrases(List<CaptionItemModel> captionItemModels) {
        if (captionItemModels == null || captionItemModels.isEmpty()) {
            return false;
        }
        boolean removed = false;
        for (int i = 0; i < captionItemModels.size(); i++) {
            List<WordItem> phrases = captionItemModels.get(i).getPhrases();
            if (phrases != null && !phrases.isEmpty()) {
                // Walking backwards keeps removals from shifting the phrases not yet visited;
                // phrases whose text is null or empty are removed.
                for (int j = phrases.size() - 1; j >= 0; j--) {
                    if (TextUtils.isEmpty(phrases.get(j).getS())) {
                        phrases.remove(j);
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * 删除字幕中的一个短语，并重新对齐短语
     *
     * @param captionItemModel 字幕
     * @param deleteItem       要删除的短语
     * @param languageId       语言
     */
    public static void deletePhrase(CaptionItemModel captionItemModel, WordItem deleteItem, int languageId) {
        if (captionItemModel == null) {
            return;
        }
        Gson gson = new Gson();
        List<WordItem> words = captionItemModel.getWords();
        String originPhrases = null;
        // With no words, wordsStr is null here, whereas the other aligner callers send an empty
        // string.
        String wordsStr = words != null && !captionItemModel.getWords().isEmpty()
                ? gson.toJson(captionItemModel.getWords()) : null;
        if (captionItemModel.getPhrases() != null && !captionItemModel.getPhrases().isEmpty()) {
            // The old phrases are serialized before the removal, so the aligner sees both
            // versions.
            originPhrases = gson.toJson(captionItemModel.getPhrases());
            StringBuilder sb = new StringBuilder();
            for (WordItem item : captionItemModel.getPhrases()) {
                // Only the identical instance is left out of the rebuilt text, which is joined
                // with spaces and then has its first space removed.
                if (item != deleteItem) {
                    sb.append(SPACE).append(item.getS());
                }
            }
            captionItemModel.setS(sb.toString().replaceFirst(SPACE, ""));
        }
        List<WordItem> phrases = captionItemModel.getPhrases();
        // remove(Object) drops the first element equal to deleteItem.
        phrases.remove(deleteItem);
        String strPhrases = gson.toJson(phrases);
        long bt = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
        long et = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
        // The text above is always joined with spaces; the language decides only the flag passed
        // to the aligner.
        boolean splitByWhiteSpace = !CountryManager.getInstance().isNoSpaceLanguage(languageId);
        String phrasesStr = JsAlignManager.getInstance().alignPhrases(wordsStr,
                originPhrases, strPhrases, captionItemModel.getS(), bt, et, splitByWhiteSpace);
        if (!TextUtils.isEmpty(phrasesStr)) {
            captionItemModel.setPhrases(
                    gson.fromJson(phrasesStr, new TypeToken<ArrayList<WordItem>>() {
                    }.getType()));
        }
    }

    /**
     * 判断字符串是否以标点符号结尾。
     * 去除首尾空白后，检查末尾是否为一个或多个标点符号。
     *
     * @param input 待检查的输入字符串
     * @return 如果字符串不为空且以标点符号结尾，则返回true；否则返回false
     */
    public static boolean endsWithPunctuation(String input) {
        // The input is trimmed before matching, so "Hi! " gives true; "你好。" gives false because
        // only ASCII punctuation counts.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Matcher matcher = TRAILING_PUNCTUATION_PATTERN.matcher(input.trim());
        return matcher.find();
    }

    /**
     * <p>
     * 提取字幕中的表情
     * <p>
     * 遍历字幕中的所有单词（WordItem），清空每个非空的emoji，
     * 并返回最后一个非空的emoji字符串。
     *
     * @param caption 需要处理的字幕项对象，其中包含多个单词（WordItem）
     * @return 最后一个非空的emoji字符串，如果没有找到则返回null
     */
    @Nullable
    public static String extractAndClearEmoji(@NonNull CaptionItemModel caption) {
        // Every non-empty ai_emoji is cleared to "" and the last one found is returned; with emoji
        // on the words A and C, C's emoji is returned and A's is lost.
        String extractedEmoji = null;
        if (caption.getWords() != null) {
            for (WordItem word : caption.getWords()) {
                if (!TextUtils.isEmpty(word.getAi_emoji())) {
                    extractedEmoji = word.getAi_emoji();
                    word.setAi_emoji("");
                }
            }
        }
        return extractedEmoji;
    }

    @Nullable
    public static CaptionItemModel.Sticker extractSticker(@NonNull CaptionItemModel caption) {
        // Returns a sticker built from the first word that has an element and clears only that
        // word, so elements on later words stay for future calls; the id is "giphy-" followed by
        // the element id.
        CaptionItemModel.Sticker extractedSticker = null;
        if (caption.getWords() != null) {
            for (WordItem word : caption.getWords()) {
                if (word.getAi_element() != null) {
                    CaptionItemModel.AiElement element = word.getAi_element();
                    CaptionItemModel.Sticker sticker = new CaptionItemModel.Sticker();
                    sticker.setId("giphy-" + element.getId());
                    sticker.setWidth(element.getWidth());
                    sticker.setHeight(element.getHeight());
                    sticker.setType(element.getElementType());
                    sticker.setUrl(element.getGifUrl());
                    word.setAi_element(null);
                    extractedSticker = sticker;
                    return extractedSticker;
                }
            }
        }
        return extractedSticker;
    }


    /**
     * 解析字幕JSON并构建字幕项列表
     *
     * @param context        应用上下文
     * @param orderId        订单ID
     * @param captionJsonStr 字幕
     * @param speakerJsonStr 角色信息
     * @return 字幕项列表，空JSON输入返回空列表
     */
    public static List<CaptionItemModel> parseCaptions(Context context, long orderId,
                                                       String captionJsonStr, String speakerJsonStr,
                                                       String localTempPath,
                                                       int languageId,int tranLanguageId) {
        // 检查输入JSON是否为空
        if (TextUtils.isEmpty(captionJsonStr)) {
            return new ArrayList<>();
        }

        // 初始化分句和合并标志
        boolean splitFinished = false;
        boolean mappingPhrasesFinished = false;
        boolean hasDistributeSpeakers = false;

        // 通过JSON解析确定分句和合并状态
        try {
            // optBoolean gives false for a missing key; JSON that cannot be parsed leaves all
            // three flags false, which sends the captions through the split, speaker and phrase
            // steps below.
            JSONObject jsonObject = new JSONObject(captionJsonStr);
            splitFinished = jsonObject.optBoolean("hasSplitFinished");
            try {
                mappingPhrasesFinished = jsonObject.optBoolean("hasMappingPhrases");
                hasDistributeSpeakers = jsonObject.optBoolean("hasDistributeSpeakers");
            } catch (Exception ignored) {
            }
        } catch (Exception exp) {
            // 解析失败，保持默认的未完成状态
        }

        // 根据分句完成状态决定处理流程
        String strFinalCaption = captionJsonStr;
        List<CaptionItemModel> themeArrayList;
        // Only captions not yet split go through splitCaptionsByOrder, which returns JSON text
        // that is parsed next.
        if (!splitFinished) {
            //未分句
            strFinalCaption = splitCaptionsByOrder(context, captionJsonStr, orderId, languageId, tranLanguageId);
        }
        // Returns an empty list, and may delete the file at localTempPath, when neither JSON shape
        // parses.
        themeArrayList = parseCaptionResults(strFinalCaption,localTempPath);
        // 如果尚未分配说话人信息，处理字幕文件的角色信息
        if (!hasDistributeSpeakers && !TextUtils.isEmpty(speakerJsonStr)) {
            // Speaker JSON that fails to parse is ignored, and the captions keep whatever speaker
            // ids they had.
            try {
                SpeakerResponse speakerResponse = new Gson().fromJson(speakerJsonStr, SpeakerResponse.class);
                assignSpeakers(speakerResponse.getResult(), themeArrayList);
            } catch (Exception ignored) {
            }
        }
        // Phrases are built only when the JSON does not report them as already mapped.
        if (!mappingPhrasesFinished) {
            prepareCaptionsForLanguages(themeArrayList, languageId, tranLanguageId);
        }
        return themeArrayList;
    }


    /**
     * 解析字幕JSON结果，兼容asr和UserModel两种结构，都失败时删除本地文件
     *
     * @param captionJsonStr 字幕JSON
     * @param localTempPath  本地文件路径
     * @return 字幕项列表
     */
    public static List<CaptionItemModel> parseCaptionResults(String captionJsonStr, String localTempPath) {
        List<CaptionItemModel> themeArrayList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // The nested ASR shape is flattened in order. A flat results array, as built by
            // toUserMap, does not fit the nested type, so Gson throws and the flat
            // CaptionUserModel shape is tried next.
            CaptionAsrModel captionAsrModel = gson.fromJson(captionJsonStr, CaptionAsrModel.class);
            List<List<CaptionItemModel>> results = captionAsrModel.getResults();
            if (results != null && !results.isEmpty()) {
                for (List<CaptionItemModel> result : results) {
                    themeArrayList.addAll(result);
                }
            }
        } catch (Exception e) {
            try {
                // 解析失败则尝试按照UserModel解析，兼容下
                CaptionUserModel captionUserModel = gson.fromJson(captionJsonStr, CaptionUserModel.class);
                List<CaptionItemModel> results = captionUserModel.getResults();
                if (results != null && !results.isEmpty()) {
                    themeArrayList.addAll(results);
                }
            } catch (Exception exp) {
                //删除本地文件
                File localFile = new File(localTempPath);
                // When both shapes fail, the returned list stays empty.
                if (localFile.exists()) {
                    localFile.delete();
                }
            }
        }
        return themeArrayList;
    }


    /**
     * 将单词拼接为文本
     *
     * @param wordItems  单词集合
     * @param languageId 语言
     * @return 拼接后的文本
     */
    public static String joinWords(List<WordItem> wordItems, int languageId) {
        // Languages without spaces concatenate the phrase texts, so "你" and "好" give "你好"; others
        // join them with single spaces and no trailing space, so "hi" and "you" give "hi you". A
        // null or empty list gives "".
        if (wordItems == null || wordItems.isEmpty()) {
            return "";
        }
        boolean contain = CountryManager.getInstance().isNoSpaceLanguage(languageId);
        StringBuilder str = new StringBuilder();
        if (contain) {
            // 单词间无空格分隔的语言
            for (int i = 0; i < wordItems.size(); i++) {
                str.append(wordItems.get(i).getS());
            }
        } else {
            // 单词间以空格分隔的语言
            for (int i = 0; i < wordItems.size(); i++) {
                if (i == wordItems.size() - 1) {
                    // 最后一个不加空格
                    str.append(wordItems.get(i).getS());
                } else {
                    // 其余位置加空格
                    str.append(wordItems.get(i).getS());
                    str.append(SPACE);
                }
            }
        }
        return str.toString();
    }

    //字幕转换成通用时间模型
    public static List<CaptionTimeModel> toTimeModels(List<CaptionItemModel> captionItemModels) {
        // One model per caption, in order, with times in ms; a null list gives an empty list. The
        // result is the list that indexOfTimeSlot, findTimeSlotIndex and isInTimeSlot search.
        List<CaptionTimeModel> timeModels = new ArrayList<>();
        if(captionItemModels == null) return timeModels;
        for (CaptionItemModel captionItemModel : captionItemModels) {
            CaptionTimeModel timeModel = new CaptionTimeModel();
            timeModel.setStartTime(TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt()));
            timeModel.setEndTime(TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt()));
            timeModels.add(timeModel);
        }
        return timeModels;
    }

    /**
     * 获取文本的单位词列表
     * 根据源参数和字幕项信息，构建或分割出文本的UnitWord列表．
     *
     * @param captionItemModel 字幕项，包含原始短语和时间信息
     * @param origin           true 表示处理原始短语，false 表示处理翻译短语
     * @param contain          true 按字符拆分，不添加单词间的间隔单元
     * @return 单位词列表
     */
    public static List<UnitWord> getUnitWords(CaptionItemModel captionItemModel, boolean origin, boolean contain) {
        // 检查字幕项是否为空，如果为空，返回空列表
        if (null == captionItemModel) {
            // A null caption gives an empty list; with phrases present, units are built from them,
            // and otherwise they are cut directly from the text.
            return new ArrayList<>();
        }

        // 根据源参数获取字幕短语列表，如果为原始则取原始短语，否则取翻译短语
        List<WordItem> wordItemList = origin ? captionItemModel.getPhrases() : captionItemModel.getTransPhrases();

        // 如果字幕短语列表为空或没有元素，表示需要分割字符
        if (null == wordItemList || wordItemList.isEmpty()) {
            // 如果对应字幕文本为空，返回空列表
            if (TextUtils.isEmpty(origin ? captionItemModel.getS() : captionItemModel.getTs())) {
                // With no phrases and no text there is nothing to split, which also keeps the
                // division in splitCodePointsWithTiming from seeing a zero length.
                return new ArrayList<>();
            } else {
                // 否则，按Unicode码点分割字符，并生成UnitWord列表
                return splitCodePointsWithTiming(captionItemModel, origin);
            }
        } else {
            // 如果字幕短语列表非空，根据contain参数生成UnitWord列表
            return buildUnitWords(captionItemModel, origin, contain);
        }
    }


    /**
     * 将字符串按码点拆分为Unicode字符，并分配精确的时间戳
     *
     * @param captionItemModel 输入
     * @param origin           true 原始字幕
     *                         false 翻译字幕
     * @return 带时间戳的UnitWord列表
     */
    public static List<UnitWord> splitCodePointsWithTiming(CaptionItemModel captionItemModel, boolean origin) {
        // 初始化单位词列表
        List<UnitWord> units = new ArrayList<>();
        // The chosen text must be non-empty, because its length divides the span; getUnitWords
        // checks this before calling.
        if (captionItemModel == null) {
            return units;
        }
        // 解析字幕的开始和结束时间
        long bt = TimeUtils.parseSrtTimeToMillis(captionItemModel.getBt());
        long et = TimeUtils.parseSrtTimeToMillis(captionItemModel.getEt());
        String t;
        if (origin) {
            t = captionItemModel.getS();
        } else {
            t = captionItemModel.getTs();
        }

        // 计算每个字符的时间单位
        long unitDuration = (et - bt) / t.length();

        // Splits by code point, not grapheme cluster, so combining marks become units of their
        // own. Time is shared per UTF-16 char: "a" plus an emoji over 0–300 ms gives 100 per char,
        // "a" at 0–100 and the emoji, as the last unit, at 100–300; an emoji in any other position
        // gets two shares.
        t.codePoints().forEach(codePoint -> {
            addCodePointUnit(units, codePoint);
        });
        // 初始化字符索引
        int characterIndex = 0;

        for (int i = 0; i < units.size(); i++) {
            UnitWord unit = units.get(i);

            if (i < units.size() - 1) {
                unit.setBt(TimeUtils.formatSrtTime(bt));
                unit.setEt(TimeUtils.formatSrtTime(bt + unit.getS().length() * unitDuration));
            } else {
                // 最后一个字符结束时间 = 字幕结束时间
                unit.setBt(TimeUtils.formatSrtTime(bt));
                unit.setEt(TimeUtils.formatSrtTime(et));
            }
            // 更新开始时间
            bt += unit.getS().length() * unitDuration;

            // 设置单位词索引（全局字符位置）
            unit.setWordIndex(0);
            // Every unit has word index 0, so characterIndex is the unit's UTF-16 offset across
            // the whole caption.
            unit.setCharacterIndex(characterIndex);
            characterIndex += unit.getS().length();

            // 设置单词内最后一个字符的索引位置
            unit.setWordLastCharacterIndex(unit.getS().length() - 1);

            // 设置单词的中断类型 // 默认无中断
            unit.setBreakType(0);
            unit.setSuperSize(0);

        }
        return units;
    }

    // The names the callers use for the steps above.

    public static void rebuildPhrases(CaptionItemModel captionItemModel, String str, boolean origin, boolean contain, int languageId) {
        // Note the argument order: this alias takes origin before contain and swaps them when
        // calling resplitPhrasesWithService.
        resplitPhrasesWithService(captionItemModel, str, contain, origin, languageId);
    }

    /**
     * This alias and the next two pass their arguments straight through, in the same order, to
     * resplitPhrasesWithService.
     */
    public static void rebuildPhrasesOnEdit(CaptionItemModel captionItemModel, String str, boolean contain, boolean origin, int languageId) {
        resplitPhrasesWithService(captionItemModel, str, contain, origin, languageId);
    }

    public static void updateItemText(CaptionItemModel captionItemModel, String str, boolean contain, boolean origin, int languageId) {
        resplitPhrasesWithService(captionItemModel, str, contain, origin, languageId);
    }

    public static void applyStyle(CaptionItemModel captionItemModel, String str, boolean contain, boolean origin, int languageId) {
        resplitPhrasesWithService(captionItemModel, str, contain, origin, languageId);
    }

    public static void process(int languageId, int tranLanguageId, CaptionItemModel captionItemModel, boolean translateChange) {
        // Alias for remodelCaption with the same argument order.
        remodelCaption(languageId, tranLanguageId, captionItemModel, translateChange);
    }

    public static void applyDefaultStyle(int languageId, int tranLanguageId, CaptionItemModel captionItemModel, boolean translateChange) {
        // Alias for remodelCaption with the same argument order.
        remodelCaption(languageId, tranLanguageId, captionItemModel, translateChange);
    }

    public static List<GarrevoAndCaptionModel> mergeGarrevoAndCaption(List<CaptionItemModel> captionItemModelList,
                                                                      List<GarrevoItemInfo> garrevoItemInfoList) {
        // Alias for pairCaptionsWithGarrevo, so the caller's clip list is sorted in place here
        // too.
        return pairCaptionsWithGarrevo(captionItemModelList, garrevoItemInfoList);
    }

    public static List<CaptionTimeModel> toCaptionTimes(List<CaptionItemModel> captionItemModels) {
        // Alias for toTimeModels.
        return toTimeModels(captionItemModels);
    }

    public static int findTimeIndex(long time, List<CaptionTimeModel> timeList) {
        // Alias for findTimeSlotIndex; first inclusive match wins.
        return findTimeSlotIndex(time, timeList);
    }

    public static int findIndex(long time, List<CaptionTimeModel> timeList) {
        // Alias for findTimeSlotIndex; first inclusive match wins.
        return findTimeSlotIndex(time, timeList);
    }

    public static boolean containsTime(long time, List<CaptionTimeModel> timeList) {
        // Alias for isInTimeSlot.
        return isInTimeSlot(time, timeList);
    }

    /**
     * Readies a new caption line: empty word and phrase lists, so later merges and splits can add
     * to them.
     */
    public static void initItemModel(CaptionItemModel captionItemModel) {
        // Only null lists are replaced; existing lists are kept as they are, whether empty or not,
        // and a null caption throws.
        if (captionItemModel.getWords() == null) {
            captionItemModel.setWords(new ArrayList<>());
        }
        if (captionItemModel.getPhrases() == null) {
            captionItemModel.setPhrases(new ArrayList<>());
        }
        if (captionItemModel.getTransPhrases() == null) {
            captionItemModel.setTransPhrases(new ArrayList<>());
        }
    }
}

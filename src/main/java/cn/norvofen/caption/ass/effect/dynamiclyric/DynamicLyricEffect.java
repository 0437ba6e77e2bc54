package cn.norvofen.caption.ass.effect.dynamiclyric;

import cn.norvofen.caption.ass.subtitle.ass.ASSTime;
import cn.norvofen.caption.ass.subtitle.ass.Events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dynamic lyrics: a karaoke caption shown unit by unit. Each unit, as its \kf time comes, turns
 * from the down colour to the highlight colour; the units still to come wait in the down colour.
 * One ASS line is written per unit, lasting from the unit's start to the next unit's start (the
 * last to the caption's end). A lyric style (lyricId 0 and up) also fades each caption in and out.
 */
public class DynamicLyricEffect {

    private static final Pattern UNIT = Pattern.compile("\\{\\\\kf?(\\d+)\\}([^{]*)");
    private static final int FADE_MS = 150;

    /** Writes the lines of effect's event into effect's line list. */
    public static void apply(int lyricId, KaraokeEffect effect) {
        Events event = effect.getEvent();
        List<Events> lines = effect.getLines();
        if (!effect.enabled || event == null || lines == null) {
            return;
        }
        String text = event.getTextLines() == null || event.getTextLines().isEmpty() ? "" : event.getTextLines().get(0);
        List<String> units = new ArrayList<>();
        List<Integer> hundredths = new ArrayList<>();
        Matcher m = UNIT.matcher(text);
        while (m.find()) {
            hundredths.add(Integer.parseInt(m.group(1)));
            units.add(m.group(2));
        }
        if (units.isEmpty()) {
            lines.add(event);
            return;
        }
        long start = toMs(event.getTime().getStart());
        long end = toMs(event.getTime().getEnd());
        long unitStart = start;
        for (int i = 0; i < units.size(); i++) {
            long unitEnd = i == units.size() - 1 ? end : Math.min(end, unitStart + hundredths.get(i) * 10L);
            StringBuilder sb = new StringBuilder("{");
            if (lyricId >= 0) {
                sb.append("\\fad(").append(i == 0 ? FADE_MS : 0).append(',')
                        .append(i == units.size() - 1 ? FADE_MS : 0).append(')');
            }
            sb.append("\\1c").append(effect.highlightColor).append('&').append('}');
            for (int j = 0; j < units.size(); j++) {
                if (j == i + 1) {
                    sb.append("{\\1c").append(effect.downColor).append("&}");
                }
                sb.append(units.get(j));
            }
            Events line = new Events("Dialogue", new ASSTime(toAss(unitStart), toAss(Math.max(unitStart, unitEnd))),
                    Collections.singletonList(sb.toString()));
            line.setLayer(event.getLayer());
            line.setStyle(effect.styleName);
            line.setName(event.getName());
            line.setMarginL(event.getMarginL());
            line.setMarginR(event.getMarginR());
            line.setMarginV(event.getMarginV());
            line.setEffect(event.getEffect());
            lines.add(line);
            unitStart = unitEnd;
        }
    }

    /** Milliseconds of an ASSTime value (whole seconds in thousands, hundredths below). */
    static long toMs(long assValue) {
        return assValue / 1000 * 1000 + assValue % 1000 * 10;
    }

    static long toAss(long ms) {
        return ms / 1000 * 1000 + ms % 1000 / 10;
    }
}

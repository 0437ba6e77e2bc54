package cn.norvofen.caption.ass.subtitle.ass;

import java.util.ArrayList;
import java.util.List;

/**
 * An ASS file: script info, styles and events. toString gives the whole text up to and including
 * the events set so far, so a writer may print the head first and the events after it.
 */
public class ASSSub {

    public static final String EVENTS_FORMAT =
            "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text";

    private ScriptInfo scriptInfo = new ScriptInfo();
    private List<V4Style> style = new ArrayList<>();
    private List<Events> events = new ArrayList<>();

    public void setScriptInfo(ScriptInfo scriptInfo) {
        this.scriptInfo = scriptInfo;
    }

    public void setStyle(List<V4Style> style) {
        this.style = style;
    }

    public List<Events> getEvents() {
        return events;
    }

    public void setEvents(List<Events> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(scriptInfo.toString());
        sb.append("\n[V4+ Styles]\n").append(V4Style.FORMAT).append('\n');
        for (V4Style s : style) {
            sb.append(s).append('\n');
        }
        sb.append("\n[Events]\n").append(EVENTS_FORMAT).append('\n');
        for (Events e : events) {
            sb.append(e).append('\n');
        }
        return sb.toString();
    }
}

/*
 * Extends Events with an id, fade-in start and fade-out end times in milliseconds, a position
 * rectangle, and a softly held list of effect events. The copy constructor takes the base fields
 * from an existing Events and marks the extra fields as unset with -1.
 */
package cn.norvofen.caption.ass.subtitle.ass;

import android.graphics.Rect;

import java.lang.ref.SoftReference;
import java.util.List;

public class KaraokeEvents extends Events {

	private static final String TAG = "KaraokeEvents";
	private static final long serialVersionUID = -5420567732011984907L;
	private int id = 0;
	/**
	 * Starts by wrapping null, so get() returns null until a list is set; the garbage collector
	 * may also clear it later, so callers must check for null.
	 */
	private SoftReference<List<Events>> effectEventsList = new SoftReference<>(null);
	private long fadeInStartTimeMs;
	private long fadeOutEndTimeMs;
	private Rect positionRect;
	/**
	 * With this constructor id and both times stay 0 and positionRect stays null.
	 */
	public KaraokeEvents(){
	}

	public SoftReference<List<Events>> getEffectEventsList() {
		return this.effectEventsList;
	}

	public long getFadeInStartTimeMs() {
		return this.fadeInStartTimeMs;
	}

	public long getFadeOutEndTimeMs() {
		return this.fadeOutEndTimeMs;
	}

	public int getId() {
		return this.id;
	}

	public Rect getPositionRect() {
		return this.positionRect;
	}

	public void setEffectEventsList(SoftReference<List<Events>> effectEventsList) {
		this.effectEventsList = effectEventsList;
	}

	public void setFadeInStartTimeMs(long fadeInStartTimeMs) {
		this.fadeInStartTimeMs = fadeInStartTimeMs;
	}

	public void setFadeOutEndTimeMs(long fadeOutEndTimeMs) {
		this.fadeOutEndTimeMs = fadeOutEndTimeMs;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPositionRect(Rect positionRect) {
		this.positionRect = positionRect;
	}

	public KaraokeEvents(String marked, ASSTime time, List<String> texts) {
		super(marked, time, texts);
		
	}
	
	public KaraokeEvents(Events e) {
		setLayer(e.getLayer());
		// Start and end are written into this object's own time rather than by taking the other
		// event's time object.
		getTime().setStart(e.getTime().getStart());
		getTime().setEnd(e.getTime().getEnd());
		setStyle(e.getStyle());
		setName(e.getName());
		setMarginL(e.getMarginL());
		setMarginR(e.getMarginR());
		setMarginV(e.getMarginV());
		setEffect(e.getEffect());
		setTextLines(e.getTextLines());
		// Here -1 means unset, unlike the no-argument constructor, which leaves 0 and a null
		// rectangle.
		this.id = -1;
		this.fadeInStartTimeMs = -1;
		this.fadeOutEndTimeMs = -1;
		this.positionRect = new Rect(-1, -1, -1, -1);
	}
}

package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

import java.util.List;

/**
 * Carries the ids of the speakers to add to the edit (event 146); the editor hands them to its
 * view model, which creates a speaker for each id it does not have yet.
 */
public class SpeakerEvent extends BaseEvent {

    private final List<String> speakers;

    public SpeakerEvent(int eventCode, List<String> speakers) {
        super(eventCode);
        this.speakers = speakers;
    }

    public List<String> getSpeakers() {
        return speakers;
    }
}

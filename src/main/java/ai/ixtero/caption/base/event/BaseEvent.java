/*
 * A serializable event message: the int type says what happened, and the int, long, String,
 * boolean and Object slots each hold an optional payload that the sender fills through setters and
 * the receiver reads back with the matching getter.
 */
package ai.ixtero.caption.base.event;

import java.io.Serializable;

public class BaseEvent implements Serializable {
    /** Posted after the AI film's story language changes; the home page then resets its layout. */
    public static final int EVENT_REFRESH_AI_FILM_CHANGE_LANGUAGE = 157;

    /**
     * Leaves type at 0, so the sender must call setType before posting or receivers see type 0.
     */
    public BaseEvent() {
    }

    public BaseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIntData() {
        return this.intData;
    }

    public long getLongData() {
        return this.longData;
    }

    public String getStringData() {
        return this.stringData;
    }

    public boolean isBooleanData() {
        return this.booleanData;
    }

    public void setBooleanData(boolean booleanData) {
        this.booleanData = booleanData;
    }

    public void setIntData(int intData) {
        this.intData = intData;
    }

    public void setLongData(long longData) {
        this.longData = longData;
    }

    public void setStringData(String stringData) {
        this.stringData = stringData;
    }

    public Object getObject() {
        return this.object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    /**
     * Starts at zero like the unset long and boolean slots, while the String and Object slots
     * start null, so a receiver cannot tell an unset int from a sent zero.
     */
    private int intData = 0;

    private long longData;

    private String stringData;

    private boolean booleanData;

    private Object object;

}

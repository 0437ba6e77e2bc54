/*
 * Callbacks from a volume slider: value changes, drag start and end, and an action tap.
 */
package app.audiotrack;

public interface AudioVoiceChangeListener {
    void onVoiceChanged(int voice);
    void onTrackingStart();
    void onTrackingStop(int oldValue,int location,int clipIndex);
    void onActionClick();
}

/*
 * Callbacks from the voice control for value changes, drag start and stop, and button clicks.
 */
package app.timeline;

public interface VoiceChangeListener {
    void onVoiceChanged(int voice);

    void onTrackingStopped(int voice, int location, int clipIndex);

    // 开始滑动
    void onTrackingStarted();

    void onButtonClicked();
}

/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) timeline audio format. */
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}

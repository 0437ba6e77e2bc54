package ai.ixtero.caption.comm.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide waveform cache: WaveformView stores each finished waveform (left channel and the
 * samples per group it was made with) under the audio file's path.
 */
public class ProViewBinding {

    private static final ProViewBinding INSTANCE = new ProViewBinding();

    private final Map<String, WaveformResult> waveforms = new HashMap<>();

    public static ProViewBinding getInstance() {
        return INSTANCE;
    }

    public synchronized void putWaveform(String audioFilePath, WaveformResult result) {
        waveforms.put(audioFilePath, result);
    }

    public static class WaveformResult {
        public final byte[] data;
        public final long samplesPerGroup;

        public WaveformResult(byte[] data, long samplesPerGroup) {
            this.data = data;
            this.samplesPerGroup = samplesPerGroup;
        }
    }
}

package ai.ixtero.caption.ai.video.utils;

/**
 * Aspect ratios offered for a generated video. The code is the value the server takes for the
 * ratio (9:16 = 1, 1:1 = 3, 16:9 = 5), the same numbers MivoViaStyleViewModel.submitGenerateVideo
 * sends.
 */
public enum RatioType {
    RATIO_9_16(1),
    RATIO_1_1(3),
    RATIO_16_9(5);

    private final int code;

    RatioType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

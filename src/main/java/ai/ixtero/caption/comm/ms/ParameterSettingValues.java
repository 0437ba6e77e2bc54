package ai.ixtero.caption.comm.ms;

/**
 * Compile settings that ExportUtils reads when it builds the engine's compile configuration.
 * Nothing in the app changes them, so the engine's own defaults apply: no fixed bitrate, no HEVC,
 * the device encoder allowed, no quick pack.
 */
public class ParameterSettingValues {
    private static final ParameterSettingValues INSTANCE = new ParameterSettingValues();

    private double compileBitrate;
    private boolean disableDeviceEncoder;
    private boolean supportHEVC;
    private boolean quickPack;
    private int bitDepth;
    private int exportConfig;

    public static ParameterSettingValues instance() {
        return INSTANCE;
    }

    /** Bitrate in Mbps; 0 leaves the engine's default. */
    public double getCompileBitrate() {
        return compileBitrate;
    }

    public boolean disableDeviceEncorder() {
        return disableDeviceEncoder;
    }

    public boolean isSupportHEVC() {
        return supportHEVC;
    }

    public boolean isQuickPack() {
        return quickPack;
    }

    /** Colour bit depth of an HEVC export; 0 is 8-bit, which needs no colour-transfer option. */
    public int getBitDepth() {
        return bitDepth;
    }

    /** The engine's "encorder color transfer" value for a deeper HEVC export. */
    public int getExportConfig() {
        return exportConfig;
    }
}

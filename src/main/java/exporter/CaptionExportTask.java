/*
 * Builds the ffmpeg command line for a caption export. The source video is scaled, each caption
 * picture joins as an extra input overlaid during its time window, and a logo stage may follow.
 * One shared input counter runs through the top pass, the bottom pass and the logo step, so every
 * stream index matches its -i position.
 */
package exporter;

import cn.norvofen.caption.service.export.LogoValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Export without effects: each caption's picture is laid over the video while its caption is on
 * (top track at topY, bottom track at bottomY), then the watermark logo.
 */
public class CaptionExportTask extends ExportTask {

    /**
     * These are parallel arrays: index k pairs an image path with its start and end in
     * milliseconds.
     */
    private final String[] topImages;
    private final int[] topStarts;
    private final int[] topEnds;
    private final double topY;
    private final String[] bottomImages;
    private final int[] bottomStarts;
    private final int[] bottomEnds;
    private final double bottomY;

    public CaptionExportTask(String outputPath, int fps, int width, int height, String inputPath, int durationMs,
                             String[] topImages, String[] topStickers, int imageWidth, int topHeight,
                             String[] topTexts, int[] topStarts, int[] topEnds, double topY,
                             String[] bottomTitles, String[] bottomImages, String[] bottomTexts,
                             int[] bottomStarts, int[] bottomEnds, double bottomY, int bottomHeight,
                             LogoValues logo) {
        this.outputPath = outputPath;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.inputPath = inputPath;
        this.topImages = topImages;
        this.topStarts = topStarts;
        this.topEnds = topEnds;
        this.topY = topY;
        this.bottomImages = bottomImages;
        this.bottomStarts = bottomStarts;
        this.bottomEnds = bottomEnds;
        this.bottomY = bottomY;
        this.logo = logo;
    }

    @Override
    protected List<String> buildArguments(String output) {
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-i");
        args.add(inputPath);
        StringBuilder filter = new StringBuilder();
        String label = "base";
        // If either dimension is zero or negative, the video passes through a null filter. It is
        // still labelled base, so later stages chain the same way.
        if (width > 0 && height > 0) {
            filter.append(String.format(Locale.US, "[0:v]scale=%d:%d[base]", width, height));
        } else {
            filter.append("[0:v]null[base]");
        }
        // A one-element array lets overlay advance the counter across calls. It starts at 1
        // because input 0 is the video.
        int[] input = {1};
        label = overlay(args, filter, label, topImages, topStarts, topEnds, topY, input, "t");
        label = overlay(args, filter, label, bottomImages, bottomStarts, bottomEnds, bottomY, input, "b");
        String logoFilter = logoFilter(label, input[0], args);
        if (logoFilter != null) {
            filter.append(';').append(logoFilter).append("[out]");
            label = "out";
        }
        args.add("-filter_complex");
        args.add(filter.toString());
        args.addAll(outputArguments("[" + label + "]", output));
        return args;
    }

    private static String overlay(List<String> args, StringBuilder filter, String label, String[] images,
                                  int[] starts, int[] ends, double y, int[] input, String tag) {
        // Any null array means no overlays. Otherwise the shortest array bounds the loop, and
        // surplus entries in the others are ignored.
        int n = images == null || starts == null || ends == null ? 0
                : Math.min(images.length, Math.min(starts.length, ends.length));
        for (int i = 0; i < n; i++) {
            args.add("-i");
            args.add(images[i]);
            String next = tag + i;
            // Example: label base, input 1, y 120.7, start 1500 and end 3250 with tag t give
            // ";[base][1:v]overlay=0:120:enable='between(t,1.500,3.250)'[t0]". The cast truncates
            // y, and Locale.US keeps the decimal point a period.
            filter.append(String.format(Locale.US,
                    ";[%s][%d:v]overlay=0:%d:enable='between(t,%.3f,%.3f)'[%s]",
                    label, input[0], (int) y, starts[i] / 1000.0, ends[i] / 1000.0, next));
            input[0]++;
            label = next;
        }
        return label;
    }
}

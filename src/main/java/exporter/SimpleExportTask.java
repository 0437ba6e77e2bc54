/*
 * Builds one ffmpeg filter graph on input 0: an optional scale, the subtitle burn-in labelled
 * [sub], then the logo overlay labelled [out] when there is a logo. Whichever label comes last is
 * the one mapped to the output.
 */
package exporter;

import cn.norvofen.caption.service.export.LogoValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Export with an ASS subtitle file burned in (ffmpeg's subtitles filter) and the watermark logo. */
public class SimpleExportTask extends ExportTask {

    private String subtitlePath;

    public void setLogo(LogoValues logo) {
        this.logo = logo;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSubtitlePath(String subtitlePath) {
        this.subtitlePath = subtitlePath;
    }

    @Override
    protected List<String> buildArguments(String output) {
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-i");
        args.add(inputPath);
        StringBuilder filter = new StringBuilder("[0:v]");
        // Scaling comes before the subtitles, so they are drawn at the output size.
        if (width > 0 && height > 0) {
            filter.append(String.format(Locale.US, "scale=%d:%d,", width, height));
        }
        filter.append("subtitles=").append(escape(subtitlePath)).append("[sub]");
        String label = "[sub]";
        // The logo's -i goes into args here, right after input 0, which is why its number is 1.
        String logoFilter = logoFilter("sub", 1, args);
        if (logoFilter != null) {
            filter.append(';').append(logoFilter).append("[out]");
            label = "[out]";
        }
        args.add("-filter_complex");
        args.add(filter.toString());
        args.addAll(outputArguments(label, output));
        return args;
    }

    /** A path as one value of a filter option (quoted, with its quotes and colons escaped). */
    static String escape(String path) {
        // Backslashes are escaped first so the escapes added later are not doubled: C:\a'b becomes
        // 'C\:\\a\'b'.
        return "'" + path.replace("\\", "\\\\").replace("'", "\\'").replace(":", "\\:") + "'";
    }
}

/*
 * Stand-in helper (not outside code): shared by the stand-ins for the Meicam engine and for
 * ffmpeg-kit. Runs the machine's ffmpeg/ffprobe (Debian's /usr/bin/ffmpeg) and reads a media
 * file's real streams and duration; on a device without them it falls back to Android's
 * MediaMetadataRetriever.
 */
package stubs.media;

import android.media.MediaMetadataRetriever;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs outside programs through ProcessBuilder and reports what media files and images hold. Every
 * command goes through run, which adds the variables saved by setEnvironment, gives the program no
 * input, and drains standard error on a second thread while standard output is read whole or
 * passed on line by line; the holder array lets a caller reach the running Process, and any
 * exception becomes a result with return code -1 instead of being thrown. probe and
 * keyframeInterval build ffprobe commands and parse its JSON or CSV output. When no ffprobe is
 * found, keyframeInterval gives -1, and probe turns to MediaMetadataRetriever, which fills only
 * duration, stream presence, size and rotation and leaves frame rate, sample rate and channels at
 * 0. imageSize reads pixel sizes straight from file headers without any outside program.
 */
public final class MediaTools {
    private MediaTools() {}

    /** Output of one external command. */
    public static final class Result {
        public final int returnCode;
        public final String output;
        public final byte[] stdout;

        Result(int returnCode, String output, byte[] stdout) {
            this.returnCode = returnCode;
            this.output = output;
            this.stdout = stdout;
        }
    }

    /** What a media file holds; durations in microseconds, -1 where unknown. */
    public static final class Info {
        public long durationUs;
        public int videoStreams;
        public int audioStreams;
        public int width;
        public int height;
        public int rotation;
        public int sampleRate;
        public int channels;
        public double frameRate;
        public boolean image;
    }

    private static final java.util.Map<String, String> ENVIRONMENT = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sets a variable in the environment of the programs run from here on. */
    public static void setEnvironment(String name, String value) {
        ENVIRONMENT.put(name, value);
    }

    public static String ffmpegPath() {
        return findTool("ffmpeg");
    }

    public static String ffprobePath() {
        return findTool("ffprobe");
    }

    private static String findTool(String name) {
        String dir = System.getProperty("stubs.ffmpeg.dir");
        if (dir != null && new File(dir, name).canExecute()) {
            return new File(dir, name).getAbsolutePath();
        }
        for (String d : new String[] {"/usr/bin", "/usr/local/bin", "/bin"}) {
            File f = new File(d, name);
            if (f.canExecute()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    /** Runs a command, waits for it and returns its return code and combined output. */
    public static Result run(List<String> command, Process[] holder) {
        return run(command, holder, null);
    }

    /** As run, handing each line the program writes to its standard output to lines as it comes. */
    public static Result run(List<String> command, Process[] holder, java.util.function.Consumer<String> lines) {
        try {
            ProcessBuilder pb = new ProcessBuilder(command);
            pb.environment().putAll(ENVIRONMENT);
            pb.redirectErrorStream(false);
            pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            Process p = pb.start();
            if (holder != null) {
                holder[0] = p;
            }
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(() -> copy(p.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (lines == null) {
                copy(p.getInputStream(), out);
            } else {
                java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(p.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    out.write((line + "\n").getBytes("UTF-8"));
                    lines.accept(line);
                }
            }
            int rc = p.waitFor();
            errReader.join(TimeUnit.SECONDS.toMillis(5));
            String text = out.toString("UTF-8") + err.toString("UTF-8");
            return new Result(rc, text, out.toByteArray());
        } catch (Exception e) {
            return new Result(-1, String.valueOf(e), new byte[0]);
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception ignored) {
            // the process ended or was killed
        }
    }

    /** Runs ffmpeg with the given arguments (without the program name). */
    public static Result ffmpeg(List<String> args, Process[] holder) {
        return ffmpeg(args, holder, null);
    }

    /** Runs ffmpeg, handing each line of its standard output to lines. */
    public static Result ffmpeg(List<String> args, Process[] holder, java.util.function.Consumer<String> lines) {
        String exe = ffmpegPath();
        if (exe == null) {
            return new Result(-1, "ffmpeg not found", new byte[0]);
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(exe);
        cmd.addAll(args);
        return run(cmd, holder, lines);
    }

    /** Reads the file's streams; null when the file is missing or not a media file. */
    public static Info probe(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        String exe = ffprobePath();
        if (exe == null) {
            return probeWithRetriever(path);
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(exe);
        cmd.add("-v");
        cmd.add("error");
        cmd.add("-show_format");
        cmd.add("-show_streams");
        cmd.add("-of");
        cmd.add("json");
        cmd.add(path);
        Result r = run(cmd, null);
        if (r.returnCode != 0) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(new String(r.stdout, "UTF-8"));
            Info info = new Info();
            info.durationUs = -1;
            JSONObject format = root.optJSONObject("format");
            String formatName = format == null ? "" : format.optString("format_name", "");
            if (format != null && format.has("duration")) {
                info.durationUs = (long) (format.optDouble("duration", 0) * 1000000d);
            }
            JSONArray streams = root.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String type = s.optString("codec_type");
                if ("video".equals(type)) {
                    if (info.videoStreams == 0) {
                        info.width = s.optInt("width");
                        info.height = s.optInt("height");
                        info.rotation = rotationOf(s);
                        info.frameRate = rate(s.optString("avg_frame_rate", s.optString("r_frame_rate", "0/1")));
                    }
                    info.videoStreams++;
                } else if ("audio".equals(type)) {
                    if (info.audioStreams == 0) {
                        info.sampleRate = s.optInt("sample_rate");
                        info.channels = s.optInt("channels");
                    }
                    info.audioStreams++;
                }
            }
            info.image = info.audioStreams == 0 && info.videoStreams == 1
                    && (formatName.endsWith("_pipe") || formatName.equals("image2"));
            if (info.image) {
                info.durationUs = -1;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The longest run of video frames from one key frame to the next; -1 if unknown. */
    public static int keyframeInterval(String path) {
        String exe = ffprobePath();
        if (exe == null || path == null || !new File(path).isFile()) {
            return -1;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(exe);
        cmd.add("-v");
        cmd.add("error");
        cmd.add("-select_streams");
        cmd.add("v:0");
        cmd.add("-show_entries");
        cmd.add("packet=flags");
        cmd.add("-of");
        cmd.add("csv=p=0");
        cmd.add(path);
        Result r = run(cmd, null);
        if (r.returnCode != 0) {
            return -1;
        }
        int longest = -1;
        int run = -1;
        for (String line : new String(r.stdout, java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("K")) {
                if (run > longest) {
                    longest = run;
                }
                run = 1;
            } else if (run > 0) {
                run++;
            }
        }
        return Math.max(longest, run);
    }

    private static int rotationOf(JSONObject stream) {
        JSONObject tags = stream.optJSONObject("tags");
        if (tags != null && tags.has("rotate")) {
            return ((tags.optInt("rotate") % 360) + 360) % 360;
        }
        JSONArray side = stream.optJSONArray("side_data_list");
        for (int i = 0; side != null && i < side.length(); i++) {
            JSONObject d = side.optJSONObject(i);
            if (d != null && d.has("rotation")) {
                return ((-d.optInt("rotation") % 360) + 360) % 360;
            }
        }
        return 0;
    }

    private static double rate(String fraction) {
        String[] parts = fraction.split("/");
        try {
            double num = Double.parseDouble(parts[0]);
            double den = parts.length > 1 ? Double.parseDouble(parts[1]) : 1;
            return den == 0 ? 0 : num / den;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Info probeWithRetriever(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Info info = new Info();
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            info.durationUs = d == null ? -1 : Long.parseLong(d) * 1000L;
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                info.videoStreams = 1;
                info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                info.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                info.audioStreams = 1;
            }
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Reads an image's pixel size from its header (PNG, GIF, JPEG, WebP, BMP); null if unknown. */
    public static int[] imageSize(String path) {
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(path, "r")) {
            byte[] h = new byte[30];
            int n = f.read(h);
            if (n >= 24 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
                return new int[] {be32(h, 16), be32(h, 20)};
            }
            if (n >= 10 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F') {
                return new int[] {le16(h, 6), le16(h, 8)};
            }
            if (n >= 26 && h[0] == 'B' && h[1] == 'M') {
                return new int[] {le32(h, 18), Math.abs(le32(h, 22))};
            }
            if (n >= 30 && h[0] == 'R' && h[1] == 'I' && h[8] == 'W' && h[9] == 'E') {
                String kind = new String(h, 12, 4, "ISO-8859-1");
                if (kind.equals("VP8X")) {
                    return new int[] {1 + le24(h, 24), 1 + le24(h, 27)};
                }
                if (kind.equals("VP8 ")) {
                    return new int[] {le16(h, 26) & 0x3fff, le16(h, 28) & 0x3fff};
                }
                if (kind.equals("VP8L")) {
                    int b = le32(h, 21);
                    return new int[] {(b & 0x3fff) + 1, ((b >> 14) & 0x3fff) + 1};
                }
            }
            if (n >= 2 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8) {
                long pos = 2;
                byte[] seg = new byte[9];
                while (pos + 9 < f.length()) {
                    f.seek(pos);
                    f.readFully(seg, 0, 4);
                    int marker = seg[1] & 0xff;
                    int len = ((seg[2] & 0xff) << 8) | (seg[3] & 0xff);
                    if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                        f.readFully(seg, 0, 5);
                        return new int[] {((seg[3] & 0xff) << 8) | (seg[4] & 0xff), ((seg[1] & 0xff) << 8) | (seg[2] & 0xff)};
                    }
                    pos += 2 + len;
                }
            }
        } catch (Exception ignored) {
            // not readable
        }
        return null;
    }

    private static int be32(byte[] b, int o) {
        return ((b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
    }

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    private static int le24(byte[] b, int o) {
        return le16(b, o) | ((b[o + 2] & 0xff) << 16);
    }

    private static int le32(byte[] b, int o) {
        return le24(b, o) | ((b[o + 3] & 0xff) << 24);
    }
}

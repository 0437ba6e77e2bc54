/*
 * Part of the stand-in for the programs' server (see StubServer): the calls behind "import a video
 * by link" (video-download/*). The real server fetches the page of a YouTube or TikTok link and
 * hands out the media; here the link is checked for the site's form, its video id picked out, and
 * the media is made on this machine and served from here:
 *  - YouTube (videoSource 3): one HLS format, an AES-128 encrypted playlist made by ffmpeg
 *    (links/hls/{id}/index.m3u8, its key and its segments);
 *  - TikTok (videoSource / videoType 8): a download job (download-video, then get-download-info,
 *    "in progress" for the server's work delay) whose remotePath is an MP4 of gen/video.
 * Codes 700xx: a link that is not the site's (70001), an unknown download key (70002),
 * media that cannot be made (70003).
 */
package stubs.server;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Rq;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

final class Links {

    static final int YOUTUBE = 3;
    static final int TIKTOK = 8;
    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    static final long DURATION_MS = 4000;

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|shorts/|embed/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");
    private static final Pattern TIKTOK_ID = Pattern.compile(
            "^https?://(?:www\\.|m\\.|vm\\.|vt\\.)?tiktok\\.com/(?:@[^/]+/video/(\\d+)|v/(\\d+)|([A-Za-z0-9]+)/?$)");

    /** TikTok download jobs by key. */
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    private static final class Job {
        final String id;
        final long created = System.currentTimeMillis();
        final long fileId = store().nextId();

        Job(String id) {
            this.id = id;
        }
    }

    private Links() {
    }

    static void register() {
        JOBS.clear();
        on("POST", "video-download/yt-dlp-video-info", Links::videoInfo);
        on("POST", "video-download/download-video", rq -> {
            String id = videoId(rq.str("url"), rq.num("videoType", TIKTOK));
            String key = UUID.randomUUID().toString().replace("-", "");
            JOBS.put(key, new Job(id));
            return m("downloadKey", key, "downloadProgress", 0);
        });
        on("GET", "video-download/get-download-info/{downloadKey}", Links::downloadInfo);
        on("GET", "links/hls/{id}/{name}", Links::hls);
    }

    /** The site's video id of the link, or the refusal a link of another form gets. */
    static String videoId(String url, int source) {
        Matcher mt = (source == YOUTUBE ? YOUTUBE_ID : TIKTOK_ID).matcher(url == null ? "" : url.trim());
        if (!mt.find()) {
            throw new Fail(70001, "the link is not a " + (source == YOUTUBE ? "YouTube" : "TikTok") + " video link");
        }
        for (int i = 1; i <= mt.groupCount(); i++) {
            if (mt.group(i) != null) {
                return mt.group(i);
            }
        }
        throw new Fail(70001, "no video id in the link");
    }

    private static String color(String id) {
        return String.format("%06x", id.hashCode() & 0xffffff);
    }

    private static Object videoInfo(Rq rq) {
        int source = rq.num("videoSource", YOUTUBE);
        String url = rq.str("url");
        String id = videoId(url, source);
        String base = rq.base();
        String site = source == YOUTUBE ? "YouTube" : "TikTok";
        String thumb = base + "/gen/image/" + WIDTH + "x" + HEIGHT + "/" + color(id) + ".png";
        String mp4 = base + "/gen/video/" + WIDTH + "x" + HEIGHT + "/" + DURATION_MS + "/" + color(id) + ".mp4";
        List<Object> formats = new ArrayList<>();
        String downloadUrl = mp4;
        if (source == YOUTUBE) {
            downloadUrl = base + "/links/hls/" + id + "/index.m3u8";
            formats.add(m("formatId", "hls-" + HEIGHT, "ext", "mp4", "protocol", "m3u8_native", "url", downloadUrl,
                    "width", WIDTH, "height", HEIGHT, "containsVideo", true, "containsAudio", true,
                    "vcodec", "avc1", "acodec", "mp4a", "fps", 25));
        }
        return m("videoName", site + " video " + id, "description", "", "duration", DURATION_MS / 1000,
                "videoWidth", WIDTH, "videoHeight", HEIGHT, "thumbnailUrl", thumb, "sourceVideoUrl", url,
                "videoUrl", downloadUrl, "downloadUrl", downloadUrl, "downloadExt", "mp4", "ext", "mp4",
                "isCached", 0, "language", "en", "allFormats", formats, "errCode", 0, "errMsg", "");
    }

    private static Object downloadInfo(Rq rq) {
        String key = rq.vars.get("downloadKey");
        Job job = JOBS.get(key);
        if (job == null) {
            throw new Fail(70002, "unknown download key");
        }
        long elapsed = System.currentTimeMillis() - job.created;
        boolean done = elapsed >= store().workDelayMs;
        float progress = done ? 100f : Math.min(99f, 100f * elapsed / Math.max(1, store().workDelayMs));
        String remote = rq.base() + "/gen/video/" + WIDTH + "x" + HEIGHT + "/" + DURATION_MS + "/" + color(job.id) + ".mp4";
        return m("downloadKey", key, "downloadProgress", progress,
                "downloadInfo", m("downloadState", done ? 1 : 0, "remotePath", done ? remote : null,
                        "url", done ? remote : null, "videoName", "TikTok video " + job.id,
                        "duration", DURATION_MS / 1000, "ext", "mp4", "fileId", job.fileId,
                        "videoHeight", HEIGHT, "videoWeight", WIDTH, "bucketName", Media.BUCKET,
                        "objectKey", null, "ossFileId", 0));
    }

    /** The HLS files of a YouTube id: made once by ffmpeg (AES-128, the key at key.bin). */
    private static Raw hls(Rq rq) throws IOException, InterruptedException {
        String id = rq.vars.get("id");
        String name = rq.vars.get("name");
        if (!id.matches("[A-Za-z0-9_-]+") || !name.matches("[A-Za-z0-9_.-]+")) {
            throw new Fail(404, "not found");
        }
        Path dir = store().dir.resolve("hls-" + id);
        synchronized (Links.class) {
            if (!Files.exists(dir.resolve("index.m3u8"))) {
                makeHls(id, dir);
            }
        }
        Path file = dir.resolve(name);
        if (!Files.isRegularFile(file) || name.equals("keyinfo")) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
        return new Raw(200, type, Files.readAllBytes(file));
    }

    private static void makeHls(String id, Path dir) throws IOException, InterruptedException {
        Files.createDirectories(dir);
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        Files.write(dir.resolve("key.bin"), key);
        // key URI as the playlist names it (relative), the key file, no IV: segments use their
        // sequence number as IV.
        Files.write(dir.resolve("keyinfo"), ("key.bin\n" + dir.resolve("key.bin") + "\n").getBytes(StandardCharsets.UTF_8));
        String secs = String.valueOf(DURATION_MS / 1000.0);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "color=c=0x" + color(id) + ":s=" + WIDTH + "x" + HEIGHT + ":r=25:d=" + secs,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + secs,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac", "-shortest",
                "-f", "hls", "-hls_time", "1", "-hls_playlist_type", "vod",
                "-hls_key_info_file", dir.resolve("keyinfo").toString(),
                "-hls_segment_filename", dir.resolve("seg%d.ts").toString(),
                dir.resolve("index.m3u8").toString())
                .redirectErrorStream(true).start();
        StubServer.readAll(p.getInputStream());
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new Fail(70003, "video generation unavailable (ffmpeg)");
        }
    }
}

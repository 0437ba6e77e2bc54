/*
 * Part of the stand-in for the Meicam engine (com.meicam.sdk, not served): writes a timeline's
 * first video track (clips end to end, each fitted into the timeline's frame) and the sound of
 * all its clips into a file with the machine's ffmpeg. Stickers and effects are not drawn.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import stubs.media.MediaTools;

/**
 * Transitions recorded by setBuiltinTransition, the effects added to clips and the right-channel
 * volume gains are all ignored here, although the engine renders transitions and clip effects when
 * it compiles.
 */
final class TimelineCompiler {
    private TimelineCompiler() {}

    /** Output height for a resolution grade; 256 means the custom height. */
    static int heightFor(int grade, int customHeight, int timelineHeight) {
        switch (grade) {
            case 0:
                return 360;
            case 1:
                return 480;
            case 2:
                return 720;
            case 3:
                return 1080;
            case 4:
                return 2160;
            case 256:
                return customHeight > 0 ? customHeight : timelineHeight;
            default:
                return timelineHeight;
        }
    }

    private static String sec(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000d);
    }

    private static int even(double v) {
        int i = (int) Math.round(v);
        return Math.max(2, i - (i % 2));
    }

    static List<String> buildArgs(NvsTimeline timeline, long start, long end, String output, int height, Hashtable<String, Object> config) {
        NvsVideoResolution res = timeline.videoRes;
        int outH = even(height > 0 ? height : Math.max(res.imageHeight, 2));
        int outW = even(res.imageHeight > 0 ? (double) res.imageWidth * outH / res.imageHeight : outH);
        double fps = 30;
        if (timeline.videoFps != null && timeline.videoFps.den != 0) {
            fps = (double) timeline.videoFps.num / timeline.videoFps.den;
        }
        Object fpsValue = config == null ? null : config.get("fps");
        if (fpsValue instanceof NvsRational && ((NvsRational) fpsValue).den != 0) {
            fps = (double) ((NvsRational) fpsValue).num / ((NvsRational) fpsValue).den;
        }
        long total = timeline.getDuration();
        List<String> args = new ArrayList<>();
        args.add("-y");
        args.add("-hide_banner");
        StringBuilder filter = new StringBuilder();
        int input = 0;
        List<String> videoLabels = new ArrayList<>();
        List<String> audioLabels = new ArrayList<>();
        NvsVideoTrack main = timeline.getVideoTrackByIndex(0);
        if (main != null) {
            for (NvsClip clip : main.clips) {
                long len = clip.trimOut - clip.trimIn;
                if (clip.image) {
                    args.add("-loop");
                    args.add("1");
                    args.add("-t");
                    args.add(sec(len));
                } else {
                    args.add("-ss");
                    args.add(sec(clip.trimIn));
                    args.add("-t");
                    args.add(sec(len));
                }
                args.add("-i");
                args.add(clip.filePath);
                filter.append(String.format(Locale.US,
                        "[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=%s,format=yuv420p[v%d];",
                        input, outW, outH, outW, outH, String.format(Locale.US, "%.3f", fps), input));
                videoLabels.add("[v" + input + "]");
                input++;
            }
        }
        List<NvsTrack> soundTracks = new ArrayList<>(timeline.videoTracks);
        soundTracks.addAll(timeline.audioTracks);
        for (NvsTrack track : soundTracks) {
            for (NvsClip clip : track.clips) {
                MediaTools.Info info = MediaTools.probe(clip.filePath);
                if (clip.image || info == null || info.audioStreams == 0) {
                    continue;
                }
                args.add("-ss");
                args.add(sec(clip.trimIn));
                args.add("-t");
                args.add(sec(clip.trimOut - clip.trimIn));
                args.add("-i");
                args.add(clip.filePath);
                float volume = track.leftVolume * clip.leftVolume;
                long delayMs = clip.inPoint / 1000L;
                filter.append(String.format(Locale.US, "[%d:a]aresample=44100,adelay=%d|%d,volume=%.3f[a%d];",
                        input, delayMs, delayMs, volume, input));
                audioLabels.add("[a" + input + "]");
                input++;
            }
        }
        if (videoLabels.isEmpty()) {
            args.add("-f");
            args.add("lavfi");
            args.add("-i");
            args.add(String.format(Locale.US, "color=c=black:s=%dx%d:r=%.3f:d=%s", outW, outH, fps, sec(Math.max(total, 40000))));
            videoLabels.add("[" + input + ":v]");
            input++;
        }
        for (String l : videoLabels) {
            filter.append(l);
        }
        filter.append("concat=n=").append(videoLabels.size()).append(":v=1:a=0[vout]");
        if (!audioLabels.isEmpty()) {
            filter.append(';');
            for (String l : audioLabels) {
                filter.append(l);
            }
            filter.append("amix=inputs=").append(audioLabels.size()).append(":duration=longest:dropout_transition=0[aout]");
        }
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        args.add("[vout]");
        if (!audioLabels.isEmpty()) {
            args.add("-map");
            args.add("[aout]");
            args.add("-c:a");
            args.add("aac");
        }
        long from = Math.max(0, start);
        long to = end <= 0 || end > total ? total : end;
        if (from > 0) {
            args.add("-ss");
            args.add(sec(from));
        }
        args.add("-t");
        args.add(sec(Math.max(to - from, 40000)));
        args.add("-c:v");
        args.add("libx264");
        args.add("-preset");
        args.add("ultrafast");
        Object bitrate = config == null ? null : config.get("bitrate");
        if (bitrate instanceof Number && ((Number) bitrate).longValue() > 0) {
            args.add("-b:v");
            args.add(String.valueOf(((Number) bitrate).longValue()));
        }
        args.add("-pix_fmt");
        args.add("yuv420p");
        args.add("-progress");
        args.add("pipe:1");
        args.add("-nostats");
        args.add(output);
        return args;
    }
}

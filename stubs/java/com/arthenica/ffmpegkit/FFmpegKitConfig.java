/*
 * Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): hands the command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) and reports its real return code and output.
 * setFontDirectory / setFontDirectoryList write a fontconfig file naming the folders (and the mapping's aliases) and
 * points the ffmpeg runs at it, so the subtitles filter finds the app's fonts.
 */
package com.arthenica.ffmpegkit;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.media.MediaTools;

public final class FFmpegKitConfig {
    private FFmpegKitConfig() {}

    public static void setFontDirectory(Context context, String fontDirectoryPath, Map<String, String> fontNameMapping) {
        setFontDirectoryList(context, Collections.singletonList(fontDirectoryPath), fontNameMapping);
    }

    public static void setFontDirectoryList(Context context, List<String> fontDirectoryList, Map<String, String> fontNameMapping) {
        StringBuilder conf = new StringBuilder();
        conf.append("<?xml version=\"1.0\"?>\n<!DOCTYPE fontconfig SYSTEM \"fonts.dtd\">\n<fontconfig>\n");
        conf.append("  <include ignore_missing=\"yes\">/etc/fonts/fonts.conf</include>\n");
        for (String fontDirectoryPath : fontDirectoryList) {
            conf.append("  <dir>").append(escape(fontDirectoryPath)).append("</dir>\n");
        }
        if (fontNameMapping != null) {
            for (Map.Entry<String, String> e : fontNameMapping.entrySet()) {
                conf.append("  <match target=\"pattern\"><test qual=\"any\" name=\"family\"><string>")
                        .append(escape(e.getKey()))
                        .append("</string></test><edit name=\"family\" mode=\"assign\" binding=\"same\"><string>")
                        .append(escape(e.getValue()))
                        .append("</string></edit></match>\n");
            }
        }
        conf.append("</fontconfig>\n");
        File dir = context != null && context.getCacheDir() != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File file = new File(dir, "fontconfig/fonts.conf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(conf.toString().getBytes(StandardCharsets.UTF_8));
            MediaTools.setEnvironment("FONTCONFIG_FILE", file.getAbsolutePath());
        } catch (java.io.IOException ignored) {
            // fonts stay the machine's own
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

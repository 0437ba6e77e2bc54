/*
 * Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg, not served): the one call the
 * code makes, a(context, fontDirectory), names the folder whose fonts ffmpeg's subtitles filter
 * uses, as ffmpeg-kit's FFmpegKitConfig.setFontDirectory does.
 */
package com.arthenica.mobileffmpeg;

import android.content.Context;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public final class Config {
    private Config() {}

    /** Sets the font directory (short name the callers use). */
    public static void a(Context context, String fontDirectoryPath) {
        FFmpegKitConfig.setFontDirectory(context, fontDirectoryPath, null);
    }
}

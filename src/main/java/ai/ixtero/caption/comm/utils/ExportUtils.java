/*
 * Exports video through the Meicam streaming SDK, extracts audio, and builds output paths.
 * exportTimeline and exportTimelineWithOptions both stop playback and clear any earlier compile
 * configuration before they start a compile. The options path reads bitrate, HEVC, colour transfer
 * and frame rate settings from ParameterSettingValues into a table. buildCompileConfig copies that
 * table and adds the quick-pack flag before the context receives it. convertMediaFile drives a
 * separate NvsMediaFileConvertor that drops video and writes mono 16 kHz audio to a new
 * MediaPathUtils path.
 */
package ai.ixtero.caption.comm.utils;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.ms.ParameterSettingValues;

import android.os.Environment;
import android.text.TextUtils;

import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.io.File;
import java.util.Hashtable;

import app.AppContextHolder;

public class ExportUtils {
    public static final String TAG = "u";
    public static final String DEFAULT_TITLE = "Untitled";

    /**
     * Compiles the whole timeline, from 0 to its duration, with fixed arguments and no custom
     * configuration. A null context or timeline, or an empty path, returns without compiling, and
     * path itself must be non-null.
     */
    public static void exportTimeline(NvsStreamingContext context, NvsTimeline timeline, String path)
    {
        // Make sure the context and timeline exist
        if (context == null || timeline == null)
            return;

        // Make sure the path is not empty
        if (path.isEmpty())
            return;

        //先停止播放
        context.stop(7);
        // Clearing the configuration keeps settings from an earlier exportTimelineWithOptions call
        // out of this compile.
        context.setCompileConfigurations(null);
        // Compile the timeline
        context.compileTimeline(timeline,0,timeline.getDuration(),path,0,0,1032);
    }

    /**
     * The timeline must be non-null here, because its resolution is read before delegating; its
     * image height is passed, so the custom-height branch runs unless that height is -1.
     */
    public static void exportTimelineWithFps(NvsStreamingContext context, NvsTimeline timeline, String path, long start, long duration, int fps)
    {
        exportTimelineWithOptions(context, timeline, path, start, duration, 256, timeline.getVideoRes().imageHeight, fps);
    }

    public static void exportTimelineWithOptions(NvsStreamingContext context, NvsTimeline timeline, String path, long start, long duration, int videoSize, int videoHeight, int fps)
    {
        LogUtils.d(TAG, "开始导出视频:"+System.currentTimeMillis());
        // Make sure the context and timeline exist
        if (context == null || timeline == null)
            return;

        // Make sure the path is not empty
        if (path.isEmpty())
            return;

        //先停止播放
        context.stop(7);
        // Cleared first, then replaced at the end by the table built below.
        context.setCompileConfigurations(null);
        Hashtable<String, Object> hashtable = new Hashtable<>();

        double bit_rate = ParameterSettingValues.instance().getCompileBitrate();

        // The value passed to compileTimeline is 1 exactly when disableDeviceEncorder() returns
        // true, otherwise 0.
        boolean enableDeviceEncorder = ParameterSettingValues.instance().disableDeviceEncorder();
        int useDeviceEncorder = enableDeviceEncorder ? 1 : 0;
        // The setting is scaled by one million, so 2.5 becomes 2500000.0; a zero setting leaves
        // bitrate out of the table.
        if (bit_rate != 0) {
            hashtable.put("bitrate", (bit_rate * 1000000));
        }
        ParameterSettingValues parameterSettingValues = ParameterSettingValues.instance();
        LogUtils.d("ParameterSetting", "compile supportHEVC:" + parameterSettingValues.isSupportHEVC());
        if (parameterSettingValues.isSupportHEVC()) {
            hashtable.put("video encoder name", "hevc");
            LogUtils.d("ParameterSetting", "compile name:video encoder name value:" + "hevc");
            // Colour transfer is set only when HEVC is on and the bit depth is nonzero.
            if (parameterSettingValues.getBitDepth() != 0) {
                hashtable.put("encorder color transfer", parameterSettingValues.getExportConfig());
                LogUtils.d("ParameterSetting", "compile name:encorder color transfer value:" + parameterSettingValues.getExportConfig());
            }
        }
        // A non-positive fps falls back to 30, so fps 0 gives 30/1 and fps 24 gives 24/1.
        hashtable.put("fps", new NvsRational(fps > 0 ? fps : 30, 1));
        context.setCompileConfigurations(buildCompileConfig(hashtable));

        // A height of -1 means no custom height, so videoSize is passed instead; otherwise the
        // custom height is set before compiling.
        if (videoHeight != -1) {
            context.setCustomCompileVideoHeight(videoHeight);
            context.compileTimeline(timeline, start, duration, path, 256, 2, useDeviceEncorder);
        } else {
            context.compileTimeline(timeline, start, duration, path, videoSize, 2, useDeviceEncorder);
        }
    }
    /**
     * Registers the callback before the conversion starts, so the caller receives its events;
     * start and end are passed through unchanged.
     */
    public static void convertMediaFile(String sourceFile,long start,long end, boolean disableAudio, NvsMediaFileConvertor.MeidaFileConvertorCallback callback){
        NvsMediaFileConvertor convertor = new NvsMediaFileConvertor();
        convertor.setMeidaFileConvertorCallback(callback,true);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("custom-audio-sample-rate",16000);
        hashtable.put("custom-audio-pcm-file",!disableAudio);
        hashtable.put("convertor-no-video",true);
        hashtable.put("custom-audio-channel",1);
        // With audio disabled, the output is m4a at AUDIO_BITRATE and the PCM flag is false;
        // otherwise a PCM file is written.
        if(disableAudio){
            hashtable.put("audio bitrate",AUDIO_BITRATE);
        }
        convertor.convertMeidaFile(sourceFile, disableAudio?MediaPathUtils.newAudioM4aPath():MediaPathUtils.newAudioPcmPath(),false,start,end,hashtable);
    }
    public static final int AUDIO_BITRATE = 80000;
    public static String createAudioTempPath(){
        // Returns a name under the external cache directory, such as audio_123.wav_temp for time
        // 123; the file itself is not created.
        return AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath()+"/audio_"+System.currentTimeMillis()+".wav"+"_temp";
    }
    /**
     * Returns a new table, so the caller's table is not changed. A null config yields a table
     * holding only the quick-pack entry, and a "use operating rate" key in config is overwritten.
     */
    public static Hashtable<String, Object> buildCompileConfig(Hashtable<String, Object> config) {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        if (config != null) {
            hashtable.putAll(config);
        }
        boolean quickPack = ParameterSettingValues.instance().isQuickPack();
        hashtable.put("use operating rate", quickPack);

        return hashtable;
    }

    public static String createVideoFilePath(final String videoTitle) {
        String exportDir = getExportDir();
        if (exportDir == null) {
            return null;
        }
        final long curTime = System.currentTimeMillis();
        // Removes . < > | : " * ? / and backslash from the title, so "My:Clip" at time 123 gives
        // dir/MyClip_123.mp4. A title made only of removed characters still takes this branch and
        // gives dir/_123.mp4.
        String fileName = exportDir + (TextUtils.isEmpty(videoTitle) ? "/video_" : ("/" + videoTitle.replaceAll("[.<>|:\"*?/\\\\]", "") + "_")) + curTime + ".mp4";
        return fileName;
    }


    /**
     * Creates DCIM/ixtero under external storage if it is missing. Returns null when mkdirs fails,
     * and createVideoFilePath passes that null on.
     */
    public static String getExportDir() {
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/ixtero");
        if (!dirFile.exists()) {
            boolean mkdirs = dirFile.mkdirs();
            if (!mkdirs) {
                LogUtils.d(TAG, "Failed to create file dir path--->DCIM/ixtero");
                return null;
            }
        }
        return dirFile.getAbsolutePath();
    }
}

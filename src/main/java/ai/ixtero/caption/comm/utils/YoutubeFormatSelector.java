/*
 * Ranks YouTube video formats and picks an audio track. filterAndSortFormats keeps entries that
 * have video and are webm or mp4, including mp4 delivered over an m3u8 protocol. It then sorts
 * them with compareFormats, which orders by height, then by getFormatPriority, then by presence of
 * audio. isHls is shared by filtering, priority and logging. selectAudioFormat separately returns
 * the first audio-only m4a entry.
 */
package ai.ixtero.caption.comm.utils;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.YoutubeVideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * YouTube 视频格式选择工具类
 * 提供格式过滤、排序和选择功能
 */
public class YoutubeFormatSelector {
    public static final String TAG = "YouTubeLinkCheckDialog-YoutubeFormatSelector";

    /**
     * 过滤并排序视频格式，返回优先级从高到低的列表
     *
     * 过滤规则：
     * 1. 必须包含视频轨道
     * 2. 格式必须是 mp4、webm 或 m3u8
     *
     * 优先级规则：
     * 1. 分辨率从高到低
     * 2. 相同分辨率时：mp4(1) > webm(2) > m3u8(3)
     * 3. 相同分辨率和扩展名时：优先选择包含音频的格式
     *
     * @param formats 原始格式列表
     * @return 按优先级排序的格式列表
     */
    public static List<YoutubeVideoInfo> filterAndSortFormats(List<YoutubeVideoInfo> formats) {
        // Returns a new empty list rather than null, so callers can iterate the result directly.
        if (formats == null || formats.isEmpty()) {
            return new ArrayList<>();
        }

        // 第一步：过滤 - 保留所有视频（包括视频+音频）
        List<YoutubeVideoInfo> filteredList = new ArrayList<>();
        for (YoutubeVideoInfo format : formats) {
            // 必须包含视频轨道
            if (!format.isContainsVideo()) {
                continue;
            }

            // 必须是支持的扩展名
            String ext = format.getExt();
            if (ext == null) {
                continue;
            }

            // isHls is true only when ext is mp4, so only mp4 and webm pass this check; HLS mp4
            // entries are kept here and moved down later by priority.
            boolean isHls = isHls(format);
            boolean isSupportedExt = "mp4".equals(ext) || "webm".equals(ext) || isHls;

            if (isSupportedExt) {
                filteredList.add(format);
                LogUtils.d(TAG, String.format("添加格式: %dp %s, 音频:%b, 协议:%s",
                    format.getHeight(), ext, format.isContainsAudio(), format.getProtocol()));
            }
        }

        // 第二步：排序 - 按优先级排序
        Collections.sort(filteredList, (f1, f2) -> compareFormats(f1, f2));

        // 日志：打印排序结果
        LogUtils.d(TAG, "========== 格式排序结果 ==========");
        for (int i = 0; i < filteredList.size(); i++) {
            YoutubeVideoInfo f = filteredList.get(i);
            // HLS is checked first so that HLS mp4 entries are labelled M3U8; any other non-webm
            // entry is labelled MP4.
            String extDesc = isHls(f) ? "M3U8" : ("webm".equals(f.getExt()) ? "WEBM" : "MP4");
            LogUtils.d(TAG, String.format("[%d] %dp %s, 音频:%b",
                i, f.getHeight(), extDesc, f.isContainsAudio()));
        }
        LogUtils.d(TAG, "=================================");

        return filteredList;
    }

    /**
     * 获取格式的优先级分数（用于排序）
     * 数字越小优先级越高
     *
     * @param format 格式
     * @return 优先级分数
     */
    public static int getFormatPriority(YoutubeVideoInfo format) {
        // 999 sorts null and unknown extensions after every known format; entries that pass
        // filterAndSortFormats only score 1 to 3.
        if (format == null) {
            return 999;
        }

        // m3u8 流格式排在 mp4 和 webm 之后
        if (isHls(format)) {
            return 3;
        }

        String ext = format.getExt();
        if ("mp4".equals(ext)) {
            return 1;
        }

        if ("webm".equals(ext)) {
            return 2;
        }

        return 999;
    }

    public static boolean isHls(YoutubeVideoInfo format) {
        if (format == null) {
            return false;
        }
        String ext = format.getExt();
        String protocol = format.getProtocol();
        // 只有 m3u8 协议的流格式（扩展名为 mp4）
        return "mp4".equals(ext) && protocol != null && protocol.contains("m3u8");
    }

    /**
     * 比较两个格式的优先级
     *
     * @param f1 格式1
     * @param f2 格式2
     * @return 负数表示f1优先级高，正数表示f2优先级高
     */
    public static int compareFormats(YoutubeVideoInfo f1, YoutubeVideoInfo f2) {
        // 规则1：分辨率从高到低排序
        int h1 = f1.getHeight();
        int h2 = f2.getHeight();
        if (h1 != h2) {
            return Integer.compare(h2, h1);  // 降序
        }

        // 规则2：相同分辨率时，按格式优先级
        int p1 = getFormatPriority(f1);
        int p2 = getFormatPriority(f2);
        if (p1 != p2) {
            return Integer.compare(p1, p2);  // 升序
        }

        // 规则3：相同分辨率和格式时，优先选择包含音频的
        boolean a1 = f1.isContainsAudio();
        boolean a2 = f2.isContainsAudio();
        // Arguments are swapped for descending order: f1 with audio and f2 without gives
        // compare(false, true) = -1, so f1 comes first.
        return Boolean.compare(a2, a1);  // 包含音频的排在前面
    }

    /**
     * 选择音频格式
     * 选择 m4a 格式的纯音频轨道
     *
     * @param formats 格式列表
     * @return 音频格式，如果没有找到则返回 null
     */
    public static YoutubeVideoInfo selectAudioFormat(List<YoutubeVideoInfo> formats) {
        // Returns the first match in list order, without comparing bitrates; null means no
        // audio-only m4a entry exists.
        if (formats == null || formats.isEmpty()) {
            return null;
        }

        for (YoutubeVideoInfo f : formats) {
            // 纯音频轨道（不含视频）
            if (!f.isContainsVideo() && f.isContainsAudio()) {
                // 只选择 m4a 格式
                if ("m4a".equals(f.getExt())) {
                    LogUtils.d(TAG, "找到音频格式: " + f.getExt() + ", 码率: " + f.getAbr());
                    return f;
                }
            }
        }

        LogUtils.e(TAG, "未找到可用的音频格式");
        return null;
    }
}

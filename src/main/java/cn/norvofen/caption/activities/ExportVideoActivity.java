/*
 * Runs one captioned-video export for the work whose orderId comes in the launching Intent, then
 * shows a preview, share buttons and an optional rating prompt. onCreate binds ExportVideoService
 * and starts ExportParamsTask for plain subtitles or AssFileTask for an ASS effect file. Either
 * task reads the saved config and recognition JSON off the main thread, renders the watermark and
 * waits on lock until the service binder arrives. Its onPostExecute then hands output paths and
 * LogoValues to the service. Progress and the result come back through exportCallback, which
 * updates the dialogs, registers the file with MediaStore and may change the saved export mode.
 */
package cn.norvofen.caption.activities;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.webview.CollectWorksActivity;
import cn.norvofen.caption.activities.webview.FeedbackWebViewActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.ass.effect.dynamiclyric.DynamicLyricEffect;
import cn.norvofen.caption.ass.effect.dynamiclyric.KaraokeEffect;
import cn.norvofen.caption.ass.subtitle.ass.ASSSub;
import cn.norvofen.caption.ass.subtitle.ass.ASSTime;
import cn.norvofen.caption.ass.subtitle.ass.Events;
import cn.norvofen.caption.ass.subtitle.ass.KaraokeEvents;
import cn.norvofen.caption.ass.subtitle.ass.ScriptInfo;
import cn.norvofen.caption.ass.subtitle.ass.V4Style;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.TextWatermarkRecorder;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.event.ExportSuccessEvent;
import cn.norvofen.caption.extendview.CommonDialog;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.AssEffectSettings;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.CaptionResultEntity;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.WatermarkItem;
import cn.norvofen.caption.service.export.ExportVideoService;
import cn.norvofen.caption.service.export.IExportCallback;
import cn.norvofen.caption.service.export.IExportService;
import cn.norvofen.caption.service.export.LogoValues;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.AssUtils;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.CaptionItemComparator;
import app.caption.aspect.ChineseConverter;
import cn.norvofen.caption.utils.ConfigParser;
import cn.norvofen.caption.utils.DisplayUtils;
import cn.norvofen.caption.utils.FontManager;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.TemplateManager;
import cn.norvofen.caption.utils.UrlConfig;
import cn.norvofen.caption.utils.UserFontNames;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.WatermarkManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import exporter.ExportPaths;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExportVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ExportVideoActivity.class.getSimpleName();
    /**
     * Public export root under the DCIM folder of external storage. Exports go into a per-user
     * subfolder made by appending SessionManager.userId, here and in createExportDirectory,
     * exportAssFile and exportSrtWithLogo.
     */
    public static final String EXPORT_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/huiying/";
    /**
     * Intent extra keys read in onCreate. A missing width or height defaults to 0, a missing
     * quality to 20 and the effect flags to false.
     */
    public static final String KEY_TARGET_VIDEO_QUALITY = "targetVideoQuality";
    public static final String KEY_TARGET_VIDEO_WIDTH = "targetVideoWidth";
    public static final String KEY_TARGET_VIDEO_HEIGHT = "targetVideoHeight";
    public static final String KEY_EFFECT_ENABLED = "effectEnabled";
    public static final String KEY_EFFECT_ENABLED_TRANS = "effectEnabledTrans";
    public static final String KEY_ASS_EFFECT_SETTINGS = "assEffectSettings";
    public static final String KEY_FONT_SIZE_ON_VIDEO_WIDTH = "fontSizeOnVideoWidth";
    /**
     * Work id from the "orderId" extra. It keys the database lookups, the temporary ASS and
     * watermark files and the cache cleanup after export.
     */
    private long orderId;
    private MediaFile sourceFile;
    private ImageView thumbnailView;
    private VideoView previewVideoView;
    private ImageView playButton;
    private ConstraintLayout finishedLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private Dialog progressDialog;
    private TextView cancelProgressText;
    private ProgressBar cancelProgressBar;
    private Dialog cancelDialog;
    private String assFilePath;
    private TextView shareTipText;
    private Dialog rateDialog;
    /**
     * Monitor shared by the background tasks and the service connection. The tasks wait on it
     * until exportService is set, and every connection callback notifies it after changing
     * exportService.
     */
    private final Object lock = new Object();
    /**
     * Quality value passed unchanged to the export service; onCreate overwrites it from the
     * Intent.
     */
    private int quality = 20;
    /**
     * Frame size used only by reportExportSettings to estimate a reference width. loadThumbnail
     * copies the target size into it.
     */
    private int frameWidth;
    private int frameHeight;
    private int targetWidth;
    private int targetHeight;
    /**
     * Width the caption and logo sizes were designed against. The logo width is scaled by
     * targetWidth / referenceWidth, and the default of targetWidth makes that ratio 1.
     */
    private int referenceWidth;
    private AssEffectSettings assEffectSettings;
    /**
     * When either flag is set, onCreate runs AssFileTask; otherwise it runs ExportParamsTask.
     * effectEnabled also picks the S text over the T text for each ASS line.
     */
    private boolean effectEnabled = false;
    private boolean effectEnabledTrans = false;
    private IExportService exportService;
    private ServiceConnection serviceConnection;
    private String relativeExportDir;
    /**
     * Holds the output path, and after success its file Uri, for the preview, the share buttons
     * and the result handler. The path is set to null on a failed export.
     */
    private MediaFile exportFile;
    private IExportCallback.IExportCallbackStub exportCallback;
    /**
     * Tasks cancelled in onDestroy. Only the single task started in onCreate is ever added.
     */
    private List<AsyncTask> runningTasks = new ArrayList<>();
    /**
     * Parsed recognition result. Whichever background task runs writes it, and onPostExecute and
     * reportExportSettings read it later.
     */
    private CaptionResultEntity captionResult;

    /**
     * Builds an ASS subtitle file with a karaoke or dynamic-lyric effect and then starts an
     * ASS-based export. The map returned to onPostExecute carries "assFile" and "logoPath".
     */
    public class AssFileTask extends AsyncTask<String, Integer, Map<String, Object>> {
        private File configFile;
        private File dstConfigFile;
        private File resultJsonFile;
        /**
         * Kept after doInBackground so onPostExecute can take the first item's start second.
         */
        private List<CaptionItem> captionItems;
        private int recoType;

        public AssFileTask(File configFile, File dstConfigFile, File resultJsonFile, int recoType) {
            this.configFile = configFile;
            this.dstConfigFile = dstConfigFile;
            this.resultJsonFile = resultJsonFile;
            this.recoType = recoType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Map<String, Object> doInBackground(String... params) {
            // Any missing input returns null, which onPostExecute reports through showExportError.
            // Each config file is required only when the effect flag that needs it is set.
            if (resultJsonFile == null || !resultJsonFile.exists()) {
                return null;
            }
            if (effectEnabled && (configFile == null || !configFile.exists())) {
                return null;
            }
            if (effectEnabledTrans && (dstConfigFile == null || !dstConfigFile.exists())) {
                return null;
            }

            // sourceConfig keeps its default values when configFile is null, so getLang and
            // getEffectTypeId below still return something.
            CaptionConfigEntity sourceConfig = new CaptionConfigEntity();
            CaptionConfigEntity destinationConfig = null;

            if (configFile != null) {
                // 解析配置
                ConfigParser.parse(readFileBytes(configFile).toString(), sourceConfig);
            }

            // 本次导出的语言
            int lang = sourceConfig.getLang();

            if (effectEnabledTrans && dstConfigFile != null) {
                destinationConfig = new CaptionConfigEntity();

                // 解析配置
                ConfigParser.parse(readFileBytes(dstConfigFile).toString(), sourceConfig);

                // destinationConfig takes all of its values from sourceConfig as it stands after
                // the second parse.
                destinationConfig.copyValuesFrom(sourceConfig);

                // lang was read from sourceConfig before the second parse, so this sets that
                // earlier value.
                destinationConfig.setLang(lang);

                // 上报日志
                destinationConfig.setShown(false);
                // destinationConfig was just marked hidden. reportExportSettings therefore sees no
                // second output and picks outputType 2 or -1 from sourceConfig alone, while still
                // reporting this language.
                reportExportSettings(destinationConfig, sourceConfig, recoType);
            } else {
                // 上报日志
                reportExportSettings(sourceConfig, null, recoType);
            }

            // 文字画笔
            Paint paint = new Paint();
            // The Paint measures font height here, and AssUtils.buildTextLine and the karaoke
            // builder measure text with it. Its typeface is loaded from the selected font file, so
            // measurements follow the font that is drawn.
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(assEffectSettings.fontSize);
            paint.setTypeface(Typeface.createFromFile(FontManager.getInstance().getFontPath(Application.instance, assEffectSettings.fontId)));

            // The ASS font size is this measured height from FontManager, not the raw
            // assEffectSettings.fontSize.
            int height = (int) FontManager.getFontHeight(paint, assEffectSettings.fontId);

            // Margins are fractions of the target frame. For example, marginH 0.05 on a 1080-wide
            // target gives 54 pixels.
            int marginH = (int) (targetWidth * assEffectSettings.marginH);
            int marginV = (int) (targetHeight * assEffectSettings.marginV);

            // In the ASS numpad scheme, alignment 1 is bottom-left and 2 is bottom-centre.
            // Centring also drops the horizontal margin to 0.
            int alignment = 1;

            if (assEffectSettings.centerHorizontal) {
                marginH = 0;
                alignment = 2;
            }

            // 识别结果
            String resultString = readFileBytes(resultJsonFile).toString();
            // Gson returns null for empty input, which is what readFileBytes yields after a read
            // error. That case ends the task with null.
            captionResult = new Gson().fromJson(resultString, CaptionResultEntity.class);
            if (captionResult == null) {
                return null;
            }

            // 字幕原始数据
            captionItems = captionResult.getResults();

            // 写入动态歌词/卡拉OK的ASS文件
            File assDir = new File(getExternalFilesDir(null).getAbsolutePath());
            // The ASS files live in the app-specific external files directory returned by
            // getExternalFilesDir(null).
            String assFileAbsPath = assDir.getAbsolutePath();

            // 写入到临时文件中
            File assTmpFile = new File(assFileAbsPath, orderId + ".ass.tmp");
            // The file is written as orderId.ass.tmp and renamed only when the stream closes
            // without an IOException, so a partly written file never carries the .ass name that
            // the export reads.
            OutputStream assFileStream = null;

            try {
                assFileStream = new BufferedOutputStream(new FileOutputStream(assTmpFile));

                // 生成script主框, 写入ASS文件
                ASSSub subtitle = new ASSSub();

                // PlayResX and PlayResY equal the target frame size, so style margins and font
                // sizes below are in output pixels.
                ScriptInfo scriptInfo = new ScriptInfo();
                scriptInfo.setScriptType("v4.00+");
                scriptInfo.setPlayResX(targetWidth);
                scriptInfo.setPlayResY(targetHeight);
                subtitle.setScriptInfo(scriptInfo);

                List<V4Style> styles = new ArrayList<>();
                // Every event refers to this single style by the name "Default". Its primary and
                // secondary colours come from the top and bottom colours of the settings.
                V4Style defaultStyle = new V4Style();
                defaultStyle.setName("Default");
                defaultStyle.setFontname(assEffectSettings.fontFamilyName);
                defaultStyle.setFontsize(height);
                defaultStyle.setPrimaryColour(AssUtils.toAssColor(assEffectSettings.colorTop));
                defaultStyle.setSecondaryColour(AssUtils.toAssColor(assEffectSettings.colorBottom));
                defaultStyle.setOutlineColor(0);
                defaultStyle.setBackColour(0);
                defaultStyle.setBold(false);
                defaultStyle.setItalic(false);
                defaultStyle.setUnderline(false);
                defaultStyle.setStrikeOut(false);
                defaultStyle.setScaleX(100);
                defaultStyle.setScaleY(100);
                defaultStyle.setSpacing(0);
                defaultStyle.setAngle(0.0);
                defaultStyle.setBorderStyle(1);
                defaultStyle.setOutline(0);
                defaultStyle.setShadow(0);
                defaultStyle.setAlignment(alignment);
                defaultStyle.setMarginL(marginH);
                defaultStyle.setMarginR(10);
                defaultStyle.setMarginV(marginV);
                defaultStyle.setEncoding(0);
                styles.add(defaultStyle);
                subtitle.setStyle(styles);

                // The header and style block are written first. Event lines are appended after the
                // effect switch below.
                assFileStream.write(subtitle.toString().getBytes());

                // [Event] 事件块
                List<Events> eventsList = new ArrayList<>();
                // Each caption item becomes one KaraokeEvents holding a single text line.
                for (CaptionItem item : captionItems) {

                    KaraokeEvents event = new KaraokeEvents();
                    event.setLayer(0);

                    // Times keep the whole seconds as a multiple of 1000 and turn the millisecond
                    // remainder into hundredths. A start of 12345 gives 12000 + 34 = 12034.
                    long start = item.getStartTime() / 1000 * 1000 + item.getStartTime() % 1000 / 10;
                    long end = item.getEndTime() / 1000 * 1000 + item.getEndTime() % 1000 / 10;
                    event.getTime().setStart(start);
                    event.getTime().setEnd(end);

                    event.setStyle("Default");
                    event.setName("");
                    event.setMarginL("0");
                    event.setMarginR("0");
                    event.setMarginV("0");
                    event.setEffect("");

                    List<String> texts = new ArrayList<>();
                    String words;
                    // When the chosen font is available, the text passes through ChineseConverter
                    // first. effectEnabled selects the S text; otherwise the T text is used.
                    if (FontManager.getInstance().isFontAvailable(null, assEffectSettings.fontId)) {
                        words = ChineseConverter.getInstance().convert(effectEnabled ? item.getS() : item.getT());
                    } else {
                        words = effectEnabled ? item.getS() : item.getT();
                    }

                    // buildTextLine gets the item's timing, its per-word durations and a wrap
                    // width of 96 percent of the target width. For a 1080 frame that is 1036.8,
                    // truncated to 1036.
                    String line = AssUtils.buildTextLine(alignment, paint, (int) (targetWidth - targetWidth * 0.04f), words, item.getStartTime(), item.getEndTime(), item.getWordsDuration());

                    texts.add(line);

                    event.setTextLines(texts);
                    eventsList.add(event);
                }

                subtitle.setEvents(eventsList);

                // One builder is reused for every event, and only the event and the output list
                // change per iteration.
                KaraokeEffect.KaraokeEffectBuilder builder = new KaraokeEffect.KaraokeEffectBuilder();
                builder.setPaint(paint)
                        .setFontName(UserFontNames.getInstance().getMusicalFontName(assEffectSettings.musicalId))
                        .setRatio(0.8)
                        .setFontPath(UserFontNames.getInstance().getMusicalFontPath(assEffectSettings.musicalId))
                        .setAccentPath(UserFontNames.getInstance().getMusicalAccentPath(assEffectSettings.musicalId))
                        .setOverlayPath(UserFontNames.getInstance().getMusicalOverlayPath(assEffectSettings.musicalId))
                        .setWidth(targetWidth)
                        .setHeight(targetHeight)
                        .setStyleName("Default")
                        .setAlignment(alignment)
                        .setMarginL(marginH)
                        .setMarginR(marginV)
                        .setOutlineWidth(0)
                        .setShadowWidth(0)
                        .setTextAlign(alignment)
                        .setHighlightColor(AssUtils.toAssColorAlpha(assEffectSettings.musicalColor))
                        .setDownColor(AssUtils.toAssColorAlpha(assEffectSettings.musicalDownColor))
                        .setOutlineColor("000000")
                        .setShadowColor("000000")
                        .setFontSize(height)
                        .setEnabled(true);

                // Type 2 passes -1. Other types pass the dynamic lyric id as the first argument to
                // DynamicLyricEffect.apply.
                int laxWidth = sourceConfig.getEffectTypeId() == 2 ? -1 : sourceConfig.getDynamicLyricId();

                // The header is already written, so this loop only appends event lines.
                // builder.build() runs once per event, after setEvent and setLines.
                for (Events e : subtitle.getEvents()) {
                    KaraokeEvents event = (KaraokeEvents) e;
                    List<Events> lines = new LinkedList<>();

                    builder.setEvent(event);
                    builder.setLines(lines);

                    // Effect type 1 writes each event unchanged. Types 2 and 3 expand each event
                    // into several lines through DynamicLyricEffect. Any other type writes no
                    // events, only the header and style.
                    switch (sourceConfig.getEffectTypeId()) {
                        case 1:
                            assFileStream.write(event.toString().getBytes());
                            assFileStream.write("\n".getBytes());
                            break;
                        case 2:
                        case 3:
                            DynamicLyricEffect.apply(laxWidth, builder.build());
                            for (Events line : lines) {
                                assFileStream.write(line.toString().getBytes());
                                assFileStream.write("\n".getBytes());
                            }
                            lines.clear();
                            break;
                    }
                }

                // 关闭最后文件流, 储存为本地文件
                assFileStream.close();
                // Nulling the stream marks it as closed, so it is not closed again on any later
                // path.
                assFileStream = null;

            } catch (IOException e) {
                e.printStackTrace();
                if (assFileStream != null) {
                    try {
                        assFileStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // A null assTmpFile tells the code after the try to delete the partial temporary
                // file instead of renaming it.
                assTmpFile = null;
            } catch (Throwable throwable) {
                if (assFileStream != null) {
                    try {
                        assFileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Other errors close the stream and are rethrown, so the task fails instead of
                // returning null.
                throw throwable;
            }

            // After an IOException any leftover temp file is removed. assFile below is still built
            // from the .ass name, and onPostExecute checks whether that file exists.
            if (assTmpFile == null) {
                // 去删除残留的临时文件
                assTmpFile = new File(assFileAbsPath, orderId + ".ass.tmp");
                if (assTmpFile.exists()) {
                    assTmpFile.delete();
                }
            } else {
                // 修改文件名
                assTmpFile.renameTo(new File(assFileAbsPath, orderId + ".ass"));
            }

            File assFile = new File(assFileAbsPath, orderId + ".ass");

            Map<String, Object> args = new HashMap<>();
            args.put("assFile", assFile);

            // 生成水印
            String logoFile = buildWatermarkLogo();
            // The watermark is rendered before waiting for the service, so this work overlaps with
            // binding.
            args.put("logoPath", logoFile);

            // Blocks this worker thread until onServiceConnected or a disconnect callback notifies
            // lock. The null check inside the synchronized block avoids waiting when the binder
            // has already arrived. After a disconnect exportService stays null, and the export
            // methods then show an error.
            synchronized (lock) {
                try {
                    if (exportService == null) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 创建导出目录
            createExportDirectory();

            return args;
        }

        @Override
        public void onPostExecute(Map<String, Object> args) {
            // A null result means missing input or an unparsable result. The progress dialog is
            // closed and an error toast is shown.
            if (args == null) {
                showExportError();
                return;
            }

            Object assFile = args.get("assFile");
            if (assFile != null && ((File)assFile).exists()) {

                // The first caption's start second becomes the preferred watermark start in
                // buildLogoValues; for example, 7500 ms gives 7. With no captions it is 0.
                int duration = captionItems == null || captionItems.size() <= 0 ? 0 : captionItems.get(0).getStartTime() / 1000;

                try {
                    // exportAssFile sets the output paths and starts the service. A
                    // RemoteException from the binder shows the error instead.
                    exportAssFile(((File)assFile).getAbsolutePath(), (String) args.get("logoPath"), duration);
                } catch (RemoteException e) {
                    showExportError();
                }
            } else {
                showExportError();
            }
        }
    }

    /**
     * Prepares plain subtitle lists for the source and translated text and starts a caption
     * export. Unlike AssFileTask, it always requires configFile and resultJsonFile.
     */
    public class ExportParamsTask extends AsyncTask<String, Integer, Map<String, Object>> {
        private File configFile;
        private File dstConfigFile;
        private File resultJsonFile;
        private int recoType;
        /**
         * Holds the translation as separate items, so it can go through the same subtitle builder
         * as the source.
         */
        private final CaptionResultEntity exportResult = new CaptionResultEntity();

        public ExportParamsTask(File configFile, File dstConfigFile, File resultJsonFile, int recoType) {
            this.resultJsonFile = resultJsonFile;
            this.configFile = configFile;
            this.dstConfigFile = dstConfigFile;
            this.recoType = recoType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Map<String, Object> doInBackground(String... params) {
            // Both the config and the recognition JSON must exist. A null return leads to
            // showExportError in onPostExecute.
            if (configFile == null || resultJsonFile == null) {
                return null;
            }
            if (!configFile.exists() || !resultJsonFile.exists()) {
                return null;
            }

            Map<String, Object> args = new HashMap<>();

            CaptionConfigEntity sourceConfig = new CaptionConfigEntity();
            // 解析配置
            ConfigParser.parse(readFileBytes(configFile).toString(), sourceConfig);

            CaptionConfigEntity destinationConfig = new CaptionConfigEntity();
            // 解析配置
            ConfigParser.parse(readFileBytes(dstConfigFile).toString(), destinationConfig);

            // 识别结果
            String resultString = readFileBytes(resultJsonFile).toString();
            captionResult = new Gson().fromJson(resultString, CaptionResultEntity.class);
            if (captionResult == null || captionResult.getResults() == null) {
                return null;
            }

            // 升序排列下
            if (captionResult.getResults() != null) {
                // Items are sorted before anything reads them, so get(0) in onPostExecute is the
                // first item in comparator order.
                Collections.sort(captionResult.getResults(), new CaptionItemComparator());
            }

            // simple marks conversion of the S text and traditional marks conversion of the T
            // text. Each needs its own config shown and its font available, and both run in a
            // single pass over the items.
            boolean simple = false;
            boolean traditional = false;

            // 判断是否需要繁简转换
            if (sourceConfig.isShown() && FontManager.getInstance().isFontAvailable(ExportVideoActivity.this, sourceConfig.getFontFamilyId())) {
                simple = true;
            }
            if (destinationConfig.isShown() && FontManager.getInstance().isFontAvailable(ExportVideoActivity.this, destinationConfig.getFontFamilyId())) {
                traditional = true;
            }

            // 需要时对原文和译文做繁简转换
            if (simple || traditional) {
                for (CaptionItem s : captionResult.getResults()) {
                    if (simple) {
                        s.setS(ChineseConverter.getInstance().convert(s.getS()));
                    }
                    if (traditional) {
                        s.setT(ChineseConverter.getInstance().convert(s.getT()));
                    }
                }
            }

            // Both positions start as POS_TOP, which is what a single shown side uses. When both
            // sides are shown, the config with the smaller marginTop2Top gets POS_TOP: source 0.1
            // and destination 0.8 puts the source on top, and a tie also favours the source.
            int topPosition = CaptionConstants.POS_TOP;
            int bottomPosition = CaptionConstants.POS_TOP;

            // 位置, 出现重叠如何处理
            if (sourceConfig.isShown() && destinationConfig.isShown()) {
                if (sourceConfig.getMarginTop2Top() <= destinationConfig.getMarginTop2Top()) {
                    topPosition = CaptionConstants.POS_TOP;
                    bottomPosition = CaptionConstants.POS_BOTTOM;
                } else {
                    topPosition = CaptionConstants.POS_BOTTOM;
                    bottomPosition = CaptionConstants.POS_TOP;
                }
            }

            // 准备src和dst工作
            if (sourceConfig.isShown()) {
                // A hidden side still adds an empty list, so onPostExecute always finds both "src"
                // and "dst".
                List<String> subtitles = buildSubtitleItems(sourceConfig, captionResult, orderId, topPosition);
                args.put("src", subtitles);
            } else {
                args.put("src", new ArrayList<String>());
            }

            exportResult.setVersion(captionResult.getVersion());
            // The translated result reuses the source version and starts with an empty list.
            exportResult.setResults(new ArrayList<>());

            // 译文作为单独的字幕
            if (destinationConfig.isShown()) {
                List<CaptionItem> results = captionResult.getResults();

                if (results != null && results.size() != 0) {
                    for (CaptionItem item : results) {
                        // Each copy is a fresh item with the same bt and et and with the
                        // original's T text in its S field, so the translation alone forms a
                        // separate result.
                        CaptionItem i = new CaptionItem();
                        i.setBt(item.getBt());
                        i.setEt(item.getEt());
                        i.setS(item.getT());
                        exportResult.getResults().add(i);
                    }
                }

                // Passes -orderId instead of orderId, so the source and translation builds for one
                // work get different ids.
                List<String> subtitlesDst = buildSubtitleItems(destinationConfig, exportResult, -orderId, bottomPosition);
                args.put("dst", subtitlesDst);
            } else {
                args.put("dst", new ArrayList<String>());
            }

            // 生成水印
            String logoFile = buildWatermarkLogo();
            args.put("logoPath", logoFile);

            // 上报日志
            reportExportSettings(sourceConfig, destinationConfig, recoType);

            // Same wait for the service binder as in AssFileTask.
            synchronized (lock) {
                try {
                    if (exportService == null) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 创建导出目录
            createExportDirectory();

            return args;
        }

        @Override
        public void onPostExecute(Map<String, Object> args) {
            // captionResult is the field this task filled; both it and the map must be present.
            if (args != null && captionResult != null) {
                List<String> srt = (List<String>) args.get("src");
                List<String> dst = (List<String>) args.get("dst");
                String logoPath = (String) args.get("logoPath");

                List<CaptionItem> results = captionResult.getResults();
                // Uses the start second of the first source item, else of the first translated
                // item, else 0. For example, 3200 ms gives 3.
                int duration = results.size() > 0 ? results.get(0).getStartTime() / 1000 :
                        (exportResult.getResults().size() > 0 ? exportResult.getResults().get(0).getStartTime() / 1000 : 0);

                try {
                    // The service gets the recognition JSON path and the counts of source and
                    // translated entries, not the lists themselves.
                    exportSrtWithLogo(srt, dst, logoPath, resultJsonFile.getAbsolutePath(), duration);
                } catch (RemoteException e) {
                    showExportError();
                }
            } else {
                showExportError();
            }
        }
    }

    /**
     * Computes watermark timing, size and position for the service. The logo is enabled only when
     * AssetCopier.isValidVideo accepts logoSource; otherwise every value except the path stays 0
     * or false.
     */
    private LogoValues buildLogoValues(int duration, int logoStartSecond, String logoSource) {
        int logoEndSecond = 0;
        int logoPositionX = 0;
        int logoPositionY = 0;
        int logoWidth = 0;
        int logoHeight = 0;
        boolean logoEnabled = AssetCopier.isValidVideo(logoSource);

        // 处理水印
        if (logoEnabled) {
            WatermarkSettings watermarkSettings = DBManager.getInstance().queryWatermarkById(orderId);
            WatermarkItem watermarkItem = watermarkSettings == null ? null :
                    WatermarkManager.getInstance().getWatermarkItem(watermarkSettings.getWatermarkId());

            // The logo spans the whole video when the watermark item is VIP, or when it is
            // unlocked and the settings ask to always show it.
            if ((watermarkItem != null && watermarkItem.isVip()) ||
                    (watermarkSettings != null && watermarkItem != null
                            && WatermarkManager.isWatermarkUnlocked(watermarkItem.getId()) &&
                            watermarkSettings.isAlwaysShowWatermark())) {
                // 整个视频都显示水印
                logoStartSecond = 0;
                logoEndSecond = duration;
            } else {
                // Otherwise the logo lasts 20 s on videos over 20 s, 10 s on videos of 11 to 20 s,
                // and the full length on videos of 10 s or less. It starts at logoStartSecond if
                // that span fits, else at 0. Duration 30 with start 5 gives 5 to 25; duration 15
                // with start 8 gives 0 to 10.
                int logoDurationSec = 10;
                if (duration > 20) {
                    logoDurationSec = 20;
                } else if (duration <= 10) {
                    logoDurationSec = duration;
                }

                if (logoStartSecond + logoDurationSec <= duration) {
                    logoEndSecond = logoStartSecond + logoDurationSec;
                } else {
                    logoStartSecond = 0; // 在头部显示
                    logoEndSecond = Math.min(logoDurationSec, duration);
                }
            }

            // The logo width scales the image width by targetWidth / referenceWidth and keeps its
            // aspect ratio, using truncating integer division. A 200x100 image with target 1080
            // and reference 720 becomes 300x150.
            int[] size = DisplayUtils.getVideoSize(logoSource);
            logoWidth = targetWidth * size[0] / referenceWidth;
            // 根据logo图片大小按比例计算高度
            logoHeight = logoWidth * size[1] / size[0];

            // Position margins are fractions of the target frame, so marginH 0.1 on a 1080 frame
            // gives an x offset of 108. Without watermark settings both stay 0.
            if (watermarkSettings != null) {
                logoPositionX = (int) (watermarkSettings.getMarginH() * targetWidth);
                logoPositionY = (int) (watermarkSettings.getMarginV() * targetHeight);
            }
        } else {
            logoStartSecond = 0;
        }

        LogoValues values = new LogoValues();
        values.enabled = logoEnabled;
        values.startSecond = logoStartSecond;
        values.endSecond = logoEndSecond;
        values.width = logoWidth;
        values.height = logoHeight;
        values.marginH = logoPositionX;
        values.marginV = logoPositionY;
        values.path = logoSource;
        return values;
    }

    /**
     * Makes sure the per-user export folder exists before the service writes into it.
     */
    private void createExportDirectory() {
        OutputStream out = null;
        // From Android R the folder is made indirectly. A one-byte placeholder image is created
        // through MediaStore under relativeExportDir and then deleted, so the media provider
        // creates the relative path. This step is skipped when the folder already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir = new File(EXPORT_ROOT_DIR + SessionManager.userId + "/");
            if (dir.exists()) {
                return;
            }
            // 通过媒体库写入一个临时文件来建立导出目录
            Uri imgUri = AssetCopier.createMediaUri("test.png", relativeExportDir);
            if (imgUri == null) {
                Logger.log(TAG, "createExportDir uri == null");
                return;
            }
            try {
                out = getContentResolver().openOutputStream(imgUri);
                out.write(0);
            } catch (IOException e) {
                Logger.logException(TAG, e, "createExportDir exception");
            } finally {
                AssetCopier.closeQuietly(out);
            }
            getContentResolver().delete(imgUri, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            File file = new File(EXPORT_ROOT_DIR);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(EXPORT_ROOT_DIR + SessionManager.userId + "/");
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    /**
     * Picks the output path, tells the service where to write, records the path in exportFile for
     * use after the result arrives, and then starts the export.
     */
    private void exportAssFile(String assFile, String logoFile, int exportStartSecond) throws RemoteException {
        if (exportService == null) {
            showExportError();
            return;
        }

        // 导出视频文件路径
        File dstVideoFile = new File(EXPORT_ROOT_DIR + SessionManager.userId + "/");
        // The name is the sanitized source path plus a timestamp, from buildExportFileName.
        String fileName = buildExportFileName(sourceFile.getPath());
        String exportFilePath = dstVideoFile.getAbsolutePath() + File.separator + fileName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R the service also gets a MediaStore Uri and the actual write path chosen by
            // the saved export mode in createMediaFile. In mode 2 that path is in the app cache
            // rather than exportFilePath.
            MediaFile file = createMediaFile(exportFilePath, fileName);
            exportService.setPaths(exportFilePath, file.getUri(), file.getPath());
        } else {
            exportService.setPaths(exportFilePath, null, exportFilePath);
        }

        // 导出结束后使用
        exportFile.setPath(exportFilePath);

        exportWithLogo(exportStartSecond,sourceFile.getPath(), exportFilePath, assFile, logoFile);
    }

    /**
     * The watermark duration comes from the stored work. assFilePath is kept so the result handler
     * can delete the file after success.
     */
    private void exportWithLogo(int exportStartSecond, String sourceFile, String exportFilePath, String assFilePath, String logoFilePath) throws RemoteException {
        Works works = DBManager.getInstance().queryWorksById(orderId);

        // 水印参数
        LogoValues values = buildLogoValues(works.getDuration().intValue(), exportStartSecond, logoFilePath);

        // 调用导出视频接口
        this.assFilePath = assFilePath;
        exportService.startExport(targetWidth, targetHeight,
                quality, sourceFile, exportFilePath, assFilePath, values);
    }

    /**
     * Works like exportAssFile but starts a caption export. It passes the counts of source and
     * translated entries and the recognition JSON path, and narrows orderId to int for the
     * service.
     */
    private void exportSrtWithLogo(List<String> srt, List<String> dst, String logoFilePath, String jsonPath, int exportStartSecond) throws RemoteException {
        if (exportService == null) {
            showExportError();
            return;
        }

        // 导出视频文件路径
        File dstVideoFile = new File(EXPORT_ROOT_DIR + SessionManager.userId + "/");
        String fileName = buildExportFileName(sourceFile.getPath());
        String exportFilePath = dstVideoFile.getAbsolutePath() + File.separator + fileName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MediaFile file = createMediaFile(exportFilePath, fileName);
            exportService.setPaths(exportFilePath, file.getUri(), file.getPath());
        } else {
            exportService.setPaths(exportFilePath, null, exportFilePath);
        }

        // 导出结束后使用
        exportFile.setPath(exportFilePath);

        Works works = DBManager.getInstance().queryWorksById(orderId);
        // The work's duration in seconds, narrowed to int, is used for the logo and also passed to
        // the service.
        int duration = (int) works.getDuration().longValue();

        // 水印参数
        LogoValues values = buildLogoValues(duration, exportStartSecond, logoFilePath);

        // 调用导出视频接口
        exportService.startCaptionExport(
                targetWidth, targetHeight, quality, (int) orderId,
                srt.size(), dst.size(), duration,
                sourceFile.getPath(), exportFilePath, jsonPath, values);
    }

    /**
     * Looks up the template for the config's theme and delegates to
     * CaptionConstants.buildSubtitles with the target width and the chosen position. The orderId
     * parameter shadows the field, so callers can pass -orderId.
     */
    private List<String> buildSubtitleItems(CaptionConfigEntity config, CaptionResultEntity captionResult, Long orderId, int topPosition) {
        List<CaptionItem> results = captionResult.getResults();

        TemplateItem templateItem = TemplateManager.getInstance().getTemplateItem(String.valueOf(config.getThemeId()));

        return CaptionConstants.buildSubtitles(getApplicationContext(), results, orderId, targetWidth, templateItem, config, topPosition);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private MediaFile createMediaFile(String exportFilePath, String fileName) {
        // Mode 1 writes straight to the public path with a MediaStore Uri. Mode 2 writes to the
        // external cache directory with the same Uri. Any other mode has no Uri. handleResult
        // switches the stored mode to 1 or 2 after specific failures.
        int mode = UserSession.getInstance(Application.instance).getExportMode();
        if (mode == 1) {
            return new MediaFile(AssetCopier.buildMediaUri(relativeExportDir, fileName), exportFilePath);
        } else if (mode == 2) {
            // 先导出到应用缓存目录
            return new MediaFile(AssetCopier.buildMediaUri(relativeExportDir, fileName), getExternalCacheDir().getAbsolutePath() + File.separator + fileName);
        } else {
            return new MediaFile(null, exportFilePath);
        }
    }

    /**
     * Returns the saved watermark image path, or null when the work has no watermark settings.
     * WatermarkManager draws the item with the user's content into a bitmap and saves it under
     * orderId.
     */
    private String buildWatermarkLogo() {
        WatermarkSettings watermarkSettings = DBManager.getInstance().queryWatermarkById(orderId);
        if (watermarkSettings != null) {
            WatermarkItem item = WatermarkManager.getInstance().getWatermarkItem(watermarkSettings.getWatermarkId());
            Bitmap bitmap = WatermarkManager.createBitmap(getApplicationContext(), item, watermarkSettings.getContent());
            return WatermarkManager.saveBitmap(getApplicationContext(), orderId, bitmap);
        }

        return null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Used by both tasks and by the result handler. It relies on progressDialog, which onCreate
     * builds before any task starts.
     */
    public void showExportError() {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.toast_ffmpeg_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The sanitized name is cut to 50 characters before the "_yyyyMMdd-HHmmss.mp4" suffix is
     * added. The timestamp uses the device's default locale.
     */
    public String buildExportFileName(String name) {
        String fileName = AssetCopier.sanitizeFileName(name);

        int len = fileName.length();
        if (len > 50) {
            fileName = fileName.substring(0, 50);
        }

        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        String nowString = dateFormat.format(nowDate);

        return fileName + "_" + nowString + ".mp4";
    }

    private void updateProgress(int progress) {
        // Values over 100 are capped. The main and cancel dialogs always show the same value, so
        // switching between them keeps the number.
        progress = Math.min(progress, 100);

        progressBar.setProgress(progress);
        progressText.setText(progress + "%");

        cancelProgressBar.setProgress(progress);
        cancelProgressText.setText(progress + "%");
    }

    /**
     * Asks the server whether official submission is enabled and switches the share rows to match.
     * A non-zero code, or a JSON or IO error, leaves the layout unchanged.
     */
    private void loadShareConfig() {
        UserSession session = UserSession.getInstance(this);
        String userToken = session.getToken();

        NorvoFenApiClient.getInstance()
                .getVideCollectionConfig(userToken)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());

                                int code = jsonObject.optInt("code", -1);
                                jsonObject.optString("message");
                                if (code == 0) {
                                    JSONObject data = jsonObject.optJSONObject("data");

                                    // getString and getInt throw JSONException when a key is
                                    // missing. That exception is caught below and leaves the views
                                    // as they were.
                                    String tip = data.getString("tip");
                                    shareTipText.setText(tip);
                                    // enabled 1 shows the official-submission row with the
                                    // server's tip. Any other value shows the layout_share_to_qq
                                    // row and the default label, replacing the tip set just above.
                                    if (data.getInt("enabled") == 1) {
                                        findViewById(R.id.layout_share_to_official).setVisibility(View.VISIBLE);
                                        findViewById(R.id.layout_share_to_qq).setVisibility(View.GONE);
                                    } else {
                                        // 未开启官方投稿时隐藏
                                        findViewById(R.id.layout_share_to_official).setVisibility(View.GONE);
                                        findViewById(R.id.layout_share_to_qq).setVisibility(View.VISIBLE);
                                        shareTipText.setText(R.string.label_share_to);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed request falls back to the same layout as enabled != 1.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // 请求失败时不提示, 直接显示分享到应用的入口
                        findViewById(R.id.layout_share_to_official).setVisibility(View.GONE);
                        findViewById(R.id.layout_share_to_qq).setVisibility(View.VISIBLE);
                        shareTipText.setText(R.string.label_share_to);
                    }
                });
    }

    /**
     * Reads the whole file into memory one byte at a time. On an IOException the buffer is reset,
     * so callers get an empty result rather than partial content. Callers decode it with toString,
     * which uses the platform default charset.
     */
    private ByteArrayOutputStream readFileBytes(File configFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            InputStream in = FileUtils.openInputStream(configFile);
            int b = in.read();
            while(b != -1) {
                baos.write(b);
                b = in.read();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            baos.reset();
        }
        return baos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_video);

        // All export parameters are read first. assEffectSettings is read only when an effect flag
        // is set, so it stays null for plain exports.
        quality = getIntent().getIntExtra(KEY_TARGET_VIDEO_QUALITY, 20);
        effectEnabled = getIntent().getBooleanExtra(KEY_EFFECT_ENABLED, false);
        effectEnabledTrans = getIntent().getBooleanExtra(KEY_EFFECT_ENABLED_TRANS, false);
        if (effectEnabled || effectEnabledTrans) {
            assEffectSettings = (AssEffectSettings) getIntent().getSerializableExtra(KEY_ASS_EFFECT_SETTINGS);
        }
        orderId = getIntent().getLongExtra("orderId", 0L);

        // The width and the height below are rounded up to even numbers: 721 becomes 722, and 0
        // stays 0.
        targetWidth = getIntent().getIntExtra(KEY_TARGET_VIDEO_WIDTH, 0);
        // 宽高需为偶数
        targetWidth = targetWidth % 2 == 0 ? targetWidth : targetWidth + 1;

        targetHeight = getIntent().getIntExtra(KEY_TARGET_VIDEO_HEIGHT, 0);
        targetHeight = targetHeight % 2 == 0 ? targetHeight : targetHeight + 1;

        // The default is the adjusted target width, which gives a logo scale of 1.
        referenceWidth = getIntent().getIntExtra(KEY_FONT_SIZE_ON_VIDEO_WIDTH, targetWidth);

        // 导出完成
        finishedLayout = (ConstraintLayout) findViewById(R.id.layout_export_finished);
        finishedLayout.setVisibility(View.INVISIBLE);
        // 视频预览
        previewVideoView = (VideoView) findViewById(R.id.vv_video_preview);
        // 播放按钮
        playButton = (ImageView) findViewById(R.id.iv_video_preview_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewVideoView.start();
                playButton.setVisibility(View.GONE);
            }
        });
        ((TextView) findViewById(R.id.tv_export_finished)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap may open the rating prompt instead of leaving. rateDialog is then
                // non-null, so any later tap finishes with RESULT_OK and posts ExportSuccessEvent.
                if (rateDialog == null && shouldShowRateDialog()) {
                    showRateDialog();
                    AnalyticsTracker.trackRateDialogShow();
                } else {
                    AnalyticsTracker.trackFinishedExit();
                    setResult(RESULT_OK);
                    finish();
                    EventBus.getDefault().post(new ExportSuccessEvent());
                }
            }
        });

        // Without a stored work or a valid video path there is nothing to export. The activity
        // closes before any dialog or binding is set up, and onDestroy then finds
        // serviceConnection null.
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works == null) {
            finish();
            return;
        }

        // The source holds only its path, with no Uri.
        sourceFile = new MediaFile(null, works.getVideoPath());
        if (StringUtils2.isInvalid(sourceFile.getPath())) {
            finish();
            return;
        }

        // Dialogs and callbacks are created before the service is bound and the task starts,
        // because the connection and the task both use them.
        loadThumbnail();
        initProgressDialog();
        initCancelDialog();
        createExportCallback();
        createServiceConnection();

        shareTipText = findViewById(R.id.tv_collect_video_tip);
        loadShareConfig();
        initShareButtons();

        // 绑定导出服务
        bindService(new Intent(this, ExportVideoService.class), serviceConnection, BIND_AUTO_CREATE);

        // 导出的视频存放相册目录名称
        relativeExportDir = Environment.DIRECTORY_DCIM + "/huiying/" + SessionManager.userId + "/";

        // 导出视频文件路径
        exportFile = new MediaFile();

        // Config paths come from ExportPaths keyed by orderId. The recognition JSON path comes
        // from the stored work.
        File configFile = new File(ExportPaths.getConfigPath(orderId));
        File dstConfigFile = new File(ExportPaths.getDstConfigPath(orderId));
        File recognizeResultJsonFile = new File(works.getSrtJsonLocalPath());

        AsyncTask<String, Integer, Map<String, Object>> task;

        // 无特效时直接导出字幕, 有特效时先生成ASS文件再导出
        if (!effectEnabled && !effectEnabledTrans) {
            // execute() uses AsyncTask's default serial executor, and the task's worker thread
            // waits there until the service connects.
            task = new ExportParamsTask(configFile, dstConfigFile, recognizeResultJsonFile, works.getRecoType()).execute();
        } else {
            task = new AssFileTask(configFile, dstConfigFile, recognizeResultJsonFile, works.getRecoType()).execute();
        }

        runningTasks.add(task);
        // The progress dialog stays up until onPreviewPrepared or an error dismisses it.
        progressDialog.show();

        // Keep-screen-on lasts for the export. The result handler and onPreviewPrepared clear it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void createServiceConnection() {
        // Every callback updates exportService under lock and then notifies, so a task waiting in
        // doInBackground wakes with either a binder or null.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (lock) {
                    exportService = IExportService.IExportServiceStub.asInterface(service);
                    lock.notify();
                }

                try {
                    // Registers exportCallback with the service after the waiting task has been
                    // released.
                    exportService.setCallback(exportCallback.asBinder());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (lock) {
                    exportService = null;
                    lock.notify();
                }
            }

            @Override
            public void onBindingDied(ComponentName name) {
                synchronized (lock) {
                    exportService = null;
                    lock.notify();
                }
            }

            @Override
            public void onNullBinding(ComponentName name) {
                synchronized (lock) {
                    exportService = null;
                    lock.notify();
                }
            }
        };
    }

    /**
     * Builds the binder stub the service calls. Both callback methods move their work to the main
     * thread with runOnUiThread because it touches views.
     */
    private void createExportCallback() {
        // 回调通知进度和导出结果
        exportCallback = new IExportCallback.IExportCallbackStub() {
            @Override
            public void onProgress(int progress) throws RemoteException {
                runOnUiThread(() -> handleProgress(progress));
            }

            private void handleProgress(int progress) {
                Works works = DBManager.getInstance().queryWorksById(orderId);
                if (works != null) {
                    // Treats progress as milliseconds and the work's duration as seconds. 15000 ms
                    // of a 30 s work gives 15000 * 100 / 1000 / 30 = 50 percent.
                    int value = (int) Math.round((progress * 100.0 / 1000) / works.getDuration());
                    updateProgress(value);
                }
            }

            @Override
            public void onResult(int code, String log) throws RemoteException {
                runOnUiThread(() -> handleResult(code, log));
            }

            private void handleResult(int code, String log) {
                // The watermark and export caches for the work are cleared whatever the result.
                WatermarkManager.clearWatermarkCache(getApplicationContext(), orderId);
                CaptionConstants.clearExportCache(getApplicationContext(), orderId);
                // A non-zero code is a failure. If the activity is still open, the error is shown
                // and exportFile's path is cleared so nothing uses it. Codes other than 255 are
                // logged with the service's log text.
                if (code != 0) {
                    if (!isFinishing()) {
                        showExportError();
                        // 导出失败, 不要去处理这个文件
                        exportFile.setPath(null);
                    }
                    if (code != 255) {
                        Logger.log("FFMpeg-Export-Error", "orderId=" + orderId + "\n ffmpeg log=" + code + " \n msg = " + log + "\n");
                    }

                    // On R and newer, code -555555 switches the saved export mode to 1 and asks
                    // the user to export again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && code == -555555) {
                        Logger.log("FFMpeg-Export-Error", "no permission, orderId = " + orderId);
                        UserSession.getInstance(ExportVideoActivity.this).setExportMode(1);
                        showExportAgainDialog();
                    }
                } else {
                    // On success the ASS file is deleted and the preview is pointed at the output.
                    // The file is then registered with MediaStore using the duration times 1000,
                    // before the code checks that it exists at exportFile's path.
                    UserSession.getInstance(ExportVideoActivity.this).clearExportFailures();
                    Works works = DBManager.getInstance().queryWorksById(orderId);

                    // 删除ASS文件
                    if (assFilePath != null) {
                        File assFile = new File(assFilePath);
                        if (assFile.exists()) {
                            assFile.delete();
                        }
                    }

                    // Uri.fromFile gives a file Uri for the preview.
                    File exportedFile = new File(exportFile.getPath());
                    exportFile.setUri(Uri.fromFile(exportedFile));

                    setPreviewUri(exportFile.getUri());

                    insertIntoMediaStore(exportedFile, (int)(works.getDuration() * 1000L));
                    // A missing output switches to export mode 2 and asks for a new export instead
                    // of posting ExportSuccessEvent.
                    if (!new File(exportFile.getPath()).exists()) {
                        Logger.log("FFMpeg-Export-Error", "cannot find export video, change mode to EXPORT_FROM_PRIVATE. orderId=" + orderId);
                        UserSession.getInstance(ExportVideoActivity.this).setExportMode(2);

                        showExportAgainDialog();
                    } else {
                        EventBus.getDefault().post(new ExportSuccessEvent());
                    }
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
    }

    /**
     * Confirmation shown when the progress dialog is cancelled with back. updateProgress keeps its
     * progress views in step.
     */
    private void initCancelDialog() {
        cancelDialog = new Dialog(this);
        cancelDialog.setContentView(R.layout.dialog_exporting_video_cancel);
        cancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.setCancelable(false);
        cancelProgressBar = (ProgressBar) cancelDialog.findViewById(R.id.pb_exporting_cancel);
        cancelProgressText = (TextView) cancelDialog.findViewById(R.id.tv_exporting_cancel_progress);
        // This button resumes: the confirmation closes and the progress dialog returns.
        cancelDialog.findViewById(R.id.tv_btn_exporting_cancel_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                progressDialog.show();
            }
        });
        // This button stops the service's export if it is bound, then closes the activity.
        cancelDialog.findViewById(R.id.tv_btn_exporting_cancel_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exportService != null) {
                    try {
                        exportService.cancel();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                cancelDialog.dismiss();
                finish();
            }
        });
    }

    private void initProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_progress);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is cancelable so that back triggers onCancel, which swaps in the confirmation
        // dialog without stopping anything.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelDialog.show();
            }
        });
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.pb_progress);
        progressText = (TextView) progressDialog.findViewById(R.id.tv_progress_percentage);
        TextView progressActionLabel = (TextView) progressDialog.findViewById(R.id.tv_progress_action);
        progressActionLabel.setText(R.string.exporting);
    }

    /**
     * Built lazily by showRateDialog. It is not cancelable, so only its three buttons close it.
     */
    private void initRateDialog() {
        rateDialog = new Dialog(this);
        rateDialog.setContentView(R.layout.dialog_rate_app);
        if (rateDialog.getWindow() != null) {
            rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setCancelable(false);

        rateDialog.findViewById(R.id.tv_btn_rate_bad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackRateBadClick();

                rateDialog.cancel();
                // Both rating answers call markShareDismissed; the close icon only cancels.
                UserSession.getInstance(getApplicationContext()).markShareDismissed();

                Intent intent = new Intent(ExportVideoActivity.this, FeedbackWebViewActivity.class);
                intent.putExtra("URL", UrlConfig.getFeedbackUrl());
                startActivity(intent);
            }
        });

        rateDialog.findViewById(R.id.tv_btn_rate_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackRateGoodClick();
                rateDialog.cancel();
                UserSession.getInstance(getApplicationContext()).markShareDismissed();
                // 打开应用市场
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                // Opens the store page for this package through a market Uri. If no activity can
                // be started, a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_no_app_store), Toast.LENGTH_LONG).show();
                }
            }
        });

        rateDialog.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackRateCloseClick();
                rateDialog.cancel();
            }
        });
    }

    /**
     * Every share button routes to onClick below.
     */
    private void initShareButtons() {
        findViewById(R.id.iv_wx_share).setOnClickListener(this);
        findViewById(R.id.iv_hy_official_share).setOnClickListener(this);
        findViewById(R.id.iv_douyin_share).setOnClickListener(this);
        findViewById(R.id.iv_kuaishou_share).setOnClickListener(this);
        findViewById(R.id.iv_more_share).setOnClickListener(this);
        findViewById(R.id.iv_qq_share).setOnClickListener(this);
    }

    /**
     * Listeners are attached after the Uri is set. Preparation calls onPreviewPrepared, which
     * reveals the finished layout.
     */
    public void setPreviewUri(Uri uri) {
        previewVideoView.setVideoURI(uri);
        previewVideoView.setOnPreparedListener(mp -> onPreviewPrepared(mp));
        previewVideoView.setOnErrorListener((mp, what, extra) -> onPreviewError(mp, what, extra));
    }

    /**
     * A playback error whose output file is missing switches to export mode 2 and asks for a new
     * export. Returning false leaves the default error handling in place.
     */
    private boolean onPreviewError(MediaPlayer mp, int what, int extra) {
        if (!new File(exportFile.getPath()).exists()) {
            UserSession.getInstance(ExportVideoActivity.this).setExportMode(2);
            showExportAgainDialog();
        }
        return false;
    }

    private static void dismissCommonDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onPreviewPrepared(@NonNull MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        // Fits the video inside the view and keeps its aspect ratio. A 1920x1080 video (1.78) in a
        // 1080x1500 view (0.72) is wider, so it gets width 1080 and height 1080 / 1.78, about 607.
        float videoProportion = (float) videoWidth / videoHeight;

        int screenWidth = previewVideoView.getWidth();
        int screenHeight = previewVideoView.getHeight();
        float screenProportion = (float) screenWidth / screenHeight;
        ViewGroup.LayoutParams params = previewVideoView.getLayoutParams();
        if (videoProportion > screenProportion) {
            // 当视频相对来说更宽的时候, 以宽为主导
            params.width = screenWidth;
            params.height = (int) ((float) screenWidth / videoProportion);
        } else {
            params.width = (int) (videoProportion * screenHeight);
            params.height = screenHeight;
        }
        previewVideoView.setLayoutParams(params);
        // Seeks to 1 ms so a frame shows before playback starts.
        previewVideoView.seekTo(1);
        previewVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch during playback pauses the video and brings back the play button.
                // Returning false leaves the touch for other handling.
                if (playButton.getVisibility() == View.GONE) {
                    // 暂停播放
                    previewVideoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        previewVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the video returns to its first frame and the play button is shown.
                previewVideoView.seekTo(1);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        playButton.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.GONE);
        // Here the export visibly completes: the thumbnail is hidden, the finished panel is shown
        // and both progress dialogs are closed.
        finishedLayout.setVisibility(View.VISIBLE);

        progressDialog.dismiss();
        cancelDialog.dismiss();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 保存到相册
    private void insertIntoMediaStore(File file, int durationMs) {
        if (file == null) {
            return;
        }

        try {
            // From Q the file is also scanned as video/mp4 through MediaScannerConnection.
            // Failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"}, (path, uri) -> {
                });
            }
        } catch (Exception e) {
            Logger.logException(TAG, e, "save2Album error ");
        }


        ContentResolver resolver = getApplicationContext().getContentResolver();
        ContentValues values = new ContentValues();

        // The duration in ms goes into every update or insert. From R, the existing MediaStore row
        // for the path is updated and the method returns; if no row is found, nothing is written.
        // Before R, a new row with title, MIME type and file path is inserted.
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String videoPath = file.getAbsolutePath();
            Uri uri = AssetCopier.queryMediaUri(videoPath);
            if (uri != null) {
                resolver.update(uri, values, null);

                // This check only logs when the registered file fails isValidVideo; the export
                // still counts as a success.
                if (!AssetCopier.isValidVideo(videoPath)) {
                    Logger.log(TAG, "Exported success but video is error. UserId = " + SessionManager.userId + " , OrderId = " + orderId + " ,mode = " + UserSession.getInstance(Application.instance).getExportMode());
                }
            }

            return;
        } else {
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.insert(MediaStore.Video.Media.getContentUri("external"), values);
            } else {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e, "save2Album insert error");
        }
    }

    /**
     * Sends analytics for the export settings. It may also fill in a missing fontSizeOnVideoWidth
     * on sourceConfig, and the caller's object keeps that value.
     */
    private void reportExportSettings(CaptionConfigEntity sourceConfig, CaptionConfigEntity destinationConfig, int recoType) {
        // 未记录字号参考宽度时按屏幕估算
        if (sourceConfig.getFontSizeOnVideoWidth() == 0) {
            Logger.log("ExportVideoActivity", "config.getFontSizeOnVideoWidth()=0\n"
                    + "orderId = " + orderId
                    + "|" + sourceConfig.getFontSize()
                    + "," + sourceConfig.getFontFamilyId()
                    + "," + sourceConfig.getFontFamilyName()
                    + "," + sourceConfig.getThemeId()
                    + "," + sourceConfig.getMarginH()
                    + "," + sourceConfig.getMarginV()
                    + "," + sourceConfig.getEffectTypeId());

            // Estimates the width the font size was chosen against. Landscape frames use the
            // screen width. Portrait or square frames use the screen height minus 285 dp, scaled
            // by the frame's aspect. A height of 2340 px at density 3 leaves 1485, and a 1080x1920
            // frame gives 1485 * 1080 / 1920 = 835.
            int fontSizeOnVideoWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            if (frameWidth <= frameHeight) {
                // 竖屏视频按可用预览高度换算宽度
                fontSizeOnVideoWidth = (int) ((double) ((Resources.getSystem().getDisplayMetrics().heightPixels
                        - Resources.getSystem().getDisplayMetrics().density * 285.0f) * frameWidth) / frameHeight);
            }
            sourceConfig.setFontSizeOnVideoWidth(fontSizeOnVideoWidth);
        }

        // The reported size is normalised to a 1080-wide video, so size 40 chosen at width 720 is
        // reported as 60. A zero width reports the raw size.
        int fontSize = (int) (sourceConfig.getFontSizeOnVideoWidth() == 0 ? sourceConfig.getFontSize() : sourceConfig.getFontSize() * 1080f / sourceConfig.getFontSizeOnVideoWidth());
        long fontFamilyId = sourceConfig.getFontFamilyId();
        int themeId = sourceConfig.getThemeId();
        boolean alignmentCenter = sourceConfig.isCenterHorizontal();
        double marginH = sourceConfig.getMarginH();
        double marginV = sourceConfig.getMarginV();
        long assetDuration = DBManager.getInstance().queryWorksById(orderId).getDuration();
        int effectType = sourceConfig.getEffectTypeId();
        int firstOutput = sourceConfig.getLang();

        boolean secondOutputEnabled = destinationConfig != null && destinationConfig.isShown();
        int secondOutput = destinationConfig != null ? destinationConfig.getLang() : -1;
        int secondThemeId = destinationConfig != null ? destinationConfig.getThemeId() : 0;

        // 1: 原文和译文, 2: 仅原文, 3: 仅译文
        int outputType = -1;
        // outputType stays -1 when neither side is shown.
        if (sourceConfig.isShown()&& secondOutputEnabled) {
            outputType = 1;
        } else if (sourceConfig.isShown()) {
            outputType = 2;
        } else if (secondOutputEnabled) {
            outputType = 3;
        }

        WatermarkSettings watermarkSettings = DBManager.getInstance().queryWatermarkById(orderId);
        long watermarkId = watermarkSettings != null ? watermarkSettings.getWatermarkId() : -1L;

        TextWatermarkRecorder textWatermarkRecorder = DBManager.getInstance().queryTextWatermarkRecorder(orderId);
        // Compares the stored recorder with the S text of the first one or two captions. A count
        // of 0 gives 3. A count of 1 gives 1 when the first matches, else 2. A count of 2 gives 1
        // only when both match, else 2. Any other count, a missing recorder or missing results
        // keeps -1.
        int textWatermarkStatus = -1;
        if (textWatermarkRecorder != null && captionResult != null && captionResult.getResults() != null) {
            String first = null;
            String second = null;
            if (captionResult.getResults().size() > 0) {
                first = captionResult.getResults().get(0).getS();
            }
            if (captionResult.getResults().size() > 1) {
                second = captionResult.getResults().get(1).getS();
            }

            if (textWatermarkRecorder.getCnt() == 0) {
                textWatermarkStatus = 3;
            } else if (textWatermarkRecorder.getCnt() == 1) {
                if (textWatermarkRecorder.getFirst() != null && textWatermarkRecorder.getFirst().equals(first)) {
                    textWatermarkStatus = 1;
                } else {
                    textWatermarkStatus = 2;
                }
            } else if (textWatermarkRecorder.getCnt() == 2) {
                if (textWatermarkRecorder.getFirst() != null && textWatermarkRecorder.getFirst().equals(first)) {
                    if (textWatermarkRecorder.getSecond() != null && textWatermarkRecorder.getSecond().equals(second)) {
                        textWatermarkStatus = 1;
                    } else {
                        textWatermarkStatus = 2;
                    }
                } else {
                    textWatermarkStatus = 2;
                }
            }
        }

        // Portrait and landscape use separate trackers, chosen by comparing target width with
        // height. A square frame counts as landscape.
        if (targetWidth < targetHeight) {
            AnalyticsTracker.trackExportSettingsPortrait(fontSize, fontFamilyId, themeId, alignmentCenter, marginH, marginV, assetDuration, effectType, firstOutput, secondOutput, textWatermarkStatus, watermarkId, outputType);
        } else {
            AnalyticsTracker.trackExportSettingsLandscape(fontSize, fontFamilyId, themeId, alignmentCenter, marginH, marginV, assetDuration, effectType, firstOutput, secondOutput, textWatermarkStatus, watermarkId, outputType);
        }

        // Only the tracker calls below see -1; the settings trackers above already got the real
        // id.
        if (!sourceConfig.isShown()) {
            // 隐藏了话, 就是没有字体情况, 上报为-1
            fontFamilyId = -1;
        }
        // recoType 1, 2 and 5 each send one more specific event; other types send none.
        switch (recoType) {
            case 1:
                AnalyticsTracker.trackDynamicLyricSettings(sourceConfig.getEffectTypeId(), sourceConfig.getKaraokeId(), sourceConfig.getThemeId(), sourceConfig.getMusicalId(), sourceConfig.getDynamicLyricId(), fontFamilyId);
                break;
            case 2:
                AnalyticsTracker.trackKaraokeSettings(sourceConfig.getEffectTypeId(), sourceConfig.getKaraokeId(), sourceConfig.getThemeId(), sourceConfig.getMusicalId(), sourceConfig.getDynamicLyricId(), fontFamilyId);
                break;
            case 5: // 翻译单独统计
                AnalyticsTracker.trackExportSettingsTranslation(firstOutput, secondOutput, outputType, themeId, secondThemeId, fontFamilyId);
                break;
        }
    }

    /**
     * Also seeds frameWidth and frameHeight with the target size for reportExportSettings.
     */
    private void loadThumbnail() {
        frameWidth = targetWidth;
        frameHeight = targetHeight;
        thumbnailView = findViewById(R.id.iv_export_video_thumbnail);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Loads the sync frame nearest to 1 microsecond of the source video into the
            // thumbnail. Any failure is logged with the work's path, and the view stays empty.
            retriever.setDataSource(this, Uri.fromFile(new File(sourceFile.getPath())));

            // 取得视频的第一帧
            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            Glide.with(this).load(bitmap).into(thumbnailView);
        } catch (Exception e) {
            e.printStackTrace();

            // 获取失败, 埋点统计一下
            Logger.logException("ExportVideoActivity", e, "orderId=" + orderId + ", filePath=" + DBManager.getInstance().queryWorksById(orderId).getVideoPath());
        } finally {
            try {
                // release sits in finally so the retriever is freed on both paths. Any failure of
                // release itself is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button logs its click first. The official button opens CollectWorksActivity with
        // the export path, "more" opens the system chooser, and the rest send the file to a fixed
        // package.
        switch (v.getId()) {
            case R.id.iv_wx_share: // 微信好友
                AnalyticsTracker.trackShareClick("clickShareWeChatWin");

                shareToApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case R.id.iv_hy_official_share: // 官方投稿
                AnalyticsTracker.trackShareClick("clickShareHuiYingWin");

                String videoUriStr = exportFile.getPath();
                Intent intent = new Intent(ExportVideoActivity.this, CollectWorksActivity.class);
                intent.putExtra("videoUriStr", videoUriStr);
                startActivity(intent);

                break;
            case R.id.iv_douyin_share: // 抖音
                AnalyticsTracker.trackShareClick("clickSharedouyinWin");

                shareToApp("com.ss.android.ugc.aweme", null);
                break;
            case R.id.iv_kuaishou_share: // 快手
                AnalyticsTracker.trackShareClick("clickSharekuaishouWin");

                shareToApp("com.smile.gifmaker", null);
                break;
            case R.id.iv_more_share: // 更多选项
                AnalyticsTracker.trackShareClick("clickShareMoreWin");
                shareToSystem();
                break;
            case R.id.iv_qq_share: // QQ
                AnalyticsTracker.trackShareClick("clickShareQQWin");
                shareToApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            default:
                break;
        }
    }

    private void shareToApp(String packageName, String activityName) {
        // Shares only files that MediaStore knows. The export path is turned into a media id and
        // then a content Uri under the external video collection. An id of 0 or less shows a
        // not-found toast.
        long mediaId = AssetCopier.queryMediaId(exportFile.getPath());
        if (mediaId > 0) {
            Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));

            Intent intent = new Intent();

            // With no activity name, the Intent only limits the package; otherwise it targets that
            // exact component. resolveActivity checks that something can handle it before the
            // chooser opens.
            if (TextUtils.isEmpty(activityName)) {
                intent.setPackage(packageName);
            } else {
                intent.setClassName(packageName, activityName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, videoUri);

            if (intent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, R.string.text_not_to_find_app, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Intent.createChooser(intent, this.getString(R.string.share)));
            }
        } else {
            Toast.makeText(this, getString(R.string.tips_no_video_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToSystem() {
        // Same media lookup as shareToApp but with no target package, so every app that accepts
        // video/mp4 is offered.
        long mediaId = AssetCopier.queryMediaId(exportFile.getPath());
        if (mediaId > 0) {
            Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));

            Intent shareIntent = new Intent();
            shareIntent.setType("video/mp4");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);

            startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share)));
        } else {
            Toast.makeText(this, getString(R.string.tips_no_video_found), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean shouldShowRateDialog() {
        // Shows only to users who haven't rated, and only when the app launch count is exactly 2,
        // 5 or 10.
        if (!UserSession.getInstance(getApplicationContext()).isRated()) {
            int launchCount = UserSession.getInstance(getApplicationContext()).getAppLaunchCount();
            return launchCount == 2 || launchCount == 5 || launchCount == 10;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        try {
            // cancel(true) interrupts a task that is waiting on lock. That task then runs to its
            // end, but because it is cancelled its onPostExecute is not called.
            for (AsyncTask task: runningTasks) {
                task.cancel(true);
            }

            if (exportService != null) {
                // The callback is removed before unbinding, so the service stops calling into this
                // activity. Any exception is caught, so super.onDestroy still runs.
                exportService.setCallback(null);
                exportService = null;
            }

            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Does nothing while the activity is finishing. The dialog has only a right button, and that
     * button dismisses it.
     */
    private void showExportAgainDialog() {
        if (isFinishing()) {
            return;
        }

        CommonDialog dialog = new CommonDialog(this, R.layout.dialog_common);
        dialog.setContent(getString(R.string.text_export_again));
        dialog.setRightText(R.string.i_know);
        dialog.setRightOnClickListener(v -> dismissCommonDialog(dialog, v));
        dialog.hideLeftButton();
        dialog.show();
    }

    /**
     * Creates the dialog on first use.
     */
    private void showRateDialog() {
        if (rateDialog == null) {
            initRateDialog();
        }
        rateDialog.show();
    }
}

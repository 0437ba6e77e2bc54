/*
 * Loads the device's videos and images from MediaStore, groups them into albums by bucket id, and
 * turns a selection into clip edit JSON written through FileContentCache. loadAlbums runs
 * loadMedia on the IO scheduler. loadMedia refills the shared localVideos, localImages and
 * albumMap through queryVideos and queryImages. onMediaLoaded then runs on the main thread, merges
 * the lists, adds an all-media album and publishes both through LiveData. createProjectFromVideos
 * and addClipsAndSelect report their outcome through selectedIdLiveData, where NO_ALBUM_ID marks
 * failure. extractAudio publishes an audio path or null, and saveHeadThumbnail writes a circular
 * PNG from an image.
 */
package ai.ixtero.caption.choose;

import app.AppContextHolder;

import base.BaseViewModel;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;

import app.events.EventPoster;

import cn.norvofen.caption.R;

import app.net.JsonCallback;
import app.net.SchedulerUtils;

import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.Observable;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import ai.ixtero.caption.comm.utils.MediaUtils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

public class ChooseVideoViewModel extends BaseViewModel {

    public final String TAG = ChooseVideoViewModel.class.getSimpleName();

    public final MutableLiveData<List<VideoItem>> videoListLiveData = new MutableLiveData<>();
    public final MutableLiveData<TreeMap<Long, AlbumItem>> albumLiveData = new MutableLiveData<>();
    /**
     * Selects which queries loadMedia runs: 6 skips videos, 3 skips images, and any other value,
     * including the default 1, runs both.
     */
    public int mediaType = 1;
    /**
     * Carries the outcome of project creation or clip appending: a local row id or edit index on
     * success, NO_ALBUM_ID on failure.
     */
    public final MutableLiveData<Long> selectedIdLiveData = new MutableLiveData<Long>();

    public MutableLiveData<TreeMap<Long, AlbumItem>> getAlbumLiveData() {
        return albumLiveData;
    }

    public MutableLiveData<Long> getSelectedIdLiveData() {
        return selectedIdLiveData;
    }

    public MutableLiveData<List<VideoItem>> getVideoListLiveData() {
        return videoListLiveData;
    }

    /**
     * Filled by createVideoItem and createImageItem during a load, cleared at the start of each
     * loadMedia, and read on the main thread by onMediaLoaded.
     */
    public final List<VideoItem> localVideos = new ArrayList<>();
    public final List<VideoItem> localImages = new ArrayList<>();
    /**
     * Keyed by MediaStore bucket id, so iteration runs in ascending bucket id order. The same
     * instance is posted to albumLiveData, so observers hold the map that the next loadMedia
     * clears and refills.
     */
    public final TreeMap<Long, AlbumItem> albumMap = new TreeMap<>();

    /**
     * LIKE patterns bound as selection arguments; queryVideos excludes any path ending in one of
     * these.
     */
    public final String[] videoSuffixes = new String[]{"%.mkv", "%.mpg", "%.ts", "%.mpeg", "%.asf", "%.wmv", "%.avi", "%.vob", "%.rm", "%.mts", "%.flv"};
    /**
     * LIKE patterns bound as selection arguments; queryImages keeps only paths ending in one of
     * these.
     */
    public final String[] imageSuffixes = new String[]{"%.jpeg", "%.jpg", "%.png", "%.gif", "%.bmp", "%.webp", "%.heif"};


    /**
     * Set to the extracted audio file path, or to null when the source has no audio stream or
     * conversion finishes with a nonzero result code.
     */
    public final MutableLiveData<String> audioPathLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getAudioPathLiveData() {
        return audioPathLiveData;
    }

    /**
     * Runs on the IO scheduler from loadAlbums. It clears the shared collections first so that a
     * repeated load does not duplicate items, then emits a single value that triggers
     * onMediaLoaded.
     */
    public final void loadMedia(ObservableEmitter<Integer> emitter) throws Exception {
        albumMap.clear();
        localVideos.clear();
        localImages.clear();

        if (mediaType != 6) {
            queryVideos();
        }
        if (mediaType != 3) {
            queryImages();
        }
        emitter.onNext(1);
        emitter.onComplete();
    }

    /**
     * Posted to selectedIdLiveData whenever project creation or clip appending fails.
     */
    public static final long NO_ALBUM_ID = -1L;

    /**
     * Must run on the main thread because it uses setValue. Newest items come first: the
     * comparator subtracts o1's add time from o2's, so an item added at 200 sorts before one added
     * at 100. The merged list shares its item instances with the per-bucket album lists.
     */
    public final void onMediaLoaded(Integer integer) throws Exception {
        LogUtils.logVerbose(TAG, "收到>>>" + localVideos.size());

        List<VideoItem> allList = new ArrayList<>();
        allList.addAll(localVideos);
        allList.addAll(localImages);

        Collections.sort(allList, (o1, o2) -> (int) (o2.getAddTime() - o1.getAddTime()));

        videoListLiveData.setValue(allList);
        // The combined album takes an id one below the smallest bucket id, so it becomes the first
        // entry of the TreeMap. For example, buckets 5 and 12 give an all-media id of 4. With no
        // media at all, the id is 0.
        long id = albumMap.isEmpty() ? 0L : albumMap.firstKey() - 1;
        AlbumItem albumItem = new AlbumItem();
        albumItem.setAlbumId(id);
        albumItem.setAlbumName(AppContextHolder.getContext().getString(R.string.all_media));
        albumItem.setVideoCount(allList.size());
        albumItem.setVideoList(allList);
        albumMap.put(id, albumItem);
        albumLiveData.setValue(albumMap);
    }


    @SuppressLint("CheckResult")
    public void loadAlbums(Context context) {
        // The subscription is not kept. Errors from the queries go to ignoreError, so a failed
        // load ends the stream without any LiveData update.
        Observable.create(this::loadMedia)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaLoaded, ChooseVideoViewModel::ignoreError);
    }

    public static void ignoreError(Throwable e) throws Exception {

    }

    /**
     * Asks the streaming SDK for stream info. When that info is null the count stays 1 and
     * extraction is still attempted, while a zero count publishes null at once. The convertor
     * covers 0 up to duration times 1000, which matches the division by 1000 that createVideoItem
     * applies to SDK durations, so 5000 becomes 5000000.
     */
    public void extractAudio(String path, long duration) {
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(path);
        int audioStreamCount = 1;
        if (info != null) {
            audioStreamCount = info.getAudioStreamCount();
        }
        LogUtils.logVerbose(TAG, "音:" + audioStreamCount);
        if (audioStreamCount == 0) {
            audioPathLiveData.setValue(null);
            return;
        }
        NvsMediaFileConvertor nvsMediaFileConvertor = new NvsMediaFileConvertor();
        nvsMediaFileConvertor.setMeidaFileConvertorCallback(new NvsMediaFileConvertor.MeidaFileConvertorCallback() {
            @Override
            public void onProgress(long l, float v) {
                LogUtils.logVerbose(TAG, "提取进度:" + v);
            }

            @Override
            public void onFinish(long l, String s, String outputPath, int resultCode) {
                LogUtils.logVerbose(TAG, "提取成功:" + resultCode);
                // Only result code 0 publishes outputPath as the audio path. Any other code publishes
                // null.
                if (resultCode == 0) {
                    audioPathLiveData.setValue(outputPath);
                } else {
                    audioPathLiveData.setValue(null);
                }
            }

            @Override
            public void notifyAudioMuteRage(long l, long l1, long l2) {

            }
        }, true);
        // Options drop the video stream, select the wav audio encoder and request a single audio
        // channel.
        Hashtable<String, Object> options = new Hashtable<>();
        options.put("convertor-no-video", true);
        options.put("audio encoder name", "wav");
        options.put("custom-audio-channel", 1);
        // The result arrives asynchronously through onFinish; the output file is a new temp path
        // from MediaFilePaths.
        nvsMediaFileConvertor.convertMeidaFile(path, MediaFilePaths.newMusicTempFilePath(), false, 0, duration * 1000, options);
    }

    /**
     * Fetches every external video except those whose path ends in a suffix from videoSuffixes,
     * newest first.
     */
    private void queryVideos() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
        };

        // Builds one NOT LIKE clause per suffix joined with AND, so the placeholder count equals
        // videoSuffixes.length, the argument array passed below. Two suffixes give (_data NOT LIKE
        // ? ) AND (_data NOT LIKE ? ).
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("(")
                .append(MediaStore.Video.Media.DATA)
                .append(" NOT LIKE ? )");
        for (int i = 1; i < videoSuffixes.length; i++) {
            selectionBuilder.append(" AND (")
                    .append(MediaStore.Video.Media.DATA)
                    .append(" NOT LIKE ? )");
        }
        LogUtils.logVerbose(TAG, "Query statement : " + selectionBuilder);

        Cursor cursor = AppContextHolder.getContext()
                .getContentResolver()
                .query(
                        uri,
                        projection,
                        selectionBuilder.toString(),
                        videoSuffixes,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
        // columns 3 and 4: bucket display name and bucket id
        groupIntoAlbums(cursor, 3, 4, this::createVideoItem);
    }

    /**
     * Reads columns in queryVideos' projection order. It uses the DATA path when present, or else
     * resolves a path from the content URI built from _ID. A zero duration is retried from the SDK
     * value divided by 1000. If the duration is still zero it returns null, which groupIntoAlbums
     * skips. Each returned item has already been added to localVideos here, before it is filed
     * under its bucket.
     */
    public final VideoItem createVideoItem(Cursor cursor) {
        long duration = cursor.getLong(1);
        String dataPath = cursor.getString(2);
        String temPath;
        if (dataPath != null) {
            temPath = dataPath;
        } else {
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            temPath = FileUtil.resolveFilePath(AppContextHolder.getContext(), uri);
        }

        if (duration == 0) {
            NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(temPath);
            if (info != null) {
                duration = info.getDuration() / 1000;
            }
            if (duration == 0) {
                return null;
            }
        }
        String path = temPath;
        long timeStamp = cursor.getLong(5);
        int width = cursor.getInt(6);//宽
        int height = cursor.getInt(7);//高
        LogUtils.logVerbose(TAG, "添加时间:" + timeStamp);
        VideoItem item = new VideoItem();
        item.setRealPath(path);
        item.setDuration(duration);
        // fileUri keeps the raw DATA value, which may be null even when realPath was resolved
        // through the URI.
        item.setFileUri(dataPath);
        item.setType(0);
        item.setWidth(width);
        item.setHeight(height);
        item.setAddTime(timeStamp);

        // The thumbnail path is set only when a cached file already exists. Otherwise it stays
        // null, and VideoSelectAdapter then shows a placeholder and asks for a thumbnail.
        if (path != null) {
            File file = new File(MediaUtils.getCachePath(path));
            item.setThumbnailCachePath(file.exists() ? file.getPath() : null);
        }

        localVideos.add(item);
        return item;
    }

    /**
     * Fetches only images whose path ends in a suffix from imageSuffixes, newest first.
     */
    public final void queryImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
        };


        // One LIKE clause per suffix joined with OR, again one placeholder per entry of the
        // argument array.
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("(")
                .append(MediaStore.Images.Media.DATA)
                .append(" LIKE ? )");
        for (int i = 1; i < imageSuffixes.length; i++) {
            selectionBuilder.append(" OR (")
                    .append(MediaStore.Images.Media.DATA)
                    .append(" LIKE ? )");
        }
        LogUtils.logVerbose(TAG, "Query statement : " + selectionBuilder);

        // 此处需要限定大小吗？
        Cursor cursor = AppContextHolder.getContext().getContentResolver()
                .query(
                        uri,
                        projection,
                        selectionBuilder.toString(),
                        imageSuffixes,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

        LogUtils.logVerbose(TAG, String.valueOf(cursor.getCount()));
        // columns 2 and 3: bucket display name and bucket id
        groupIntoAlbums(cursor, 2, 3, this::createImageItem);
    }

    /**
     * Columns follow queryImages' projection. Paths ending in .gif or .GIF become type 3 and other
     * images type 1. Each image gets a fixed duration of 3000, in the same unit as video
     * durations. Unlike videos, no row is skipped, and every item is added to localImages.
     */
    public final VideoItem createImageItem(Cursor cursor) {
        String dataPath = cursor.getString(1);
        long addTime = cursor.getLong(4);
        int width = cursor.getInt(5);//宽
        int height = cursor.getInt(6);//高
        LogUtils.logVerbose(TAG, "添加时间:" + addTime);
        String path = null;
        if (dataPath != null) {
            path = dataPath;
        } else {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            path = FileUtil.resolveFilePath(AppContextHolder.getContext(), uri);
        }
        VideoItem item = new VideoItem();
        item.setRealPath(path);
        if (path != null && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
            item.setType(3);
        } else {
            item.setType(1);
        }
        item.setDuration(3000L);
        item.setAddTime(addTime);
        item.setFileUri(dataPath);
        item.setWidth(width);
        item.setHeight(height);
        localImages.add(item);
        return item;
    }

    /**
     * Reads the edit JSON and inserts the converted items into the clip list of the first ClipInfo
     * track, starting at position. position increments after each insert, so A and B inserted at 2
     * land at 2 and 3 in their original order. The track duration plus the item durations becomes
     * both the track and overall duration: 10000 plus 3000 and 5000 gives 18000. Returns false
     * when parsing gives null or the path is empty.
     */
    public final boolean appendClipsToEdit(String edit, List<VideoItem> newList, int position) {
        String json = FileContentCache.getInstance().readWithCache(edit);
        Gson gson = new Gson();
        ClipEditInfo clipEditInfo = gson.fromJson(json, new TypeToken<ClipEditInfo>() {
        }.getType());
        if (clipEditInfo == null) {
            return false;
        }
        long duration = clipEditInfo.getVideo().getTracks().get(0).getDuration();
        List<ClipItemInfo> infoList = clipEditInfo.getVideo().getTracks().get(0).getTracks();

        for (VideoItem item : newList) {
            duration += item.getDuration();
            infoList.add(position++, toClipItemInfo(item));
        }
        clipEditInfo.setDuration(duration);
        clipEditInfo.getVideo().getTracks().get(0).setDuration(duration);
        String newContent = new Gson().toJson(clipEditInfo);
        if (!TextUtils.isEmpty(edit) && newContent != null) {
            FileContentCache.getInstance().writeIfChanged(edit, newContent);
            return true;
        }
        return false;
    }


    /**
     * Runs synchronously on the calling thread, and setValue requires that to be the main thread.
     * On success the edit index is posted as the selected id and event 6 is sent; otherwise
     * NO_ALBUM_ID is posted.
     */
    public void addClipsAndSelect(int index, List<VideoItem> newList, int position) {
        String json = MediaFilePaths.videoEditJsonPath(index);
        if (json != null && appendClipsToEdit(json, newList, position)) {
            selectedIdLiveData.setValue((long) index);
            EventPoster.getInstance().postEvent(6);
        } else {
            selectedIdLiveData.setValue(NO_ALBUM_ID);
        }
    }

    /**
     * The file name carries the current time, so every call writes a new circular PNG. Returns
     * null for an empty path, an undecodable image or when there is no external cache dir.
     */
    public String saveHeadThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // Decoding is downsampled so that a large photo is not loaded at full size just to
            // make a small head image.
            Bitmap bitmap = decodeSampledBitmap(path);
            if (bitmap == null) {
                return null;
            }
            bitmap = toCircleBitmap(bitmap);
            if (AppContextHolder.getContext().getExternalCacheDir() == null) {
                return null;
            }
            // Saved under a head subfolder of the external cache dir.
            String outputPath = AppContextHolder.getContext().getExternalCacheDir()
                    .getAbsolutePath() + File.separator + "head" + File.separator +
                    "element_head_" + System.currentTimeMillis() + ".png";
            FileUtil.saveBitmap(bitmap, outputPath);
            return outputPath;
        }
    }

    /**
     * Reads only the bounds first, then doubles the sample size while both halved sides divided by
     * it stay at or above 200. For 1600x1200 the halves are 800 and 600: size 1 passes, size 2
     * passes with 400 and 300, and size 4 gives 200 and 150, so it stops at 4 and decodes about
     * 400x300. Images with no side over 200 decode at full size.
     */
    public Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > 200 || width > 200) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= 200 && halfWidth / inSampleSize >= 200) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @NonNull
    public final ClipItemInfo toClipItemInfo(VideoItem item) {
        ClipItemInfo clipItemInfo = new ClipItemInfo();
        clipItemInfo.setFilePath(item.getRealPath());
        clipItemInfo.setDuration(item.getDuration());
        // images and gifs are their own thumbnail
        if (item.getType() == 1 || item.getType() == 3) {
            clipItemInfo.setThumbPath(item.getRealPath());
        } else {
            clipItemInfo.setThumbPath(item.getThumbnailCachePath());
        }
        clipItemInfo.setType(item.getType());
        clipItemInfo.setClipStartTime(0);
        clipItemInfo.setClipEndTime(item.getDuration());
        clipItemInfo.setClipDuration(item.getDuration());
        clipItemInfo.setBtInClip(0);
        clipItemInfo.setBtInFile(0);
        clipItemInfo.setResourceSource(0);
        return clipItemInfo;
    }

    /**
     * Builds a new edit from scratch with one ClipInfo track holding all items in order. For
     * non-pro users a 2000 tail clip is appended and counted: three images of 3000 give 9000, or
     * 11000 with the tail. The id and creation time are stored in the edit. It returns true
     * whenever editPath is non-empty and serialization yields text.
     */
    public final boolean buildClipEditInfo(String editPath, List<VideoItem> dataSource, long id) {
        ClipEditInfo clipEditInfo = new ClipEditInfo();
        clipEditInfo.setVersion(1);
        clipEditInfo.setId(id);
        clipEditInfo.setCreateTime(System.currentTimeMillis());

        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setVoice(1);

        List<ClipItemInfo> list = new ArrayList<>();
        long duration = 0;
        for (int i = 0; i < dataSource.size(); i++) {
            VideoItem item = dataSource.get(i);
            duration += item.getDuration();
            list.add(toClipItemInfo(item));
        }
        if (!ProUserManager.getInstance().isProUser()) {
            list.add(createPlaceholderClip(LanguageResources.getTailVideoPath(), 2000));
            duration += 2000;
        }
        // The canvas size comes from the first item. A video rotation of 90 or 270 swaps it, so
        // 1920x1080 rotated 90 gives 1080x1920. A null or other rotation keeps the stored size, as
        // does any exception from the retriever.
        if (!dataSource.isEmpty()) {
            // 创建 MediaMetadataRetriever 对象
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // 设置视频文件的路径
                retriever.setDataSource(dataSource.get(0).getRealPath());

                // 提取视频的旋转角度
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                // 检查旋转角度
                if ("90".equals(rotation) || "270".equals(rotation)) {
                    clipEditInfo.setWidth(dataSource.get(0).getHeight());
                    clipEditInfo.setHeight(dataSource.get(0).getWidth());
                } else {
                    clipEditInfo.setWidth(dataSource.get(0).getWidth());
                    clipEditInfo.setHeight(dataSource.get(0).getHeight());
                }
            } catch (Exception e) {
                clipEditInfo.setWidth(dataSource.get(0).getWidth());
                clipEditInfo.setHeight(dataSource.get(0).getHeight());
            } finally {
                // 释放资源
                try {
                    // Release sits in its own try so that an error there does not replace the
                    // result already set above.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        clipInfo.setTracks(list);
        clipInfo.setDuration(duration);

        ClipItemWrapInfo wrapInfo = new ClipItemWrapInfo();
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(clipInfo);
        wrapInfo.setTracks(tracks);
        clipEditInfo.setVideo(wrapInfo);
        clipEditInfo.setDuration(duration);
        if (duration < 180 * 1000) {
            clipEditInfo.setTimeScale(2000);
        } else {
            clipEditInfo.setTimeScale(2000);
        }
        String newContent = new Gson().toJson(clipEditInfo);
        if (!TextUtils.isEmpty(editPath) && newContent != null) {
            FileContentCache.getInstance().writeIfChanged(editPath, newContent);
            return true;
        }
        return false;
    }

    /**
     * Builds a full-length clip of type 0 with theme role 2; buildClipEditInfo uses it for the
     * tail video.
     */
    public final ClipItemInfo createPlaceholderClip(String filePath, long duration) {
        ClipItemInfo tail = new ClipItemInfo();
        tail.setType(0);
        tail.setFilePath(filePath);
        tail.setDuration(duration);
        tail.setClipStartTime(0);
        tail.setClipEndTime(duration);
        tail.setClipDuration(duration);
        tail.setBtInClip(0);
        tail.setBtInFile(0);
        tail.setRoleInTheme(2);
        return tail;
    }

    /**
     * Asks captionApi to create a clip order, and a message callback posts NO_ALBUM_ID. On success
     * the server id is stored in a new CaptionOrder row for the current user. The row id from the
     * insert becomes both the order id and the edit id. The works JSON path comes from that order,
     * and the edit is built on the IO scheduler with its result handled on the main thread.
     */
    public void createProjectFromVideos(List<VideoItem> dataSource) {
        captionApi.createClipOrder(new JsonCallback<Long>() {

            // Wraps buildClipEditInfo so it can run inside Single.fromCallable.
            public final Boolean saveClipEdit(String editPath, List<VideoItem> dataSource, long id) throws Exception {
                return buildClipEditInfo(editPath, dataSource, id);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                selectedIdLiveData.setValue(NO_ALBUM_ID);
            }

            @Override
            public void onSuccess(Long data) {
                CaptionOrder captionOrder = new CaptionOrder();
                captionOrder.userId = UserSessionManager.getInstance().getUserId();
                captionOrder.serverId = data;
                long id = AppDatabase.getInstance().getHistoryDao().insert(captionOrder);
                LogUtils.logVerbose("新加的", String.valueOf(id));
                captionOrder.id = id;
                // A null works path skips the build and posts NO_ALBUM_ID.
                String editPath = MediaFilePaths.videoWorksJsonPath(captionOrder);
                if (editPath != null) {
                    Single.fromCallable(() -> saveClipEdit(editPath, dataSource, id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Boolean>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // On success the selected id is the local row id, not the
                                    // server id, followed by event 6.
                                    if (aBoolean) {
                                        selectedIdLiveData.setValue(id);
                                        EventPoster.getInstance().postEvent(6);
                                    } else {
                                        selectedIdLiveData.setValue(NO_ALBUM_ID);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    selectedIdLiveData.setValue(NO_ALBUM_ID);
                                }
                            });
                } else {
                    selectedIdLiveData.setValue(NO_ALBUM_ID);
                }
            }
        });
    }

    /**
     * Crops the centred square of the shorter side: 300x200 gives x 50, y 0 and size 200. It then
     * draws a filled circle on a transparent ARGB_8888 bitmap and paints the square with SRC_IN,
     * so only pixels inside the circle remain.
     */
    public Bitmap toCircleBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        Bitmap squareBitmap = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final float cx = size / 2F;
        final float cy = size / 2F;
        final float radius = size / 2F;
        // 绘制圆形
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 这两个参数设置的就是图片绘制的左上角 坐标相对于父类位置则是加上 容器的位置
        canvas.drawBitmap(squareBitmap, 0, 0, paint);
        return result;
    }

    /**
     * Gives the same newest-first order as the comparator in onMediaLoaded.
     */
    public static int compareByDateDesc(VideoItem o1, VideoItem o2) {
        return (int) (o2.getAddTime() - o1.getAddTime());
    }

    /**
     * Walks every row, builds an item with the given creator and files each non-null item under
     * the album for that row's bucket id, creating the album when a bucket first appears. The
     * column arguments are indexes into the caller's projection. albumMap is not cleared between
     * the two queries, so videos and images from one bucket share an album. The cursor is closed
     * on every path, including a RuntimeException from the creator, which is rethrown.
     */
    public final void groupIntoAlbums(Cursor cursor,
                                      int bucketNameColumn,
                                      int bucketIdColumn,
                                      kotlin.jvm.functions.Function1<Cursor, VideoItem> cursorItemCreator) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoItem item;
                try {
                    item = cursorItemCreator.invoke(cursor);
                } catch (RuntimeException e) {
                    cursor.close();
                    throw e;
                }
                if (item != null) {
                    String folderName = cursor.getString(bucketNameColumn);
                    long folderId = cursor.getLong(bucketIdColumn);
                    if (albumMap.containsKey(folderId)) {
                        AlbumItem album = albumMap.get(folderId);
                        if (album == null) {
                            album = new AlbumItem();
                            album.setAlbumId(folderId);
                            album.setAlbumName(folderName);
                        }
                        if (album.getVideoList() == null) {
                            album.setVideoList(new ArrayList<>());
                        }
                        List<VideoItem> temp = album.getVideoList();
                        temp.add(item);
                        album.setVideoCount(temp.size());
                    } else {
                        List<VideoItem> temp = new ArrayList<>();
                        temp.add(item);
                        AlbumItem album = new AlbumItem();
                        album.setAlbumId(folderId);
                        album.setAlbumName(folderName);
                        album.setVideoCount(temp.size());
                        album.setVideoList(temp);
                        albumMap.put(folderId, album);
                    }
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }
}

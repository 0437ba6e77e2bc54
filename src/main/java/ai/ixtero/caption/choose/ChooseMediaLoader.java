/*
 * Scans the device media store for videos and images, turns each row into a VideoItem, groups the
 * items into per-bucket AlbumItem maps, and hands the lists to UI observers through LiveData.
 * loadMedia runs queryVideos and then queryImages inside one Observable, and publishResults runs
 * in its onNext, merging both lists into allItems sorted newest first. The lists and maps are
 * fields shared by the query step and the publish step. Each query clears its own list and map
 * before refilling them, so the same objects are reused on every load.
 */
package ai.ixtero.caption.choose;

import app.net.SchedulerUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import base.BaseViewModel;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.utils.Md5Utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import app.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class ChooseMediaLoader extends BaseViewModel {
    public final static String TAG = "r";

    public final List<VideoItem> videoList = new ArrayList<>();
    public final List<VideoItem> imageList = new ArrayList<>();
    /**
     * Maps bucket id to album, and TreeMap keeps the albums in ascending bucket-id order rather
     * than by name or date.
     */
    public final TreeMap<Long, AlbumItem> videoAlbums = new TreeMap<>();
    public final TreeMap<Long, AlbumItem> imageAlbums = new TreeMap<>();
    public final List<VideoItem> allItems = new ArrayList<>();
    public final TreeMap<Long, AlbumItem> albums = new TreeMap<>();
    /**
     * The three LiveData values are set to the loader's own list objects, so observers hold the
     * same instances that the next load clears and refills in place.
     */
    public final MutableLiveData<List<VideoItem>> allLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<VideoItem>> videoLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<VideoItem>> imageLiveData = new MutableLiveData<>();

    /**
     * These are SQL LIKE patterns, bound one per placeholder in queryVideos. The % on both sides
     * matches the extension anywhere in the stored path, so both /x/clip.avi and a file under a
     * folder /a.ts/ are excluded.
     */
    public final String[] unsupportedFormats = new String[]{
            "%.mkv%",
            "%.mpg%",
            "%.ts%",
            "%.mpeg%",
            "%.asf%",
            "%.wmv%",
            "%.avi%",
            "%.vob%",
            "%.rm%",
            "%.mts%",
            "%.flv%"};

    public ChooseMediaLoader() {
        super();
    }

    public MutableLiveData<List<VideoItem>> getAllLiveData() {
        return allLiveData;
    }

    public MutableLiveData<List<VideoItem>> getImageLiveData() {
        return imageLiveData;
    }

    public MutableLiveData<List<VideoItem>> getVideoLiveData() {
        return videoLiveData;
    }

    /**
     * 开始加载视频和图片文件
     */
    @SuppressLint("CheckResult")
    public void loadMedia() {
        // Both queries run inside the subscription, on whatever thread the transformer subscribes
        // on. publishResults calls MutableLiveData.setValue, which requires the main thread, so
        // the transformer must deliver onNext there.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            queryVideos();
            queryImages();
            // One token is emitted only after both queries finish, and it triggers publishResults.
            // If either query throws, the empty error handler swallows the error and nothing is
            // published, so observers keep their previous values.
            emitter.onNext(1);
            emitter.onComplete();
        }).compose(SchedulerUtils.ioToMainTransformer()).subscribe(o -> publishResults(), o -> {
        });
    }

    /**
     * 获取图片文件
     */
    public final void queryImages() {
        // Clearing first makes each load replace the earlier results instead of appending to them.
        imageAlbums.clear();
        imageList.clear();
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] columns = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_ADDED};
        final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // No selection is passed, so every image row is read, newest first by DATE_ADDED.
        final Cursor cursor = AppContextHolder.getContext().getContentResolver().query(uri, columns, null, null, sortOrder);
        // An empty or null cursor is only logged. The null check below is what keeps the loop from
        // running.
        if ((cursor == null) || (cursor.getCount() <= 0)) {
            LogUtils.logV(TAG, "没有图片");
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {

                // Columns are read by position, so these indexes follow the order of the columns
                // array: 1 DATA, 2 bucket name, 3 bucket id, 4 DATE_ADDED. The _ID at 0 is not
                // read for images.
                String path = cursor.getString(1);
                LogUtils.logV(TAG, "图片路径>>>" + path);
                final String bucketName = cursor.getString(2);
                final long bucketId = cursor.getLong(3);
                final long addTime = cursor.getLong(4);
                LogUtils.logV(TAG, "图片路径>bucketName>>" + bucketName);
                LogUtils.logV(TAG, "图片路径>bucketId>>" + bucketId);
                LogUtils.logV(TAG, "图片路径>addTime>>" + addTime);
                final VideoItem videoItem = new VideoItem();
                videoItem.setRealPath(path);
                // Every image gets the same fixed duration of 3000 and uses its DATA path as both
                // real path and file URI. No thumbnail cache lookup is done for images.
                videoItem.setDuration(3000L);
                videoItem.setFileUri(path);
                // 1: 图片
                videoItem.setType(1);
                videoItem.setAddTime(addTime);
                imageList.add(videoItem);

                // Rows from the same bucket are appended to that bucket's album, and its count is
                // reset to the list size. The first row of a bucket creates the album with a
                // one-item list.
                if (imageAlbums.containsKey(bucketId)) {
                    AlbumItem albumItem = imageAlbums.get(bucketId);
                    if (albumItem == null) {
                        albumItem = new AlbumItem();
                        albumItem.setAlbumId(bucketId);
                        albumItem.setAlbumName(bucketName);
                    }
                    if (albumItem.getVideoList() == null) {
                        albumItem.setVideoList(new ArrayList<>());
                    }
                    albumItem.getVideoList().add(videoItem);
                    albumItem.setVideoCount(albumItem.getVideoList().size());
                } else {
                    List<VideoItem> list = new ArrayList<>();
                    list.add(videoItem);
                    final AlbumItem albumItem = new AlbumItem();
                    albumItem.setAlbumId(bucketId);
                    albumItem.setAlbumName(bucketName);
                    albumItem.setVideoCount(list.size());
                    albumItem.setVideoList(list);
                    imageAlbums.put(bucketId, albumItem);
                }
            }
        }
        if (cursor != null) cursor.close();
    }

    /**
     * 获取视频文件
     */
    public final void queryVideos() {
        videoAlbums.clear();
        videoList.clear();
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Column positions are 0 _ID, 1 DURATION, 2 DATA, 3 bucket name, 4 bucket id and 5
        // DATE_ADDED, and the positional reads below depend on this order.
        final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATE_ADDED};
        final String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        //过滤掉unsupportedFormats中格式的文件
        final StringBuilder selection = new StringBuilder();
        final int length = unsupportedFormats.length;

        // Builds one "(DATA NOT LIKE ? )" clause per entry of unsupportedFormats, joined with AND.
        // The first clause is written here and the loop starts at 1, so 11 formats give exactly 11
        // placeholders for the 11 arguments bound in the query.
        selection.append("(");
        selection.append(MediaStore.Video.Media.DATA);
        selection.append(" NOT LIKE ? )");

        //过滤多个条件
        for (int i = 1; i < length; i++) {
            selection.append(" AND (");
            selection.append(MediaStore.Video.Media.DATA);
            selection.append(" NOT LIKE ? )");
        }

        Cursor cursor = AppContextHolder.getContext().getContentResolver().query(uri, columns, selection.toString(), unsupportedFormats, sortOrder);
        try {
        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final long duration = cursor.getLong(1);
                // Rows with a zero duration are skipped. A continue inside a do-while still
                // evaluates moveToNext, so the scan keeps advancing.
                if (duration == 0) {
                    continue;
                }
                String path = cursor.getString(2);
                // 获取视频的路径
                String realPath = path != null ? path : FileUtil.resolveFilePath(AppContextHolder.getContext(), ContentUris.withAppendedId(uri, cursor.getLong(0)));
                final long addTime = cursor.getLong(5);

                VideoItem videoItem = new VideoItem();
                videoItem.setRealPath(realPath);
                videoItem.setDuration(duration);
                videoItem.setFileUri(path);
                // 0: 视频
                videoItem.setType(0);
                videoItem.setAddTime(addTime);
                if (realPath != null) {
                    // The cache file is named by md5OrHashCode of the real path inside the
                    // external cache dir. Its path is recorded only if that file already exists;
                    // otherwise it stays null, and no thumbnail is created here.
                    String thumbPath = new File(AppContextHolder.getContext().getExternalCacheDir(), Md5Utils.md5OrHashCode(realPath)).getPath();
                    videoItem.setThumbnailCachePath(new File(thumbPath).exists() ? thumbPath : null);
                }
                videoList.add(videoItem);

                final String bucketName = cursor.getString(3);
                final long bucketId = cursor.getLong(4);


                if (videoAlbums.containsKey(bucketId)) {
                    AlbumItem albumItem = videoAlbums.get(bucketId);
                    if (albumItem == null) {
                        albumItem = new AlbumItem();
                        albumItem.setAlbumId(bucketId);
                        albumItem.setAlbumName(bucketName);
                    }
                    if (albumItem.getVideoList() == null) {
                        albumItem.setVideoList(new ArrayList<>());
                    }
                    albumItem.getVideoList().add(videoItem);
                    albumItem.setVideoCount(albumItem.getVideoList().size());
                } else {
                    List<VideoItem> list = new ArrayList<>();
                    list.add(videoItem);

                    final AlbumItem albumItem = new AlbumItem();
                    albumItem.setAlbumId(bucketId);
                    albumItem.setAlbumName(bucketName);
                    albumItem.setVideoCount(list.size());
                    albumItem.setVideoList(list);
                    videoAlbums.put(bucketId, albumItem);
                }

            } while (cursor.moveToNext());
        }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 发布数据
     */
    public final void publishResults() {
        // allItems is rebuilt from scratch on every publish, videos first and then images, before
        // sorting.
        allItems.clear();
        allItems.addAll(videoList);
        allItems.addAll(imageList);
        Collections.sort(allItems, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem o1, VideoItem o2) {
                // Sorts by addTime, descending, so the newest items of both types come first.
                // Collections.sort is stable, so on equal addTime videos stay ahead of images.
                return (int) (o2.getAddTime() - o1.getAddTime());
            }
        });
        // setValue updates observers synchronously and only on the main thread, which is why this
        // method runs from the subscriber side of loadMedia.
        allLiveData.setValue(allItems);
        videoLiveData.setValue(videoList);
        imageLiveData.setValue(imageList);
    }


}

package cn.norvofen.caption.activities.choosevideo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.norvofen.caption.models.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the video picker: reads the device's videos from the media store (newest first) away from
 * the main thread, groups them by album, and shows the chosen album's videos in its fragment.
 * Videos whose file is gone are left out.
 */
public class ChooseVideoPresenter {

    private final ChooseVideoFragment view;
    private final Map<String, List<MediaFile>> albums = new LinkedHashMap<>();
    private final List<MediaFile> allVideos = new ArrayList<>();

    public ChooseVideoPresenter(ChooseVideoFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    /** Loads the videos; the fragment calls this once its views exist. */
    public void start(ContentResolver resolver) {
        new Thread(() -> {
            List<MediaFile> videos = new ArrayList<>();
            Map<String, List<MediaFile>> byAlbum = new LinkedHashMap<>();
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
            try (Cursor c = resolver.query(collection, columns, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String path = c.getString(1);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    MediaFile video = new MediaFile(ContentUris.withAppendedId(collection, c.getLong(0)), path);
                    videos.add(video);
                    String album = c.getString(2) == null ? "" : c.getString(2);
                    byAlbum.computeIfAbsent(album, k -> new ArrayList<>()).add(video);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                allVideos.clear();
                allVideos.addAll(videos);
                albums.clear();
                albums.putAll(byAlbum);
                view.showVideos(allVideos);
                view.showAlbumNames(new ArrayList<>(albums.keySet()));
            });
        }).start();
    }

    public void showAlbums() {
        view.setAlbumListVisible(true);
    }

    public void hideAlbums() {
        view.setAlbumListVisible(false);
    }

    /** Shows one album's videos, or all of them for a null name. */
    public void selectAlbum(String name) {
        List<MediaFile> videos = name == null ? allVideos : albums.get(name);
        view.showVideos(videos == null ? new ArrayList<>() : videos);
        view.setAlbumListVisible(false);
    }
}

/*
 * Reads and deletes ReleaseVideo rows through the database DAO and reports each load to the one
 * listener the fragment registers.
 */
package app.caption.adapter;

import java.util.List;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.ReleaseVideo;
import base.BaseViewModel;

/**
 * @Description: 视频列表ViewModel
 */
public class VideoListViewModel extends BaseViewModel {
    public VideoListListener listener;

    public interface VideoListListener {
        void onVideosLoaded(List<ReleaseVideo> videos);
    }

    public void setListener(VideoListListener listener) {
        this.listener = listener;
    }

    /**
     * When logged in, reads all rows on the calling thread and passes them on; otherwise passes
     * null. With no listener set, the result is dropped.
     */
    public void loadVideos() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            List<ReleaseVideo> list = AppDatabase.getInstance().releaseVideoDao().getAll();
            if (listener != null) {
                listener.onVideosLoaded(list);
            }
        } else {
            if (listener != null) {
                listener.onVideosLoaded(null);
            }
        }
    }

    /**
     * 删除已剪辑的视频
     * @param video 已剪辑的视频
     */
    public void deleteVideo(ReleaseVideo video) {
        AppDatabase.getInstance().releaseVideoDao().delete(video);
    }
}

/*
 * Binds one album entry to a row. For an album with at least one video, the first video supplies a
 * cover that Glide loads into iv_cover. The album name and its count, as a decimal string, are
 * then passed to the helper with their view ids.
 */
package app.album;

import B5.c;
import B5.f_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class AlbumAdapter extends c<AlbumItem, f_2> {

    public AlbumAdapter(int layoutResId, @Nullable List<AlbumItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@NonNull f_2 helper, AlbumItem item) {

        if (item.getVideos() != null && !item.getVideos().isEmpty()) {
            VideoItem itemS = item.getVideos().get(0);
            String path;
            // A type 0 video uses its thumbnail path and any other type uses its own path. A null
            // or empty path starts no load, and a null or empty video list skips the cover step.
            if (itemS.getType() == 0) {
                path = itemS.getThumbnailPath();
            } else {
                path = itemS.getPath();
            }
            if (!TextUtils.isEmpty(path)) {
                Glide.with(helper.itemView).load(path).into((ImageView) helper.s(R.id.iv_cover));
            }
        }

        helper.W(R.id.tv_album_name, item.getName());
        helper.W(R.id.tv_album_count, String.valueOf(item.getCount()));
    }
}

/*
 * Binds each album row in a BaseQuickAdapter list: the album's first video supplies a thumbnail
 * loaded with Glide, and the album name and video count fill two text views.
 */
package app.album;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AlbumItemAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {

    public AlbumItemAdapter(int layoutResId, @Nullable List<AlbumItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AlbumItem item) {
        // Only the first video is used, and a null or empty video list leaves the thumbnail view
        // untouched.
        if (item.getVideoList() != null && !item.getVideoList().isEmpty()) {
            VideoItem videoItem = item.getVideoList().get(0);
            String uri;
            // Type 0 takes the cached thumbnail path, and any other type loads the video's real
            // path directly.
            if(videoItem.getType() == 0){
                uri = videoItem.getThumbnailCachePath();
            }else{
                uri = videoItem.getRealPath();
            }
            // A null or empty path skips the Glide request.
            if(!TextUtils.isEmpty(uri)){
                Glide.with(helper.itemView)
                        .load(uri)
                        .into((ImageView) helper.getView(R.id.ivAlbumThumbnail));
            }
        }
        helper.setText(R.id.tvAlbumName, item.getAlbumName());
        helper.setText(R.id.tvAlbumVideoCount, String.valueOf(item.getVideoCount()));
    }
}

package app.album;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.choose.ChooseResources;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.choose.model.VideoItem;

import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import l5.c;
import l5.f_2;

public class AlbumItemAdapter extends c<AlbumItem, f_2> {

    public AlbumItemAdapter(int layoutResId, @P_2 List<AlbumItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void O(@N_2 f_2 helper, AlbumItem item) {
        // The cover comes only from the first video, and albums without videos load no image.
        if (item.getVideoList() != null && !item.getVideoList().isEmpty()) {
            VideoItem videoItem = item.getVideoList().get(0);
            String uri;
            // Type 0 uses the cached thumbnail path; every other type loads from the real path.
            if(videoItem.getType() == 0){
                uri = videoItem.getThumbnailCachePath();
            }else{
                uri = videoItem.getRealPath();
            }
            // An empty or null path skips the Glide call entirely.
            if(!TextUtils.isEmpty(uri)){
                Glide.with(helper.itemView)
                        .load(uri)
                        .into(helper.s(ChooseResources.IdResources.albumCover));
            }
        }
        helper.W(ChooseResources.IdResources.albumName, item.getAlbumName());
        // The count shows getVideoCount, which can differ from the size of the video list.
        helper.W(ChooseResources.IdResources.albumCount, String.valueOf(item.getVideoCount()));
    }
}

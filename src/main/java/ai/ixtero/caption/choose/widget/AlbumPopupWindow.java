/*
 * A popup that lists albums in a vertical RecyclerView, reports the tapped row's position to an
 * optional listener and then closes itself. The constructor sets the content view first, because
 * initRecyclerView looks the list up inside that layout. The adapter gets the albumItems list,
 * which setAlbumItems empties and refills before notifying the adapter. The popup slides in from
 * the top over 500 ms and is capped at 400 dp tall.
 */
package ai.ixtero.caption.choose.widget;

import cn.norvofen.caption.R;
import ai.ixtero.caption.choose.model.AlbumItem;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.AlbumItemAdapter;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.OnAlbumItemClickListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Direction;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class AlbumPopupWindow extends BasePopupWindow {
    /**
     * The same list object is handed to the adapter and is only cleared and refilled, never
     * reassigned.
     */
    public final List<AlbumItem> albumItems;
    public AlbumItemAdapter adapter;

    public OnAlbumItemClickListener onAlbumItemClickListener;

    public AlbumPopupWindow(Context context) {
        super(context);
        albumItems = new ArrayList<>();
        setContentView(R.layout.albumpopup);
        initRecyclerView();
        // The float pixel value for 400 dp is truncated to an int by the cast.
        setMaxHeight((int) dipToPx(400));
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.albumRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AlbumItemAdapter(R.layout.albumitem, albumItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // With no listener set, a tap still dismisses the popup.
        if (onAlbumItemClickListener != null) {
            onAlbumItemClickListener.onAlbumItemClick(position);
        }
        dismiss();
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener onAlbumItemClickListener) {
        this.onAlbumItemClickListener = onAlbumItemClickListener;
    }

    public void setAlbumItems(List<AlbumItem> albumItems) {
        this.albumItems.clear();
        this.albumItems.addAll(albumItems);
        // An empty input list leaves the popup with no rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Animation onCreateShowAnimation(int width, int height) {
        return AnimationHelper.asAnimation().withTranslation(new TranslationConfig().from(Direction.TOP).duration(500))
                .toShow();
    }
}

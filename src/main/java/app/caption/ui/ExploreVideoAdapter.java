/*
 * Feeds a staggered grid of explore videos that can also hold skeleton placeholder items, with
 * paging handled by the library's load-more module. Incoming video lists are tagged TYPE_VIDEO and
 * then either appended (loadExploreVideos) or swapped in for the current data
 * (setExploreVideoData). convert routes each holder by view type to bindExploreVideo or
 * bindSkeleton. A video card loads its snapshot through Glide and fades it in, adds its foreground
 * only after the image is ready, and passes card clicks to the adapter's item click listener.
 */
package app.caption.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import ai.ixtero.caption.ai.video.view.AspectRatioImageView;
import ai.ixtero.caption.ai.film.view.SkeletonView;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;

import film.SkeletonItem;
import cn.norvofen.caption.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;


import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.resources.ResourceHelper;

import app.player.SceneItemConfig;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class ExploreVideoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {


    /**
     * These values are stored on each entity and paired with a layout in the constructor, and
     * convert switches on them. A new item type therefore needs both an addItemType call and a
     * case.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_SKELETON = 1;

    public ExploreVideoAdapter() {
        super(new ArrayList<>());

        // 注册不同类型的布局
        addItemType(TYPE_VIDEO, R.layout.item_explore_video);
        addItemType(TYPE_SKELETON, R.layout.item_explore_skeleton);
        // Replaces the default load-more footer view with a SceneItemConfig instance.
        getLoadMoreModule().setLoadMoreView(new SceneItemConfig());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only view type 546 is stretched across all columns; TYPE_VIDEO (0) and TYPE_SKELETON (1)
        // rows keep a single column.
        if (isStaggeredViewType(holder.getItemViewType())) {
            // 全屏行为
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The instanceof check skips the span change under any layout manager other than a
            // staggered grid, because only staggered-grid params have setFullSpan.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }


    /**
     * Appends the items after the existing ones. Each passed item is tagged TYPE_VIDEO in place,
     * because the multi-item adapter picks the layout from the item's own type.
     */
    public void loadExploreVideos(List<ExploreVideoItem> imageList) {
        List<MultiItemEntity> temp = new ArrayList<>();

        for (ExploreVideoItem item : imageList) {
            item.setItemType(TYPE_VIDEO);
            temp.add(item);
        }
        addData(temp);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_VIDEO:
                // These casts hold only while video rows carry ExploreVideoItem and skeleton rows
                // carry SkeletonItem. An entity tagged with the wrong type throws
                // ClassCastException here.
                bindExploreVideo(holder, (ExploreVideoItem) item);
                break;
            case TYPE_SKELETON:
                bindSkeleton(holder, (SkeletonItem) item);
                break;
        }

    }

    public final void bindExploreVideo(BaseViewHolder holder, ExploreVideoItem item) {
        AspectRatioImageView imageView = holder.getView(R.id.iv_snapshot);
        TextView ideaText = holder.getView(R.id.tv_idea);
        TextView timeText = holder.getView(R.id.tv_duration);
        CardView cardView = holder.getView(R.id.card_view);

        // Cleared on every bind because a recycled holder may still show the previous card's
        // overlay; the overlay comes back only once this card's image is ready.
        cardView.setForeground(null);

        // 从 item 中绑定数据
        ideaText.setText(item.getIdea());
        timeText.setText(TimeFormatUtils.formatShortDuration(item.getActualDuration()));
        imageView.setAspectRatio(item.getAspectRatioWidthWH());

        // A failed load shows the same placeholder colour. RGB_565 uses 2 bytes per pixel instead
        // of 4, and dontAnimate turns off Glide's own transition so the manual fade below is the
        // only animation.
        Glide.with(holder.itemView.getContext())
                .load(
                        item.getSnapshotRemotePath()
                )
                .placeholder(R.color.placeholder)
                .error(R.color.placeholder)
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which then shows the
                        // error colour.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The image starts fully transparent and fades to opaque over 300 ms.
                        imageView.setAlpha(0f);
                        imageView.animate()
                                .alpha(1f)
                                .setDuration(300)
                                .start();

                        cardView.setForeground(ResourceHelper.getDrawable(
                                holder.itemView.getContext(),
                                R.drawable.fg_explore_card));
                        // 返回 false，让 Glide 继续将图片显示到目标上
                        return false;
                    }
                })
                .into(imageView);

        // A fresh listener is attached on every bind, and the position is read when the click
        // happens rather than captured at bind time.
        cardView.setOnClickListener(v -> {
            dispatchItemClick(holder, v);
        });
    }

    public final void bindSkeleton(BaseViewHolder holder, SkeletonItem item) {
        SkeletonView skeletonView = holder.getView(R.id.skeleton_view);
        skeletonView.setAspectRatio(item.getAspectRatio());
    }

    public final boolean isStaggeredViewType(int viewType) {
        return viewType == 546;
    }

    /**
     * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is unbound, and
     * that value is passed to the listener as it is.
     */
    public final void dispatchItemClick(BaseViewHolder holder, View view) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(ExploreVideoAdapter.this, view, holder.getAdapterPosition());
        }
    }

    /**
     * Replaces the whole list instead of appending, and tags each item TYPE_VIDEO the same way
     * loadExploreVideos does.
     */
    public void setExploreVideoData(List<ExploreVideoItem> data) {
        List<MultiItemEntity> temp = new ArrayList<>();

        for (ExploreVideoItem item : data) {
            item.setItemType(TYPE_VIDEO);
            temp.add(item);
        }
        setList(temp);
    }
}

/*
 * Feeds a load-more list of explore cards and skeleton placeholders. convert picks bindExploreItem
 * or bindSkeleton from the holder's view type and casts the item to the class tied to that type.
 * Each explore card gets a Glide-loaded cover with a fade-in, a description and a formatted
 * duration. It also gets a nested five-column role grid whose clicks, like card clicks, reach the
 * adapter's item click listener with the outer card's position. addVideoItems replaces the whole
 * list while addExploreBeans appends, and both stamp TYPE_EXPLORE on each item before handing it
 * over.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.ai.film.view.SkeletonView;
import ai.ixtero.caption.ai.video.view.AspectRatioImageView;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import app.ui.GridSpacingItemDecoration;
import cn.norvofen.caption.R;
import film.SkeletonItem;

import app.player.SceneItemConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * ExploreAdapter
 * <p>
 * 作用：探索内容的多类型 RecyclerView 适配器，支持展示探索项与骨架占位项。
 * 关键能力：
 * - 多类型渲染（EXPLORE 与 骨架）
 * - 推荐角色列表（嵌套 RecyclerView）
 * - 点击事件分发至外部回调（主列表项与角色项均使用主项 position）
 * <p>
 * 注意：
 * - 嵌套角色列表使用 GridLayoutManager(spanCount=5, vertical=1, reverse=false)
 */
public class ExploreAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {
    /** 布局类型：探索项（封面+简介+角色推荐列表） */
    public static final int TYPE_EXPLORE = 0;
    /** 布局类型：骨架占位 */
    public static final int TYPE_SKELETON = 1;

    /**
     * The adapter starts with an empty backing list; each type is mapped to its layout, and the
     * load-more footer uses a SceneItemConfig view.
     */
    public ExploreAdapter() {
        super(new ArrayList<>());
        // 绑定多类型布局（Explore -> TYPE_EXPLORE，Skeleton -> TYPE_SKELETON）
        addItemType(TYPE_EXPLORE, R.layout.ai_item_explore);
        addItemType(TYPE_SKELETON, R.layout.ai_item_skeleton);
        getLoadMoreModule().setLoadMoreView(new SceneItemConfig());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 全宽类型在 StaggeredGrid 下需设置 FullSpan 标记，占满整行
        if (isFullSpanType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * 判断指定类型是否为全宽展示项
     */
    public final boolean isFullSpanType(int type) {
        // Returns true for exactly one view type value, which is neither of the two types
        // registered in the constructor.
        return type == 546;
    }

    /**
     * 绑定逻辑（多类型）：
     * - TYPE_EXPLORE -> 绑定探索项（封面、简介、角色推荐列表）
     * - TYPE_SKELETON -> 绑定骨架项（根据宽高比显示占位形状）
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // A view type outside the two cases binds nothing.
        switch (helper.getItemViewType()) {
            case TYPE_EXPLORE:
                bindExploreItem(helper, (ZenreLioExploreBean) item);
                break;
            case TYPE_SKELETON:
                bindSkeleton(helper, (SkeletonItem) item);
                break;
        }
    }

    /**
     * 以探索项类型设置视频数据列表
     */
    public void addVideoItems(List<ExploreVideoItem> videoItems) {
        // The type is written onto the caller's own objects; setList then replaces any existing
        // rows, so an empty input clears the list.
        List<MultiItemEntity> multiItems = new ArrayList<>();
        for (ExploreVideoItem videoItem : videoItems) {
            videoItem.setItemType(TYPE_EXPLORE);
            multiItems.add(videoItem);
        }
        setList(multiItems);
    }

    /**
     * 以探索项类型追加数据
     */
    public void addExploreBeans(List<ZenreLioExploreBean> exploreBeans) {
        // addData appends after the current rows; the stamped type is what routes these items to
        // the explore layout and to bindExploreItem.
        List<MultiItemEntity> multiItems = new ArrayList<>();
        for (ZenreLioExploreBean exploreBean : exploreBeans) {
            exploreBean.setItemType(TYPE_EXPLORE);
            multiItems.add(exploreBean);
        }
        addData(multiItems);
    }

    /**
     * 命令式绑定：探索项（封面、简介、时长、角色推荐）
     */
    public final void bindExploreItem(BaseViewHolder helper, ZenreLioExploreBean item) {
        RecyclerView roleCards = helper.getView(R.id.recycler_view);
        // 角色网格间距，复用的条目上只添加一次
        if (roleCards.getItemDecorationCount() == 0) {
            roleCards.addItemDecoration(new GridSpacingItemDecoration(5, 10, true));
        }

        // The position is captured at bind time and kept by the role click lambda, whereas card
        // clicks read the holder's position when clicked.
        bindRoleList(roleCards, item, helper.getAdapterPosition());

        // 封面与基础信息
        AspectRatioImageView coverIV = helper.getView(R.id.coverIV);
        TextView descTV = helper.getView(R.id.ai_film_desc);
        TextView durationTV = helper.getView(R.id.tv_duration);

        CardView cardView = helper.getView(R.id.explore_card);
        // Clearing the foreground before loading keeps a recycled card from showing the previous
        // image's overlay; onResourceReady puts it back once the new cover arrives.
        cardView.setForeground(null);

        descTV.setText(item.getIdea());
        durationTV.setText(TimeFormatUtils.formatDuration(item.getActualDuration()));

        // Setting the ratio before the load sizes the view correctly while the placeholder is
        // showing.
        coverIV.setAspectRatio(item.getAspectRatioWidthWH());

        // The placeholder and error both use the same color. dontAnimate turns off Glide's own
        // transition, so only the manual fade below runs. RGB_565 uses two bytes per pixel instead
        // of the four used by ARGB_8888.
        Glide.with(helper.itemView.getContext())
                .load(item.getSnapshotRemotePath())
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder)
                .centerCrop()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its normal failure handling, which
                        // shows the error color.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 封面渐入动画
                        coverIV.setAlpha(0F);
                        coverIV.animate().alpha(1F).setDuration(300).start();
                        // 加载完成后设置卡片前景
                        cardView.setForeground(ContextCompat.getDrawable(helper.itemView.getContext(), R.drawable.c_80_cr12));
                        // Returning false still lets Glide put the drawable into coverIV; the
                        // listener only adds the fade and the foreground.
                        return false;
                    }
                })
                .into(coverIV);

        // 点击分发：封面所在卡片的点击事件统一由 onExploreClick 透传至上层
        cardView.setOnClickListener(v -> onExploreClick(helper, v));
    }

    /**
     * 点击分发（主列表项）：透传至 OnItemClickListener
     */
    public final void onExploreClick(BaseViewHolder helper, View view) {
        // The position is read at click time; nothing happens if no listener is set.
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(ExploreAdapter.this, view, helper.getAdapterPosition());
        }
    }

    /**
     * 命令式绑定：骨架项（根据宽高比构造占位形状）
     */
    public final void bindSkeleton(BaseViewHolder helper, SkeletonItem item) {
        SkeletonView skeletonView = helper.getView(R.id.skeleton);
        // The skeleton's shape comes only from the item's aspect ratio.
        skeletonView.setAspectRatio(item.getAspectRatio());
    }

    /**
     * 绑定推荐角色列表：
     * - 使用嵌套 GridLayoutManager(spanCount=5, vertical=1, reverse=false)
     * - 角色项点击事件透传至主列表项点击回调
     */
    public final void bindRoleList(RecyclerView recyclerView, ZenreLioExploreBean item, int position) {
        int spanCount = 5;
        // A new layout manager and role adapter are built on every bind. The 5 columns must match
        // the spanCount of 5 in the spacing decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // A fresh role adapter stays empty when the item has no story-and-role content, so a
        // recycled card never shows roles from another item.
        RolePreviewAdapter roleAdapter = new RolePreviewAdapter();
        if (item.getZenreLioStoryAndRoleContent() != null) {
            roleAdapter.setList(item.getZenreLioStoryAndRoleContent().getRoleList());
        }

        // The role's own index pos is passed along but not used by onRoleClick; the outer card
        // position is forwarded instead.
        roleAdapter.setOnItemClickListener((adapter, view, pos) -> onRoleClick(position, adapter, view, pos));
        recyclerView.setAdapter(roleAdapter);
    }

    /**
     * 角色项点击分发：将点击事件回传至主列表项（使用主项的位置）
     */
    public final void onRoleClick(int position, com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        if (getOnItemClickListener() != null) {
            // The listener gets the outer card position, so a role tap and a card tap on the same
            // card report the same position and differ only in the view passed.
            getOnItemClickListener().onItemClick(ExploreAdapter.this, view, position);
        }
    }
}

/*
 * Bottom-anchored dialog that shows a four-column grid of images, lets the user pick one that is
 * ready, and reports the choice through ImageSelectListener. setData copies the caller's images
 * into the shared list, appends an id -1 placeholder that renders as an add tile, and selects the
 * entry matching the given id. Grid taps change the selection, show a toast for entries that
 * cannot be picked, or call onConfirm on the placeholder. The confirm button strips the
 * placeholder and reports the selected image id. setData must be called after construction, since
 * the adapter is created in the constructor.
 */
package app.dialog2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageGridDialog extends Dialog {

    /**
     * Final list handed to ImageGridAdapter in setupImageGrid; setData refills it in place, so
     * after setData its last entry is the placeholder.
     */
    private final List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images = new ArrayList<>();
    /**
     * Position in images of the highlighted entry; setData and the click handler each copy it into
     * the adapter's selectIndex.
     */
    private int selectedIndex = 0;
    private RecyclerView imageGrid;
    private ImageGridAdapter imageAdapter;
    private ImageSelectListener listener;

    public ImageGridDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ImageGridDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run before setupImageGrid, because it assigns imageGrid, which
        // setupImageGrid configures.
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full screen width with bottom gravity places the dialog as a sheet along the bottom
        // edge.
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setupImageGrid();
    }

    /**
     * Linear search that returns 0 when no id matches, e.g. ids [7, 9, -1] with imageId 4 selects
     * position 0.
     */
    private int indexOfImage(long imageId) {
        int index = 0;

        for (int i = 0; i < images.size(); i++) {
            if (imageId == images.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_grid, null);
        imageGrid = view.findViewById(R.id.rv_images);

        view.findViewById(R.id.btn_confirm_image).setOnClickListener(v -> onConfirmClick(v));

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void setupImageGrid() {
        imageGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new ImageGridAdapter(R.layout.item_image_grid, images);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last entry is the placeholder item appended in setData.
                if (position == images.size() - 1) {
                    // Without a listener, tapping the placeholder does nothing and the dialog
                    // stays open.
                    if (listener != null) {
                        listener.onConfirm();
                        dismiss();
                    }
                } else if (images.get(position).getGenState() == 21) {
                    ToastUtils.getInstance().show(getContext().getString(R.string.image_unavailable));
                } else if (images.get(position).getGenState() < 20) {
                    ToastUtils.getInstance().show(getContext().getString(R.string.image_generating));
                } else if (selectedIndex == position) {
                    return;
                } else {
                    selectedIndex = position;
                    // notifyDataSetChanged redraws every cell so the frame moves off the
                    // previously selected one.
                    imageAdapter.setSelectIndex(selectedIndex);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onConfirmClick(View view) {
        // Needs at least one real image besides the placeholder, which is removed before the
        // lookup; e.g. two images plus placeholder (size 3) become size 2, and the id at
        // selectedIndex is reported.
        if (listener != null && images.size() > 1) {
            images.remove(images.size() - 1);
            listener.onImageSelected(images.get(selectedIndex).getId());
            dismiss();
        }
    }

    public void setData(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images, long imageId) {
        this.images.clear();
        this.images.addAll(images);
        // The id -1 bean is the placeholder that convert draws as the add tile and the click
        // handler matches by last position.
        ZenreLioOrderDetailResponse.SceneListBean.ImageListBean bean = new ZenreLioOrderDetailResponse.SceneListBean.ImageListBean();
        bean.setId(-1);
        this.images.add(bean);
        // Resolved after the placeholder is appended, so an unknown id falls back to position 0.
        selectedIndex = indexOfImage(imageId);
        imageAdapter.setSelectIndex(selectedIndex);
        imageAdapter.notifyDataSetChanged();
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one cell per entry, showing exactly one of view_pending, iv_cover, layout_loading and
     * view_add.
     */
    public static class ImageGridAdapter extends BaseQuickAdapter<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean, BaseViewHolder> {
        private int selectIndex = 0;

        public ImageGridAdapter(int layoutResId, @Nullable List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ZenreLioOrderDetailResponse.SceneListBean.ImageListBean item) {
            boolean isSelected = helper.getPosition() == selectIndex;

            if (item.getId() == -1) {
                helper.setVisible(R.id.view_pending, false);
                helper.setVisible(R.id.iv_cover, false);
                helper.setVisible(R.id.layout_loading, false);
                helper.setVisible(R.id.view_add, true);
                // The placeholder never draws the selection frame, even when its position equals
                // selectIndex.
                helper.setBackgroundResource(R.id.view_selected_frame, 0);
            } else {
                helper.setBackgroundResource(R.id.view_selected_frame, isSelected ? R.drawable.bg_selected_frame : 0);
                if (item.getGenState() == 21) {
                    helper.setVisible(R.id.view_pending, true);
                    helper.setVisible(R.id.iv_cover, false);
                    helper.setVisible(R.id.layout_loading, false);
                    helper.setVisible(R.id.view_add, false);
                } else if (item.getGenState() == 20) {
                    helper.setVisible(R.id.view_pending, false);
                    helper.setVisible(R.id.iv_cover, true);
                    helper.setVisible(R.id.layout_loading, false);
                    helper.setVisible(R.id.view_add, false);
                    // Only state 20 loads the remote image; other states show an overlay instead.
                    Glide.with(getContext()).load(item.getImageRemotePath()).into((ImageView) helper.getView(R.id.iv_cover));
                } else {
                    helper.setVisible(R.id.view_pending, false);
                    helper.setVisible(R.id.iv_cover, false);
                    helper.setVisible(R.id.layout_loading, true);
                    helper.setVisible(R.id.view_add, false);
                }
            }
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }
    }

    /**
     * onConfirm fires from the placeholder tile, onImageSelected from the confirm button with the
     * chosen id.
     */
    public interface ImageSelectListener {
        void onConfirm();

        void onImageSelected(long imageId);
    }

}

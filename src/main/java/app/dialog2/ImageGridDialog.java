package app.dialog2;

import B5.c;
import B5.f_2;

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

/**
 * Bottom-anchored dialog with a 4-column grid of scene images followed by one placeholder tile. A
 * chosen image id is reported through ImageSelectListener.
 */
public class ImageGridDialog extends Dialog {

    private final List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images = new ArrayList<>();
    private int selectedIndex = 0;
    private RecyclerView imageGrid;
    private ImageGridAdapter imageAdapter;
    private ImageSelectListener listener;

    public ImageGridDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ImageGridDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        setupImageGrid();
    }

    /**
     * Returns the first match, or 0 when no image has that id.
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
        View view = LayoutInflater.from(context).inflate(zenrelio.res.Layout.dialog_image_grid, null);
        imageGrid = view.findViewById(zenrelio.res.Id.rv_images);

        view.findViewById(zenrelio.res.Id.btn_confirm_image).setOnClickListener(v -> onConfirmClick(v));

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void setupImageGrid() {
        imageGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new ImageGridAdapter(zenrelio.res.Layout.item_image_grid, images);
        imageGrid.setAdapter(imageAdapter);
        // The placeholder is matched by position before any gen-state check. Only items whose gen
        // state is at least 20, excluding 21, can become selected.
        imageAdapter.Q1(new c.k_2() {
            @Override
            public void a(c adapter, View view, int position) {
                // The last entry is the placeholder item appended in setData.
                if (position == images.size() - 1) {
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
                    imageAdapter.setSelectIndex(selectedIndex);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            // The placeholder appended by setData is removed before the selected image id is read.
            images.remove(images.size() - 1);
            listener.onImageSelected(images.get(selectedIndex).getId());
            dismiss();
        }
    }

    /**
     * The caller's list is copied into this dialog's own list, and a placeholder with id -1 is
     * appended. The grid therefore always has at least one tile, and images.size() - 1 is the
     * placeholder.
     */
    public void setData(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images, long imageId) {
        this.images.clear();
        this.images.addAll(images);
        ZenreLioOrderDetailResponse.SceneListBean.ImageListBean bean = new ZenreLioOrderDetailResponse.SceneListBean.ImageListBean();
        bean.setId(-1);
        this.images.add(bean);
        selectedIndex = indexOfImage(imageId);
        imageAdapter.setSelectIndex(selectedIndex);
        imageAdapter.notifyDataSetChanged();
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public static class ImageGridAdapter extends c<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean, f_2> {
        private int selectIndex = 0;

        public ImageGridAdapter(int layoutResId, @Nullable List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void O(@NonNull f_2 helper, ZenreLioOrderDetailResponse.SceneListBean.ImageListBean item) {
            // The selected frame is drawn by comparing each tile's position with selectIndex.
            boolean isSelected = helper.getPosition() == selectIndex;

            // The placeholder tile never shows the selected frame.
            if (item.getId() == -1) {
                helper.a0(zenrelio.res.Id.view_pending, false);
                helper.a0(zenrelio.res.Id.iv_cover, false);
                helper.a0(zenrelio.res.Id.layout_loading, false);
                helper.a0(zenrelio.res.Id.view_add, true);
                helper.F(zenrelio.res.Id.view_selected_frame, 0);
            } else {
                helper.F(zenrelio.res.Id.view_selected_frame, isSelected ? R.drawable.bg_selected_frame : 0);
                if (item.getGenState() == 21) {
                    helper.a0(zenrelio.res.Id.view_pending, true);
                    helper.a0(zenrelio.res.Id.iv_cover, false);
                    helper.a0(zenrelio.res.Id.layout_loading, false);
                    helper.a0(zenrelio.res.Id.view_add, false);
                } else if (item.getGenState() == 20) {
                    helper.a0(zenrelio.res.Id.view_pending, false);
                    helper.a0(zenrelio.res.Id.iv_cover, true);
                    helper.a0(zenrelio.res.Id.layout_loading, false);
                    helper.a0(zenrelio.res.Id.view_add, false);
                    Glide.with(this.H).load(item.getImageRemotePath()).into((ImageView) helper.s(zenrelio.res.Id.iv_cover));
                } else {
                    helper.a0(zenrelio.res.Id.view_pending, false);
                    helper.a0(zenrelio.res.Id.iv_cover, false);
                    helper.a0(zenrelio.res.Id.layout_loading, true);
                    helper.a0(zenrelio.res.Id.view_add, false);
                }
            }
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }
    }

    public interface ImageSelectListener {
        void onConfirm();

        void onImageSelected(long imageId);
    }

}

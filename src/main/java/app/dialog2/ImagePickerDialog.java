/*
 * Shows a bottom dialog with a three-column grid of images for picking one. setImages fills the
 * item list in reverse order and marks the item whose id matches the current one. Taps move a
 * pending selection, and the confirm button reports it only if it differs from the item marked at
 * load time, then dismisses. setItemRatio sizes grid cells from the screen width and an aspect
 * ratio code.
 */
package app.dialog2;

import androidx.annotation.NonNull;

import app.film.adapter.ItemCardAdapter;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;

import model.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePickerDialog extends Dialog {

    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * The same list object is handed to the adapter in initRecycler, so setImages clears and
     * refills it in place instead of replacing it.
     */
    public List<ImageItem> items = new ArrayList<>();
    public ItemCardAdapter adapter;
    public ImageSelectListener selectListener;
    public int selectedIndex = 0; // 选中列表索引
    public int confirmedIndex = 0; // 已确定的选中索引

    public interface ImageSelectListener {
        void onSelect(ImageItem item);
    }

    public ImagePickerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ImagePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run before initRecycler, which needs recyclerView from the inflated
        // layout.
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Full screen width and three quarters of the screen height, e.g. a 2400 px tall screen
        // gives 1800 px.
        params.height = (int) (DensityUtils.getScreenHeight(context) * 0.75);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initRecycler();
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.imagepickerdialog, null);
        view.findViewById(R.id.confirmButton).setOnClickListener(this::onConfirmClick);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        setContentView(view);
        // Tapping outside dismisses without notifying the listener.
        setCanceledOnTouchOutside(true);
    }

    public final void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ItemCardAdapter(R.layout.imagepickeritem, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps on the current item do nothing; otherwise the whole grid is
                // refreshed so the previous highlight clears.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    ImagePickerDialog.this.adapter.setSelectIndex(position);
                    ImagePickerDialog.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void onConfirmClick(View view) {
        // Confirming without changing the pick only closes the dialog; with an empty list both
        // indices are 0, so no item lookup happens.
        if (selectedIndex != confirmedIndex && selectListener != null){
            selectListener.onSelect(items.get(selectedIndex));
        }
        this.dismiss();
    }

    public void setImages(List<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> images, long curId) {
        items.clear();
        List<ImageItem> copy = ImageItem.fromImages(images);
        // Reversing puts the last image of the response first in the grid.
        Collections.reverse(copy);
        items.addAll(copy);
        // An id that is not found falls back to index 0, so the first item is marked as current.
        int index = indexOfId(curId);
        selectedIndex = index;
        confirmedIndex = index;
        adapter.setSelectIndex(index);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setOnSelectListener(ImageSelectListener listener) {
        selectListener = listener;
    }

    public void setItemRatio(int ratio) {
        int padding = DensityUtils.dpToPx(40);
        // Screen width minus 40 dp of padding, split into three columns.
        int width = (DensityUtils.getScreenWidth(getContext()) - padding) / 3;
        // Code 3 gives square cells, 5 gives 16:9 and any other value 9:16; the division comes
        // first and truncates, e.g. a 300 px cell gives 300, 300/16*9 = 162 (not 168.75) or
        // 300/9*16 = 528.
        int height = ratio == 3 ? width : ratio == 5 ? width / 16 * 9 : width / 9 * 16;
        adapter.setSize(width, height);
    }

    public final int indexOfId(long id){
        // Starting at 0 makes a missing id or an empty list yield the first position; when ids
        // repeat the first match wins.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id){
                index = i;
                break;
            }
        }
        return index;
    }
}

package cn.norvofen.caption.extendview.ScrollPicker;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;

/**
 * Desc: 配置item布局Provider
 */

public interface ViewProvider<T> {

    /**
     * 布局文件id
     */
    @LayoutRes
    int resLayout();

    /**
     * item 绑定数据
     */
    void onBindView(@NonNull View itemView, @Nullable T data, int itemPosition, int centerItemPosition);


    /**
     * 设置item可用不可用
     */
    void setItemEnable(boolean enable);


    /**
     * 设置选中条目position
     */
    void setSelectItemPosition(int position);


    /**
     * 获取选中条目position
     */
    int getSelectItemPosition();


    /**
     * 设置item上下padding
     */
    void setVerticalPadding(View view, int padding);


    /**
     * 更新tip View
     */
    void updateTipViewStatus(View tipView, boolean isShow);


    /**
     * 根据距离中线位置，动态更改Item样式
     */
    void updateView(@NonNull View view, int centerDiff);

}

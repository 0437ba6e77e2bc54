/*
 * Operations a picker adapter exposes to its scrolling view: reading and setting the selected and
 * centered positions, registering a scroll-status listener, and restyling rows and the tip view.
 * Selection and centering are tracked separately, and updateView is given how many rows a view
 * sits from the center.
 */
package cn.norvofen.caption.extendview.ScrollPicker;

import android.view.View;

public interface PickerViewOperation {

    /**
     * 设置当前选中项position
     */
    void setSelectItemPosition(int selectItemPosition);

    /**
     * 获取当前选中项position
     */
    int getSelectItemPosition();


    /**
     * 设置当前居中项position
     */
    void setCenterItemPosition(int centerItemPosition);

    /**
     * 获取当前居中项position
     */
    int getCenterItemPosition();


    /**
     * 设置状态监听
     */
    void setOnChangeScrollStatusListener(OnChangeScrollStatusListener listener);



    /**
     * 更新tipView
     */
    void updateTipsView(View tipView, boolean isShow);


    /**
     * 更新item
     *
     * @param view       item view
     * @param centerDiff 距离居中位置差了几个item
     */
    void updateView(View view, int centerDiff);


    /**
     * 设置item是否可用
     */
    void setItemViewEnable(boolean enable);


}

/*
 * Callback through which the picker adapter reports a new scroll status to its owner.
 */
package cn.norvofen.caption.extendview.ScrollPicker;

import cn.norvofen.caption.extendview.ScrollPicker.view.ScrollPickerView;

public interface OnChangeScrollStatusListener {

    /**
     * 更改滚轮状态接口
     */
    void changeScrollStatus(ScrollPickerView.ScrollStatus scrollStatus);

}

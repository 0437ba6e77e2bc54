/*
 * Feeds a vertical picker list whose data is padded with a blank null entry at each end. Rows are
 * inflated and bound through a pluggable ViewProvider, and that provider also holds per-row
 * styling, the enabled state and the selected position. The adapter itself keeps only the centered
 * position and the vertical padding, and it turns selection actions into ScrollStatus changes plus
 * click-listener callbacks. Instances are made only through the nested builder, which fills the
 * fields and notifies observers before returning the adapter.
 */
package cn.norvofen.caption.extendview.ScrollPicker.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.ScrollPicker.OnChangeScrollStatusListener;
import cn.norvofen.caption.extendview.ScrollPicker.PickerViewOperation;
import cn.norvofen.caption.extendview.ScrollPicker.ViewProvider;
import cn.norvofen.caption.extendview.ScrollPicker.view.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ScrollPickerAdapterHolder>
        implements PickerViewOperation {

    private Context mContext;

    /**
     * Once setDataList has run, this holds the caller's items between two null padding entries,
     * and the provider draws null rows blank.
     */
    private List<T> mDataList;

    /**
     * 自定义显示View的接口
     */
    private ViewProvider<T> mViewProvider;

    /**
     * RecyclerView居中位置
     */
    private int mCenterItemPosition;

    /**
     * 上下 padding
     */
    private int mVerticalPadding;

    /**
     * 监听更改状态
     */
    private OnChangeScrollStatusListener mOnChangeStatusListener;

    /**
     * 更改选中状态
     */
    private OnClickListener mChangeItemSelectedListener;

    /**
     * Optional; it is told whenever the row at distance zero from the center is restyled.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * Confirms the current choice. With a selection (position 0 or more), the picker is centered
     * on it, the status moves to STEP_TWO_OVER and the click listener gets the position. With none
     * (-1, the provider's default), the status returns to STEP_TWO_BEGIN and a cancel is reported.
     * Both listeners must already be set, because neither is null-checked here.
     */
    public void beginSelectItem() {
        if (getSelectItemPosition() >= 0) {
            setCenterItemPosition(getSelectItemPosition());
            mOnChangeStatusListener.changeScrollStatus(ScrollPickerView.ScrollStatus.STEP_TWO_OVER);
            mChangeItemSelectedListener.onSelectedItemClicked(getSelectItemPosition());
        } else {
            mOnChangeStatusListener.changeScrollStatus(ScrollPickerView.ScrollStatus.STEP_TWO_BEGIN);
            mChangeItemSelectedListener.onCancelSelectedItemClicked();
        }
    }

    /**
     * Returns the picker to STEP_ONE and reports a cancel; both listeners must be set beforehand.
     */
    public void cancelSelectItem() {
        mOnChangeStatusListener.changeScrollStatus(ScrollPickerView.ScrollStatus.STEP_ONE);
        mChangeItemSelectedListener.onCancelSelectedItemClicked();
    }


    /**
     * Reports the change before storing it in the provider. Positive positions fire a selection
     * and negative ones fire a cancel. Position 0, the leading padding row, fires neither but is
     * still stored.
     */
    @Override
    public void setSelectItemPosition(int position) {
        if (position > 0) {
            mChangeItemSelectedListener.onSelectedItemClicked(position);
        } else if (position < 0) {
            mChangeItemSelectedListener.onCancelSelectedItemClicked();
        }
        mViewProvider.setSelectItemPosition(position);
    }

    /**
     * The view provider owns the selection state, so the position is read back from there.
     */
    @Override
    public int getSelectItemPosition() {
        return mViewProvider.getSelectItemPosition();
    }

    @Override
    public void setCenterItemPosition(int centerItemPosition) {
        mCenterItemPosition = centerItemPosition;
    }

    @Override
    public int getCenterItemPosition() {
        return mCenterItemPosition;
    }

    @Override
    public void setOnChangeScrollStatusListener(OnChangeScrollStatusListener listener) {
        mOnChangeStatusListener = listener;
    }

    @Override
    public void updateTipsView(View tipView, boolean isShow) {
        mViewProvider.updateTipViewStatus(tipView, isShow);
    }

    /**
     * Styling is delegated to the provider. A distance of 0 means the view is the centered row,
     * and that view is also passed to the scroll listener if one is set.
     */
    @Override
    public void updateView(View view, int positionDiff) {
        mViewProvider.updateView(view, positionDiff);
        if (positionDiff == 0 && mOnScrollListener != null) {
            mOnScrollListener.onScrolled(view);
        }
    }

    @Override
    public void setItemViewEnable(boolean enable) {
        mViewProvider.setItemEnable(enable);
    }

    /**
     * Private, so only the builder creates adapters. The center defaults to 1, the first real item
     * after the leading null entry.
     */
    private ScrollPickerAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<T>();
        mCenterItemPosition = 1;
    }

    @NonNull
    @Override
    public ScrollPickerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Without a provider there is no layout to inflate, so no holder is made.
        if (mViewProvider == null) {
            return null;
        }
        final View inflate = LayoutInflater.from(mContext).inflate(mViewProvider.resLayout(), parent, false);

        ScrollPickerAdapterHolder scrollPickerAdapterHolder = new ScrollPickerAdapterHolder(inflate);
        //设置条目上下padding
        mViewProvider.setVerticalPadding(scrollPickerAdapterHolder.itemView, mVerticalPadding);

        // The item layout must contain btn_cancel_choose. Tapping it drops the status back to
        // STEP_TWO_BEGIN and reports a cancel, calling each listener only if it is set.
        inflate.findViewById(R.id.btn_cancel_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChangeStatusListener != null) {
                    mOnChangeStatusListener.changeScrollStatus(ScrollPickerView.ScrollStatus.STEP_TWO_BEGIN);
                }

                if (mChangeItemSelectedListener != null) {
                    mChangeItemSelectedListener.onCancelSelectedItemClicked();
                }
            }
        });

        return scrollPickerAdapterHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ScrollPickerAdapterHolder holder, int position) {
        // Null padding entries are passed through unchanged. The stored center position goes along
        // so the provider can fade rows by their distance from it.
        mViewProvider.onBindView(holder.itemView, mDataList.get(position), position, mCenterItemPosition);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * ViewHolder
     */
    public static class ScrollPickerAdapterHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private ScrollPickerAdapterHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }


    /**
     * Builder
     */
    public static class ScrollPickerAdapterBuilder<T> {
        /**
         * The adapter under construction; each setter writes its private fields directly and
         * returns the builder for chaining.
         */
        private ScrollPickerAdapter<T> mAdapter;

        public ScrollPickerAdapterBuilder(Context context) {
            mAdapter = new ScrollPickerAdapter<>(context);
        }

        /**
         * 设置ItemViewProvider
         */
        public ScrollPickerAdapterBuilder<T> setItemViewProvider(ViewProvider<T> viewProvider) {
            mAdapter.mViewProvider = viewProvider;
            return this;
        }

        /**
         * 外部设置初始数据，首尾各添加一个空数据
         */
        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            // Replaces any earlier data. For example, three items give a list of five (null, the
            // three items, null), so the real items occupy positions 1 to 3.
            mAdapter.mDataList.clear();
            mAdapter.mDataList.add(null);
            mAdapter.mDataList.addAll(dataList);
            mAdapter.mDataList.add(null);
            return this;
        }

        /**
         * 设置居中位置
         */
        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int centerItemPosition) {
            // Overrides the default center of 1.
            mAdapter.mCenterItemPosition = centerItemPosition;
            return this;
        }

        /**
         * 设置item内部上下padding
         */
        public ScrollPickerAdapterBuilder<T> setInnerVerticalPadding(int verticalPadding) {
            mAdapter.mVerticalPadding = verticalPadding;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener onScrollListener) {
            mAdapter.mOnScrollListener = onScrollListener;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener changeItemSelectedListener) {
            mAdapter.mChangeItemSelectedListener = changeItemSelectedListener;
            return this;
        }

        /**
         * Notifies any registered observers of the current data, then returns the adapter. The
         * builder keeps a reference, so later setter calls still change this same instance.
         */
        public ScrollPickerAdapter<T> build() {
            mAdapter.notifyDataSetChanged();
            return mAdapter;
        }
    }

    /**
     * onSelectedItemClicked carries the chosen list position, which counts the leading null row;
     * onCancelSelectedItemClicked signals that no row is chosen.
     */
    public interface OnClickListener {
        void onSelectedItemClicked(int position);

        void onCancelSelectedItemClicked();
    }

    public interface OnScrollListener {
        void onScrolled(View view);
    }

}

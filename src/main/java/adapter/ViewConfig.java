package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The footer a list shows while it loads its next page, from one layout and the ids of its three
 * states: loading (primary, also shown between pages), load failed (secondary) and no more pages
 * (tertiary). Set on a list through its load-more module's setLoadMoreView.
 */
public abstract class ViewConfig extends BaseLoadMoreView {

    public abstract int getLayoutId();

    public abstract int getPrimaryViewId();

    public abstract int getSecondaryViewId();

    public abstract int getTertiaryViewId();

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(getPrimaryViewId());
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(getPrimaryViewId());
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(getSecondaryViewId());
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(getTertiaryViewId());
    }
}

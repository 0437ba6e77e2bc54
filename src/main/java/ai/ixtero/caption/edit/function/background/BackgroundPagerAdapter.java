/*
 * Adapts a fixed list of ready-made page views to RecyclerView, wrapping each in a full-size
 * FrameLayout holder. No page is inflated here: each bind moves the caller's view for that
 * position into the holder RecyclerView hands over.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.NonNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BackgroundPagerAdapter extends RecyclerView.Adapter<BackgroundPagerAdapter.BackgroundPageHolder> {
    public List<View> views;

    public BackgroundPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundPageHolder holder, int position) {
        // A recycled holder may still hold another page, so it is emptied first.
        holder.container.removeAllViews();
        View page = views.get(position);
        // A view can have only one parent and addView throws otherwise, so the page is first
        // detached from any earlier container.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        holder.container.addView(page);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    @NonNull
    @Override
    public BackgroundPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewPager2 requires pages that fill it, hence MATCH_PARENT on both axes; viewType is
        // ignored because every page uses the same holder.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        return new BackgroundPageHolder(container);
    }

    public static class BackgroundPageHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public BackgroundPageHolder(@NonNull FrameLayout itemView) {
            super(itemView);
            this.container = itemView;
        }
    }
}

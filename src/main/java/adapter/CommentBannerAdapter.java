/*
 * Builds each banner page in code as a single TextView, with no layout file. The banner library
 * then hands onBindView the CommentInfo for that page, and the view holder only keeps the TextView
 * so binding can reach it without a lookup.
 */
package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import ai.ixtero.caption.comm.model.CommentInfo;

/**
 * Banner pages of user comments on the free-trial screen: each page shows the comment's text and
 * its author.
 */
public class CommentBannerAdapter extends BannerAdapter<CommentInfo, CommentBannerAdapter.CommentViewHolder> {

    public CommentBannerAdapter(List<CommentInfo> datas) {
        super(datas);
    }

    @Override
    public CommentViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // MATCH_PARENT in both directions makes the text fill the page, so CENTER gravity centres
        // the comment within the whole page.
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        return new CommentViewHolder(text);
    }

    @Override
    public void onBindView(CommentViewHolder holder, CommentInfo data, int position, int size) {
        // Puts the author on a second line after a dash. For example, content "Nice" with name "N"
        // shows "Nice\n- N". A null getter shows as "null", because string concatenation turns
        // null into that text.
        holder.text.setText(data.getContent() + "\n- " + data.getName());
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public CommentViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }
}

/*
 * Feeds a RecyclerView with helpdesk search results. Each row is inflated from the article row
 * layout and wrapped in a HelpdeskArticleViewHolder, which shows the title and reports clicks to
 * the shared listener. Callers push a new result list through setArticles, which redraws the whole
 * list.
 */
package im.crisp.client.internal.helpdesk;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import im.crisp.client.internal.event.ArticleSearchedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for helpdesk articles list.
 */
public class HelpdeskArticleAdapter extends RecyclerView.Adapter {

    private final HelpdeskArticleViewHolder.ArticleClickListener listener;
    /**
     * Starts empty, so no rows show before the first setArticles call. It must not be null,
     * because getItemCount reads its size.
     */
    private List<ArticleSearchedEvent.Article> articles = new ArrayList<>();

    /**
     * Creates adapter.
     *
     * @param listener optional listener for article click events
     */
    public HelpdeskArticleAdapter(HelpdeskArticleViewHolder.ArticleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets new articles.
     */
    public final void setArticles(List<ArticleSearchedEvent.Article> articles) {
        // Keeps the caller's list by reference rather than copying it.
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HelpdeskArticleViewHolder viewHolder = (HelpdeskArticleViewHolder) holder;
        viewHolder.bind(articles.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rawView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_row_helpdesk_article, parent, false);
        // Every row gets the same listener. When the listener is null, the holder attaches no
        // click handler.
        return new HelpdeskArticleViewHolder(rawView, listener);
    }
}

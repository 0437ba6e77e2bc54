package im.crisp.client.internal.helpdesk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.event.ArticleSearchedEvent;

/**
 * View holder for helpdesk articles.
 */
public class HelpdeskArticleViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatTextView titleView;
    private final ArticleClickListener listener;

    /**
     * Creates view holder.
     *
     * @param itemView root view of the item
     * @param listener optional listener for article click events
     */
    public HelpdeskArticleViewHolder(@NonNull View itemView, @Nullable ArticleClickListener listener) {
        super(itemView);
        // The row layout's root must itself be an AppCompatTextView, otherwise this cast throws
        // ClassCastException.
        titleView = (AppCompatTextView) itemView;
        this.listener = listener;
    }

    /**
     * Displays the article.
     *
     * @param article article to display
     */
    public final void bind(final @NonNull ArticleSearchedEvent.Article article) {
        titleView.setText(article.getTitle());
        // The listener is fixed per holder, so either every bind sets a click handler or none
        // does; each bind replaces the previous article's handler.
        if (listener != null) {
            titleView.setOnClickListener(v -> notifyClick(article, v));
        }
    }

    private void notifyClick(ArticleSearchedEvent.Article article, View v) {
        // Not null here, because the handler is only registered when a listener exists.
        listener.onArticleClick(article);
    }


    /**
     * Listener for article click event.
     */
    public interface ArticleClickListener {

        /**
         * Called when an article is clicked.
         *
         * @param article clicked article
         */
        void onArticleClick(ArticleSearchedEvent.Article article);
    }
}

package listener;

/**
 * A timeline track that follows the editor's horizontal scroll: the editor hands each track the
 * scroll position and the scroll state (EditActivity calls onScroll on the preview and the tracks).
 */
public interface ScrollListener {
    void onScroll(float scrollX, int type);
}

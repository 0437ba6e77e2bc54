package listener;

/**
 * Told which album of the picker's album list was tapped (its position in the list).
 */
public interface OnAlbumItemClickListener {
    void onAlbumItemClick(int position);
}

package cn.norvofen.caption.models.song;

/** The album of a song, as the song search returns it. */
public class SongAlbum {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

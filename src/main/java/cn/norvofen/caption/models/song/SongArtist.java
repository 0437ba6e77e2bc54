package cn.norvofen.caption.models.song;

/** An artist of a song, as the song search returns it. */
public class SongArtist {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

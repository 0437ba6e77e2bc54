/*
 * Models one song in search results: its id, name, duration and lyric, a list of artists, an
 * album, and highlighted forms of the name, artist, album and lyric. Two helpers build display
 * text from the artist list. getArtistAndAlbum joins the names with commas and adds the album
 * name. getNameAndArtists puts the song name first and then the artist names, each followed by a
 * space.
 */
package cn.norvofen.caption.models.song;

import java.util.List;

public class Song {

    private String lyric;
    private String id;
    private String name;
    private long duration;
    /**
     * Not set at construction. Both display helpers loop over it, so it must be set before either
     * is called.
     */
    private List<SongArtist> artists;
    private SongAlbum album;

    // 搜索高亮
    private String highlightSongName;
    private String highlightArtistName;
    private String highlightAlbumName;
    private String highlightLyric;

    public SongAlbum getAlbum() {
        return album;
    }

    /**
     * Joins artist names with commas, then drops the trailing comma and appends the album. For
     * example, artists A and B with album X give "A,B - X". With no artists, only the album name
     * is returned. A null artist list or album also throws.
     */
    public String getArtistAndAlbum(){
        StringBuilder artistBuilder = new StringBuilder("");
        for (int i=0;i<artists.size();i++) {
            artistBuilder.append(artists.get(i).getName()).append(',');
        }
        String artist = artistBuilder.toString();
        // A non-empty list always leaves at least one trailing comma, and substring removes just
        // that last character. The isEmpty check covers an empty list, where substring(0, -1)
        // would throw.
        artist = (artist.isEmpty() ? "" : artist.substring(0,artist.length()-1)+" - ")+album.getName();
        return artist;
    }

    public List<SongArtist> getArtists() {
        return artists;
    }

    public long getDuration() {
        return duration;
    }

    public String getHighlightAlbumName() {
        return highlightAlbumName;
    }

    public String getHighlightArtistName() {
        return highlightArtistName;
    }

    public String getHighlightLyric() {
        return highlightLyric;
    }

    public String getHighlightSongName() {
        return highlightSongName;
    }

    public String getId() {
        return id;
    }

    public String getLyric() {
        return lyric;
    }

    public String getName() {
        return name;
    }

    public String getNameAndArtists() {
        StringBuilder artistBuilder = new StringBuilder("");
        for (int i=0;i<artists.size();i++) {
            artistBuilder.append(artists.get(i).getName()).append(' ');
        }
        // Each name keeps its trailing space. For name "S" and artists A and B the result is "S -
        // A B ", and with no artists it is "S - ". The album is not used here.
        return name+" - "+artistBuilder.toString();
    }

    public void setAlbum(SongAlbum album) {
        this.album = album;
    }

    public void setArtists(List<SongArtist> artists) {
        this.artists = artists;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHighlightAlbumName(String highlightAlbumName) {
        this.highlightAlbumName = highlightAlbumName;
    }

    public void setHighlightArtistName(String highlightArtistName) {
        this.highlightArtistName = highlightArtistName;
    }

    public void setHighlightLyric(String highlightLyric) {
        this.highlightLyric = highlightLyric;
    }

    public void setHighlightSongName(String highlightSongName) {
        this.highlightSongName = highlightSongName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setName(String name) {
        this.name = name;
    }
}

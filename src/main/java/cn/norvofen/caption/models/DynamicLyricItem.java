/*
 * Pairs a dynamic lyric id and a GIF file path with a GifDrawable that is held only through a
 * WeakReference. Once no other code keeps the drawable, the garbage collector may clear it. After
 * that, getGifDrawable returns null even though one was set, so callers must handle null at any
 * time.
 */
package cn.norvofen.caption.models;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class DynamicLyricItem {
    private int id;
    private WeakReference<GifDrawable> gifDrawable;
    private String gifPath;

    public DynamicLyricItem(int id, GifDrawable gifDrawable, String gifPath) {
        this.id = id;
        this.gifDrawable = new WeakReference<>(gifDrawable);
        this.gifPath = gifPath;
    }

    /**
     * Leaves gifDrawable unset: getGifDrawable returns null until setGifDrawable.
     */
    public DynamicLyricItem() {
    }

    public GifDrawable getGifDrawable() {
        return gifDrawable == null ? null : gifDrawable.get();
    }

    public String getGifPath() {
        return gifPath;
    }

    public int getId() {
        return id;
    }

    public void setGifDrawable(GifDrawable gifDrawable) {
        this.gifDrawable = new WeakReference<>(gifDrawable);
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public void setId(int id) {
        this.id = id;
    }
}

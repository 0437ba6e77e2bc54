package ai.ixtero.caption.comm.model.caption.style;

/**
 * One background sticker of a caption as a caption view draws it: the template's sticker and the
 * box (x, y, width, height, in pixels) the view has measured for it.
 */
public class CaptionStickerLayer {
    private final CaptionBgSticker sticker;
    private int x;
    private int y;
    private int width;
    private int height;

    public CaptionStickerLayer(CaptionBgSticker sticker) {
        this.sticker = sticker;
    }

    public CaptionBgSticker getSticker() {
        return sticker;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

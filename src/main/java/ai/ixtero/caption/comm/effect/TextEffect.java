/*
 * Groups the layout and timing data of one text effect: several Rect areas, an emoji layout, start
 * and end times and a list of stickers. The nested Point, Size and StickerItem are mutable value
 * holders whose equals and hashCode compare field values, and StickerItem's equality relies on
 * Point and Size equality. All state lives in public fields that the getters and setters read and
 * write directly, with no validation or copying.
 */
package ai.ixtero.caption.comm.effect;

import android.graphics.Rect;

import java.util.List;
import java.util.Objects;

public class TextEffect {
    /**
     * Each setter stores the given Rect itself, so later changes the caller makes to that Rect are
     * visible here.
     */
    public Rect customDecorationPositionRect;
    public Rect customImagePositionRect;
    public Rect customTextPositionRect;
    /**
     * Null until setEmojiPosition is called, because no default instance is created.
     */
    public EmojiLayout emojiPosition;
    public long endTime;
    public Rect entirePositionRect;
    public long startTime;
    /**
     * The list reference is shared with callers through getStickers and setStickers, so changes
     * made on either side affect this effect.
     */
    public List<StickerItem> stickers;
    public Rect textPositionRect;


    /**
     * Holds four int edges and a size ratio. The edges are not checked for order, so left may
     * exceed right.
     */
    public static class EmojiLayout {
        public int bottom;
        /**
         * Defaults to 1.75 until setEmojiSizeRatio replaces it.
         */
        public float emojiSizeRatio = 1.75f;
        public int left;
        public int right;
        public int top;


        public int getBottom() {
            return this.bottom;
        }

        public float getEmojiSizeRatio() {
            return this.emojiSizeRatio;
        }

        public int getLeft() {
            return this.left;
        }

        public int getRight() {
            return this.right;
        }

        public int getTop() {
            return this.top;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public void setEmojiSizeRatio(float emojiSizeRatio) {
            this.emojiSizeRatio = emojiSizeRatio;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }

    public static class Point {
        public int x;
        public int y;


        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // getClass is used rather than instanceof, so a subclass instance never equals a
            // Point, even with the same x and y.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Point point = (Point) obj;
            if (this.x != point.x) {
                return false;
            }
            if (this.y != point.y) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields as 31*x + y, so (2, 3) hashes to 65, and because equals uses the
            // same two fields, equal points hash alike. x and y are public and mutable, so
            // changing them after a Point is stored in a hash collection leaves it filed under its
            // old hash.
            return 31 * this.x + this.y;
        }
    }

    public static class Size {
        public int height;
        public int width;


        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public void setHeight(int h) {
            this.height = h;
        }

        public void setWidth(int w) {
            this.width = w;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Same exact-class rule as Point. Equal only when both width and height match.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Size size = (Size) obj;
            if (this.width != size.width) {
                return false;
            }
            if (this.height != size.height) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Same scheme as Point, so width 1920 and height 1080 give 31*1920 + 1080 = 60600.
            return 31 * this.width + this.height;
        }
    }

    /**
     * Has eleven public fields, and equals and hashCode both use every one of them.
     */
    public static class StickerItem {
        public boolean aboveFg;
        public int beginTime;
        public Point centerPoint;
        public int endTime;
        public String file;
        public int inAnimationDuration;
        public boolean horizontalFlip;
        public String inAnimation;
        public Size estimatedSize;
        public int rotationZ;
        public int sizeMode;


        public int getBeginTime() {
            return this.beginTime;
        }

        public Point getCenterPoint() {
            return this.centerPoint;
        }

        public Size getEstimatedSize() {
            return this.estimatedSize;
        }

        public int getEndTime() {
            return this.endTime;
        }

        public String getFile() {
            return this.file;
        }

        public String getInAnimation() {
            return this.inAnimation;
        }

        public int getInAnimationDuration() {
            return this.inAnimationDuration;
        }

        public int getRotationZ() {
            return this.rotationZ;
        }

        public int getSizeMode() {
            return this.sizeMode;
        }

        public boolean isAboveFg() {
            return this.aboveFg;
        }

        public boolean isHorizontalFlip() {
            return this.horizontalFlip;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            StickerItem stickerItem = (StickerItem) obj;
            // file is compared first with the null-safe Objects.equals, and a different file
            // returns false at once. Otherwise each remaining field is checked in turn, stopping
            // at the first mismatch.
            if (Objects.equals(this.file, stickerItem.file)) {
                if (this.beginTime != stickerItem.beginTime) {
                    return false;
                }
                if (this.endTime != stickerItem.endTime) {
                    return false;
                }
                // This item's estimatedSize and centerPoint must be non-null because equals is
                // called on them. The other item's may be null, which simply gives false.
                if (!this.estimatedSize.equals(stickerItem.estimatedSize)) {
                    return false;
                }
                if (this.sizeMode != stickerItem.sizeMode) {
                    return false;
                }
                if (!this.centerPoint.equals(stickerItem.centerPoint)) {
                    return false;
                }
                if (this.rotationZ != stickerItem.rotationZ) {
                    return false;
                }
                if (this.horizontalFlip != stickerItem.horizontalFlip) {
                    return false;
                }
                // inAnimation is also compared null-safely, and only when it matches are the
                // duration and aboveFg checked together.
                if (Objects.equals(this.inAnimation, stickerItem.inAnimation)) {
                    return this.inAnimationDuration == stickerItem.inAnimationDuration && this.aboveFg == stickerItem.aboveFg;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same eleven fields that equals compares, and Point and Size supply
            // value-based hashes, so equal items produce equal hash codes. Objects.hash accepts
            // null fields.
            return Objects.hash(this.file, this.beginTime, this.endTime, this.estimatedSize, this.sizeMode,
                    this.centerPoint, this.rotationZ, this.horizontalFlip, this.inAnimation,
                    this.inAnimationDuration, this.aboveFg);
        }

        public void setAboveFg(boolean aboveFg) {
            this.aboveFg = aboveFg;
        }


        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * Stores the Point itself, not a copy, so later changes to it alter this item's equality
         * and hash.
         */
        public void setCenterPoint(Point centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setEstimatedSize(Size estimatedSize) {
            this.estimatedSize = estimatedSize;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setFile(String file) {
            this.file = file;
        }


        public void setHorizontalFlip(boolean horizontalFlip) {
            this.horizontalFlip = horizontalFlip;
        }

        public void setInAnimation(String inAnimation) {
            this.inAnimation = inAnimation;
        }



        public void setInAnimationDuration(int inAnimationDuration) {
            this.inAnimationDuration = inAnimationDuration;
        }

        public void setRotationZ(int rotationZ) {
            this.rotationZ = rotationZ;
        }

        public void setSizeMode(int sizeMode) {
            this.sizeMode = sizeMode;
        }
    }

    /**
     * Returns the stored Rect itself, which is null until its setter is called.
     */
    public Rect getCustomDecorationPositionRect() {
        return this.customDecorationPositionRect;
    }

    public Rect getCustomImagePositionRect() {
        return this.customImagePositionRect;
    }

    public Rect getCustomTextPositionRect() {
        return this.customTextPositionRect;
    }

    public EmojiLayout getEmojiPosition() {
        return this.emojiPosition;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public Rect getEntirePositionRect() {
        return this.entirePositionRect;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Returns the live list, which is null until setStickers is called because no list is created
     * by default.
     */
    public List<StickerItem> getStickers() {
        return this.stickers;
    }

    public Rect getTextPositionRect() {
        return this.textPositionRect;
    }

    public void setCustomDecorationPositionRect(Rect customDecorationPositionRect) {
        this.customDecorationPositionRect = customDecorationPositionRect;
    }

    public void setCustomImagePositionRect(Rect customImagePositionRect) {
        this.customImagePositionRect = customImagePositionRect;
    }

    public void setCustomTextPositionRect(Rect customTextPositionRect) {
        this.customTextPositionRect = customTextPositionRect;
    }

    public void setEmojiPosition(EmojiLayout emojiPosition) {
        this.emojiPosition = emojiPosition;
    }

    /**
     * Nothing keeps endTime at or after startTime, so the two can be set in either order.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEntirePositionRect(Rect entirePositionRect) {
        this.entirePositionRect = entirePositionRect;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStickers(List<StickerItem> stickers) {
        this.stickers = stickers;
    }

    public void setTextPositionRect(Rect textPositionRect) {
        this.textPositionRect = textPositionRect;
    }
}

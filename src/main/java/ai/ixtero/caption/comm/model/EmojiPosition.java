/*
 * Chooses the side of a text box an emoji goes on and computes the emoji's center for that side.
 * Each constant overrides calcEmojiCenter and writes into a caller's PointF, so one point can be
 * reused across calls; from maps a stored int back to a constant, falling back to Top.
 */
package ai.ixtero.caption.comm.model;

import androidx.annotation.NonNull;

import android.graphics.PointF;

public enum EmojiPosition {
    Left(0) {
        @Override
        public void calcEmojiCenter(PointF result, float l, float t, float r, float b, boolean oriVer, float offset, float emojiSize) {
            // Half the emoji plus the margin left of l, at the box's vertical middle: l=100, t=20,
            // b=60, offset=10, emojiSize=40 gives (70, 40).
            result.set(l - emojiSize / 2 - offset, (t + b) / 2);
        }
    },
    Top(1) {
        @Override
        public void calcEmojiCenter(PointF result, float l, float t, float r, float b, boolean oriVer, float offset, float emojiSize) {
            // oriVer true puts the center past the top edge at smaller y, false puts it inside the
            // box: t=20, size 40, offset 10 gives y=-10 versus y=50.
            if (oriVer) {
                result.set((l + r) / 2, t - emojiSize / 2 - offset);
            } else {
                result.set((l + r) / 2, t + emojiSize / 2 + offset);
            }
        }
    },
    Right(2) {
        @Override
        public void calcEmojiCenter(PointF result, float l, float t, float r, float b, boolean oriVer, float offset, float emojiSize) {
            result.set(r + emojiSize / 2 + offset, (t + b) / 2);
        }
    },
    Bottom(3) {
        @Override
        public void calcEmojiCenter(PointF result, float l, float t, float r, float b, boolean oriVer, float offset, float emojiSize) {
            // Mirror of Top around the bottom edge.
            if (oriVer) {
                result.set((l + r) / 2, b + emojiSize / 2 + offset);
            } else {
                result.set((l + r) / 2, b - emojiSize / 2 - offset);
            }
        }
    };

    public abstract void calcEmojiCenter(PointF result,
                                         float textLeft, float textTop, float textRight, float textBottom,
                                         boolean oriVer, float emojiMargin, float emojiSize);

    /**
     * Ints outside 0 to 3 give Top, so the result is never null.
     */
    @NonNull
    public static EmojiPosition from(int value) {
        if (value == 0) {
            return EmojiPosition.Left;
        } else if (value == 1) {
            return EmojiPosition.Top;
        } else if (value == 2) {
            return EmojiPosition.Right;
        } else if (value == 3) {
            return EmojiPosition.Bottom;
        }
        return EmojiPosition.Top;
    }

    public final int value;

    EmojiPosition(int value) {
        this.value = value;
    }
}

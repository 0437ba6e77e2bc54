/*
 * Draws a row or column of star bitmaps for a fractional rating and, unless the view is an
 * indicator, sets a whole-number rating from a tap. The constructor reads spacing, star size,
 * count, rating, images, orientation and the indicator flag from XML attributes and scales both
 * images to the star size. onDraw lays out filled stars, then empty ones, then a partial slice of
 * a filled star over the first empty one. setStarRating handles rating changes from touch and from
 * code; it redraws and notifies the listener.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvofen.caption.R;

public class StarBarView extends View {

    //星星的间距
    public int starSpacing;
    //星星的宽度
    public int starWidth;
    //星星的高度
    public int starHeight;

    //星星最大的数量
    public int starMaxNumber;
    //当前评分
    public float starRating;
    //亮的Bitmap
    public Bitmap starFilled;
    //灰的Bitmap
    public Bitmap starEmpty;

    /**
     * These are the values of the orientation attribute; any value other than 0 is drawn and
     * measured as vertical.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    //xml中的orientation
    public int orientation;
    //是指示器还是评分bar
    public boolean isIndicator;

    public OnStarRatingListener ratingListener;
    public Context context;

    public Paint bitmapPaint = new Paint();

    public Bitmap scaleBitmap(Bitmap origin) {
        // Scaling needs both target sizes; if either is zero the original bitmap is returned
        // unchanged, and its own size then sets the star offsets in onDraw.
        if (origin != null && starWidth != 0 && starHeight != 0) {
            int height = origin.getHeight();
            int width = origin.getWidth();

            float scaleWidht = ((float) starWidth / width);
            float scaleHeight = (float) starHeight / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidht, scaleHeight);
            // Builds a new bitmap through the scale matrix with filtering on; e.g. a 96x96 image
            // with starWidth and starHeight of 48 is scaled by 0.5 each way.
            return Bitmap.createBitmap(origin, 0, 0, width, height,
                    matrix, true);
        }
        return origin;
    }

    public StarBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarBarView,
                defStyle, 0);

        starSpacing = typedArray.getDimensionPixelSize(R.styleable.StarBarView_starSpacing, 0);
        starWidth = typedArray.getDimensionPixelSize(R.styleable.StarBarView_starWidth, 0);
        starHeight = typedArray.getDimensionPixelSize(R.styleable.StarBarView_starHeight, 0);
        starMaxNumber = typedArray.getInt(R.styleable.StarBarView_starMaxNumber, 0);
        starRating = typedArray.getFloat(R.styleable.StarBarView_starRating, 0);
        int resIdRating = typedArray.getResourceId(R.styleable.StarBarView_starFilledImage, 0);
        // If decoding yields null, scaleBitmap passes the null through and onDraw draws nothing.
        Bitmap bitmapRating = BitmapFactory.decodeResource(
                context.getResources(), resIdRating);
        starFilled = scaleBitmap(bitmapRating);

        int resIdEmpty = typedArray.getResourceId(R.styleable.StarBarView_starEmptyImage, 0);
        starEmpty = scaleBitmap(BitmapFactory.decodeResource(
                context.getResources(), resIdEmpty));

        orientation = typedArray.getInt(R.styleable.StarBarView_orientation, 0);
        isIndicator = typedArray.getBoolean(R.styleable.StarBarView_isIndicator, false);
        // The typed array is recycled only after every attribute has been read, so no reads can
        // follow this line.
        typedArray.recycle();
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    public final int measureWidth(int widthMeasureSpec) {
        int specSize;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            specSize = specWidthSize;
        } else {
            // Natural width is padding plus count times (spacing + width), so it includes spacing
            // after the last star; e.g. 5 stars of 40px with 10px spacing and no padding give
            // 250px. AT_MOST then caps this at the offered size.
            specSize = getPaddingLeft() + getPaddingRight()
                    + starMaxNumber * (starSpacing + starWidth);
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(specSize, specWidthSize);
            }
        }
        return specSize;

    }

    public final int measureHeight(int heightMeasureSpec) {
        int specSize;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            specSize = specWidthSize;
        } else {
            // Natural height is one star plus vertical padding, capped at the offered size under
            // AT_MOST.
            specSize = getPaddingTop() + getPaddingBottom() + starHeight;

            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(specSize, specWidthSize);
            }
        }
        return specSize;

    }

    public int getStarMaxNumber() {
        return starMaxNumber;
    }

    /**
     * 获取当前的评分
     */
    public float getStarRating() {
        return starRating;
    }

    /**
     * 中间要有一些间距
     */
    @Override public void onDraw(Canvas canvas) {

        // Both images are needed, so if either one is missing the view stays blank.
        if (starEmpty == null || starFilled == null) {
            return;
        }

        // Whole stars are drawn in full; the cast truncates, so 3.7 draws three filled stars.
        int intPart = (int) starRating;
        int offset = 0;
        if (orientation == ORIENTATION_HORIZONTAL) {
            offset = 0;
            for (int i = 1; i <= intPart; i++) {
                canvas.drawBitmap(starFilled, offset, 0, bitmapPaint);
                // Offsets start at 0 with no padding offset and advance by the bitmap's own size
                // plus spacing; they match starWidth only when scaling took place.
                offset = offset + starSpacing + starFilled.getWidth();
            }
        } else {
            offset = 0;
            for (int i = 1; i <= intPart; i++) {
                canvas.drawBitmap(starFilled, 0, offset, bitmapPaint);
                offset = offset + starSpacing + starFilled.getHeight();
            }
        }

        // Empty stars fill the rest of starMaxNumber, starting where the filled ones ended.
        int dustance = starMaxNumber - intPart;
        // Saves where the first empty star is drawn so the partial slice lands on top of it.
        int partOffset = offset;
        // UnFill
        if (orientation == ORIENTATION_HORIZONTAL) {
            for (int i = 1; i <= dustance; i++) {
                canvas.drawBitmap(starEmpty, offset, 0, bitmapPaint);
                offset = offset + starSpacing + starEmpty.getWidth();
            }
        } else {
            for (int i = 1; i <= dustance; i++) {
                canvas.drawBitmap(starEmpty, 0, offset, bitmapPaint);
                offset = offset + starSpacing + starEmpty.getHeight();
            }
        }
        // Fill 绘制小数部分
        int partFillWidth = (int) ((starRating - intPart) * starEmpty.getWidth());
        // The fraction becomes a left slice of a star: rating 3.5 with 40px stars and 10px spacing
        // draws filled stars at 0, 50 and 100, empty stars from 150, and the left 20px of a filled
        // star over the one at 150. A whole rating gives a zero-width slice that draws nothing.
        Rect srcRect = new Rect(0, 0, partFillWidth, starEmpty.getHeight());
        // In vertical orientation the slice is still cut by width, from the left edge of the star
        // at partOffset.
        Rect destRect = orientation == ORIENTATION_HORIZONTAL
                ? new Rect(partOffset, 0, partFillWidth + partOffset, starEmpty.getHeight())
                : new Rect(0, partOffset, partFillWidth, partOffset + starEmpty.getHeight());
        // The slice is drawn last so it covers the empty star instead of being covered by it.
        canvas.drawBitmap(starFilled, srcRect, destRect, bitmapPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Horizontal uses the helpers as named; vertical passes the width spec to measureHeight
        // and the height spec to measureWidth, so the column's height comes from count times
        // (spacing + starWidth) and its width from one starHeight plus vertical padding.
        if (orientation == ORIENTATION_HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }

    }

    @Override public boolean onTouchEvent(MotionEvent event) {

        // An indicator skips rating changes and keeps the default View touch behavior.
        if (isIndicator) {
            return super.onTouchEvent(event);
        }

        // Only the down event sets a rating; moves and ups change nothing, so dragging does not
        // update it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (orientation == ORIENTATION_HORIZONTAL) {
                // Taps past the last star's slot are ignored.
                if (event.getX() > starMaxNumber * (starWidth + starSpacing)) {
                    return super.onTouchEvent(event);
                }
                // The coordinate is cast to int before the division, so integer division picks the
                // slot: with 40px stars and 10px spacing, x 120 gives 120 / 50 = 2 and a rating of
                // 3; the spacing after each star counts toward that star.
                setStarRating((int) event.getX() / (starWidth + starSpacing) + 1);
            } else {
                if (event.getY() > starMaxNumber * (starHeight + starSpacing)) {
                    return super.onTouchEvent(event);
                }
                // Applies the same slot rule along y, using starHeight.
                setStarRating((int) event.getY() / (starHeight + starSpacing) + 1);
            }
        }

        // The default handling's result is returned; it decides whether later events arrive, but
        // this view only uses the down event.
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否为指示器，如果为true，则在触摸的时候不计算等级
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnStarRatingListener(OnStarRatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    /**
     * 设置总的星星的数量
     */
    public void setStarMaxNumber(int starMaxNumber) {
        this.starMaxNumber = starMaxNumber;
        this.invalidate();
    }

    public void setStarRating(float starRating) {
        // Any float is stored, but the listener receives it truncated to an int, so 3.5 reports 3;
        // the listener is called even when the value is unchanged.
        this.starRating = starRating;
        this.invalidate();
        if (ratingListener != null) {
            ratingListener.onStarRatingChanged((int) this.starRating);
        }
    }

    public interface OnStarRatingListener {

        public void onStarRatingChanged(int rating);
    }

}

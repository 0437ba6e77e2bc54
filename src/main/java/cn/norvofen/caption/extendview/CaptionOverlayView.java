/*
 * An overlay on a caption timeline that draws the selected caption's time window and lets the user
 * drag its left or right handle to retime it. Times become pixels as timelineWidth * time /
 * duration, rounded up. setSelectedCaptionItem supplies the item, pixel walls and a snap point. On
 * DOWN the touch is tested against the handles, MOVE reports clamped start and end pixels through
 * onWindowAdjust, and UP reports final values through onWindowAdjustFinish, or onClick if no
 * resize happened. The listener is called without a null check, so it must be set before touches
 * arrive.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.CaptionItem;
import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.utils.AnalyticsTracker;

public class CaptionOverlayView extends View {
	private static final String TAG = CaptionOverlayView.class.getSimpleName();

	/**
	 * Snap distance in dp, converted to pixels once in init.
	 */
	private static final int AUTO_ADJUST_POSITION_BIAS_DP = 3;

	private int mDuration;
	private int mTimelineWidth;

	/**
	 * Pixel rect of the drawn window, including both handle widths. It is refreshed in each onDraw
	 * and used for hit-testing.
	 */
	private Rect mWindowBoundingRect;
	/**
	 * The caption's start and end pixels captured on a DOWN over a handle. Drag offsets are
	 * applied to this snapshot, not to the live position.
	 */
	private Rect mCaptionItemBoundingRect;
	private int mHorizonalPadding;

	private int MIN_WINDOW_SIZE;
	private int mAutoAdjustMinBias;

	/**
	 * True from the first handle MOVE until UP. It selects the active drawable and decides between
	 * finishing a resize and reporting a click.
	 */
	private boolean mWindowResizing;
	private boolean isDownInsideLeftHandle;
	private boolean isDownInsideRightHandle;
	private float mDownX;

	private CaptionItem mSelectedCaptionItem;
	private CaptionOverlayWindowListener mCaptionOverlayWindowListener;
	private int mSelectedCaptionItemRightWall;
	private int mSelectedCaptionItemLeftWall;
	/**
	 * Snap target in timeline pixels, or -1 when there is none.
	 */
	private int mCurrentAutoPosition;

	public CaptionOverlayView(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CaptionOverlayView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(0, 0);
	}

	public CaptionOverlayView(@NonNull Context context, int timelineWidth, int duration) {
		super(context);
		init(timelineWidth, duration);
	}

	/**
	 * The left handle spans [left, left + handleWidth] of the drawn window and the right one spans
	 * [right - handleWidth, right]. The left handle wins if the two overlap. Both flags are reset,
	 * so a DOWN outside the handles clears an earlier grab.
	 */
	private boolean checkDownInsideHandle(MotionEvent event) {
		int handleWidth = getResources().getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
		isDownInsideLeftHandle = false;
		isDownInsideRightHandle = false;

		if (event.getX() >= mWindowBoundingRect.left
				&& event.getX() <= (mWindowBoundingRect.left + handleWidth)) {
			isDownInsideLeftHandle = true;
		} else if (event.getX() >= (mWindowBoundingRect.right - handleWidth)
				&& event.getX() <= mWindowBoundingRect.right) {
			isDownInsideRightHandle = true;
		}

		return (isDownInsideLeftHandle || isDownInsideRightHandle);
	}

	/**
	 * The XML constructors pass zeros, so only the three-argument constructor gives a real
	 * timeline width and duration.
	 */
	private void init(int timelineWidth, int duration) {
		mTimelineWidth = timelineWidth;
		mDuration = duration;

		mHorizonalPadding = getResources().getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width);
		MIN_WINDOW_SIZE = getResources().getDimensionPixelOffset(R.dimen.min_caption_window_size);
		mAutoAdjustMinBias = DensityUtils.dp2px(AUTO_ADJUST_POSITION_BIAS_DP);
		mWindowBoundingRect = new Rect(0, 0, 0, 0);
		mCaptionItemBoundingRect = new Rect(0, 0, 0, 0);
	}

	/**
	 * Works out the new start and end from the finger's displacement since DOWN. Only the grabbed
	 * side changes; the other keeps its snapshot value.
	 */
	private void processCaptionDurationResizing(MotionEvent event) {
		int startX = mCaptionItemBoundingRect.left;
		int endX = mCaptionItemBoundingRect.right;

		if (isDownInsideLeftHandle) {
			// 统计用户左裁剪拖动
			if (event.getAction() == MotionEvent.ACTION_UP) {
				AnalyticsTracker.trackTrimStartDrag();
			}
			// Example: caption left edge 200, DOWN at x 205, finger now at 180, giving leftX 175.
			int leftX = (int) (event.getX() - mDownX + mCaptionItemBoundingRect.left);

			// 靠近自动推荐位置时吸附过去
			if (mCurrentAutoPosition > 0) {
				// Within the bias of the snap point, the left edge lands one pixel before it.
				// Example with bias 9: snap point 300 turns leftX 294 into 299.
				if (Math.abs(leftX - mCurrentAutoPosition) <= mAutoAdjustMinBias) {
					leftX = (mCurrentAutoPosition - 1);
				}
			}

			// The minimum width is applied first, then the clamps to 0 and the left wall, so the
			// walls win over the minimum. Example: endX 400, minimum 50, leftX 380 becomes 350.
			leftX = (endX - leftX) < MIN_WINDOW_SIZE ? (endX - MIN_WINDOW_SIZE) : leftX;
			leftX = Math.max(0, leftX);
			leftX = Math.max(mSelectedCaptionItemLeftWall, leftX);

			startX = leftX;
		} else if (isDownInsideRightHandle) {
			// 统计右裁剪
			if (event.getAction() == MotionEvent.ACTION_UP) {
				AnalyticsTracker.trackTrimEndDrag();
			}
			int rightX = (int) (event.getX() - mDownX + mCaptionItemBoundingRect.right);
			if (mCurrentAutoPosition > 0) {
				if (Math.abs(rightX - mCurrentAutoPosition) <= mAutoAdjustMinBias) {
					rightX = (mCurrentAutoPosition + 1);
				}
			}
			// Mirrors the left side: the edge stays at least MIN_WINDOW_SIZE after startX, then is
			// capped by the timeline width and the right wall, which win if they conflict.
			rightX = (rightX - startX) < MIN_WINDOW_SIZE ? (startX + MIN_WINDOW_SIZE) : rightX;
			rightX = Math.min(rightX, mTimelineWidth);
			rightX = Math.min(rightX, mSelectedCaptionItemRightWall);

			endX = rightX;
		}

		// Both MOVE and the final UP pass through here; CANCEL never does.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			mCaptionOverlayWindowListener.onWindowAdjust(startX, endX);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mCaptionOverlayWindowListener.onWindowAdjustFinish(startX, endX);
		}
	}

	@Override
	public void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Cleared first so hit-testing finds no window when no item is selected.
		mWindowBoundingRect.set(0, 0, 0, 0);
		if (mSelectedCaptionItem != null) {
			// Rounds the time fraction up to pixels. Example: width 1000, duration 10000, start
			// 2500 gives 250.
			int startX = (int) Math.ceil(mTimelineWidth * (mSelectedCaptionItem.getStartTime()
					/ (float) mDuration));
			int endX = (int) Math.ceil(mTimelineWidth * (mSelectedCaptionItem.getEndTime() / (float) mDuration));
			// The drawable spans the caption plus one handle width on each side, drawn from
			// startX. With the view's handle-width padding, its inner part lines up with the
			// caption's span on the timeline.
			int width = endX - startX
					+ getResources().getDimensionPixelOffset(R.dimen.caption_time_adjust_handler_width) * 2;
			canvas.translate(startX, 0);

			Drawable drawable;
			if (mWindowResizing) {
				drawable = getResources().getDrawable(R.drawable.bg_caption_item_overlay_active, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.bg_caption_item_overlay, null);
			}
			drawable.setBounds(0, 0, width, getHeight());
			drawable.draw(canvas);

			mWindowBoundingRect.set(startX, 0, width + startX, getHeight());
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width leaves one handle width of room on each side of the timeline. The height comes
		// from a dimension, and the parent's specs are ignored.
		setMeasuredDimension(mTimelineWidth + (mHorizonalPadding * 2), getResources().getDimensionPixelOffset(
				R.dimen.time_line_height));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Saved on every DOWN; drag offsets are measured from here.
			mDownX = event.getX();

			if (mSelectedCaptionItem != null) {
				invalidate();
				if (checkDownInsideHandle(event)) {
					int startX = (int) Math.ceil(mTimelineWidth
							* (mSelectedCaptionItem.getStartTime() / (float) mDuration));
					int endX = (int) Math.ceil(mTimelineWidth
							* (mSelectedCaptionItem.getEndTime() / (float) mDuration));
					// Snapshot of the caption span at grab time, used as the base by
					// processCaptionDurationResizing.
					mCaptionItemBoundingRect.set(startX, 0, endX, getHeight());
				}

				// Consumes DOWN whenever an item is selected so MOVE and UP follow, even for a
				// touch outside the handles, which then ends as onClick.
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE: {
			if (isDownInsideLeftHandle || isDownInsideRightHandle) {
				mWindowResizing = true;
				processCaptionDurationResizing(event);
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			invalidate();
			break;
		}

		case MotionEvent.ACTION_UP:
			// A tap, or a drag begun outside the handles, never set mWindowResizing and so is
			// passed on as a click.
			if (mWindowResizing) {
				mWindowResizing = false;
				processCaptionDurationResizing(event);
			} else {
				mCaptionOverlayWindowListener.onClick(event);
			}

			invalidate();
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setCaptionOverlayWindowListener(CaptionOverlayWindowListener captionOverlayWindowListener) {
		mCaptionOverlayWindowListener = captionOverlayWindowListener;
	}

	/**
	 * autoPosition is in the item's time units, and walls are in timeline pixels. A value of 0 or
	 * below, or Integer.MAX_VALUE, means no snap point. Example: width 1000, duration 10000,
	 * autoPosition 4000 gives snap 400.
	 */
	public void setSelectedCaptionItem(CaptionItem capion, int leftWall, int rightWall, int autoPosition) {
		mSelectedCaptionItem = capion;
		mSelectedCaptionItemLeftWall = leftWall;
		mSelectedCaptionItemRightWall = rightWall;
		if (autoPosition > 0 && autoPosition != Integer.MAX_VALUE) {
			mCurrentAutoPosition = (int) Math.ceil(mTimelineWidth * (autoPosition / (float) mDuration));
		} else {
			mCurrentAutoPosition = -1;
		}
		invalidate();
	}

	public interface CaptionOverlayWindowListener {
		void onWindowAdjust(int startX, int endX);

		void onWindowAdjustFinish(int startX, int endX);

		void onClick(MotionEvent event);
	}
}

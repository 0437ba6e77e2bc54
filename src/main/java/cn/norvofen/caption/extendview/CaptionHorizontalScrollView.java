/*
 * A horizontal scroll view whose scrolling can be switched off, and which reports position changes
 * and scroll ends to one listener. onScrollChanged forwards every change. On each horizontal
 * change it also reschedules a 100 ms runnable, so the end callback fires once no horizontal
 * change has happened for 100 ms and the finger is up. onTouchEvent maintains the touching and
 * scrolling flags that this runnable and the UP branch read.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CaptionHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Set on every MOVE and cleared only by the end-of-scroll runnable.
	 */
	private boolean mIsScrolling;
	private boolean mIsTouching;
	private OnScrollListener mOnScrollListener;
	/**
	 * The pending end-of-scroll check, kept so a newer scroll change can cancel it before it runs.
	 */
	private Runnable mScrollingRunnable;

	private boolean mScrollable = true;

	public CaptionHorizontalScrollView(Context context) {
		super(context);
	}

	public CaptionHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CaptionHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CaptionHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public OnScrollListener getOnScrollListener() {
		return mOnScrollListener;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, it never intercepts, so children keep the touch and no drag starts a
		// scroll from here.
		return !mScrollable ? false : super.onInterceptTouchEvent(ev);
	}

	/**
	 * 滑动会触发
	 * 
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only horizontal movement restarts the end timer. A change in the vertical position alone
		// skips it but still reaches the listener below.
		if (Math.abs(oldl - l) > 0) {
			if (mScrollingRunnable != null) {
				this.removeCallbacks(mScrollingRunnable);
			}

			postDelayed(mScrollingRunnable = new Runnable() {

				@Override
				public void run() {
					// An end is reported only after a drag with the finger lifted. A fling that
					// keeps scrolling posts a newer runnable, which removes this one before it
					// runs.
					if (mIsScrolling && !mIsTouching) {
						if (mOnScrollListener != null) {
							mOnScrollListener.onEndScroll(CaptionHorizontalScrollView.this);
						}
					}
					mIsScrolling = false;
					mScrollingRunnable = null;
				}
			}, 100);
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			mIsTouching = true;
			mIsScrolling = true;
			break;
		}

		case MotionEvent.ACTION_DOWN:
			// Returning false on DOWN while disabled means this view receives no MOVE or UP for
			// that gesture.
			return mScrollable ? super.onTouchEvent(ev) : false;

		case MotionEvent.ACTION_UP: {
			// MOVE sets both flags, so this branch runs only when the timer cleared mIsScrolling
			// while the finger was still down. For example, the finger rested more than 100 ms
			// after the last scroll change; the end is then reported on lift.
			if (mIsTouching && !mIsScrolling) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onEndScroll(CaptionHorizontalScrollView.this);
				}
			}
			mIsTouching = false;
			break;
		}
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 设置滚动的监听器对象
	 * 
	 * @param onScrollListener
	 *            接口OnScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	/**
	 * 滚动接口
	 */
	public interface OnScrollListener {
		/**
		 * 当滑动停止后调用
		 * 
		 * @param view
		 */
		public void onEndScroll(CaptionHorizontalScrollView view);

		/**
		 * 当滑动变化时调用
		 * 
		 * @param view
		 * @param scrollX
		 * @param scrollY
		 * @param oldScrollX
		 * @param oldScrollY
		 */
		public void onScrollChanged(CaptionHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX,
				int oldScrollY);
	}
}

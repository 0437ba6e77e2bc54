/*
 * A GridView that measures to its full content height instead of a scrolling window, done by
 * overriding onMeasure. The four constructors only forward to GridView.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可以和ScrollView配合使用
 */
public class AntGridView extends GridView {

	public AntGridView(Context context) {
		super(context);
	}

	public AntGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AntGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AntGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a size far beyond any screen that still fits in the size bits
		// of a MeasureSpec. With AT_MOST, the grid measures every row rather than clipping to its
		// parent, so it has no internal scrolling.
		int testHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, testHeightSpec);
	}
}

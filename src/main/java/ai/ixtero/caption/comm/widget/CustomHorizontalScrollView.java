/*
 * A horizontal scroll view that tracks whether a fling is still moving, reports scroll changes
 * along with a drag flag, and can pause its scroll animation for a short time. fling starts a
 * polling loop on scrollHandler that reads the scroll position every 200 ms until two readings
 * match. A touch-down cancels that loop. onTouchEvent sets dragState, and onScrollChanged passes
 * it to the listener.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public final String tag = CustomHorizontalScrollView.class.getSimpleName();

    public OnScrollChangeListener scrollChangeListener;

    /**
     * 1 while a finger is moving across the view and 0 after up or cancel. It is passed as the
     * state argument of each scroll callback.
     */
    public int dragState = 0;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean scrollLocked = false; // 控制是否锁定滚动

    @Override
    public void computeScroll() {
        // While locked, the scroller is not advanced, so a running fling or smooth scroll stands
        // still instead of moving the content.
        if (scrollLocked) {
            // 禁止自动滚动
            return;
        }
        super.computeScroll();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public int lastScrollX = 0;
    public boolean flinging = false;
    /**
     * Message code used for every queued check. The handler clears its whole queue, whatever the
     * code.
     */
    public int scrollCheckWhat = 5138;
    public int scrollCheckDelay = 200;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: a fling starts at x=100. At 200 ms x is 340, which differs, so 340 is
            // stored and another check is queued. At 400 ms x is still 340, so the fling counts as
            // over.
            int currentScrollX = getScrollX(); // 获取当前滚动位置
            // 判断滑动是否结束
            if (lastScrollX == currentScrollX) {
                flinging = false; // 滑动结束
                removeCallbacksAndMessages(null);
            }else{
                lastScrollX = getScrollX();
                sendEmptyMessageDelayed(scrollCheckWhat,scrollCheckDelay);
            }
        }
    };

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        flinging = true;
        lastScrollX = getScrollX();
        scrollHandler.sendEmptyMessageDelayed(scrollCheckWhat,scrollCheckDelay); // 启动滚动检测
    }

    public boolean isFlinging(){
        return flinging;
    }


    // 添加方法以锁定滚动
    public void lockScrollTemporarily() {
        // Each call posts its own unlock, which runs 500 ms later on the view's message queue.
        scrollLocked = true; // 锁定滚动
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollLocked = false; // 0.5秒后解锁
            }
        }, 500);
        // 强制停止当前的滚动动画: a zero smooth scroll replaces a running fling in the scroller, so
        // the fling does not resume once the lock ends.
        smoothScrollBy(0, 0);
        // Keeps the current horizontal position and pins the vertical offset to 0.
        scrollTo(getScrollX(), 0);
    }


    //与控件脱离的时候，需要取消滚动监听。以免内存泄露
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null){
            scrollChangeListener.onScrollChanged(this,l,t,dragState);
        }
    }

    public interface OnScrollChangeListener{
        void onScrollChanged(CustomHorizontalScrollView scrollView,int scrollX,int scrollY,int state);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.scrollChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any pending fling check and marks the view as not flinging,
                // since the finger has now taken over the scroll.
                scrollHandler.removeCallbacksAndMessages(null);
                flinging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragState = 1;
                break;
            case MotionEvent.ACTION_UP:
                dragState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragState = 0;
                break;
        }
        // The state changes only observe the event. Scrolling and the return value still come from
        // the base class.
        return super.onTouchEvent(ev);
    }
}

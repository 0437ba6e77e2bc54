/*
 * Pins a header view below a banner inside a CoordinatorLayout and drives it from the scroll
 * position of the first NestedScrollView child. The header moves up with the scroll until it
 * sticks at a collapsed offset. On the first layout, onLayoutChild looks up the banner-related
 * views and attaches touch and scroll listeners. The scroll listener then calls updatePositions on
 * every scroll change. When no finger is down, a delayed runnable on the shared Handler settles
 * the scroll at 0 or at the fully collapsed offset, and a second delayed runnable hides the banner
 * after a collapse snap.
 */
package ai.ixtero.caption.main.ui.home;

import cn.norvofen.caption.R;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;


import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class StickyHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    public static final String TAG = "StickyHeaderBehavior";
    
    // 常量定义
    public static final int SCROLL_THRESHOLD_DP = 312;  // 滚动阈值（dp）
    public static final int HEADER_MIN_DP = 90;
    public static final int COLLAPSED_HEIGHT_DP = 108;  // 收起态高度（dp）
    public static final int SNAP_DELAY_MS = 200;
    public static final float SNAP_THRESHOLD_RATIO = 0.5F;
    
    // 状态缓存
    public int collapsedHeight;  // 吸顶时Header的Y位置
    public int bannerHeight;     // banner完整高度
    public NestedScrollView scrollView;
    public float density;        // 屏幕密度，只计算一次
    // 滚动吸附与状态相关字段
    public Runnable snapRunnable;
    private Runnable hideRunnable;
    public android.os.Handler handler = new android.os.Handler();
    public int scrollY = 0;
    public int previousScrollY = 0;
    public volatile boolean touching = false; // volatile确保多线程可见性
    public int activePointerId = MotionEvent.INVALID_POINTER_ID; // 跟踪活动手指ID
    public boolean scrollListenerAttached = false;
    public boolean initialPositionSet = false; // 跟踪是否已设置初始位置，避免重复设置
    public int lastBannerVisibility = View.GONE; // 跟踪上次的Banner可见性，检测变化
    
    // 缓存的Views
    public View banner;
    public View subBannerA;
    public View subBannerB;
    public View indicator;
    public int bannerColor;

    public StickyHeaderBehavior() {
        super();
    }

    public StickyHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 计算DP到PX的转换系数
        density = context.getResources().getDisplayMetrics().density;
        // The banner's scroll span is the threshold minus the header's minimum height, (312 - 90)
        // = 222 dp. At density 3 that is 666 px, against a collapsed offset of 108 * 3 = 324 px.
        // The no-argument constructor leaves density, both heights and bannerColor at zero.
        bannerHeight = (int)((SCROLL_THRESHOLD_DP - HEADER_MIN_DP) * density);
        collapsedHeight = (int)(COLLAPSED_HEIGHT_DP * density);
        
        // 获取资源
        try {
            bannerColor = ContextCompat.getColor(context, R.color.headerBackground);
        } catch (Exception e) {
            // Fallback used only when the color resource lookup throws; setViewAlpha takes just
            // its RGB channels.
            bannerColor = Color.parseColor("#1C1C1E");
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull  View child, @NonNull View dependency) {
        return false; // Header 不依赖其他视图
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        // Pending snaps are dropped here so that a delayed autoSnapToPosition cannot act on a
        // behavior that no longer belongs to a layout.
        if (snapRunnable != null) {
            handler.removeCallbacks(snapRunnable);
            snapRunnable = null;
        }
        // 清理所有引用，彻底释放资源
        scrollView = null;
        banner = null;
        subBannerA = null;
        subBannerB = null;
        indicator = null;
        scrollListenerAttached = false;
        initialPositionSet = false; // 重置初始位置设置标志
        lastBannerVisibility = View.GONE; // 重置可见性跟踪状态
        touching = false; // 重置触摸状态
        activePointerId = MotionEvent.INVALID_POINTER_ID; // 重置手指ID
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // The parent places the child first; the setY calls below then move it by changing its
        // translation from that laid-out position.
        parent.onLayoutChild(child, layoutDirection);
        
        // ✅ 首次布局时设置监听器
        if (!scrollListenerAttached) {
            Log.d(TAG, "onLayoutChild: 首次布局，设置滚动监听");
            setupListeners(parent, child);
            scrollListenerAttached = true;
        }
        
        // 检查Banner可见性变化
        int currentBannerVisibility = (banner != null) ? banner.getVisibility() : View.GONE;
        // banner is null until setupListeners finds it, so a missing banner counts as GONE. That
        // matches the initial lastBannerVisibility, so it raises no change.
        boolean bannerVisibilityChanged = (currentBannerVisibility != lastBannerVisibility);
        
        String currentVisibilityText = (currentBannerVisibility == View.VISIBLE) ? "VISIBLE" : 
                (currentBannerVisibility == View.GONE) ? "GONE" : "INVISIBLE";
        String lastVisibilityText = (lastBannerVisibility == View.VISIBLE) ? "VISIBLE" : 
                (lastBannerVisibility == View.GONE) ? "GONE" : "INVISIBLE";
        
        Log.d(TAG, "onLayoutChild: mIsInitialPositionSet=" + initialPositionSet + 
                ", currentBannerVisibility=" + currentVisibilityText + 
                ", mLastBannerVisibility=" + lastVisibilityText + 
                ", bannerVisibilityChanged=" + bannerVisibilityChanged);
        
        // ✅ 只在必要时设置初始位置：首次布局时或Banner可见性变化时
        if (!initialPositionSet || bannerVisibilityChanged) {
            Log.d(TAG, "onLayoutChild: 需要重新初始化位置");
            
            // 更新上次可见性状态
            lastBannerVisibility = currentBannerVisibility;
            initialPositionSet = true;
            
            // 根据Banner可见性设置初始位置
            if (banner != null && banner.getVisibility() == View.VISIBLE) {
                // Banner可见时：Header从banner底部开始
                Log.d(TAG, "onLayoutChild: Banner可见，设置初始位置Y=" + bannerHeight + "px, alpha=0");
                // With the banner shown, the header starts at the bottom of the banner span. It
                // begins with a transparent background, matching updatePositions at offset 0.
                child.setY(bannerHeight);
                // 初始时透明，等待滚动时渐入
                setViewAlpha(child, 0f);
                if (subBannerA != null) {
                    setViewAlpha(subBannerA, 0f);
                }
                if (subBannerB != null) {
                    setViewAlpha(subBannerB, 0f);
                }
            } else {
                // Banner不可见时：Header直接吸顶
                Log.d(TAG, "onLayoutChild: Banner不可见，直接吸顶Y=" + collapsedHeight + "px, alpha=1");
                // Without a banner there is nothing to scroll past, so the header sits at the
                // collapsed offset with an opaque background.
                child.setY(collapsedHeight);
                setViewAlpha(child, 1f);
                if (subBannerA != null) {
                    setViewAlpha(subBannerA, 1f);
                }
                if (subBannerB != null) {
                    setViewAlpha(subBannerB, 1f);
                }
            }
        } else {
            // Banner可见性未变化：保持当前位置，不重新初始化
            Log.d(TAG, "onLayoutChild: 保持当前位置，不重新初始化");
        }
        
        return true;
    }

    public final void scheduleSnap(int currentY) {
        // Each call cancels the previous pending snap, so the snap runs only once SNAP_DELAY_MS
        // (200 ms) pass without another call. The currentY argument is not read; the snap uses the
        // scrollY field at the time it runs.
        if (snapRunnable != null) handler.removeCallbacks(snapRunnable);
        snapRunnable = () -> autoSnapToPosition();
        handler.postDelayed(snapRunnable, SNAP_DELAY_MS);
    }
	/**
	 * 松手或停止一段时间后，自动吸附到上/下位
	 * 吸附逻辑：
	 * - 向上滚动（scrollY 逐渐变大）且超过距离的一半：自动吸顶（scrollY = scrollDistance）
	 * - 向下滚动（scrollY 逐渐变小）且未超过距离的一半：回弹到顶部（scrollY = 0）
	 */
	public final void autoSnapToPosition() {
		if (scrollView == null) return;
		if (touching) {
			Log.w(TAG, "autoSnapToPosition: ⚠️ 手指还在屏幕上，跳过自动吸附");
			return;
		}
		if (banner == null || banner.getVisibility() != View.VISIBLE) return;
		// Worked case at density 3: scrollDistance = 666 - 324 = 342 px and threshold = 171 px.
		// Both direction branches below apply the same rule: a scrollY of 171 up to 341 snaps to
		// 342, and a scrollY of 0 up to 170 snaps to 0.
		int scrollDistance = bannerHeight - collapsedHeight;
		int threshold = (int) (scrollDistance * 0.5f);
		// 判断滚动方向：如果当前scrollY比上一次大，说明是向上滚动
		boolean isScrollingUp = scrollY > previousScrollY;
		Log.d(TAG, "autoSnapToPosition: currentScrollY=" + scrollY + ", previousScrollY=" + previousScrollY + 
		      ", isScrollingUp=" + isScrollingUp + ", snapThreshold=" + threshold + ", scrollDistance=" + scrollDistance);
		// A scrollY at or past scrollDistance is already collapsed and is left alone. This also
		// stops the scroll events produced by the snap itself from rescheduling a further snap
		// once it reaches 342.
		if (scrollY >= 0 && scrollY < scrollDistance) {
			if (isScrollingUp) {
				// 向上滚动：超过一半则自动吸顶，否则回弹到顶部
				if (scrollY >= threshold) {
					Log.d(TAG, "autoSnapToPosition: 向上滚动超过阈值，自动吸顶到 " + scrollDistance);
					scrollView.smoothScrollTo(0, scrollDistance);
					// 确保吸顶时Banner完全隐藏
					ensureBannerFullyHidden();
				} else {
					Log.d(TAG, "autoSnapToPosition: 向上滚动未超过阈值，回弹到顶部");
					scrollView.smoothScrollTo(0, 0);
				}
			} else {
				// 向下滚动：超过一半则自动吸顶，否则回弹到顶部
				if (scrollY >= threshold) {
					Log.d(TAG, "autoSnapToPosition: 向下滚动在上半部分，自动吸顶到 " + scrollDistance);
					scrollView.smoothScrollTo(0, scrollDistance);
					// 确保吸顶时Banner完全隐藏
					ensureBannerFullyHidden();
				} else {
					Log.d(TAG, "autoSnapToPosition: 向下滚动在下半部分，回弹到顶部");
					scrollView.smoothScrollTo(0, 0);
				}
			}
		} else {
			Log.d(TAG, "autoSnapToPosition: 不在关键区域，跳过自动吸附");
		}
	}
	
	/**
	 * 确保吸顶时Banner和指示器完全隐藏
	 */
	public final void ensureBannerFullyHidden() {
		// 使用较长延迟确保吸顶动画完成
		if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
		// The runnable reads the banner and indicator fields when it runs, not when it is posted.
		// An ACTION_DOWN within the 300 ms cancels it, so a touch during the collapse animation
		// keeps the banner alpha driven by updatePositions.
		hideRunnable = () -> {
			if (banner != null) {
				Log.d(TAG, "ensureBannerFullyHidden: 设置 Banner 完全透明");
				banner.setAlpha(0f);
			}
			if (indicator != null) {
				Log.d(TAG, "ensureBannerFullyHidden: 隐藏 Banner 指示器");
				indicator.setVisibility(View.GONE);
			}
		};
		handler.postDelayed(hideRunnable, 300); // 延迟300ms，确保吸顶动画完成
	}
    public final NestedScrollView findNestedScrollView(CoordinatorLayout parent) {
        // Only direct children are searched, and the first NestedScrollView in child order wins;
        // null means no listeners get attached.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollView) {
                return (NestedScrollView) child;
            }
        }
        return null;
    }

    /**
     * 重置状态，下次布局时重新初始化位置
     */
    public void resetState() {
        Log.d(TAG, "resetState: 重置状态 - mIsInitialPositionSet: " + initialPositionSet + " -> false");
        Log.d(TAG, "resetState: 重置状态 - mLastBannerVisibility: " + lastBannerVisibility + " -> " + View.GONE);
        
        // The tracked visibility goes back to GONE and the position flag is cleared, so the next
        // onLayoutChild repositions the header whatever the banner's state.
        initialPositionSet = false;
        lastBannerVisibility = View.GONE; // 重置Banner可见性跟踪
        touching = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (snapRunnable != null) {
            handler.removeCallbacks(snapRunnable);
        }
        
        Log.d(TAG, "resetState: 状态重置完成，下次布局时将重新初始化位置");
    }

    /**
     * 设置View的alpha值，无动画
     */
    public final void setViewAlpha(View view, float alpha) {
        // This sets the view's background color rather than View alpha, so child content stays
        // fully drawn. Example: alpha 0.5 gives (int) 127.5 = 127 as the alpha channel over
        // bannerColor's RGB; bannerColor's own alpha is discarded.
        alpha = Math.max(0f, Math.min(1f, alpha)); // 限制在0-1之间
        int red = Color.red(bannerColor);
        int green = Color.green(bannerColor);
        int blue = Color.blue(bannerColor);
        int argb = Color.argb((int)(alpha * 255), red, green, blue);
        view.setBackgroundColor(argb);
    }
    
    /**
     * 设置监听器
     */
    public final void setupListeners(CoordinatorLayout parent, View header) {
        // 查找ScrollView
        scrollView = findNestedScrollView(parent);
        // Without a scroll view no child views are cached and no listeners exist. updatePositions
        // is then never called, and autoSnapToPosition returns at its null check.
        if (scrollView == null) return;

        // 初始化Views
        banner = parent.findViewById(R.id.banner);
        subBannerA = parent.findViewById(R.id.subBannerA);
        subBannerB = parent.findViewById(R.id.subBannerB);
        indicator = parent.findViewById(R.id.bannerIndicator);
        
        // 注册触摸事件监听（支持多点触控）
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index bits so that secondary-finger down/up
                // events match the POINTER cases.
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        // A new gesture cancels both pending snap and pending hide, so neither
                        // moves the scroll or hides the banner under the finger.
                        activePointerId = event.getPointerId(0);
                        if (snapRunnable != null) {
                            handler.removeCallbacks(snapRunnable);
                        }
                        if (hideRunnable != null) {
                            handler.removeCallbacks(hideRunnable);
                        }
                        Log.d(TAG, "触摸事件: ACTION_DOWN - 手指按下，取消自动吸附");
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Log.d(TAG, "触摸事件: ACTION_POINTER_DOWN - 多点触控");
                        touching = true;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        int pointerIndex = event.getActionIndex();
                        int pointerId = event.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            // 活动手指抬起，切换到下一个手指
                            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            activePointerId = event.getPointerId(newPointerIndex);
                        }
                        // 检查是否还有其他手指在屏幕上
                        if (event.getPointerCount() > 1) {
                            Log.d(TAG, "触摸事件: ACTION_POINTER_UP - 还有其他手指在屏幕上");
                            touching = true;
                        } else {
                            Log.d(TAG, "触摸事件: ACTION_POINTER_UP - 最后一个手指即将抬起");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 确保触摸状态正确
                        if (!touching) {
                            Log.d(TAG, "触摸事件: ACTION_MOVE - 修正触摸状态为true");
                            touching = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        Log.d(TAG, "触摸事件: ACTION_UP - 手指完全松开，允许自动吸附");
                        // Releasing schedules a snap even if no scroll follows. If a fling
                        // follows, each scroll change reschedules it, so it fires 200 ms after
                        // scrolling stops.
                        scheduleSnap(scrollY);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        Log.d(TAG, "触摸事件: ACTION_CANCEL - 触摸被取消，允许自动吸附");
                        scheduleSnap(scrollY);
                        break;
                }
                // Returning false lets NestedScrollView handle the gesture itself; this listener
                // only observes touch state.
                return false; // 返回false让事件继续传递，不拦截
            }
        });

        // 只注册一个滚动监听，逻辑都在这里
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                // 先更新UI与记录
                updatePositions(header, scrollY);
                // The lambda parameter scrollY shadows the field, hence the qualified access. The
                // old field value must be copied into previousScrollY before it is overwritten;
                // this pair is the direction that autoSnapToPosition logs.
                previousScrollY = StickyHeaderBehavior.this.scrollY;
                StickyHeaderBehavior.this.scrollY = scrollY;
                // 未触摸时尝试吸附
                if (!touching) {
                    scheduleSnap(scrollY);
                }
            }
        });
    }

    /**
     * ✅ 统一的位置和透明度更新方法
     * Banner显示时：透明度根据滚动位置渐变 + 间距保持
     * Banner隐藏时：Header直接吸顶，无透明度变化
     */
    public final void updatePositions(View header, int offset) {
        // 检查Banner状态
        boolean bannerVisible = banner != null && banner.getVisibility() == View.VISIBLE;
        float bannerAlpha = bannerVisible ? banner.getAlpha() : 0f;
        
        // 日志
        if (offset % 100 == 0 || offset < 10) {
            Log.d(TAG, "updatePositions: scrollY=" + offset + 
                    ", bannerVisible=" + bannerVisible + 
                    ", bannerAlpha=" + String.format("%.2f", bannerAlpha));
        }
        
        if (!bannerVisible) {
            // Banner隐藏：直接吸顶
            header.setY(collapsedHeight);
            setViewAlpha(header, 1f);
            
            if (subBannerA != null) setViewAlpha(subBannerA, 1f);
            if (subBannerB != null) setViewAlpha(subBannerB, 1f);
            if (indicator != null) indicator.setVisibility(View.GONE);
            return;
        }
        
        // Banner显示：计算滚动范围和透明度
        int scrollDistance = bannerHeight - collapsedHeight;
        
        // ✅ Banner 透明度渐变：从滚动0开始到滚动完成时彻底隐藏
        // offset=0时，alpha=1.0；offset=scrollDistance时，bannerAlphaCalculated=0
        float bannerAlphaCalculated;
        // Worked case at density 3 (scrollDistance 342): offset 100 gives 1 - 100/342 ≈ 0.71, and
        // offset 342 or more gives 0. Negative overscroll offsets are clamped to 1 by Math.min.
        if (offset >= scrollDistance) {
            // 滚动已完成，Banner完全透明
            bannerAlphaCalculated = 0f;
        } else {
            // 滚动中：Banner从1.0渐变到0.0
            bannerAlphaCalculated = Math.max(0f, Math.min(1f, 1f - (float) offset / scrollDistance));
        }
        banner.setAlpha(bannerAlphaCalculated);
        
        // ✅ Banner 指示器：简单立即的隐藏/显示，无动画
        if (indicator != null) {
            // The indicator hides once the offset passes 20% of 312 dp. At density 3 that is (int)
            // 187.2 = 187 px, well before the banner fully fades at 342.
            int hideThresholdPx = (int) (SCROLL_THRESHOLD_DP * density * 0.2f);
            if (offset > hideThresholdPx) {
                // 滚动超过阈值，隐藏指示器
                if (indicator.getVisibility() != View.GONE) {
                    indicator.setVisibility(View.GONE);
                }
            } else {
                // 滚动未超过阈值，显示指示器
                if (indicator.getVisibility() != View.VISIBLE) {
                    indicator.setVisibility(View.VISIBLE);
                }
            }
        }
        
        // ✅ 计算Header位置
        float baseY = bannerHeight - offset;
        // The header tracks the banner bottom (666 - offset at density 3) but never rises above
        // the collapsed offset. So offset 100 gives Y = 566, and offset 400 gives Y = 324.
        float headerY = Math.max(baseY, collapsedHeight);
        header.setY(headerY);
        
        // ✅ Header背景alpha：只在完全吸顶时才显示不透明背景
        float headerAlpha = (headerY <= collapsedHeight) ? 1f : 0f;
        setViewAlpha(header, headerAlpha);
        
        // ✅ SubBanner 背景alpha：Banner消失后立即切换到SubBanner
        // 滚动时保持透明，Banner消失后立即显示
        float subBannerAlpha = (bannerAlphaCalculated <= 0f) ? 1f : 0f;
        
        if (subBannerA != null) setViewAlpha(subBannerA, subBannerAlpha);
        // subBannerB follows the header's collapse test while subBannerA follows the banner fade.
        // Both switch at offset ≥ scrollDistance, so they turn opaque together.
        if (subBannerB != null) setViewAlpha(subBannerB, headerAlpha);
        
    }
    
}

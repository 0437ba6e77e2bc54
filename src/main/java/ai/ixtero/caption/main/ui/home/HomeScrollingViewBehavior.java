/*
 * Extends the Material scrolling-view behavior so that a CoordinatorLayout child also slides by an
 * extra offset as its app bar dependency moves, and is measured taller so it covers the distance
 * it scrolls. On each dependency change, the base behavior positions the child first.
 * updateChildTranslation then reads the child's new top and adds the extra shift.
 */
package ai.ixtero.caption.main.ui.home;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class HomeScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
   public static final String TAG = "HomeBehavior";
   public int originTop;
   public int scrollDistance;
   public int extraScroll;

   public HomeScrollingViewBehavior(int originTop, int scrollDistance, int extraScroll) {
      LogUtils.log("HomeBehavior", "constructor: originTop=" + originTop + ", scroll=" + scrollDistance + ", extra=" + extraScroll);
      this.originTop = originTop;
      this.scrollDistance = scrollDistance;
      this.extraScroll = extraScroll;
   }

   public void updateChildTranslation(@NonNull View child) {
      int currentTop = child.getTop();
      // A zero scrollDistance would divide by zero. If either value is zero or negative, the
      // translation is left as it was.
      if (this.scrollDistance > 0 && this.extraScroll > 0) {
         // Shift the child by up to extraScroll, in proportion to how far it has moved from its original top
         float translate = (float) (currentTop - this.originTop) * 1.0F / (float) this.scrollDistance * (float) this.extraScroll;
         // Only the upward shift is capped. Example: with originTop 200, scrollDistance 100 and
         // extraScroll 40, a top of 150 gives -20, and a top of 50 gives -60, which is clamped to
         // -40.
         child.setTranslationY(Math.max(translate, (float) (-this.extraScroll)));
      }
   }

   @Override
   public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
      boolean result = super.onDependentViewChanged(parent, child, dependency);
      this.updateChildTranslation(child);
      return result;
   }

   @Override
   public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
      boolean result = super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
      int height = child.getLayoutParams().height;
      if (height == -1 || height == -2) {
         // Re-measure taller by the scroll distance so the child still fills the space once scrolled
         int heightMode = height == -1 ? 1073741824 : Integer.MIN_VALUE;
         parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight() + this.scrollDistance, heightMode), heightUsed);
         return true;
      }
      return result;
   }
}

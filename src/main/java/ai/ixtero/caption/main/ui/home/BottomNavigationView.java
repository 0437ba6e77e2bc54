/*
 * Shows a three-tab bar inflated from BottomNavBinding, where tapping either a tab's icon or its
 * label selects that tab. Each tap goes to setSelect, which ignores the tab already selected.
 * Otherwise it records the new index, notifies the registered listener, and then repaints all
 * three icons and labels in their Selected or Normal look. selectedTab is the only selection
 * state, and because it is public, outside code can read or write it directly.
 */
package ai.ixtero.caption.main.ui.home;

import binding.BottomNavBinding;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.main.ResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BottomNavigationView extends ConstraintLayout {
   public BottomNavBinding binding;
   /**
    * Starts at 0, and the constructor never calls setSelect, so the first icons and colours come
    * from the inflated layout. An early setSelect(0) therefore does nothing, not even notify the
    * listener.
    */
   public int selectedTab = 0;
   public BottomNavigationView.OnNavClickListener navListener;

   public BottomNavigationView(@NonNull Context context) {
      this(context, null);
   }

   public BottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public BottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // attachToRoot true adds the inflated views as children of this layout, so no addView call
      // is needed.
      this.binding = BottomNavBinding.inflate(LayoutInflater.from(context), this, true);
      this.bindClickListeners();
   }

   private void bindClickListeners() {
      // Swallow clicks on the bar itself so they don't reach views behind it
      this.setOnClickListener(v -> onRootClicked(v));
      this.binding.tab0Icon.setOnClickListener(v -> this.onTab0ImageClicked(v));
      this.binding.tab0Label.setOnClickListener(v -> this.onTab0LabelClicked(v));
      this.binding.tab1Icon.setOnClickListener(v -> this.onTab1ImageClicked(v));
      this.binding.tab1Label.setOnClickListener(v -> this.onTab1LabelClicked(v));
      this.binding.tab2Icon.setOnClickListener(v -> this.onTab2ImageClicked(v));
      this.binding.tab2Label.setOnClickListener(v -> this.onTab2LabelClicked(v));
   }

   private static void onRootClicked(View v) {
   }

   private void onTab0ImageClicked(View v) {
      this.setSelect(0);
   }

   private void onTab0LabelClicked(View v) {
      this.setSelect(0);
   }

   private void onTab1ImageClicked(View v) {
      this.setSelect(1);
   }

   private void onTab1LabelClicked(View v) {
      this.setSelect(1);
   }

   private void onTab2ImageClicked(View v) {
      this.setSelect(2);
   }

   private void onTab2LabelClicked(View v) {
      this.setSelect(2);
   }

   public void setOnNavClickListener(BottomNavigationView.OnNavClickListener listener) {
      this.navListener = listener;
   }

   /**
    * There is no range check. A value other than 0, 1 or 2 is stored and passed to the listener,
    * and every tab then shows its Normal look.
    */
   public void setSelect(int tab) {
      if (this.selectedTab != tab) {
         this.selectedTab = tab;
         if (this.navListener != null) {
            // The listener runs before the icons repaint, so it sees selectedTab already updated
            // while the old visuals are still showing.
            this.navListener.onNavSelected(tab);
         }

         this.binding.tab0Icon.setImageResource(tab == 0 ? ResourceIds.DrawableIds.tab0IconSelected : ResourceIds.DrawableIds.tab0IconNormal);
         this.binding.tab0Label.setTextColor(this.getContext().getColor(tab == 0x0 ? R.color.selectedTabText : R.color.normalTabText));
         this.binding.tab1Icon.setImageResource(tab == 0x1 ? ResourceIds.DrawableIds.tab1IconSelected : ResourceIds.DrawableIds.tab1IconNormal);
         this.binding.tab1Label.setTextColor(this.getContext().getColor(tab == 0x1 ? R.color.selectedTabText : R.color.normalTabText));
         this.binding.tab2Icon.setImageResource(tab == 0x2 ? ResourceIds.DrawableIds.tab2IconSelected : ResourceIds.DrawableIds.tab2IconNormal);
         this.binding.tab2Label.setTextColor(this.getContext().getColor(tab == 0x2 ? R.color.selectedTabText : R.color.normalTabText));
      }
   }

   public interface OnNavClickListener {
      void onNavSelected(int tab);
   }
}

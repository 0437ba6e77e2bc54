/*
 * Binds the downgrade_dialog layout's three text views to final fields. inflate builds the layout
 * and passes its root to bind, or bind is called directly on an inflated view. bind looks up each
 * child by id and fails on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DowngradeDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  
  @NonNull
  public final TextView cancel;
  
  @NonNull
  public final TextView confirm;
  
  @NonNull
  public final TextView downgradingDetail;
  
  /**
   * Stores already resolved views without checks; only bind verifies that each id is present.
   */
  public DowngradeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView downgradingDetail) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.downgradingDetail = downgradingDetail;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static DowngradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static DowngradeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so parent only shapes layout params. A
    // true flag with a null parent fails at addView.
    View view = inflater.inflate(R.layout.downgrade_dialog, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static DowngradeDialogBinding bind(@NonNull View rootView) {
    // The lookups run in the order cancel, confirm, detail. Because i keeps the current id, a
    // layout missing both tv_confirm and tv_downgrading_detail reports only tv_confirm.
    int i = R.id.tv_cancel;
    TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
    if (textView1 != null) {
      i = R.id.tv_confirm;
      TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView2 != null) {
        i = R.id.tv_downgrading_detail;
        TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, i);
        // The root is cast to LinearLayout only after all three children are found; another root
        // type throws ClassCastException.
        if (textView3 != null)
          return new DowngradeDialogBinding((LinearLayout)rootView, textView1, textView2, textView3); 
      } 
    } 
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

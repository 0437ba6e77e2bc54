/*
 * Holds typed references to the views of one color-item layout, so callers reach each child
 * without looking it up by id again. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves six required children in a fixed order and builds the instance. It can also
 * wrap a tree that was inflated elsewhere.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorItemBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout colorView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView noColor;

  @NonNull
  public final FrameLayout select;

  @NonNull
  public final View vBoundary;

  @NonNull
  public final View vWriteBorder;

  public ColorItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout colorView,
      @NonNull LinearLayout container, @NonNull ImageView noColor, @NonNull FrameLayout select,
      @NonNull View vBoundary, @NonNull View vWriteBorder) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.container = container;
    this.noColor = noColor;
    this.select = select;
    this.vBoundary = vBoundary;
    this.vWriteBorder = vWriteBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater create layout params suited to
    // that parent. Whether the root is actually added is left to the flag below.
    View root = inflater.inflate(R.layout.coloritem, parent, false);
    // A true flag needs a non-null parent, or addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stores its id before searching, so a break reports the first missing view in
      // this order. For example, a tree lacking both container and select reports only container.
      id = R.id.colorView;
      FrameLayout colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.noColor;
      ImageView noColor = ViewBindings.findChildViewById(rootView, id);
      if (noColor == null) {
        break missingId;
      }

      id = R.id.select;
      FrameLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.vBoundary;
      View vBoundary = ViewBindings.findChildViewById(rootView, id);
      if (vBoundary == null) {
        break missingId;
      }

      id = R.id.vWriteBorder;
      View vWriteBorder = ViewBindings.findChildViewById(rootView, id);
      if (vWriteBorder == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout; binding any other root throws
      // ClassCastException.
      return new ColorItemBinding((FrameLayout) rootView, colorView, container, noColor, select,
          vBoundary, vWriteBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

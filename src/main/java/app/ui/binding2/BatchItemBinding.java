/*
 * Binds the batch_item layout, whose root is itself a BatchItemContainer and has no child views to
 * look up. Both inflate overloads load the layout and hand the root to bind, which checks it for
 * null and casts it.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.BatchItemContainer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class BatchItemBinding implements ViewBinding {
  @NonNull
  public final BatchItemContainer rootView;

  @NonNull
  public final BatchItemContainer container;

  public BatchItemBinding(@NonNull BatchItemContainer rootView,
      @NonNull BatchItemContainer container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public BatchItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout params, while attaching
    // is done by hand below, so the inflated view itself is what reaches bind.
    View root = inflater.inflate(R.layout.batch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and container end up as the same object, and a root of any other class fails this
    // cast.
    BatchItemContainer container = (BatchItemContainer) rootView;

    return new BatchItemBinding((BatchItemContainer) rootView, container);
  }
}

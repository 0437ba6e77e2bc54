/*
 * Gives typed access to the batch-item layout, whose root view is itself a BatchItemContainer.
 * Both inflate overloads end in bind, and bind also accepts a view inflated elsewhere. No child
 * lookups happen, so root and container always refer to the same object.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;
import ai.ixtero.caption.edit.caption.BatchItemContainer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class BatchItemBinding implements ViewBinding {
  @NonNull
  public final BatchItemContainer root;

  @NonNull
  public final BatchItemContainer container;

  public BatchItemBinding(@NonNull BatchItemContainer rootView, @NonNull BatchItemContainer container) {
    this.root = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public BatchItemContainer getRoot() {
    return root;
  }

  @NonNull
  public static BatchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.LayoutIds.batchItem, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a BatchItemContainer fails here with ClassCastException.
    BatchItemContainer container = (BatchItemContainer) rootView;

    return new BatchItemBinding((BatchItemContainer) rootView, container);
  }
}

package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.BatchItemContainer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * The layout has a single view, the root, which is exposed twice: as rootView and as container.
 */
public final class BatchItemBinding implements ViewBinding {
  @L0.N_2
  public final BatchItemContainer rootView;

  @L0.N_2
  public final BatchItemContainer container;

  public BatchItemBinding(@L0.N_2 BatchItemContainer rootView,
      @L0.N_2 BatchItemContainer container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @L0.N_2
  public BatchItemContainer getRoot() {
    return rootView;
  }

  @L0.N_2
  public static BatchItemBinding inflate(@L0.N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static BatchItemBinding inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.batch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @L0.N_2
  public static BatchItemBinding bind(@L0.N_2 View rootView) {
    // Gives a named exception before the cast; there are no child ids to look up here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a BatchItemContainer.
    BatchItemContainer container = (BatchItemContainer) rootView;

    return new BatchItemBinding((BatchItemContainer) rootView, container);
  }
}

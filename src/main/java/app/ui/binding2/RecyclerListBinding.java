package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the recycler_list layout: a LinearLayout root holding one RecyclerView.
 */
public final class RecyclerListBinding implements ViewBinding {
  @L0.N_2
  public final LinearLayout root;

  @L0.N_2
  public final RecyclerView recyclerView;

  public RecyclerListBinding(@L0.N_2 LinearLayout rootView,
      @L0.N_2 RecyclerView recyclerView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @L0.N_2
  public LinearLayout getRoot() {
    return root;
  }

  @L0.N_2
  public static RecyclerListBinding bind(@L0.N_2 View rootView) {
    int id;
    // With a single lookup, the only ID the error message can name is recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RecyclerListBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @L0.N_2
  public static RecyclerListBinding inflate(@L0.N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static RecyclerListBinding inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards returns the inflated root itself,
    // which bind needs.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

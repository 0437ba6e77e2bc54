package app.ui.binding5;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.choose.ChooseResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import q3.b_2;
import q3.c;

public final class ListLayoutBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final RecyclerView recyclerView;

  public ListLayoutBinding(@N_2 LinearLayout rootView,
      @N_2 RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static ListLayoutBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static ListLayoutBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ChooseResources.LayoutResources.listLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static ListLayoutBinding bind(@N_2 View rootView) {
    int id;
    // Only one child is required; a null from c.a leaves id set for the message below.
    missingId: {
      id = ChooseResources.IdResources.rv;
      RecyclerView recyclerView = c.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

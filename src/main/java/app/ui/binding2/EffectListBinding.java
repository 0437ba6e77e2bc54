/*
 * Wraps the effect_list layout: a LinearLayout root that contains a FrameLayout and a
 * RecyclerView. The inflate overloads inflate the layout and pass it to bind, which looks the two
 * children up by ID, first EFFECT_FRAME then EFFECT_LIST, and throws a NullPointerException naming
 * whichever is missing first.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EffectListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout effectFrame;

  @NonNull
  public final RecyclerView effectList;

  public EffectListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flEffect, @NonNull RecyclerView rvEffect) {
    this.root = rootView;
    this.effectFrame = flEffect;
    this.effectList = rvEffect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EffectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EffectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating with attach set to false gives the root the parent's
    // layout params; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.effect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffectListBinding bind(@NonNull View rootView) {
    // Left holding the last ID tried, which the code after the labelled block turns into a
    // resource name for the error message.
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.EFFECT_FRAME;
      FrameLayout effectFrame = ViewBindings.findChildViewById(rootView, id);
      if (effectFrame == null) {
        break missingId;
      }

      id = R.id.EFFECT_LIST;
      RecyclerView effectList = ViewBindings.findChildViewById(rootView, id);
      if (effectList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new EffectListBinding((LinearLayout) rootView, effectFrame, effectList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the card_skeleton layout: a CardView root plus one SkeletonView child. Both inflate
 * overloads end in bind, which finds the child by ID and either builds the binding or throws with
 * the missing ID's resource name, so a binding that bind returns never holds a null view.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.SkeletonView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CardSkeletonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SkeletonView skeleton;

  public CardSkeletonBinding(@NonNull CardView rootView, @NonNull SkeletonView skeleton) {
    this.rootView = rootView;
    this.skeleton = skeleton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout parameters; attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.card_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSkeletonBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.skeleton_view;
      SkeletonView skeleton = ViewBindings.findChildViewById(rootView, id);
      if (skeleton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type fails here with
      // ClassCastException.
      return new CardSkeletonBinding((CardView) rootView, skeleton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates R.layout.l_skeleton_view, or wraps an existing root, and binds the single SkeletonView
 * child found by id. The root is held as a CardView.
 */
package binding;

import ai.ixtero.caption.ai.film.view.SkeletonView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkeletonCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final SkeletonView skeleton;

  public SkeletonCardBinding(@NonNull CardView rootView, @NonNull SkeletonView skeleton) {
    this.rootView = rootView;
    this.skeleton = skeleton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below needs a non-null parent when
    // attaching.
    View root = inflater.inflate(R.layout.l_skeleton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonCardBinding bind(@NonNull View rootView) {
    // With only one required view, a plain null check takes the place of a labeled block. A
    // missing skeleton throws NullPointerException naming that id.
    int id = R.id.skeleton;
    SkeletonView skeleton = ViewBindings.findChildViewById(rootView, id);
    if (skeleton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a CardView; otherwise this cast throws ClassCastException.
    return new SkeletonCardBinding((CardView) rootView, skeleton);
  }
}

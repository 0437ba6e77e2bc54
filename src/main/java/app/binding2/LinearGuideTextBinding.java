/*
 * Exposes the linear_guide_text layout as a LinearLayout root and one TextView found under
 * tv_add_guide_ok. The three-argument inflate creates the tree, optionally attaches it, and passes
 * it to bind, which builds the binding or throws with the missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LinearGuideTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView guideOk;

  public LinearGuideTextBinding(@NonNull LinearLayout rootView, @NonNull TextView guideOk) {
    this.rootView = rootView;
    this.guideOk = guideOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearGuideTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearGuideTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linear_guide_text, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearGuideTextBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.tv_add_guide_ok;
      TextView guideOk = ViewBindings.findChildViewById(rootView, id);
      if (guideOk == null) {
        break missingId;
      }

      // Reached only once guideOk is found; the root must be a LinearLayout or the cast throws.
      return new LinearGuideTextBinding((LinearLayout) rootView, guideOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

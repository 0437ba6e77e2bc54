/*
 * Gives typed access to the views of the pro_level layout. Both inflate methods build the tree and
 * pass its root to bind. bind finds six required children by id and builds the object only once
 * all of them are present. bind can also wrap a tree that was inflated elsewhere.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProLevelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root it is given to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView level2ProIcon;

  @NonNull
  public final ImageView level3ProIcon;

  @NonNull
  public final TextView level1Text;

  @NonNull
  public final TextView level2Text;

  @NonNull
  public final TextView level3Text;

  public ProLevelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivLevel2Pro, @NonNull ImageView ivLevel3Pro,
      @NonNull TextView tvLevel1, @NonNull TextView tvLevel2, @NonNull TextView tvLevel3) {
    this.rootView = rootView;
    this.checkIcon = ivCheck;
    this.level2ProIcon = ivLevel2Pro;
    this.level3ProIcon = ivLevel3Pro;
    this.level1Text = tvLevel1;
    this.level2Text = tvLevel2;
    this.level3Text = tvLevel3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. The parent, when given, still supplies the
    // root's layout params. Attaching is done just below, so bind receives the inflated root
    // itself in both cases.
    View root = inflater.inflate(R.layout.pro_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProLevelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break leaves id holding the id that was not found. The code after the block turns that id
    // into the error message.
    missingId: {
      id = R.id.iv_check;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.iv_level2_pro;
      ImageView level2ProIcon = ViewBindings.findChildViewById(rootView, id);
      if (level2ProIcon == null) {
        break missingId;
      }

      id = R.id.iv_level3_pro;
      ImageView level3ProIcon = ViewBindings.findChildViewById(rootView, id);
      if (level3ProIcon == null) {
        break missingId;
      }

      id = R.id.tv_level1;
      TextView level1Text = ViewBindings.findChildViewById(rootView, id);
      if (level1Text == null) {
        break missingId;
      }

      id = R.id.tv_level2;
      TextView level2Text = ViewBindings.findChildViewById(rootView, id);
      if (level2Text == null) {
        break missingId;
      }

      id = R.id.tv_level3;
      TextView level3Text = ViewBindings.findChildViewById(rootView, id);
      if (level3Text == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ProLevelBinding((LinearLayout) rootView, checkIcon, level2ProIcon, level3ProIcon,
          level1Text, level2Text, level3Text);
    }
    // Turns the numeric id into its full resource name, ending in id/ and the entry name. For
    // example, a layout lacking tv_level2 is reported as ...id/tv_level2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

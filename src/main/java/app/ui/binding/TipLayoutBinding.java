package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#tipLayout}.
 */
public final class TipLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tip;

  public TipLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView tipTv) {
    this.rootView = rootView;
    // The field is named tip but the resource ID is tipTv, and the error message uses the ID name.
    this.tip = tipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link TipLayoutBinding} with the provided {@code inflater}, without attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link TipLayoutBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TipLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link TipLayoutBinding} with the provided {@code inflater}, optionally attaching the
   * root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link TipLayoutBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TipLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching
    // happens in the next step. A null parent is fine unless attachToParent is true, in which case
    // addView throws a NullPointerException.
    final View root = inflater.inflate(R.layout.tiplayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link TipLayoutBinding} {@link ViewBinding} instance to the provided {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link TipLayoutBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static TipLayoutBinding bind(@NonNull final View root) {
    int id;
    // id always holds the ID being looked up, so breaking out reports the first view that is
    // missing.
    missingId: {
      id = R.id.tipTv;
      final TextView tip = ViewBindings.findChildViewById(root, id);
      if (tip == null) {
        break missingId;
      }
      // Throws ClassCastException if root is not a ConstraintLayout.
      return new TipLayoutBinding((ConstraintLayout) root, tip);
    }
    final String missingIdName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

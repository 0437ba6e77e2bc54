/*
 * Holds typed references to the views of one inflated layout: a ConstraintLayout root, two
 * FrameLayouts, a close ImageView and six TextViews. Both inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind is also the entry point when the tree
 * already exists. It finds each required child by id and hands them all to the constructor, so any
 * binding it returns has every field filled; otherwise it throws.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ComparisonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flAbove;

  @NonNull
  public final FrameLayout flBelow;

  /**
   * Filled from the constructor's ivClose argument, which bind finds under R.id.l0, the id the
   * Confirm, GenerateChoice and TipDialog bindings here also use for their close view.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView tvAbove;

  @NonNull
  public final TextView tvBelow;

  @NonNull
  public final TextView tvCreditAbove;

  @NonNull
  public final TextView tvCreditBelow;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views exactly as given and checks nothing; only bind guarantees each one was found,
   * so a direct caller must supply non-null views itself.
   */
  public ComparisonBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flAbove,
      @NonNull FrameLayout flBelow, @NonNull ImageView ivClose, @NonNull TextView tvAbove,
      @NonNull TextView tvBelow, @NonNull TextView tvCreditAbove, @NonNull TextView tvCreditBelow,
      @NonNull TextView tvDescribe, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.flAbove = flAbove;
    this.flBelow = flBelow;
    this.closeButton = ivClose;
    this.tvAbove = tvAbove;
    this.tvBelow = tvBelow;
    this.tvCreditAbove = tvCreditAbove;
    this.tvCreditBelow = tvCreditBelow;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while still returning the layout's own root, not the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.n, parent, false);
    // parent is dereferenced here, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComparisonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view just sought, and
    // the return at the end is reached only when all nine were found; since lookups run in this
    // order, with both flBelow and tvTitle absent the message names R.id.M.
    missingId: {
      id = R.id.K;
      FrameLayout flAbove = ViewBindings.findChildViewById(rootView, id);
      if (flAbove == null) {
        break missingId;
      }

      id = R.id.M;
      FrameLayout flBelow = ViewBindings.findChildViewById(rootView, id);
      if (flBelow == null) {
        break missingId;
      }

      id = R.id.l0;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.e2;
      TextView tvAbove = ViewBindings.findChildViewById(rootView, id);
      if (tvAbove == null) {
        break missingId;
      }

      id = R.id.j2;
      TextView tvBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvBelow == null) {
        break missingId;
      }

      id = R.id.q2;
      TextView tvCreditAbove = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditAbove == null) {
        break missingId;
      }

      id = R.id.r2;
      TextView tvCreditBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditBelow == null) {
        break missingId;
      }

      id = R.id.u2;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.g3;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view error.
      return new ComparisonBinding((ConstraintLayout) rootView, flAbove, flBelow, ivClose, tvAbove,
          tvBelow, tvCreditAbove, tvCreditBelow, tvDescribe, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

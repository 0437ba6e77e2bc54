/*
 * Wraps the views of a ConstraintLayout layout: one FrameLayout, a close ImageView and four
 * TextViews. inflate turns the layout resource into a view tree and hands its root to bind. bind
 * resolves each child by id in a fixed order and either returns a binding whose fields are all
 * non-null or throws, naming the first absent id.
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

public final class GenerateChoiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout flGenerateAll;

  @NonNull
  public final ImageView closeButton;

  /**
   * content and credit hold the views passed in as tvContent and tvCredit; the field names differ
   * from both the constructor parameters and the lookup locals in bind.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView tvGenerateOneByOne;

  @NonNull
  public final TextView tvTitle;

  public GenerateChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flGenerateAll, @NonNull ImageView ivClose, @NonNull TextView tvContent,
      @NonNull TextView tvCredit, @NonNull TextView tvGenerateOneByOne, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.flGenerateAll = flGenerateAll;
    this.closeButton = ivClose;
    this.content = tvContent;
    this.credit = tvCredit;
    this.tvGenerateOneByOne = tvGenerateOneByOne;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GenerateChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenerateChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root; attaching is done separately so
    // that inflate returns the layout root, not parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenerateChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each null result breaks here with id left on the view just sought. For example, if tvCredit
    // is missing, id is R.id.p2 and the lookups for tvGenerateOneByOne and tvTitle never run.
    missingId: {
      id = R.id.S;
      FrameLayout flGenerateAll = ViewBindings.findChildViewById(rootView, id);
      if (flGenerateAll == null) {
        break missingId;
      }

      id = R.id.l0;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.n2;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.p2;
      TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
      if (tvCredit == null) {
        break missingId;
      }

      id = R.id.z2;
      TextView tvGenerateOneByOne = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateOneByOne == null) {
        break missingId;
      }

      id = R.id.g3;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new GenerateChoiceBinding((ConstraintLayout) rootView, flGenerateAll, ivClose,
          tvContent, tvCredit, tvGenerateOneByOne, tvTitle);
    }
    // The numeric id becomes its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

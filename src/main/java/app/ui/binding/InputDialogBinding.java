/*
 * Inflates or wraps the input_dialog layout and holds typed references to its LinearLayout root
 * and eight child views. Both inflate overloads end in bind. bind looks up each child by id in a
 * fixed order, then either builds the object or throws, naming the first id it could not find. The
 * fields are final and set once in the constructor, so a binding stays tied to the view tree it
 * was built from, and a new tree needs a new bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the EditText found under R.id.ed. The field, the constructor parameter and the id have
   * different names, so look for ed in the layout.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView icClean;

  @NonNull
  public final LinearLayout layoutRateBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBtnNeg;

  @NonNull
  public final TextView tvBtnPos;

  @NonNull
  public final TextView tvIllegalCharacters;

  @NonNull
  public final TextView tvTextCount;

  public InputDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText ed,
      @NonNull ImageView icClean, @NonNull LinearLayout layoutRateBtn,
      @NonNull TextView title, @NonNull TextView tvBtnNeg, @NonNull TextView tvBtnPos,
      @NonNull TextView tvIllegalCharacters, @NonNull TextView tvTextCount) {
    this.rootView = rootView;
    this.input = ed;
    this.icClean = icClean;
    this.layoutRateBtn = layoutRateBtn;
    this.title = title;
    this.tvBtnNeg = tvBtnNeg;
    this.tvBtnPos = tvBtnPos;
    this.tvIllegalCharacters = tvIllegalCharacters;
    this.tvTextCount = tvTextCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the inflated root rather than the parent, and
    // bind always receives that root. A given parent only supplies layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order. If both ed and title are absent, the message names ed because
      // its check comes first.
      id = R.id.ed;
      EditText ed = ViewBindings.findChildViewById(rootView, id);
      if (ed == null) {
        break missingId;
      }

      id = R.id.ic_clean;
      ImageView icClean = ViewBindings.findChildViewById(rootView, id);
      if (icClean == null) {
        break missingId;
      }

      id = R.id.layout_rate_btn;
      LinearLayout layoutRateBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBtnNeg;
      TextView tvBtnNeg = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNeg == null) {
        break missingId;
      }

      id = R.id.tvBtnPos;
      TextView tvBtnPos = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnPos == null) {
        break missingId;
      }

      id = R.id.tvIllegalCharacters;
      TextView tvIllegalCharacters = ViewBindings.findChildViewById(rootView, id);
      if (tvIllegalCharacters == null) {
        break missingId;
      }

      id = R.id.tvTextCount;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root that holds every child but is
      // not a LinearLayout therefore throws ClassCastException here rather than the missing-view
      // error.
      return new InputDialogBinding((LinearLayout) rootView, ed, icClean, layoutRateBtn, title,
          tvBtnNeg, tvBtnPos, tvIllegalCharacters, tvTextCount);
    }
    // getResourceName turns the numeric id left by the failed check into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to every view a rating dialog needs on a LinearLayout root. inflate
 * builds the tree and hands its root to bind, which looks up fourteen child ids in the order the
 * fields are declared and throws naming the first one it cannot find. The five rating images are
 * separate fields rather than an array, so code that handles a rating value must map each value to
 * its own field.
 */
package databinding;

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

/**
 * Holds the views of dialog_rating_survey (RatingSurveyDialog): the five rating stars, the second
 * question's two options and feedback box, and the next button.
 */
public final class DialogRatingSurveyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivOptionNo;

  @NonNull
  public final ImageView ivOptionYes;

  /**
   * Typed EditText, so the element with this id must be an EditText or a subclass for the typed
   * assignment in bind to succeed.
   */
  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutOptionNo;

  @NonNull
  public final LinearLayout layoutOptionYes;

  @NonNull
  public final LinearLayout layoutQuestion2;

  /**
   * rate1 to rate5 are looked up in numeric order, after the layout containers; if several are
   * missing, the exception names the lowest-numbered one.
   */
  @NonNull
  public final ImageView rate1;

  @NonNull
  public final ImageView rate2;

  @NonNull
  public final ImageView rate3;

  @NonNull
  public final ImageView rate4;

  @NonNull
  public final ImageView rate5;

  /**
   * Typed TextView, so any TextView subclass may carry this id.
   */
  @NonNull
  public final TextView tvNext;

  public DialogRatingSurveyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivOptionNo, @NonNull ImageView ivOptionYes, @NonNull EditText etFeedback, @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutOptionNo, @NonNull LinearLayout layoutOptionYes, @NonNull LinearLayout layoutQuestion2, @NonNull ImageView rate1, @NonNull ImageView rate2, @NonNull ImageView rate3, @NonNull ImageView rate4, @NonNull ImageView rate5, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivOptionNo = ivOptionNo;
    this.ivOptionYes = ivOptionYes;
    this.etFeedback = etFeedback;
    this.layoutContent = layoutContent;
    this.layoutOptionNo = layoutOptionNo;
    this.layoutOptionYes = layoutOptionYes;
    this.layoutQuestion2 = layoutQuestion2;
    this.rate1 = rate1;
    this.rate2 = rate2;
    this.rate3 = rate3;
    this.rate4 = rate4;
    this.rate5 = rate5;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, using Java's covariant override of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static DialogRatingSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below, so root is always
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.dialog_rating_survey, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingSurveyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the child that was not
    // found.
    int id;
    missingId: {
      // Lookups follow the declared field order rather than the screen's visual order; for
      // example, if both iv_close and rate_3 are missing, only iv_close is reported, because the
      // search stops at the first failure.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_option_no;
      ImageView ivOptionNo = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionNo == null) {
        break missingId;
      }

      id = R.id.iv_option_yes;
      ImageView ivOptionYes = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionYes == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_option_no;
      LinearLayout layoutOptionNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionNo == null) {
        break missingId;
      }

      id = R.id.layout_option_yes;
      LinearLayout layoutOptionYes = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionYes == null) {
        break missingId;
      }

      id = R.id.layout_question2;
      LinearLayout layoutQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion2 == null) {
        break missingId;
      }

      id = R.id.rate_1;
      ImageView rate1 = ViewBindings.findChildViewById(rootView, id);
      if (rate1 == null) {
        break missingId;
      }

      id = R.id.rate_2;
      ImageView rate2 = ViewBindings.findChildViewById(rootView, id);
      if (rate2 == null) {
        break missingId;
      }

      id = R.id.rate_3;
      ImageView rate3 = ViewBindings.findChildViewById(rootView, id);
      if (rate3 == null) {
        break missingId;
      }

      id = R.id.rate_4;
      ImageView rate4 = ViewBindings.findChildViewById(rootView, id);
      if (rate4 == null) {
        break missingId;
      }

      id = R.id.rate_5;
      ImageView rate5 = ViewBindings.findChildViewById(rootView, id);
      if (rate5 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only when all fourteen children were found; the cast throws ClassCastException if
      // the root element is not a LinearLayout.
      return new DialogRatingSurveyBinding((LinearLayout) rootView, ivClose, ivOptionNo, ivOptionYes, etFeedback, layoutContent, layoutOptionNo, layoutOptionYes, layoutQuestion2, rate1, rate2, rate3, rate4, rate5, tvNext);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the exception
    // names the layout element that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so the dialog's code never sees a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

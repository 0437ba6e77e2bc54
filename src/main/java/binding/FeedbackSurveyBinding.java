/*
 * Gives typed access to the views of the feedback_survey layout, whose root is a ConstraintLayout.
 * Both inflate overloads inflate that layout and pass the root to bind, which is also the entry
 * point for a view inflated elsewhere. bind resolves fifteen required children one after another:
 * the suggestion field, the close icon, five rating icons, a suggestion container, a nested survey
 * layout, four rating labels, a submit label and a title. If all are found, it passes them to the
 * constructor. The first missing child stops the lookups, and its resource name is reported in a
 * NullPointerException.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class FeedbackSurveyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * rate0 through rate4 are five separate ImageView fields, each bound to its own id. Any code
   * that treats them as a row must index them by hand.
   */
  @NonNull
  public final ImageView rate0;

  @NonNull
  public final ImageView rate1;

  @NonNull
  public final ImageView rate2;

  @NonNull
  public final ImageView rate3;

  @NonNull
  public final ImageView rate4;

  @NonNull
  public final TextView rateLabel;

  /**
   * Three numbered rating labels sit beside the unnumbered rateLabel. All four are required by
   * bind.
   */
  @NonNull
  public final TextView rateLabel0;

  @NonNull
  public final TextView rateLabel1;

  @NonNull
  public final TextView rateLabel2;

  @NonNull
  public final ConstraintLayout survey;

  @NonNull
  public final AppCompatEditText suggestion;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final TextView submitLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * The parameter order follows the lookup order in bind, not the order the fields are declared
   * in. A direct call must pass the suggestion field second and the survey layout tenth. Since
   * many parameters share a type, a swap still compiles.
   */
  public FeedbackSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText suggestion, @NonNull ImageView close, @NonNull ImageView rate0,
      @NonNull ImageView rate1, @NonNull ImageView rate2, @NonNull ImageView rate3, @NonNull ImageView rate4,
      @NonNull LinearLayout suggestionLayout, @NonNull ConstraintLayout survey, @NonNull TextView rateLabel,
      @NonNull TextView rateLabel0, @NonNull TextView rateLabel1, @NonNull TextView rateLabel2,
      @NonNull TextView submitLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.suggestion = suggestion;
    this.close = close;
    this.rate0 = rate0;
    this.rate1 = rate1;
    this.rate2 = rate2;
    this.rate3 = rate3;
    this.rate4 = rate4;
    this.suggestionLayout = suggestionLayout;
    this.survey = survey;
    this.rateLabel = rateLabel;
    this.rateLabel0 = rateLabel0;
    this.rateLabel1 = rateLabel1;
    this.rateLabel2 = rateLabel2;
    this.submitLabel = submitLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout parameters without
    // attaching yet. The manual addView below does the attaching and throws NullPointerException
    // if the flag is true but parent is null.
    View root = inflater.inflate(R.layout.feedback_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackSurveyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // The lookups run in the listed order, so when several ids are absent only the earliest one in
    // this sequence is reported. For example, a layout missing both iv_rate2 and tv_title fails
    // with the name of iv_rate2.
    missingId: {
      id = R.id.etSuggestion;
      AppCompatEditText suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_rate0;
      ImageView rate0 = ViewBindings.findChildViewById(rootView, id);
      if (rate0 == null) {
        break missingId;
      }

      id = R.id.iv_rate1;
      ImageView rate1 = ViewBindings.findChildViewById(rootView, id);
      if (rate1 == null) {
        break missingId;
      }

      id = R.id.iv_rate2;
      ImageView rate2 = ViewBindings.findChildViewById(rootView, id);
      if (rate2 == null) {
        break missingId;
      }

      id = R.id.iv_rate3;
      ImageView rate3 = ViewBindings.findChildViewById(rootView, id);
      if (rate3 == null) {
        break missingId;
      }

      id = R.id.iv_rate4;
      ImageView rate4 = ViewBindings.findChildViewById(rootView, id);
      if (rate4 == null) {
        break missingId;
      }

      id = R.id.ll_suggestion;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      // survey is a second ConstraintLayout found by id among the root's descendants. It is a
      // different view from rootView, even though both share a type.
      id = R.id.survey;
      ConstraintLayout survey = ViewBindings.findChildViewById(rootView, id);
      if (survey == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView rateLabel = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel == null) {
        break missingId;
      }

      id = R.id.tv_rate0;
      TextView rateLabel0 = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel0 == null) {
        break missingId;
      }

      id = R.id.tv_rate1;
      TextView rateLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_rate2;
      TextView rateLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView submitLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // rootView is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException here, not with the missing-view error.
      return new FeedbackSurveyBinding((ConstraintLayout) rootView, suggestion, close, rate0,
          rate1, rate2, rate3, rate4, suggestionLayout, survey, rateLabel, rateLabel0, rateLabel1,
          rateLabel2, submitLabel, titleLabel);
    }
    // getResourceName converts the failing id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

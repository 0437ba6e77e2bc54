package app.ui.binding;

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

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#titleRow}.
 */
public final class TitleRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is typed as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View baseline;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  public TitleRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final View baseline, @NonNull final TextView tvDescribe,
      @NonNull final TextView tvLeft, @NonNull final TextView tvRight,
      @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.tvDescribe = tvDescribe;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link TitleRowBinding} with the provided {@code inflater}, without attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link TitleRowBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TitleRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link TitleRowBinding} with the provided {@code inflater}, optionally attaching the
   * root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link TitleRowBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TitleRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only for layout params and attaching is done below. If attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    final View root = inflater.inflate(R.layout.titlerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link TitleRowBinding} {@link ViewBinding} instance to the provided {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link TitleRowBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static TitleRowBinding bind(@NonNull final View root) {
    int id;
    // The labeled block exits at the first missing view, and id still holds that view's ID for the
    // error message.
    missingId: {
      id = R.id.baseline;
      // Since the target type is View, this lookup can only fail by returning null, never with a
      // ClassCastException.
      final View baseline = ViewBindings.findChildViewById(root, id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      final TextView tvDescribe = ViewBindings.findChildViewById(root, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      final TextView tvLeft = ViewBindings.findChildViewById(root, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      final TextView tvRight = ViewBindings.findChildViewById(root, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      final TextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }
      // Throws ClassCastException if root is not a LinearLayout. That check comes only after all
      // five children are found.
      return new TitleRowBinding((LinearLayout) root, baseline, tvDescribe, tvLeft, tvRight,
          tvTitle);
    }
    // NullPointerException carries the resource name of the first missing ID. If that ID does not
    // resolve, getResourceName throws Resources.NotFoundException first.
    final String missingIdName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

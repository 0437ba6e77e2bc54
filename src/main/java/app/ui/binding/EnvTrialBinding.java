package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#envTrial}.
 */
public final class EnvTrialBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView tvEnv;

  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final TextView tvLanguage;

  public EnvTrialBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView cancel, @NonNull final TextView tvEnv,
      @NonNull final TextView tvFreeTrial, @NonNull final TextView tvLanguage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.tvEnv = tvEnv;
    this.tvFreeTrial = tvFreeTrial;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link EnvTrialBinding} with the provided {@code inflater}, without attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link EnvTrialBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static EnvTrialBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root's own
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link EnvTrialBinding} with the provided {@code inflater}, optionally attaching the
   * root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link EnvTrialBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static EnvTrialBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is done here rather than by the inflater. A null parent is accepted only while
    // attachToParent is false.
    final View root = inflater.inflate(R.layout.envtrial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link EnvTrialBinding} {@link ViewBinding} instance to the provided {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link EnvTrialBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static EnvTrialBinding bind(@NonNull final View root) {
    int id;
    // Lookup order decides which ID is named when several views are missing, because id keeps the
    // last value assigned before the break.
    missingId: {
      id = R.id.cancel;
      final ImageView cancel = ViewBindings.findChildViewById(root, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tvEnv;
      final TextView tvEnv = ViewBindings.findChildViewById(root, id);
      if (tvEnv == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      final TextView tvFreeTrial = ViewBindings.findChildViewById(root, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      final TextView tvLanguage = ViewBindings.findChildViewById(root, id);
      if (tvLanguage == null) {
        break missingId;
      }
      // The cast fails with ClassCastException unless root is a LinearLayout. That check comes
      // only after all four children are found.
      return new EnvTrialBinding((LinearLayout) root, cancel, tvEnv, tvFreeTrial, tvLanguage);
    }
    // This throws NullPointerException rather than returning null, so callers never receive a
    // partly bound instance.
    final String missingIdName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

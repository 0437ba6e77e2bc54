package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#dialogList}.
 */
public final class DialogListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDialogDelete;

  @NonNull
  public final RecyclerView lvLanguageList;

  @NonNull
  public final TextView tvFileHelp;

  @NonNull
  public final TextView tvTitle;

  public DialogListBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView ivDialogDelete,
      @NonNull final RecyclerView lvLanguageListView, @NonNull final TextView tvFileHelp,
      @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.ivDialogDelete = ivDialogDelete;
    // The field lvLanguageList is filled from the lvLanguageListView parameter and looked up under
    // the lvLanguageListView ID, so the names differ.
    this.lvLanguageList = lvLanguageListView;
    this.tvFileHelp = tvFileHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link DialogListBinding} with the provided {@code inflater}, without attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link DialogListBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static DialogListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link DialogListBinding} with the provided {@code inflater}, optionally attaching
   * the root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link DialogListBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static DialogListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets the parent only for layout params. If attachToParent is true, parent must
    // be non-null, or addView throws.
    final View root = inflater.inflate(R.layout.dialoglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link DialogListBinding} {@link ViewBinding} instance to the provided
   * {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link DialogListBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static DialogListBinding bind(@NonNull final View root) {
    int id;
    // Each lookup overwrites id before searching, so after a break id names the view that was not
    // found.
    missingId: {
      id = R.id.ivDialogDelete;
      final ImageView ivDialogDelete = ViewBindings.findChildViewById(root, id);
      if (ivDialogDelete == null) {
        break missingId;
      }

      id = R.id.lvLanguageListView;
      final RecyclerView lvLanguageList = ViewBindings.findChildViewById(root, id);
      if (lvLanguageList == null) {
        break missingId;
      }

      id = R.id.tvFileHelp;
      final TextView tvFileHelp = ViewBindings.findChildViewById(root, id);
      if (tvFileHelp == null) {
        break missingId;
      }

      // The ID is tv_title while the field is tvTitle, so a failure here reports tv_title.
      id = R.id.tv_title;
      final TextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle == null) {
        break missingId;
      }
      // root must be a RelativeLayout, or the cast throws ClassCastException.
      return new DialogListBinding((RelativeLayout) root, ivDialogDelete, lvLanguageList,
          tvFileHelp, tvTitle);
    }
    final String missingIdName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

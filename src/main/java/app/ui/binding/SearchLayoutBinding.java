package app.ui.binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#searchLayout}.
 */
public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout lSearch;

  @NonNull
  public final RelativeLayout llNoTrans;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvLanguage;

  public SearchLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final EditText etSearch, @NonNull final ImageView ivSelect,
      @NonNull final LinearLayout lSearch, @NonNull final RelativeLayout llNoTrans,
      @NonNull final RecyclerView rv, @NonNull final WidgetNormalTitleView toolBar,
      @NonNull final TextView tvLanguage) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSelect = ivSelect;
    this.lSearch = lSearch;
    this.llNoTrans = llNoTrans;
    this.rv = rv;
    this.toolBar = toolBar;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link SearchLayoutBinding} with the provided {@code inflater}, without attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link SearchLayoutBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link SearchLayoutBinding} with the provided {@code inflater}, optionally attaching
   * the root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link SearchLayoutBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The root is inflated unattached and added separately. A null parent with attachToParent set
    // to true fails at addView with a NullPointerException.
    final View root = inflater.inflate(R.layout.searchlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link SearchLayoutBinding} {@link ViewBinding} instance to the provided
   * {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link SearchLayoutBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static SearchLayoutBinding bind(@NonNull final View root) {
    int id;
    // Views are looked up in field order. The first one missing from root ends the block while id
    // still holds its ID, so only that name is reported, even if later views are missing too.
    missingId: {
      id = R.id.etSearch;
      // The found view is cast to the declared type. A view with this ID but of another class
      // fails with ClassCastException, not with the missing-view message.
      final EditText etSearch = ViewBindings.findChildViewById(root, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      final ImageView ivSelect = ViewBindings.findChildViewById(root, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.lSearch;
      final LinearLayout lSearch = ViewBindings.findChildViewById(root, id);
      if (lSearch == null) {
        break missingId;
      }

      id = R.id.llNoTrans;
      final RelativeLayout llNoTrans = ViewBindings.findChildViewById(root, id);
      if (llNoTrans == null) {
        break missingId;
      }

      id = R.id.rv;
      final RecyclerView rv = ViewBindings.findChildViewById(root, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolBar;
      final WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(root, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      final TextView tvLanguage = ViewBindings.findChildViewById(root, id);
      if (tvLanguage == null) {
        break missingId;
      }
      // root must be a LinearLayout. It becomes rootView and is what getRoot returns.
      return new SearchLayoutBinding((LinearLayout) root, etSearch, ivSelect, lSearch, llNoTrans,
          rv, toolBar, tvLanguage);
    }
    // This is reached only after a failed lookup. If the ID cannot be resolved, getResourceName
    // throws Resources.NotFoundException in place of the message below.
    final String missingIdName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

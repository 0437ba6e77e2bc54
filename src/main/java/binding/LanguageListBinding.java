/*
 * Gives typed access to the two required children of the language_list layout, a check icon and a
 * RecyclerView, under a LinearLayout root. The inflate overloads inflate that layout and hand the
 * root to bind. bind looks up ivCheck and then rvLanguage, and stops at the first one that is
 * absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LanguageListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final RecyclerView languageList;

  /**
   * Parameter order matches field order and lookup order: root, check icon, then list.
   */
  public LanguageListBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull RecyclerView languageList) {
    this.rootView = rootView;
    this.check = check;
    this.languageList = languageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // Inflation never attaches directly. A true attachToParent is honoured by the addView call
    // that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ivCheck;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // Reached only if ivCheck was found, so when both views are missing the error names ivCheck.
      id = R.id.rvLanguage;
      RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown.
      return new LanguageListBinding((LinearLayout) rootView, check, languageList);
    }
    // Resolves the id left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

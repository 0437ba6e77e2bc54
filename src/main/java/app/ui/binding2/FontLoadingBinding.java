/*
 * Binds the font-loading layout, which holds a content layout, an image and a progress bar.
 * inflate creates the tree and optionally attaches it. bind looks up those three children by id,
 * then casts the root to ConstraintLayout. The first absent child stops binding with its resource
 * name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FontLoadingBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView fontImage;

  @NonNull
  public final ProgressBar loadingBar;

  public FontLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView fontImage,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fontImage = fontImage;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the flag below decides. A true flag with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.fontloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids are short and differ from the field names: bc fills contentLayout, fontIm fills
      // fontImage and loading fills loadingBar.
      id = R.id.bc;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fontIm;
      ImageView fontImage = ViewBindings.findChildViewById(rootView, id);
      if (fontImage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new FontLoadingBinding((ConstraintLayout) rootView, contentLayout, fontImage,
          loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

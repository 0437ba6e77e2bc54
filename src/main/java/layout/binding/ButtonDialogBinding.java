/*
 * Inflates the button_dialog layout and keeps typed references to its LinearLayout root and five
 * child views. Both inflate overloads end in bind, which looks each child up by id in a fixed
 * order. It then either builds the binding or throws naming the first id it could not find. Fields
 * are final and set once, so a binding never changes after bind returns.
 */
package layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 布局 layout/button_dialog.xml 的视图Binding对象。
 */
public final class ButtonDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomButtonContainer;

  @NonNull
  public final FrameLayout topButtonContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  /**
   * Only stores the views; nothing checks that they belong to one hierarchy.
   */
  public ButtonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomButtonContainer, @NonNull FrameLayout topButtonContainer,
      @NonNull LinearLayout buttonContainer, @NonNull TextView title, @NonNull TextView content) {
    this.rootView = rootView;
    this.bottomButtonContainer = bottomButtonContainer;
    this.topButtonContainer = topButtonContainer;
    this.buttonContainer = buttonContainer;
    this.title = title;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that inflate returns the layout root rather than parent, while parent
    // still supplies the root's layout params. Attaching is done by addView instead, which needs
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each id is set before its lookup, so after a break it names the first miss. For example, if
    // fl_top_button is absent, id is left at fl_top_button and the later views are never checked.
    missingId: {
      id = R.id.fl_bottom_button;
      FrameLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_button;
      FrameLayout topButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topButtonContainer == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though every child
      // lookup has already succeeded.
      return new ButtonDialogBinding((LinearLayout) rootView, bottomButtonContainer,
          topButtonContainer, buttonContainer, title, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

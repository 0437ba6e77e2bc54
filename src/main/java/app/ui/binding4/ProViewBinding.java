/*
 * Binds the pro_view card's title text and upgrade button. inflate builds the layout and adds it
 * to parent only when asked. bind then looks up both views, titleText first, and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding4;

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
 * Holds the views of pro_view, the Pro card on the "Me" screen: its title and its upgrade button.
 */
public final class ProViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView upgradeButton;

  public ProViewBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView upgradeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the card's root, which bind casts to LinearLayout; with
    // true it would return parent.
    View root = inflater.inflate(R.layout.pro_view, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with a ClassCastException.
      return new ProViewBinding((LinearLayout) rootView, titleText, upgradeButton);
    }
    // id holds whichever lookup broke out, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the homeitemlayout layout and wraps its ConstraintLayout root together with five
 * required children: a plain View, three ImageViews and a TextView. Both inflate overloads detach
 * inflation from attachment and then call bind. bind checks each child by id in declaration order
 * and throws NullPointerException naming the first absent one, so a binding it returns has every
 * view found.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final TextView title;

  public SettingsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
      @NonNull ImageView icon, @NonNull ImageView ivIcon, @NonNull ImageView ivPro,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.ivIcon = ivIcon;
    this.ivPro = ivPro;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means no layout params are taken from a container,
    // and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // happens in addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.homeitemlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Order of lookups: container, icon, ivIcon, ivPro, title. If firstIconView and titleText
      // are both absent, the message names firstIconView because it is checked first.
      id = R.id.viewIdLowerH;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Uses the same imageView id that ListItemBinding looks up for its icon field.
      id = R.id.imageView;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.firstIconView;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.viewIdR;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is any
      // other type. This happens only after all five children were found.
      return new SettingsItemBinding((ConstraintLayout) rootView, container, icon, ivIcon, ivPro,
          title);
    }
    // The id left in id is the one that failed, and getResourceName gives its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

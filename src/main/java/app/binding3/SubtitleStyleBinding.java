/*
 * Binds a subtitle style item whose RelativeLayout root holds a TextView and three plain Views,
 * giving callers direct fields instead of repeated id lookups. Inflation and binding are split:
 * the inflate overloads build the tree, optionally attach it to a parent, then call bind. bind
 * resolves the four children by id and throws if any is absent. Every field is final, so the
 * holder does not change after construction.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubtitleStyleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View vBreak;

  @NonNull
  public final View vHighlightColor;

  @NonNull
  public final View vSuperSize;

  public SubtitleStyleBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvContent,
      @NonNull View vBreak, @NonNull View vHighlightColor, @NonNull View vSuperSize) {
    this.root = rootView;
    this.tvContent = tvContent;
    this.vBreak = vBreak;
    this.vHighlightColor = vHighlightColor;
    this.vSuperSize = vSuperSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubtitleStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens in the next step and then needs
    // a non-null parent.
    View root = inflater.inflate(AppResourceIds.LayoutIds.subtitleStyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleStyleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Each step records the id before searching, so the error path after the block reports the
    // child that was missing. For example, if vHighlightColor is absent, tvContent and vBreak were
    // found and the message names vHighlightColor.
    missingId: {
      id = AppResourceIds.ViewIds.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vBreak;
      View vBreak = ViewBindings.findChildViewById(rootView, id);
      if (vBreak == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vHighlightColor;
      View vHighlightColor = ViewBindings.findChildViewById(rootView, id);
      if (vHighlightColor == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vSuperSize;
      View vSuperSize = ViewBindings.findChildViewById(rootView, id);
      if (vSuperSize == null) {
        break missingId;
      }

      return new SubtitleStyleBinding((RelativeLayout) rootView, tvContent, vBreak,
          vHighlightColor, vSuperSize);
    }
    // getResourceName turns the numeric id into its resource name for the message. The unchecked
    // NullPointerException needs no throws clause at the call sites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog form of the subtitle style layout: a RelativeLayout root with a TextView and
 * three Views. It uses the same view ids as SubtitleStyleBinding but a different layout id.
 * Callers either inflate, which creates the tree from subtitleStyleDialog and passes it to bind,
 * or call bind on a tree they already have. bind fails with a NullPointerException naming the
 * first child it cannot find.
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

public final class SubtitleStyleDialogBinding implements ViewBinding {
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

  public SubtitleStyleDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvContent, @NonNull View vBreak, @NonNull View vHighlightColor,
      @NonNull View vSuperSize) {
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
  public static SubtitleStyleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleStyleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so inflate returns the layout's own root, which bind expects.
    // Attachment, if requested, follows with a non-null parent.
    View root = inflater.inflate(AppResourceIds.LayoutIds.subtitleStyleDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleStyleDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Order of lookups is tvContent, vBreak, vHighlightColor, vSuperSize. The first null breaks
    // out with id naming that child, and later children are not searched.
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

      // All four children are non-null at this point. The root is cast to RelativeLayout, so a
      // different root type throws ClassCastException.
      return new SubtitleStyleDialogBinding((RelativeLayout) rootView, tvContent, vBreak,
          vHighlightColor, vSuperSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the content_panel layout, whose top view must be a RelativeLayout, to a TextView under
 * tv_content and three plain Views under v_break, v_highlight_color and v_super_size. inflate
 * creates the views and calls bind. bind searches those IDs in that order and stops at the first
 * absent one, throwing a NullPointerException that names it. The found views go to the constructor
 * and are kept in final fields.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed as View, like vHighlightColor and vSuperSize, so callers get only View methods unless
   * they cast.
   */
  @NonNull
  public final View vBreak;

  @NonNull
  public final View vHighlightColor;

  @NonNull
  public final View vSuperSize;

  public ContentPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvContent,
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

  /**
   * If both v_break and v_super_size are absent, only v_break is reported, since lookups stop at
   * the first failure.
   */
  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.v_break;
      View vBreak = ViewBindings.findChildViewById(rootView, id);
      if (vBreak == null) {
        break missingId;
      }

      id = R.id.v_highlight_color;
      View vHighlightColor = ViewBindings.findChildViewById(rootView, id);
      if (vHighlightColor == null) {
        break missingId;
      }

      id = R.id.v_super_size;
      View vSuperSize = ViewBindings.findChildViewById(rootView, id);
      if (vSuperSize == null) {
        break missingId;
      }

      // Cast after all lookups; a top view that is not a RelativeLayout throws ClassCastException
      // here.
      return new ContentPanelBinding((RelativeLayout) rootView, tvContent, vBreak,
          vHighlightColor, vSuperSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachToParent alone decides; parent must be non-null when it
    // is true.
    View root = inflater.inflate(R.layout.content_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

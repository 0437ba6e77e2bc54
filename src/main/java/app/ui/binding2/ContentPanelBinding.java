package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import q3.b_2;
import q3.c;

/**
 * Holds the views of the content_panel layout. Every field is set once in the constructor and
 * never reassigned.
 */
public final class ContentPanelBinding implements b_2 {
  @L0.N_2
  public final RelativeLayout root;

  @L0.N_2
  public final TextView tvContent;

  @L0.N_2
  public final View vBreak;

  @L0.N_2
  public final View vHighlightColor;

  @L0.N_2
  public final View vSuperSize;

  public ContentPanelBinding(@L0.N_2 RelativeLayout rootView, @L0.N_2 TextView tvContent,
      @L0.N_2 View vBreak, @L0.N_2 View vHighlightColor, @L0.N_2 View vSuperSize) {
    this.root = rootView;
    this.tvContent = tvContent;
    this.vBreak = vBreak;
    this.vHighlightColor = vHighlightColor;
    this.vSuperSize = vSuperSize;
  }

  @Override
  @L0.N_2
  public RelativeLayout getRoot() {
    return root;
  }

  @L0.N_2
  public static ContentPanelBinding bind(@L0.N_2 View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null result jumps past the return. id therefore
    // names the first missing view.
    missingId: {
      id = ai.ixtero.caption.edit.ResourceIds.Ids.tv_content;
      TextView tvContent = c.a(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.v_break;
      View vBreak = c.a(rootView, id);
      if (vBreak == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.v_highlight_color;
      View vHighlightColor = c.a(rootView, id);
      if (vHighlightColor == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.v_super_size;
      View vSuperSize = c.a(rootView, id);
      if (vSuperSize == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ContentPanelBinding((RelativeLayout) rootView, tvContent, vBreak,
          vHighlightColor, vSuperSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @L0.N_2
  public static ContentPanelBinding inflate(@L0.N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static ContentPanelBinding inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply only layout params, so the view is
    // attached once, below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Layouts.content_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

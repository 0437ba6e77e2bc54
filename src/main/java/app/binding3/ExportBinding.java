/*
 * Binds the export screen layout, whose root is a ConstraintLayout, to typed final fields. inflate
 * inflates R.layout.export and passes the root to bind, which looks up each child by its R.id in a
 * fixed order. bind throws a NullPointerException naming the first id it cannot find. Several
 * fields differ in name from their ids: exportButton comes from export, guideline from gl1,
 * exportSubtitleIcon from ivExportSubtitle, helpIcon from ivHelp and backText from tvBack. root
 * and rootLayout are the same view.
 */
package app.binding3;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

public final class ExportBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatButton exportButton;

  /**
   * Typed as plain View, so any view class with id gl1 satisfies bind.
   */
  @androidx.annotation.NonNull
  public final android.view.View guideline;

  @androidx.annotation.NonNull
  public final android.widget.ImageView exportSubtitleIcon;

  @androidx.annotation.NonNull
  public final android.widget.ImageView helpIcon;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout proContainer;

  /**
   * Same instance as root. It is taken by casting rootView, because the id search covers only the
   * root's descendants.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.comm.widget.WidgetNormalTitleView toolBar;

  @androidx.annotation.NonNull
  public final android.widget.TextView backText;

  /**
   * Parameters keep the id-based names and are stored under the renamed fields. Their order must
   * match the constructor call at the end of bind.
   */
  public ExportBinding(@androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout root,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton export,
      @androidx.annotation.NonNull android.view.View gl1,
      @androidx.annotation.NonNull android.widget.ImageView ivExportSubtitle,
      @androidx.annotation.NonNull android.widget.ImageView ivHelp,
      @androidx.annotation.NonNull android.widget.FrameLayout proContainer,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      @androidx.annotation.NonNull
      ai.ixtero.caption.comm.widget.WidgetNormalTitleView toolBar,
      @androidx.annotation.NonNull android.widget.TextView tvBack) {
    this.root = root;
    this.exportButton = export;
    this.guideline = gl1;
    this.exportSubtitleIcon = ivExportSubtitle;
    this.helpIcon = ivHelp;
    this.proContainer = proContainer;
    this.rootLayout = rootLayout;
    this.toolBar = toolBar;
    this.backText = tvBack;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ExportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ExportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.export, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException before any binding exists.
      parent.addView(root);
    }
    // A missing child makes bind throw even though the root may already sit inside parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ExportBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the message: if both ivHelp and tvBack were absent, bind would report
      // ivHelp.
      id = R.id.export;
      // A view with this id that is not an AppCompatButton fails at this assignment with
      // ClassCastException, not through the missing-id path.
      androidx.appcompat.widget.AppCompatButton export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.gl1;
      View gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.ivExportSubtitle;
      android.widget.ImageView ivExportSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivExportSubtitle == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      android.widget.ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.proContainer;
      android.widget.FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is a ViewGroup of another class. A root that is not
      // a ViewGroup never gets here, because the first lookup already returns null for it.
      androidx.constraintlayout.widget.ConstraintLayout rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.toolBar;
      ai.ixtero.caption.comm.widget.WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvBack;
      android.widget.TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // rootView is cast once more for root, so root and rootLayout end up as one object.
      return new ExportBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, export, gl1,
          ivExportSubtitle, ivHelp, proContainer, rootLayout, toolBar, tvBack);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

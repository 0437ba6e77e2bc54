/*
 * Holds typed, non-null references to the views of the mention_role layout, using the same
 * pattern. inflate builds the tree, and bind fetches three required descendants by ID plus the
 * root itself. The first one missing throws an exception naming its ID. The root must be a
 * RelativeLayout and is stored as both rootLayout and rootContainer.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.MentionEditText;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class MentionRoleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final MentionEditText mentionEditText;

  @NonNull
  public final RecyclerView roleRecycler;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  public MentionRoleBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnApply,
      @NonNull MentionEditText etMention, @NonNull RecyclerView roleRecy,
      @NonNull RelativeLayout root, @NonNull WidgetNormalTitleView toolBar) {
    this.rootLayout = rootView;
    this.applyText = btnApply;
    this.mentionEditText = etMention;
    this.roleRecycler = roleRecy;
    this.rootContainer = root;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MentionRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MentionRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so bind receives the layout's own root, not the
    // parent; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.mention_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionRoleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnApply;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.etMention;
      MentionEditText mentionEditText = ViewBindings.findChildViewById(rootView, id);
      if (mentionEditText == null) {
        break missingId;
      }

      id = R.id.roleRecy;
      RecyclerView roleRecycler = ViewBindings.findChildViewById(rootView, id);
      if (roleRecycler == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it is checked before the toolBar lookup, and a root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.toolBar;
      // The element with this ID must be a WidgetNormalTitleView or a subclass, or the inferred
      // cast fails.
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new MentionRoleBinding((RelativeLayout) rootView, applyText, mentionEditText,
          roleRecycler, rootContainer, toolBar);
    }
    // Reached only through a break; id still holds the ID of the failed lookup, e.g. roleRecy if
    // btnApply and etMention were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

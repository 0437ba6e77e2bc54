/*
 * Gives typed access to the type_info layout: ten required children under a LinearLayout root. The
 * children are one nested LinearLayout, five content labels, a confirm label and three title
 * labels. Both inflate overloads inflate that layout and hand the root to bind. bind resolves the
 * children in a fixed order, and builds the holder only when every one is present. The first
 * absent child ends the lookups and is named in a NullPointerException.
 */
package binding;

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

public final class TypeInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * content, content1, content2, content3 and content4 are five separate TextView fields bound to
   * tvContent through tvContent4. Code that fills them must address each field by name.
   */
  @NonNull
  public final TextView content1;

  @NonNull
  public final TextView content2;

  @NonNull
  public final TextView content3;

  @NonNull
  public final TextView content4;

  @NonNull
  public final TextView gotItLabel;

  /**
   * type1Layout is a LinearLayout nested inside the root. It is a separate view from rootView even
   * though both share a type.
   */
  @NonNull
  public final LinearLayout type1Layout;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView topTitle;

  /**
   * The constructor takes type1Layout right after the root, ahead of the labels, which differs
   * from the field declaration order. Most parameters are TextView, so a misordered call still
   * compiles.
   */
  public TypeInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout type1Layout,
      @NonNull TextView content, @NonNull TextView content1, @NonNull TextView content2,
      @NonNull TextView content3, @NonNull TextView content4, @NonNull TextView gotItLabel,
      @NonNull TextView title1, @NonNull TextView title2, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.type1Layout = type1Layout;
    this.content = content;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.content4 = content4;
    this.gotItLabel = gotItLabel;
    this.title1 = title1;
    this.title2 = title2;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TypeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // Inflates detached, using parent only for layout parameters. A true attachToParent then calls
    // addView, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.type_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TypeInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // The lookup order fixes which id is reported. A layout missing both tvContent3 and tvTopTitle
    // fails with tvContent3, because tvTopTitle is never searched.
    missingId: {
      id = R.id.llType1;
      LinearLayout type1Layout = ViewBindings.findChildViewById(rootView, id);
      if (type1Layout == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvContent1;
      TextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.tvContent2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.tvContent3;
      TextView content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.tvContent4;
      TextView content4 = ViewBindings.findChildViewById(rootView, id);
      if (content4 == null) {
        break missingId;
      }

      // tvGotIt shares its id name with the confirm label in player_tip. Each binding searches
      // only inside its own root, so the two do not collide.
      id = R.id.tvGotIt;
      TextView gotItLabel = ViewBindings.findChildViewById(rootView, id);
      if (gotItLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown
      // after all ten children were found.
      return new TypeInfoBinding((LinearLayout) rootView, type1Layout, content, content1, content2,
          content3, content4, gotItLabel, title1, title2, topTitle);
    }
    // Resolves the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

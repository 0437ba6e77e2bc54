/*
 * Binds the emoji panel layout, whose views are placed straight into a container the caller
 * supplies. inflate attaches the layout to that parent and then runs bind on the parent itself, so
 * rootView is the container. bind looks up twelve children in order and hands the included header
 * to GroupTextBinding. It stops at the first absent child and throws with that child's resource
 * name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmojiFragmentBinding implements ViewBinding {

  @NonNull
  public final View rootView;

  @NonNull
  public final ConstraintLayout aboveLayout;

  @NonNull
  public final ImageView aboveIcon;

  @NonNull
  public final ConstraintLayout belowLayout;

  @NonNull
  public final ImageView belowIcon;

  @NonNull
  public final ConstraintLayout customizeLayout;

  @NonNull
  public final ImageView customIcon;

  @NonNull
  public final FrameLayout emojiContainer;

  @NonNull
  public final ImageView noneIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView describeText;

  /**
   * Nested binding for the included header. Its own bind has already checked that the header
   * contains its text view.
   */
  @NonNull
  public final GroupTextBinding groupBinding;

  /**
   * Arguments follow bind's lookup order, not the field declaration order. The four ImageView
   * parameters sit side by side, so swapping two of them in a call still compiles but wires icons
   * to the wrong fields.
   */
  public EmojiFragmentBinding(@NonNull View rootView, @NonNull ConstraintLayout aboveLayout,
      @NonNull ConstraintLayout belowLayout, @NonNull ConstraintLayout customizeLayout,
      @NonNull FrameLayout emojiContainer, @NonNull ImageView aboveIcon,
      @NonNull ImageView belowIcon, @NonNull ImageView customIcon, @NonNull ImageView noneIcon,
      @NonNull RecyclerView recycler, @NonNull GroupTextBinding groupBinding,
      @NonNull TabLayout tabs, @NonNull TextView describeText) {
    this.rootView = rootView;
    this.aboveLayout = aboveLayout;
    this.belowLayout = belowLayout;
    this.customizeLayout = customizeLayout;
    this.emojiContainer = emojiContainer;
    this.aboveIcon = aboveIcon;
    this.belowIcon = belowIcon;
    this.customIcon = customIcon;
    this.noneIcon = noneIcon;
    this.recycler = recycler;
    this.groupBinding = groupBinding;
    this.tabs = tabs;
    this.describeText = describeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks at run time, because the annotation alone does not stop a null. A null container
    // fails here with a NullPointerException naming "parent", before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's views to it, and the
    // parent is then used as the root for binding.
    inflater.inflate(R.layout.emojifragment, parent);
    return bind(parent);
  }

  /**
   * Takes any View as root with no cast, because here the root is whatever container received the
   * layout.
   */
  @NonNull
  public static EmojiFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clAbove;
      ConstraintLayout aboveLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboveLayout == null) {
        break missingId;
      }

      id = R.id.clBelow;
      ConstraintLayout belowLayout = ViewBindings.findChildViewById(rootView, id);
      if (belowLayout == null) {
        break missingId;
      }

      id = R.id.customize;
      ConstraintLayout customizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customizeLayout == null) {
        break missingId;
      }

      id = R.id.flEmojiContainer;
      FrameLayout emojiContainer = ViewBindings.findChildViewById(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.ivAbove;
      ImageView aboveIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboveIcon == null) {
        break missingId;
      }

      id = R.id.ivBelow;
      ImageView belowIcon = ViewBindings.findChildViewById(rootView, id);
      if (belowIcon == null) {
        break missingId;
      }

      id = R.id.ivCustom;
      ImageView customIcon = ViewBindings.findChildViewById(rootView, id);
      if (customIcon == null) {
        break missingId;
      }

      id = R.id.ivNone;
      ImageView noneIcon = ViewBindings.findChildViewById(rootView, id);
      if (noneIcon == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.stick;
      // The header is fetched as a plain View and wrapped by GroupTextBinding.bind. That call
      // casts it to ConstraintLayout and throws its own exception if its text view is absent, so
      // the message built below is not used in that case.
      View groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }
      GroupTextBinding groupBinding = GroupTextBinding.bind(groupView);

      id = R.id.tabLayout;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView describeText = ViewBindings.findChildViewById(rootView, id);
      if (describeText == null) {
        break missingId;
      }

      return new EmojiFragmentBinding(rootView, aboveLayout, belowLayout, customizeLayout,
          emojiContainer, aboveIcon, belowIcon, customIcon, noneIcon, recycler, groupBinding, tabs,
          describeText);
    }
    // getResourceName turns the last assigned id back into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

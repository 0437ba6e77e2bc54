/*
 * Inflates the R.layout.l_animated_item layout, or wraps an already inflated root, and finds seven
 * child views by id so callers can use them without their own lookups. Both inflate overloads end
 * in bind, which is the only place views are looked up. The constructor only stores what bind
 * found. A binding is produced only when every required view is present, so each field is non-null
 * once construction succeeds, and the root must be a LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnimatedItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView autoImage;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View background;

  @NonNull
  public final View shade;

  public AnimatedItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView autoImage, @NonNull CircleImageView avatar,
      @NonNull LottieAnimationView animation, @NonNull TextView contentText,
      @NonNull View background, @NonNull View shade) {
    this.rootView = rootView;
    this.container = container;
    this.autoImage = autoImage;
    this.avatar = avatar;
    this.animation = animation;
    this.contentText = contentText;
    this.background = background;
    this.shade = shade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. Attaching happens separately below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.l_animated_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id that failed. For
    // example, if cv_root is found but iv_auto is not, the error names iv_auto and no later
    // lookups run.
    int id;
    missingId: {
      id = R.id.cv_root;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_auto;
      ImageView autoImage = ViewBindings.findChildViewById(rootView, id);
      if (autoImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.lottie_anima;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.l_shade;
      View shade = ViewBindings.findChildViewById(rootView, id);
      if (shade == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new AnimatedItemBinding((LinearLayout) rootView, container, autoImage, avatar,
          animation, contentText, background, shade);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout_get_pro_card layout, whose root is a CardView holding one image view, two
 * RelativeLayout containers and four text views. Both inflate forms end in bind, which checks the
 * seven ids in sequence and constructs the binding only when each lookup returns a view. The first
 * miss ends the labeled block and turns into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GetProCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Both RelativeLayout fields come from casts in bind, so the layout must declare those ids on
   * RelativeLayout elements or subclasses of it.
   */
  @NonNull
  public final RelativeLayout rlGetPro;

  @NonNull
  public final RelativeLayout rlWatchAd;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvGetPro;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWatchAd;

  public GetProCardBinding(@NonNull CardView rootView, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlGetPro, @NonNull RelativeLayout rlWatchAd,
      @NonNull TextView tvDescribe, @NonNull TextView tvGetPro,
      @NonNull TextView tvTitle, @NonNull TextView tvWatchAd) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlGetPro = rlGetPro;
    this.rlWatchAd = rlWatchAd;
    this.tvDescribe = tvDescribe;
    this.tvGetPro = tvGetPro;
    this.tvTitle = tvTitle;
    this.tvWatchAd = tvWatchAd;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Returns a detached card; the caller adds getRoot() to a container itself if it needs the card
   * shown.
   */
  @NonNull
  public static GetProCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetProCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only for its layout parameters. Whether it is attached
    // is decided by attachToParent on the next lines.
    View root = inflater.inflate(R.layout.layout_get_pro_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetProCardBinding bind(@NonNull View rootView) {
    // Updated before every lookup and read only after the labeled block, so at that point it holds
    // the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_get_pro;
      RelativeLayout rlGetPro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlGetPro == null) {
        break missingId;
      }

      id = R.id.rl_watch_ad;
      RelativeLayout rlWatchAd = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      TextView tvGetPro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGetPro == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_watch_ad;
      TextView tvWatchAd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      // The root cast means bind accepts only a CardView. Any other root throws ClassCastException
      // here, after all seven children were already found.
      return new GetProCardBinding((CardView) rootView, ivClose, rlGetPro, rlWatchAd,
          tvDescribe, tvGetPro, tvTitle, tvWatchAd);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example one ending in id/rl_watch_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.R;
import L0.N_2;
import L0.P_2;
import q3.b_2;
import q3.c;

/**
 * Holds the views of R.layout.layout_get_pro_card, whose root is a CardView. rlGetPro and
 * rlWatchAd are typed as RelativeLayout, not plain View.
 */
public final class GetProCardBinding implements b_2 {
  @N_2
  public final CardView rootView;

  @N_2
  public final ImageView ivClose;

  @N_2
  public final RelativeLayout rlGetPro;

  @N_2
  public final RelativeLayout rlWatchAd;

  @N_2
  public final TextView tvDescribe;

  @N_2
  public final TextView tvGetPro;

  @N_2
  public final TextView tvTitle;

  @N_2
  public final TextView tvWatchAd;

  public GetProCardBinding(@N_2 CardView rootView, @N_2 ImageView ivClose,
      @N_2 RelativeLayout rlGetPro, @N_2 RelativeLayout rlWatchAd,
      @N_2 TextView tvDescribe, @N_2 TextView tvGetPro,
      @N_2 TextView tvTitle, @N_2 TextView tvWatchAd) {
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
  @N_2
  public CardView getRoot() {
    return rootView;
  }

  @N_2
  public static GetProCardBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static GetProCardBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added to parent only when asked. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_get_pro_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static GetProCardBinding bind(@N_2 View rootView) {
    int id;
    // Ids are checked in field order, and the first absent one ends the block. rl_get_pro and
    // rl_watch_ad must stay RelativeLayouts in the layout, or the casts throw ClassCastException.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) c.a(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_get_pro;
      RelativeLayout rlGetPro = (RelativeLayout) c.a(rootView, id);
      if (rlGetPro == null) {
        break missingId;
      }

      id = R.id.rl_watch_ad;
      RelativeLayout rlWatchAd = (RelativeLayout) c.a(rootView, id);
      if (rlWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) c.a(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      TextView tvGetPro = (TextView) c.a(rootView, id);
      if (tvGetPro == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) c.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_watch_ad;
      TextView tvWatchAd = (TextView) c.a(rootView, id);
      if (tvWatchAd == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's top element is a CardView.
      return new GetProCardBinding((CardView) rootView, ivClose, rlGetPro, rlWatchAd,
          tvDescribe, tvGetPro, tvTitle, tvWatchAd);
    }
    // Only reached by break, naming the id for which c.a returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

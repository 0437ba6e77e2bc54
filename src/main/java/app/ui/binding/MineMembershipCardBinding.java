/*
 * Binds the membership card's title and subtitle texts. It has no inflate, so it works on a card
 * view that is already in a tree, as FragmentMineBinding.bind does with the card it finds. Both
 * lookups must succeed, otherwise a NullPointerException names the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Holds the views of mine_membership_card, the membership card included in fragment_mine.
 */
public final class MineMembershipCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public MineMembershipCardBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineMembershipCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.membershipCard_titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.membershipCard_subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The card's root must be a LinearLayout; any other root type makes this cast throw a
      // ClassCastException.
      return new MineMembershipCardBinding((LinearLayout) rootView, titleText, subtitleText);
    }
    // id holds the lookup that failed; the title's id is checked before the subtitle's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the views of the fragment_mine layout to typed fields so callers reach them without their
 * own lookups. inflate builds the view tree and hands its root to bind. bind finds each required
 * child by id in a fixed order, binds the included membership card through
 * MineMembershipCardBinding.bind, and passes everything to the constructor. If the layout lacks
 * any of these ids, bind throws a NullPointerException naming the first one missing, so a binding
 * returned by bind has every field set.
 */
package app.ui.binding;

import ai.ixtero.caption.main.widget.MeItemView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Holds the views of fragment_mine, the Mine tab: profile, membership card, credits, the item
 * rows and the version.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * This is what getRoot returns. bind casts the view it is given to NestedScrollView, so a layout
   * with a different root type fails with a ClassCastException.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout creditsRow;

  @NonNull
  public final TextView creditsText;

  @NonNull
  public final LinearLayout loggedInGroup;

  @NonNull
  public final LinearLayout loggedOutGroup;

  @NonNull
  public final FrameLayout membershipBackground;

  /**
   * A nested binding, not a view: the card's texts are reached as membershipCard.titleText and
   * membershipCard.subtitleText.
   */
  @NonNull
  public final MineMembershipCardBinding membershipCard;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final LinearLayout userIdGroup;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final MeItemView vipBadge;

  @NonNull
  public final MeItemView subscriptionItem;

  @NonNull
  public final MeItemView languageItem;

  @NonNull
  public final MeItemView affiliateItem;

  @NonNull
  public final MeItemView shareItem;

  @NonNull
  public final MeItemView feedbackItem;

  @NonNull
  public final MeItemView tutorialsItem;

  @NonNull
  public final MeItemView followItem;

  @NonNull
  public final MeItemView communityItem;

  @NonNull
  public final MeItemView contactItem;

  @NonNull
  public final MeItemView aboutItem;

  /**
   * Unlike the rows around it, which are MeItemView, this is a plain TextView. bind takes the view
   * under R.id.login as this type, so changing the widget in the layout means changing this field
   * too.
   */
  @NonNull
  public final TextView login;

  @NonNull
  public final MeItemView rateItem;

  @NonNull
  public final MeItemView logoutItem;

  /**
   * Stores each argument as given and checks nothing. The non-null checks happen in bind, so a
   * direct call with null leaves a field null despite its NonNull mark.
   */
  public FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull ImageView avatarImage, @NonNull LinearLayout creditsRow, @NonNull TextView creditsText, @NonNull LinearLayout loggedInGroup, @NonNull LinearLayout loggedOutGroup, @NonNull FrameLayout membershipBackground, @NonNull MineMembershipCardBinding membershipCard, @NonNull TextView nicknameText, @NonNull LinearLayout profileContainer, @NonNull LinearLayout userIdGroup, @NonNull TextView userIdText, @NonNull TextView versionText, @NonNull MeItemView vipBadge, @NonNull MeItemView subscriptionItem, @NonNull MeItemView languageItem, @NonNull MeItemView affiliateItem, @NonNull MeItemView shareItem, @NonNull MeItemView feedbackItem, @NonNull MeItemView tutorialsItem, @NonNull MeItemView followItem, @NonNull MeItemView communityItem, @NonNull MeItemView contactItem, @NonNull MeItemView aboutItem, @NonNull TextView login, @NonNull MeItemView rateItem, @NonNull MeItemView logoutItem) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.creditsRow = creditsRow;
    this.creditsText = creditsText;
    this.loggedInGroup = loggedInGroup;
    this.loggedOutGroup = loggedOutGroup;
    this.membershipBackground = membershipBackground;
    this.membershipCard = membershipCard;
    this.nicknameText = nicknameText;
    this.profileContainer = profileContainer;
    this.userIdGroup = userIdGroup;
    this.userIdText = userIdText;
    this.versionText = versionText;
    this.vipBadge = vipBadge;
    this.subscriptionItem = subscriptionItem;
    this.languageItem = languageItem;
    this.affiliateItem = affiliateItem;
    this.shareItem = shareItem;
    this.feedbackItem = feedbackItem;
    this.tutorialsItem = tutorialsItem;
    this.followItem = followItem;
    this.communityItem = communityItem;
    this.contactItem = contactItem;
    this.aboutItem = aboutItem;
    this.login = login;
    this.rateItem = rateItem;
    this.logoutItem = logoutItem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here: with true the inflater would return parent instead of
    // the layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attaching, parent must be non-null, since addView on a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a failed lookup id still holds the missing id and the
    // code after the block can report it.
    int id;
    // Any break leaves this block, skips the constructor call and falls through to the throw; only
    // the return at its end leaves the method normally. The label and the String local below share
    // the name missingId without clashing, because Java keeps labels and variables apart.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the message names only
      // the first. For example, without both credits_text and version_text it names credits_text.
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.creditsRow;
      LinearLayout creditsRow = ViewBindings.findChildViewById(rootView, id);
      if (creditsRow == null) {
        break missingId;
      }

      // Id names do not follow one pattern: avatarImage and creditsRow match their fields, while
      // most others are snake_case (credits_text for creditsText), so check R.id when renaming
      // either side.
      id = R.id.credits_text;
      TextView creditsText = ViewBindings.findChildViewById(rootView, id);
      if (creditsText == null) {
        break missingId;
      }

      id = R.id.logged_in_group;
      LinearLayout loggedInGroup = ViewBindings.findChildViewById(rootView, id);
      if (loggedInGroup == null) {
        break missingId;
      }

      id = R.id.logged_out_group;
      LinearLayout loggedOutGroup = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutGroup == null) {
        break missingId;
      }

      id = R.id.membership_background;
      FrameLayout membershipBackground = ViewBindings.findChildViewById(rootView, id);
      if (membershipBackground == null) {
        break missingId;
      }

      id = R.id.membership_card;
      // The card is an included layout, so R.id.membership_card is matched on the card's own root,
      // which is taken as a plain View and handed to the card's binding.
      View membershipCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (membershipCardRoot == null) {
        break missingId;
      }
      // This throws its own NullPointerException, naming the card's inner id, if the card lacks
      // its title or subtitle; the lookups below are then never reached.
      MineMembershipCardBinding membershipCard = MineMembershipCardBinding.bind(membershipCardRoot);

      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.profile_container;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.user_id_group;
      LinearLayout userIdGroup = ViewBindings.findChildViewById(rootView, id);
      if (userIdGroup == null) {
        break missingId;
      }

      id = R.id.user_id_text;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      MeItemView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      id = R.id.subscription_item;
      MeItemView subscriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem == null) {
        break missingId;
      }

      id = R.id.language_item;
      MeItemView languageItem = ViewBindings.findChildViewById(rootView, id);
      if (languageItem == null) {
        break missingId;
      }

      id = R.id.affiliate_item;
      MeItemView affiliateItem = ViewBindings.findChildViewById(rootView, id);
      if (affiliateItem == null) {
        break missingId;
      }

      id = R.id.share_item;
      MeItemView shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.feedback_item;
      MeItemView feedbackItem = ViewBindings.findChildViewById(rootView, id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.tutorials_item;
      MeItemView tutorialsItem = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsItem == null) {
        break missingId;
      }

      id = R.id.follow_item;
      MeItemView followItem = ViewBindings.findChildViewById(rootView, id);
      if (followItem == null) {
        break missingId;
      }

      id = R.id.community_item;
      MeItemView communityItem = ViewBindings.findChildViewById(rootView, id);
      if (communityItem == null) {
        break missingId;
      }

      id = R.id.contact_item;
      MeItemView contactItem = ViewBindings.findChildViewById(rootView, id);
      if (contactItem == null) {
        break missingId;
      }

      id = R.id.about_item;
      MeItemView aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.rate_item;
      MeItemView rateItem = ViewBindings.findChildViewById(rootView, id);
      if (rateItem == null) {
        break missingId;
      }

      id = R.id.logout_item;
      MeItemView logoutItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutItem == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root is cast to NestedScrollView here, after
      // all lookups have passed.
      return new FragmentMineBinding((NestedScrollView) rootView, avatarImage, creditsRow, creditsText, loggedInGroup, loggedOutGroup, membershipBackground, membershipCard, nicknameText, profileContainer, userIdGroup, userIdText, versionText, vipBadge, subscriptionItem, languageItem, affiliateItem, shareItem, feedbackItem, tutorialsItem, followItem, communityItem, contactItem, aboutItem, login, rateItem, logoutItem);
    }
    // getResourceName turns the int id back into its resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

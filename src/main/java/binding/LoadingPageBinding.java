/*
 * Wraps the views of the loadingpage layout so callers reach them through typed final fields
 * instead of repeated id lookups. A caller gets an instance from inflate, which builds the view
 * tree and hands its root to bind, or calls bind directly on a tree built elsewhere. bind resolves
 * and null-checks every child before the constructor runs, so a returned binding never holds a
 * null field. The root view is kept twice, as rootView and as mainLayout.
 */
package binding;

import ai.ixtero.caption.ai.video.view.MivoViaLoadingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LoadingPageBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind passes this same object again as
   * mainLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout proContainer;

  @NonNull
  public final FrameLayout titleBarContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout nextContainer;

  @NonNull
  public final MivoViaLoadingView loadingView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child
   * view.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Copies the references without any checks; bind is the path that guarantees each argument was
   * actually found.
   */
  public LoadingPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull FrameLayout flProContainer,
      @NonNull FrameLayout flTitleBar, @NonNull ImageView ivBack,
      @NonNull LinearLayout llNext, @NonNull MivoViaLoadingView loadingView,
      @NonNull RelativeLayout main, @NonNull TextView tvContent,
      @NonNull TextView tvNext, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.proContainer = flProContainer;
    this.titleBarContainer = flTitleBar;
    this.backIcon = ivBack;
    this.nextContainer = llNext;
    this.loadingView = loadingView;
    this.mainLayout = main;
    this.contentText = tvContent;
    this.nextText = tvNext;
    this.timeText = tvTime;
    this.titleText = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing from which to build layout params for the root
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches below, so the inflated root, not the parent, is what
    // reaches bind; a non-null parent still supplies the root's layout params. If attachToParent
    // is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(cn.norvofen.caption.R.layout.loadingpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingPageBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one breaks out with its id.
    int id;
    // A break skips the return and lands on the message lines after this block, with id still
    // naming the lookup that failed. The checks run in source order, so if both tvNext and tvTime
    // were absent, only tvNext would be reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.flProContainer;
      FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      FrameLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.llNext;
      LinearLayout nextContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MivoViaLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A cast, not a lookup, so no id check applies here; a root that is not a RelativeLayout
      // throws ClassCastException instead of the missing-view error.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.tvContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LoadingPageBinding((RelativeLayout) rootView, container, proContainer,
          titleBarContainer, backIcon, nextContainer, loadingView, mainLayout, contentText,
          nextText, timeText, titleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

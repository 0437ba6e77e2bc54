/*
 * Holds typed references to the views of the translatedialog layout, so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or calls bind directly on a root that is already inflated. bind looks up
 * each required child by resource id in a fixed order. It returns an instance only when all of
 * them are present, and otherwise throws a NullPointerException naming the first id it failed to
 * find. Every field is final and set once in the constructor, so an instance stays tied to the one
 * view tree it was built from.
 */
package app.ui.binding;

import ai.ixtero.caption.comm.widget.EdSoft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * {@link ViewBinding} for the layout {@link AppResources.LayoutRes#translateDialog}.
 */
public final class TranslateDialogBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, returned by getRoot; bind passes the same object again as
   * container, so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final LinearLayout bottomWrap;

  @NonNull
  public final AppCompatButton btnTransSingle;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView clearOrigin;

  @NonNull
  public final ImageView clearTrans;

  @NonNull
  public final ImageView close;

  /**
   * Not looked up by id: bind fills it with the root itself, so changes made through container or
   * through rootView act on the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final EdSoft edOrigin;

  @NonNull
  public final EdSoft edTrans;

  @NonNull
  public final TextView item1Title;

  @NonNull
  public final ImageView ivSubmitProIcon;

  @NonNull
  public final ConstraintLayout layDisplay;

  @NonNull
  public final ConstraintLayout layTranslationTitle;

  @NonNull
  public final LinearLayout llHasTrans;

  @NonNull
  public final LinearLayout llPickLang;

  @NonNull
  public final LinearLayout llPickLangWrap;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final RelativeLayout submit;

  @NonNull
  public final TextView tips;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvSelectedLang;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Stores each argument as given, without checks; the parameter order must match the argument
   * order in bind exactly, since many parameters share a type and a swap would still compile.
   */
  public TranslateDialogBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout bottom, @NonNull final LinearLayout bottomWrap,
      @NonNull final AppCompatButton btnTransSingle,
      @NonNull final ConstraintLayout clMain, @NonNull final ImageView clearOrigin,
      @NonNull final ImageView clearTrans, @NonNull final ImageView close,
      @NonNull final ConstraintLayout container, @NonNull final TextView desc1,
      @NonNull final EdSoft edOrigin, @NonNull final EdSoft edTrans,
      @NonNull final TextView item1Title, @NonNull final ImageView ivSubmitProIcon,
      @NonNull final ConstraintLayout layDisplay,
      @NonNull final ConstraintLayout layTranslationTitle,
      @NonNull final LinearLayout llHasTrans, @NonNull final LinearLayout llPickLang,
      @NonNull final LinearLayout llPickLangWrap, @NonNull final NestedScrollView scrollview,
      @NonNull final RelativeLayout submit, @NonNull final TextView tips,
      @NonNull final LinearLayout top, @NonNull final TextView tvSelectedLang,
      @NonNull final TextView tvSubmit) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomWrap = bottomWrap;
    this.btnTransSingle = btnTransSingle;
    this.clMain = clMain;
    this.clearOrigin = clearOrigin;
    this.clearTrans = clearTrans;
    this.close = close;
    this.container = container;
    this.desc1 = desc1;
    this.edOrigin = edOrigin;
    this.edTrans = edTrans;
    this.item1Title = item1Title;
    this.ivSubmitProIcon = ivSubmitProIcon;
    this.layDisplay = layDisplay;
    this.layTranslationTitle = layTranslationTitle;
    this.llHasTrans = llHasTrans;
    this.llPickLang = llPickLang;
    this.llPickLangWrap = llPickLangWrap;
    this.scrollview = scrollview;
    this.submit = submit;
    this.tips = tips;
    this.top = top;
    this.tvSelectedLang = tvSelectedLang;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Required by ViewBinding; the return type is narrowed to ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link TranslateDialogBinding} with the provided {@code inflater}, without
   * attachment.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @return The inflated {@link TranslateDialogBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TranslateDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link TranslateDialogBinding} with the provided {@code inflater}, optionally
   * attaching the root to {@code parent}.
   *
   * @param inflater The {@link LayoutInflater} to inflate with.
   * @param parent The parent {@link ViewGroup}, may be null.
   * @param attachToParent Whether to attach the root to {@code parent}.
   * @return The inflated {@link TranslateDialogBinding} {@link ViewBinding} instance.
   */
  @NonNull
  public static TranslateDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested: a given parent still
    // supplies layout parameters for the root, and attachment is done separately below so bind
    // always receives the layout's own root rather than the parent.
    final View root = inflater.inflate(R.layout.translatedialog, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Binds a new {@link TranslateDialogBinding} {@link ViewBinding} instance to the provided
   * {@code root}.
   *
   * @param root The root {@link View} to bind the {@link ViewBinding} to.
   * @return The bound {@link TranslateDialogBinding} instance at the specified {@code root}.
   */
  @NonNull
  public static TranslateDialogBinding bind(@NonNull final View root) {
    // Holds the id of the lookup in progress; a failed lookup leaves the block with id unchanged,
    // so the code after the block knows which view was missing.
    int id;
    // Labeled block used as the single exit for every failed lookup; leaving it without returning
    // means some required view is absent.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if bottom and bottomWrap are
      // found but btnTransSingle is not, the block breaks with id equal to R.id.btnTransSingle,
      // and only that id is reported even if later views are missing too.
      id = R.id.bottom;
      final ConstraintLayout bottom = ViewBindings.findChildViewById(root, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottomWrap;
      final LinearLayout bottomWrap = ViewBindings.findChildViewById(root, id);
      if (bottomWrap == null) {
        break missingId;
      }

      id = R.id.btnTransSingle;
      final AppCompatButton btnTransSingle = ViewBindings.findChildViewById(root, id);
      if (btnTransSingle == null) {
        break missingId;
      }

      id = R.id.clMain;
      final ConstraintLayout clMain = ViewBindings.findChildViewById(root, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clearOrigin;
      final ImageView clearOrigin = ViewBindings.findChildViewById(root, id);
      if (clearOrigin == null) {
        break missingId;
      }

      id = R.id.clearTrans;
      final ImageView clearTrans = ViewBindings.findChildViewById(root, id);
      if (clearTrans == null) {
        break missingId;
      }

      id = R.id.close;
      final ImageView close = ViewBindings.findChildViewById(root, id);
      if (close == null) {
        break missingId;
      }

      // The root view itself is the container.
      final ConstraintLayout container = (ConstraintLayout) root;

      // Lookups resume after the container step, which changed no id; the cast in that step fails
      // with ClassCastException, not the missing-view exception, when root is not a
      // ConstraintLayout.
      id = R.id.desc1;
      final TextView desc1 = ViewBindings.findChildViewById(root, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.edOrigin;
      // findChildViewById is generic, so the declared type decides the cast; a view with this id
      // but of another type fails with ClassCastException at assignment instead of breaking out.
      final EdSoft edOrigin = ViewBindings.findChildViewById(root, id);
      if (edOrigin == null) {
        break missingId;
      }

      id = R.id.edTrans;
      final EdSoft edTrans = ViewBindings.findChildViewById(root, id);
      if (edTrans == null) {
        break missingId;
      }

      id = R.id.item1Title;
      final TextView item1Title = ViewBindings.findChildViewById(root, id);
      if (item1Title == null) {
        break missingId;
      }

      id = R.id.ivSubmitProIcon;
      final ImageView ivSubmitProIcon = ViewBindings.findChildViewById(root, id);
      if (ivSubmitProIcon == null) {
        break missingId;
      }

      id = R.id.layDisplay;
      final ConstraintLayout layDisplay = ViewBindings.findChildViewById(root, id);
      if (layDisplay == null) {
        break missingId;
      }

      id = R.id.layTranslationTitle;
      final ConstraintLayout layTranslationTitle = ViewBindings.findChildViewById(root, id);
      if (layTranslationTitle == null) {
        break missingId;
      }

      id = R.id.llHasTrans;
      final LinearLayout llHasTrans = ViewBindings.findChildViewById(root, id);
      if (llHasTrans == null) {
        break missingId;
      }

      id = R.id.llPickLang;
      final LinearLayout llPickLang = ViewBindings.findChildViewById(root, id);
      if (llPickLang == null) {
        break missingId;
      }

      id = R.id.llPickLangWrap;
      final LinearLayout llPickLangWrap = ViewBindings.findChildViewById(root, id);
      if (llPickLangWrap == null) {
        break missingId;
      }

      id = R.id.scrollview;
      final NestedScrollView scrollview = ViewBindings.findChildViewById(root, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.submit;
      final RelativeLayout submit = ViewBindings.findChildViewById(root, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tips;
      final TextView tips = ViewBindings.findChildViewById(root, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.top;
      final LinearLayout top = ViewBindings.findChildViewById(root, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvSelectedLang;
      final TextView tvSelectedLang = ViewBindings.findChildViewById(root, id);
      if (tvSelectedLang == null) {
        break missingId;
      }

      // Last required view; once it is found no break can occur, and the instance is built.
      id = R.id.tvSubmit;
      final TextView tvSubmit = ViewBindings.findChildViewById(root, id);
      if (tvSubmit == null) {
        break missingId;
      }
      // root is cast again here for the rootView parameter; it is the same object already passed
      // as container.
      return new TranslateDialogBinding((ConstraintLayout) root, bottom, bottomWrap,
          btnTransSingle, clMain, clearOrigin, clearTrans, close, container, desc1, edOrigin,
          edTrans, item1Title, ivSubmitProIcon, layDisplay, layTranslationTitle, llHasTrans,
          llPickLang, llPickLangWrap, scrollview, submit, tips, top, tvSelectedLang, tvSubmit);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    final String missingIdName = root.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

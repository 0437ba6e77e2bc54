/*
 * Inflates R.layout.l_editor, or wraps an existing root, and finds twenty views by id: an input
 * field, two frames, six images, two nested linear layouts, a progress bar, a list, six text views
 * and one plain view. Both inflate overloads delegate to bind, which looks up every view in a
 * fixed order. bind either returns a binding with all fields set or throws naming the first
 * missing id. The constructor only stores references and does no checking.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorBinding implements ViewBinding {
  /**
   * The inflated root itself, held as a LinearLayout and returned by getRoot; it is not one of the
   * views looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final FrameLayout generateContainer;

  @NonNull
  public final FrameLayout proContainer;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ImageView creditImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView transImage;

  /**
   * Unlike rootView, this LinearLayout is the descendant found by R.id.ll_container, so the two
   * fields hold different views.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView history;

  @NonNull
  public final TextView curLength;

  @NonNull
  public final TextView generate;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalLength;

  @NonNull
  public final TextView useCredits;

  @NonNull
  public final View generateView;

  /**
   * Stores the views exactly as given and checks nothing, so a caller other than bind must pass
   * the matching views itself.
   */
  public EditorBinding(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull FrameLayout generateContainer, @NonNull FrameLayout proContainer,
      @NonNull ImageView checkImage, @NonNull ImageView clearImage, @NonNull ImageView creditImage,
      @NonNull ImageView helpImage, @NonNull ImageView iconImage, @NonNull ImageView transImage,
      @NonNull LinearLayout container, @NonNull LinearLayout bottomContainer,
      @NonNull ProgressBar loading, @NonNull RecyclerView history, @NonNull TextView curLength,
      @NonNull TextView generate, @NonNull TextView hint, @NonNull TextView title,
      @NonNull TextView totalLength, @NonNull TextView useCredits, @NonNull View generateView) {
    this.rootView = rootView;
    this.input = input;
    this.generateContainer = generateContainer;
    this.proContainer = proContainer;
    this.checkImage = checkImage;
    this.clearImage = clearImage;
    this.creditImage = creditImage;
    this.helpImage = helpImage;
    this.iconImage = iconImage;
    this.transImage = transImage;
    this.container = container;
    this.bottomContainer = bottomContainer;
    this.loading = loading;
    this.history = history;
    this.curLength = curLength;
    this.generate = generate;
    this.hint = hint;
    this.title = title;
    this.totalLength = totalLength;
    this.useCredits = useCredits;
    this.generateView = generateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent-derived layout params and stays detached.
   */
  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. Attaching is the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.l_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static EditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id here first, then breaks out of the labeled block on null. The end
    // of the block is reached only when all twenty views exist, so the throw below reports the
    // first missing id in lookup order.
    int id;
    missingId: {
      id = R.id.et_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.fl_generate;
      FrameLayout generateContainer = ViewBindings.findChildViewById(rootView, id);
      if (generateContainer == null) {
        break missingId;
      }

      // Example: if et_input and fl_generate resolve but fl_get_pro does not, the seventeen
      // lookups after it are skipped and the message names fl_get_pro.
      id = R.id.fl_get_pro;
      FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.iv_credit;
      ImageView creditImage = ViewBindings.findChildViewById(rootView, id);
      if (creditImage == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_trans_check;
      ImageView transImage = ViewBindings.findChildViewById(rootView, id);
      if (transImage == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ll_page_bottom;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.tv_cur_length;
      TextView curLength = ViewBindings.findChildViewById(rootView, id);
      if (curLength == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      TextView generate = ViewBindings.findChildViewById(rootView, id);
      if (generate == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_total_length;
      TextView totalLength = ViewBindings.findChildViewById(rootView, id);
      if (totalLength == null) {
        break missingId;
      }

      id = R.id.tv_use_credits;
      TextView useCredits = ViewBindings.findChildViewById(rootView, id);
      if (useCredits == null) {
        break missingId;
      }

      // generateView is typed only as View, so any view class carrying this id satisfies the
      // lookup.
      id = R.id.view_generate;
      View generateView = ViewBindings.findChildViewById(rootView, id);
      if (generateView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown even though all lookups succeeded.
      return new EditorBinding((LinearLayout) rootView, input, generateContainer, proContainer,
          checkImage, clearImage, creditImage, helpImage, iconImage, transImage, container,
          bottomContainer, loading, history, curLength, generate, hint, title, totalLength,
          useCredits, generateView);
    }
    // Reached only through a break; the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

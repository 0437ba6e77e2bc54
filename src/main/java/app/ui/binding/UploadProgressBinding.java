/*
 * Inflates or wraps the upload_progress layout and holds final references to its RelativeLayout
 * root plus twenty-two more fields. Twenty-one of those fields are found by id under the root. The
 * last, root, is the root view again. bind checks the twenty-one ids one by one in a fixed order
 * and throws with the resource name of the first id missing. Both inflate overloads finish in
 * bind, so each instance they return has passed the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class UploadProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cvDownload;

  @NonNull
  public final CardView cvResource;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivVague;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlContent;

  /**
   * Refers to the same object as rootView. bind casts the root into this field rather than looking
   * it up, so this field can never be the missing id in the error.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvGoBackstage;

  @NonNull
  public final TextView tvTimeOut;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvVideoLength;

  @NonNull
  public final TextView tvVideoTitle;

  public UploadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvDownload, @NonNull CardView cvResource,
      @NonNull View divideLine, @NonNull EditText etContent, @NonNull ImageView ivCheck,
      @NonNull ImageView ivClear, @NonNull ImageView ivClose, @NonNull ImageView ivMask,
      @NonNull ImageView ivThumbnail, @NonNull ImageView ivVague,
      @NonNull ProgressBar loading, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout root,
      @NonNull TextView tvDescribe, @NonNull TextView tvDownload, @NonNull TextView tvError,
      @NonNull TextView tvGoBackstage, @NonNull TextView tvTimeOut,
      @NonNull TextView tvUpload, @NonNull TextView tvVideoLength,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.cvDownload = cvDownload;
    this.cvResource = cvResource;
    this.divideLine = divideLine;
    this.etContent = etContent;
    this.ivCheck = ivCheck;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivMask = ivMask;
    this.ivThumbnail = ivThumbnail;
    this.ivVague = ivVague;
    this.loading = loading;
    this.pbLoading = pbLoading;
    this.rlContent = rlContent;
    this.root = root;
    this.tvDescribe = tvDescribe;
    this.tvDownload = tvDownload;
    this.tvError = tvError;
    this.tvGoBackstage = tvGoBackstage;
    this.tvTimeOut = tvTimeOut;
    this.tvUpload = tvUpload;
    this.tvVideoLength = tvVideoLength;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root, which bind needs, rather than the
    // parent. A given parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.upload_progress, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadProgressBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Order matters for the error text. If cv_download and tv_error are both absent, cv_download
      // is reported because its check runs first.
      id = R.id.cv_download;
      CardView cvDownload = ViewBindings.findChildViewById(rootView, id);
      if (cvDownload == null) {
        break missingId;
      }

      id = R.id.cv_resource;
      CardView cvResource = ViewBindings.findChildViewById(rootView, id);
      if (cvResource == null) {
        break missingId;
      }

      id = R.id.divide_line;
      // A view of the wrong class under one of the typed ids fails with ClassCastException at its
      // assignment. Here any view passes, since the target type is plain View.
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_vague;
      ImageView ivVague = ViewBindings.findChildViewById(rootView, id);
      if (ivVague == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      // This cast runs partway through the checks. A root that is not a RelativeLayout throws
      // ClassCastException here even if later ids such as tv_describe are missing, so that error
      // comes before the missing-view one.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_go_backstage;
      TextView tvGoBackstage = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBackstage == null) {
        break missingId;
      }

      id = R.id.tv_time_out;
      TextView tvTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOut == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // These two ids are camel case, unlike the snake-case ids above, and must match the layout
      // exactly.
      id = R.id.tvVideoLength;
      TextView tvVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLength == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and root end up as the same
      // object.
      return new UploadProgressBinding((RelativeLayout) rootView, cvDownload, cvResource,
          divideLine, etContent, ivCheck, ivClear, ivClose, ivMask, ivThumbnail, ivVague, loading,
          pbLoading, rlContent, root, tvDescribe, tvDownload, tvError, tvGoBackstage, tvTimeOut,
          tvUpload, tvVideoLength, tvVideoTitle);
    }
    // Resolves the failed id to its resource name. A failed check on tv_error, for example, yields
    // a name ending in id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

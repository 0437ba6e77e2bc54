/*
 * Gives callers typed access to the thirteen child views of the audio_item layout, so they do not
 * repeat id lookups. There are two ways in: inflate builds the layout and hands its root to bind,
 * or the caller calls bind on a view it has already inflated. bind resolves every child once, in a
 * fixed order, and throws on the first id it cannot find. The resulting object keeps those
 * references in final fields for as long as the caller holds it. getRoot returns the view that
 * bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The public constructor stores its arguments without checking them; bind is the path that
 * verifies each view exists before calling it.
 */
public final class AudioItemBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;
  
  /**
   * Found under R.id.audio_loading; it is a different view from loadingProgress, which comes from
   * R.id.loading.
   */
  @NonNull
  public final ProgressBar audioLoading;
  
  @NonNull
  public final CardView cardImage;
  
  @NonNull
  public final FrameLayout container;
  
  /**
   * Bound to R.id.fl_use, while container comes from R.id.fl_container.
   */
  @NonNull
  public final FrameLayout useContainer;
  
  @NonNull
  public final ImageView image;
  
  @NonNull
  public final ImageView pauseIcon;
  
  @NonNull
  public final ProgressBar loadingProgress;
  
  /**
   * Bound to R.id.lottie_animation_view and typed as LottieAnimationView, so the layout must
   * declare that class for the cast in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView animation;
  
  @NonNull
  public final TextView musicName;
  
  @NonNull
  public final TextView time;
  
  @NonNull
  public final TextView use;
  
  @NonNull
  public final View background;
  
  @NonNull
  public final View shade;
  
  public AudioItemBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar audioLoading, @NonNull CardView cardImage, @NonNull FrameLayout container, @NonNull FrameLayout useContainer, @NonNull ImageView image, @NonNull ImageView pauseIcon, @NonNull ProgressBar loadingProgress, @NonNull LottieAnimationView animation, @NonNull TextView musicName, @NonNull TextView time, @NonNull TextView use, @NonNull View background, @NonNull View shade) {
    this.rootView = rootView;
    this.audioLoading = audioLoading;
    this.cardImage = cardImage;
    this.container = container;
    this.useContainer = useContainer;
    this.image = image;
    this.pauseIcon = pauseIcon;
    this.loadingProgress = loadingProgress;
    this.animation = animation;
    this.musicName = musicName;
    this.time = time;
    this.use = use;
    this.background = background;
    this.shade = shade;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static AudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater applies no parent layout params to the root, and nothing is
    // attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static AudioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params here.
    // Attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View view = inflater.inflate(R.layout.audio_item, parent, false);
    if (attachToParent)
      parent.addView(view); 
    // bind then searches the fresh root, so a layout lacking any required id fails here rather
    // than later.
    return bind(view);
  }
  
  @NonNull
  public static AudioItemBinding bind(@NonNull View rootView) {
    // i always holds the id currently being looked up. When a lookup returns null, the nesting
    // falls through to the throw with that id still in i, and later ids are never tried.
    int i = R.id.audio_loading;
    ProgressBar progressBar1 = (ProgressBar)ViewBindings.findChildViewById(rootView, i);
    if (progressBar1 != null) {
      i = R.id.cv_image;
      CardView cardView = (CardView)ViewBindings.findChildViewById(rootView, i);
      if (cardView != null) {
        i = R.id.fl_container;
        FrameLayout frameLayout1 = (FrameLayout)ViewBindings.findChildViewById(rootView, i);
        if (frameLayout1 != null) {
          i = R.id.fl_use;
          FrameLayout frameLayout2 = (FrameLayout)ViewBindings.findChildViewById(rootView, i);
          if (frameLayout2 != null) {
            i = R.id.iv_image;
            ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, i);
            if (imageView1 != null) {
              i = R.id.iv_pause;
              ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, i);
              if (imageView2 != null) {
                i = R.id.loading;
                ProgressBar progressBar2 = (ProgressBar)ViewBindings.findChildViewById(rootView, i);
                if (progressBar2 != null) {
                  i = R.id.lottie_animation_view;
                  LottieAnimationView lottieAnimationView = (LottieAnimationView)ViewBindings.findChildViewById(rootView, i);
                  if (lottieAnimationView != null) {
                    i = R.id.tv_music_name;
                    TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
                    if (textView1 != null) {
                      i = R.id.tv_time;
                      TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
                      if (textView2 != null) {
                        i = R.id.tv_use;
                        TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, i);
                        if (textView3 != null) {
                          i = R.id.v_background;
                          View view1 = ViewBindings.findChildViewById(rootView, i);
                          if (view1 != null) {
                            i = R.id.v_shade;
                            View view2 = ViewBindings.findChildViewById(rootView, i);
                            // The root is cast to LinearLayout only after all thirteen lookups
                            // succeed. A root of another type would throw ClassCastException here.
                            if (view2 != null)
                              return new AudioItemBinding((LinearLayout)rootView, progressBar1, cardView, frameLayout1, frameLayout2, imageView1, imageView2, progressBar2, lottieAnimationView, textView1, textView2, textView3, view1, view2); 
                          } 
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Example: if R.id.tv_time is absent, i still equals R.id.tv_time. The message then ends with
    // that id's resource name, in the form package:id/tv_time.
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

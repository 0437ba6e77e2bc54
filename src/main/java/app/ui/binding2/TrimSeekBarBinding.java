package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.BpRangeSeekBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the trim_seek_bar layout.
 */
public final class TrimSeekBarBinding implements ViewBinding {
  @L0.N_2
  public final ConstraintLayout root;

  @L0.N_2
  public final ImageView close;

  @L0.N_2
  public final ImageView confirm;

  @L0.N_2
  public final BpRangeSeekBar seekBar;

  @L0.N_2
  public final RelativeLayout topView;

  public TrimSeekBarBinding(@L0.N_2 ConstraintLayout rootView, @L0.N_2 ImageView close,
      @L0.N_2 ImageView confirm, @L0.N_2 BpRangeSeekBar seekBar,
      @L0.N_2 RelativeLayout topView) {
    this.root = rootView;
    this.close = close;
    this.confirm = confirm;
    this.seekBar = seekBar;
    this.topView = topView;
  }

  @Override
  @L0.N_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @L0.N_2
  public static TrimSeekBarBinding bind(@L0.N_2 View rootView) {
    int id;
    // Checked in order close, confirm, seek_bar, top_view. When several are missing, only the
    // first is reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      ImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // The same seek_bar ID constant is bound as a RangeSeekBar in CaptionEditBinding. The type
      // each binding expects comes from its own layout.
      BpRangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      // top_view is a RelativeLayout here but a LinearLayout in CaptionEditBinding.
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new TrimSeekBarBinding((ConstraintLayout) rootView, close, confirm, seekBar, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @L0.N_2
  public static TrimSeekBarBinding inflate(@L0.N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static TrimSeekBarBinding inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.trim_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Shows one VideoItem full screen, reached through the route path below. setupViews injects the
 * item from the intent, sets the title and the select button text, then loads the item's real path
 * with Glide. The shared-element enter transition is held back until the image load succeeds or
 * fails. The drag layout hides the toolbar and bottom bar while dragging and finishes the activity
 * on dismiss. Every exit goes through supportFinishAfterTransition so the shared image animates
 * back.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.choose.model.VideoItem;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.events.EventPoster;
import cn.norvofen.caption.R;
import route.RouteHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import androidx.lifecycle.ViewModel;

import base.BaseActivity;

import app.ui.binding5.ImagePreviewBinding;

@Route(path = "/module_choose/ImagePreviewActivity")
public class ImagePreviewActivity extends BaseActivity<ImagePreviewBinding, ViewModel> {

    /**
     * Filled by RouteHelper.inject in setupViews, and stays null if the intent lacks the extra.
     */
    @Autowired(name = "open_video_preview")
    public VideoItem videoItem;

    /**
     * Posts event type 3 through EventPoster before finishing, for code that listens for it.
     */
    private void onCloseClicked(View view) {
        EventPoster.getInstance().postEvent(3);
        this.supportFinishAfterTransition();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.toolBar.setOnBackClickListener(this::closeActivity);
        binding.selectBtn.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Must run before videoItem is read below, since injection is what assigns it.
        RouteHelper.inject(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.statusBarColor));
        binding.toolBar.setTitle("图片预览");
        binding.selectBtn.setVisibility(View.VISIBLE);
        binding.previewImage.setTransitionName("shared_image_thumbnail");
        // Once postponed, the transition stays held until startPostponedEnterTransition runs. Each
        // path below therefore calls it: the null check, and both Glide outcomes.
        postponeEnterTransition();
        // With no item there is nothing to show, so the held transition is released and the
        // activity finishes.
        if (videoItem == null) {
            startPostponedEnterTransition();
            supportFinishAfterTransition();
            return;
        }
        if (videoItem.isSelect()) {
            binding.selectBtn.setText(getString(R.string.selectedButtonText));
        } else {
            binding.selectBtn.setText(getString(R.string.unselectedButtonText));
        }
        // Both listener methods return false, so Glide still puts the loaded image, or its failure
        // handling, into previewImage.
        Glide.with(this)
                .load(videoItem.getRealPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        startPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        startPostponedEnterTransition();
                        return false;
                    }
                })
                .into(binding.previewImage);
        // While the view is dragged, the toolbar and bottom bar are hidden, and a completed
        // dismiss finishes the activity with the return transition.
        binding.dragLayout.setTransparentBackground(this);
        binding.dragLayout.setToolBarView(binding.toolBar);
        binding.dragLayout.setBottomView(binding.bottom);
        binding.dragLayout.setDragListener(new ImagePreviewDragLayout.DragListener() {
            @Override
            public void onDismiss() {
                ImagePreviewActivity.this.supportFinishAfterTransition();
            }
        });
    }

    @Override
    public ImagePreviewBinding createBinding() {
        return ImagePreviewBinding.inflate(getLayoutInflater());
    }

    /**
     * Used as the toolbar back handler, so going back also plays the shared-element return
     * transition.
     */
    public final void closeActivity() {
        this.supportFinishAfterTransition();
    }
}

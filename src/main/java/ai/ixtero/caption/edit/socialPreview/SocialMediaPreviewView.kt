/*
 * Shows one captured frame inside three social-platform preview mock-ups and reports taps on each
 * cover or the close button to a single listener. Init inflates the layout first, then touches the
 * lazily built PreviewHolders, which look up their views in that layout and get click handlers.
 * setData hands one bitmap to every holder, which loads it with Glide and picks cover artwork for
 * the current layout direction. Taps made before a listener is set are only tracked.
 */
package ai.ixtero.caption.edit.socialPreview

import ai.ixtero.caption.base.utils.SizeUtils
import cn.norvofen.caption.R

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import tracking.ClickTracker

import androidx.annotation.DrawableRes

class SocialMediaPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Tells the listener which of the four tappable targets was hit.
     */
    enum class CoverItem {
        CloseBtn, TikTok, Instagram, Youtube
    }

    interface OnItemClickListener {
        fun onItemClick(item: CoverItem, view: View)
    }

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Bundles one platform's screenshot view, cover view and the two cover drawables, one for
     * left-to-right and one for right-to-left layouts.
     */
    inner class PreviewHolder(
        val screensShortHolder: ImageView,
        @DrawableRes
        val ltrResId: Int,
        @DrawableRes
        val rtlResId: Int,
        val cover: ImageView,
        val group: Group,
    ) {

        /**
         * Starts two separate Glide requests bound to this view: the screenshot result is set by
         * hand in onResourceReady, while the cover drawable goes straight into the cover view with
         * cornerTransform.
         */
        fun loadBitmap(screenShot: Bitmap) {

            Glide.with(this@SocialMediaPreviewView)
                .asBitmap()
                .S0(true)
                .load(screenShot)
                .s()
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        screensShortHolder.setImageBitmap(resource)
                    }
                })
            // Any value other than LAYOUT_DIRECTION_RTL selects ltrResId.
            val layoutDirection =
                this@SocialMediaPreviewView.context.resources.configuration.layoutDirection

            // Pick the cover artwork matching the current layout direction
            Glide.with(this@SocialMediaPreviewView)
                .asBitmap()
                .Y0(cornerTransform)
                .h(
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        rtlResId
                    } else {
                        ltrResId
                    }
                )
                .into(cover)
        }
    }

    /**
     * The lazy delegate defers findViewById until first access, which happens in init after
     * inflation. An eager initializer would run before the layout exists and find no views.
     */
    private val ttPreview: PreviewHolder by lazy {
        PreviewHolder(
            screensShortHolder = findViewById(R.id.screensShortHolder),
            ltrResId = R.drawable.ic_short_video_short_boy_en,
            rtlResId = R.drawable.ic_short_video_short_boy_ar,
            cover = findViewById(R.id.cover),
            group = findViewById(R.id.tt_group)
        )
    }

    private val igPreview: PreviewHolder by lazy {
        PreviewHolder(
            screensShortHolder = findViewById(R.id.screensShortHolderIg),
            ltrResId = R.drawable.ic_short_video_ins_en,
            rtlResId = R.drawable.ic_short_video_ins_ar,
            cover = findViewById(R.id.cover_ig),
            group = findViewById(R.id.ig_group)
        )
    }

    private val ytbPreview: PreviewHolder by lazy {
        PreviewHolder(
            screensShortHolder = findViewById(R.id.screensShortHolderYtb),
            ltrResId = R.drawable.ic_short_video_ytb_en,
            rtlResId = R.drawable.ic_short_video_ytb_ar,
            cover = findViewById(R.id.cover_ytb),
            group = findViewById(R.id.ytb_group)
        )
    }

    /**
     * Converted from 8dp to pixels once and shared by all three cover requests, which only run
     * after construction has finished.
     */
    private val cornerTransform = RoundedCorners(SizeUtils.dp2px(8))

    init {
        // Must run before any holder or close-button lookup, because those views only exist once
        // this layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_social_media_preview_view, this)
        findViewById<View>(R.id.close_btn).setOnClickListener { v ->
            ClickTracker.trackClick(v)
            itemClickListener?.onItemClick(CoverItem.CloseBtn, v)
        }
        // This is the first access to ttPreview, so it builds the holder here; the same applies to
        // igPreview and ytbPreview below.
        ttPreview.cover.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            itemClickListener?.onItemClick(
                CoverItem.TikTok, v
            )
        }
        igPreview.cover.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            itemClickListener?.onItemClick(
                CoverItem.Instagram, v
            )
        }
        ytbPreview.cover.setOnClickListener { v ->
            ClickTracker.trackClick(v)
            itemClickListener?.onItemClick(
                CoverItem.Youtube, v
            )
        }
        // Consume clicks on the background so they don't reach views underneath
        setOnClickListener { v -> ClickTracker.trackClick(v) }
    }

    /**
     * A null bitmap is ignored, so any screenshots loaded earlier stay on screen. A non-null
     * bitmap goes to all three holders.
     */
    fun setData(bitmap: Bitmap?) {
        if (bitmap != null) {
            ttPreview.loadBitmap(bitmap)
            igPreview.loadBitmap(bitmap)
            ytbPreview.loadBitmap(bitmap)
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

}

/*
 * Shows one screenshot in three platform preview slots and reports which slot or the close button
 * was tapped. Construction inflates the layout, then forces each lazy PreviewHolder to look up its
 * views and attach a cover click handler. setData passes the same bitmap to every holder, which
 * loads it into its screenshot view and reloads its cover artwork. All clicks go to the single
 * stored listener as a SocialMedia value.
 */
package ai.ixtero.caption.edit.function.socialPreview

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import ai.ixtero.caption.base.utils.DensityUtils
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

class SocialMediaPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    interface OnItemClickListener {
        fun onItemClick(socialMedia: SocialMedia)
    }

    /**
     * Null until setOnItemClickListener is called, so any tap before then is silently dropped.
     */
    private var itemClickListener: OnItemClickListener? = null

    inner class PreviewHolder(
        val screensShortHolder: ImageView,
        @DrawableRes val ltrRes: Int,
        @DrawableRes val rtlRes: Int,
        val cover: ImageView,
        val group: Group,
    ) {
        /**
         * The screenshot skips Glide's memory cache and is set by hand in the target callback. The
         * cover is reloaded on every call, so it picks up the layout direction in effect at that
         * moment.
         */
        fun loadScreenshot(screenShot: Bitmap) {
            Glide.with(this@SocialMediaPreviewView)
                .asBitmap()
                .skipMemoryCache(true)
                .load(screenShot)
                .centerCrop()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        screensShortHolder.setImageBitmap(resource)
                    }
                })
            // The cover artwork has a mirrored variant for right-to-left layouts
            val isRtl = context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
            Glide.with(this@SocialMediaPreviewView)
                .asBitmap()
                .transform(circleTransform)
                .load(if (isRtl) rtlRes else ltrRes)
                .into(cover)
        }
    }

    /**
     * requireViewById runs on first access, which happens in init after inflation. Touching a
     * holder before the layout is inflated would throw, because its views are not there yet.
     */
    private val ttPreview: PreviewHolder by lazy {
        PreviewHolder(
            requireViewById<ImageView>(R.id.tt_screenshot),
            R.drawable.tt_preview_ltr,
            R.drawable.tt_preview_rtl,
            requireViewById<ImageView>(R.id.tt_cover),
            requireViewById<Group>(R.id.tt_group)
        )
    }

    private val igPreview: PreviewHolder by lazy {
        PreviewHolder(
            requireViewById<ImageView>(R.id.ig_screenshot),
            R.drawable.ig_preview_ltr,
            R.drawable.ig_preview_rtl,
            requireViewById<ImageView>(R.id.ig_cover),
            requireViewById<Group>(R.id.ig_group)
        )
    }

    private val ytbPreview: PreviewHolder by lazy {
        PreviewHolder(
            requireViewById<ImageView>(R.id.ytb_screenshot),
            R.drawable.ytb_preview_ltr,
            R.drawable.ytb_preview_rtl,
            requireViewById<ImageView>(R.id.ytb_cover),
            requireViewById<Group>(R.id.ytb_group)
        )
    }

    /**
     * This is declared above init, so it is already set when the holders are built. It is first
     * used only when setData runs, and gives an 8 dp corner radius converted to pixels.
     */
    private val circleTransform = RoundedCorners(DensityUtils.dp2px(8f))

    init {
        // This must come before the holders are first accessed below, because their lazy lookups
        // need the inflated views.
        LayoutInflater.from(context).inflate(R.layout.view_social_media_preview, this)

        requireViewById<View>(R.id.close_btn).setOnClickListener {
            itemClickListener?.onItemClick(SocialMedia.CloseBtn)
        }

        ttPreview.cover.setOnClickListener {
            itemClickListener?.onItemClick(SocialMedia.TikTok)
        }
        igPreview.cover.setOnClickListener {
            itemClickListener?.onItemClick(SocialMedia.Instagram)
        }
        ytbPreview.cover.setOnClickListener {
            itemClickListener?.onItemClick(SocialMedia.Youtube)
        }
        // Consume clicks so they do not fall through to the views behind
        setOnClickListener { }
    }

    /**
     * With a null bitmap nothing happens, and the previous previews stay as they are.
     */
    fun setData(bitmap: Bitmap?) {
        bitmap?.let {
            ttPreview.loadScreenshot(it)
            igPreview.loadScreenshot(it)
            ytbPreview.loadScreenshot(it)
        }
    }

    /**
     * Only one listener is kept, so each call replaces the last.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * CloseBtn is sent by the close button, and each other value by the cover of its platform.
     */
    enum class SocialMedia {
        CloseBtn, TikTok, Instagram, Youtube
    }
}

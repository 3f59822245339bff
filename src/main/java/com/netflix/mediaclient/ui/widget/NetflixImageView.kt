/*
 * An image view that loads URLs with Glide, reports how each load ended to an optional listener
 * once, and keeps aspect-ratio, corner-rounding and overlay-drawable state. The init block reads
 * XML attributes and sets up the aspect ratio, the corner clipping, the overlay layers and an
 * optional border drawable, which itself sits in the overlay list. Drawable callbacks for state,
 * hotspot, layout direction, measuring, drawing and verification go to the overlay layers and then
 * to the compat foreground layer when one exists. The image-loader adapter methods store or return
 * the data source, loader info, aspect ratio and fetch latency for the loader to read.
 */
package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.drawable.RoundedColorDrawable
import com.facebook.drawee.view.AspectRatioMeasure
import com.netflix.image.ImageDataSource
import com.netflix.image.ImageLoader
import com.netflix.image.ImageLoaderInfo
import com.netflix.mediaclient.LogTag
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import java.lang.ref.WeakReference

/**
 * Implements ImageLoader.ImageLoaderViewAdapter so an outside loader can attach its metadata,
 * while showImage and clearImage drive Glide directly against this view.
 */
open class NetflixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ImageLoader.ImageLoaderViewAdapter {

    /**
     * Reused on every measure pass, so onMeasure writes the incoming specs into it before
     * AspectRatioMeasure rewrites them in place.
     */
    private val measureSpec = AspectRatioMeasure.Spec()
    /**
     * Null means no ratio constraint, and onMeasure passes 0 in that case. The setter requests
     * layout only on a real change, so assigning the same ratio twice costs nothing.
     */
    var aspectRatio: Float? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    var assetFetchLatencyInMs = 0
    private var dataSource: ImageDataSource? = null
    var info: ImageLoaderInfo? = null
    /**
     * Held weakly so this view does not keep a caller's listener alive. It is dropped after the
     * first notification.
     */
    private var renderListenerRef: WeakReference<RenderCompletionListener>? = null
    /**
     * Created only when nativeForeground is false. With the companion flag set to true it stays
     * null, so each foreground override below falls through to the platform implementation.
     */
    private val foregroundLayer = if (!nativeForeground) DrawableLayer(this) else null
    /**
     * Overlays are drawn in insertion order above the image content. The border drawable, when
     * present, is one of these entries.
     */
    private val layers = mutableListOf<DrawableLayer>()

    private var roundAsCircle = false
    private var cornerRadius = 0f
    private var borderDrawable: RoundedColorDrawable? = null

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.NetflixImageView)
            a.run {
                if (hasValue(R.styleable.NetflixImageView_viewAspectRatio))
                    aspectRatio = getFloat(R.styleable.NetflixImageView_viewAspectRatio, 0f)

                roundAsCircle = getBoolean(R.styleable.NetflixImageView_roundAsCircle, roundAsCircle)
                cornerRadius = getDimension(R.styleable.NetflixImageView_roundedCornerRadius, 0f)

                val overlay = if (hasValue(R.styleable.NetflixImageView_netflixOverlayImage)) {
                    getDrawable(R.styleable.NetflixImageView_netflixOverlayImage)
                } else null
                // The list is still empty at this point, so the first overlay added in init is
                // always at index 0.
                val overlayLayer = overlay?.let {
                    addOverlay(it)
                    layers[0]
                }
                // The gravity attribute takes effect only when an overlay drawable was actually
                // created. Otherwise overlayLayer is null and the value is ignored.
                if (hasValue(R.styleable.NetflixImageView_netflixOverlayImageGravity)) {
                    overlayLayer?.gravity = getInt(
                        R.styleable.NetflixImageView_netflixOverlayImageGravity,
                        DEFAULT_LAYER_GRAVITY
                    )
                }

                if (hasValue(R.styleable.NetflixImageView_foreground)) {
                    getDrawable(R.styleable.NetflixImageView_foreground)?.let {
                        // Mutated so that later tint or state changes do not spread to other users
                        // of the same resource drawable.
                        setForeground(it.mutate())
                    }
                }
                if (hasValue(R.styleable.NetflixImageView_foregroundGravity)) {
                    setForegroundGravity(
                        getInt(
                            R.styleable.NetflixImageView_foregroundGravity,
                            DEFAULT_LAYER_GRAVITY
                        )
                    )
                }
                if (hasValue(R.styleable.NetflixImageView_foregroundTint)) {
                    setForegroundTintList(getColorStateList(R.styleable.NetflixImageView_foregroundTint))
                }

                // The border uses the cornerRadius read above, so the radius must be parsed before
                // this block. A width given without a color gets color 0.
                if (hasValue(R.styleable.NetflixImageView_roundingBorderWidth)) {
                    val borderWidth = getDimension(R.styleable.NetflixImageView_roundingBorderWidth, 0f)
                    val borderColor = getColor(R.styleable.NetflixImageView_roundingBorderColor, 0)
                    // A fill color of 0 leaves only the stroke visible over the image.
                    val drawable = RoundedColorDrawable(cornerRadius, 0)
                    drawable.setBorder(borderColor, borderWidth)
                    addOverlay(drawable)
                    borderDrawable = drawable
                }
            }
            a.recycle()
        }

        // Circle clipping takes precedence over the radius. A radius of 0 adds no clip.
        if (roundAsCircle) {
            ViewCornerProvider.clipToCircle(this)
        } else if (cornerRadius > 0f) {
            ViewCornerProvider.clipToRoundedCorners(this, cornerRadius.toInt())
        }
    }

    /**
     * Appends a new layer on top of earlier ones, then invalidates so it appears on the next draw.
     */
    fun addOverlay(overlay: Drawable, gravity: Int = DEFAULT_LAYER_GRAVITY) {
        layers += DrawableLayer(this, false).apply {
            drawable = overlay
            this.gravity = gravity
        }
        invalidate()
    }

    /**
     * Matches by identity (===), so an equal but distinct drawable is not removed, and only the
     * first match goes. It invalidates even when nothing matched.
     */
    fun removeOverlay(overlay: Drawable) {
        layers.firstOrNull { it.drawable === overlay }?.let {
            it.drawable = null
            layers -= it
        }
        invalidate()
    }

    fun setBorder(@ColorInt color: Int, roundingBorderWidth: Float) {
        // A zero or negative width returns early and leaves any existing border untouched. Use
        // removeBorder to take a border off.
        if (roundingBorderWidth <= 0f) return
        if (borderDrawable == null) {
            val drawable = RoundedColorDrawable(cornerRadius, 0)
            addOverlay(drawable)
            borderDrawable = drawable
        }
        // Re-applies only on a change. For example, setBorder(c, 2f) called twice updates the
        // drawable once, and the current corner radius is refreshed at that point too.
        if (borderDrawable?.borderColor != color || borderDrawable?.borderWidth != roundingBorderWidth) {
            borderDrawable?.apply {
                setRadius(cornerRadius)
                setBorder(color, roundingBorderWidth)
            }
        }
    }

    fun removeBorder() {
        borderDrawable?.let { removeOverlay(it) }
        borderDrawable = null
    }

    fun clearImage() {
        // Cancels any Glide request targeting this view and empties it. A still-pending listener
        // then receives Canceled.
        Glide.with(context.applicationContext).clear(this)
        setImageDrawable(null)
        notifyRenderEnded(RenderCompletionReason.Canceled)
    }

    internal fun foregroundCompatLayer(): DrawableLayer? = foregroundLayer

    /**
     * When the compat layer exists, the drawable is routed to it and the platform call is skipped.
     * The gravity and tint overrides below follow the same pattern.
     */
    override fun setForeground(foreground: Drawable?) {
        foregroundLayer?.let {
            it.drawable = foreground
            return
        }
        super.setForeground(foreground)
    }

    override fun getForeground(): Drawable? = if (nativeForeground) super.getForeground()
    else foregroundLayer?.drawable

    override fun setForegroundGravity(gravity: Int) {
        foregroundLayer?.let {
            it.gravity = gravity
            return
        }
        super.setForegroundGravity(gravity)
    }

    override fun setForegroundTintList(tint: ColorStateList?) {
        foregroundLayer?.let {
            it.tintList = tint
            return
        }
        super.setForegroundTintList(tint)
    }

    override fun setForegroundTintMode(tintMode: PorterDuff.Mode?) {
        foregroundLayer?.let {
            // On the compat layer, a null mode is stored as CLEAR rather than null.
            it.tintMode = tintMode ?: PorterDuff.Mode.CLEAR
            return
        }
        super.setForegroundTintMode(tintMode)
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        layers.forEach { it.jumpDrawablesToCurrentState() }
        foregroundLayer?.jumpDrawablesToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        // Propagate to the drawable layers.
        layers.forEach {
            it.drawableHotspotChanged(x, y)
        }
        foregroundLayer?.drawableHotspotChanged(x, y)
    }

    /**
     * Here the layers are notified before super, while drawableHotspotChanged above calls super
     * first.
     */
    override fun dispatchDrawableHotspotChanged(x: Float, y: Float) {
        // Propagate to the drawable layers.
        layers.forEach {
            it.drawableHotspotChanged(x, y)
        }
        foregroundLayer?.drawableHotspotChanged(x, y)
        super.dispatchDrawableHotspotChanged(x, y)
    }

    /**
     * Returning true for overlay or foreground drawables lets their invalidations and animations
     * redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || foregroundLayer?.verifyDrawable(who) == true ||
                layers.any { it.verifyDrawable(who) }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        layers.forEach (DrawableLayer::drawableStateChanged)
        foregroundLayer?.drawableStateChanged()
    }

    /**
     * With the native foreground the overlays are drawn in onDrawForeground instead. Without it
     * they are painted after the whole view, with the compat foreground last.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (nativeForeground) return
        layers.forEach { it.draw(canvas) }
        foregroundLayer?.draw(canvas)
    }

    /**
     * Native path: overlays go above the content but under the platform foreground, and the compat
     * layer draws last if present.
     */
    override fun onDrawForeground(canvas: Canvas) {
        if (!nativeForeground) return
        layers.forEach { it.draw(canvas) }
        super.onDrawForeground(canvas)
        foregroundLayer?.draw(canvas)
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        layers.forEach { it.setLayoutDirection(layoutDirection) }
        foregroundLayer?.setLayoutDirection(layoutDirection)
    }

    override fun onViewRecycled() {
        clearImage()
    }

    /**
     * The ratio is forced to 1 for circles. For example, roundAsCircle with aspectRatio 16/9 still
     * measures square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureSpec.width = widthMeasureSpec
        measureSpec.height = heightMeasureSpec

        // Adjust the measure specs to the aspect ratio (1:1 when rounded as a circle).
        AspectRatioMeasure.updateMeasureSpec(measureSpec,
            if (roundAsCircle) 1f else aspectRatio ?: 0f,
            layoutParams,
            paddingLeft + paddingRight,
            paddingTop + paddingBottom
        )
        super.onMeasure(measureSpec.width, measureSpec.height)

        // Layers receive the final measured size, which exists only after super.onMeasure, so they
        // can size their drawables.
        layers.forEach {
            it.onMeasured(measuredWidth, measuredHeight)
        }
        foregroundLayer?.onMeasured(measuredWidth, measuredHeight)
    }

    val imageUrl: String?
        get() = info?.imageUrl

    /**
     * Returns true only when the view is VISIBLE and has loader info whose image is not yet
     * loaded. Hidden views and views without info report false.
     */
    fun isImageContentMissingForPresentationTracking(): Boolean {
        return if (visibility != VISIBLE) {
            // If this view is hidden, then ignore it for presentation tracking.
            false
        } else {
            // Only a known image that has not loaded yet counts as missing.
            info?.let { !it.loaded } ?: false
        }
    }

    override fun setImageDataSource(imageDataSource: ImageDataSource?) {
        this.dataSource = imageDataSource
    }

    fun getImageDataSource(): ImageDataSource? {
        return dataSource;
    }

    override fun setImageLoaderInfo(imageLoaderInfo: ImageLoaderInfo?) {
        info = imageLoaderInfo
    }

    override fun getImageLoaderInfo(): ImageLoaderInfo? {
        return info
    }

    override fun refreshImageIfNecessary() {
    }

    /**
     * Goes through the property setter, so layout is requested only when the ratio changes.
     */
    override fun setAspectRatioForImageLoader(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    override fun getAspectRatioForImageLoader(): Float {
        return aspectRatio ?: 0f
    }

    override fun getImageView(): NetflixImageView = this

    override fun isImageLoaded(): Boolean = info?.loaded ?: false
    override fun setAssetFetchLatency(durationInMs: Int) {
        assetFetchLatencyInMs = durationInMs
    }

    /**
     * The defaults keep current values, so setRoundAsCircle changes only the circle flag and
     * setRoundedCornerRadius changes only the radius. The border drawable takes the new radius as
     * well.
     */
    fun updateRoundedCornerParams(
        roundAsCircle: Boolean = this.roundAsCircle,
        roundedCornerRadius: Float = this.cornerRadius
    ) {
        this.roundAsCircle = roundAsCircle
        this.cornerRadius = roundedCornerRadius
        borderDrawable?.setRadius(roundedCornerRadius)
        if (roundAsCircle) {
            ViewCornerProvider.clipToCircle(this)
        } else if (roundedCornerRadius > 0f) {
            ViewCornerProvider.clipToRoundedCorners(this, roundedCornerRadius.toInt())
        }
        invalidate()
    }

    fun setRoundAsCircle(roundAsCircle: Boolean) {
        updateRoundedCornerParams(roundAsCircle)
    }

    fun setRoundedCornerRadius(roundedCornerRadius: Float) {
        updateRoundedCornerParams(roundedCornerRadius = roundedCornerRadius)
    }

    /**
     * Any earlier listener is dropped without being told anything before the new request starts. A
     * null URL shows fallbackDrawable, and a failed load shows errorDrawable.
     */
    fun showImage(
        imageUrl: String?,
        fallbackDrawable: Drawable? = null,
        errorDrawable: Drawable? = null,
        listener: RenderCompletionListener? = null
    ) {
        renderListenerRef?.clear()
        renderListenerRef = listener?.let { WeakReference(it) }

        Glide.with(context)
            .load(imageUrl)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    notifyRenderEnded(RenderCompletionReason.Failed)
                    // Returning false lets Glide go on and put the error drawable on this view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    notifyRenderEnded(RenderCompletionReason.Success)
                    // Returning false lets Glide set the loaded drawable on this view itself.
                    return false
                }
            })
            .fallback(fallbackDrawable)
            .error(errorDrawable)
            .into(this)
    }

    /**
     * Makes the call one-shot: once the listener has been called the reference is cleared, so a
     * later clearImage cannot report Canceled after Success or Failed. If the listener was already
     * garbage-collected, nothing is called and the reference is kept.
     */
    private fun notifyRenderEnded(completionReason: RenderCompletionReason) {
        renderListenerRef?.get()?.let {
            it.onRenderEnded(completionReason)
            renderListenerRef?.clear()
            renderListenerRef = null
        }
    }

    /**
     * The per-drawable callbacks a layer needs, matching what this view forwards to each overlay
     * and to the foreground layer.
     */
    interface Layer {
        fun getLayoutDirection(): Int
        fun setLayoutDirection(direction: Int)
        fun drawableStateChanged()
        fun jumpDrawablesToCurrentState()
        fun drawableHotspotChanged(x: Float, y: Float)
        fun draw(canvas: Canvas?)
        fun verifyDrawable(who: Drawable): Boolean
        fun onMeasured(measuredWidth: Int, measuredHeight: Int)
    }

    companion object : LogTag("NetflixImageView") {

        /**
         * Draw the foreground with the platform implementation; when off, a compat
         * drawable layer draws it instead.
         */
        private val nativeForeground: Boolean = true

        @JvmField
        val SUPPORT_DRAWABLE_LAYOUT_DIRECTION = true

        /**
         * The gravity for overlays and for foreground attributes when none is given.
         */
        const val DEFAULT_LAYER_GRAVITY = Gravity.FILL
    }

}

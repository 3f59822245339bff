/*
 * Loads remote images for Compose through an ImageRequester, with Glide listeners turning Glide's
 * callbacks into resumed coroutines. rememberBitmapResult runs the load in produceState keyed on
 * the url. RemoteImage turns that result into one of three things: while it is null the
 * placeholder shows, on success the image, and on failure the failure slot. The named composables
 * below call RemoteImage and differ in parameter names and in which slots they pass. The view
 * adapter interface serves view-based images that keep their loader info and aspect ratio.
 */
package com.netflix.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.widget.NetflixImageView
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A loader hands out the requester that does the fetches.
 */
interface ImageLoader {
    fun requester(): ImageRequester

    /** A view that shows a loaded image and keeps what the loader tells it. */
    interface ImageLoaderViewAdapter {
        fun setImageDataSource(imageDataSource: ImageDataSource?)
        fun setImageLoaderInfo(imageLoaderInfo: ImageLoaderInfo?)
        fun getImageLoaderInfo(): ImageLoaderInfo?
        fun refreshImageIfNecessary()
        fun setAspectRatioForImageLoader(aspectRatio: Float)
        fun getAspectRatioForImageLoader(): Float
        fun getImageView(): NetflixImageView
        fun isImageLoaded(): Boolean
        fun setAssetFetchLatency(durationInMs: Int)
        fun onViewRecycled()
    }
}

/** Where a loaded image came from (memory, disk or the network). */
typealias ImageDataSource = DataSource

/** The image a view was asked to show, and whether it has loaded. */
data class ImageLoaderInfo(val imageUrl: String?, val loaded: Boolean)

interface ImageRequester : com.netflix.e.ImageRepository {
    suspend fun blurBitmap(url: String): Bitmap
    override suspend fun loadBitmap(url: String): Bitmap
    suspend fun loadDrawable(url: String): Drawable

    /** The bitmap fetched again from [url], past Glide's caches. */
    override suspend fun fetchBitmap(url: String): Bitmap
}

/** Hands a Glide load's outcome to the waiting coroutine. */
open class GlideListener<T : Any>(private val cont: Continuation<T>) : RequestListener<T> {
    /**
     * Resumes with Glide's exception, or with an IOException naming the model when Glide gives
     * none. Returning false lets Glide still tell its target. Each listener serves one request,
     * since resuming a continuation a second time throws.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        cont.resumeWithException(e ?: IOException("image load failed: $model"))
        return false
    }

    /**
     * Resumes with the resource. Returning false lets the target receive the resource too.
     */
    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        cont.resume(resource)
        return false
    }
}
/**
 * These subclasses fix the type for Glide's bitmap and drawable requests.
 */
class GlideBitmapListener(cont: Continuation<Bitmap>) : GlideListener<Bitmap>(cont)
class GlideDrawableListener(cont: Continuation<Drawable>) : GlideListener<Drawable>(cont)

/**
 * Unwraps ContextWrapper layers until an Activity appears, and gives null when the chain ends
 * without one. tailrec keeps long wrapper chains from growing the stack.
 */
private tailrec fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

/** The bitmap at [url] loaded through Glide, null while loading; a failure when there is no url or it can't load. */
@Composable
fun rememberBitmapResult(url: String?, requester: ImageRequester? = null): State<Result<Bitmap>?> {
    /**
     * The context is read during composition, because a composition local cannot be read inside
     * produceState's coroutine.
     */
    val activity = LocalContext.current.activity()
    /**
     * Only the url is a key. A new url restarts the load while the previous result stays until the
     * new one arrives; a changed requester alone does not restart it.
     */
    return produceState<Result<Bitmap>?>(null, url) {
        // runCatching turns a failed load, or a missing activity or url, into a failed Result
        // instead of a crash.
        value = runCatching {
            // Without a given requester, a Glide loader is built on the activity for each load.
            val r = requester ?: GlideImageLoader(activity ?: error("no activity")).requester()
            r.loadBitmap(url ?: throw IOException("no image url"))
        }
    }
}

/** A plain grey box standing where an image can't show. */
@Composable
fun BoxScope.ImagePlaceholder() = Box(Modifier.matchParentSize().background(resolveColor(ColorToken.InteractiveBackground)))

/** An image loaded from [imageUrl] (or [imageModel]): [placeholder] while it loads, [failureScope] when it can't. */
@Composable
fun RemoteImage(
    imageUrl: String? = null,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    failureScope: @Composable BoxScope.(Throwable) -> Unit = { ImagePlaceholder() },
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: @Composable BoxScope.() -> Unit = { ImagePlaceholder() },
    onSuccess: () -> Unit = {},
    imageModel: String? = null,
) = Box(modifier) {
    // In inspection mode no load starts and the placeholder shows. imageUrl is used ahead of
    // imageModel when both are set.
    val result = if (LocalInspectionMode.current) null else rememberBitmapResult(imageUrl ?: imageModel).value
    // On success the bitmap fills the box, and onSuccess runs once per bitmap through
    // LaunchedEffect. On failure the throwable goes to failureScope. Both branches return Unit, so
    // the elvis reaches the placeholder only while the result is null.
    result?.fold(
        { Image(it.asImageBitmap(), contentDescription, Modifier.matchParentSize(), contentScale = contentScale); LaunchedEffect(it) { onSuccess() } },
        { failureScope(it) },
    ) ?: placeholder()
}

/**
 * error becomes the failure slot, and the placeholder stays the default grey box.
 */
@Composable
fun AsyncImage(model: String?, contentDescription: String?, modifier: Modifier = Modifier, error: @Composable BoxScope.(Throwable) -> Unit = { ImagePlaceholder() }, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(model, contentDescription, modifier, error, contentScale)

/**
 * This passes a custom placeholder, while failure keeps the default grey box.
 */
@Composable
fun AsyncImageComposable(imageUrl: String?, contentDescription: String?, contentScale: ContentScale = ContentScale.Fit, placeholder: @Composable BoxScope.() -> Unit = { ImagePlaceholder() }, modifier: Modifier = Modifier) =
    RemoteImage(imageUrl, contentDescription, modifier, contentScale = contentScale, placeholder = placeholder)

/**
 * This passes a custom placeholder, while failure keeps the default grey box.
 */
@Composable
fun NetflixImage(model: String?, contentDescription: String?, modifier: Modifier = Modifier, placeholder: @Composable BoxScope.() -> Unit = { ImagePlaceholder() }, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(model, contentDescription, modifier, contentScale = contentScale, placeholder = placeholder)

/**
 * This passes a custom placeholder, while failure keeps the default grey box.
 */
@Composable
fun IMImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier, placeholder: @Composable BoxScope.() -> Unit = { ImagePlaceholder() }, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(url, contentDescription, modifier, contentScale = contentScale, placeholder = placeholder)

@Composable
fun LogoImage(url: String?, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    // A logo given a height alone takes the width its picture's aspect ratio gives, once the picture is in.
    val bitmap = rememberBitmapResult(url).value?.getOrNull()
    // RemoteImage runs its own load of the same url, and this load only supplies the ratio. Until
    // it finishes, the plain modifier applies; for example, a 300×100 bitmap gives a ratio of 3.
    RemoteImage(url, contentDescription, bitmap?.let { modifier.aspectRatio(it.width.toFloat() / it.height) } ?: modifier, contentScale = contentScale)
}

/**
 * This is a plain RemoteImage with the default placeholder and failure slot.
 */
@Composable
fun NetflixLogo(logoMark: String?, contentDescription: String?, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(logoMark, contentDescription, modifier, contentScale = contentScale)

/**
 * text is the image url and description is the content description. error and onSuccess pass
 * straight through to RemoteImage.
 */
@Composable
fun Billboard(text: String?, description: String?, modifier: Modifier = Modifier, onSuccess: () -> Unit = {}, error: @Composable BoxScope.(Throwable) -> Unit = { ImagePlaceholder() }, contentScale: ContentScale = ContentScale.Fit) =
    RemoteImage(text, description, modifier, error, contentScale, onSuccess = onSuccess)

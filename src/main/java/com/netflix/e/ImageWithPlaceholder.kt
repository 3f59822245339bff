package com.netflix.e

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.text.ColorToken
import com.netflix.hawkins.consumer.tokens.text.TypographyToken
import com.netflix.imageloading.LocalImageRepository
import kotlin.Result

/**
 * FetchedImage uses this only in inspection mode, where it returns before any load is attempted.
 */
val fallbackImageRepository = object : ImageRepository {
    override suspend fun loadGif(url: String): GifDrawable {
        TODO("Not yet implemented")
    }

    override suspend fun fetchBitmap(url: String): Bitmap {
        TODO("Not yet implemented")
    }

    override suspend fun loadBitmap(url: String): Bitmap {
        TODO("Not yet implemented")
    }
}

@Composable
fun produceLoadedBitmap(url: String?, imageRepository: ImageRepository): State<Result<Bitmap>?> {
    return produceState<Result<Bitmap>?>(null, url) {
        // Clears the previous result first, so when url changes the old bitmap is not shown while
        // the new one loads.
        value = null
        value = runCatching {
            url ?: throw IllegalArgumentException("url is null")
            imageRepository.loadBitmap(url)
        }
    }
}

@Composable
fun produceFetchedBitmap(url: String?, imageRepository: ImageRepository): State<Result<Bitmap>?> {
    return produceState<Result<Bitmap>?>(null, url) {
        // Same reset as in produceLoadedBitmap, so a url change shows no stale bitmap.
        value = null
        value = runCatching {
            url ?: throw IllegalArgumentException("url is null")
            imageRepository.fetchBitmap(url)
        }
    }
}

private fun emptyAction() {}

/*
 * Loads the image at [url] through an [ImageRepository] and shows placeholders while it loads or if it fails.
 *
 * @param imageRepository The repository the image is loaded from. Defaults to [LocalImageRepository], or to [fallbackImageRepository] in inspection mode.
 * @param placeholder A composable that is displayed while the image is loading.
 * @param onSuccess A listener that is called when the loaded image is shown.
 * @param error A composable that is displayed if the image request was unsuccessful.
 * @param alignment Optional alignment parameter used to place the [Image] in the given bounds.
 * @param scale Param used to determine the scaling algorithm that should be used to scale
 * the drawable if its intrinsic size does not match the size given by the modifier.
 * @param alpha Optional opacity to be applied to the [Image] when it is rendered onscreen.
 * @param colorFilter Optional colorFilter to apply for the [Image] when it is rendered onscreen.
 * @param placeholderText Optional text to display in the placeholder drawn in inspection mode.
 */
@Composable
fun FetchedImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageRepository: ImageRepository = if (LocalInspectionMode.current) fallbackImageRepository else LocalImageRepository.current
        ?: throw IllegalArgumentException("imageRepository is required if you're not using `ProvideLocalImageRepository`"),
    placeholder: @Composable BoxScope.() -> Unit = { PlaceholderBox() },
    onSuccess: () -> Unit = ::emptyAction,
    error: @Composable BoxScope.(throwable: Throwable) -> Unit = { PlaceholderBox() },
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    placeholderText: String? = "$contentDescription\n$url"
) {
    // In inspection mode nothing is loaded; only the placeholder outline is drawn
    if (LocalInspectionMode.current) {
        // With the default placeholderText, a null contentDescription or url is printed as the
        // text "null".
        PlaceholderBox(modifier, placeholderText)
        return
    }

    // Keyed on url: a new url cancels the running load and starts another; the same url across
    // recompositions keeps the result.
    val result = produceState<Result<Drawable>?>(null, url) {
        // Reset to null so a url change shows the placeholder rather than the previous url's image
        // or error.
        value = null
        value = runCatching {
            // A null url becomes a failed Result, so the error slot is shown instead of loading.
            url ?: throw IllegalArgumentException("url is null")
            imageRepository.loadGif(url)
        }
    }

    // Both branches return Unit, so the run block is reached only while result.value is null, i.e.
    // still loading. onSuccess runs during composition, so it fires on every recomposition that
    // shows the image, not just once.
    result.value?.fold(
        onSuccess = {
            Image(
                painter = rememberDrawablePainter(drawable = it),
                contentDescription = contentDescription,
                modifier = modifier,
                alignment = alignment,
                contentScale = scale,
                alpha = alpha,
                colorFilter = colorFilter
            )

            onSuccess()
        },
        onFailure = { throwable ->
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                error(throwable)
            }
        }
    ) ?: run {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            placeholder()
        }
    }
}

/**
 * The canvas fills the box, so the outline's size comes from the modifier; the label is centred
 * with 8dp padding.
 */
@Composable
private fun PlaceholderBox(modifier: Modifier = Modifier, label: String? = null) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawPlaceholder()
        }

        label?.let {
            Text(
                it,
                Modifier
                    .align(Alignment.Center)
                    .padding(8.dp),
                TypographyToken.Label,
                color = ColorToken.Default,
                textAlign = TextAlign.Center
            )
        }
    }
}

private fun DrawScope.drawPlaceholder() {
    val stroke = Stroke(
        width = 2f
    )

    // Insets the outline by half the stroke width so the stroke stays inside the bounds. For a
    // 100x50 canvas and 2px stroke: topLeft (1,1), size 98x48, outer edge from 0 to 100.
    val x = stroke.width / 2f
    val y = stroke.width / 2f
    drawOval(
        color = Color.Green,
        topLeft = Offset(x, y),
        size = Size(size.width - stroke.width, size.height - stroke.width),
        style = stroke
    )
    drawRect(
        color = Color.Green,
        topLeft = Offset(x, y),
        size = Size(size.width - stroke.width, size.height - stroke.width),
        style = stroke
    )
    // The diagonals run corner to corner over the full size, not the inset one.
    drawLine(
        color = Color.Green,
        start = Offset(0f, 0f),
        end = Offset(size.width, size.height),
        strokeWidth = stroke.width
    )
    drawLine(
        color = Color.Green,
        start = Offset(0f, size.height),
        end = Offset(size.width, 0f),
        strokeWidth = stroke.width
    )
}

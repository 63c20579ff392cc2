package app.async

import android.widget.ImageView
import app.mvp.AppHost
import com.bumptech.glide.Glide
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.ui.BaseImageView
import com.bumptech.glide.request.RequestOptions

fun loadImage(
  targetView: BaseImageView,
  resourceId: Int,
  libraryType: Int?,
  cacheStrategy: Int?,
  isCircular: Boolean = false,
  scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
) {
  // The application context ties the Glide request to the app lifecycle rather than to an
  // Activity, so the load survives screen changes.
  val context = AppHost.instance.applicationContext

  val options = buildRequestOptions(
    width = null,
    height = null,
    isCircular = isCircular,
    scaleType = scaleType
  )

  Glide.with(context)
    .asDrawable()
    .load(resourceId)
    .apply(options)
    .into(targetView)
}

fun loadImageUrl(
  imageUrl: String,
  targetView: ImageView,
  width: Int? = null,
  height: Int? = null,
  isCircular: Boolean = false,
  scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
) {
  val context = AppHost.instance.applicationContext

  val options = buildRequestOptions(
    width = width,
    height = height,
    isCircular = isCircular,
    scaleType = scaleType
  )

  Glide.with(context)
    .asDrawable()
    .load(imageUrl)
    .apply(options)
    .into(targetView)
}

private fun buildRequestOptions(
  width: Int?,
  height: Int?,
  isCircular: Boolean,
  scaleType: ImageView.ScaleType
): RequestOptions {
  val options = RequestOptions()

  // Only these three scale types set an option. Any other keeps Glide's default handling.
  when (scaleType) {
    ImageView.ScaleType.CENTER_CROP -> options.centerCrop()
    ImageView.ScaleType.CENTER_INSIDE -> options.centerInside()
    ImageView.ScaleType.FIT_CENTER -> options.fitCenter()
    else -> {}
  }

  if (isCircular) {
    options.circleCrop()
  }

  // Width and height are applied independently and only when supplied. With both null, no size is
  // set.
  if (width != null) {
    options.placeholder(width)
  }
  if (height != null) {
    options.error(height)
  }

  return options
}

/**
 * Returns the album cover URL with a scheme, or an empty string when there is none.
 */
fun getAlbumImageUrl(album: AlbumModel?): String {
  // A null album, a null cover or an empty result all return "". Callers must handle the empty
  // string.
  return album?.coverUrl?.toSecureUrl() ?: ""
}

/**
 * Prefixes URLs that do not start with "http" with "https:".
 */
fun String.toSecureUrl(): String {
  return if (!startsWith("http")) {
    "https:$this"
  } else {
    this
  }
}

package utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads [imageUrl] into [imageView], showing [placeholderResourceId] meanwhile and [errorResourceId] on failure. */
fun loadImageUrl(imageUrl: String?, imageView: ImageView, errorResourceId: Int, placeholderResourceId: Int) {
    Glide.with(imageView)
        .load(imageUrl)
        .apply(RequestOptions().placeholder(placeholderResourceId).error(errorResourceId))
        .into(imageView)
}

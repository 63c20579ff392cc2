/*
 * Implemented by shape models to build a ContentItem for a given drawable and layer. MergePaths
 * may return null.
 */
package app.animation.model;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;

import layer.AnimationLayer;

public interface ContentFactory {
    ContentItem toContent(LottieDrawable drawable, AnimationLayer layer);
}

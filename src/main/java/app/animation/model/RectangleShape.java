/*
 * Holds a rectangle with animated position, size and corner radius, plus a name and a hidden flag.
 * toContent wraps it in RectangleShapeContent for a drawable and layer, and that content reads
 * these values through the getters.
 */
package app.animation.model;

import android.graphics.PointF;

import animatable.AnimatedFloat;
import animatable.AnimatedValue;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.RectangleShapeContent;

import layer.AnimationLayer;

public class RectangleShape implements ContentFactory {

  private final String name;

  private final AnimatedValue<PointF, PointF> position;
  private final AnimatedValue<PointF, PointF> size;
  private final AnimatedFloat cornerRadius;
  private final boolean hidden;

  public RectangleShape(
      String name,
      AnimatedValue<PointF, PointF> position,
      AnimatedValue<PointF, PointF> size,
      AnimatedFloat cornerRadius,
      boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
    this.hidden = hidden;
  }

  public AnimatedFloat getCornerRadius() {
    return cornerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatedValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatedValue<PointF, PointF> getSize() {
    return size;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    return new RectangleShapeContent(drawable, layer, this);
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public String toString() {
    // Only position and size appear in the text; the name, corner radius and hidden flag are left
    // out.
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}

/*
 * Holds an ellipse shape: its name, animated position and size, and reversed and hidden flags, all
 * fixed at construction. toContent turns it into an EllipseShapeContent for the given drawable and
 * layer. It passes itself in, so the content reads these values back through the getters.
 */
package app.animation.model;

import android.graphics.PointF;

import animatable.AnimatedPoint;
import animatable.AnimatedValue;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.EllipseShapeContent;

import layer.AnimationLayer;

public class EllipseShape implements ContentFactory {
  private final String name;
  private final AnimatedValue<PointF, PointF> position;
  private final AnimatedPoint size;
  private final boolean reversed;
  private final boolean hidden;

  public EllipseShape(
      String name,
      AnimatedValue<PointF, PointF> position,
      AnimatedPoint size,
      boolean reversed,
      boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.reversed = reversed;
    this.hidden = hidden;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    // Each call creates a new content object, and that object refers back to this same model.
    return new EllipseShapeContent(drawable, layer, this);
  }

  public String getName() {
    return name;
  }

  public AnimatedValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatedPoint getSize() {
    return size;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isReversed() {
    return reversed;
  }
}

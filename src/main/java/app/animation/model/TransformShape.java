/*
 * Holds a transform: animated anchor, position, scale, rotation, skew, skew angle and opacity,
 * with a name, an integer transform index and a hidden flag. toContent wraps it in
 * TransformShapeContent for a drawable and layer, and that content reads the parts back through
 * the getters.
 */
package app.animation.model;

import android.graphics.PointF;

import animatable.AnimatedFloat;
import animatable.AnimatedValue;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.TransformShapeContent;

import layer.AnimationLayer;

public class TransformShape implements ContentFactory {

  private final String name;

  private final AnimatedFloat anchor;
  private final AnimatedValue<PointF, PointF> position;
  private final AnimatedFloat scale;
  private final AnimatedFloat rotation;
  private final AnimatedFloat opacity;
  private final AnimatedFloat skew;
  private final AnimatedFloat skewAngle;
  private final int transformIndex;

  private final boolean hidden;

  /**
   * Arguments are positional, and skew and skewAngle come before opacity, unlike the field order.
   * position arrives as a raw AnimatedValue and is assigned to the typed field unchecked, so a
   * mismatched type fails only when it is read.
   */
  public TransformShape(
      String name,
      int transformIndex,
      AnimatedFloat anchor,
      AnimatedValue position,
      AnimatedFloat scale,
      AnimatedFloat rotation,
      AnimatedFloat skew,
      AnimatedFloat skewAngle,
      AnimatedFloat opacity,
      boolean hidden) {
    this.name = name;
    this.transformIndex = transformIndex;
    this.anchor = anchor;
    this.position = position;
    this.scale = scale;
    this.rotation = rotation;
    this.skew = skew;
    this.skewAngle = skewAngle;
    this.opacity = opacity;
    this.hidden = hidden;
  }

  public AnimatedFloat getRotation() {
    return rotation;
  }

  public AnimatedFloat getSkewAngle() {
    return skewAngle;
  }

  public String getName() {
    return name;
  }

  public AnimatedFloat getSkew() {
    return skew;
  }

  public AnimatedFloat getOpacity() {
    return opacity;
  }

  public AnimatedFloat getAnchor() {
    return anchor;
  }

  public AnimatedValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatedFloat getScale() {
    return scale;
  }

  public int getTransformIndex() {
    return transformIndex;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    return new TransformShapeContent(drawable, layer, this);
  }

  public boolean isHidden() {
    return hidden;
  }
}

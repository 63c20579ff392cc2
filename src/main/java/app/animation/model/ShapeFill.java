/*
 * Holds a fill: a fill mode code, a Path fill type, an animated gradient colour, opacity, start
 * and end points, a name and a hidden flag. toContent hands the model to ShapeFillContent with the
 * drawable and layer, and that content reads the values back through the getters. The getters
 * return the stored objects themselves, so the content and the model share them.
 */
package app.animation.model;

import android.graphics.Path;

import animatable.AnimatedFloat;
import animatable.AnimatedGradientColor;
import animatable.AnimatedInteger;
import animatable.AnimatedPoint;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.ShapeFillContent;

import layer.AnimationLayer;

public class ShapeFill implements ContentFactory {

  private final Path.FillType fillType;
  private final int fillMode;
  private final String name;
  private final AnimatedGradientColor color;
  private final AnimatedInteger opacity;
  private final AnimatedPoint startValue;
  private final AnimatedPoint endValue;
  private final boolean hidden;

  /**
   * Arguments are positional: fillMode comes before fillType, and hidden is last, after the two
   * AnimatedFloat arguments. Callers must follow this order, because int and object arguments at
   * the wrong place would not line up.
   */
  public ShapeFill(
      String name,
      int fillMode,
      Path.FillType fillType,
      AnimatedGradientColor color,
      AnimatedInteger opacity,
      AnimatedPoint startValue,
      AnimatedPoint endValue,
      AnimatedFloat startEndGradient,
      AnimatedFloat trimPathPath,
      boolean hidden) {
    this.fillMode = fillMode;
    this.fillType = fillType;
    this.color = color;
    this.opacity = opacity;
    this.startValue = startValue;
    this.endValue = endValue;
    this.name = name;
    this.hidden = hidden;
  }

  public AnimatedPoint getEndValue() {
    return endValue;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public AnimatedGradientColor getColor() {
    return color;
  }

  public int getFillMode() {
    return fillMode;
  }

  public String getName() {
    return name;
  }

  public AnimatedInteger getOpacity() {
    return opacity;
  }

  public AnimatedPoint getStartValue() {
    return startValue;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    return new ShapeFillContent(drawable, layer, this);
  }

  public boolean isHidden() {
    return hidden;
  }
}

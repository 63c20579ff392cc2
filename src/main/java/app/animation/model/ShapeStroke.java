/*
 * Holds a stroke: animated colour, width, opacity, offset, dash offset, dash phase and a dash
 * pattern list. It also holds integer line cap, line join and miter limit, a float miter ratio, a
 * name and a hidden flag. toContent wraps it in ShapeStrokeContent for a drawable and layer, and
 * that content reads everything through the getters.
 */
package app.animation.model;

import animatable.AnimatedFloat;
import animatable.AnimatedGradientColor;
import animatable.AnimatedInteger;
import animatable.AnimatedPoint;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.ShapeStrokeContent;

import java.util.List;

import layer.AnimationLayer;

public class ShapeStroke implements ContentFactory {
  private final AnimatedGradientColor color;
  private final AnimatedInteger width;
  private final AnimatedPoint opacity;
  private final AnimatedPoint offset;
  private final AnimatedFloat dashOffset;
  private final String name;

  private final int lineCap;
  private final int lineJoin;
  private final int miterLimit;
  private final float miterRatio;
  private final List<AnimatedFloat> dashPattern;
  private final boolean hidden;

  private final AnimatedFloat dashPhase;

  /**
   * Parameters are positional, and their order differs from the field declarations. lineCap is
   * second, while lineJoin and miterLimit come after dashOffset. Swapping these two int arguments
   * would still compile.
   */
  public ShapeStroke(
      String name,
      int lineCap,
      AnimatedGradientColor color,
      AnimatedInteger width,
      AnimatedPoint opacity,
      AnimatedPoint offset,
      AnimatedFloat dashOffset,
      int lineJoin,
      int miterLimit,
      float miterRatio,
      List lineDashPattern,
      AnimatedFloat offsetPhase,
      boolean hidden) {
    this.name = name;
    this.lineCap = lineCap;
    this.color = color;
    this.width = width;
    this.opacity = opacity;
    this.offset = offset;
    this.dashOffset = dashOffset;
    this.lineJoin = lineJoin;
    this.miterLimit = miterLimit;
    this.miterRatio = miterRatio;
    // The list is kept by reference and typed unchecked from a raw List. Later changes by the
    // caller show through getDashPattern, and an element that is not an AnimatedFloat fails only
    // when it is read.
    this.dashPattern = lineDashPattern;
    // offsetPhase is stored as dashPhase, a value separate from dashOffset.
    this.dashPhase = offsetPhase;
    this.hidden = hidden;
  }

  public int getLineJoin() {
    return lineJoin;
  }

  public List<AnimatedFloat> getDashPattern() {
    return dashPattern;
  }

  public AnimatedInteger getWidth() {
    return width;
  }

  public AnimatedPoint getOpacity() {
    return opacity;
  }

  public AnimatedPoint getOffset() {
    return offset;
  }

  public String getName() {
    return name;
  }

  public int getLineCap() {
    return lineCap;
  }

  public AnimatedGradientColor getColor() {
    return color;
  }

  public int getMiterLimit() {
    return miterLimit;
  }

  public float getMiterRatio() {
    return miterRatio;
  }

  public AnimatedFloat getDashOffset() {
    return dashOffset;
  }

  public AnimatedFloat getDashPhase() {
    return dashPhase;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    return new ShapeStrokeContent(drawable, layer, this);
  }

  public boolean isHidden() {
    return hidden;
  }
}

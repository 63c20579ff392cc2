/*
 * Holds a trim type code, animated start and end values and a hidden flag. Unlike the shape models
 * here, it does not implement ContentFactory, so it builds no content itself.
 */
package app.animation.model;

import animatable.AnimatedInteger;

public class TrimPath {

  private final int type;
  private final AnimatedInteger start;
  private final AnimatedInteger end;
  private final boolean hidden;

  public TrimPath(int type, AnimatedInteger start, AnimatedInteger end, boolean hidden) {
    this.type = type;
    this.start = start;
    this.end = end;
    this.hidden = hidden;
  }

  public int getType() {
    return type;
  }

  public AnimatedInteger getStart() {
    return start;
  }

  public AnimatedInteger getEnd() {
    return end;
  }

  public boolean isHidden() {
    return hidden;
  }
}

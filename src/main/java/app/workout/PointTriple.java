/*
 * Groups three mutable PointF values whose setters change them in place.
 */
package app.workout;

import android.graphics.PointF;

public class PointTriple {
  private final PointF pointOne;
  private final PointF pointTwo;
  private final PointF pointThree;

  /**
   * Allocates three fresh points at the origin.
   */
  public PointTriple() {
    this.pointOne = new PointF();
    this.pointTwo = new PointF();
    this.pointThree = new PointF();
  }

  public PointTriple(PointF pointOne,
                     PointF pointTwo,
                     PointF pointThree) {
    // Stores the caller's objects without copying, so setters and the points returned by the
    // getters share state with the caller.
    this.pointOne = pointOne;
    this.pointTwo = pointTwo;
    this.pointThree = pointThree;
  }

  public PointF getPointOne() {
    return pointOne;
  }

  public PointF getPointTwo() {
    return pointTwo;
  }

  public PointF getPointThree() {
    return pointThree;
  }

  public void setPointOne(float x, float y) {
    this.pointOne.set(x, y);
  }

  public void setPointTwo(float x, float y) {
    this.pointTwo.set(x, y);
  }

  public void setPointThree(float x, float y) {
    this.pointThree.set(x, y);
  }
}

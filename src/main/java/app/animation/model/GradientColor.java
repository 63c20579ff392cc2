package app.animation.model;

import utils.ColorEvaluator;
import utils.MathHelper;

/**
 * Parallel arrays: positions[i] goes with colors[i]. Both are held by reference, not copied.
 */
public class GradientColor {
  private final float[] positions;
  private final int[] colors;

  public GradientColor(float[] positions, int[] colors) {
    this.positions = positions;
    this.colors = colors;
  }

  public int[] getColors() {
    return colors;
  }

  public float[] getPositions() {
    return positions;
  }

  /**
   * Counts colors only. positions is expected to have the same length.
   */
  public int getSize() {
    return colors.length;
  }

  /**
   * Fills this gradient with the interpolation between two gradients of equal length.
   *
   * @param gc1 The gradient color to interpolate from.
   * @param gc2 The gradient color to interpolate to.
   * @param progress The interpolation fraction.
   */
  public void lerp(GradientColor gc1, GradientColor gc2, float progress) {
    // Only the color counts are compared. This gradient's own arrays must be at least as long, or
    // the writes below throw ArrayIndexOutOfBoundsException.
    if (gc1.colors.length != gc2.colors.length) {
      throw new IllegalArgumentException(
          "Cannot interpolate between gradients. Lengths vary ("
              + gc1.colors.length
              + " vs "
              + gc2.colors.length
              + ")");
    }

    // Overwrites this gradient in place, so reuse it only as a scratch result.
    for (int i = 0; i < gc1.colors.length; i++) {
      positions[i] = MathHelper.lerp(gc1.positions[i], gc2.positions[i], progress);
      colors[i] = ColorEvaluator.evaluate(progress, gc1.colors[i], gc2.colors[i]);
    }
  }
}

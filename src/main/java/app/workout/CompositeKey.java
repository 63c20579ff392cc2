/*
 * Holds a keyframe list with a ratio, and hashes only its separator, key and title, so items and
 * ratio do not affect hashCode.
 */
package app.workout;

import app.animation.model.Keyframe;
import app.util.HashUtils;

import java.util.List;

public class CompositeKey {
  private final List<Keyframe> items;
  private final char separator;
  private final String title;
  private final String key;
  private final double ratio;

  public CompositeKey(final List<Keyframe> items,
                      final char separator,
                      final double compat,
                      final double ratio,
                      final String title,
                      final String key) {
    this.items = items;
    this.separator = separator;
    this.ratio = ratio;
    this.title = title;
    this.key = key;
  }

  /** Computes a hash of the separator, key and title. */
  public static int hashKey(char separator, String key, String title) {
    // Adding 0 widens the separator to its char code, so ',' gives a seed of 44 * 31 = 1364; a
    // null title throws from hashCode.
    int hash = HashUtils.hashWithSeed(key, (separator + 0) * 31, 31);
    return title.hashCode() + hash;
  }

  public List<Keyframe> getItems() {
    return items;
  }

  public double getRatio() {
    return ratio;
  }

  @Override
  public int hashCode() {
    return hashKey(separator, key, title);
  }

}

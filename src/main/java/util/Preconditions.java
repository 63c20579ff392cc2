package util;

/**
 * Static check to be called at the start of a method to verify its arguments.
 */
public final class Preconditions {

  /**
   * Throws IllegalArgumentException, not NullPointerException, on a null argument.
   */
  public static void requireNonNull(Object argument, String message) {
    if (argument == null) {
      throw new IllegalArgumentException(message);
    }
  }
}

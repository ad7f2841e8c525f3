/**
 * Sine and cosine of an angle in degrees, fixed point with 8 fraction bits (256 is 1.0), rounded.
 */
public final class MathUtil {
  public static int sin(int angle) {
    return (int) Math.floor(Math.sin(Math.toRadians(angle)) * 256 + 0.5);
  }

  public static int cos(int angle) {
    // Halves round up, including below zero. For example, cos 30 is 221.70 times 256, which rounds
    // to 222.
    return (int) Math.floor(Math.cos(Math.toRadians(angle)) * 256 + 0.5);
  }
}

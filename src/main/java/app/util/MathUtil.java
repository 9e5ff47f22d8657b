package app.util;

import java.util.Random;

import app.math.TextBuilders;

public final class MathUtil {
  public static final int ZERO;

  static {
    ZERO = 0;
    new Random();
  }

  public static final float lerp(float start, float end, float amount) {
    // Delegates to TextBuilders.scaleValue with end first and start passed twice.
    return TextBuilders.scaleValue(end, start, amount, start);
  }
}

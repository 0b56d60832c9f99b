/*
 * Builds platform PathInterpolator instances through a nested factory, either from the four
 * control-point coordinates of a cubic Bézier curve or from a Path.
 */
package app.interpolator;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorCompat {

  /**
   * The curve runs from (0,0) to (1,1) and is shaped by the control points (x1,y1) and (x2,y2).
   */
  public static Interpolator createCubicInterpolator(float x1, float y1, float x2, float y2) {
    return InterpolatorFactory.newCubicInterpolator(x1, y1, x2, y2);
  }

  /**
   * The platform needs the path to start at (0,0) and end at (1,1), and rejects any other path.
   */
  public static Interpolator createPathInterpolator(Path path) {
    return InterpolatorFactory.newPathInterpolator(path);
  }

  abstract static class InterpolatorFactory {
    static Interpolator newCubicInterpolator(float x1, float y1, float x2, float y2) {
      return new PathInterpolator(x1, y1, x2, y2);
    }

    static Interpolator newPathInterpolator(Path path) {
      return new PathInterpolator(path);
    }
  }

}

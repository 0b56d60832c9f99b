/*
 * Read-only view description: flags, order, bounds rectangle, title and points.
 */
package viewinfo;

import android.graphics.Point;
import android.graphics.Rect;

public interface ViewInfo {
    int getFlags();

    int getOrder();

    Rect getBounds();

    String getTitle();

    Point[] getPoints();
}

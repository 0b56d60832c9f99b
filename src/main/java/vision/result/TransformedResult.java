/*
 * Wraps a ScannedCode and, once at construction, maps its bounding box and corner points through
 * an optional Matrix. Later reads return the mapped coordinates, while text and type are read
 * straight from the wrapped code.
 */
package vision.result;

import barcode.ScannedCode;

import com.google.android.gms.common.internal.Preconditions;

import geometry.CoordinateTransforms;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

public class TransformedResult {

    private final ScannedCode source;
    private final Rect bounds;
    private final Point[] points;

    public TransformedResult(ScannedCode barcode, Matrix matrix) {
        // A null barcode throws NullPointerException here, before any geometry is read.
        this.source = (ScannedCode) Preconditions.checkNotNull(barcode);

        Rect transformedBounds = barcode.getBoundingBox();
        // With a null matrix or null geometry the coordinates are kept as reported. Otherwise the
        // transform writes into the returned Rect and Point objects themselves.
        if (transformedBounds != null && matrix != null) {
            CoordinateTransforms.transformRect(transformedBounds, matrix);
        }
        this.bounds = transformedBounds;

        Point[] transformedPoints = barcode.getCornerPoints();
        if (transformedPoints != null && matrix != null) {
            CoordinateTransforms.transformPoints(transformedPoints, matrix);
        }
        this.points = transformedPoints;
    }

    public Point[] getPoints() {
        return this.points;
    }

    public int getLength() {
        // Negative values pass through unchanged. For example, -5 stays -5, 4096 stays 4096 and
        // 4097 becomes -1.
        int valueLength = this.source.getFormat();
        // Zero or values above 4096 are reported as -1.
        return (valueLength <= 4096 && valueLength != 0) ? valueLength : -1;
    }

    public String getText() {
        return this.source.getRawValue();
    }

    public int getType() {
        return this.source.getValueType();
    }
}

// A.j_2 stands for androidx.camera.core.impl.utils.TransformUtils: g = getRotationDegrees, k = isMirrored, n = rotateSize, s = within360.
package A;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.impl.utils.TransformUtils;

public final class j_2 {
    private j_2() {
    }

    public static int g(Matrix matrix) {
        return TransformUtils.getRotationDegrees(matrix);
    }

    public static boolean k(Matrix matrix) {
        return TransformUtils.isMirrored(matrix);
    }

    public static Size n(Size size, int rotationDegrees) {
        return TransformUtils.rotateSize(size, rotationDegrees);
    }

    public static int s(int degrees) {
        return TransformUtils.within360(degrees);
    }
}

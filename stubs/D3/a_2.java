// Stands for com.google.mlkit.vision.common.InputImage (ML Kit vision common); a() is fromMediaImage().
package D3;

import android.media.Image;

import com.google.mlkit.vision.common.InputImage;

public final class a_2 {
    public final InputImage image;

    private a_2(InputImage image) {
        this.image = image;
    }

    public static a_2 a(Image mediaImage, int rotationDegrees) {
        return new a_2(InputImage.fromMediaImage(mediaImage, rotationDegrees));
    }
}

/*
 * Reads the global animator duration scale, returning 1 when the setting is absent or unparsable.
 */
package app.animation;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimationScaleReader {
  public float readAnimatorDurationScale(ContentResolver contentResolver) {
    return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
  }
}

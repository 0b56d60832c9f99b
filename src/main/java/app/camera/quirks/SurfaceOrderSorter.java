/*
 * Reorders session output configurations so preview surfaces come first and MediaCodec surfaces
 * last. This happens only on devices that report SurfaceOrderQuirk, which is looked up once per
 * sorter.
 */
package app.camera.quirks;

import android.media.MediaCodec;

import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.Collections;
import java.util.List;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

public class SurfaceOrderSorter {
  private final boolean hasSurfaceOrderQuirk =
      androidx.camera.core.internal.compat.quirk.DeviceQuirks.get(SurfaceOrderQuirk.class) != null;

  private int surfaceOrderRank(DeferrableSurface surface) {
    if (surface.getContainerClass() == MediaCodec.class) {
      return 2;
    }

    if (surface.getContainerClass() == Preview.class) {
      return 0;
    }
    return 1;
  }

  public void sortBySurfaceOrder(List<SessionConfig.OutputConfig> configs) {
    if (!hasSurfaceOrderQuirk) return;
    // Collections.sort is stable, so outputs of equal rank keep their relative order; rank
    // differences stay within -2 to 2.
    Collections.sort(configs, (a, b) -> surfaceOrderRank(a.getSurface()) - surfaceOrderRank(b.getSurface()));
  }
}

/*
 * Looks up the incorrect-JPEG-metadata quirk in the given CameraX quirk set once and keeps the
 * result in a final field.
 */
package app.camera.quirks;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import androidx.camera.core.impl.Quirks;

public class JpegMetadataQuirkHolder {
  private final IncorrectJpegMetadataQuirk jpegQuirk;

  public JpegMetadataQuirkHolder(Quirks quirks) {
    jpegQuirk = (IncorrectJpegMetadataQuirk) quirks.get(IncorrectJpegMetadataQuirk.class);
  }
}

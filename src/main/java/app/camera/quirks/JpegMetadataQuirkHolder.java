package app.camera.quirks;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import z.H0_2;

/**
 * Holds the IncorrectJpegMetadataQuirk looked up from the given quirk set.
 */
public class JpegMetadataQuirkHolder {
  private final IncorrectJpegMetadataQuirk jpegQuirk;

  public JpegMetadataQuirkHolder(H0_2 quirks) {
    // The lookup returns null when the quirk is absent, so jpegQuirk may be null.
    jpegQuirk = (IncorrectJpegMetadataQuirk) quirks.b(IncorrectJpegMetadataQuirk.class);
  }
}

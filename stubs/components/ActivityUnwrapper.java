// Stands for dagger.hilt.internal.UnsafeCasts (Hilt runtime); unwrap is unsafeCast.
package components;

public final class ActivityUnwrapper {
  private ActivityUnwrapper() {}

  public static <T> T unwrap(Object object) {
    return dagger.hilt.internal.UnsafeCasts.unsafeCast(object);
  }
}

// Stands for dagger.hilt.internal.UnsafeCasts (Hilt runtime); a is unsafeCast.
package K5;

public final class e_2 {
  private e_2() {}

  public static <T> T a(Object object) {
    return dagger.hilt.internal.UnsafeCasts.unsafeCast(object);
  }
}

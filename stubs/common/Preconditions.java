// Stands for com.google.android.gms.common.internal.Preconditions (Play services basement).
package common;

public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T reference) {
    return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference);
  }
}

// Stands for com.google.android.gms.common.internal.Preconditions (Play services basement).
package checks;

public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    return com.google.android.gms.common.internal.Preconditions.checkNotNull(reference, errorMessage);
  }

  public static void checkArgument(boolean expression, Object errorMessage) {
    com.google.android.gms.common.internal.Preconditions.checkArgument(expression, errorMessage);
  }
}

// Stands for com.google.android.gms.common.internal.Preconditions (Play services basement).
package app.util;

public final class Preconditions {
  private Preconditions() {}

  public static String checkNotEmpty(String string, Object errorMessage) {
    return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(string, errorMessage);
  }
}

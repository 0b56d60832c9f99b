// Stands for dagger.hilt.internal.Preconditions (Hilt runtime); d is checkState.
package K5;

public final class d_2 {
  private d_2() {}

  public static void d(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    dagger.hilt.internal.Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
  }
}

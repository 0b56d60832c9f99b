// Stands for dagger.hilt.internal.Preconditions (Hilt runtime).
package components;

public final class ComponentPreconditions {
  private ComponentPreconditions() {}

  public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    dagger.hilt.internal.Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
  }
}

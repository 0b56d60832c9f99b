// Stands for dagger.hilt.EntryPoints (Hilt runtime); a is get, handed on to the project's copy componentholder.ComponentResolver.
package C5;

import componentholder.ComponentResolver;

public final class b_2 {
  private b_2() {}

  public static <T> T a(Object component, Class<T> entryPoint) {
    return ComponentResolver.getComponent(component, entryPoint);
  }
}

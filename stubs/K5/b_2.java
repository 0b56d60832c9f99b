// Stands for dagger.hilt.internal.GeneratedComponentManager (Hilt runtime); i() is generatedComponent().
package K5;

public interface b_2<T> extends dagger.hilt.internal.GeneratedComponentManager<T> {
  T i();

  @Override
  default T generatedComponent() {
    return i();
  }
}

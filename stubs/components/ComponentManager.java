// Stands for dagger.hilt.internal.GeneratedComponentManager (Hilt runtime); component() is generatedComponent().
package components;

public interface ComponentManager extends dagger.hilt.internal.GeneratedComponentManager<Object> {
  Object component();

  @Override
  default Object generatedComponent() {
    return component();
  }
}

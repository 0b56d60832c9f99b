/*
 * Turns a holder into a typed component. A GeneratedComponent is cast straight to clazz. A
 * GeneratedComponentManager is unwrapped through generatedComponent() and resolved again, so
 * nested managers are followed until a component turns up.
 */
package componentholder;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ComponentResolver {

    public static <T> T getComponent(Object componentHolder, Class<T> clazz) {
        if (componentHolder instanceof GeneratedComponent) {
            return clazz.cast(componentHolder);
        } else if (componentHolder instanceof GeneratedComponentManager) {
            GeneratedComponentManager<?> manager = (GeneratedComponentManager<?>) componentHolder;
            return getComponent(manager.generatedComponent(), clazz);
        } else {
            String errorMessage = String.format("Given component holder %s does not implement %s or %s",
                    componentHolder.getClass(),
                    GeneratedComponent.class,
                    GeneratedComponentManager.class);
            // Any other holder fails here. A null holder throws a NullPointerException from
            // getClass() before this point.
            throw new IllegalStateException(errorMessage);
        }
    }

}

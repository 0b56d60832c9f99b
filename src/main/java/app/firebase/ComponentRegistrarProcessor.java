package app.firebase;

import components.ComponentSpec;
import components.RegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each component factory so its creation runs inside a named ComponentTrace section.
 */
public class ComponentRegistrarProcessor implements RegistrarProcessor {

    @Override
    public List process(ComponentRegistrar input) {
        List<ComponentSpec> boundCallables = new ArrayList<>();
        for (final ComponentSpec declaredComponent : (List<ComponentSpec>) input.getComponents()) {
            ComponentSpec boundCallable = declaredComponent;
            final String cls = declaredComponent.getName();

            // Components without a name keep their original factory, untraced.
            if (cls != null) {
                boundCallable =
                        declaredComponent.withFactory(
                                container -> {
                                    try {
                                        ComponentTrace.push(cls);
                                        return declaredComponent.getFactory().create(container);
                                    } finally {
                                        ComponentTrace.pop();
                                    }
                                });
            }

            boundCallables.add(boundCallable);
        }
        return boundCallables;
    }
}

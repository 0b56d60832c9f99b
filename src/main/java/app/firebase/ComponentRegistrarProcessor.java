/*
 * Returns a new list with one entry per component from the registrar, in the same order; named
 * components get a replacement factory and unnamed ones pass through unchanged.
 */
package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each component factory so its creation runs inside a named FirebaseTrace section.
 */
public class ComponentRegistrarProcessor implements com.google.firebase.components.ComponentRegistrarProcessor {

    @Override
    public List processRegistrar(ComponentRegistrar input) {
        List<Component> boundCallables = new ArrayList<>();
        for (final Component declaredComponent : (List<? extends Component>) input.getComponents()) {
            Component boundCallable = declaredComponent;
            final String cls = declaredComponent.getName();

            // Components without a name are added as they are, with no trace section.
            if (cls != null) {
                boundCallable =
                        declaredComponent.withFactory(
                                container -> {
                                    // popTrace sits in finally so the trace stack stays balanced
                                    // even when the wrapped factory throws.
                                    try {
                                        FirebaseTrace.pushTrace(cls);
                                        return declaredComponent.getFactory().create(container);
                                    } finally {
                                        FirebaseTrace.popTrace();
                                    }
                                });
            }

            boundCallables.add(boundCallable);
        }
        return boundCallables;
    }
}

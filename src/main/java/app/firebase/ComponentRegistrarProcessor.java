package app.firebase;

import components.RegistrarProcessor;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each component factory so its creation runs inside a named ComponentTrace section.
 */
public class ComponentRegistrarProcessor implements RegistrarProcessor {

    @Override
    public List process(ComponentRegistrar input) {
        List<Component> boundCallables = new ArrayList<>();
        for (final Component declaredComponent : (List<? extends Component>) input.getComponents()) {
            Component boundCallable = declaredComponent;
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

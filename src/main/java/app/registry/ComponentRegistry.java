/*
 * Builds a HashMap from each Binding's class to its provider when constructed. If two bindings
 * share a class, the one the Set yields last replaces the earlier one. Which binding that is
 * depends on the Set's iteration order.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentRegistry {
    private final Map bindings = new HashMap();

    public ComponentRegistry(Set set) {
        for (Binding binding : (Set<Binding>) set) {
            this.bindings.put(binding.getType(), binding.getFactory());
        }
    }

    public static class Binding {
        private final com.google.firebase.inject.Provider factory;
        private final Class type;

        public Binding(Class cls, com.google.firebase.inject.Provider factory) {
            this.type = cls;
            this.factory = factory;
        }

        final com.google.firebase.inject.Provider getFactory() {
            return this.factory;
        }

        final Class getType() {
            return this.type;
        }
    }
}

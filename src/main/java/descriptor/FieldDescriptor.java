/*
 * Holds a field name plus an immutable map from annotation type to annotation. named() leaves the
 * map empty, and the Builder fills it before freezing a copy in build(). Lookup, equality and
 * hashing all read that map and the name.
 */
package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map properties;

    public final static class Builder {
        private final String name;
        /**
         * Null until the first addAnnotation, so an untouched builder builds with the shared empty
         * map.
         */
        private Map annotations;

        Builder(String name) {
            this.annotations = null;
            this.name = name;
        }

        public FieldDescriptor build() {
            // Because of the copy, later addAnnotation calls do not reach descriptors already
            // built.
            return new FieldDescriptor(name, annotations == null ? Collections.EMPTY_MAP
                    : Collections.unmodifiableMap(new HashMap(annotations)));
        }

        public Builder addAnnotation(Annotation annotation) {
            if (annotations == null) {
                annotations = new HashMap();
            }

            // Keyed by annotation type, so a second annotation of one type replaces the first.
            annotations.put(annotation.annotationType(), annotation);
            return this;
        }

    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor named(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    private FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return this.name;
    }

    public Annotation getAnnotation(Class aClass) {
        // Null when no annotation of that type was added.
        return (Annotation)this.properties.get(aClass);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;

        FieldDescriptor that = (FieldDescriptor) o;

        // named("x") equals a builder for "x" built with no annotations, since both maps are
        // empty.
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}

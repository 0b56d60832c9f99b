// Stands for com.google.firebase.components.ComponentRegistrarProcessor (firebase-components); process() is processRegistrar().
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.List;

public interface RegistrarProcessor extends ComponentRegistrarProcessor {
    List process(ComponentRegistrar registrar);

    @Override
    default List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        return process(registrar);
    }
}

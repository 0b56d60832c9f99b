package app.injection2;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/** Test host until the program's Application is in the build: it builds AppComponent2 as BaseMdmApplication does. */
public class GraphApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * ApplicationComponentManager builds the component on the first generatedComponent() call and
     * keeps it. Every lookup therefore gets one graph, and with it one set of singletons.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> AppComponent2.builder().applicationContextModule(new ApplicationContextModule(this)).build());

    @Override
    public Object generatedComponent() {
        return componentManager.generatedComponent();
    }
}

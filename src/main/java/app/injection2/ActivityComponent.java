/*
 * Service-level component type joining the generic service, sync-service, sync-job and
 * push-service injectors with Hilt's service component interfaces.
 */
package app.injection2;

import app.injection.push.PushServiceInjector;
import app.inject.ServiceInjector;
import app.injection.sync.SyncJobInjector;
import app.injection.sync.SyncServiceInjector;

public
abstract class ActivityComponent implements
    ServiceInjector,
    SyncServiceInjector,
    SyncJobInjector,
    PushServiceInjector,
    dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {}

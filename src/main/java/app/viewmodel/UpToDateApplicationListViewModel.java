/*
 * Hands GetUpToDateApplicationListUseCase, plus the update-status, launch and install-request use
 * cases, straight to AppCatalogViewModel. It adds no state or behaviour of its own, so any change
 * in how the list is loaded or acted on belongs in the parent or the use cases.
 */
package app.viewmodel;

import app.catalog.GetApplicationUpdateStatusUseCase;
import app.catalog.GetUpToDateApplicationListUseCase;
import app.catalog.RequestInstallApplicationUseCase;
import app.catalog.LaunchApplicationUseCase;

public final class UpToDateApplicationListViewModel extends AppCatalogViewModel {

    public UpToDateApplicationListViewModel(GetUpToDateApplicationListUseCase getUpToDateApplicationListUseCase, GetApplicationUpdateStatusUseCase getApplicationUpdateStatusUseCase, LaunchApplicationUseCase launchApplicationUseCase, RequestInstallApplicationUseCase requestInstallApplicationUseCase) {
        super(getUpToDateApplicationListUseCase, getApplicationUpdateStatusUseCase, launchApplicationUseCase, requestInstallApplicationUseCase);
    }
}

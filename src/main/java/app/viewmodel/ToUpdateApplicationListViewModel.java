/*
 * Hands GetToUpdateApplicationListUseCase, plus the update-status, launch and install-request use
 * cases, straight to AppCatalogViewModel. It adds no state or behaviour of its own, so any change
 * in how the list is loaded or acted on belongs in the parent or the use cases.
 */
package app.viewmodel;

import app.catalog.GetApplicationUpdateStatusUseCase;
import app.catalog.GetToUpdateApplicationListUseCase;
import app.catalog.RequestInstallApplicationUseCase;
import app.catalog.LaunchApplicationUseCase;

public final class ToUpdateApplicationListViewModel extends AppCatalogViewModel {

    public ToUpdateApplicationListViewModel(GetToUpdateApplicationListUseCase getToUpdateApplicationListUseCase, GetApplicationUpdateStatusUseCase getApplicationUpdateStatusUseCase, LaunchApplicationUseCase launchApplicationUseCase, RequestInstallApplicationUseCase requestInstallApplicationUseCase) {
        super(getToUpdateApplicationListUseCase, getApplicationUpdateStatusUseCase, launchApplicationUseCase, requestInstallApplicationUseCase);
    }
}

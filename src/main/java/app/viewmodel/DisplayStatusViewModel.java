/*
 * Gives the UI the current display status by calling GetDisplayStatusUseCase on every
 * getDisplayStatus call; nothing is cached, so each read invokes the use case again.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import app.display.GetDisplayStatusUseCase;
import com.midevan.clientmdm.domain.models.DisplayStatusModel;

public final class DisplayStatusViewModel extends ViewModel {

    private final GetDisplayStatusUseCase displayStatusUseCase;

    public DisplayStatusViewModel(GetDisplayStatusUseCase getDisplayStatusUseCase) {
        super();
        displayStatusUseCase = getDisplayStatusUseCase;
    }

    public final DisplayStatusModel getDisplayStatus() {
        return displayStatusUseCase.invoke();
    }
}

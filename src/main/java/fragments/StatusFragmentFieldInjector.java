/*
 * Static setters store the connected user and MDM command use cases into StatusFragment fields,
 * one field per setter.
 */
package fragments;

import com.midevan.clientmdm.presenter.fragments.StatusFragment;

import app.navigation.ConnectedUserUseCase;
import app.navigation.OnMdmCommandReceivedUseCase;

/**
 * Sets the injected fields of {@link StatusFragment}.
 */
public abstract class StatusFragmentFieldInjector {
    /**
     * Sets only getConnectedUserUseCase.
     */
    public static void setAdapter(StatusFragment fragment, ConnectedUserUseCase usecase) {
        fragment.getConnectedUserUseCase = usecase;
    }

    /**
     * Sets onMdmCommandReceivedUseCase; either setter may run first.
     */
    public static void setLoader(StatusFragment fragment, OnMdmCommandReceivedUseCase usecase) {
        fragment.onMdmCommandReceivedUseCase = usecase;
    }
}

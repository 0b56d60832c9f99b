/*
 * Adapts a ScreenStateSource to the ScreenRepository interface by returning the source's
 * screen-state StateFlow itself, so collectors observe the source's own updates.
 */
package app.kiosk;

import kotlin.jvm.internal.Intrinsics;

import app.foreground.ScreenStateSource;

import repository.ScreenRepository;

import kotlinx.coroutines.flow.StateFlow;

public final class ScreenApiWrapper implements ScreenRepository {
    private final ScreenStateSource screenApi;

    public ScreenApiWrapper(ScreenStateSource screenApi) {
        Intrinsics.checkNotNullParameter(screenApi, "screenApi");
        this.screenApi = screenApi;
    }

    @Override
    public StateFlow getScreen() {
        return this.screenApi.getScreenState();
    }
}

/*
 * Removes the device block by delegating to the injected ManagedStateHandler: each removeBlock
 * call simply invokes its remove, with no state or checks of its own.
 */
package app.blocking;

import app.devicepolicy.ManagedStateHandler;

public final class DeviceBlockingRemover implements DeviceBlockingAction {
    private final ManagedStateHandler repository;

    public DeviceBlockingRemover(ManagedStateHandler deviceBlockingRepository) {
        this.repository = deviceBlockingRepository;
    }

    @Override
    public void removeBlock() {
        this.repository.remove();
    }
}

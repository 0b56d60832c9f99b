/*
 * Static setters that give a BlockingActivity its LockDevice and its Logger; each assignment is
 * unchecked and replaces any earlier value.
 */
package app.injector;

import com.midevan.clientmdm.presenter.activities.BlockingActivity;

import app.lock.LockDevice;
import logging.Logger;

public abstract class BlockingInjector {
    public static void injectLockDevice(BlockingActivity blockingActivity,
                          LockDevice lockDevice) {
        blockingActivity.lockDevice = lockDevice;
    }

    public static void injectLog(BlockingActivity blockingActivity,
                          Logger logger) {
        blockingActivity.log = logger;
    }
}

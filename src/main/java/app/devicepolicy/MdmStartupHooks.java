/*
 * Offers a static startup hook, onStartup, whose body does nothing.
 */
package app.devicepolicy;

public abstract class MdmStartupHooks {
    public static void onStartup() {
    }
}

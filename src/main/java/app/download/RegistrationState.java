/*
 * Exposes a registration flag and a server URL to callers.
 */
package app.download;

public interface RegistrationState {
    boolean isRegistered();

    String getServerUrl();
}

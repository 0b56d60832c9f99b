package injection;

import app.navigation.ConnectedUserRepository;

/**
 * Gives non-injected callers access to the connected user repository.
 */
public interface UserInfoComponent {
    ConnectedUserRepository getConnectedUserRepository();
}

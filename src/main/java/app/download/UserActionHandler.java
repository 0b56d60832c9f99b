package app.download;

import com.midevan.clientmdm.domain.models.UserAction;

/**
 * Interface to handle user actions.
 */
public interface UserActionHandler {

    /**
     * Call specific actions relative to a user action type.
     * @param userAction The user action to handle.
     * @return true if an activity has been launched for the action, false otherwise.
     */
    boolean handle(UserAction userAction);
}

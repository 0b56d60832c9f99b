/*
 * RemoveKnoxWrappedApplication command with its id; KnoxContainerRequest answers it with an error
 * result.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class RemoveKnoxWrappedApplicationCommand extends KnoxContainerRequest {
    public RemoveKnoxWrappedApplicationCommand(String id) {
        super(RemoteCommand.RemoveKnoxWrappedApplication, id);
    }
}

/*
 * RemoveKnoxContainer command with its id; KnoxContainerRequest answers it with an error.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class RemoveKnoxContainerCommand extends KnoxContainerRequest {
    public RemoveKnoxContainerCommand(String id) {
        super(RemoteCommand.RemoveKnoxContainer, id);
    }
}

/*
 * LockKnoxContainer command with its id; KnoxContainerRequest answers it with an error.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class LockKnoxContainerCommand extends KnoxContainerRequest {
    public LockKnoxContainerCommand(String id) {
        super(RemoteCommand.LockKnoxContainer, id);
    }
}

/*
 * RemoveASKnoxClient command with its id; KnoxContainerRequest answers it with an error.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class RemoveASKnoxClientCommand extends KnoxContainerRequest {
    public RemoveASKnoxClientCommand(String id) {
        super(RemoteCommand.RemoveASKnoxClient, id);
    }
}

/*
 * ResetKnoxContainerPassword command with its id; KnoxContainerRequest answers it with an error
 * result.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class ResetKnoxContainerPasswordCommand extends KnoxContainerRequest {
    public ResetKnoxContainerPasswordCommand(String id) {
        super(RemoteCommand.ResetKnoxContainerPassword, id);
    }
}

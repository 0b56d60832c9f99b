/*
 * InstallKnoxWrappedApplication command with its id; KnoxContainerRequest answers it with an error
 * result.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class InstallKnoxWrappedApplicationCommand extends KnoxContainerRequest {
    public InstallKnoxWrappedApplicationCommand(String id) {
        super(RemoteCommand.InstallKnoxWrappedApplication, id);
    }
}

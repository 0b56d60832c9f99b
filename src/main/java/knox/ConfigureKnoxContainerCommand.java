/*
 * ConfigureKnoxContainer command with its id; KnoxContainerRequest answers it with an error
 * result.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class ConfigureKnoxContainerCommand extends KnoxContainerRequest {
    public ConfigureKnoxContainerCommand(String id) {
        super(RemoteCommand.ConfigureKnoxContainer, id);
    }
}

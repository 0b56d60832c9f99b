/*
 * ConfigureASKnoxClient command with its id; KnoxContainerRequest answers it with an error.
 */
package knox;

import app.dataplan.type.RemoteCommand;

public final class ConfigureASKnoxClientCommand extends KnoxContainerRequest {
    public ConfigureASKnoxClientCommand(String id) {
        super(RemoteCommand.ConfigureASKnoxClient, id);
    }
}

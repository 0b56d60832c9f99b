/*
 * Validates a timeout of any type, read through its toString as a whole number of seconds from 0
 * to 3600. Returns it in a success Resource, or returns an error Resource with a user-facing
 * message.
 */
package app.download2;

import app.core.Message;
import app.result.Resource;

public final class DefaultTimeoutParser implements TimeoutParser {

    @Override
    public Resource parse(Object timeout) {
        Integer int_to_array = null;
        try {
            // The Integer 30 becomes "30" and parses. A Double 30.0 becomes "30.0", and that, text
            // with spaces or a number beyond the int range all fail parseInt and return the number
            // error.
            String timeoutString = timeout == null ? null : timeout.toString();
            if (timeoutString != null) {
                int_to_array = Integer.parseInt(timeoutString);
            }
        } catch (NumberFormatException e) {
            return Resource.Factory.errorDefault(Resource.Companion, new Message.DynamicString("Timeout should be a number between 0 (no timeout) and 3600s"), null, 2, null);
        }
        // Only a null timeout leaves this null.
        if (int_to_array == null) {
            return Resource.Factory.errorDefault(Resource.Companion, new Message.DynamicString("Please specify a timeout between 0 (no timeout) and 3600s"), null, 2, null);
        } else if (int_to_array < 0 || int_to_array > 3600) {
            return Resource.Factory.errorDefault(Resource.Companion, new Message.DynamicString("Timeout should be between 0 (no timeout) and 3600s"), null, 2, null);
        } else {
            return Resource.Companion.success(int_to_array);
        }
    }
}

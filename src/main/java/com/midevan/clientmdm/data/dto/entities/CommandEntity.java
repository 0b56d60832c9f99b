/*
 * Pairs the text of a command with a creation time in milliseconds and converts in both directions
 * with BaseRequest. The text is parsed back into a request and timestamped on demand.
 */
package com.midevan.clientmdm.data.dto.entities;

import app.helper.MdmXmlParser;

import commands.BaseRequest;

import android.content.Context;

public class CommandEntity {
    private final String commandText;
    private final long creationDate;

    public CommandEntity(String commandText, long creationDate) {
        this.commandText = commandText;
        this.creationDate = creationDate;
    }

    public final String getCommandText() {
        return commandText;
    }

    public final long getCreationDate() {
        return creationDate;
    }

    /**
     * Returns null when the parser returns null, in which case no timestamp is set; any exception
     * the parser throws propagates to the caller.
     */
    public final BaseRequest getRequest(Context context) throws Exception {
        BaseRequest message = MdmXmlParser.INSTANCE.parseMessage(context, commandText);
        if (message != null) {
            message.setTimestamp(creationDate);
        }
        return message;
    }

    public CommandEntity(BaseRequest request) {
        String comment = request.getComment();
        // A request whose comment is null is stored with empty text.
        this.commandText = comment != null ? comment : "";
        this.creationDate = request.getTimestamp();
    }
}
